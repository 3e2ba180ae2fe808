/*
 * Final sign-up page, which also acts as the callback for its own request. The job row opens a
 * single-choice picker (request 1000), and the first job it returns sets the job id, the parent
 * function id and the job name. Complete checks those, disables itself, shows a loading dialog and
 * sends every collected field. onSuccess and onError both re-enable the button and hide the dialog
 * before they act on the reply.
 */
package com.midalia.szd.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.Job;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.JobSingleSelect;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.ResponseCallback;
import com.midalia.szd.service.XmppService;

import java.util.ArrayList;

/**
 * Last step of the seeker sign-up: the job, then the whole profile is sent to /registerInfo.html.
 * Success stores it as this user's info, marks the profile complete (user_status 1) and the role
 * seeker (user_role 1) and opens the home tabs in a new task.
 */
public class Step3Fragment extends Fragment implements View.OnClickListener, ResponseCallback<CommonResponse> {

    private TextView jobView;
    private Button completeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = Step1Fragment.newPage(this);
        jobView = Step1Fragment.addRow(root, "职能/职位", this);
        completeButton = Step1Fragment.addButton(root, "完成", this);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == jobView) {
            startActivityForResult(new Intent(getActivity(), JobSingleSelect.class), 1000);
        } else if (v == completeButton) {
            UserInfo info = Required.userInfo;
            // Zero in either id means no job was picked. Both ids are set together from one picked
            // Job, so they are either both set or both still zero.
            if (info.getFunction() == 0 || info.getJob() == 0) {
                CommonUtils.showMessage(getActivity(), "请填写职能/职位");
                return;
            }
            // The button stays disabled until a reply arrives, so repeat taps cannot send a second
            // request.
            completeButton.setEnabled(false);
            CommonUtils.showLoadingDialog(getActivity());
            RequestParams params = new RequestParams();
            // Values gathered over all three steps are sent, with ints as decimal strings; for
            // example sex 1 becomes "1".
            params.put("nickname", info.getNickname());
            params.put("sex", String.valueOf(info.getSex()));
            params.put("province", String.valueOf(info.getLiveProvince()));
            params.put("city", String.valueOf(info.getLiveCity()));
            params.put("industry", String.valueOf(info.getIndustry()));
            params.put("function", String.valueOf(info.getFunction()));
            params.put("job", String.valueOf(info.getJob()));
            // This fragment is passed as the callback, so the reply arrives in onSuccess or
            // onError below.
            ApiClient.get("/registerInfo.html", params, CommonResponse.class, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            ArrayList<Job> jobs = data.getExtras().getParcelableArrayList("jobs");
            // Only the first picked job is used. A null or empty list leaves userInfo and the row
            // unchanged.
            if (jobs != null && jobs.size() > 0) {
                Required.userInfo.setJob(jobs.get(0).getId());
                Required.userInfo.setFunction(jobs.get(0).getPid());
                Required.userInfo.setJobName(jobs.get(0).getName());
                jobView.setText(jobs.get(0).getName());
            }
        }
    }

    @Override
    public void onSuccess(CommonResponse response) {
        completeButton.setEnabled(true);
        CommonUtils.hideLoadingDialog();
        // A null reply or any code other than "0000" shows an error and keeps the user on this
        // page to try again.
        if (response == null || !"0000".equals(response.code)) {
            CommonUtils.showMessage(getActivity(), response == null
                    ? getString(R.string.sys_network_error) : response.msg);
            return;
        }
        // The uid from XmppService is set before saving, so the saved info carries the signed-in
        // user's uid.
        Required.userInfo.setUid(XmppService.getMyUid());
        UserInfoHelper.saveMyUserInfo(Required.userInfo);
        UserInfoHelper.getUserAllInfo(XmppService.getMyUid());
        PreferenceUtils.setPrefStringByKey(SzdApplication.getAppContext(), "user_login_info",
                "user_status", String.valueOf(AppConstants.USER_STATUS_OK));
        PreferenceUtils.setPrefStringByKey(SzdApplication.getAppContext(), "user_login_info",
                "user_role", String.valueOf(1));
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // Clearing the task removes the sign-up screens from the back stack, so Back from the home
        // tabs cannot reopen them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onError(VolleyError error) {
        completeButton.setEnabled(true);
        CommonUtils.hideLoadingDialog();
        CommonUtils.showMessage(getActivity(), R.string.sys_network_error);
    }
}
