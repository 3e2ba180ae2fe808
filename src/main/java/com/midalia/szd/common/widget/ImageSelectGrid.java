package com.midalia.szd.common.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midalia.szd.R;
import com.midalia.szd.album.AlbumListActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageFileUtils;
import com.midalia.szd.community.ImageViewerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ImageSelectGrid {
    /**
     * Parent the inflated grid is added to; it also supplies the context for inflation and dp
     * conversion.
     */
    private ViewGroup container;
    /**
     * The add cell. It moves between rows, so it is detached before each add and reattached
     * afterwards.
     */
    private View plusButton;

    /**
     * Rows by cell index: 0–2 go to lineOne, 3–5 to lineTwo and 6–8 to lineThree.
     */
    private LinearLayout lineOne;
    private LinearLayout lineTwo;
    private LinearLayout lineThree;
    /**
     * Shared by every thumbnail image: square, with a 2dp margin. It is built once in initView.
     */
    private FrameLayout.LayoutParams itemParams;
    /**
     * Grid order. Each entry's position is the index captured by its cell's preview and remove
     * listeners.
     */
    private ArrayList<AlbumListActivity.Photo> images = new ArrayList<AlbumListActivity.Photo>();
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Cap on held photos; the plus button is only re-added while the count is below it. It is
     * public and non-final, so callers can change it.
     */
    public int MAX = 9;

    private final int perLine = 3;

    public static final int IMAGE_SIZE = 80;

    /**
     * Requested cell edge in dp; zero or negative falls back to IMAGE_SIZE.
     */
    private int itemSize;

    /**
     * Inflates and attaches the grid at once, so container must be non-null and already have a
     * context.
     */
    public ImageSelectGrid(ViewGroup container, int size) {
        this.container = container;
        this.itemSize = size;
        initView();
    }

    public ImageSelectGrid(ViewGroup container) {
        this(container, 0);
    }

    /**
     * The grid only wires the plus button; picking photos and calling addImage or addImages is up
     * to the listener.
     */
    public void setAddImageListener(View.OnClickListener listener) {
        plusButton.setOnClickListener(listener);
    }

    /**
     * Returns the live list; changing it directly bypasses the row views and imageUrls.
     */
    public ArrayList<AlbumListActivity.Photo> getImages() {
        return images;
    }

    /**
     * The "file://" paths of the picked images, in grid order.
     */
    public List<String> getDatas() {
        return imageUrls;
    }

    public boolean isRecycler() {
        return images.isEmpty();
    }

    /**
     * Adds a picture by its file path; the grid decodes its own thumbnail, so the album's preview
     * is not used.
     */
    public void addImage(String path, Drawable preview) {
        addImage(newPhoto(path));
    }

    /**
     * Adds the album's picks by their file paths; the previews are not used.
     */
    public void addImages(Set<String> paths, List<Drawable> previews) {
        // Grid positions follow the set's iteration order.
        List<AlbumListActivity.Photo> photos = new ArrayList<>();
        for (String path : paths) {
            photos.add(newPhoto(path));
        }
        addImages(photos);
    }

    private static AlbumListActivity.Photo newPhoto(String path) {
        AlbumListActivity.Photo photo = new AlbumListActivity.Photo();
        photo.data = path;
        return photo;
    }

    /**
     * After this, getImages and getDatas return null and any add or remove would dereference the
     * nulled fields.
     */
    public void recycle() {
        images.clear();
        images = null;
        container = null;
        lineOne = null;
        lineTwo = null;
        lineThree = null;

        imageUrls.clear();
        imageUrls = null;
    }

    private void initView() {
        // Inflated with container only for layout params (not attached), then added once the sizes
        // below are set.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.add_image_container, container, false);
        plusButton = view.findViewById(R.id.image_plus);
        lineOne = (LinearLayout) view.findViewById(R.id.image_line_one);
        lineTwo = (LinearLayout) view.findViewById(R.id.image_line_two);
        lineThree = (LinearLayout) view.findViewById(R.id.image_line_three);

        // Example: new ImageSelectGrid(container) passes size 0, so cells use 80dp, converted to
        // pixels by CommonUtils.dip2px.
        int size = this.itemSize > 0 ? this.itemSize : IMAGE_SIZE;
        int itemSizePx = CommonUtils.dip2px(container.getContext(), size);
        int margin = CommonUtils.dip2px(container.getContext(), 2);
        // Thumbnails get FrameLayout params, while the plus button is a direct child of a
        // LinearLayout row, so it gets LinearLayout params of the same size.
        itemParams = new FrameLayout.LayoutParams(itemSizePx, itemSizePx);
        itemParams.setMargins(margin, margin, margin, margin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSizePx, itemSizePx);
        params.setMargins(margin, margin, margin, margin);
        plusButton.setLayoutParams(params);
        container.addView(view);
    }

    public void addImages(List<AlbumListActivity.Photo> photos) {
        // Detaching first lets new cells land ahead of the plus, which updatePlusButton then
        // appends after them.
        detachPlusButton();
        // Example: with 4 held and 3 added, the new photos get indexes 4, 5 and 6, which land in
        // lineTwo, lineTwo and lineThree.
        int startIndex = images.size();
        images.addAll(photos);

        for (int i = 0; i < photos.size(); i++) {
            addImageItem(startIndex + i, photos.get(i));
        }

        updatePlusButton();
    }

    public void addImage(AlbumListActivity.Photo photo) {
        detachPlusButton();
        int index = images.size();
        images.add(photo);
        addImageItem(index, photo);
        updatePlusButton();
    }

    /**
     * Child 0 of the inflated cell is the thumbnail and child 1 the remove control. Both listeners
     * capture index, so index must equal the photo's position in images.
     */
    private void addImageItem(int index, AlbumListActivity.Photo photo) {
        // The URL is appended here so imageUrls is rebuilt whenever cells are, including after a
        // removal.
        imageUrls.add("file://" + photo.data);
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.add_image_item, lineOne, false);
        ViewGroup group = (ViewGroup) view;
        ImageView image = (ImageView) group.getChildAt(0);
        image.setOnClickListener(new ImagePreviewListener(index));
        image.setLayoutParams(itemParams);
        Bitmap bitmap = ImageFileUtils.decodeFile(photo.data, 150);
        image.setImageBitmap(com.image.exif.util.ExifHelper.rotateOrientation(bitmap, photo.data));
        group.getChildAt(1).setOnClickListener(new ImageRemoveListener(index));
        // An index of 9 or more matches no branch, so that cell is built but never shown.
        if (index < perLine) {
            lineOne.addView(view);
        } else if (index < perLine * 2) {
            lineTwo.addView(view);
        } else if (index < perLine * 3) {
            lineThree.addView(view);
        }
    }

    /**
     * Example: with 7 held, 7 < MAX and 7 ≥ 6, so the plus follows the last thumbnail in
     * lineThree. At 9 it is not added anywhere.
     */
    private void updatePlusButton() {
        int size = images.size();
        if (size < MAX) {
            if (size < perLine) {
                lineOne.addView(plusButton);
            } else if (size < perLine * 2) {
                lineTwo.addView(plusButton);
            } else if (size < perLine * 3) {
                lineThree.addView(plusButton);
            }
        }
    }

    /**
     * A view can have only one parent, and adding the plus to a row while it is still attached
     * elsewhere throws IllegalStateException.
     */
    private void detachPlusButton() {
        ViewGroup parent = (ViewGroup) plusButton.getParent();
        if (parent != null) {
            parent.removeView(plusButton);
        }
    }

    /**
     * Opens the viewer with the whole URL list and this cell's index, so the viewer can page
     * through every picked image.
     */
    private class ImagePreviewListener implements View.OnClickListener {

        int position;

        public ImagePreviewListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!imageUrls.isEmpty()) {
                Intent intent = new Intent(v.getContext(), ImageViewerActivity.class);
                intent.putExtra("image list", imageUrls);
                intent.putExtra("index", position);
                v.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Rebuilding every cell is needed because later cells' listeners hold indexes that would be
     * off by one after a removal.
     */
    private class ImageRemoveListener implements View.OnClickListener {

        int position;

        public ImageRemoveListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // position is an int, so List.remove(int) runs and removes by index, not by object.
            images.remove(position);
            // Cleared because addImageItem appends one URL again for each rebuilt cell.
            imageUrls.clear();
            lineOne.removeAllViews();
            lineTwo.removeAllViews();
            lineThree.removeAllViews();
            detachPlusButton();

            // Example: removing index 1 from [a, b, c, d] leaves [a, c, d], rebuilt as indexes 0–2
            // in lineOne. Size 3 then puts the plus in lineTwo.
            for (int i = 0; i < images.size(); i++) {
                addImageItem(i, images.get(i));
            }

            updatePlusButton();
        }
    }
}
