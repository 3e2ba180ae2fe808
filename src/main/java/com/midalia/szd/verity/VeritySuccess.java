/*
 * Shows the signed-in user's saved profile with a verification badge, and offers to change the
 * verification or to view its privileges. The profile is read once from UserInfoHelper when the
 * screen is created. The change button opens VerifyHome in change mode with a flag that makes
 * PostFragment broadcast the auditing action on submit. A local receiver, registered in onCreate
 * and unregistered in onDestroy, listens for that action and finishes this screen.
 */
package com.midalia.szd.verity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.model.UserInfo;

public class VeritySuccess extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verity_success);
        setupViews();
        registerAuditingReceiver();
    }

    private void setupViews() {
        View titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "认证身份", 0);
        Button btnChange = (Button) findViewById(R.id.btn_change);
        btnChange.setOnClickListener(this);
        View verityPrivilege = findViewById(R.id.verity_privilege);
        verityPrivilege.setOnClickListener(this);

        // Without saved user info, the layout keeps its default portrait, texts and badge.
        UserInfo userInfo = UserInfoHelper.getMyUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getHeaderIcon())) {
                ImageView portrait = (ImageView) findViewById(R.id.portrait);
                ImageLoaderHelper.setImage(portrait, CommonUtils
                        .getIconImageFullUrl(userInfo.getHeaderIcon()),
                        R.drawable.default_portrait);
            }

            // Joins nickname and job with a full-width dash: nickname "A" and job "B" give "A－B",
            // and an empty nickname gives "－B".
            StringBuilder nameBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                nameBuilder.append(userInfo.getNickname());
            }
            if (!TextUtils.isEmpty(userInfo.getJobName())) {
                nameBuilder.append("－").append(userInfo.getJobName());
            }

            TextView nickname = (TextView) findViewById(R.id.nickname);
            nickname.setText(nameBuilder.toString());

            TextView company = (TextView) findViewById(R.id.company);
            company.setText(userInfo.getCompanyName());

            ImageView icon = (ImageView) findViewById(R.id.verity_icon);
            // Level 100 gets its own badge and hides the change button, so those users cannot
            // start a change from here.
            icon.setImageResource(userInfo.getLevel() == 100
                    ? R.drawable.bubble_cattle_b : R.drawable.bubble_authentication_b);
            if (userInfo.getLevel() == 100) {
                btnChange.setVisibility(View.GONE);
            }
        }
    }

    private void registerAuditingReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Kept in a field so onDestroy unregisters this same instance.
        auditingReceiver = new AuditingReceiver();
        IntentFilter filter = new IntentFilter("com.midalia.action.verity.auditing");
        localBroadcastManager.registerReceiver(auditingReceiver, filter);
    }

    @Override
    public void onValidClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change:
                Intent intent = new Intent(this, VerifyHome.class);
                intent.putExtra("type", VerifyHome.TYPE_CHANGE);
                // This flag makes PostFragment.goToAuditing send the broadcast that
                // AuditingReceiver below reacts to.
                intent.putExtra("is_from_verity_success", true);
                startActivity(intent);
                break;
            case R.id.verity_privilege:
                startActivity(new Intent(this, VerityPrivilege.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(auditingReceiver);
    }

    private AuditingReceiver auditingReceiver;

    private class AuditingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action; the check repeats it.
            if (intent.getAction().equals("com.midalia.action.verity.auditing")) {
                finish();
            }
        }
    }
}
