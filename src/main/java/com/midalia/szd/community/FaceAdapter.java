/*
 * Pages the emoji set into grids for the comment box. The constructor loads the face map with
 * argument 3 and copies its keys in map order; page p shows the keys from p times the page size
 * onward, seven columns per row. Each cell is decoded from the resource id in its entry's second
 * string and scaled to 32 dp wide. FaceItemClickListener handles taps using the same key order and
 * inserts into the shared EditText. instantiateItem also sets the pager's height to the grid's.
 */
package com.midalia.szd.community;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.FaceMap;
import com.midalia.szd.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FaceAdapter extends PagerAdapter {
    /**
     * Keys in insertion order, indexed the same way as FaceGridAdapter's lookup.
     */
    ArrayList<String> faceKeys = new ArrayList<String>();
    private LinkedHashMap<String, String[]> faceMap;
    private EditText editText;

    public FaceAdapter(EditText editText) {
        faceMap = FaceMap.getFaceMap(3);
        faceKeys.addAll(faceMap.keySet());
        this.editText = editText;
    }

    @Override
    public int getCount() {
        int pageSize = FaceMap.getFacePageSize(3);
        // Pages round up: 50 keys with a page size of 21 give ceil(2.38) = 3 pages, the last one
        // partly filled.
        int pageCount = (int) Math.ceil(faceKeys.size()*1.0/pageSize);
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getGridView(editText.getContext(), editText, position);
        container.addView(view);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Child 0 of the returned FrameLayout is the FaceGridView.
        View firstView = ((ViewGroup)view).getChildAt(0);
        // Measured with UNSPECIFIED specs (0), so the height of all rows is known before layout.
        firstView.measure(0, 0);
        int height = firstView.getMeasuredHeight();
        if (params.height != height) {
            // The pager container takes the grid's measured height.
            params.height = height;
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public View getGridView(Context context, EditText editText, int position) {
        // 8 dp in pixels; the top and bottom padding and the row spacing use twice that.
        int padding = CommonUtils.dip2px(context, 8);
        FrameLayout emojiContainer = new FrameLayout(context);
        FaceGridView gridView = new FaceGridView(context);
        emojiContainer.addView(gridView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setPadding(padding, padding*2, padding , padding*2);
        gridView.setNumColumns(7);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalSpacing(padding*2);
        gridView.setBackgroundColor(context.getResources().getColor(R.color.theme_bg));
        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(new FaceGridAdapter(faceMap, position));
        gridView.setOnItemClickListener(new FaceItemClickListener(this, position, editText, context));
        return emojiContainer;
    }

    private static class FaceViewHolder {
        ImageView image;
    }

    public static class FaceGridAdapter extends BaseAdapter {
        private int page = 0;
        private LinkedHashMap<String, String[]> faceMap;

        public FaceGridAdapter(LinkedHashMap<String, String[]> faceMap, int page) {
            this.page = page;
            this.faceMap = faceMap;
        }

        @Override
        public int getCount() {
            // Every page reports a full page of cells; cells past the last key get no image.
            return FaceMap.getFacePageSize(3);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FaceViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new FaceViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.image_view, parent, false);
                viewHolder.image = (ImageView) convertView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FaceViewHolder) convertView.getTag();
            }
            int pageSize = FaceMap.getFacePageSize(3);
            // Flat index into the map: with a page size of 21, cell 5 on page 2 is key 47.
            int keyIndex = pageSize * page + position;
            if (keyIndex < faceMap.size()) {
                // The entry's second string is parsed as a drawable resource id.
                String[] faceCode = faceMap.get(faceMap.keySet().toArray()[keyIndex]);
                Resources res = parent.getContext().getResources();
                Bitmap bmpRaw = BitmapFactory.decodeResource(res, Integer.parseInt(faceCode[1]));
                if (bmpRaw != null) {
                    int bmpWidth = bmpRaw.getWidth();
                    int bmpHeight = bmpRaw.getHeight();
                    int size = CommonUtils.dip2px(parent.getContext(), 32);
                    // Scaled to 32 dp wide with the aspect ratio kept: a 64x48 source at 96 px
                    // wide becomes 96x72.
                    Bitmap bmpScaled = Bitmap.createScaledBitmap(bmpRaw, size, Math.round((float)size/bmpWidth*bmpHeight), true);
                    viewHolder.image.setImageBitmap(bmpScaled);
                    // createScaledBitmap can return the source itself when no scaling is needed;
                    // recycling it then would free the bitmap being shown.
                    if (bmpRaw != bmpScaled) {
                        bmpRaw.recycle();
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * GridView measured with an unbounded height so that all rows are laid out.
     */
    public static class FaceGridView extends GridView {
        public FaceGridView(Context context) {
            super(context);
        }

        public FaceGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FaceGridView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
            // MeasureSpec, so AT_MOST with it lets every row be measured.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }
}
