/*
 * Activity screen where a user fills in a recruiter profile for the first time or edits an
 * existing one: portrait, nickname, age, gender, city, job, company, industry, education, work
 * years and a contact phone. The "type" extra picks the mode in onCreate, which fixes the title,
 * the visible rows and the endpoint in reqUrl, and edit mode also requests the user's details.
 * Clicks open picker screens with request codes, and onActivityResult writes each pick into the
 * views and, when loaded, into userInfo, then recolours the save button. The portrait flow runs
 * dialog, then camera or album, then cropImage, then the crop screen, then a size check. Saving
 * runs validation, an optional confirm when the company changes, and a multipart post.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.szd.R;
import com.midalia.szd.album.AlbumListActivity;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.model.UserInfoResponse;
import com.midalia.szd.common.util.AppSettings;
import com.midalia.szd.common.util.DataStore;
import com.midalia.szd.common.util.ImageFileUtils;
import com.midalia.szd.common.util.NumberUtils;
import com.midalia.szd.common.util.PrefsUtil;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.service.XmppService;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Implements the dialog's album listener so that choosing the album in the portrait dialog calls
 * onOpen here.
 */
public class UserBasicInfo extends BaseActivity implements PortraitChangeDialog.AlbumOpenListener{
	/**
	 * Values of the "type" intent extra; a missing extra falls back to recruit mode.
	 */
	public static final int TYPE_RECRUIT_USER_INFO = 0;
	public static final int TYPE_EDIT_USER_INFO = 1;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on these together with
	 * the dialog's camera and album codes, so all of them must stay distinct.
	 */
	private final int CROP_PHOTO = 1;
	private final int CHOOSE_CITY = 2;
	private final int CHOOSE_JOB = 3;
	private final int CHOOSE_COMPANY = 4;
	
	private final int CHOOSE_INDUSTRY = 5;
	private final int CHOOSE_EDUCATION = 6;
	private final int CHOOSE_WORKYEAR = 7;
	
	private final int CHOOSE_EXTRA = 8;
    public static final int REQUEST_CODE_EDIT_BASIC_USER_INFO = 9;
	
	int userInfoType = TYPE_RECRUIT_USER_INFO;
	/**
	 * Set in onCreate from the mode and used as the post target by submitUserInfo.
	 */
	public String reqUrl = "";

	TextView cityView;
	String provinceName = "";

	TextView jobView;
	private String jobName = "";

	TextView companyView;
	String companyName = "";
	/**
	 * Current company selection; the original pair below is compared with it in onSaveClick to
	 * detect a company change.
	 */
	int companyId;
	String originalCompanyName = "";
	int originalCompanyId;

	EditText nicknameEdit;
	EditText ageEdit;
	ImageView portraitImage;
	RadioButton maleButton;
	RadioButton femaleButton;
	private LinearLayout portraitLayout;
	private TextView operateView;
	
	TextView industryView;
	TextView educationView;
	TextView workExperienceView;
	EditText phoneEdit;
	
	/**
	 * Non-null only while a newly cropped portrait that passed the size check is pending, which
	 * counts as a change, satisfies the recruit-mode portrait rule and triggers the upload.
	 */
	private Bitmap portraitBitmap;
	/**
	 * Path of the temporary copy handed to the crop screen; created once and reused for every
	 * later crop.
	 */
	private String imagePath;
	private File imageFile;
	int functionId;
	int jobId;
	int originalJobId;
	int provinceId;
	int cityId;
	int originalLiveCityId;
	UserInfo userInfo;
	/**
	 * Minimum width and height in pixels a decoded crop must reach, checked in onActivityResult.
	 */
	private int imageMinSize = 320;
	private PortraitChangeDialog portraitPicker;
	
