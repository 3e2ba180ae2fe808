/*
 * Talent resume screen on top of PersonBaseActivity, with action buttons chosen by resumeType: 1
 * adds buttons driven by status, 2 adds an edit-resume button, and anything else adds none.
 * initData decodes the applicant from the "userJson" extra with Gson and copies its ids, status
 * and nickname into shared fields. Changing the header photo goes from the picker to the camera or
 * album, then to cropImage, which copies the source onto a reused temp file and starts CropImage.
 * The crop result is decoded, size-checked and uploaded. onActivityResult also closes the screen
 * after a successful invite and hands the resume edit codes to the current fragment.
 */
package com.midalia.szd.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.midalia.szd.R;
import com.midalia.szd.album.AlbumListActivity;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.DataStore;
import com.midalia.szd.common.util.ImageFileUtils;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.ApplyUser;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.common.widget.PortraitChangeDialog;
import com.midalia.szd.common.widget.ScanQrCodeActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.recruit.InterviewInviteEdit;
import com.midalia.szd.service.XmppService;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 人才简历
 *
 */

public class PersonResumeActivity extends PersonBaseActivity implements View.OnClickListener,
        PortraitChangeDialog.AlbumOpenListener {

    /**
     * Stays null when "userJson" is missing or empty, and then initData leaves refId, targetUid,
     * isNew, status and nickname as they were.
     */
    private ApplyUser applyUser;

    private PortraitChangeDialog photoPicker;

    /**
     * Holds the decoded crop only while it passes the size check. It is recycled and nulled when
     * too small, and again in onDestroy.
     */
    private Bitmap headerBitmap;

    private File uploadFile;
    /**
     * Made on the first crop and reused by every later crop, upload and delete, so all picks share
     * one file.
     */
    private String tempImagePath;

    /**
     * Codes 4 to 13 are all forwarded to the current fragment in onActivityResult; they stay clear
     * of the ACTION_ codes 1 to 3 declared further down.
     */
    public static final int REQUEST_CODE_EDIT_BASE_INFO = 4;
    public static final int REQUEST_CODE_EDIT_JOB_INTENT = 5;
    public static final int REQUEST_CODE_ADD_EDU_EXP = 6;
    public static final int REQUEST_CODE_EDIT_EDU_EXP = 7;
    public static final int REQUEST_CODE_ADD_WORK_EXP = 8;
    public static final int REQUEST_CODE_EDIT_WORK_EXP = 9;
    public static final int REQUEST_CODE_ADD_PROJECT_EXP = 10;
    public static final int REQUEST_CODE_EDIT_PROJECT_EXP = 11;
    public static final int REQUEST_CODE_EDIT_ASSESEMENT = 12;
    public static final int REQUEST_CODE_ATTACHMENT = 13;

    @Override
    protected void initData() {
        int minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        int topBarHeight = getResources().getDimensionPixelSize(R.dimen.topbar_height);
        headerHeight = getResources().getDimensionPixelSize(
                R.dimen.header_height);
        // Unlike the home page, no 40dp is added back: with a 100px min header and a 150px top bar
        // the limit is -250.
        scrollLimit = -minHeaderHeight - topBarHeight;

        // A missing "resume_type" gives 0, which adds no action buttons.
        resumeType = getIntent().getIntExtra("resume_type", 0);

        Intent intent = getIntent();
        applyUser = new Gson().fromJson(intent.getStringExtra("userJson"), ApplyUser.class);
        // jobName and job are read only when "jobName" is among the extras; otherwise they keep
        // their inherited values.
        if(intent.getExtras().containsKey("jobName")) {
            jobName = intent.getCharSequenceExtra("jobName").toString();
            job = intent.getIntExtra("job", 0);
        }

        if(applyUser != null) {
            refId = applyUser.refId;
            targetUid = applyUser.user.getUid();
            isNew = applyUser.isNew;
            status = applyUser.status;
            nickname = applyUser.user.getNickname();
        }

        // The picker reports custom album requests to this activity's onOpen.
        photoPicker = new PortraitChangeDialog(this, null);
        photoPicker.setOnOpenCustomAlbumListener(this);
    }

    @Override
    protected void addActionButtons() {
        if(resumeType == 1) {
            ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(
                    R.layout.resume_button_view_resume, null);
            buttonContainer.addView(viewGroup);
            // The group is added to buttonContainer before setupStatusButtons runs, so the
            // activity-wide findViewById calls there can reach the pass and invite buttons.
            setupStatusButtons(viewGroup);
        }else if(resumeType == 2){
            View view = getLayoutInflater().inflate(R.layout.resume_button_edit_resume, null);
            buttonContainer.addView(view);
            // The whole inflated view takes the click.
            view.setOnClickListener(this);
        }
    }

    Button greyButton;
    LinearLayout jobButtonLayout;

    /**
     * Status 1 reveals the pass and invite buttons, 2 to 5 show the grey button with a fixed
     * label, and any other value changes neither.
     */
    private void setupStatusButtons(ViewGroup viewGroup) {
        greyButton = (Button) viewGroup.findViewById(R.id.button_grey);
        switch (status) {
            case 1:
                jobButtonLayout = (LinearLayout) viewGroup.findViewById(R.id.job_button_layout);
                jobButtonLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.pass).setOnClickListener(this);
                findViewById(R.id.invite).setOnClickListener(this);
                break;
            // 已约面试
            case 2:
                greyButton.setVisibility(View.VISIBLE);
                greyButton.setText("已邀约面试");
                break;
            // 接受邀约
            case 3:
                greyButton.setVisibility(View.VISIBLE);
                greyButton.setText("已接受邀约");
                break;
            // 被拒绝
            case 4:
                greyButton.setVisibility(View.VISIBLE);
                greyButton.setText("被拒绝");
                break;
            // 暂不合适
            case 5:
                greyButton.setVisibility(View.VISIBLE);
                greyButton.setText("暂不合适");
                break;
        }
    }

    @Override
    public void onValidClick(View v) {
        super.onValidClick(v);
        Intent intent = null;
        switch (v.getId()) {
            // 修改头像
            case R.id.header_picture:
                BehaviorLogger.logUserBehavior(3016, 2, true);
                photoPicker.show();
                break;
            //约面试
            case R.id.invite:
                BehaviorLogger.logUserBehavior(2004, 0, false);
                intent = new Intent(this, InterviewInviteEdit.class);
                intent.putExtra("job", job);
                intent.putExtra("jobName", jobName);
                intent.putExtra("applyJobId", applyJobId);
                intent.putExtra("address", address);
                intent.putExtra("lng", lng);
                intent.putExtra("lat", lat);
                // The applicant is passed on as the same JSON string this screen was opened with.
                intent.putExtra("applyUser", getIntent().getStringExtra("userJson"));
                // On RESULT_OK for ACTION_INVITE, onActivityResult closes this
                // screen.
                startActivityForResult(intent, ACTION_INVITE);
                break;
            //暂不考虑
            case R.id.pass:
                BehaviorLogger.logUserBehavior(2006, 0, false);
                CustomHintDialog confirmDialog = new CustomHintDialog();
                confirmDialog.setContent("您确定暂不考虑该人才吗？");
                // Nothing is sent on this click itself; the dialog's confirm action goes to a
                // ConfirmListener built with this activity.
                confirmDialog.setConfirm("确定", new ConfirmListener(this));
                confirmDialog.show(this);
                break;
            //编辑简历
            case R.id.edit_my_resume:
                intent = new Intent(this, ScanQrCodeActivity.class);
                intent.putExtra("sourceType", 5);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests tagged requestTag are cancelled and the header bitmap is freed before
        // the base class tears down.
        ApiClient.cancelRequest(requestTag);
        if (headerBitmap != null) {
            headerBitmap.recycle();
            headerBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // The picker gets permission results before the base class does.
        if (photoPicker != null) {
            photoPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onOpen() {
        Intent intent = new Intent(getApplicationContext(), AlbumListActivity.class);
        intent.putExtra("limit", 1);
        // REQUEST_ALBUM is handled in onActivityResult, which reads the picked paths from DataStore
        // "photos_return"; a limit of 1 allows a single photo.
        startActivityForResult(intent, PortraitChangeDialog.REQUEST_ALBUM);

    }

    /**
     * Smallest width and height, in pixels, a crop may have to be used as the header.
     */
    private int minImageSize = 320;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are dispatched. Of the rest, only a crop that did not succeed is
        // acted on, by deleting the temp file.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // REQUEST_CAMERA carries the picker's own photo file, which is cropped like an album pick.
                case PortraitChangeDialog.REQUEST_CAMERA:
                    cropImage(photoPicker.getPhotoFile());
                    break;
                case PortraitChangeDialog.REQUEST_ALBUM:
                    // Keys of the "photos_return" map are used as file paths, and each one is
                    // cropped in turn onto the same temp file. A null or empty map does nothing.
                    LinkedHashMap<String, ?> map = (LinkedHashMap<String, ?>) DataStore
                            .get("photos_return");
                    if (map != null && !map.isEmpty()) {
                        Set<String> keys = map.keySet();
                        for (String key : keys) {
                            cropImage(new File(key));
                        }
                    }
                    break;
                // For ACTION_CROP, "image-path" holds the cropped file.
                case ACTION_CROP:
                    String path = data.getStringExtra("image-path");
                    if (path != null) {
                        headerBitmap = ImageFileUtils.decodeFile(path, 800);
                        // The crop is rejected when either side is under 320px: 300x800 fails on
                        // width, while 320x320 passes.
                        if (headerBitmap.getWidth() < minImageSize
                                || headerBitmap.getHeight() < minImageSize) {
                            ToastHelper.warning(this, com.midalia.szd.R.string.image_size_small);
                            headerBitmap.recycle();
                            headerBitmap = null;
                        } else {
                            // On success the header shows the crop scaled to fill, the empty hint
                            // is hidden and the upload starts.
                            headerImage.setImageBitmap(headerBitmap);
                            headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            View view = findViewById(R.id.head_empty_msg);
                            view.setVisibility(View.GONE);
                            uploadHeaderImage();

                            BehaviorLogger.logUserBehavior(3017, 2, true);
                        }
                    }
                    break;
                case ACTION_INVITE:
                    finish();
                    break;
                case REQUEST_CODE_EDIT_BASE_INFO:
                case REQUEST_CODE_EDIT_JOB_INTENT:
                case REQUEST_CODE_ADD_EDU_EXP:
                case REQUEST_CODE_EDIT_EDU_EXP:
                case REQUEST_CODE_ADD_WORK_EXP:
                case REQUEST_CODE_EDIT_WORK_EXP:
                case REQUEST_CODE_ADD_PROJECT_EXP:
                case REQUEST_CODE_EDIT_PROJECT_EXP:
                case REQUEST_CODE_EDIT_ASSESEMENT:
                case REQUEST_CODE_ATTACHMENT:
                    // These edit results belong to the fragment on screen, so they are passed on
                    // unchanged.
                    getCurrentFragment().onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else if (requestCode == ACTION_CROP) {
            deleteTempImage();
        }
    }

    private final int ACTION_SELECT = 1;
    private final int ACTION_CROP = 2;
    private final int ACTION_INVITE = 3;
    /**
     * The temp path is created once. Every crop then copies the source file onto it and starts
     * CropImage on that copy with a 1:1 frame and 800x800 output, reporting back as ACTION_CROP.
     */
    public void cropImage(File originFile) {
        if (TextUtils.isEmpty(tempImagePath)) {
            String extension = ImageFileUtils.getFileExtension(".jpg");
            String fileName = ImageFileUtils.generateFilePath(XmppService.getMyUid(),
                    XmppService.getMyUid(), extension);
            tempImagePath = ImageFileUtils.createNewFile(fileName).getAbsolutePath();
        }
        ImageFileUtils.copyFile(originFile.getAbsolutePath(), tempImagePath);

        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", tempImagePath);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        startActivityForResult(intent, ACTION_CROP);
        // A fade in and out replaces the default transition into the crop screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Only the file is removed; tempImagePath keeps its value, so a later crop copies onto the
     * same path again.
     */
    final void deleteTempImage() {
        if (!TextUtils.isEmpty(tempImagePath)) {
            uploadFile = new File(tempImagePath);
            if (uploadFile.exists()) {
                uploadFile.delete();
                uploadFile = null;
            }
        }
    }

    private void uploadHeaderImage() {
        RequestParams params = new RequestParams("images");
        // Without a bitmap the request carries no file or size. With one, size is sent as
        // width_height, e.g. 800_800.
        if (headerBitmap != null) {
            uploadFile = new File(tempImagePath);
            params.put("file", uploadFile);
            String value = headerBitmap.getWidth() + "_" + headerBitmap.getHeight();
            params.put("size", value);
        }
        // A loading dialog is shown before the post, and UpdateInfoCallback handles the
        // UpdateResponse.
        CommonUtils.showLoadingDialog(this);
        ApiClient.post("/user/updateUserInfo.html", params, PersonBaseActivity.UpdateResponse.class,
                new UpdateInfoCallback(this));
    }

    /**
     * 被拒绝
     * */
    final void rejectApplicant(){
        // The reject call sends refId, the viewed user's uid as reqUid, and the job id, with
        // RejectCallback handling the reply.
        RequestParams params = new RequestParams();
        params.put("refId", String.valueOf(refId));
        params.put("reqUid", String.valueOf(targetUid));
        params.put("job", String.valueOf(job));
        ApiClient.get("/user/recruit/reject.html", params, CommonResponse.class, new RejectCallback(this));
    }
}
