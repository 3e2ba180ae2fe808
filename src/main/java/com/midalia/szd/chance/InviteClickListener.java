/*
 * When the invitation area is tapped, opens ApplyManagerActivity with an int extra "position" set
 * to 1, started from the owning list fragment.
 */
package com.midalia.szd.chance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midalia.szd.me.ApplyManagerActivity;

class InviteClickListener implements View.OnClickListener {
    final ChanceListFragment owner;

    InviteClickListener(ChanceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(owner.getActivity(), ApplyManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", 1);
        intent.putExtras(bundle);
        owner.startActivity(intent);
    }
}
