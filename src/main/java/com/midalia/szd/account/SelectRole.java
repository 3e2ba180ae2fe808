/*
 * Lets the user pick between two roles, shown as job and recruit panels. In normal use the choice
 * opens the next screen: Required for job and UserBasicInfo for recruit. When the intent carries
 * flag "app_setting", the screen switches roles instead. It marks the current role, and picking
 * the other role sends a role-setting request; picking the current one just goes back.
 */
package com.midalia.szd.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.UserBasicInfo;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

public class SelectRole extends BaseActivity {
    private String flag;
    /**
     * Read only in "app_setting" mode; otherwise it stays 0 and is never consulted.
     */
    private int userRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_select_role);
        if (getIntent().hasExtra("flag")) {
            flag = getIntent().getStringExtra("flag");
        }
        initView();
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    private void initView() {
        View titleBar = findViewById(R.id.title_bar);
        // flag is null unless the intent has a "flag" extra; isEmpty guards the equals call.
        if (!TextUtils.isEmpty(flag) && flag.equals("app_setting")) {
            CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "切换身份", 0);
            userRole = UserInfoHelper.getUserRole();
            // Role 1 marks the job panel; any other value marks the recruit panel.
            if (userRole == 1) {
                findViewById(R.id.iv_job_confirm).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.iv_recruit_confirm).setVisibility(View.VISIBLE);
            }
        } else {
            CommonUtils.setTitleBar(this, titleBar, 0, "请选择您的身份", 0);
        }
        // Both panels route through onValidClick via this activity as the click listener.
        findViewById(R.id.recruit_layout).setOnClickListener(this);
        findViewById(R.id.job_layout).setOnClickListener(this);
    }

    @Override
    public void onValidClick(View v) {
        switch (v.getId()) {
            case R.id.recruit_layout:
                if (!TextUtils.isEmpty(flag) && flag.equals("app_setting")) {
                    // The recruit panel maps to role 2; choosing it while already role 2 just
                    // leaves the screen.
                    if (userRole != 2) {
                        requestRole(2);
                    } else {
                        onBackPressed();
                    }
                } else {
                    startActivity(new Intent(this, UserBasicInfo.class));
                }
                break;

            case R.id.job_layout:
                if (!TextUtils.isEmpty(flag) && flag.equals("app_setting")) {
                    // The job panel maps to role 1, mirroring the recruit case.
                    if (userRole != 1) {
                        requestRole(1);
                    } else {
                        onBackPressed();
                    }
                } else {
                    startActivity(new Intent(this, Required.class));
                }
                break;

            default:
                break;
        }
    }

    private void requestRole(final int role) {
        // The loading dialog is shown before the request; RoleSettingCallback receives this
        // activity and the requested role to handle the result.
        CommonUtils.showLoadingDialog(this);
        RequestParams params = new RequestParams();
        // The role is sent as a string parameter, e.g. role=2 for recruit.
        params.put("role", "" + role);
        ApiClient.get("/user/roleSetting.html", params, CommonResponse.class, new RoleSettingCallback(this, role));
    }
}
