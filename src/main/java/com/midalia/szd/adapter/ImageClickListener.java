/*
 * Opens ImageViewerActivity for a chat image, passing a one-item list with the message's big
 * image, start index 0 and isFromChat true; it uses the adapter's context, which onDestroy sets to
 * null.
 */
package com.midalia.szd.adapter;

import android.content.Intent;
import android.view.View;

import com.midalia.szd.community.ImageViewerActivity;
import com.midalia.szd.db.model.MsgHistory;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final MsgHistory message;

    ImageClickListener(ChatMessageAdapter owner, MsgHistory message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> imageList = new ArrayList<>();
        // The viewer gets getBigImg, not the content shown in the row.
        imageList.add(0, message.getBigImg());
        Intent intent = new Intent(owner.context, ImageViewerActivity.class);
        intent.putStringArrayListExtra("image list", imageList);
        intent.putExtra("index", 0);
        intent.putExtra("isFromChat", true);
        owner.context.startActivity(intent);
    }
}
