/*
 * Dialog button handler that saves the image shown in an ImageView through
 * ImageViewerActivity.saveBitmap.
 */
package com.midalia.szd.community;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class ImageSaveClickListener implements DialogInterface.OnClickListener {
    final ImageViewerActivity activity;
    final ImageView view;

    ImageSaveClickListener(ImageViewerActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        BitmapDrawable drawable = (BitmapDrawable)view.getDrawable();
        // A view with no drawable yet saves nothing; the drawable is cast to BitmapDrawable to get
        // its bitmap.
        if (drawable != null) {
            activity.saveBitmap(drawable.getBitmap());
        }
    }
}
