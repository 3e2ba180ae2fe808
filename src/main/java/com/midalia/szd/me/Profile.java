/*
 * Lets the signed-in user view and edit their own profile and send it to the server, with an
 * optional new avatar. onCreate builds the views and then requests the user's details, whose
 * response goes to UserInfoCallback. Until userInfo is set, picker results are ignored and a save
 * attempt reloads instead. Each field row opens a picker activity under its own request code, and
 * onActivityResult copies the returned value into userInfo, updates the label and sets dirty when
 * it differs. Camera and album images pass through the system crop intent, and the cropped bitmap
 * waits in avatarBitmap until saveProfile posts it with the text fields.
 */
package com.midalia.szd.me;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.album.AlbumListActivity;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.Job;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.model.UserInfoResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageFileUtils;
import com.midalia.szd.common.util.NumberUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.DataStore;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.common.widget.CompanySelect;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.common.widget.IndustrySelect;
import com.midalia.szd.common.widget.JobSingleSelect;
import com.midalia.szd.common.widget.PortraitChangeDialog;
import com.midalia.szd.common.widget.SalaryOrEducationSelect;
import com.midalia.szd.common.widget.SchoolSelect;
import com.midalia.szd.common.widget.ScrollView;
import com.midalia.szd.common.widget.WorkPlaceSelect;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.service.XmppService;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 个人资料页
 *
 */
