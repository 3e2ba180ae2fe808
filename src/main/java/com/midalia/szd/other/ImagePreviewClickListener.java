/*
 * Click handler that opens ImageViewerActivity for the one image URL it was built with, passed as
 * a single-item list under the "image list" extra.
 */
package com.midalia.szd.other;

import android.content.Intent;
import android.view.View;

import com.midalia.szd.community.ImageViewerActivity;

import java.util.ArrayList;

class ImagePreviewClickListener implements View.OnClickListener{

    final OtherPersonActivity activity;
    final String imageUrl;

    ImagePreviewClickListener(OtherPersonActivity activity, String url){
        this.activity = activity;
        this.imageUrl = url;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> picList = new ArrayList<>();
        // The viewer takes a list, so the single URL is wrapped in one.
        picList.add(imageUrl);
        Intent i = new Intent(v.getContext(), ImageViewerActivity.class);
        i.putStringArrayListExtra("image list", picList);
        activity.startActivity(i);
    }
}
