/*
 * Shows an employer's view of one interview invitation. The mode comes from the "status" extra:
 * status 3 fetches the invitation for editing, and status 4 shows a refusal with a tip and marks
 * the invitation as read. The applicant summary is filled from a JSON extra and re-serialized for
 * the resume screen. The interview time and place can be edited in place. A new time goes out
 * through changeInterviewTime and a new place through onActivityResult, and both send the same
 * refId and job to the changeData endpoint.
 */
package com.midalia.szd.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.ApplyUser;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.InterviewInviteInfo;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.TimePickerDialog;
import com.midalia.szd.common.widget.WorkPlaceSelect;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.message.Chat;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.other.PersonResumeActivity;

/**
 * 面试邀请的反馈页面，可修改面试时间
 */
public class InterviewInviteFeedback extends BaseActivity {

    /**
     * Display mode. It defaults to 3 (editable invitation) when the intent carries no "status"
     * extra. Values other than 3 and 4 leave the layout as inflated.
     */
    private int status = 3;
    /**
     * Holds refId, job, isNew, reqUid, nickname, tip and userJson. The request methods read these
     * again at call time, so they stay live for the whole screen.
     */
    private Bundle extras;       //上一层界面传过来的参数
    /**
     * The applicant as JSON with isNew forced to 2, handed to the resume screen. It stays empty if
     * the incoming userJson is missing.
     */
    private String userJson = "";

    private ImageView headerView;       //头像
    private TextView nameView;          //昵称
    private TextView cityYearJobView;   //城市 | 工作年限 | 职业
    private ImageView statusIconView;   //状态图标
    private TextView statusTextView;    //状态文字
    private TextView interviewTimeLabel;    //面试的时间的标签
    /**
     * Package-visible, unlike most views here, so other classes in this package can read or set
     * the time text. It also doubles as the source of the date sent by changeInterviewTime.
     */
    TextView interviewTimeView;         //面试时间/提示
    private ImageView timeEditIcon;     //修改面试时间的图标
    private TextView interviewPlaceLabel;   //面试地点标签
    TextView interviewPlaceView;        //面试地点
    private TextView contactPersonLabel;    //联系人标签
    TextView contactPersonView;         //联系人
    private TextView contactPhoneLabel; //联系人电话标签
    TextView contactPhoneView;          //联系人电话
    private TextView remarkLabel;       //备注标签
    TextView remarkView;                //备注
    private View dividerView;           //分割线
    private Button chatButton;          //聊天按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruit_interview_invite_feedback);
        // Both fields must be assigned before initViews, because the status switch and the request
        // builders read them.
        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            if (extras.containsKey("status")) {
                status = extras.getInt("status");
            }
        }
        initViews();
        initData();
    }

/*************************************************************************************************初始化界面元素**********/

    private void initViews() {
        //标题栏
        View titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, getString(R.string.interview_invite_feedback),
                0, "", "");
        titleBar.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
        titleBar.findViewById(R.id.title_bar_back).setOnClickListener(new BackClickListener(this));
        //用户信息
        headerView = (ImageView) findViewById(R.id.iv_user_header);
        nameView = (TextView) findViewById(R.id.tv_name);
        cityYearJobView = (TextView) findViewById(R.id.tv_city_year_job);
        //状态
        statusIconView = (ImageView) findViewById(R.id.iv_status);
        statusTextView = (TextView) findViewById(R.id.tv_status);
        //面试时间
        interviewTimeLabel = (TextView) findViewById(R.id.tv_interview_time_label);
        interviewTimeView = (TextView) findViewById(R.id.tv_interview_time);
        timeEditIcon = (ImageView) findViewById(R.id.iv_time_edit);
        //面试地点
        interviewPlaceLabel = (TextView) findViewById(R.id.tv_interview_place_label);
        interviewPlaceView = (TextView) findViewById(R.id.tv_interview_place);
        //联系人
        contactPersonLabel = (TextView) findViewById(R.id.tv_contact_person_label);
        contactPersonView = (TextView) findViewById(R.id.tv_contact_person);
        //联系电话
        contactPhoneLabel = (TextView) findViewById(R.id.tv_contact_phone_label);
        contactPhoneView = (TextView) findViewById(R.id.tv_contact_phone);
        //备注
        remarkLabel = (TextView) findViewById(R.id.tv_remark_label);
        remarkView = (TextView) findViewById(R.id.tv_remark);
        //横线
        dividerView = findViewById(R.id.v_divider);
        //聊天按钮
        chatButton = (Button) findViewById(R.id.btn_chat);

        //根据不同状态显示界面
        switch (status) {
            // The invitation is fetched asynchronously; this screen does not fill the time, place
            // or contact fields itself.
            case 3:
                loadInvitation();
                break;
            //拒绝
            case 4:
                statusIconView.setImageResource(R.drawable.icon_interview_state_refuse);
                statusTextView.setText(R.string.no_consider);
                interviewTimeLabel.setText(R.string.kindly_tip);
                // In refusal mode the time row is reused to show the tip text, and every other
                // detail row is hidden.
                interviewTimeView.setText(extras.getString("tip"));
                timeEditIcon.setVisibility(View.GONE);
                interviewPlaceLabel.setVisibility(View.GONE);
                interviewPlaceView.setVisibility(View.GONE);
                contactPersonLabel.setVisibility(View.GONE);
                contactPersonView.setVisibility(View.GONE);
                contactPhoneLabel.setVisibility(View.GONE);
                contactPhoneView.setVisibility(View.GONE);
                remarkLabel.setVisibility(View.GONE);
                remarkView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
                chatButton.setVisibility(View.VISIBLE);
                // Refusal mode also reports the invitation as read, but only for new ones (see
                // updateInvitationStatus).
                updateInvitationStatus();
                break;
        }

        Gson gson = new Gson();
        // Gson returns null for a null string, so a missing "userJson" extra skips the whole
        // applicant block.
        ApplyUser user = gson.fromJson(extras.getString("userJson"), ApplyUser.class);
        if (user != null) {
            ImageLoaderHelper.setImage(headerView, CommonUtils.getIconImageFullUrl(user.user.getHeaderIcon()), R.drawable.default_portrait);
            nameView.setText(user.user.getNickname());
            // Any value other than the male constant, including unknown, gets the girl icon.
            if (user.user.getSex() == AppConstants.USER_SEX_MALE) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_boy), null);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_girl), null);
            }
            // Empty parts are skipped without leaving a dangling separator. A city "A", empty work
            // years and job "B" gives "A | B". The city is appended unconditionally.
            StringBuilder baseInfo = new StringBuilder();
            baseInfo.append(user.user.getLiveCityName());
            if (!TextUtils.isEmpty(user.user.getWorkYearName())) {
                baseInfo.append(" | ").append(user.user.getWorkYearName());
            }
            if (!TextUtils.isEmpty(user.user.getJobName())) {
                baseInfo.append(" | ").append(user.user.getJobName());
            }
            cityYearJobView.setText(baseInfo.toString());
            // Marked as no longer new before serializing, so the resume screen receives it as
            // already seen.
            user.isNew = 2;
            userJson = gson.toJson(user);
        }
    }

    private void initData() {


    }


