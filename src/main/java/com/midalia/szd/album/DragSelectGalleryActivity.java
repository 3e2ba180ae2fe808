package com.midalia.szd.album;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.DataStore;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageFileUtils;
import com.midalia.szd.community.ImageViewerActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 图册.
 */
public class DragSelectGalleryActivity extends BaseActivity implements View.OnClickListener,
        DragSelectAdapter.DragSelectListener {
    private HorizontalScrollView scrollView;
    private LinearLayout selectedStrip;
    private DragSelectRecyclerView recyclerView;
    private GalleryAdapter adapter;
    private TextView countBadge;
    private List<AlbumListActivity.Photo> items;
    /**
     * Insertion order is kept, so values() lists strip views in the order they were selected, and
     * preview uses the first of them. Keys are grid positions, so the map size is the selected
     * count shown on the badge.
     */
    private LinkedHashMap<Integer, View> selectedViews = new LinkedHashMap<>(9);
    /**
     * Keyed by photo file path, this holds the drawable the grid cell showed when the photo was
     * selected, and it is the map that confirm hands back.
     */
    private LinkedHashMap<String, Drawable> selectedDrawables = new LinkedHashMap<>(9);
    /**
     * This is the decode size passed to ImageFileUtils.decodeFile for grid cells. It is separate
     * from thumbnailSize, which is the on-screen cell width.
     */
    public static final int THUMBNAIL_SIZE = 180;
    /**
     * Grid cell edge in pixels: a third of the screen width after 4dp is taken off. With a 1080 px
     * wide screen and dip2px returning 12, this is (1080 - 12) / 3 = 356.
     */
    private int thumbnailSize;
    /**
     * One Options object is reused for every MediaStore micro thumbnail the strip loads.
     */
    private BitmapFactory.Options thumbOptions = new BitmapFactory.Options();
    private ArrayList<String> selectedUris = new ArrayList<>();

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_select_gallery);
        // Defaults to 0 when the intent carries no "limit" extra, and the value is passed to the
        // adapter as its limit count.
        int limit = getIntent().getIntExtra("limit", 0);
        thumbnailSize = Math.round(getResources().getDisplayMetrics().widthPixels
                - CommonUtils.dip2px(this, 4)) / 3;
        recyclerView = (DragSelectRecyclerView) findViewById(R.id.grid);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        //noinspection ConstantConditions
        items = ((AlbumListActivity.Album) DataStore.get("album")).photos;
        adapter = new GalleryAdapter(this);
        // Registering the activity as listener is what routes selection changes into
        // onDragItemChanged.
        adapter.setSelectionListener(this);
        adapter.setLimitCount(limit);
        recyclerView.setAdapter(adapter);

        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        selectedStrip = (LinearLayout) findViewById(R.id.wrapper);
        countBadge = (TextView) findViewById(R.id.badge);
        // The badge stays hidden until at least one photo is selected.
        countBadge.setVisibility(View.INVISIBLE);
        findViewById(R.id.preview).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDragSelectionChanged(int count) {
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onDragItemChanged(int position) {
        AlbumListActivity.Photo photo = items.get(position);
        if (adapter.isIndexSelected(position)) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // The drawable is taken from the grid cell currently laid out for position, reusing
            // its bitmap instead of decoding the file again.
            ImageView thumbnail = (ImageView) layoutManager.findViewByPosition(position).findViewById(R.id.image);
            selectedUris.add("file://" + photo.data);
            View view = selectedViews.get(position);
            // A strip view is built only the first time a position is selected. Deselection
            // removes it from the map, so a later reselection builds a fresh one.
            if (view == null) {
                view = createSelectedView(photo);
                selectedViews.put(position, view);
            }
            // The parent check keeps an attached view from being added twice. New views go at the
            // end of the strip, which is then scrolled back to its start.
            if (view.getParent() == null) {
                selectedStrip.addView(view);
                scrollView.scrollTo(0, 0);
            }
            selectedDrawables.put(photo.data, thumbnail.getDrawable());
        } else {
            selectedUris.remove("file://" + photo.data);
            View view = selectedViews.get(position);
            selectedStrip.removeView(view);
            selectedViews.remove(position);
            selectedDrawables.remove(photo.data);
        }
        // The badge counts strip views, so it matches the number of selected positions.
        if (selectedViews.size() > 0) {
            countBadge.setText(String.valueOf(selectedViews.size()));
            countBadge.setVisibility(View.VISIBLE);
        } else {
            countBadge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.preview:
                if (!selectedUris.isEmpty()) {
                    // Opens the viewer at index 0 with every selected URI, passing the earliest
                    // selected strip view along with them.
                    ImageViewerActivity.startActivity(true, new ArrayList<>(selectedViews.values()).get(0),
                            selectedUris, 0);
                }
                break;
            case R.id.confirm:
                // Confirm does nothing when no photo is selected.
                if (selectedViews.size() == 0) {
                    break;
                }
                // The drawables map is handed over and left as is, while the views and URIs are
                // cleared before leaving.
                DataStore.put("photos_return", selectedDrawables);
                selectedViews.clear();
                selectedUris.clear();
                setResult(Activity.RESULT_OK);
                onBackPressed();
                break;
        }
    }

    private View createSelectedView(AlbumListActivity.Photo photo) {
        // Strip thumbnails are 34dp squares filled from the MediaStore micro thumbnail for the
        // photo's id, not from the file itself.
        int size = CommonUtils.dip2px(this, 34);
        ImageView view = (ImageView) getLayoutInflater()
                .inflate(R.layout.image_view, selectedStrip, false);
        view.getLayoutParams().width = size;
        view.getLayoutParams().height = size;
        view.setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(
                getContentResolver(), photo.id, MediaStore.Images.Thumbnails.MICRO_KIND, thumbOptions));
        return view;
    }

    /**
     * Grid adapter built on DragSelectAdapter, which holds the selection state. Each cell's tag
     * carries its position, so the click, long-click and drag handlers can map a view back to a
     * photo.
     */
    private class GalleryAdapter extends DragSelectAdapter<GalleryViewHolder>
            implements View.OnClickListener, View.OnLongClickListener {
        LayoutInflater inflater;

        public GalleryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.adapter_gallery, parent, false);
            GalleryViewHolder viewHolder = new GalleryViewHolder(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Cells are forced square at thumbnailSize so that three fit across a row of the
            // 3-span grid.
            layoutParams.width = thumbnailSize;
            layoutParams.height = thumbnailSize;
            int padding = CommonUtils.dip2px(inflater.getContext(), 1);
            itemView.setPadding(padding, padding, padding, padding);
            return viewHolder;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onBindViewHolder(GalleryViewHolder holder, int position) {
            // The tag is refreshed on every bind because recycled cells move between positions.
            // DragSelectRecyclerView also reads it to find the cell under the finger.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
            AlbumListActivity.Photo photo = items.get(position);
            // The placeholder is set first and then replaced by a bitmap decoded from the photo
            // path at THUMBNAIL_SIZE.
            holder.thumbnail.setImageResource(R.drawable.default_src);
            holder.thumbnail.setImageBitmap(ImageFileUtils.decodeFile(photo.data, THUMBNAIL_SIZE));
            // Check badge visibility follows the adapter's selection state, so each rebind shows
            // or hides it to match.
            if (isIndexSelected(position)) {
                holder.checkBadge.setVisibility(View.VISIBLE);
            } else {
                holder.checkBadge.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(View v) {
            toggleSelected((Integer)v.getTag());
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press turns on drag selection with the pressed cell as anchor. Returning true
            // consumes the press, so no click follows.
            recyclerView.setDragSelectActive(true, (Integer)v.getTag());
            return true;
        }
    }

    private static class GalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView checkBadge;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.image);
            checkBadge = (ImageView) itemView.findViewById(R.id.image_check);
        }
    }
}