public class Profile extends BaseActivity implements View.OnClickListener, PortraitChangeDialog.AlbumOpenListener {
    TextView homeView;
    TextView schoolView;
    ImageView headerIcon;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    TextView jobView;
    EditText nicknameEdit;
    EditText ageEdit;
    TextView addressView;
    TextView cityView;
    TextView industryView;
    TextView educationView;
    /**
     * Working copy of the profile that pickers and saveProfile write into. It is null until
     * loaded, and onActivityResult, hasChanges and validateInput each treat null as nothing to
     * edit.
     */
    UserInfo userInfo;
    TextView companyView;
    /**
     * JPEG written from avatarBitmap during saveProfile and attached to the upload under the
     * images key.
     */
    File photoFile;
    View titleBar;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. Each must stay unique
     * and must not collide with PortraitChangeDialog's REQUEST_CAMERA and REQUEST_ALBUM, also
     * handled there.
     */
    private final int liveCityRequest = 2, addressRequest = 3, homeCityRequest = 4, schoolRequest = 5, educationRequest = 6, industryRequest = 7, jobRequest = 8, cropRequest = 9, company_request = 1;
    /**
     * Smallest width and height in pixels an avatar may have. A 300x400 crop is rejected because
     * 300 < 320. The check runs after cropping and again at save time.
     */
    private int minImageSize = 320;
    /**
     * Set by onActivityResult whenever a picker returns a value that differs from userInfo.
     * hasChanges ORs it with direct comparisons of the editable text and radio fields.
     */
    private boolean dirty;
    private PortraitChangeDialog albumDialog;
    private RadioGroup sexGroup;
    /**
     * Destination of the crop intent's output. onActivityResult decodes the file at this URI when
     * cropRequest returns.
     */
    private Uri cropUri;
    private String cropPath;
    /**
     * Cropped image accepted as the new avatar. A non-null value means an unsaved avatar change,
     * and both hasChanges and saveProfile check it.
     */
    private Bitmap avatarBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_profile);
        // The key includes the uid, so the tip appears once for each account that opens this
        // screen on the device.
        String use_first = "user_first_use_profile" + XmppService.getMyUid();

        // Defaults to true, so the first visit shows the five-second tip and the flag is then
        // stored as false.
        if (PreferenceUtils.getBool(this, use_first, true)) {
            CommonUtils.showMessage(this, "换一张自己满意的刷脸照，大大提高成功机率", 5000);
            PreferenceUtils.setBool(this, use_first, false);
        }

        // initViews creates albumDialog and binds every field view before the detail request
        // starts.
        initViews();
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        // albumDialog is created in initViews during onCreate. The field is then nulled so
        // the activity stops holding the dialog.
        albumDialog.onDestroy();
        albumDialog = null;
        super.onDestroy();
    }

    /**
     * Creates the avatar dialog and sets up the title bar with a white back icon and a save
     * action. It hands both back-icon variants and the title views to ProfileScrollListener, and
     * routes clicks from the title bar and every field row to onClick.
     */
    private void initViews() {
        albumDialog = new PortraitChangeDialog(this, null);
        albumDialog.setOnOpenCustomAlbumListener(this);
        // titlebar
        titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back_white, getResources().getString(R.string.my_profile), 0, "", "保存");
        headerIcon = (ImageView) findViewById(R.id.headerIcon);

        TextView backView = (TextView) titleBar.findViewById(R.id.title_bar_back);
        TextView titleView = (TextView) titleBar.findViewById(R.id.title_bar_title);
        TextView operateView = (TextView) titleBar.findViewById(R.id.title_bar_operate);
        Drawable whiteBackIcon = getResources().getDrawable(R.drawable.icon_back_white);
        Drawable backIcon = getResources().getDrawable(R.drawable.icon_back);
        whiteBackIcon.setBounds(0, 0, whiteBackIcon.getMinimumWidth(), backIcon.getMinimumHeight());
        backIcon.setBounds(0, 0, backIcon.getMinimumWidth(), backIcon.getMinimumHeight());
        ((ScrollView) findViewById(R.id.scrollView)).setOnScrollListener(new ProfileScrollListener(this, backView, backIcon, titleView, operateView, whiteBackIcon));
        backView.setOnClickListener(this);
        operateView.setOnClickListener(this);

        sexGroup = (RadioGroup) findViewById(R.id.sex);
        maleRadio = (RadioButton) findViewById(R.id.male);
        femaleRadio = (RadioButton) findViewById(R.id.female);
        companyView = (TextView) findViewById(R.id.company);
        nicknameEdit = (EditText) findViewById(R.id.nickname);
        ageEdit = (EditText) findViewById(R.id.age);
        cityView = (TextView) findViewById(R.id.city);
        addressView = (TextView) findViewById(R.id.address);
        homeView = (TextView) findViewById(R.id.home);
        schoolView = (TextView) findViewById(R.id.school);
        educationView = (TextView) findViewById(R.id.education);
        industryView = (TextView) findViewById(R.id.industry);
        jobView = (TextView) findViewById(R.id.job);
        headerIcon.setOnClickListener(this);
        companyView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        homeView.setOnClickListener(this);
        schoolView.setOnClickListener(this);
        educationView.setOnClickListener(this);
        industryView.setOnClickListener(this);
        jobView.setOnClickListener(this);
    }

    /**
     * Fetches the detail record for the current uid from /user/detailInfo.html, parsed as
     * UserInfoResponse. It is also called from validateInput when a save is tried before userInfo
     * has loaded.
     */
    private void loadUserInfo() {
        RequestParams params = new RequestParams();
        params.put("reqUid", String.valueOf(XmppService.getMyUid()));
        CommonUtils.showLoadingDialog(this);
        ApiClient.get("/user/detailInfo.html", params, UserInfoResponse.class, new UserInfoCallback(this));
    }

    /**
     * Each picker case builds an intent and its request code, then breaks to the single
     * startActivityForResult at the end. The avatar, back and save cases act directly and return
     * early. Current values are put into the intent only when userInfo holds a nonzero id or
     * non-empty name, so a first pick opens with nothing preselected.
     */
    @Override
    public void onClick(View v) {
        int requestCode = 0;
        Intent intent = null;
        switch (v.getId()) {
            // Camera and album results come back through onActivityResult with the dialog's
            // request codes. The custom album is launched through onOpen.
            case R.id.headerIcon:
                albumDialog.show();
                return;
            case R.id.company:
                intent = new Intent(this, CompanySelect.class);
                // The current company is passed only when a name is stored, and its id goes with
                // it.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getCompanyName())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("companyName", userInfo.getCompanyName());
                    bundle.putInt("companyId", userInfo.getCompany());
                    intent.putExtras(bundle);
                }
                requestCode = company_request;
                break;
            case R.id.city:
                intent = new Intent(this, CitySelect.class);
                // City and province ids go out as strings, and onActivityResult turns them back
                // into ints with Integer.parseInt.
                if (userInfo != null && userInfo.getLiveCity() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("city", userInfo.getLiveCityName());
                    bundle.putString("cityId", String.valueOf(userInfo.getLiveCity()));
                    bundle.putString("province", userInfo.getLiveProvinceName());
                    bundle.putString("provinceId", String.valueOf(userInfo.getLiveProvince()));
                    intent.putExtras(bundle);
                }
                requestCode = liveCityRequest;
                break;
            case R.id.address:
                intent = new Intent(this, WorkPlaceSelect.class);
                requestCode = addressRequest;
                break;
            case R.id.home:
                intent = new Intent(this, CitySelect.class);
                if (userInfo != null && userInfo.getHomeCity() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("city", userInfo.getHomeCityName());
                    bundle.putString("cityId", String.valueOf(userInfo.getHomeCity()));
                    bundle.putString("province", userInfo.getHomeProvinceName());
                    bundle.putString("provinceId", String.valueOf(userInfo.getHomeProvince()));
                    intent.putExtras(bundle);
                }
                requestCode = homeCityRequest;
                break;
            case R.id.school:
                intent = new Intent(this, SchoolSelect.class);
                requestCode = schoolRequest;
                break;
            case R.id.industry:
                intent = new Intent(this, IndustrySelect.class);
                if (userInfo != null && userInfo.getIndustry() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("industryId", String.valueOf(userInfo.getIndustry()));
                    intent.putExtras(bundle);
                }
                requestCode = industryRequest;
                break;
            case R.id.job:
                intent = new Intent(this, JobSingleSelect.class);
                if (userInfo != null && userInfo.getJob() != 0) {
                    Bundle bundle = new Bundle();
                    // jobPid is filled from getFunction. When the picker returns, onActivityResult
                    // stores Job.getPid back into function.
                    bundle.putString("jobPid", String.valueOf(userInfo.getFunction()));
                    bundle.putString("jobId", String.valueOf(userInfo.getJob()));
                    bundle.putString("jobName", userInfo.getJobName());
                    intent.putExtras(bundle);
                }
                requestCode = jobRequest;
                break;
            case R.id.education:
                intent = new Intent(this, SalaryOrEducationSelect.class);
                if (userInfo != null && userInfo.getEducation() != 0) {
                    // The id goes out as an int extra, unlike the string ids of the other pickers.
                    // The flag extra is set on every call, with or without a preselected id.
                    intent.putExtra("id", userInfo.getEducation());
                }
                intent.putExtra("flag", "education");
                requestCode = educationRequest;
                break;
            case R.id.title_bar_back:
                CommonUtils.hideKeyboard(this);
                // showUnsavedDialog returns true when it has opened the save prompt, so finish
                // runs only when nothing has changed. Otherwise the dialog's listeners decide what
                // happens next.
                if (!showUnsavedDialog()) {
                    finish();
                }
                return;
            case R.id.title_bar_operate:
                saveProfile();
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the title bar back button, but it does not
        // hide the keyboard first.
        if (!showUnsavedDialog()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onOpen() {
        Intent intent = new Intent(getApplicationContext(), AlbumListActivity.class);
        intent.putExtra("limit", 1);
        // REQUEST_ALBUM is handled in onActivityResult. The limit is 1 because only the first
        // returned photo is cropped.
        startActivityForResult(intent, PortraitChangeDialog.REQUEST_ALBUM);
    }

    //显示保存提示
    private boolean showUnsavedDialog() {
        // Returns whether a prompt was shown. Both listeners receive this activity and the dialog
        // so they can act on each.
        if (hasChanges()) {
            CustomHintDialog dialog = new CustomHintDialog();
            dialog.setTitle("您的资料已经修改，是否保存？");
            dialog.setConfirm("保存", new ProfileDialogConfirmListener(this, dialog));
            dialog.setCancel("不保存", new ProfileDialogCancelListener(this, dialog));
            dialog.show(this);
            return true;
        }
        return false;
    }

    private Uri queryMediaUri(String pathString) {
        // Takes everything after the last slash, so /sdcard/DCIM/a.jpg gives a.jpg. A path with no
        // slash is used whole, because lastIndexOf returns -1 and substring then starts at 0.
        String filename = pathString.substring(pathString.lastIndexOf("/") + 1);
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(uri, null, MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{filename}, null);
        try {
            if (!cursor.moveToFirst()) {
                return Uri.fromFile(new File(pathString));
            }
            long id = cursor.getLong(0);
            return ContentUris.withAppendedId(uri, id);
        } finally {
            // Runs on both return paths, so the cursor is closed whether or not a row matched.
            cursor.close();
        }
    }

    /**
     * Launches the system crop activity on the given image and asks for a square 1000x1000 JPEG
     * written to cropUri. onActivityResult then reads that file when cropRequest comes back.
     */
    public void cropImage(Uri uri) {
        // A new output file is created only once per activity instance.
        if (TextUtils.isEmpty(cropPath)) {
            String ext = ImageFileUtils.getFileExtension(".jpg");
            String path = ImageFileUtils.generateFilePath(XmppService.getMyUid(), XmppService.getMyUid(), ext);
            File file = ImageFileUtils.createNewFile(path);
            cropPath = "file://" + file.getAbsolutePath();
        }
        cropUri = Uri.parse(cropPath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1000);
        intent.putExtra("outputY", 1000);
        intent.putExtra("scale", true);
        // With return-data false the bitmap is not carried in the result intent and can only be
        // read from cropUri.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, cropRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int id;
        ArrayList<Job> jobs;
        Bundle bundle;
        Bitmap b;
        // All results are dropped while userInfo is still null or when the launched screen did not
        // report RESULT_OK, including avatar results. Each case compares the returned value with
        // userInfo to set dirty and only then overwrites it, so dirty stays set even if the user
        // later picks the original value again.
        if (userInfo == null || resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case company_request:
                int companyId = data.getIntExtra("companyId", 0);
                // A missing name becomes an empty string so the equals check below works on it.
                // companyId defaults to 0 when absent.
                String companyName = data.getStringExtra("companyName") == null ? "" : data.getStringExtra("companyName");
                if (companyId != userInfo.getCompany()) {
                    dirty = true;
                }
                if (!companyName.equals(userInfo.getCompanyName())) {
                    dirty = true;
                }
                userInfo.setCompanyName(companyName);
                userInfo.setCompany(companyId);
                companyView.setText(companyName);
                break;
            case liveCityRequest:
                // CitySelect returns ids as strings, the same form onClick sent them in.
                int cityId = Integer.parseInt(data.getStringExtra("cityId"));
                if (userInfo.getLiveCity() != cityId) {
                    dirty = true;
                }
                // Only the city id decides dirty, and the province is stored without being
                // compared.
                userInfo.setLiveProvince(Integer.parseInt(data.getStringExtra("provinceId")));
                userInfo.setLiveCity(cityId);
                cityView.setText(data.getStringExtra("city"));
                break;
            case addressRequest:
                String address = data.getStringExtra("address") == null ? "" : data.getStringExtra("address");
                if (!address.equals(userInfo.getAddress())) {
                    dirty = true;
                }
                userInfo.setAddress(address);
                // Coordinates default to 0 when the place picker leaves them out.
                userInfo.setLat(data.getDoubleExtra("latitude", 0));
                userInfo.setLng(data.getDoubleExtra("longitude", 0));
                addressView.setText(data.getStringExtra("address"));
                break;
            case homeCityRequest:
                int homeCity = Integer.parseInt(data.getStringExtra("cityId"));
                if (userInfo.getHomeCity() != homeCity) {
                    dirty = true;
                }
                userInfo.setHomeProvince(Integer.parseInt(data.getStringExtra("provinceId")));
                userInfo.setHomeCity(homeCity);
                homeView.setText(data.getStringExtra("city"));
                break;
            case schoolRequest:
                int schoolId = data.getIntExtra("schoolId", 0);
                String schoolName = data.getStringExtra("schoolName") == null ? "" : data.getStringExtra("schoolName");
                if (userInfo.getSchool() != schoolId) {
                    dirty = true;
                }
                if (!schoolName.equals(userInfo.getSchoolName())) {
                    dirty = true;
                }
                userInfo.setSchool(schoolId);
                // Stores the raw extra, which may be null, while the dirty check above compared
                // the empty-string form.
                userInfo.setSchoolName(data.getStringExtra("schoolName"));
                schoolView.setText(data.getStringExtra("schoolName"));
                break;
            case educationRequest:
                int education = data.getIntExtra("educationId", 0);
                if (userInfo.getEducation() != education) {
                    dirty = true;
                }
                userInfo.setEducation(education);
                educationView.setText(data.getStringExtra("education"));
                break;
            case industryRequest:
                int industryId = Integer.parseInt(data.getStringExtra("industryId"));
                if (userInfo.getIndustry() != industryId) {
                    dirty = true;
                }
                industryView.setText(data.getStringExtra("industry"));
                userInfo.setIndustry(industryId);
                break;
            case jobRequest:
                bundle = data.getExtras();
                // Only the first Job in the returned list is used. An empty list leaves the job,
                // the label and dirty unchanged.
                jobs = bundle.getParcelableArrayList("jobs");
                if (jobs.size() > 0) {
                    jobView.setText(jobs.get(0).getName());
                    id = jobs.get(0).getId();
                    if (userInfo.getJob() != id) {
                        dirty = true;
                    }
                    userInfo.setFunction(jobs.get(0).getPid());
                    userInfo.setJob(id);
                }
                break;
            case cropRequest:
                if (cropUri != null) {
                    // The crop file is decoded with AppConfig.IMAGE_MAX_SIZE as the limit and
                    // rejected if either side is under minImageSize. A rejection also clears any
                    // avatar accepted earlier and returns before the super call.
                    b = ImageFileUtils.decodeFile(cropUri.getPath(), AppConfig.IMAGE_MAX_SIZE);
                    if (b.getWidth() < minImageSize || b.getHeight() < minImageSize) {
                        CommonUtils.showError(this, R.string.image_size_small);
                        avatarBitmap = null;
                        return;
                    }
                    avatarBitmap = b;
                    headerIcon.setImageBitmap(avatarBitmap);
                }
                break;
            case PortraitChangeDialog.REQUEST_ALBUM:
                // The album screen hands its selection back through DataStore under
                // "photo_list_return", not through the result intent.
                LinkedList<AlbumListActivity.Photo> photos = (LinkedList<AlbumListActivity.Photo>) DataStore.get("photo_list_return");
                // Only the first returned photo is resolved to a MediaStore URI and cropped, and
                // an empty or missing list skips cropping.
                if (photos != null && !photos.isEmpty()) {
                    Uri uri = queryMediaUri(new File(photos.get(0).data).getPath());
                    cropImage(uri);
                }
                // The dialog is dismissed whether or not a photo came back.
                albumDialog.dismiss();
                break;
            case PortraitChangeDialog.REQUEST_CAMERA:
                // REQUEST_CAMERA takes its file from albumDialog. Both this path and REQUEST_ALBUM
                // go through cropImage before an image becomes the avatar.
                Uri uri = Uri.fromFile(albumDialog.getPhotoFile());
                cropImage(uri);
                albumDialog.dismiss();
                break;
        }
        // Reached by every path except a rejected crop, including request codes that match no
        // case.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //保存用户资料
    final void saveProfile() {
        if (validateInput()) {
            // Read before setSex below, so ProfileSaveCallback receives the sex held before this
            // save.
            int sex = userInfo.getSex();
            userInfo.setUid(XmppService.getMyUid());
            userInfo.setNickname(nicknameEdit.getText().toString());
            userInfo.setAge(NumberUtils.parseInt(ageEdit.getText().toString()));
            userInfo.setSex(maleRadio.isChecked() ? AppConstants.USER_SEX_MALE : AppConstants.USER_SEX_FEMALE);
            RequestParams params = new RequestParams();
            params.put("nickname", userInfo.getNickname());
            params.put("company", String.valueOf(userInfo.getCompany()));
            params.put("companyName", userInfo.getCompanyName());
            params.put("age", String.valueOf(userInfo.getAge()));
            params.put("sex", String.valueOf(userInfo.getSex()));
            params.put("industry", String.valueOf(userInfo.getIndustry()));
            params.put("function", String.valueOf(userInfo.getFunction()));
            params.put("job", String.valueOf(userInfo.getJob()));
            params.put("education", String.valueOf(userInfo.getEducation()));
            params.put("homeProvince", String.valueOf(userInfo.getHomeProvince()));
            params.put("homeCity", String.valueOf(userInfo.getHomeCity()));
            params.put("liveProvince", String.valueOf(userInfo.getLiveProvince()));
            params.put("liveCity", String.valueOf(userInfo.getLiveCity()));
            params.put("address", String.valueOf(userInfo.getAddress()));
            params.put("lng", String.valueOf(userInfo.getLng()));
            params.put("lat", String.valueOf(userInfo.getLat()));
            params.put("school", String.valueOf(userInfo.getSchool()));
            params.put("schoolName", userInfo.getSchoolName());
            if (avatarBitmap != null) {
                int width = avatarBitmap.getWidth();
                int height = avatarBitmap.getHeight();
                // A too-small avatar stops the whole save, text fields included.
                if (width < minImageSize || height < minImageSize) {
                    CommonUtils.showError(this, R.string.image_size_small);
                    return;
                }
                String ext = ImageFileUtils.getFileExtension(".jpg");
                String path = ImageFileUtils.generateFilePath(XmppService.getMyUid(), XmppService.getMyUid(), ext);
                ImageFileUtils.saveBitmapToFile(avatarBitmap, path, Bitmap.CompressFormat.JPEG);
                photoFile = new File(path);
                params.put("images", photoFile);
                // Sent as width_height, so a 1000x1000 crop gives 1000_1000.
                params.put("size", width + "_" + height);
            }
            CommonUtils.showLoadingDialog(this);
            ApiClient.post("/user/updateUserInfo.html", params, ProfileUploadResponse.class, new ProfileSaveCallback(this, sex));
        }
    }

    //判断用户是否修改过资料
    private boolean hasChanges() {
        // True if any picker set dirty. Once userInfo is loaded, it is also true if an avatar is
        // pending or if the nickname, company label, age or sex on screen differs from userInfo.
        // The company check runs only when both the stored and shown names are non-empty, and the
        // age check only when the age field has text. Sex is read from the radio buttons, so with
        // neither checked the female constant is the one compared.
        return dirty || userInfo != null && (avatarBitmap != null || !nicknameEdit.getText().toString().equals(userInfo.getNickname()) ||
                !TextUtils.isEmpty(userInfo.getCompanyName()) && !TextUtils.isEmpty(companyView.getText().toString()) && !companyView.getText().equals(userInfo.getCompanyName())
                || (!TextUtils.isEmpty(ageEdit.getText()) && !ageEdit.getText().toString().equals(String.valueOf(userInfo.getAge()))) ||
                (maleRadio.isChecked() ? AppConstants.USER_SEX_MALE : AppConstants.USER_SEX_FEMALE) != userInfo.getSex());
    }

    //验证用户输入
    private boolean validateInput() {
        // Without userInfo it restarts the load and reports failure, so saveProfile sends nothing.
        if (userInfo == null) {
            loadUserInfo();
            return false;
        }
        CommonUtils.hideKeyboard(this);
        // Checks run in a fixed order and only the first failure is shown: nickname, company name,
        // age present, age from 18 to 100 inclusive, a sex chosen, industry, then job. An age of
        // 18 or 100 passes, while 17 or 101 fails.
        if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
            CommonUtils.showMessage(this, "请输入真实姓名/昵称");
        } else if (TextUtils.isEmpty(userInfo.getCompanyName())) {
            CommonUtils.showMessage(this, "请输入公司名称");
        } else if (TextUtils.isEmpty(ageEdit.getText().toString())) {
            CommonUtils.showMessage(this, "请输入年龄");
        } else if (Integer.parseInt(ageEdit.getText().toString()) < 18 || Integer.parseInt(ageEdit.getText().toString()) > 100) {
            CommonUtils.showMessage(this, "年龄必须在18-100之间");
        } else if (!maleRadio.isChecked() && !femaleRadio.isChecked()) {
            CommonUtils.showMessage(this, "请选择性别");
        } else if (userInfo.getIndustry() == 0) {
            CommonUtils.showMessage(this, "请选择行业");
        } else if (userInfo.getJob() == 0) {
            CommonUtils.showMessage(this, "请选择职位");
        } else {
            return true;
        }
        return false;
    }

    //上传保存个人资料返回值
    class ProfileUploadResponse {
        public String code;
        public String headerIcon;
        public float completed;
        public String msg;

        private ProfileUploadResponse() {}
    }
}
