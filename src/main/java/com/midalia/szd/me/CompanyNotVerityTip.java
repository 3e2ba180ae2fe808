/*
 * Tip screen shown when the company is not verified. Its verify button routes on
 * AppSettings.getVerityState(): state 2 opens the auditing screen, 3 the verify home and 4 the
 * success screen, and each of these finishes this screen. Any other state first checks the user's
 * info: a user with company 0 and an empty company name gets a dialog offering to complete basic
 * info, otherwise the verify home opens. The privilege entry opens VerityPrivilege and leaves this
 * screen open.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.AppSettings;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.common.widget.UserBasicInfo;
import com.midalia.szd.verity.VerifyHome;
import com.midalia.szd.verity.VerityAuditing;
import com.midalia.szd.verity.VerityPrivilege;
import com.midalia.szd.verity.VeritySuccess;

public class CompanyNotVerityTip extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.company_not_verity_tip);
    initViews();
  }

  private void initViews() {
    View view = findViewById(R.id.title_bar);
    CommonUtils.setTitleBar(this, view, R.drawable.icon_back, "公司主页", 0);
  }

  @Override public void onValidClick(View v) {
    switch (v.getId()) {
      case R.id.btn_verity:
        switch (AppSettings.getVerityState()) {
          case 2:
            startActivity(new Intent(this, VerityAuditing.class));
            finish();
            break;
          case 3:
            startActivity(new Intent(this, VerifyHome.class));
            finish();
            break;
          case 4:
            startActivity(new Intent(this, VeritySuccess.class));
            finish();
            break;
          default:
            UserInfo user = UserInfoHelper.getMyUserInfo();
            // A null user skips the dialog and goes straight to VerifyHome.
            if (user != null && user.getCompany() == 0 && TextUtils.isEmpty(user.getCompanyName())) {
              CustomHintDialog dialog = new CustomHintDialog();
              dialog.setContent("身份认证需要您先完善个人信息，是否现在完善？");
              dialog.setConfirm("去完善", this::onCompleteInfoClick);
              // Cancel only closes the dialog and stays on this screen.
              dialog.setCancel("取消", view -> dismissDialog(dialog, view));
              dialog.show(this);
            } else {
              startActivity(new Intent(this, VerifyHome.class));
              finish();
            }
            break;
        }
        break;
      case R.id.verity_privilege:
        startActivity(new Intent(this, VerityPrivilege.class));
        break;
    }
  }

  private void onCompleteInfoClick(View view) {
    Intent intent = new Intent(this, UserBasicInfo.class);
    // Opens the basic-info screen in edit mode and flags that the request came from verification.
    intent.putExtra("type", UserBasicInfo.TYPE_EDIT_USER_INFO);
    intent.putExtra("is_from_verity", true);
    // Opens basic info in verification mode with REQUEST_CODE_EDIT_BASIC_USER_INFO. This screen is not finished.
    startActivityForResult(intent, UserBasicInfo.REQUEST_CODE_EDIT_BASIC_USER_INFO);
  }

  /**
   * Helper for the cancel lambda; the clicked view is ignored.
   */
  static void dismissDialog(CustomHintDialog dialog, View view) {
    dialog.dismiss();
  }

}
