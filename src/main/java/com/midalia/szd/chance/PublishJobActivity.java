/*
 * Runs a form for publishing a job and posts it to the server. On creation it fills each field
 * from per-user saved preferences, choosing the company or personal key set by publishMode, and
 * falls back to the user's profile for the company, industry, city and address. Each row opens a
 * picker activity for a result. Every pick is written to the shared formData map, to its text view
 * and to preferences. On submit the form is validated, the reusable fields are saved and the
 * job-specific ones cleared, and then the request carries the token fetched at startup. initViews
 * must run before setListeners and before any preference access, because it adds the uid prefix to
 * the keys and looks up the views.
 */
package com.midalia.szd.chance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.PrefsUtil;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.common.widget.CommonDatasSelect;
import com.midalia.szd.common.widget.CompanySelect;
import com.midalia.szd.common.widget.IndustrySelect;
import com.midalia.szd.common.widget.JobSearch;
import com.midalia.szd.common.widget.ScanQrCodeActivity;
import com.midalia.szd.common.widget.WorkPlaceSelect;

import java.util.HashMap;
import java.util.Map;

/**
 * Clicks on every registered row and on the publish button go to this activity as the listener.
 * They are handled in onValidClick, an override from BaseActivity that switches on the view id.
 */
public class PublishJobActivity extends BaseActivity {

	private LinearLayout companyLayout;
	private LinearLayout industryLayout;
	private LinearLayout jobLayout;
	
	private LinearLayout salaryLayout;
	private LinearLayout cityLayout;
	private LinearLayout workPlaceLayout;
	private LinearLayout eduLayout;
	private LinearLayout workExperienceLayout;
	
	private TextView companyText;
	private TextView industryText;
	private TextView jobText;
	private TextView salaryText;
	private TextView cityText;
	private TextView workPlaceText;
	private TextView eduText;
	private TextView workExperienceText;
	private TextView tipsText;
	
	private FrameLayout publishOnPcLayout;
	Button publishButton;
	
	private EditText jobDescEdit;
	private EditText emailEdit;
	
	/**
	 * Holds the current selection as strings, using keys such as industryId, jobId, cityId,
	 * latitude and address. It stays null until the first value arrives, so every reader checks
	 * for null first. Numeric ids are kept as text and are only parsed when they are handed to a
	 * picker.
	 */
	private Map<String, String> formData;
	
	/**
	 * These two mode values choose which preference key set is read in initViews and written in
	 * submitPublish and onActivityResult.
	 */
	public static final int COMPANY = 0;
	public static final int PERSONAL = 1;
	
	/**
	 * The token starts empty and is sent unchanged as the "token" request parameter. If publish
	 * runs before anything assigns it, the empty string is what gets posted.
	 */
	public String token = "";
	
	/**
	 * Each of these holds a base preference name. initViews prefixes it once with the uid and an
	 * underscore, so user 42 reads and writes "42_publish_company". Running initViews a second
	 * time on the same instance would add the prefix again.
	 */
	private String publishCompanyKey = "publish_company";
	private String companyIdKey = "company_id";
	private String companyIndustryNameKey = "company_industry_name";
	private String companyIndustryIdKey = "company_industry_id";
	private String companyJobNameKey = "company_job_name";
	private String companyJobIdKey = "company_job_id";
	private String companyFunctionIdKey = "company_function_id";
	private String companySalaryNameKey = "company_salary_name";
	private String companySalaryIdKey = "company_salary_id";
	private String companyEduNameKey = "company_edu_name";
	private String companyEduIdKey = "company_edu_id";
	private String companyWorkYearNameKey = "company_work_year_name";
	private String companyWorkYearIdKey = "company_work_year_id";
	private String companyProvinceNameKey = "company_province_name";
	private String companyProvinceIdKey = "company_province_id";
	private String companyCityNameKey = "company_city_name";
	private String companyCityIdKey = "company_city_id";
	private String companyPlaceNameKey = "company_place_name";
	private String companyPlaceLatKey = "company_place_lat";
	private String companyPlaceLngKey = "company_place_lng";
	String companyJobDescKey = "company_job_desc";
	String companyReceiverEmailKey = "company_receiver_email";
	
	/**
	 * The personal set has no company id, company name or receiver email keys, so in PERSONAL mode
	 * those fields are never restored from or saved to preferences.
	 */
	private String personalIndustryNameKey = "personal_industry_name";
	private String personalIndustryIdKey = "personal_industry_id";
	private String personalJobNameKey = "personal_job_name";
	private String personalJobIdKey = "personal_job_id";
	private String personalFunctionIdKey = "personal_function_id";
	private String personalSalaryNameKey = "personal_salary_name";
	private String personalSalaryIdKey = "personal_salary_id";
	private String personalEduNameKey = "personal_edu_name";
	private String personalEduIdKey = "personal_edu_id";
	private String personalWorkYearNameKey = "personal_work_year_name";
	private String personalWorkYearIdKey = "personal_work_year_id";
	private String personalProvinceNameKey = "personal_province_name";
	private String personalProvinceIdKey = "personal_province_id";
	private String personalCityNameKey = "personal_city_name";
	private String personalCityIdKey = "personal_city_id";
	private String personalPlaceNameKey = "personal_place_name";
	private String personalPlaceLatKey = "personal_place_lat";
	private String personalPlaceLngKey = "personal_place_lng";
	String personalJobDescKey = "personal_job_desc";
	
	/**
	 * Defaults to COMPANY. It is read when restoring drafts, when saving picker results and when
	 * submitting, so every place uses the same key set.
	 */
	int publishMode = COMPANY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews, because initViews looks up views with
		// findViewById and writes restored values into them.
		setContentView(R.layout.publish_job_activity);
		initViews();
		// Listeners are attached after initViews, because setListeners uses the view fields that
		// initViews assigns.
		setListeners();
		
