/*
 * Shows one job application's interview invitation or rejection feedback, with the screen chosen
 * by the integer "status" extra. onCreate reads that extra and the parcelable "jobInfo", then
 * initViews fills the job header and branches. Status 5 builds the page from extras alone and may
 * report it as read. Statuses 3, 4 and 6 hide the action row and scroll content and fetch the
 * details through getData, handing the response to InviteInfoCallback. onClick opens the job
 * detail, the place map or a chat, or starts the refuse and confirm flows, and several of these
 * read view tags (uid, nickname, lat, lng) that this class never sets itself.
 */
package com.midalia.szd.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.ApplyJob;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.InterviewInviteInfo;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.model.JobInterviewConfirmResponse;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.message.Chat;

public class InterviewHandler extends BaseActivity {

    ImageView statusIcon;
    TextView statusText;
    TextView interviewTime;
    TextView contactPerson;
    TextView contactPhone;
    TextView remark;
    View divider;
    Button noConsiderButton;
    Button confirmButton;
    /**
     * Defaults to 3 when no "status" extra arrives, so the invitation title and the invitation
     * request path are used.
     */
    int status = 3; //状态
    Bundle extras;  //申请单基本信息
    private ApplyJob.JobInfo jobInfo;//工作基本信息
    /**
     * Chosen by status in initViews and read by reportInvitationSeen and getData, so it must be
     * assigned before either of them runs.
     */
    private String requestUrl;
    ScrollView scrollView;
    private ImageView logoView; //工作logo
    private TextView jobNameView; //工作名称
    private TextView cityView; //城市名称
    private TextView salaryView; //薪酬
    private TextView interviewTimeLabel;
    private TextView interviewPlaceLabel;
    TextView interviewPlace;
    private ImageView placeIcon;
    private TextView contactPersonLabel;
    private ImageView chatIcon;
    private TextView contactPhoneLabel;

