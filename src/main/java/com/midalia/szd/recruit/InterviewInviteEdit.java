/*
 * Builds and sends an interview invitation for one applicant. The applicant JSON and the job
 * details come from the intent extras. initViews fills the screen and starts requestParams. A
 * later place pick overwrites the address and coordinates in it. submitInvite adds the date,
 * contact, phone and description, then posts the result. The default time is 09:00 on the day
 * after today, and the contact phone is prefilled from a preference key scoped to the current
 * user.
 */
package com.midalia.szd.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.PrefsUtil;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.model.ApplyUser;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.widget.TimePickerDialog;
import com.midalia.szd.common.widget.WorkPlaceSelect;
import com.midalia.szd.constants.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class InterviewInviteEdit extends BaseActivity {
    /**
     * Collects the request fields across initViews, onActivityResult and submitInvite, so
     * initViews must run before the other two touch it.
     */
    RequestParams requestParams;
    private ImageView headerImage;
    private TextView nameText;
    private TextView cityYearJobText;
    private TextView jobText;
    TextView timeText;
    private TextView placeText;
    private EditText contactEdit;
    private EditText phoneEdit;
    private EditText descEdit;
    TextView countText;
    int refId;
    Bundle applyExtras;
    /**
     * onCreate prefixes this with the current user's uid, so uid 42 gives
     * "42_interview_phone_default".
     */
    String phoneKey = "interview_phone_default";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruit_interview_invite_edit);
        // Must run before initViews, which reads the preference under this key.
        phoneKey = UserInfoHelper.getMyUserInfo().getUid() + "_" + phoneKey;
        applyExtras = getIntent().getExtras();
        initViews();
        bindListeners();
    }

    private void initViews() {
        View titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(InterviewInviteEdit.this, titleBar, R.drawable.icon_back, getString(R.string.interview_invite), 0, "", "");
        titleBar.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
        titleBar.findViewById(R.id.title_bar_back).setOnClickListener(new InviteEditBackListener(this));
        headerImage = (ImageView) findViewById(R.id.iv_user_header);
        nameText = (TextView) findViewById(R.id.tv_name);
        cityYearJobText = (TextView) findViewById(R.id.tv_city_year_job);
        jobText = (TextView) findViewById(R.id.tv_interview_job);
        timeText = (TextView) findViewById(R.id.tv_interview_time);
        placeText = (TextView) findViewById(R.id.tv_interview_place);
        contactEdit = (EditText) findViewById(R.id.et_contact_person);
        phoneEdit = (EditText) findViewById(R.id.et_contact_phone);
        descEdit = (EditText) findViewById(R.id.et_interview_describe);
        countText = (TextView) findViewById(R.id.tv_count);
        if (PrefsUtil.hasKey(this, phoneKey)) {
            phoneEdit.setText(PrefsUtil.getString(this, phoneKey));
        }
        requestParams = new RequestParams();
        Gson gson = new Gson();
        // A missing "applyUser" string makes Gson return null, so the applicant fields and the
        // refId, reqUid and interviewee params are skipped.
        ApplyUser apply = gson.fromJson(applyExtras.getString("applyUser"), ApplyUser.class);
        if (apply != null) {
            refId = apply.refId;
            ImageLoaderHelper.setImage(headerImage, CommonUtils.getIconImageFullUrl(apply.user.getHeaderIcon())
                    , R.drawable.default_portrait);
            nameText.setText(apply.user.getNickname());
            // Any value other than the male constant gets the girl icon.
            if (apply.user.getSex() == AppConstants.USER_SEX_MALE) {
                nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_boy), null);
            } else {
                nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_girl), null);
            }
            // Joins only the non-empty parts, for example "CityA | 3 years | Cook", or just
            // "CityA" when the work-year and job names are empty.
            StringBuilder sb = new StringBuilder();
            sb.append(apply.user.getLiveCityName());
            if (!TextUtils.isEmpty(apply.user.getWorkYearName())) {
                sb.append(" | ");
                sb.append(apply.user.getWorkYearName());
            }
            if (!TextUtils.isEmpty(apply.user.getJobName())) {
                sb.append(" | ");
                sb.append(apply.user.getJobName());
            }
            cityYearJobText.setText(sb.toString());
            requestParams.put("refId", refId+"");
            requestParams.put("reqUid", apply.user.getUid()+"");
            requestParams.put("interviewee", apply.user.getNickname());
        }
        // Missing extras turn into "0" for ints and "0.0" for doubles rather than failing.
        requestParams.put("job", applyExtras.getInt("job") + "");
        requestParams.put("address", applyExtras.getString("address"));
        requestParams.put("lat", String.valueOf(applyExtras.getDouble("lat")));
        requestParams.put("lng", String.valueOf(applyExtras.getDouble("lng")));
        requestParams.put("applyJobId", String.valueOf(applyExtras.getInt("applyJobId")));

        placeText.setText(applyExtras.getString("address"));
        String myName = UserInfoHelper.getMyUserInfo().getNickname();
        contactEdit.setText(myName);
        jobText.setText(applyExtras.getString("jobName"));

        // roll on DAY_OF_YEAR wraps within the same year and never changes the year. On December
        // 31 it would land on January 1 of the current year, so that day instead sets January 1 of
        // the next year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar cal = Calendar.getInstance();
        //该年份12月31日处理
        if (cal.get(Calendar.MONTH) == 11 && cal.get(Calendar.DATE) == 31) {
            cal.set(cal.get(Calendar.YEAR) + 1, 0, 1);
        } else {
            //非12.31处理
            cal.roll(Calendar.DAY_OF_YEAR, true);
        }

        // The hour and minute are set after the date step; the format has no seconds, so the
        // leftover seconds never show.
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 0);
        timeText.setText(sdf.format(cal.getTime()));
    }

    /**
     * 1007 matches the place-picker request in onClick. The picker returns "latitude" and
     * "longitude", which are re-sent as "lat" and "lng" to replace the values taken from the
     * launch extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            placeText.setText(b.getString("address"));
            requestParams.put("address", b.getString("address"));
            requestParams.put("lat", String.valueOf(b.getDouble("latitude")));
            requestParams.put("lng", String.valueOf(b.getDouble("longitude")));
        }
    }

    /**
     * Attached after initViews, so the prefilled contact and phone text does not reach these
     * watchers.
     */
    private void bindListeners() {
        descEdit.addTextChangedListener(new InviteDescribeWatcher(this));
        contactEdit.addTextChangedListener(new InviteContactWatcher(this));
        phoneEdit.addTextChangedListener(new InvitePhoneWatcher(this));
    }

    /**
     * The time dialog receives the currently shown time as its "time" argument. The place picker
     * is started with request code 1007. Send logs behavior code 2005 before validating, so the
     * event is logged even when validation then stops the send.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_interview_time:
                TimePickerDialog dialog = new TimePickerDialog();
                dialog.setOnCompleteListener(new InviteTimeCompleteListener(this));
                Bundle b = new Bundle();
                b.putString("time", timeText.getText().toString());
                dialog.setArguments(b);
                dialog.show(getSupportFragmentManager(), "time");
                break;
            case R.id.ll_interview_place:
                Intent pi = new Intent();
                pi.setClass(this, WorkPlaceSelect.class);
                startActivityForResult(pi, 1007);
                break;
            case R.id.btn_send:
                BehaviorLogger.logUserBehavior(2005
                        , 0, false);
                submitInvite();
                break;
        }
    }

    /**
     * Checks time, place, contact and phone in that order. The first empty, trimmed value shows a
     * toast and returns before the loading dialog or any request. The description is optional and
     * is sent as an empty string when blank. The phone number is handed to the callback along with
     * the activity.
     */
    private void submitInvite() {
        String time = timeText.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            ToastHelper.show(this, "请选择面试时间");
            return;
        }
        String place = placeText.getText().toString().trim();
        if (TextUtils.isEmpty(place)) {
            ToastHelper.show(this, "请选择面试地点");
            return;
        }
        String person = contactEdit.getText().toString().trim();
        if (TextUtils.isEmpty(person)) {
            ToastHelper.show(this, "请填写联系人");
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.show(this, "请填写联系电话");
            return;
        }
        requestParams.put("date", time);
        requestParams.put("contact", person);
        requestParams.put("phone", phone);
        String desc = descEdit.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            requestParams.put("desc", "");
        } else {
            requestParams.put("desc", desc);
        }
        CommonUtils.showLoadingDialog(this);
        ApiClient.post("/user/recruit/sendInvitation.html", requestParams, CommonResponse.class, new SendInvitationCallback(this, phone));
    }
}
