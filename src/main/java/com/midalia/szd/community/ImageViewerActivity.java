/*
 * Full-screen pager over a list of image URLs given in the intent, opening at a given index. Each
 * page stacks a zoomable PhotoView, a small centred thumbnail and a loading view; a
 * LoadingListener removes the last two when the loader finishes or fails. A tap closes the viewer
 * with a scale-fade exit, and a long press offers to save the shown image, which saveBitmap writes
 * to DCIM/Camera as a JPEG and hands to the media scanner. An "isFromChat" extra switches page
 * loading to the list's first URL, loaded with the user's uid.
 */
package com.midalia.szd.community;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageFileUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.widget.FadeScalePageTransformer;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.service.XmppService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageViewerActivity extends BaseActivity {

    /**
     * Intent extra keys shared by startActivity and onCreate.
     */
    public static final String IMAGE_LIST = "image list";
    public static final String INDEX = "index";
    private ViewPager viewPager;
    private TextView indicatorView;
    private ArrayList<String> imageUrls;
    /**
     * Page the viewer opens at, then kept equal to the page in front by setPrimaryItem.
     */
    private int currentIndex;
    /**
     * Set from the "isFromChat" extra; startActivity here never puts it, so its launches use the
     * normal path.
     */
    private boolean fromChat = false;

    /**
     * Opens the viewer growing out of the tapped view. local marks a list of "file://" URLs, which
     * the pager loads through the image loader like remote ones.
     */
    public static void startActivity(boolean local, View view, ArrayList<String> imageUrls, int index) {
        Intent intent = new Intent(view.getContext(), ImageViewerActivity.class);
        intent.putStringArrayListExtra(IMAGE_LIST, imageUrls);
        intent.putExtra(INDEX, index);
        // The new screen scales up from the tapped view's own bounds, origin 0,0 and its full
        // width and height.
        view.getContext().startActivity(intent, ActivityOptions.makeScaleUpAnimation(view, 0, 0,
                view.getWidth(), view.getHeight()).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageUrls = getIntent().getStringArrayListExtra(IMAGE_LIST);
        // Defaults to the first image when no index is given.
        currentIndex = getIntent().getIntExtra(INDEX, 0);
        fromChat = getIntent().getBooleanExtra("isFromChat", false);//是否是聊天界面传来的

        setContentView(R.layout.activity_image_viewer);
        indicatorView = (TextView) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // 16dp gap between neighbouring pages.
        viewPager.setPageMargin(CommonUtils.dip2px(this, 16.0F));
        // The true flag makes the pager draw its pages in reverse order while
        // FadeScalePageTransformer is active.
        viewPager.setPageTransformer(true, new FadeScalePageTransformer());

        // With a null or empty list only a warning toast is shown; no adapter is set and the
        // screen stays open.
        if (imageUrls == null || imageUrls.isEmpty()) {
            ToastHelper.warning(getApplication(), "查看大图失败");
        }else {
            viewPager.setAdapter(new ImagePagerAdapter());
            // Runs after setAdapter, since ViewPager only moves to items its adapter provides.
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    protected boolean isSlidingEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The activity's references to its views and list are dropped before the base teardown.
        imageUrls = null;
        indicatorView = null;
        viewPager = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with scale_fade_out and no enter animation for the
        // screen below.
        overridePendingTransition(0, R.anim.scale_fade_out);
    }

    private void showSaveDialog(ImageView imageView) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A one-entry menu; its listener receives the activity and the long-pressed image view.
        builder.setItems(new String[]{"保存到手机"},
                new ImageSaveClickListener(this, imageView));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Writes the bitmap as a quality-100 JPEG named after the current millisecond time under
     * DCIM/Camera. Returns true only when compress succeeds with no IOException; the stream is
     * closed in finally even if compress throws. On success the media scanner is told about the
     * file and a toast is shown.
     */
    boolean saveBitmap(Bitmap bitmap) {
        boolean saved = false;
        try {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            path += ("/Camera/" + System.currentTimeMillis() + ".jpg");
            // A missing Camera folder is created first, so the stream can open.
            new File(path).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(path);
            try {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            if(saved){
                MediaScannerConnection.scanFile(this, new String[]{path}, new String[]{"image/*"}, null);
                ToastHelper.show(getApplication(), "图片已保存到相册");
            }
        } catch (IOException e) {
            // Null tag and message, so only the exception's stack trace is logged.
            Log.e(null, null, e);
            saved = false;
        }
        return saved;
    }

    /**
     * Builds each page on demand and serves as the long-press and tap listener of every PhotoView
     * it creates.
     */
    private class ImagePagerAdapter extends PagerAdapter implements View.OnLongClickListener, uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener{

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page layout itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentIndex = position;
            // A single image shows no counter; with 5 images, position 2 reads "3 / 5".
            if(imageUrls.size() > 1){
                indicatorView.setText((position + 1) +" / "+ imageUrls.size());
            }
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            FrameLayout layout = new FrameLayout(parent.getContext());
            uk.co.senab.photoview.PhotoView photoView = new uk.co.senab.photoview.PhotoView(parent.getContext());
            photoView.setOnLongClickListener(this);
            photoView.setOnViewTapListener(this);
            FrameLayout.LayoutParams photoLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(photoView, photoLayout);

            SimpleDraweeView draweeView = (SimpleDraweeView)LayoutInflater.from(parent.getContext()).inflate(R.layout.image_view, layout, false);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) draweeView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            // The thumbnail is an 80dp square centred over the photo.
            layoutParams.height = layoutParams.width = CommonUtils.dip2px(parent.getContext(), 80.0F);
            layout.addView(draweeView, layoutParams);

            View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_loading_dialog, layout, false);
            layout.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
            // The page is attached before loading begins, which lets LoadingListener find each
            // overlay's parent.
            parent.addView(layout);

            // Chat mode loads the first URL on every page. A URL containing "://" goes through the
            // loader with 0 and the user's uid; anything else is decoded as a file path, capped by
            // IMAGE_MAX_SIZE, and both overlays are removed at once because no loading listener is
            // involved.
            if(fromChat && imageUrls.size()>0){
                String url = imageUrls.get(0);
                if(url != null && url.contains("://")){//url以"://"命名--远程图片
                    ImageLoaderHelper.setImage(photoView, url, 0, String.valueOf(XmppService.getMyUid()), new LoadingListener(loadingView, draweeView));
                }else {//url路径，本地图片
                    draweeView.setVisibility(View.GONE);
                    layout.removeView(loadingView);
                    Bitmap bpm = ImageFileUtils.decodeFile(url, AppConfig.IMAGE_MAX_SIZE);
                    photoView.setImageBitmap(bpm);
                }
            }else {
                String url = imageUrls.get(position);
                if(url != null && url.contains("://")){//url以"://"命名--远程图片
                    ImageLoaderHelper.setImage(photoView, url, new LoadingListener(loadingView, draweeView));
                }else {//url路径，本地图片
                    // A path without "://" shows a thumbnail from getIconUri while the full
                    // picture loads from getPicUri.
                    draweeView.setImageURI(Uri.parse(ImageUrlHelper.getIconUri(url)));
                    ImageLoaderHelper.setImage(photoView, ImageUrlHelper.getPicUri(url), new LoadingListener(loadingView, draweeView));
                }
            }

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            // The page object is the layout returned by instantiateItem, so removing it clears the
            // whole page.
            parent.removeView((View) object);
        }

        @Override
        public void onViewTap(View view, float x, float y) {
            // A tap anywhere on the photo closes the viewer with the same exit as the back key.
            onBackPressed();
        }

        @Override
        public boolean onLongClick(View v) {
            ImageView imageView;
            boolean consume = false;
            // Only PhotoView long presses open the save dialog and count as handled; any other
            // view returns false.
            if (v instanceof uk.co.senab.photoview.PhotoView) {
                imageView = (uk.co.senab.photoview.PhotoView) v;
                //show dialog
                showSaveDialog(imageView);
                consume = true;
            }
            return consume;
        }
    }

    /**
     * Tied to one page's loading view and thumbnail; completion or failure removes both, start and
     * cancel change nothing.
     */
    private class LoadingListener implements com.nostra13.universalimageloader.core.assist.ImageLoadingListener{

        View loadingView;

        View imageView;

        public LoadingListener(View loadingView, View imageView){
            this.loadingView = loadingView;
            this.imageView = imageView;
        }
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            removeViews();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            removeViews();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        /**
         * Skips a view with no parent and nulls each field after removal, so calling it more than
         * once removes nothing twice.
         */
        private void removeViews(){
            if(loadingView != null && loadingView.getParent() != null){
                ((ViewGroup)loadingView.getParent()).removeView(loadingView);
                loadingView = null;
            }

            if(imageView != null && imageView.getParent() != null){
                ((ViewGroup)imageView.getParent()).removeView(imageView);
                imageView = null;
            }
        }
    }
}
