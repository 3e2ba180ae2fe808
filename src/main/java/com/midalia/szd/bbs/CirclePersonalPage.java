/*
 * Shows one user's profile page for the "uid" intent extra. onCreate stores the uid, binds the
 * views, hides actions that make no sense for this page, and then sends the home-page request with
 * a HomePageCallback. The header, chat and share clicks read the `user` field. Each of them does
 * nothing while that field is still null. Opening the user's dynamic list needs only the uid, so
 * it works before any profile data arrives.
 */
package com.midalia.szd.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.model.CirclePersonalPageResponse;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.widget.ShareDialog;
import com.midalia.szd.community.ImageViewerActivity;
import com.midalia.szd.message.Chat;
import com.midalia.szd.other.OtherDynamicActivity;

import java.util.ArrayList;

public class CirclePersonalPage extends BaseActivity {

    TextView tvName;
    TextView tvCompany;
    TextView tvJob;
    TextView tvCity;
    TextView favorite;
    ImageView ivImage;
    TextView tvTitle;
    TextView tvTime;
    ImageView ivHeader;
    int uid;
    CirclePersonalPageResponse.User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_personal_page);
        // A missing extra yields 0, and that 0 is then sent as reqUid in the profile request.
        uid = getIntent().getIntExtra("uid", 0);
        // The uid must be read before initViews, because initViews compares it with the signed-in
        // user's uid.
        initViews();
        loadUserInfo();
        initPlaceholder();

    }

    private void initViews() {
        ivHeader = (ImageView) findViewById(R.id.iv_header);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvJob = (TextView) findViewById(R.id.tv_job);
        tvCity = (TextView) findViewById(R.id.tv_city);
        ivImage = (ImageView) findViewById(R.id.iv_img);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        favorite = (TextView) findViewById(R.id.favorite);
        // Both the chat button and the favorite button are hidden when the page shows the
        // signed-in user.
        if (uid == UserInfoHelper.getMyUserInfo().getUid()) {
            findViewById(R.id.btn_chat).setVisibility(View.GONE);
            favorite.setVisibility(View.GONE);
        }
        // Coming from a chat hides only the chat button. The favorite button stays visible unless
        // the self-check above also matched.
        if (getIntent().getBooleanExtra("isFromChat", false)) {
            findViewById(R.id.btn_chat).setVisibility(View.GONE);
        }

    }

    private void initPlaceholder() {
    }

    @Override
    public void onValidClick(View v) {
        // The base click handling runs first, then the action is chosen by view id.
        super.onValidClick(v);
        switch (v.getId()) {
            case R.id.iv_header:
                if (user != null) {
                    // The image viewer takes a list, so the single avatar URL is wrapped in a
                    // one-item list and shown from index 0.
                    ArrayList<String> url = new ArrayList<String>();
                    url.add(user.getHeaderIcon());
                    ImageViewerActivity.startActivity(false, v, url, 0);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_chat:
                if (user != null) {
                    Intent chat = new Intent(this, Chat.class);
                    // The chat screen gets the page's uid as friendUid, plus the nickname taken
                    // from the loaded profile.
                    chat.putExtra("friendUid", uid);
                    chat.putExtra("nickname", user.getNickname());
                    startActivity(chat);
                }
                break;
            case R.id.share:
                if (user != null) {
                    ShareDialog share = new ShareDialog(this);
                    // A UserInfo is filled from the loaded profile fields plus the page uid.
                    // setParams receives that object, the uid and the constant 2.
                    UserInfo sharedUser = new UserInfo();
                    sharedUser.setUid(uid);
                    sharedUser.setCompanyName(user.getCompanyName());
                    sharedUser.setJobName(user.getJobName());
                    sharedUser.setNickname(user.getNickname());
                    sharedUser.setHeaderIcon(user.getHeaderIcon());
                    share.setParams(uid, 2, sharedUser);
                    share.show();
                }
                break;
            // No null check here, because only the uid is forwarded, as reqUid.
            case R.id.ll_dynamic:
                Intent other = new Intent(this, OtherDynamicActivity.class);
                other.putExtra("reqUid", uid);
                startActivity(other);
                break;
        }
    }

    /**
     * Shows the loading dialog and requests the profile, passing the int uid as a string. The
     * method always returns null.
     */
    private Object loadUserInfo() {
        CommonUtils.showLoadingDialog(this);
        RequestParams params = new RequestParams();
        params.put("reqUid", "" + uid);
        ApiClient.get("/user/homePage.html", params, CirclePersonalPageResponse.class, new HomePageCallback(this));
        return null;
    }


}
