/*
 * Builds a grid of up to nine images from relative picture paths prefixed with the server picture
 * URL, inside a root layout with three fixed rows that is inflated once and attached to a
 * container. show() lays out the current list: one image gets a wide ImageView loaded through
 * ImageLoaderHelper, while two or more get 80dp square drawee views made by addImageView, two per
 * row for exactly four and three per row otherwise. notifyChange swaps the list and calls show()
 * again, which clears the rows first. Each image gets an ImageClickListener that reports its index
 * to the optional item listener and opens the image viewer at that index.
 */
package com.midalia.szd.common.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midalia.szd.R;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.community.ImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表展示控件
 */
public class ImageGridLayout {
    // 控件每行能放的最大图片数
    private static final int MAX_LINE_ITEMS = 3;
    // 图片链接列表
    private List<String> picUrls;
    // 服务器图片URL地址
    private static final String picBaseUrl = ConfigHelper.getServerConfig().getPicURL();
    // 图片所属的容器
    private ViewGroup container;
    // 图片元素的Item点击监听函数
    private AdapterView.OnItemClickListener itemClickListener;
    // 支持多行图片的装载容器
    private ViewGroup rootView, lineOneView, lineTwoView, lineThreeView;

    /**
     * 图片九宫格构造函数
     *
     * @param container 图片控件所属的父控件
     */
    public ImageGridLayout(ViewGroup container, List<String> picUrls) {
        this.container = container;
        // A null list leaves picUrls null, which show() treats like an empty list by detaching the
        // grid.
        if (picUrls != null) {
            this.picUrls = picUrls;
        }
    }

    /**
     * Without a list the grid shows nothing until notifyChange supplies one.
     */
    public ImageGridLayout(ViewGroup container) {
        this.container = container;
    }

    /**
     * Drops the decoded images held in memory once a list of grids is torn down.
     */
    public static void viewCacheClear() {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    }

    public ArrayList<String> getOriPics() {

        // Returns a new list of the raw relative paths, without picBaseUrl, and an empty list when
        // picUrls is null, so changes to it don't reach picUrls.
        ArrayList<String> list = new ArrayList<String>();
        if (picUrls != null) {
            list.addAll(picUrls);
        }
        return list;

    }

    /**
     * 添加监听事件
     *
     * @param listener
     */
    public void setListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 展现图片
     */
    public void show() {
        // The row views are inflated only on the first call; later calls reuse them and must empty
        // them first, or each refresh would append a second set of images.
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.image_view_group, container, false);
            lineOneView = (ViewGroup) rootView.findViewById(R.id.line_one);
            lineTwoView = (ViewGroup) rootView.findViewById(R.id.line_two);
            lineThreeView = (ViewGroup) rootView.findViewById(R.id.line_three);
        } else {
            // 横线ViewGroup控件先清空所有孩子
            lineOneView.removeAllViews();
            lineTwoView.removeAllViews();
            lineThreeView.removeAllViews();
        }
        if (picUrls == null || picUrls.isEmpty()) {
            // 图片为空，要从容器里移除rootview
            if (container.getChildCount() > 0) {
                container.removeView(rootView);
            }
            return;
        } else {
            if (container.getChildCount() == 0) {
                container.addView(rootView);
            }
        }
        // 获取屏幕宽度
        int width = container.getResources().getDisplayMetrics().widthPixels;
        // 如果只存在一张图片，则它的宽度为屏幕宽度的0.36倍
        if (picUrls.size() == 1) {
            // Example: on a 1080 px wide screen the width is ceil(388.8) = 389 px, the height
            // follows the image's aspect ratio and is capped at 778 px.
            int highWidth = (int) Math.ceil(width * 0.36);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setAdjustViewBounds(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(highWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setMaxHeight(highWidth * 2);
            lineOneView.addView(imageView, layoutParams);
            imageView.setOnClickListener(new ImageClickListener(0));
            String imageUrl = this.picBaseUrl + picUrls.get(0);
            ImageLoaderHelper.setImage(imageView, imageUrl, R.drawable.default_src);
        } else {
            // Every image in the multi-image layouts is a square 80dp on a side, converted to
            // pixels.
            int imageSize = CommonUtils.dip2px(container.getContext(), 80);
            // Four images are laid out 2 + 2 instead of 3 + 1.
            if (picUrls.size() == 4) {
                for (int i = 0; i < picUrls.size(); i++) {
                    if (i < 2) {
                        addImageView(lineOneView, imageSize, i);
                    } else  {
                        addImageView(lineTwoView, imageSize, i);
                    }
                }
            } else {
                // Three per row; indexes 9 and above get no view at all.
                for (int i = 0; i < picUrls.size(); i++) {
                    if (i < 3) {
                        addImageView(lineOneView, imageSize, i);
                    } else if (i < 6) {
                        addImageView(lineTwoView, imageSize, i);
                    } else if (i < 9) {
                        addImageView(lineThreeView, imageSize, i);
                    }
                }
            }
        }

        // Row visibility depends on count alone; with four images the 2 + 2 layout still falls in
        // the size <= 6 case, so row two is shown.
        if (picUrls.size() <= 3) {
            lineTwoView.setVisibility(View.GONE);
            lineThreeView.setVisibility(View.GONE);
        } else if (picUrls.size() <= 6){
            lineTwoView.setVisibility(View.VISIBLE);
            lineThreeView.setVisibility(View.GONE);
        } else {
            lineTwoView.setVisibility(View.VISIBLE);
            lineThreeView.setVisibility(View.VISIBLE);
        }
    }
    
    
    
    private void addImageView(ViewGroup parent, int imageSize, int index) {
        // Inflating against parent without attaching gives the view layout params from the layout
        // file, which are then resized before addView.
        SimpleDraweeView imageView = (SimpleDraweeView)LayoutInflater.from(container.getContext()).inflate(R.layout.image_view, parent, false);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        parent.addView(imageView, layoutParams);
        imageView.setOnClickListener(new ImageClickListener(index));
        imageView.setImageURI(Uri.parse(picBaseUrl + picUrls.get(index)));
    }

    /**
     * 内部类，图片元素的监听器
     */
    private class ImageClickListener implements View.OnClickListener {
        int position;

        public ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The parent argument is null and the id passed is the clicked view's id, so
                // listeners must not rely on the AdapterView.
                itemClickListener.onItemClick(null, v, position, v.getId());
            }
            // The viewer is opened on every click, whether or not an item listener is set, and
            // receives the relative paths plus the tapped index.
            Intent intent = new Intent(v.getContext(), ImageViewerActivity.class);
            intent.putStringArrayListExtra("image list", getOriPics());
            intent.putExtra("index", position);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * 刷新图片列表，由外部类调用
     *
     * @param picUrls 图片URL列表
     */
    public void notifyChange(List<String> picUrls) {
        // Both branches store the argument as given, so a null list makes show() detach the grid.
        if (picUrls == null) {
            this.picUrls = null;
        } else {
            this.picUrls = picUrls;
        }
        show();
    }

}
