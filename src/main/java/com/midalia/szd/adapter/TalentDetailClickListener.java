/*
 * Opens OtherPersonActivity for the talent captured when its card was built. It passes the
 * talent's uid and a fixed position extra of 2, and starts the activity with the adapter's
 * context.
 */
package com.midalia.szd.adapter;

import android.content.Intent;
import android.view.View;

import com.midalia.szd.common.model.TalentMapResponse.Talent;
import com.midalia.szd.other.OtherPersonActivity;

class TalentDetailClickListener implements View.OnClickListener {
    final ChanceMapPagerAdapter adapter;
    final Talent talent;

    TalentDetailClickListener(ChanceMapPagerAdapter adapter, Talent talent) {
        this.adapter = adapter;
        this.talent = talent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, OtherPersonActivity.class);
        intent.putExtra("uid", talent.getUid());
        intent.putExtra("position", 2);
        adapter.context.startActivity(intent);
    }
}
