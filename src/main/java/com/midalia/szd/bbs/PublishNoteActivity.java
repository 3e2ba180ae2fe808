/*
 * Lets the user compose a post with text, emoji and up to nine images, then uploads it. Images
 * come either from the camera, decoded from the captured file, or from the album screen, whose
 * results are read back from DataStore and checked against images already in the grid. A token is
 * requested when the screen is created and copied into the upload request when publish is pressed.
 * Publishing builds the request on the calling thread, then a background UploadThread decodes,
 * rotates and compresses each grid image, attaches it and posts everything in one call. Back and
 * publish share one emptiness test over the text and the grid.
 */
package com.midalia.szd.bbs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.image.exif.util.ExifHelper;
import com.midalia.szd.R;
import com.midalia.szd.album.AlbumListActivity;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.DataStore;
import com.midalia.szd.common.util.ImageFileUtils;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.common.widget.PortraitChangeDialog;
import com.midalia.szd.common.widget.ImageSelectGrid;
import com.midalia.szd.common.widget.PageControl;
import com.midalia.szd.community.FaceAdapter;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PublishNoteActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, PortraitChangeDialog.AlbumOpenListener{

    /**
     * One cap is shared by the grid (its MAX) and by the album picker's limit computed in onOpen.
     */
    private final int maxImages = 9;

    EditText contentInput;
    private ViewGroup imagesFrame;
    ImageSelectGrid imageGrid;
    private PortraitChangeDialog imageChooser;
    private CheckBox emojiCheck, anonymityCheck;
    private ViewPager emojiPager;
    PageControl pageIndicator;

    private ToggleClickListener toggleListener;
    /**
     * Read when UploadThread is constructed, so whatever value it holds at the moment publish is
     * pressed is the one sent.
     */
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageChooser = new PortraitChangeDialog(this, null);
        // Registering this activity as the chooser's album listener routes the album choice to
        // onOpen.
        imageChooser.setOnOpenCustomAlbumListener(this);
        toggleListener = new ToggleClickListener();
        setContentView(R.layout.activity_publish_note);
        initViews();
        requestToken();
    }

    @Override
    protected void onDestroy() {
        // Requests tagged with this activity are cancelled before the grid and chooser are torn
        // down and their references cleared.
        ApiClient.cancelRequest(this);
        imageGrid.recycle();
        imageGrid = null;
        imageChooser.onDestroy();
        imageChooser = null;
        imagesFrame = null;
        emojiPager = null;
        super.onDestroy();
    }

    private void initViews() {
        TextView back = (TextView) findViewById(R.id.back);
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("\u53d1\u5e16");
        TextView done = (TextView) findViewById(R.id.done);
        done.setText("\u53d1\u5e03");
        done.setOnClickListener(this);
        contentInput = (EditText) findViewById(R.id.content);
        // Touching the text box or giving it focus both hide the emoji panel.
        contentInput.setOnTouchListener(this::onContentTouch);
        contentInput.setOnFocusChangeListener(this);
        imagesFrame = (ViewGroup) findViewById(R.id.images_frame);
        imageGrid = new ImageSelectGrid(imagesFrame);
        imageGrid.setAddImageListener(this::showImageChooser);
        imageGrid.MAX = maxImages;
        emojiCheck = (CheckBox) findViewById(R.id.emoji);
        emojiCheck.setOnClickListener(toggleListener);
        anonymityCheck = (CheckBox) findViewById(R.id.nm);
        anonymityCheck.setOnClickListener(toggleListener);
        emojiPager = (ViewPager) findViewById(R.id.emoji_container);
        pageIndicator = (PageControl) findViewById(R.id.indicator);
        emojiPager.addOnPageChangeListener(new PageChangeListener(this));
        contentInput.requestFocus();
    }

    /**
     * Returning false leaves the touch unconsumed, so the EditText still handles it normally.
     */
    private boolean onContentTouch(View v, MotionEvent event) {
        hideEmojiPanel();
        return false;
    }

    final void showImageChooser(View view) {
        imageChooser.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case PortraitChangeDialog.REQUEST_CAMERA:
                // The photo path comes from the chooser; the decoded bitmap becomes the grid's
                // preview, stored under the plain absolute path.
                String photo = imageChooser.getPhotoFile().getAbsolutePath();
                Bitmap p = ImageFileUtils.decodeFile(photo, 180);
                imageGrid.addImage(photo, new BitmapDrawable(getResources(), p));
                break;

            case PortraitChangeDialog.REQUEST_ALBUM:
                @SuppressWarnings("unchecked")
                Map<String, Drawable> s = (Map<String, Drawable>) DataStore.get("photos_return");
                Set<String> album = s.keySet();
                List<Drawable> recycler = new LinkedList<>(s.values());
                if (!album.isEmpty()) {
                    int dup = 0;
                    List<String> images = imageGrid.getDatas();
                    for (String image : images) {
                        int i = 0;
                        for (Iterator<String> it = album.iterator(); it.hasNext(); i++) {
                            String t = it.next();
                            if (image.equals("file://" + t)) {
                                dup++;
                                it.remove();
                                recycler.remove(i);
                            }
                        }
                    }
                    // Only the non-duplicate paths and their drawables reach the grid; the toast
                    // then reports how many were skipped, starting with that count.
                    imageGrid.addImages(album, recycler);
                    if (dup > 0) {
                        ToastHelper.show(getContext(), dup + "\u5f20\u56fe\u7247\u5df2\u7ecf\u5b58\u5728");
                    }
                }
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The chooser sees permission results before the base class does.
        imageChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Content counts as empty only when the trimmed text is empty and the grid's isRecycler check
     * also returns true; back navigation and publishing both use this test.
     */
    private boolean isContentEmpty(CharSequence cs) {
        return TextUtils.isEmpty(cs) && imageGrid.isRecycler();
    }

    private void showExitConfirm() {
        // The cancel button has no action; confirming hides the keyboard and finishes without
        // saving.
        CustomHintDialog dialog = new CustomHintDialog();
        dialog.setContent("\u53d1\u5e03\u524d\u9000\u51fa\u7f16\u8f91\uff0c\u5185\u5bb9\u5c06\u4e0d\u4fdd\u5b58\u54e6");
        dialog.setCancel("\u70b9\u9519\u4e86", null);
        dialog.setConfirm("\u786e\u8ba4\u9000\u51fa", this::exitActivity);
        dialog.show(this);
    }

    private void exitActivity(View view) {
        CommonUtils.hideKeyboard(getContext());
        finish();
    }

    private void requestToken() {
        // Issued once from onCreate; the reply is parsed as TokenResponse.
        ApiClient.get("/common/getToken.html", this, TokenResponse.class, new TokenCallback(this));
    }

    private void submitNote() {
        // Taps flagged by isFastClick are ignored; after the emptiness check the done view is made
        // unclickable and a loading dialog shown before the upload thread starts, so tapping it
        // again cannot start a second upload.
        if (!CommonUtils.isFastClick()) {
            String content = contentInput.getText().toString().trim();
            if (isContentEmpty(content)) {
                ToastHelper.warning(getApplication(), "\u5185\u5bb9\u548c\u56fe\u7247\u4e0d\u80fd\u90fd\u4e3a\u7a7a");
            } else {
                findViewById(R.id.done).setClickable(false);
                CommonUtils.showLoadingDialog(this);
                new UploadThread(this, content).start();
            }
        }
    }

    @Override
    public void onOpen() {
        Intent intent = new Intent(getApplicationContext(), AlbumListActivity.class);
        // The album screen is told how many more images fit, e.g. 9 minus 4 already chosen gives a
        // limit of 5.
        intent.putExtra("limit", maxImages - imageGrid.getImages().size());
        startActivityForResult(intent, PortraitChangeDialog.REQUEST_ALBUM);
    }

    static class CoinResponse extends CommonResponse {
        public int bbs;
        public int szCoin;

        private CoinResponse() {}
    }

    static class TokenResponse extends CommonResponse {
        public String token;

        private TokenResponse() {}
    }

    static class UploadThread extends Thread {

        /**
         * Held weakly so a thread still running after the screen closes does not keep it alive;
         * run returns at once if it has been collected.
         */
        WeakReference<PublishNoteActivity> activityRef;
        RequestParams request;

        public UploadThread(PublishNoteActivity activity, String content) {
            activityRef = new WeakReference<>(activity);
            // Filled in the constructor, which runs on the thread that calls start, so anonymity,
            // topic id and token are captured at submit time; a missing "topic" extra sends "0",
            // and anonymity goes as "1" or "0".
            request = new RequestParams("images");
            boolean anonymity = activity.anonymityCheck.isChecked();
            request.put("topic", String.valueOf(activity.getIntent().getIntExtra("topic", 0)));
            request.put("token", activity.token);
            request.put("content", content);
            request.put("anonymity", anonymity ? "1" : "0");
        }

        @Override
        public void run() {
            PublishNoteActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            RequestParams request = this.request;
            // Collects one "width_height" entry per prepared image, comma separated, e.g.
            // "1080_1920,720_720", sent as the size parameter.
            StringBuilder sb = new StringBuilder();
            for (String image : activity.imageGrid.getDatas()) {
                String fp = image.substring("file://".length());
                File f = new File(fp);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The bounds-only pass reads outWidth without allocating pixels; the sample size
                // set here is kept for the full decode. A 512000-byte file gives 2.5 + 0.5 = 3,
                // and files under 102400 bytes give 0, which the decoder treats like 1.
                opts.inJustDecodeBounds = true;
                // one sample step per 200 KB of file size, rounded
                opts.inSampleSize = (int)(f.length() * 1.0f / 204800 + 0.5f);
                Bitmap.CompressFormat format = ImageFileUtils.getCompressFormat(fp);
                if (format == Bitmap.CompressFormat.JPEG) {
                    // JPEG has no alpha, so the two-byte RGB_565 config halves memory compared
                    // with ARGB_8888.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                }
                Bitmap b = BitmapFactory.decodeFile(fp, opts);
                // Images narrower than 399 pixels skip the size-based sampling and are decoded
                // through ImageFileUtils instead.
                if (opts.outWidth < 399) {
                    b = ImageFileUtils.decodeFile(fp, 799);
                } else {
                    // Wider images get the real decode, now with inJustDecodeBounds cleared and
                    // the sample size computed above.
                    opts.inJustDecodeBounds = false;
                    b = BitmapFactory.decodeFile(fp, opts);
                }
                try {
                    final byte[] bs;
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream(16 * 1024);
                    // The bitmap returned by rotateOrientation is the one compressed and measured,
                    // so the size entry matches the uploaded image.
                    b = ExifHelper.rotateOrientation(b, fp);
                    // The format is the one detected from the path; the PNG encoder ignores the
                    // quality value.
                    b.compress(format, 100, baos);
                    baos.flush();
                    bs = baos.toByteArray();
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(b.getWidth()).append("_").append(b.getHeight());
                    // The part name is the text after the last '/', e.g. "/sdcard/DCIM/a.jpg"
                    // gives "a.jpg"; a path without '/' is used whole.
                    int index = fp.lastIndexOf("/");
                    if (index == -1) {
                        index = 0;
                    } else {
                        index++;
                    }
                    String name = fp.substring(index);
                    request.put(name, new ByteArrayInputStream(bs), name);
                    baos.close();
                } catch (Exception e) {
                    // Any failure here is logged and that image skipped: it adds no part and no
                    // size entry, and the loop goes on.
                    Log.e("run", "Failed to prepare image " + fp, e);
                }
            }
            // If the grid is empty or every image failed, size is sent as an empty string and the
            // post still goes out.
            request.put("size", sb.toString());
            // The activity is passed as request owner, matching the cancelRequest call in
            // onDestroy.
            ApiClient.post("/topic/publishBbs.html", activity, this.request, new PublishCallback(this, activity));
        }
    }

    private void showEmojiDelayed(int delay) {
        // The panel appears after the given delay in milliseconds, posted on the pager's queue;
        // the emoji toggle uses 100 after hiding the keyboard.
        emojiPager.postDelayed(this::showEmojiPanel, delay);
    }

    final void showEmojiPanel() {
        emojiPager.setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.VISIBLE);
    }

    private void hideEmojiPanel() {
        // Unchecking the box keeps its state in line with the hidden panel when hiding starts from
        // the text box.
        emojiCheck.setChecked(false);
        emojiPager.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // With nothing entered, back leaves at once; otherwise the exit confirmation is shown.
        if (isContentEmpty(contentInput.getText().toString().trim())) {
            super.onBackPressed();
        } else {
            showExitConfirm();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.back:
            onBackPressed();
            break;
        case R.id.done:
            submitNote();
            break;
        default:
            break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
        case R.id.content:
            // Only gaining focus hides the panel; losing it changes nothing.
            if (hasFocus) {
                hideEmojiPanel();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Attached to both check boxes, but only the emoji box has behaviour here; the anonymity box's
     * state is read when the upload request is built.
     */
    private class ToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.emoji:
                if (emojiCheck.isChecked()) {
                    CommonUtils.hideKeyboard(PublishNoteActivity.this);
                    // The FaceAdapter bound to the text box is created on the first open only and
                    // reused afterwards; the indicator gets its page count then.
                    if ((FaceAdapter) emojiPager.getAdapter() == null) {
                        FaceAdapter adapter = new FaceAdapter(contentInput);
                        emojiPager.setAdapter(adapter);
                        pageIndicator.setPageCount(adapter.getCount());
                    }
                    showEmojiDelayed(100);
                } else {
                    // Unchecking switches back: the keyboard is shown and the panel hidden.
                    CommonUtils.showKeyboard(PublishNoteActivity.this);
                    hideEmojiPanel();
                }
                break;
            default:
                break;
            }
        }
    }

}