		// The token request is asynchronous, so the form is usable before it answers.
		loadToken();
	}
	
	private void loadToken() {
		// Sends a GET with no parameters, parses the reply as TokenResponse and hands it to a
		// TokenCallback that holds this activity.
		ApiClient.get("/common/getToken.html", null, TokenResponse.class, new TokenCallback(this));
	}
	
	/**
	 * Adds a token string to the fields of CommonResponse, so the token endpoint's reply can be
	 * deserialized into it.
	 */
	class TokenResponse extends CommonResponse {
		public String token;
	}
	
	private void initViews() {
		// The uid is read once and used as the prefix for every preference key below, which keeps
		// each user's drafts separate.
		int uid = UserInfoHelper.getMyUserInfo().getUid();
		publishCompanyKey = uid + "_" + publishCompanyKey;
		companyIdKey = uid + "_" + companyIdKey;
		companyIndustryNameKey = uid + "_" + companyIndustryNameKey;
		companyIndustryIdKey = uid + "_" + companyIndustryIdKey;
		companyJobNameKey = uid + "_" + companyJobNameKey;
		companyJobIdKey = uid + "_" + companyJobIdKey;
		companyFunctionIdKey = uid + "_" + companyFunctionIdKey;
		companySalaryNameKey = uid + "_" + companySalaryNameKey;
		companySalaryIdKey = uid + "_" + companySalaryIdKey;
		companyEduNameKey = uid + "_" + companyEduNameKey;
		companyEduIdKey = uid + "_" + companyEduIdKey;
		companyWorkYearNameKey = uid + "_" + companyWorkYearNameKey;
		companyWorkYearIdKey = uid + "_" + companyWorkYearIdKey;
		companyProvinceNameKey = uid + "_" + companyProvinceNameKey;
		companyProvinceIdKey = uid + "_" + companyProvinceIdKey;
		companyCityNameKey = uid + "_" + companyCityNameKey;
		companyCityIdKey = uid + "_" + companyCityIdKey;
		companyPlaceNameKey = uid + "_" + companyPlaceNameKey;
		companyPlaceLatKey = uid + "_" + companyPlaceLatKey;
		companyPlaceLngKey = uid + "_" + companyPlaceLngKey;
		companyJobDescKey = uid + "_" + companyJobDescKey;
		companyReceiverEmailKey = uid + "_" + companyReceiverEmailKey;
		
		personalIndustryNameKey = uid + "_" + personalIndustryNameKey;
		personalIndustryIdKey = uid + "_" + personalIndustryIdKey;
		personalJobNameKey = uid + "_" + personalJobNameKey;
		personalJobIdKey = uid + "_" + personalJobIdKey;
		personalFunctionIdKey = uid + "_" + personalFunctionIdKey;
		personalSalaryNameKey = uid + "_" + personalSalaryNameKey;
		personalSalaryIdKey = uid + "_" + personalSalaryIdKey;
		personalEduNameKey = uid + "_" + personalEduNameKey;
		personalEduIdKey = uid + "_" + personalEduIdKey;
		personalWorkYearNameKey = uid + "_" + personalWorkYearNameKey;
		personalWorkYearIdKey = uid + "_" + personalWorkYearIdKey;
		personalProvinceNameKey = uid + "_" + personalProvinceNameKey;
		personalProvinceIdKey = uid + "_" + personalProvinceIdKey;
		personalCityNameKey = uid + "_" + personalCityNameKey;
		personalCityIdKey = uid + "_" + personalCityIdKey;
		personalPlaceNameKey = uid + "_" + personalPlaceNameKey;
		personalPlaceLatKey = uid + "_" + personalPlaceLatKey;
		personalPlaceLngKey = uid + "_" + personalPlaceLngKey;
		personalJobDescKey = uid + "_" + personalJobDescKey;
		
		View titleBar = findViewById(R.id.title_bar);
		// Sets up the title bar with a back icon and the page title. The back view then gets a
		// pressed-state background and its own handler.
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "发布职位", 0);
		titleBar.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
		titleBar.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
		
		publishOnPcLayout = (FrameLayout) findViewById(R.id.fl_publish_job_on_pc);
		companyLayout = (LinearLayout) findViewById(R.id.ll_company);
		companyText = (TextView) findViewById(R.id.tv_company);
		industryLayout = (LinearLayout) findViewById(R.id.ll_industry);
		industryText = (TextView) findViewById(R.id.tv_industry);
		jobLayout = (LinearLayout) findViewById(R.id.ll_job);
		jobText = (TextView) findViewById(R.id.tv_job);
		
		salaryLayout = (LinearLayout) findViewById(R.id.ll_salary);
		salaryText = (TextView) findViewById(R.id.tv_salary);
		cityLayout = (LinearLayout) findViewById(R.id.ll_city);
		cityText = (TextView) findViewById(R.id.tv_city);
		workPlaceLayout = (LinearLayout) findViewById(R.id.ll_work_place);
		workPlaceText = (TextView) findViewById(R.id.tv_work_place);
		eduLayout = (LinearLayout) findViewById(R.id.ll_edu);
		eduText = (TextView) findViewById(R.id.tv_edu);
		workExperienceLayout = (LinearLayout) findViewById(R.id.ll_work_experience);
		workExperienceText = (TextView) findViewById(R.id.tv_work_experience);
		
		publishButton = (Button) findViewById(R.id.btn_publish);
		emailEdit = (EditText) findViewById(R.id.et_email);
		jobDescEdit = (EditText) findViewById(R.id.et_job_describe);
		tipsText = (TextView) findViewById(R.id.tv_tips);
		
		SpannableString spanableInfo = new SpannableString(getString(R.string.publish_job_tips));
		// Underlines and attaches a TipsClickSpan to the last three characters of the tips string.
		// The string must be at least three characters long, because a negative span start makes
		// setSpan throw.
		spanableInfo.setSpan(new UnderlineSpan(), spanableInfo.length()-3, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new TipsClickSpan(this), spanableInfo.length()-3, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 		tipsText.setText(spanableInfo);
 		// LinkMovementMethod makes the TextView pass touches to clickable spans. Without it the
 		// span would be drawn but taps would do nothing.
 		tipsText.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Restores a saved draft one field at a time. A group is loaded only when its id key
		// exists, and the companion name keys are read without their own existence check. For
		// example, a stored personal job id also pulls the function id and job name, and shows the
		// job name.
		if(this.publishMode == PERSONAL) {
			if(PrefsUtil.hasKey(this, personalIndustryIdKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("industryId", PrefsUtil.getString(this, personalIndustryIdKey));
				formData.put("industryName", PrefsUtil.getString(this, personalIndustryNameKey));
				industryText.setText(formData.get("industryName"));
			}
			if(PrefsUtil.hasKey(this, personalJobIdKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("functionId", PrefsUtil.getString(this, personalFunctionIdKey));
				formData.put("jobId", PrefsUtil.getString(this, personalJobIdKey));
				formData.put("jobName", PrefsUtil.getString(this, personalJobNameKey));
				jobText.setText(formData.get("jobName"));
			}
			if(PrefsUtil.hasKey(this, personalSalaryIdKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("salaryId", PrefsUtil.getString(this, personalSalaryIdKey));
				formData.put("salaryName", PrefsUtil.getString(this, personalSalaryNameKey));
				salaryText.setText(formData.get("salaryName"));
			}
			if(PrefsUtil.hasKey(this, personalEduIdKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("educationId", PrefsUtil.getString(this, personalEduIdKey));
				formData.put("educationName", PrefsUtil.getString(this, personalEduNameKey));
				eduText.setText(formData.get("educationName"));
			}
			if(PrefsUtil.hasKey(this, personalWorkYearIdKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("workYearId", PrefsUtil.getString(this, personalWorkYearIdKey));
				formData.put("workYearName", PrefsUtil.getString(this, personalWorkYearNameKey));
				workExperienceText.setText(formData.get("workYearName"));
			}
			// For the city, the province id and name are loaded along with the city id, and the
			// text view shows "province city" joined by a space.
			if(PrefsUtil.hasKey(this, personalCityIdKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("cityId", PrefsUtil.getString(this, personalCityIdKey));
				formData.put("provinceId", PrefsUtil.getString(this, personalProvinceIdKey));
				formData.put("provinceName", PrefsUtil.getString(this, personalProvinceNameKey));
				formData.put("cityName", PrefsUtil.getString(this, personalCityNameKey));
				cityText.setText(formData.get("provinceName") + " " + formData.get("cityName"));
			}
			// The work place is keyed on the latitude entry. Longitude and address are read with
			// it, so they are assumed to have been saved together.
			if(PrefsUtil.hasKey(this, personalPlaceLatKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("latitude", PrefsUtil.getString(this, personalPlaceLatKey));
				formData.put("longitude", PrefsUtil.getString(this, personalPlaceLngKey));
				formData.put("address", PrefsUtil.getString(this, personalPlaceNameKey));
				workPlaceText.setText(formData.get("address"));
			}
			
			if(PrefsUtil.hasKey(this, personalJobDescKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("jobDesc", PrefsUtil.getString(this, personalJobDescKey));
				jobDescEdit.setText(formData.get("jobDesc"));
			}
		} else {
			// The company branch restores the same groups as the personal one, plus the company id
			// and name and the receiver email, which have no personal keys.
			if(PrefsUtil.hasKey(this, companyIndustryIdKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("industryId", PrefsUtil.getString(this, companyIndustryIdKey));
				formData.put("industryName", PrefsUtil.getString(this, companyIndustryNameKey));
				industryText.setText(formData.get("industryName"));
			}
			if(PrefsUtil.hasKey(this, companyIdKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("companyId", PrefsUtil.getString(this, companyIdKey));
				formData.put("companyName", PrefsUtil.getString(this, publishCompanyKey));
				companyText.setText(formData.get("companyName"));
			}
			if(PrefsUtil.hasKey(this, companyJobIdKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("functionId", PrefsUtil.getString(this, companyFunctionIdKey));
				formData.put("jobId", PrefsUtil.getString(this, companyJobIdKey));
				formData.put("jobName", PrefsUtil.getString(this, companyJobNameKey));
				jobText.setText(formData.get("jobName"));
			}
			if(PrefsUtil.hasKey(this, companySalaryIdKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("salaryId", PrefsUtil.getString(this, companySalaryIdKey));
				formData.put("salaryName", PrefsUtil.getString(this, companySalaryNameKey));
				salaryText.setText(formData.get("salaryName"));
			}
			if(PrefsUtil.hasKey(this, companyEduIdKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("educationId", PrefsUtil.getString(this, companyEduIdKey));
				formData.put("educationName", PrefsUtil.getString(this, companyEduNameKey));
				eduText.setText(formData.get("educationName"));
			}
			if(PrefsUtil.hasKey(this, companyWorkYearIdKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("workYearId", PrefsUtil.getString(this, companyWorkYearIdKey));
				formData.put("workYearName", PrefsUtil.getString(this, companyWorkYearNameKey));
				workExperienceText.setText(formData.get("workYearName"));
			}
			if(PrefsUtil.hasKey(this, companyCityIdKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("cityId", PrefsUtil.getString(this, companyCityIdKey));
				formData.put("provinceId", PrefsUtil.getString(this, companyProvinceIdKey));
				formData.put("provinceName", PrefsUtil.getString(this, companyProvinceNameKey));
				formData.put("cityName", PrefsUtil.getString(this, companyCityNameKey));
				cityText.setText(formData.get("provinceName") + " " + formData.get("cityName"));
			}
			if(PrefsUtil.hasKey(this, companyPlaceLatKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("latitude", PrefsUtil.getString(this, companyPlaceLatKey));
				formData.put("longitude", PrefsUtil.getString(this, companyPlaceLngKey));
				formData.put("address", PrefsUtil.getString(this, companyPlaceNameKey));
				workPlaceText.setText(formData.get("address"));
			}
			if(PrefsUtil.hasKey(this, companyReceiverEmailKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("jobEmail", PrefsUtil.getString(this, companyReceiverEmailKey));
				emailEdit.setText(formData.get("jobEmail"));
			}
			if(PrefsUtil.hasKey(this, companyJobDescKey)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("jobDesc", PrefsUtil.getString(this, companyJobDescKey));
				jobDescEdit.setText(formData.get("jobDesc"));
			}
		}
		
		// 采用用户默认公司信息进行初始化
		if(formData == null || !formData.containsKey("companyId")) {
			// The profile company is used only when no companyId came from preferences and the
			// profile name is non-empty. The id is the profile's company value converted to text.
			String company = UserInfoHelper.getMyUserInfo().getCompanyName();
			if(!TextUtils.isEmpty(company)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("companyName", company);
				formData.put("companyId", String.valueOf(UserInfoHelper.getMyUserInfo().getCompany()));
				companyText.setText(company);
			}
		}
		// 采用用户默认行业信息进行初始化
		if(formData == null || !formData.containsKey("industryId")) {
			// The profile industry is used the same way, only when no industryId is present yet. A
			// profile id that converts to "0" still fills the field, but submitPublish rejects it
			// later.
			String industryName = UserInfoHelper.getMyUserInfo().getIndustryName();
			if(!TextUtils.isEmpty(industryName)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("industryName", industryName);
				formData.put("industryId", String.valueOf(UserInfoHelper.getMyUserInfo().getIndustry()));
				industryText.setText(industryName);
			}
		}
		// 采用用户默认工作城市信息进行初始化
		if(formData == null || !formData.containsKey("provinceId")) {
			// The check is on provinceId, yet the city id and name are filled together with the
			// province, so the displayed "province city" text always comes from one source.
			String provinceName = UserInfoHelper.getMyUserInfo().getLiveProvinceName();
			if(!TextUtils.isEmpty(provinceName)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("provinceName", provinceName);
				formData.put("provinceId", String.valueOf(UserInfoHelper.getMyUserInfo().getLiveProvince()));
				formData.put("cityName", UserInfoHelper.getMyUserInfo().getLiveCityName());
				formData.put("cityId", String.valueOf(UserInfoHelper.getMyUserInfo().getLiveCity()));
				cityText.setText(provinceName + " " + UserInfoHelper.getMyUserInfo().getLiveCityName());
			}
		}
		// 采用用户默认公司地址信息进行初始化
		if(formData == null || !formData.containsKey("address")) {
			// The profile address is copied with its latitude and longitude converted to text, so
			// the work-place picker can parse them back with Double.valueOf.
			String address = UserInfoHelper.getMyUserInfo().getAddress();
			if(!TextUtils.isEmpty(address)) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("latitude", String.valueOf(UserInfoHelper.getMyUserInfo().getLat()));
				formData.put("longitude", String.valueOf(UserInfoHelper.getMyUserInfo().getLng()));
				formData.put("address", address);
				workPlaceText.setText(address);
			}
		}
	}
	
	
	/**
	 * Hides the soft keyboard before finishing, so it does not stay on screen over the previous
	 * activity.
	 */
	private void onBackClick(View v) {
		CommonUtils.hideKeyboard(PublishJobActivity.this);
		finish();
	}
	
	/**
	 * All selectable rows and the publish button share this activity as their click listener. The
	 * two text watchers get the activity passed in, for changes to the description and the email.
	 */
	private void setListeners() {
		publishOnPcLayout.setOnClickListener(this);
		
		companyLayout.setOnClickListener(this);
		industryLayout.setOnClickListener(this);
		jobLayout.setOnClickListener(this);
		
		salaryLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		workPlaceLayout.setOnClickListener(this);
		eduLayout.setOnClickListener(this);
		workExperienceLayout.setOnClickListener(this);
		
		publishButton.setOnClickListener(this);
		
		
		jobDescEdit.addTextChangedListener(new JobDescWatcher(this));
		emailEdit.addTextChangedListener(new EmailWatcher(this));
	}
	
	@Override  
	public void onValidClick(View v) {
		// Each row starts a picker with its current selection in the extras, so the picker can
		// show it. Every request code used here, 1001 to 1004 and 1006 to 1009, is matched by a
		// branch in onActivityResult.
		switch (v.getId()) {
		case R.id.fl_publish_job_on_pc:
			// Opens the QR-code scan screen and marks the source as job publishing. Nothing comes
			// back from it, so no request code is used.
			Intent intent = new Intent(this, ScanQrCodeActivity.class);
			//标志发布位置是那个地方
			intent.putExtra("sourceType",ScanQrCodeActivity.SOURCE_TYPE_PUBLISH_JOB);
			startActivity(intent);
			break;
		case R.id.ll_company:
			intent = new Intent();
			// The companyId may be empty, which is sent as 0. Any other value goes through
			// Integer.valueOf, so it must be numeric.
			if(formData != null && formData.containsKey("companyId")) {
				Bundle b = new Bundle();
				b.putString("companyName", formData.get("companyName"));
				if(!TextUtils.isEmpty(formData.get("companyId"))) {
					b.putInt("companyId", Integer.valueOf(formData.get("companyId")));
				} else {
					b.putInt("companyId", 0);
				}
				intent.putExtras(b);
			}
			intent.setClass(this, CompanySelect.class);
			jobDescEdit.clearFocus();
			startActivityForResult(intent, 1001);
			break;
		case R.id.ll_industry:
			intent = new Intent();
			if(formData != null && formData.containsKey("industryId")) {
				Bundle b = new Bundle();
				b.putString("industryId", formData.get("industryId"));
				intent.putExtras(b);
			}
			intent.setClass(this, IndustrySelect.class);
			jobDescEdit.clearFocus();
			startActivityForResult(intent, 1002);
			break;
		case R.id.ll_job:
			intent = new Intent();
			// Unlike the other rows, this bundle is always sent, and it always carries type
			// "custom". The job name is taken from the visible text, not from formData.
			Bundle b = new Bundle();
			if(formData != null && formData.containsKey("jobId")) {
				b.putString("jobName", jobText.getText().toString());
				b.putString("jobId", formData.get("jobId"));
				b.putString("functionId", formData.get("functionId"));
				
			}
			b.putString("type", "custom");
			intent.putExtras(b);
			intent.setClass(this, JobSearch.class);
			startActivityForResult(intent, 1003);
			break;
			
		
		case R.id.ll_salary:
			intent = new Intent();
			if(formData != null && formData.containsKey("salaryId")) {
				Bundle bundle = new Bundle();
				// The stored salaryId is parsed as an int, so it must be numeric text, such as the
				// String.valueOf(int) written when the result comes back.
				bundle.putInt("id", Integer.valueOf(formData.get("salaryId")));
				intent.putExtras(bundle);
			}
			// CommonDatasSelect serves three lists. Salary sends no flag, education sends
			// "education_filter" and work years send "work_years_filter". Their results return
			// under 1004, 1008 and 1009.
			intent.setClass(this, CommonDatasSelect.class);
			startActivityForResult(intent, 1004);
			break;
		case R.id.ll_city:
			intent = new Intent();
			intent.setClass(this, CitySelect.class);
			// Passes the province id, province name and city id of the current choice. The city
			// name is not passed.
			if(formData != null && formData.containsKey("cityId")) {
				Bundle bundle = new Bundle();
				bundle.putString("provinceId", formData.get("provinceId"));
				bundle.putString("cityId", formData.get("cityId"));
				bundle.putString("province", formData.get("provinceName"));
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, 1006);
			break;
		case R.id.ll_work_place:
			intent = new Intent();
			intent.setClass(this, WorkPlaceSelect.class);
			if(formData != null && formData.containsKey("latitude")) {
				Bundle bundle = new Bundle();
				// The latitude and longitude are parsed back from the text made by
				// String.valueOf(double), so a value such as "22.54" round-trips unchanged.
				bundle.putDouble("latitude", Double.valueOf(formData.get("latitude")));
				bundle.putDouble("longitude", Double.valueOf(formData.get("longitude")));
				bundle.putString("address", formData.get("address"));
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, 1007);
			break;
		case R.id.ll_edu:
			intent = new Intent();
			intent.setClass(this, CommonDatasSelect.class);
			Bundle eduBundle = new Bundle();
			eduBundle.putString("flag", "education_filter");
			if(formData != null && formData.containsKey("educationId")) {
				// The education id stored as text from a picker int is parsed back to an int for
				// the picker.
				eduBundle.putInt("id", Integer.valueOf(formData.get("educationId")));
			}
			intent.putExtras(eduBundle);
			startActivityForResult(intent, 1008);
			break;
		case R.id.ll_work_experience:
			intent = new Intent();
			intent.setClass(this, CommonDatasSelect.class);
			Bundle workBundle = new Bundle();
			workBundle.putString("flag", "work_years_filter");
			if(formData != null && formData.containsKey("workYearId")) {
				workBundle.putInt("id", Integer.valueOf(formData.get("workYearId")));
			}
			intent.putExtras(workBundle);
			startActivityForResult(intent, 1009);
			break;
		case R.id.btn_publish:
			submitPublish();
			break;
		default:
			break;
		}
	}
	
	
	private void submitPublish() {
		// A fast repeat tap returns at once, before any validation or request.
		if(CommonUtils.isFastClick()) {
			return;
		}
		String companyName = null;
		// Only COMPANY mode requires a company name. In PERSONAL mode companyName stays null and
		// is not sent.
		if(publishMode == COMPANY) {
			companyName = companyText.getText().toString().trim();
			if(TextUtils.isEmpty(companyName)) {
				Toast.makeText(PublishJobActivity.this, "请输入或选择公司名字", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The checks run in a fixed order. The first one that fails shows a toast and returns.
		// Most of them look only at the displayed text, not at formData.
		if(TextUtils.isEmpty(industryText.getText().toString().trim())) {
			Toast.makeText(PublishJobActivity.this, "请选择行业", Toast.LENGTH_SHORT).show();
			return;
		}
		// Industry is checked against formData as well as the screen. A missing id, or the id "0",
		// is rejected even when a name is shown.
		if(formData == null || !formData.containsKey("industryId") || formData.get("industryId").equals("0")) {
			Toast.makeText(PublishJobActivity.this, "行业信息有误，请重新选择行业", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(jobText.getText().toString().trim())) {
			Toast.makeText(PublishJobActivity.this, "请选择职能/职位", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(salaryText.getText().toString().trim())) {
			Toast.makeText(PublishJobActivity.this, "请选择薪资范围", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(cityText.getText().toString().trim())) {
			Toast.makeText(PublishJobActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
			return;
		}
		String workPlace = workPlaceText.getText().toString().trim();
		if(TextUtils.isEmpty(workPlace)) {
			Toast.makeText(PublishJobActivity.this, "请选择或输入工作地点", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(eduText.getText().toString().trim())) {
			Toast.makeText(PublishJobActivity.this, "请选择学历要求", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(workExperienceText.getText().toString().trim())) {
			Toast.makeText(PublishJobActivity.this, "请选择工作经验", Toast.LENGTH_SHORT).show();
			return;
		}
		String email = emailEdit.getText().toString().trim();
		if(TextUtils.isEmpty(email)) {
			Toast.makeText(PublishJobActivity.this, "请输入邮箱", Toast.LENGTH_SHORT).show();
			return;
		}
		// The email must first be non-empty and then pass the CommonUtils format check, and each
		// failure has its own message.
		if(!CommonUtils.isEmail(email)) {
			Toast.makeText(PublishJobActivity.this, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
			return;
		}
		String desc = jobDescEdit.getText().toString().trim();
		if(TextUtils.isEmpty(desc)) {
			Toast.makeText(PublishJobActivity.this, "请输入职位描述", Toast.LENGTH_SHORT).show();
			return;
		}
		// The loading dialog is shown only after every check has passed, so a validation toast
		// never appears behind it.
		CommonUtils.showLoadingDialog(this);
		RequestParams params = new RequestParams();
		// Every request sends publishType "1", whatever the mode.
		params.put("publishType", "1");
		if(publishMode == COMPANY) {
			// The log call differs by mode only in its second argument: 2 here and 1 in the
			// personal branch.
			BehaviorLogger.logUserBehavior(1002, 2, false);

			params.put("company", formData.get("companyId"));
			params.put("companyName", companyName);
			// Saves the fields that carry over to the next post: company, industry, city, work
			// place and email. The job-specific draft keys below are then removed, so the next
			// form opens with the same employer and location but with blank job, salary,
			// education, experience and description.
			PrefsUtil.setString(PublishJobActivity.this, publishCompanyKey, companyName);
			PrefsUtil.setString(PublishJobActivity.this, companyIdKey, formData.get("companyId"));
			PrefsUtil.setString(PublishJobActivity.this, companyIndustryIdKey, formData.get("industryId"));
			PrefsUtil.setString(PublishJobActivity.this, companyIndustryNameKey, formData.get("industryName"));
			PrefsUtil.setString(PublishJobActivity.this, companyProvinceNameKey, formData.get("provinceName"));
			PrefsUtil.setString(PublishJobActivity.this, companyProvinceIdKey, formData.get("provinceId"));
			PrefsUtil.setString(PublishJobActivity.this, companyCityIdKey, formData.get("cityId"));
			PrefsUtil.setString(PublishJobActivity.this, companyCityNameKey, formData.get("cityName"));
			// The saved place name is the trimmed visible text, not formData's address, so what is
			// stored always matches the screen.
			PrefsUtil.setString(PublishJobActivity.this, companyPlaceNameKey, workPlace);
			PrefsUtil.setString(PublishJobActivity.this, companyPlaceLatKey, formData.get("latitude"));
			PrefsUtil.setString(PublishJobActivity.this, companyPlaceLngKey, formData.get("longitude"));
			PrefsUtil.setString(PublishJobActivity.this, companyReceiverEmailKey, email);
			
			PrefsUtil.remove(PublishJobActivity.this, companyJobIdKey);
			PrefsUtil.remove(PublishJobActivity.this, companyJobNameKey);
			PrefsUtil.remove(PublishJobActivity.this, companyFunctionIdKey);
			PrefsUtil.remove(PublishJobActivity.this, companySalaryIdKey);
			PrefsUtil.remove(PublishJobActivity.this, companySalaryNameKey);
			PrefsUtil.remove(PublishJobActivity.this, companyEduIdKey);
			PrefsUtil.remove(PublishJobActivity.this, companyEduNameKey);
			PrefsUtil.remove(PublishJobActivity.this, companyWorkYearIdKey);
			PrefsUtil.remove(PublishJobActivity.this, companyWorkYearNameKey);
			PrefsUtil.remove(PublishJobActivity.this, companyJobDescKey);
		} else if(publishMode == PERSONAL) {
			BehaviorLogger.logUserBehavior(1002, 1, false);

			// A personal post sends company "0" and an empty company name. The personal key set
			// has no email entry, so the email is not saved for the next time.
			params.put("company", "0");
			params.put("companyName", "");
			PrefsUtil.setString(PublishJobActivity.this, personalIndustryIdKey, formData.get("industryId"));
			PrefsUtil.setString(PublishJobActivity.this, personalIndustryNameKey, formData.get("industryName"));
			PrefsUtil.setString(PublishJobActivity.this, personalProvinceNameKey, formData.get("provinceName"));
			PrefsUtil.setString(PublishJobActivity.this, personalProvinceIdKey, formData.get("provinceId"));
			PrefsUtil.setString(PublishJobActivity.this, personalCityIdKey, formData.get("cityId"));
			PrefsUtil.setString(PublishJobActivity.this, personalCityNameKey, formData.get("cityName"));
			PrefsUtil.setString(PublishJobActivity.this, personalPlaceNameKey, workPlace);
			PrefsUtil.setString(PublishJobActivity.this, personalPlaceLatKey, formData.get("latitude"));
			PrefsUtil.setString(PublishJobActivity.this, personalPlaceLngKey, formData.get("longitude"));
			
			PrefsUtil.remove(PublishJobActivity.this, personalJobIdKey);
			PrefsUtil.remove(PublishJobActivity.this, personalJobNameKey);
			PrefsUtil.remove(PublishJobActivity.this, personalFunctionIdKey);
			PrefsUtil.remove(PublishJobActivity.this, personalSalaryIdKey);
			PrefsUtil.remove(PublishJobActivity.this, personalSalaryNameKey);
			PrefsUtil.remove(PublishJobActivity.this, personalEduIdKey);
			PrefsUtil.remove(PublishJobActivity.this, personalEduNameKey);
			PrefsUtil.remove(PublishJobActivity.this, personalWorkYearIdKey);
			PrefsUtil.remove(PublishJobActivity.this, personalWorkYearNameKey);
			PrefsUtil.remove(PublishJobActivity.this, personalJobDescKey);
		}

		// Maps formData keys to server parameter names. For example, jobId is sent as jobtitle,
		// functionId as function and workYearId as workYear.
		params.put("salary", formData.get("salaryId"));
		params.put("jobDesc", desc);
		params.put("jobEmail", email);
		params.put("province", formData.get("provinceId"));
		params.put("city", formData.get("cityId"));
		params.put("address", workPlace);
		params.put("lng", formData.get("longitude"));
		params.put("lat", formData.get("latitude"));
		params.put("industry", formData.get("industryId"));
		params.put("function", formData.get("functionId"));
		params.put("jobtitle", formData.get("jobId"));
		params.put("education", formData.get("educationId"));
		params.put("workYear", formData.get("workYearId"));
		params.put("jobTitleName", formData.get("jobName"));
		
		// Sends whatever token holds when the submit runs, which is "" if nothing has set it yet.
		params.put("token", token);
		
		// Detaching the listener stops further taps on the publish button from reaching
		// onValidClick once the request has been sent.
		publishButton.setOnClickListener(null);
		// Posts the parameters and parses the reply as ChanceJobListResponse, handled by a
		// PublishCallback that holds this activity.
		ApiClient.post("/job/publish.html", params, ChanceJobListResponse.class, new PublishCallback(this));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies each formData group to the bundle under the same key names, and only when its id
		// key is present. jobDesc and jobEmail are not copied here.
		if(formData != null) {
			if(formData.containsKey("companyId")) {
				outState.putString("companyId", formData.get("companyId"));
				outState.putString("companyName", formData.get("companyName"));
			}
			if(formData.containsKey("industryId")) {
				outState.putString("industryId", formData.get("industryId"));
				outState.putString("industryName", formData.get("industryName"));
			}
			if(formData.containsKey("jobId")) {
				outState.putString("jobId", formData.get("jobId"));
				outState.putString("functionId", formData.get("functionId"));
				outState.putString("jobName", formData.get("jobName"));
			}
			if(formData.containsKey("salaryId")) {
				outState.putString("salaryId", formData.get("salaryId"));
				outState.putString("salaryName", formData.get("salaryName"));
			}
			if(formData.containsKey("cityId")) {
				outState.putString("cityId", formData.get("cityId"));
				outState.putString("cityName", formData.get("cityName"));
				outState.putString("provinceId", formData.get("provinceId"));
				outState.putString("provinceName", formData.get("provinceName"));
			}
			if(formData.containsKey("latitude")) {
				outState.putString("latitude", formData.get("latitude"));
				outState.putString("longitude", formData.get("longitude"));
				outState.putString("address", formData.get("address"));
			}
			if(formData.containsKey("educationId")) {
				outState.putString("educationId", formData.get("educationId"));
				outState.putString("educationName", formData.get("educationName"));
			}
			if(formData.containsKey("workYearId")) {
				outState.putString("workYearId", formData.get("workYearId"));
				outState.putString("workYearName", formData.get("workYearName"));
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Android calls this after onStart, which comes after onCreate, so values from the bundle
		// replace the draft or profile values that initViews loaded. Groups missing from the
		// bundle keep what initViews set.
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null) {
			if(savedInstanceState.containsKey("companyId")) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("companyId", savedInstanceState.getString("companyId"));
				formData.put("companyName", savedInstanceState.getString("companyName"));
				companyText.setText(savedInstanceState.getString("companyName"));
			}
			if(savedInstanceState.containsKey("industryId")) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("industryId", savedInstanceState.getString("industryId"));
				formData.put("industryName", savedInstanceState.getString("industryName"));
				industryText.setText(savedInstanceState.getString("industryName"));
			}
			if(savedInstanceState.containsKey("jobId")) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("jobId", savedInstanceState.getString("jobId"));
				formData.put("functionId", savedInstanceState.getString("functionId"));
				formData.put("jobName", savedInstanceState.getString("jobName"));
				jobText.setText(savedInstanceState.getString("jobName"));
			}			
			if(savedInstanceState.containsKey("cityId")) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("cityId", savedInstanceState.getString("cityId"));
				formData.put("provinceId", savedInstanceState.getString("provinceId"));
				formData.put("provinceName", savedInstanceState.getString("provinceName"));
				formData.put("cityName", savedInstanceState.getString("cityName"));
				// The city text is rebuilt in the same "province city" format used by initViews
				// and the picker result.
				cityText.setText(savedInstanceState.getString("provinceName") + " " + savedInstanceState.getString("cityName"));
				
			}			
			if(savedInstanceState.containsKey("salaryId")) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("salaryId", savedInstanceState.getString("salaryId"));
				formData.put("salaryName", savedInstanceState.getString("salaryName"));
				salaryText.setText(savedInstanceState.getString("salaryName"));
			}
			if(savedInstanceState.containsKey("latitude")) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("latitude", savedInstanceState.getString("latitude"));
				formData.put("longitude", savedInstanceState.getString("longitude"));
				formData.put("address", savedInstanceState.getString("address"));
				workPlaceText.setText(savedInstanceState.getString("address"));
			}			
			if(savedInstanceState.containsKey("salaryId")) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("salaryId", savedInstanceState.getString("salaryId"));
				formData.put("salaryName", savedInstanceState.getString("salaryName"));
				salaryText.setText(savedInstanceState.getString("salaryName"));
			}
			if(savedInstanceState.containsKey("educationId")) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("educationId", savedInstanceState.getString("educationId"));
				formData.put("educationName", savedInstanceState.getString("educationName"));
				eduText.setText(savedInstanceState.getString("educationName"));
			}
			if(savedInstanceState.containsKey("workYearId")) {
				if(formData == null) {
					formData = new HashMap<String, String>();
				}
				formData.put("workYearId", savedInstanceState.getString("workYearId"));
				formData.put("workYearName", savedInstanceState.getString("workYearName"));
				workExperienceText.setText(savedInstanceState.getString("workYearName"));
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch runs only when its request code matches and the result is RESULT_OK. A
		// cancelled picker leaves formData, the screen and preferences unchanged. The extras are
		// assumed to be non-null on success.
		if(requestCode == 1001 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			companyText.setText(bundle.getString("companyName"));
			if(formData == null) {
				formData = new HashMap<String, String>();
			}
			formData.put("companyName", bundle.getString("companyName"));
			formData.put("companyId", String.valueOf(bundle.getInt("companyId")));
			
			// The company pick is always saved under the company keys, whatever publishMode is,
			// because the personal set has no company keys.
			PrefsUtil.setString(PublishJobActivity.this, companyIdKey, String.valueOf(bundle.getInt("companyId")));
			PrefsUtil.setString(PublishJobActivity.this, publishCompanyKey, bundle.getString("companyName"));
		} else if(requestCode == 1002 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			// Bundle.get returns an Object, so toString turns whatever type the picker stored into
			// the display text.
			industryText.setText(bundle.get("industry").toString());
			if(formData == null) {
				formData = new HashMap<String, String>();
			}
			formData.put("industryName", bundle.get("industry").toString());
			// Industry results are saved under the key set of the current mode, so the pick is
			// restored the next time this activity opens.
			formData.put("industryId", bundle.getString("industryId"));
			
			if(publishMode == PERSONAL) {
				PrefsUtil.setString(PublishJobActivity.this, personalIndustryIdKey, bundle.getString("industryId"));
				PrefsUtil.setString(PublishJobActivity.this, personalIndustryNameKey, bundle.get("industry").toString());
			} else {
				PrefsUtil.setString(PublishJobActivity.this, companyIndustryIdKey, bundle.getString("industryId"));
				PrefsUtil.setString(PublishJobActivity.this, companyIndustryNameKey, bundle.get("industry").toString());
			}
		} else if(requestCode == 1003 && resultCode == RESULT_OK) {
			jobText.setText(data.getStringExtra("jobName"));
			if(formData == null) {
				formData = new HashMap<String, String>();
			}
			// The job result arrives as top-level string extras, not a bundle. The function id,
			// job id and name are stored together, as initViews and onSaveInstanceState expect.
			formData.put("functionId", data.getStringExtra("functionId"));
			formData.put("jobId", data.getStringExtra("jobId"));
			formData.put("jobName", data.getStringExtra("jobName"));
			
			if(publishMode == PERSONAL) {
				PrefsUtil.setString(PublishJobActivity.this, personalJobIdKey, data.getStringExtra("jobId"));
				PrefsUtil.setString(PublishJobActivity.this, personalJobNameKey, data.getStringExtra("jobName"));
				PrefsUtil.setString(PublishJobActivity.this, personalFunctionIdKey, data.getStringExtra("functionId"));
			} else {
				PrefsUtil.setString(PublishJobActivity.this, companyJobIdKey, data.getStringExtra("jobId"));
				PrefsUtil.setString(PublishJobActivity.this, companyJobNameKey, data.getStringExtra("jobName"));
				PrefsUtil.setString(PublishJobActivity.this, companyFunctionIdKey, data.getStringExtra("functionId"));
			}
		} else if(requestCode == 1006 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			// The display joins province and city with a space, the same "province city" format
			// built everywhere else.
			cityText.setText(bundle.get("province").toString() + " " + bundle.get("city").toString());
			if(formData == null) {
				formData = new HashMap<String, String>();
			}
			formData.put("cityId", bundle.getString("cityId"));
			formData.put("provinceId", bundle.getString("provinceId"));
			formData.put("provinceName", bundle.getString("province"));
			formData.put("cityName", bundle.get("city").toString());
			if(publishMode == PERSONAL) {
				PrefsUtil.setString(PublishJobActivity.this, personalCityIdKey, bundle.getString("cityId"));
				PrefsUtil.setString(PublishJobActivity.this, personalCityNameKey, bundle.get("city").toString());
				PrefsUtil.setString(PublishJobActivity.this, personalProvinceIdKey, bundle.getString("provinceId"));
				PrefsUtil.setString(PublishJobActivity.this, personalProvinceNameKey, bundle.getString("province"));
			} else {
				PrefsUtil.setString(PublishJobActivity.this, companyCityIdKey, bundle.getString("cityId"));
				PrefsUtil.setString(PublishJobActivity.this, companyCityNameKey, bundle.get("city").toString());
				PrefsUtil.setString(PublishJobActivity.this, companyProvinceIdKey, bundle.getString("provinceId"));
				PrefsUtil.setString(PublishJobActivity.this, companyProvinceNameKey, bundle.getString("province"));
			}
			
		} else if(requestCode == 1004 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			salaryText.setText(bundle.getString("salary"));
			if(formData == null) {
				formData = new HashMap<String, String>();
			}
			// Bundle.getInt returns 0 for a missing key, so a result without salaryId stores "0"
			// rather than failing.
			formData.put("salaryId", String.valueOf(bundle.getInt("salaryId")));
			formData.put("salaryName", bundle.getString("salary"));
			if(publishMode == PERSONAL) {
				PrefsUtil.setString(PublishJobActivity.this, personalSalaryIdKey, String.valueOf(bundle.getInt("salaryId")));
				PrefsUtil.setString(PublishJobActivity.this, personalSalaryNameKey, bundle.getString("salary"));
			} else {
				PrefsUtil.setString(PublishJobActivity.this, companySalaryIdKey, String.valueOf(bundle.getInt("salaryId")));
				PrefsUtil.setString(PublishJobActivity.this, companySalaryNameKey, bundle.getString("salary"));
			}
		} else if(requestCode == 1007 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			workPlaceText.setText(bundle.getString("address"));
			if(formData == null) {
				formData = new HashMap<String, String>();
			}
			// Coordinates arrive as doubles and are stored with String.valueOf, the form that the
			// work-place row later parses with Double.valueOf.
			formData.put("latitude", String.valueOf(bundle.getDouble("latitude")));
			formData.put("longitude", String.valueOf(bundle.getDouble("longitude")));
			formData.put("address", bundle.getString("address"));
			if(publishMode == PERSONAL) {
				PrefsUtil.setString(PublishJobActivity.this, personalPlaceLatKey, String.valueOf(bundle.getDouble("latitude")));
				PrefsUtil.setString(PublishJobActivity.this, personalPlaceLngKey, String.valueOf(bundle.getDouble("longitude")));
				PrefsUtil.setString(PublishJobActivity.this, personalPlaceNameKey, bundle.getString("address"));
			} else {
				PrefsUtil.setString(PublishJobActivity.this, companyPlaceLatKey, String.valueOf(bundle.getDouble("latitude")));
				PrefsUtil.setString(PublishJobActivity.this, companyPlaceLngKey, String.valueOf(bundle.getDouble("longitude")));
				PrefsUtil.setString(PublishJobActivity.this, companyPlaceNameKey, bundle.getString("address"));
			}
		} else if(requestCode == 1008 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			eduText.setText(bundle.getString("education"));
			if(formData == null) {
				formData = new HashMap<String, String>();
			}
			// The picker returns an int educationId, which is stored as text so all of formData
			// holds strings.
			formData.put("educationId", String.valueOf(bundle.getInt("educationId")));
			formData.put("educationName", bundle.getString("education"));
			if(publishMode == PERSONAL) {
				PrefsUtil.setString(PublishJobActivity.this, personalEduIdKey, String.valueOf(bundle.getInt("educationId")));
				PrefsUtil.setString(PublishJobActivity.this, personalEduNameKey, bundle.getString("education"));
			} else {
				PrefsUtil.setString(PublishJobActivity.this, companyEduIdKey, String.valueOf(bundle.getInt("educationId")));
				PrefsUtil.setString(PublishJobActivity.this, companyEduNameKey, bundle.getString("education"));
			}
		} else if(requestCode == 1009 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			workExperienceText.setText(bundle.getString("workYears"));
			if(formData == null) {
				formData = new HashMap<String, String>();
			}
			// The picker's key is workYearsId, while formData and preferences use workYearId. The
			// renaming happens only here.
			formData.put("workYearId", String.valueOf(bundle.getInt("workYearsId")));
			formData.put("workYearName", bundle.getString("workYears"));
			if(publishMode == PERSONAL) {
				PrefsUtil.setString(PublishJobActivity.this, personalWorkYearIdKey, String.valueOf(bundle.getInt("workYearsId")));
				PrefsUtil.setString(PublishJobActivity.this, personalWorkYearNameKey, bundle.getString("workYears"));
			} else {
				PrefsUtil.setString(PublishJobActivity.this, companyWorkYearIdKey, String.valueOf(bundle.getInt("workYearsId")));
				PrefsUtil.setString(PublishJobActivity.this, companyWorkYearNameKey, bundle.getString("workYears"));
			}
		}
	}
}
