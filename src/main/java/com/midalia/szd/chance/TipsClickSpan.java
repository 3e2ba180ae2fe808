package com.midalia.szd.chance;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.Browser;

/**
 * The tapped end of the publish tip opens the rules page in the Browser.
 */
class TipsClickSpan extends ClickableSpan {
    final PublishJobActivity activity;

    TipsClickSpan(PublishJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, Browser.class);
        intent.putExtra("url", CommonUtils.getFullUrl("/app/protocol.html"));
        activity.startActivity(intent);
    }
}