/*************************************************************************************************************网络请求*********/

    private void loadInvitation() {
        // The loading dialog is shown here. Closing it is left to the callback.
        CommonUtils.showLoadingDialog(this);
        RequestParams params = new RequestParams();
        // Bundle.getInt yields 0 for a missing key, so absent extras are sent as "0", not omitted.
        params.put("refId", extras.getInt("refId") + "");
        params.put("job", extras.getInt("job") + "");
        params.put("isNew", extras.getInt("isNew") + "");
        ApiClient.get("/user/recruit/invitation.html", params, InterviewInviteInfo.class, new InvitationCallback(this));
    }

/*******************************************************************************************************************************************/

    private void updateInvitationStatus() {
        // Only invitations flagged isNew == 1 are reported. Anything else sends no request.
        if (extras.getInt("isNew") == 1) {
            RequestParams params = new RequestParams();
            params.put("refId", extras.getInt("refId") + "");
            params.put("job", extras.getInt("job") + "");
            // isFromAllTab is passed through only when the caller supplied it.
            if (extras.containsKey("isFromAllTab")) {
                params.put("isFromAllTab", extras.getInt("isFromAllTab") + "");
            }
            ApiClient.get("/user/recruit/changeInvitationStatus.html", params, CommonResponse.class, new ChangeStatusCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user:
                Intent personResumeIntent = new Intent();
                personResumeIntent.setClass(this, PersonResumeActivity.class);
                personResumeIntent.putExtra("resume_type", 1);
                personResumeIntent.putExtra("userJson", userJson);
                startActivity(personResumeIntent);
                break;
            // The picker is seeded with the text currently shown, which may be the tip in refusal
            // mode.
            case R.id.iv_time_edit:
                TimePickerDialog timePicker = new TimePickerDialog();
                timePicker.setOnCompleteListener(new TimeCompleteListener(this));
                Bundle data = new Bundle();
                data.putString("time", interviewTimeView.getText().toString());
                timePicker.setArguments(data);
                timePicker.show(getSupportFragmentManager(), "time");
                break;
            case R.id.ll_interview_place:
                Intent intent = new Intent();
                intent.setClass(this, WorkPlaceSelect.class);
                // Request code 1007 is the one onActivityResult checks for a chosen place.
                startActivityForResult(intent, 1007);
                break;
            case R.id.btn_chat:
                openChat();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The place picker returns "address", "latitude" and "longitude". The new place is shown
        // and sent at once, as a new time is.
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            interviewPlaceView.setText(data.getStringExtra("address"));
            CommonUtils.showLoadingDialog(this);
            RequestParams params = new RequestParams();
            params.put("refId", extras.getInt("refId") + "");
            params.put("job", extras.getInt("job") + "");
            params.put("address", data.getStringExtra("address"));
            // A missing coordinate is sent as "0.0".
            params.put("lat", String.valueOf(data.getDoubleExtra("latitude", 0)));
            params.put("lng", String.valueOf(data.getDoubleExtra("longitude", 0)));
            ApiClient.get("/user/recruit/changeData.html", params, CommonResponse.class, new ChangeDataCallback(this));
        }
    }

    /**
     * 打开会话
     */
    private void openChat() {
        Intent intent = new Intent(this, Chat.class);
        // REORDER_TO_FRONT brings an existing chat screen forward instead of stacking a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The chat partner is the "reqUid" extra, an int that is 0 if absent.
        intent.putExtra("friendUid", extras.getInt("reqUid"));
        intent.putExtra("nickname", extras.getString("nickname"));
        startActivity(intent);
    }

    /**
     * Sends whatever text interviewTimeView holds as the new date, so the chosen time must be
     * written into that view before this is called.
     */
    final void changeInterviewTime() {
        CommonUtils.showLoadingDialog(this);
        RequestParams params = new RequestParams();
        params.put("refId", extras.getInt("refId") + "");
        params.put("job", extras.getInt("job") + "");
        params.put("date", interviewTimeView.getText().toString());
        ApiClient.get("/user/recruit/changeData.html", params, CommonResponse.class, new ChangeDataCallback(this));
    }

}