    private TextView remarkLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_interview_handler);
        // When there are no extras, or a key is absent, status and jobInfo keep their defaults.
        if (getIntent().getExtras()!=null){
            extras = getIntent().getExtras();
            if (extras.containsKey("status")){
                status= extras.getInt("status");
            }
            if (extras.containsKey("jobInfo")){
                jobInfo = extras.getParcelable("jobInfo");
            }
        }

        // Must run before bindLongClickListeners, because that attaches listeners to contactPhone
        // and remark, which are looked up here.
        initViews();
        bindLongClickListeners();
    }

    private void initViews() {
        //初始化标题栏
        View titleBar=findViewById(R.id.title_bar);
        String title="";
        // Only status 5 gets the feedback title; every other value, including unknown ones, falls
        // through to the invitation title.
        switch (status){
            case 5 :
                title = getString(R.string.apply_feedback);
                break;
            case 3:
            default:
                title = getString(R.string.interview_invite);
                break;
        }
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, title, 0, "", "");
        titleBar.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
        titleBar.findViewById(R.id.title_bar_back).setOnClickListener(new InterviewBackClickListener(this));

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        logoView=(ImageView)findViewById(R.id.iv_publisher_logo);
        jobNameView=(TextView)findViewById(R.id.tv_job_name);
        cityView=(TextView)findViewById(R.id.tv_city_name);
        salaryView=(TextView)findViewById(R.id.tv_salary);
        statusIcon=(ImageView)findViewById(R.id.iv_status);
        statusText=(TextView)findViewById(R.id.tv_status);
        interviewTimeLabel=(TextView)findViewById(R.id.tv_interview_time_label);
        interviewTime =(TextView)findViewById(R.id.tv_interview_time);
        interviewPlaceLabel=(TextView)findViewById(R.id.tv_interview_place_label);
        interviewPlace=(TextView)findViewById(R.id.tv_interview_place);
        placeIcon=(ImageView)findViewById(R.id.iv_place_view);
        contactPersonLabel=(TextView)findViewById(R.id.tv_contact_person_label);
        contactPerson=(TextView)findViewById(R.id.tv_contact_person);
        chatIcon=(ImageView)findViewById(R.id.iv_chat);
        contactPhoneLabel =(TextView)findViewById(R.id.tv_contact_phone_label);
        contactPhone =(TextView)findViewById(R.id.tv_contact_phone);
        remarkLabel=(TextView)findViewById(R.id.tv_remark_label);
        remark =(TextView)findViewById(R.id.tv_remark);

        divider=findViewById(R.id.v_divider);
        noConsiderButton=(Button)findViewById(R.id.btn_no_consider);
        confirmButton=(Button)findViewById(R.id.btn_interview_confirm);

        //初始化控件内容
        if (jobInfo.getPublishType() == 1) {
            if (TextUtils.isEmpty(jobInfo.getLogo())) {
                logoView.setImageResource(R.drawable.bg_touxiang_logo);
            } else {
                ImageLoaderHelper.setImage(logoView, CommonUtils.getIconImageFullUrl(jobInfo.getLogo()),
                        R.drawable.bg_touxiang_logo);
            }
        } else {
            if (TextUtils.isEmpty(jobInfo.getLogo())) {
                logoView.setImageResource(R.drawable.default_portrait);
            } else {
                ImageLoaderHelper.setImage(logoView, CommonUtils.getIconImageFullUrl(jobInfo.getLogo()),
                        R.drawable.default_portrait);
            }
        }
        jobNameView.setText(jobInfo.getApplyJobName());
        // With a company the header reads "City | Company"; without one it shows only the city
        // name.
        if (!TextUtils.isEmpty(jobInfo.getCompanyName())) {
            cityView.setText(jobInfo.getCityName()+" | "+jobInfo.getCompanyName());
        }else {
            cityView.setText(jobInfo.getCityName());
        }
        salaryView.setText(jobInfo.getSalaryDesc());
        // For status 3 this makes the action row visible, but the switch below hides it again
        // together with the scroll view.
        updateStatusView();

        // A status outside 3 to 6 matches no case here, so requestUrl stays null and no request is
        // sent.
        switch (status){
            case 5:
                // Status 5 shows only data from extras, and this path is used only for the read
                // report.
                requestUrl="/user/job/changeInvitationStatus.html";
                reportInvitationSeen();
                break;
            case 3://新的面试邀请
            case 4://已经确认面试
            case 6://拒绝面试
                requestUrl ="/user/job/invitation.html";
                divider.setVisibility(View.GONE);
                noConsiderButton.setVisibility(View.GONE);  //不考虑职位
                confirmButton.setVisibility(View.GONE); //确认面试
                scrollView.setVisibility(View.GONE);
                getData();
                break;
        }

    }

    /**
     * 更新已邀状态
     */
    final void updateStatusView() {
        // Status 3 only shows the action row. Statuses 4 and 6 set the icon and text and hide the
        // actions. Status 5 reuses the interview-time row to show the "rejectDesc" extra and hides
        // every other detail row. The method is final and package-visible rather than private, so
        // other classes in the package can call it.
        switch (status) {
            case 3: //新的面试邀请
                divider.setVisibility(View.VISIBLE);
                noConsiderButton.setVisibility(View.VISIBLE);  //不考虑职位
                confirmButton.setVisibility(View.VISIBLE); //确认面试
                break;
            case 4: //已经确认面试
                statusIcon.setImageResource(R.drawable.icon_interview_success);
                statusText.setText(R.string.interview_accepted);
                divider.setVisibility(View.GONE);
                noConsiderButton.setVisibility(View.GONE);  //不考虑职位
                confirmButton.setVisibility(View.GONE); //确认面试
                break;
            case 5://被拒绝求职
                statusIcon.setImageResource(R.drawable.icon_interview_state_refuse);
                statusText.setText(R.string.no_suit);
                interviewTimeLabel.setText(R.string.kindly_advice);
                interviewTime.setText(extras.getString("rejectDesc"));
                interviewPlaceLabel.setVisibility(View.GONE);
                interviewPlace.setVisibility(View.GONE);
                placeIcon.setVisibility(View.GONE);
                contactPersonLabel.setVisibility(View.GONE);
                contactPerson.setVisibility(View.GONE);
                chatIcon.setVisibility(View.GONE);
                contactPhoneLabel.setVisibility(View.GONE);
                contactPhone.setVisibility(View.GONE);
                remarkLabel.setVisibility(View.GONE);
                remark.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                noConsiderButton.setVisibility(View.GONE);  //不考虑职位
                confirmButton.setVisibility(View.GONE); //确认面试
                break;
            case 6: //拒绝面试
                statusIcon.setImageResource(R.drawable.icon_interview_state_refuse);
                statusText.setText(R.string.interview_refused);
                divider.setVisibility(View.GONE);
                noConsiderButton.setVisibility(View.GONE);  //不考虑职位
                confirmButton.setVisibility(View.GONE); //确认面试
                break;
        }
    }

    /** 已读状态上报 */
    private void reportInvitationSeen() {
        // getInt yields 0 for a missing key, so the read report is sent only when "isNew" is
        // explicitly 1.
        if (extras.getInt("isNew")==1) {
            RequestParams params=new RequestParams();
            // Ids are sent as strings by concatenation; for example refId 42 becomes "42".
            params.put("refId", extras.getInt("refId")+"");
            params.put("job", extras.getInt("job")+"");
            // isFromAllTab is forwarded only when the launcher supplied it.
            if (extras.containsKey("isFromAllTab")){
                params.put("isFromAllTab",extras.getInt("isFromAllTab")+"");
            }
            ApiClient.get(requestUrl, params, CommonResponse.class, new ChangeStatusCallback(this));
        }
    }

    private void bindLongClickListeners() {
        contactPhone.setOnLongClickListener(new PhoneLongClickListener(this));
        remark.setOnLongClickListener(new RemarkLongClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_job:
                Bundle bundle = new Bundle();
                // The detail screen receives a new JobInfo that carries only the job id from
                // extras, not the jobInfo parcelable received by this screen.
                JobInfo info=new JobInfo();
                info.setJob(extras.getInt("job"));
                bundle.putParcelable("jobInfo", info);
                Intent intent = new Intent();
                intent.setClass(InterviewHandler.this, JobDetail.class);
                intent.putExtras(bundle);
                InterviewHandler.this.startActivity(intent);
                break;
            case R.id.iv_place_view:
                // Behavior is logged only for confirmed (second argument 2) and refused (argument
                // 1) invitations.
                if (status == 4 || status == 6) {
                    BehaviorLogger.logUserBehavior(2003, status == 4? 2 : 1, true);
                }
                intent = new Intent();
                intent.setClass(this, InterviewPlaceMap.class);
                bundle = new Bundle();
                // Coordinates come from view tags parsed as text; for example, a tag "31.23"
                // becomes 31.23. A missing tag throws NullPointerException, and non-numeric text
                // throws NumberFormatException.
                bundle.putDouble("lat", Double.valueOf(interviewPlace.getTag(R.id.lat).toString()));
                bundle.putDouble("lng", Double.valueOf(interviewPlace.getTag(R.id.lng).toString()));
                bundle.putString("address", interviewPlace.getText().toString());
                // The company name is added only for publish type 1.
                if (jobInfo.getPublishType() == 1) {
                    bundle.putString("company", jobInfo.getCompanyName());
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_chat:
                openChat();
                break;

            case R.id.btn_no_consider:
                // Refusing sends no request here. It only logs the tap and shows a confirmation
                // dialog whose confirm button goes to NoConsiderConfirmListener.
                BehaviorLogger.logUserBehavior(2011, 0, false);
                CustomHintDialog dialog = new CustomHintDialog();
                dialog.setContent("确认放弃这个机会吗？");
                dialog.setConfirm(R.string.confirm, new NoConsiderConfirmListener(this));
                dialog.show(this);
                break;

            case R.id.btn_interview_confirm:
                // Unlike refusing, confirming sends the request at once, with no confirmation
                // dialog.
                BehaviorLogger.logUserBehavior(2008, 0, false);
                confirmInterview();
                break;
        }
    }

    /** 拒绝面试 */
    final void rejectInterview() {
        // The loading dialog is shown before the request, and RejectInterviewCallback receives the
        // CommonResponse. The publisher uid is read from contactPerson's tag, so that tag must
        // already be set.
        CommonUtils.showLoadingDialog(this);
        RequestParams params=new RequestParams();
        params.put("refId", extras.getInt("refId")+"");
        params.put("job", extras.getInt("job")+"");
        params.put("publisher", contactPerson.getTag(R.id.uid).toString());
        ApiClient.get("/user/job/rejectInterview.html", params, CommonResponse.class, new RejectInterviewCallback(this));
    }

    /**
     * 打开聊天界面
     */
    private void openChat() {
        // Chat opens are logged with 5 for confirmed and 6 for refused invitations; other statuses
        // log nothing.
        switch (status) {
            case 4:
                BehaviorLogger.logUserBehavior(3002, 5, true);
                break;
            case 6:
                BehaviorLogger.logUserBehavior(3002, 6, true);
                break;
        }
        Intent intent = new Intent(this, Chat.class);
        // REORDER_TO_FRONT brings an existing Chat activity forward instead of stacking another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The uid tag is parsed into an Integer, so a non-numeric tag throws NumberFormatException
        // before the chat opens.
        intent.putExtra("friendUid", Integer.valueOf(contactPerson.getTag(R.id.uid).toString()));
        intent.putExtra("nickname", contactPerson.getTag(R.id.nickname).toString());
        startActivity(intent);
    }

    /**
     * 确认面试
     */
    private void confirmInterview(){
        // Follows the same steps as rejectInterview, but the response is parsed into
        // JobInterviewConfirmResponse.
        CommonUtils.showLoadingDialog(this);
        RequestParams params=new RequestParams();
        params.put("refId",extras.getInt("refId")+"");
        params.put("job", extras.getInt("job")+"");
        params.put("publisher", contactPerson.getTag(R.id.uid).toString());
        ApiClient.get("/user/job/confirmInterview.html", params, JobInterviewConfirmResponse.class, new ConfirmInterviewCallback(this));
    }

    /** 请求数据 **/
    public void getData() {
        // Unlike reportInvitationSeen, which only uses isNew as a gate, this request sends isNew
        // to the server. The reply is parsed into InterviewInviteInfo.
        CommonUtils.showLoadingDialog(this);
        RequestParams params=new RequestParams();
        params.put("refId", extras.getInt("refId")+"");
        params.put("job", extras.getInt("job")+"");
        params.put("isNew", extras.getInt("isNew")+"");
        if (extras.containsKey("isFromAllTab")){
            params.put("isFromAllTab",extras.getInt("isFromAllTab")+"");
        }
        ApiClient.get(requestUrl, params, InterviewInviteInfo.class, new InviteInfoCallback(this));
    }
}
