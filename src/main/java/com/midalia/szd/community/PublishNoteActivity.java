/*
 * Screen for writing and publishing a community post. The user picks a board tab (CAO, CAREER or
 * LIFE), types text, inserts emoji from a paged panel and attaches up to nine images from the
 * camera or album through PortraitChangeDialog. publishNote checks the input, re-encodes each
 * image and posts it all in one request, with PublishNoteCallback handling the reply. The noteType
 * field, set by the tab listener, decides the checks, the anonymity value and the hint text.
 */
package com.midalia.szd.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.image.exif.util.ExifHelper;
import com.midalia.szd.R;
import com.midalia.szd.album.AlbumListActivity;
import com.midalia.szd.album.AlbumListActivity.Photo;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageFileUtils;
import com.midalia.szd.common.util.DataStore;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.common.widget.ImageSelectGrid;
import com.midalia.szd.common.widget.PageControl;
import com.midalia.szd.common.widget.PortraitChangeDialog;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.LinkedList;

public class PublishNoteActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, PortraitChangeDialog.AlbumOpenListener {
    final String logTag = getClass().getSimpleName();

    /**
     * Board type codes that are sent as the note type, read from the "currentPage" extra, and
     * matched by the share and praise code.
     */
    public static final int CAO = 1, CAREER = 2, LIFE = 3;
    PortraitChangeDialog photoPicker;
    /** 发布内容 */
    EditText contentInput;
    private ViewGroup imagesFrame;
    ImageSelectGrid imageGrid;
    ViewPager emojiPager;
    PageControl pageIndicator;
    private TextView tab1View, tab2View, tab3View, selectedTab;
    private CheckBox emojiToggle, anonymousToggle;
    private final int maxImages = 9;
    private LinkedList<Photo> selectedAlbumImages = new LinkedList<Photo>();

