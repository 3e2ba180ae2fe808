/*
 * Shows the photo chosen in DetailFragment and lets the user drop it or submit it. The path and
 * the verification type come from the arguments. Once the view is laid out, the photo frame is
 * made square and the file is decoded off the main thread into photoBitmap, which submitVerify
 * needs before it starts a background upload. uploadPhoto re-encodes the bitmap and posts it with
 * the type, passing the reply to UploadCallback. goToAuditing records user level 1 locally,
 * notifies a listening VeritySuccess when the flow started there, and opens VerityAuditing.
 */
package com.midalia.szd.verity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.util.ImageFileUtils;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.widget.CustomHintDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PostFragment extends BaseFragment {
    /**
     * photoPath is a file path; it is read again both for decoding and for choosing the compress
     * format.
     */
    public static PostFragment newInstance(int type, String photoPath) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("photo", photoPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.name)
    TextView nameView;
    @Bind(R.id.photo)
    ImageView photoView;
    @Bind(R.id.delete)
    ImageView deleteView;
    @Bind(R.id.post)
    View postView;

    /**
     * Copied from the arguments in setupViews and sent as the "type" request parameter.
     */
    int verifyType;
    /**
     * Written by decodePhoto on the executor thread and read by submitVerify and by uploadPhoto on
     * the upload thread; null means not decoded yet or deleted.
     */
    Bitmap photoBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.verify_post, container, false);
        ButterKnife.bind(this, root);
        setupViews();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        VerifyHome.setTitle(getActivity(), "上传认证材料");
        // Drops the reference so the decoded image can be released along with the view.
        photoBitmap = null;
    }

    private void setupViews() {
        VerifyHome.setTitle(getActivity(), "提交认证材料");
        Bundle args = getArguments();
        verifyType = args.getInt("type", 0);
        // Appends the type's label to the text already in nameView; types outside 1 to 4 leave it
        // unchanged.
        switch (verifyType) {
            case 1:
                nameView.append("名片");
                break;
            case 2:
                nameView.append("企业邮箱");
                break;
            case 3:
                nameView.append("在职证明");
                break;
            case 4:
                nameView.append("工牌");
                break;
            default:
                break;
        }
        View root = (View) photoView.getParent();
        // Posting waits until root has been laid out, because getWidth returns 0 before that.
        root.post(() -> resizePhotoView(root));
        deleteView.setOnClickListener(this);
        postView.setOnClickListener(this);
    }

    final void resizePhotoView(View root) {
        // Height is set equal to width, so a 1080 px wide frame becomes 1080 by 1080; decoding
        // starts only after this.
        root.getLayoutParams().height = root.getWidth();
        root.requestLayout();
        loadPhoto();
    }

    private void loadPhoto() {
        String path = getArguments().getString("photo");
        // Decoding runs on the ImageFileUtils executor, off the main thread; BitmapHandler delivers
        // the result to photoView.
        ImageFileUtils.getExecutor().execute(() -> decodePhoto(path));
    }

    private void decodePhoto(String path) {
        // scaled down to size 600
        photoBitmap = ImageFileUtils.decodeToSize(path, 600);
        new ImageFileUtils.BitmapHandler(photoView).obtainMessage(1, photoBitmap).sendToTarget();
    }

    final void goToAuditing() {
        // When VerifyHome was opened from VeritySuccess, whose change button sets
        // is_from_verity_success, this broadcasts the auditing action so that screen finishes
        // itself.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            boolean isFromVeritySuccess
                    = intent.getBooleanExtra("is_from_verity_success", false);
            if (isFromVeritySuccess) {
                Intent auditingIntent = new Intent();
                auditingIntent.setAction("com.midalia.action.verity.auditing");
                LocalBroadcastManager.getInstance(SzdApplication.getAppContext()).sendBroadcast(auditingIntent);
            }
        }

        UserInfo userInfo = UserInfoHelper.getMyUserInfo();
        userInfo.setLevel(1);
        // Saved so later screens that read UserInfoHelper see level 1.
        UserInfoHelper.saveMyUserInfo(userInfo);

        Intent auditingIntent = new Intent(getActivity(), VerityAuditing.class);
        startActivity(auditingIntent);
        // Finishing the host activity keeps back on the auditing screen from returning to this
        // form.
        getActivity().finish();
    }

    final void uploadPhoto() {
        // Does nothing if the photo was deleted in the meantime.
        if (photoBitmap != null) {
            RequestParams requestParams = new RequestParams("images");
            requestParams.put("type", String.valueOf(verifyType));
            // Initial buffer is 4 << 12 = 16384 bytes; the stream grows as needed.
            ByteArrayOutputStream stream = new ByteArrayOutputStream(4 << 12);
            String origin = getArguments().getString("photo");
            // ImageFileUtils picks the format from the original file path. Quality 100 is the highest
            // setting.
            photoBitmap.compress(ImageFileUtils.getCompressFormat(origin), 100, stream);
            try {
                // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                // returns the encoded bytes.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(stream.toByteArray());
            requestParams.put("photo", inputStream, "photo");
            ApiClient.post("/verity/userVerity.html", this, requestParams,
                    CommonResponse.class, new UploadCallback(this));
        }
    }

    @Override
    public void onValidClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                // Clears the photo, then pops the back stack entry added by DetailFragment to
                // return there.
                photoBitmap = null;
                photoView.setImageBitmap(null);
                getActivity().onBackPressed();
                break;
            case R.id.post:
                onPostClick(view);
                break;
            default:
                break;
        }
    }

    private void onPostClick(View v) {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            String action = intent.getStringExtra("type");
            // The activity's string extra "type", which is separate from this fragment's integer
            // argument, asks for confirmation only when it is VerifyHome.TYPE_CHANGE; otherwise
            // the material is submitted directly.
            if (VerifyHome.TYPE_CHANGE.equals(action)) {
                CustomHintDialog dialog = new CustomHintDialog();
                dialog.setContent("更换认证身份，需工作人员重新审核，确定更换吗？");
                dialog.setConfirm("确定", button -> submitVerify());
                dialog.setCancel("取消", button -> dialog.dismiss());
                dialog.show(getActivity());
                return;
            }
        }
        submitVerify();
    }

    private void submitVerify() {
        // Nothing to upload until decodePhoto has produced a bitmap.
        if (photoBitmap == null) {
            return;
        }
        CommonUtils.showLoadingDialog(getActivity());
        // Compressing and posting run on a new thread; the loading dialog is shown first, on the
        // calling thread.
        new Thread(() -> uploadPhoto(), "verify post").start();
    }
}
