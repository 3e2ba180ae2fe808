/*
 * Shows one user's posts by hosting a NoteListFragment for the uid read from the "reqUid" extra.
 * The title reads "我的动态" when that uid is the logged-in user and "TA的动态" otherwise.
 */
package com.midalia.szd.other;

import android.os.Bundle;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.service.XmppService;

/**
 * 用户动态界面
 */

public class OtherDynamicActivity extends BaseActivity{
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_dynamic);
        // A missing "reqUid" extra gives 0.
        userId = getIntent().getIntExtra("reqUid", 0);
        initViews();
    }

    private void initViews(){
        CommonUtils.setTitleBar(this, findViewById(R.id.title_bar), R.drawable.icon_back,
                userId == XmppService.getMyUid() ? "我的动态" : "TA的动态", 0);

        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout,
                NoteListFragment.newInstance(-1, userId)).commit();
    }

}
