/*
 * A span that makes a replier's name inside SecondLevelCommentLayout clickable, coloured by the
 * parent span. A click opens CirclePersonalPage with the stored uid as the "uid" extra.
 */
package com.midalia.szd.bbs;

import android.content.Intent;
import android.view.View;

/**
 * A replier's name opens that user's community page, unless the reply is anonymous.
 */
class NameClickableSpan extends SecondLevelCommentLayout.ColorClickableSpan {
    final SecondLevelCommentLayout layout;
    final int anonymity;
    final int uid;

    NameClickableSpan(SecondLevelCommentLayout layout, int color, int anonymity, int uid) {
        super(color);
        this.layout = layout;
        this.anonymity = anonymity;
        this.uid = uid;
    }

    @Override
    public void onClick(View widget) {
        // When anonymity is 1, the click does nothing, so the page of a hidden author cannot be
        // opened.
        if (anonymity == 1) {
            return;
        }
        Intent intent = new Intent(layout.getContext(), CirclePersonalPage.class);
        intent.putExtra("uid", uid);
        layout.getContext().startActivity(intent);
    }
}