    /** 当前所在的分页，默认为吐槽页面 */
    int noteType = CAO;
    private TabClickListener tabListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created before the layout and gets this activity as its album listener, so
        // choosing the album calls onOpen.
        photoPicker = new PortraitChangeDialog(this, null);
        photoPicker.setOnOpenCustomAlbumListener(this);
        tabListener = new TabClickListener();
        setContentView(R.layout.activity_publish_note);
        initViews();
    }

    @Override
    protected void onDestroy() {
        imageGrid.recycle();
        imageGrid = null;
        photoPicker.onDestroy();
        photoPicker = null;
        imagesFrame = null;
        selectedAlbumImages.clear();
        selectedAlbumImages = null;
        emojiPager = null;
        super.onDestroy();
    }

    private void initViews() {
        TextView backView = (TextView) findViewById(R.id.back);
        backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        backView.setOnClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("发帖");

        TextView doneView = (TextView) findViewById(R.id.done);
        doneView.setText("发布");
        doneView.setOnClickListener(this);

        contentInput = (EditText) findViewById(R.id.content);
        contentInput.setHint("反正匿名吐槽，那就爽一把");
        contentInput.setOnClickListener(this);
        contentInput.setOnFocusChangeListener(this);

        imagesFrame = (ViewGroup) findViewById(R.id.images_frame);
        imageGrid = new ImageSelectGrid(imagesFrame);
        imageGrid.setAddImageListener(new PublishDialogClickListener(this));
        // Same bound as maxImages, which onOpen also uses to work out how many album picks remain.
        imageGrid.MAX = maxImages;

        emojiToggle = (CheckBox) findViewById(R.id.emoji);
        emojiToggle.setOnClickListener(tabListener);
        anonymousToggle = (CheckBox) findViewById(R.id.nm);
        anonymousToggle.setOnClickListener(tabListener);
        // The anonymity checkbox starts hidden because the default CAO board is always posted as
        // anonymous; tabs 2 and 3 show it.
        anonymousToggle.setVisibility(View.INVISIBLE);
        emojiPager = (ViewPager) findViewById(R.id.emoji_container);
        pageIndicator = (PageControl) findViewById(R.id.indicator);
        emojiPager.addOnPageChangeListener(new PublishPageChangeListener(this));

        // Tab 1 starts selected, matching the default noteType of CAO, so TabClickListener can
        // clear its cursor when another tab is picked.
        selectedTab = tab1View = (TextView) findViewById(R.id.tab_1);
        tab2View = (TextView) findViewById(R.id.tab_2);
        tab3View = (TextView) findViewById(R.id.tab_3);
        tab1View.setOnClickListener(tabListener);
        tab2View.setOnClickListener(tabListener);
        tab3View.setOnClickListener(tabListener);

        contentInput.requestFocus();

        // The "currentPage" extra preselects a board by simulating a tab click, so the hint,
        // cursor and checkbox update through the same code; CAO or an unknown value keeps the
        // default tab.
        switch (getIntent().getIntExtra("currentPage", PublishNoteActivity.CAO)) {
            case PublishNoteActivity.CAO:
                break;
            case PublishNoteActivity.CAREER:
                tab2View.performClick();
                break;
            case PublishNoteActivity.LIFE:
                tab3View.performClick();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照返回
                case PortraitChangeDialog.REQUEST_CAMERA:
                    // For a camera result, the file path kept by the dialog is wrapped in a new
                    // Photo and added to the grid.
                    File photoFile = photoPicker.getPhotoFile();
                    Photo photo = new Photo();
                    photo.data = photoFile.getAbsolutePath();
                    imageGrid.addImage(photo);
                    photoPicker.dismiss();
                    break;
                // 相册返回
                case PortraitChangeDialog.REQUEST_ALBUM:
                    // The album returns its selection through DataStore under "photo_list_return",
                    // not the Intent. Null or empty adds nothing.
                    LinkedList<Photo> result = (LinkedList<Photo>) DataStore.get("photo_list_return");
                    if (result != null && !result.isEmpty()) {
                        imageGrid.addImages(result);
                    }
                    photoPicker.dismiss();
                    break;
            }
        }
    }

    /**
     * 检查内容和图片是否为空
     *
     * @param content 编辑框中的内容
     * @return true - 是空的，false - 不为空
     */
    private boolean isContentEmpty(CharSequence content) {
        // Empty means no text and no images together; blank text with one image is not empty.
        return TextUtils.isEmpty(content) && imageGrid.getImages().isEmpty();
    }

    private void confirmExit() {
        CustomHintDialog confirmExitDialog = new CustomHintDialog();
        confirmExitDialog.setTitle("发布前退出编辑，内容将不保存哦");
        confirmExitDialog.setCancel("点错了", null);
        confirmExitDialog.setConfirm("确认退出", new PublishCloseClickListener(this));
        confirmExitDialog.show(this);
    }

    private void publishNote() {
        // The text is trimmed first, so input made only of whitespace counts as empty in both
        // checks.
        final String str = contentInput.getText().toString().trim();
        if (isContentEmpty(str)) {
            ToastHelper.warning(getApplication(), "内容和图片不能都为空");
            return;
        }
        // CAO posts need text even when images are attached; the other boards accept images alone.
        if (noteType == CAO && TextUtils.isEmpty(str)) {
            ToastHelper.warning(getApplication(), "吐槽必须填写内容");
            return;
        }

        // The button is disabled only after both checks pass, so a failed check leaves it usable,
        // while a valid post cannot be sent twice by a second tap.
        findViewById(R.id.done).setClickable(false);

        RequestParams imageParams = new RequestParams("images");
        imageParams.put("type", String.valueOf(noteType));
        imageParams.put("content", str);
        if (noteType == CAO) {
            imageParams.put("anonymity", "1"); // 吐槽默认匿名
        } else {
            imageParams.put("anonymity", anonymousToggle.isChecked() ? "1" : "0");
        }
        StringBuilder tempString = new StringBuilder();

        // index counts only images that reached encoding, which keeps the comma separators and the
        // size list in step with the files added.
        int index = 0;
        for (Photo image : imageGrid.getImages()) {
            final File file = new File(image.data);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The sample size is the file size in units of 200 KB, floored at 1. For example, a
            // 900 KB file gives 921600/200/1024 = 4, so each dimension is decoded at a quarter.
            // Anything under 200 KB decodes at full size.
            options.inSampleSize = (int) (file.length() / 200 / 1024);
            if (options.inSampleSize < 1) {
                options.inSampleSize = 1;
            }
            Log.d(logTag, "图片压缩系数：" + options.inSampleSize);
            Bitmap bitmap = BitmapFactory.decodeFile(image.data, options);
            // Files that fail to decode are skipped and add nothing to the size list.
            if (bitmap == null) {
                continue;
            }
            // If sampling leaves the image narrower than 500 px, it is decoded again through
            // ImageFileUtils with the app's maximum size, so heavy sampling does not shrink small
            // files too far.
            if (bitmap.getWidth() < 500) {
                Log.d(logTag, "尺寸过小，重新压缩");
                bitmap = ImageFileUtils.decodeFile(image.data, AppConfig.IMAGE_MAX_SIZE);
            }
            Bitmap.CompressFormat compressFormat = ImageFileUtils.getCompressFormat(image.data);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream(1024 * 5);
                // ExifHelper may return a different bitmap, so the width and height recorded below
                // are read from the bitmap that is actually encoded.
                bitmap = ExifHelper.rotateOrientation(bitmap, image.data);
                // Quality 100 adds no further loss where the format is lossy; all size reduction
                // comes from the sampling above.
                bitmap.compress(compressFormat, 100, out);
                out.flush();

                if (index > 0) {
                    tempString.append(",");
                }
                // Each entry is width_height, joined by commas; for example, two images give
                // "1080_1920,800_600", which is sent later as the size field.
                tempString.append(bitmap.getWidth()).append("_").append(bitmap.getHeight());
                ++index;
                // The part name and file name are the path's last segment, or the whole path when
                // it has no slash; for example, /sdcard/a/b.jpg gives b.jpg.
                String fileName = image.data.substring(image.data.lastIndexOf("/") != -1 ? (image.data.lastIndexOf("/") + 1) : 0);
                imageParams.put(fileName, new ByteArrayInputStream(out.toByteArray()), fileName);
                out.close();
            } catch (Exception ex) {
                Log.e(logTag, null, ex);
            }
        }

        imageParams.put("size", tempString.toString());
        CommonUtils.showLoadingDialog(this);
        // The request is tagged with logTag, and PublishNoteCallback receives the reply along with
        // this activity.
        ApiClient.post("/bbs/publish.html", logTag, imageParams, new PublishNoteCallback(this));
    }

    /**
     * 发布成功的响应
     */
    @SuppressWarnings("unused")
    static class PublishResponse extends CommonResponse {

        /**
         * The bbs value of the new post, the same field the share code adds to its page address.
         */
        public int bbs;

        private PublishResponse() {}
    }

    @Override
    public void onOpen() {
        Intent openAlbum = new Intent(getApplicationContext(), AlbumListActivity.class);
        // The album may return at most the free slots; for example, with 3 images already attached
        // the limit is 9 - 3 = 6.
        openAlbum.putExtra("limit", maxImages - imageGrid.getImages().size());
        startActivityForResult(openAlbum, PortraitChangeDialog.REQUEST_ALBUM);
    }

    /**
     * 显示Emoji容器面板
     *
     * @param delay 延迟交给消息队列处理的时间
     */
    private void showEmojiPanelDelayed(int delay) {
        emojiPager.postDelayed(new PublishShowPagerRunnable(this), delay);
    }

    /**
     * 隐藏Emoji面板并设置Toggle按钮为非选中状态
     */
    private void hideEmojiPanel() {
        emojiToggle.setChecked(false);
        emojiPager.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Leaving without a prompt happens only when there is neither trimmed text nor an image;
        // anything else opens the confirm dialog.
        if (isContentEmpty(contentInput.getText().toString().trim())) {
            // 隐藏键盘
            CommonUtils.hideKeyboard(this);
            super.onBackPressed();
        } else {
            confirmExit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.done:
                publishNote();
                break;
            // Tapping the text field hides the emoji panel; onFocusChange does the same when the
            // field gains focus, which covers both the first focus and later taps.
            case R.id.content:
                hideEmojiPanel();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.content:
                if (hasFocus) {
                    // 关闭emoji面板
                    hideEmojiPanel();
                }
                break;
        }
    }

    /** 标签和Emoji切换按钮点击事件回调类 */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Each tab always sets the checkbox visibility, but changes noteType, moves the cursor
            // drawable from selectedTab and sets the hint only when a different tab is chosen.
            switch (view.getId()) {
            case R.id.tab_1:
                // CAO is always posted as anonymous, so its checkbox is hidden; the checked state
                // is kept and still applies when the user returns to another board.
                anonymousToggle.setVisibility(View.INVISIBLE);
                if (noteType != CAO) {
                    noteType = CAO;
                    selectedTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tab1View.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.cursor);
                    selectedTab = tab1View;
                    contentInput.setHint("反正匿名吐槽，那就爽一把");
                }
                break;
            case R.id.tab_2:
                anonymousToggle.setVisibility(View.VISIBLE);
                if (noteType != CAREER) {
                    noteType = CAREER;
                    selectedTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tab2View.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.cursor);
                    selectedTab = tab2View;
                    contentInput.setHint("咱也来说说职场江湖的事儿");
                }
                break;
            case R.id.tab_3:
                anonymousToggle.setVisibility(View.VISIBLE);
                if (noteType != LIFE) {
                    noteType = LIFE;
                    selectedTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tab3View.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.cursor);
                    selectedTab = tab3View;
                    contentInput.setHint("生活再忙碌，也定有醍醐灌顶的瞬间");
                }
                break;
            case R.id.emoji:
                // The checkbox's new state decides the action: checked opens the panel, and
                // unchecked brings back the keyboard and hides the panel.
                if (emojiToggle.isChecked()) {
                    // 隐藏键盘
                    CommonUtils.hideKeyboard(PublishNoteActivity.this);
                    // The FaceAdapter is created only on the first opening and is bound to the
                    // text field; the page indicator gets its page count at that point.
                    FaceAdapter faceAdapter = (FaceAdapter) emojiPager.getAdapter();
                    if (faceAdapter == null) {
                        faceAdapter = new FaceAdapter(contentInput);
                        emojiPager.setAdapter(faceAdapter);
                        pageIndicator.setPageCount(faceAdapter.getCount());
                    }
                    // 打开Emoji面板
                    showEmojiPanelDelayed(100);
                } else {
                    // 打开软键盘
                    CommonUtils.showKeyboard(PublishNoteActivity.this);
                    // 关闭Emoji面板
                    hideEmojiPanel();
                }
                break;
            }
        }
    }
}
