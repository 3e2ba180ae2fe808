package com.midalia.szd.job;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final InterviewHandler activity;

    BackClickListener2(InterviewHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