	private Bundle intentExtras;
	/**
	 * Read from the "is_from_verity" extra; when true, company becomes required in edit mode as
	 * well.
	 */
	private boolean isFromVerify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_user_basic_info);

		// The mode is read before initViews because the title text depends on it.
		userInfoType = getIntent().getIntExtra("type", TYPE_RECRUIT_USER_INFO);
		isFromVerify = getIntent().getBooleanExtra("is_from_verity", false);
		intentExtras = getIntent().getExtras();
		
		initViews();
		bindListeners();

		// Edit mode shows the age row, shows the job row only for role 1 and loads the stored
		// profile; recruit mode starts empty, so the button begins in the hint colour.
		if (userInfoType == TYPE_EDIT_USER_INFO) {
			reqUrl = "/user/updateUserInfo.html";
			findViewById(R.id.age_divider).setVisibility(View.VISIBLE);
			findViewById(R.id.age_layout).setVisibility(View.VISIBLE);
			if (UserInfoHelper.getUserRole() == 1) {
				findViewById(R.id.job_container_layout).setVisibility(View.VISIBLE);
			}
			loadUserDetail();
		} else {
			reqUrl = "/hrRegisterInfo.html";
			updateSaveButtonColor();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Frees the pending portrait's pixels when the screen goes away.
		if (portraitBitmap != null) {
			portraitBitmap.recycle();
			portraitBitmap = null;
		}
		super.onDestroy();
	}
	
	private void initViews() {
		View userInfoTitle = findViewById(R.id.title_bar);
		// Title and action label differ by mode: "complete" for first-time setup, "save" for
		// editing.
		if (userInfoType == TYPE_RECRUIT_USER_INFO) {
			CommonUtils.setTitleBar(this, userInfoTitle, R.drawable.icon_back, "完善资料", 0, "", "完成");
		} else {
			CommonUtils.setTitleBar(this, userInfoTitle, R.drawable.icon_back, "基本信息", 0, "", "保存");
		}
		userInfoTitle.findViewById(R.id.title_bar_back).setOnClickListener(this);
		operateView = (TextView) userInfoTitle.findViewById(R.id.title_bar_operate);
		operateView.setOnClickListener(this);

		portraitLayout = (LinearLayout) findViewById(R.id.portrait_layout);
		portraitImage = (ImageView) findViewById(R.id.portrait);
		maleButton = (RadioButton) findViewById(R.id.male);
		femaleButton = (RadioButton) findViewById(R.id.female);
		cityView = (TextView) findViewById(R.id.city);
		jobView = (TextView) findViewById(R.id.job);
		companyView = (TextView) findViewById(R.id.company);
		nicknameEdit = (EditText) findViewById(R.id.nickname);
		ageEdit = (EditText) findViewById(R.id.age);
        
        industryView = (TextView) findViewById(R.id.tv_industry);
        educationView = (TextView) findViewById(R.id.tv_edu);
        workExperienceView = (TextView) findViewById(R.id.tv_work_experience);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
		
        // The dialog reports an album choice back through onOpen; camera and album results arrive
        // in onActivityResult.
        portraitPicker = new PortraitChangeDialog(this, null);
        portraitPicker.setOnOpenCustomAlbumListener(this);
	}

	private void bindListeners() {
		portraitLayout.setOnClickListener(this);
		cityView.setOnClickListener(this);
		jobView.setOnClickListener(this);
		companyView.setOnClickListener(this);
		nicknameEdit.addTextChangedListener(new NicknameWatcher(this));
		ageEdit.addTextChangedListener(new AgeWatcher(this));

		// Each hint clears while its field has focus and comes back when focus leaves.
		nicknameEdit.setOnFocusChangeListener(this::setNicknameHint);
		ageEdit.setOnFocusChangeListener(this::setAgeHint);
		phoneEdit.setOnTouchListener(this::scrollToBottomOnTouch);
	}

	private void setNicknameHint(View v, boolean hasFocus) {
		nicknameEdit.setHint(hasFocus ? "" : "请输入");
	}

	private void setAgeHint(View v, boolean hasFocus) {
		ageEdit.setHint(hasFocus ? "" : "请输入");
		// Moves the cursor to the end of any existing age text on every focus change.
		ageEdit.setSelection(ageEdit.getText().length());
	}
	
	/**
	 * The scroll runs 300 ms after the touch; returning false lets the EditText still handle the
	 * touch itself.
	 */
	private boolean scrollToBottomOnTouch(View v, MotionEvent event) {
		new Handler().postDelayed(this::scrollToBottom, 300);
		return false;
	}

    final void scrollToBottom() {
        ScrollView scrollView = ((ScrollView) findViewById(R.id.scrollview));
        // Asks for a scroll equal to the content's height, and ScrollView clamps that to the end
        // of its content.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
    }

	@Override
	public void onValidClick(View v) {
		// Cases that open no picker leave intent null, which skips the launch at the end.
		Intent intent = null;
		int requestCode = 0;
		switch (v.getId()) {
		case R.id.portrait_layout:
			portraitPicker.show();
			break;
		case R.id.city:
			intent = new Intent(this, CitySelect.class);
			// Current city and province are passed to the picker only when a city is already
			// chosen (cityId above 0).
			if (cityId > 0) {
				Bundle bundle = new Bundle();
				bundle.putString("city", cityView.getText().toString().trim());
				bundle.putString("province", provinceName);
				bundle.putString("cityId", String.valueOf(cityId));
				bundle.putString("provinceId", String.valueOf(provinceId));
				intent.putExtras(bundle);
			}
			requestCode = CHOOSE_CITY;
			break;
		case R.id.job:
			intent = new Intent(this, JobSearch.class);
			// Job values are always passed, as "0" strings when nothing has been picked yet.
			Bundle bundle = new Bundle();
			bundle.putString("type", "custom");
			bundle.putString("jobName", jobView.getText().toString());
			bundle.putString("jobId", String.valueOf(jobId));
			bundle.putString("functionId", String.valueOf(functionId));
			intent.putExtras(bundle);
			requestCode = CHOOSE_JOB;
			break;
		case R.id.company:
			intent = new Intent(this, CompanySelect.class);
			if (!TextUtils.isEmpty(companyView.getText().toString())) {
				Bundle companyExtras = new Bundle();
				companyExtras.putString("companyName", companyView.getText().toString());
				companyExtras.putInt("companyId", companyId);
				intent.putExtras(companyExtras);
			}
			requestCode = CHOOSE_COMPANY;
			break;
			
	        case R.id.ll_industry:
	            intent = new Intent(UserBasicInfo.this, IndustrySelect.class);
	    		// Industry, education and work-year pickers are prefilled from userInfo only when
	    		// the stored id is positive.
	    		if (userInfo.getIndustry() > 0) {
	    			Bundle industryExtras = new Bundle();
	    			industryExtras.putString("industryId", String.valueOf(userInfo.getIndustry()));
	    			intent.putExtras(industryExtras);
	    		}
	            requestCode = CHOOSE_INDUSTRY;
	            break;
	        case R.id.ll_edu:
	            intent = new Intent(UserBasicInfo.this, CommonDatasSelect.class);
	            Bundle educationExtras = new Bundle();
	            educationExtras.putString("flag", "education");
	    		if (userInfo.getEducation() > 0) {
	    			educationExtras.putInt("id", Integer.valueOf(userInfo.getEducation()));
	    		}
	            intent.putExtras(educationExtras);
	            requestCode = CHOOSE_EDUCATION;
	            break;
	        case R.id.ll_work_experience:
	            intent = new Intent(UserBasicInfo.this, CommonDatasSelect.class);
	            Bundle workYearExtras = new Bundle();
	            workYearExtras.putString("flag", "work_single_year");
	    		if (userInfo.getWorkYear() > 0) {
	    			workYearExtras.putInt("id", Integer.valueOf(userInfo.getWorkYear()));
	    		}
	            intent.putExtras(workYearExtras);
	            requestCode = CHOOSE_WORKYEAR;
	            break;
			
		case R.id.title_bar_back:
			CommonUtils.hideKeyboard(this);
			// When the save-or-discard dialog is shown the screen stays open; otherwise it closes
			// at once.
			if (showExitConfirmIfModified()) {
				break;
			}
			finish();
			break;
		case R.id.title_bar_operate:
			onSaveClick();
			break;
		}
		if (intent != null) {
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onOpen() {
		// A limit of 1 asks the album for a single photo; the chosen paths come back through
		// DataStore under "photos_return".
		Intent intent = new Intent(getApplicationContext(), AlbumListActivity.class);
		intent.putExtra("limit", 1);
		startActivityForResult(intent, PortraitChangeDialog.REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled crop deletes the temporary copy, and with it a portrait cropped before. Any
		// non-OK result also returns before the save button is recoloured.
		if (resultCode != Activity.RESULT_OK) {
			if (requestCode == CROP_PHOTO) {
				deleteTempImage();
				if (portraitBitmap != null) {
					portraitBitmap = null;
					portraitImage.setImageBitmap(null);
				}
			}
			return;
		}
		switch (requestCode) {
		case CROP_PHOTO:
			// The crop screen returns the path it was given; decoding is bounded by 800, the same
			// size cropImage requests as output.
			String path = data.getStringExtra("image-path");
			if (path != null) {
				portraitBitmap = ImageFileUtils.decodeFile(path, 800);
				// A crop narrower or shorter than 320 px, such as 300 by 800, is rejected with a
				// warning and returns before the button is recoloured.
				if (portraitBitmap.getWidth() < imageMinSize || portraitBitmap.getHeight() < imageMinSize) {
					ToastHelper.warning(this, R.string.image_size_small);
					portraitBitmap.recycle();
					portraitBitmap = null;
					return;
				}
				portraitImage.setImageBitmap(portraitBitmap);
			}
			break;
		case CHOOSE_CITY:
			// City and province ids arrive as strings and are stored in the fields; the model is
			// updated too when a profile was loaded, so isModified and the save see the new
			// values.
			cityId = Integer.parseInt(data.getStringExtra("cityId"));
			provinceId = Integer.parseInt(data.getStringExtra("provinceId"));
			cityView.setText(data.getStringExtra("city"));
			if (userInfo != null) {
				userInfo.setLiveProvince(provinceId);
				userInfo.setLiveCity(cityId);
				userInfo.setLiveCityName(data.getStringExtra("city"));
			}
			break;
		case CHOOSE_JOB:
			functionId = NumberUtils.parseInt(data.getStringExtra("functionId"));
			jobId = NumberUtils.parseInt(data.getStringExtra("jobId"));
			// A missing job name becomes an empty string, so neither the view nor the model
			// receives null.
			jobName = data.getStringExtra("jobName") == null ? "" : data.getStringExtra("jobName");
			jobView.setText(jobName);
			if (userInfo != null) {
				userInfo.setJobName(jobName);
				userInfo.setFunction(functionId);
				userInfo.setJob(jobId);
			}
			break;
		case CHOOSE_COMPANY:
			companyId = data.getIntExtra("companyId", 0);
			companyName = data.getStringExtra("companyName") == null ? "" : data.getStringExtra("companyName");
			companyView.setText(companyName);
			if (userInfo != null) {
				userInfo.setCompanyName(companyName);
				userInfo.setCompany(companyId);
			}
			break;
        // Industry, education and work year live only in userInfo; submitUserInfo sends each one
        // only when its id is positive.
        case CHOOSE_INDUSTRY:
            Bundle bundle = data.getExtras();
            industryView.setText(bundle.get("industry").toString());
            if (userInfo != null) {
                userInfo.setIndustry(NumberUtils.parseInt(bundle.get("industryId").toString()));
                userInfo.setIndustryName(bundle.get("industry").toString());
            }
            break;
        case CHOOSE_EDUCATION:
            Bundle educationExtras = data.getExtras();
            educationView.setText(educationExtras.getString("education"));
            if (userInfo != null) {
                userInfo.setEducation(NumberUtils.parseInt(educationExtras.get("educationId").toString()));
                userInfo.setEducationName(educationExtras.get("education").toString());
            }
            break;
        case CHOOSE_WORKYEAR:
            Bundle workYearExtras = data.getExtras();
            workExperienceView.setText(workYearExtras.getString("workYear"));
            if (userInfo != null) {
                userInfo.setWorkYear(NumberUtils.parseInt(workYearExtras.get("workYearId").toString()));
                userInfo.setWorkYearName(workYearExtras.get("workYear").toString());
            }
            break;
		case PortraitChangeDialog.REQUEST_CAMERA:
			cropImage(portraitPicker.getPhotoFile());
			break;
		case PortraitChangeDialog.REQUEST_ALBUM:
			// Each key of the returned map is treated as a file path and sent to cropImage.
			LinkedHashMap<String, Object> maps = (LinkedHashMap<String, Object>) DataStore.get("photos_return");
			if (maps != null && !maps.isEmpty()) {
				Set<String> keys = maps.keySet();
				for (String key : keys) {
					cropImage(new File(key));
				}
			}
		}
		// Reached only for OK results, so the button colour tracks every accepted pick.
		updateSaveButtonColor();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go to the dialog first, since it requested them for the camera or
		// album.
		if (portraitPicker != null) {
			portraitPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		// A shown save-or-discard dialog consumes the back press.
		if (!showExitConfirmIfModified()) {
			super.onBackPressed();
		}
	}

	public void cropImage(File photo) {
		// The temporary file name is built from the user's uid and created only on the first crop.
		if (TextUtils.isEmpty(imagePath)) {
			String extension = ImageFileUtils.getFileExtension(".jpg");
			imagePath = ImageFileUtils.generateFilePath(XmppService.getMyUid(), XmppService.getMyUid(), extension);
			imagePath = ImageFileUtils.createNewFile(imagePath).getAbsolutePath();
		}

		// The chosen photo is copied, and the crop screen works on the copy at imagePath, not on
		// the camera or album file.
		ImageFileUtils.copyFile(photo.getAbsolutePath(), imagePath);
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", imagePath);
		intent.putExtra("scale", true);
		// Requests a square 1:1 crop scaled to 800 by 800 px.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
		startActivityForResult(intent, CROP_PHOTO);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void loadUserDetail() {
		RequestParams params = new RequestParams();
		// Requests the user's own profile by uid; UserDetailCallback handles the response.
		params.put("reqUid", String.valueOf(XmppService.getMyUid()));
		ApiClient.get("/user/detailInfo.html", params, UserInfoResponse.class, new UserDetailCallback(this));
	}

	final void onSaveClick() {
		CommonUtils.hideKeyboard(UserBasicInfo.this);
		
		// Validation shows a toast for the first failing rule and stops the save.
		if (!isInputValid(true)) {
			return;
		}
		// For a level-50 profile, a changed company id or name, e.g. the same id 12 but name "A"
		// changed to "B", needs confirmation first; cancelling dismisses the dialog without
		// saving.
		if (userInfoType == TYPE_EDIT_USER_INFO && userInfo != null && userInfo.getLevel() == 50) {
			if (originalCompanyId != companyId || !originalCompanyName.equals(companyName)) {
				CustomHintDialog confirmDialog = new CustomHintDialog();
				confirmDialog.setContent("公司名称一经修改，认证身份将失效，需重新认证");
				confirmDialog.setConfirm("确定", this::onVerifyConfirmed);
				confirmDialog.setCancel("取消", v -> dismissDialog(confirmDialog, v));
				confirmDialog.show(this);
				return;
			}
		}
		submitUserInfo();
	}

	private void onVerifyConfirmed(View v) {
		// Confirming sets the verify state to 1, then saves.
		AppSettings.setVerityState(1);
		submitUserInfo();
	}

	private static void dismissDialog(CustomHintDialog dlg, View v) {
		dlg.dismiss();
	}

	private void submitUserInfo() {
		RequestParams params = new RequestParams("images");
		// The file and its "size" in the form width_height, e.g. "800_800", are sent only when a
		// new portrait is pending.
		if (portraitBitmap != null) {
			imageFile = new File(imagePath);
			params.put("file", imageFile);
			params.put("size", portraitBitmap.getWidth() + "_" + portraitBitmap.getHeight());
		}
		params.put("nickname", nicknameEdit.getText().toString().trim());
		// An empty or unparsable age becomes -1; age is sent only in edit mode.
		int age = NumberUtils.parseInt(ageEdit.getText().toString(), -1);
		int gender = maleButton.isChecked() ? AppConstants.USER_SEX_MALE : AppConstants.USER_SEX_FEMALE;
		params.put("sex", String.valueOf(gender));
		// The two endpoints use different keys for the same selection: liveProvince and liveCity
		// when editing, province and city when registering.
		if (userInfoType == TYPE_EDIT_USER_INFO) {
			params.put("liveProvince", String.valueOf(provinceId));
			params.put("liveCity", String.valueOf(cityId));
			params.put("age", String.valueOf(age));
		} else {
			params.put("province", String.valueOf(provinceId));
			params.put("city", String.valueOf(cityId));
		}
		params.put("function", String.valueOf(functionId));
		params.put("job", String.valueOf(jobId));
		params.put("jobName", jobView.getText().toString().trim());
		params.put("company", String.valueOf(companyId));
		params.put("companyName", companyView.getText().toString().trim());
		// phoneNum is the stored login phone; the typed number goes separately as contactPhone.
		params.put("phoneNum", PrefsUtil.getPrefStringByKey(this, "user_login_info", "user_phone_num"));
        if (userInfo != null) {
            if (userInfo.getIndustry() > 0) params.put("industry", String.valueOf(userInfo.getIndustry()));
            if (userInfo.getEducation() > 0) params.put("education", String.valueOf(userInfo.getEducation()));
            if (userInfo.getWorkYear() > 0) params.put("workYear", String.valueOf(userInfo.getWorkYear()));
        }
        String phone = phoneEdit.getText().toString().trim();
        // The contact phone is optional, but typed text must pass the mobile check, or the save
        // stops before the loading dialog and no request goes out.
        if (!TextUtils.isEmpty(phone)) {
            if (!CommonUtils.isMobile(phone)) {
                Toast.makeText(UserBasicInfo.this, "请输入正确的手机格式",Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("contactPhone", phone);
        }
		CommonUtils.showLoadingDialog(this);
		// The callback receives gender, age and the sent params along with the response.
		ApiClient.post(reqUrl, params, SaveResponse.class, new SaveCallback(this, gender, age, params));
	}

	/**
	 * Shape of the save endpoint's JSON response.
	 */
	class SaveResponse {
		public String code;
		public String msg;
		public String headerIcon;
		public float completed;
		public int company;
        public int showTip;
        public int szCoin;
    }

    /**
     * With isToast false the checks run silently for the button colour; with true the first
     * failing rule shows one toast.
     */
    private boolean isInputValid(boolean isToast) {
        // A portrait is required only when registering.
        if (userInfoType == TYPE_RECRUIT_USER_INFO && portraitBitmap == null) {
            if (isToast) {
                ToastHelper.show(UserBasicInfo.this, "请上传头像");
            }
            return false;
        }
        if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
            if (isToast) {
                ToastHelper.show(UserBasicInfo.this, "请填写姓名");
            }
            return false;
        }
        // Age is optional, but typed values must fall in 18 to 60 inclusive: "17" fails, "60"
        // passes.
        if (!TextUtils.isEmpty(ageEdit.getText().toString())) {
            int age = NumberUtils.parseInt(ageEdit.getText().toString());
            if ((age < 18 || age > 60) ) {
                if (isToast) {
                    ToastHelper.show(UserBasicInfo.this, "年龄必须在18-60之间");
                }
                return false;
            }
        }
        // Company is required when registering or when the "is_from_verity" flag is set.
        if (userInfoType == TYPE_RECRUIT_USER_INFO || isFromVerify) {
            if (TextUtils.isEmpty(companyView.getText().toString().trim()) ) {
            	if (isToast) {
            		ToastHelper.show(UserBasicInfo.this, "请填写公司名称");
            	}
            	return false;
            }
        }
        if (TextUtils.isEmpty(jobView.getText().toString().trim())) {
            if (isToast) {
                ToastHelper.show(UserBasicInfo.this, "请填写职位名称");
            }
            return false;
        }
        if (TextUtils.isEmpty(cityView.getText().toString().trim())) {
            if (isToast) {
                ToastHelper.show(UserBasicInfo.this, "请选择所在城市");
            }
            return false;
        }
        return true;
    }

	/**
	 * White means every rule passes and hint colour means one fails; the button stays clickable
	 * either way, and onSaveClick checks again.
	 */
	final void updateSaveButtonColor() {
		if (isInputValid(false)) {
			operateView.setTextColor(getResources().getColor(R.color.white));
		} else {
			operateView.setTextColor(getResources().getColor(R.color.hint));
		}
	}

	private void deleteTempImage() {
		// The file is deleted only if it still exists, and imageFile is cleared only in that case.
		if (!TextUtils.isEmpty(imagePath)) {
			imageFile = new File(imagePath);
			if (imageFile.exists()) {
				imageFile.delete();
				imageFile = null;
			}
		}
	}

	private boolean showExitConfirmIfModified() {
		// Registration never prompts; editing prompts only after a change. Returns true when the
		// dialog is shown, so callers must not finish.
		if (userInfoType != TYPE_RECRUIT_USER_INFO && isModified()) {
			CustomHintDialog dlg = new CustomHintDialog();
			dlg.setContent("您的资料已经修改，是否保存？");
			dlg.setConfirm("保存", new SaveDialogListener(UserBasicInfo.this, dlg));
			dlg.setCancel("不保存", new DiscardDialogListener(UserBasicInfo.this, dlg));
			dlg.show(this);
			return true;
		}
		return false;
	}
	
	private boolean isModified() {
		// Without a loaded profile there is nothing to compare, so nothing counts as modified.
		if (userInfo == null) {
			return false;
		}
		if (portraitBitmap != null) {
			return true;
		}
		if (!nicknameEdit.getText().toString().equals(userInfo.getNickname())) {
			return true;
		}
		String age = ageEdit.getText().toString().trim();
		// Empty text counts as unchanged only if the stored age is not positive: "" against 0 is
		// unchanged, "" against 25 is changed, "25" against 25 is unchanged.
		if ((!TextUtils.isEmpty(age) && !age.equals(String.valueOf(userInfo.getAge())))  || (TextUtils.isEmpty(age) && userInfo.getAge() > 0)) {
			return true;
		}
		// The company is compared only when both the stored name and the shown text are non-empty,
		// so clearing the field alone does not count here.
		if ((!TextUtils.isEmpty(userInfo.getCompanyName()) && !TextUtils.isEmpty(companyView.getText().toString())) && !companyView.getText().equals(userInfo.getCompanyName())) {
			return true;
		}
		if ((maleButton.isChecked() ? AppConstants.USER_SEX_MALE : AppConstants.USER_SEX_FEMALE) != userInfo.getSex()) {
			return true;
		}
		// Job and city compare the stored originals with userInfo, which onActivityResult updates
		// on each pick: an original city 5 and a picked city 7 count as modified.
		if (originalJobId != userInfo.getJob()) {
			return true;
		}
		if (originalLiveCityId != userInfo.getLiveCity()) {
			return true;
		}
		return false;
	}
}
