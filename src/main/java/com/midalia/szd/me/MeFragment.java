/*
 * Shows the signed-in user's profile tab: avatar, nickname, a profile-completion bar, rows that
 * open other screens, and notice badges. initViews builds everything once and fills it from three
 * sources: the cached UserInfo at build time, a local broadcast receiver for later profile
 * updates, and a listener on the "szd_notice" preferences that redraws badges when notice values
 * change. The game row is shown at once, or on the "anzhi" channel only after a server check
 * answered through GameStatusCallback. onDestroy unregisters both the receiver and the preference
 * listener.
 */
package com.midalia.szd.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.NoticeHelper;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.ShareHelper;
import com.midalia.szd.common.util.UpgradeManager;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.RoundImageView;
import com.midalia.szd.common.widget.ShareDialog;
import com.midalia.szd.community.ImageViewerActivity;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.service.XmppService;

import java.util.ArrayList;

/**
 * 用户个人信息界面
 */

public class MeFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {

    /**
     * Inflated once and then reused. Null means initViews has not run yet, and every badge update
     * and view lookup goes through it.
     */
    private View rootView;
    private RoundImageView headerIcon;
    private TextView nicknameView;
    private ProgressBar completedBar;
    private TextView completedText;
    /**
     * Non-null while registered. onActivityCreated uses it to avoid registering twice, and
     * onDestroy clears it after unregistering.
     */
    private UserInfoReceiver userInfoReceiver;
    /**
     * Created in initViews with their bounds already set. They must exist before any
     * updateNoticeBadge call, or that call passes null drawables.
     */
    private Drawable noticeDrawable, moreDrawable, messageDrawable, messagePointDrawable;
    /**
     * Public no-argument constructor, which the framework uses to recreate the fragment.
     */
    public MeFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and its listeners outlive onDestroyView, so a second onCreateView returns
        // the same tree instead of inflating and wiring it again.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_me, container , false);
            initViews();
        }

        // A kept view can still be attached to its old container. Adding a view that already has a
        // parent throws, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated can run again for the same instance, and the null check keeps the
        // registration to one receiver.
        if (userInfoReceiver == null) {
            registerUserInfoReceiver();
        }
    }

    private void initViews() {
        ((RelativeLayout) rootView.findViewById(R.id.profile)).setOnClickListener(this);

        completedBar = ((ProgressBar) rootView.findViewById(R.id.completed));
        Context context = getActivity();
        int screenWidth = CommonUtils.getScreenSize(context)[0];
        // The bar gets half the screen width, e.g. a 1080 px wide screen gives a 540 px bar.
        int progressBarWidth = screenWidth / 2;
        ViewGroup.LayoutParams layoutParams = completedBar.getLayoutParams();
        layoutParams.width = progressBarWidth;
        completedBar.setLayoutParams(layoutParams);

        headerIcon = ((RoundImageView) rootView.findViewById(R.id.headerIcon));
        nicknameView = ((TextView) rootView.findViewById(R.id.nickname));
        completedText = ((TextView) rootView.findViewById(R.id.completedText));
        headerIcon.setOnClickListener(this);
        rootView.findViewById(R.id.post).setOnClickListener(this);
        rootView.findViewById(R.id.comment).setOnClickListener(this);
        rootView.findViewById(R.id.recruit).setOnClickListener(this);
        rootView.findViewById(R.id.job).setOnClickListener(this);
        rootView.findViewById(R.id.game).setOnClickListener(this);
        rootView.findViewById(R.id.resume).setOnClickListener(this);
        rootView.findViewById(R.id.setting).setOnClickListener(this);
        rootView.findViewById(R.id.invite).setOnClickListener(this);

        UserInfo userInfo = UserInfoHelper.getMyUserInfo();
        if(userInfo != null){
            // Completion is a fraction scaled to a percent and truncated, e.g. 0.857 becomes 85
            // and the label reads 完善度85%. The receiver uses the same format.
            int completedValue = (int)(userInfo.getCompleted() * 100);
            completedBar.setProgress(completedValue);
            ImageLoaderHelper.setImage(headerIcon, CommonUtils.getIconImageFullUrl(userInfo.getHeaderIcon()), R.drawable.default_portrait);
            nicknameView.setText(userInfo.getNickname());
            completedText.setText("完善度" + completedValue + "%");
        }

        /*****************通知气泡*****************************/
        noticeDrawable = getResources().getDrawable(R.drawable.notice);
        // setCompoundDrawables draws a drawable only inside bounds set by the caller, unlike the
        // WithIntrinsicBounds variant, so each icon gets bounds from its minimum size.
        noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());
        moreDrawable = getResources().getDrawable(R.drawable.icon_more);
        moreDrawable.setBounds(0, 0, moreDrawable.getMinimumWidth(), moreDrawable.getMinimumHeight());
        messageDrawable = getResources().getDrawable(R.drawable.icon_xiaoxi);
        messageDrawable.setBounds(0, 0, messageDrawable.getMinimumWidth(), messageDrawable.getMinimumHeight());
        messagePointDrawable = getResources().getDrawable(R.drawable.icon_xiaoxi_point);
        messagePointDrawable.setBounds(0, 0, messagePointDrawable.getMinimumWidth(), messagePointDrawable.getMinimumHeight());

        // Badges follow later notice changes through this listener. onDestroy removes it through
        // the application context on the same named preferences file.
        getActivity().getSharedPreferences("szd_notice", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
        // These notice types must match the NoticeHelper.getKey(type) checks in
        // onSharedPreferenceChanged and the cases in updateNoticeBadge.
        updateNoticeBadge(AppConstants.NOTICE_TYPE_APPLY, NoticeHelper.getApply() > 0);
        updateNoticeBadge(AppConstants.NOTICE_TYPE_DYNAMIC, !TextUtils.isEmpty(NoticeHelper.getDynamic()));
        updateNoticeBadge(AppConstants.NOTICE_TYPE_INVITATION, NoticeHelper.getInvitation() > 0);

        TextView textView = (TextView)rootView.findViewById(R.id.setting_notice);
        // The settings row gets a notice dot only when UpgradeManager reports a newer version.
        // onSharedPreferenceChanged repeats this check when notice_server_last_version changes.
        textView.setCompoundDrawables(UpgradeManager.hasNewVersion() ? noticeDrawable : null, null, moreDrawable, null);

        /************标题栏*************************/
        int iconId =  !TextUtils.isEmpty(NoticeHelper.getDynamic()) ? R.drawable.icon_xiaoxi_point : R.drawable.icon_xiaoxi;
        View titleBar = rootView.findViewById(R.id.title_bar);
        // setTitleBar is given the dotted message icon while a dynamic notice is pending.
        // updateNoticeBadge later swaps the drawable on the same operate view.
        CommonUtils.setTitleBar(getActivity(), titleBar, 0, getResources().getString(R.string.tab_5), iconId);
        titleBar.findViewById(R.id.title_bar_operate).setOnClickListener(new OpenMessageCenterListener(this));
        // Clearing the listener and the clickable flag leaves the title bar's back control inert
        // on this screen.
        titleBar.findViewById(R.id.title_bar_back).setOnClickListener(null);
        titleBar.findViewById(R.id.title_bar_back).setClickable(false);

        // Only the "anzhi" channel asks the server whether to show the game row; any other channel
        // shows it at once.
        if(CommonUtils.getChannel().equals("anzhi")){
            loadGameStatus(context);
        }else{
            showGameEntry();
        }
    }

    private void loadGameStatus(Context context) {
        // After the server has reported the game open, the stored flag skips the request and shows
        // the row directly. Until then, every build sends versionCode to /common/gameStatus.html.
        if(!PreferenceUtils.getBool(context, "is_open_game")) {
            RequestParams params = new RequestParams();
            params.put("versionCode", String.valueOf(CommonUtils.getVersionCode()));
            ApiClient.get("/common/gameStatus.html", params, GameStatusResponse.class, new GameStatusCallback(this, context));
        }else {
            showGameEntry();
        }
    }

    final void showGameEntry() {
        // The null check guards calls made when no view has been inflated.
        if (rootView != null) {
            rootView.findViewById(R.id.game).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reply body for the game-status request. Only open == 1 makes GameStatusCallback show the
     * row.
     */
    public class GameStatusResponse{
        public String code, msg;
        public int open;
    }

    /**
     * 更新通知的气泡信息
     */
    private void updateNoticeBadge(int type, boolean visible){
        // The apply and invitation badges toggle a notice dot to the left of their row's arrow.
        // The dynamic badge instead swaps the title bar message icon between plain and dotted. Any
        // other type changes nothing.
        switch (type){
            case AppConstants.NOTICE_TYPE_APPLY:
                TextView apply = ((TextView) rootView.findViewById(R.id.recruit_notice));
                apply.setCompoundDrawables(visible ? noticeDrawable : null, null, moreDrawable, null);
                break;

            case AppConstants.NOTICE_TYPE_DYNAMIC:
                TextView msg = ((TextView) rootView.findViewById(R.id.title_bar_operate));
                msg.setCompoundDrawables(visible ? messagePointDrawable : messageDrawable, null, null, null);
                break;

            case AppConstants.NOTICE_TYPE_INVITATION:
                TextView job = ((TextView) rootView.findViewById(R.id.job_notice));
                job.setCompoundDrawables(visible ? noticeDrawable : null, null, moreDrawable, null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each case either builds an intent, which is started at the end, or acts directly. An
        // intent left null means nothing is launched.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.post:
                intent = new Intent(getActivity(), MePublishActivity.class);
                break;

            case R.id.comment:
                intent = new Intent(getActivity(), MePublishActivity.class);
                // Opens the same screen as the post row, but with position 1 in the extras; the
                // post row sends no position.
                intent.putExtra("position", 1);
                break;

            case R.id.recruit:
                intent = new Intent(getActivity(), RecruitManagerActivity.class);
                break;

            case R.id.job:
                intent = new Intent(getActivity(), ApplyManagerActivity.class);
                break;

            case R.id.game:
                intent = new Intent(getActivity(), GameCenter.class);
                break;

            case R.id.resume:
                intent = new Intent(getActivity(), MeResume.class);
                break;

            case R.id.profile:
                intent = new Intent(getActivity(), Profile.class);
                break;

            case R.id.headerIcon:
                ArrayList<String> imageList = new ArrayList<String>();
                UserInfo myInfo = UserInfoHelper.getMyUserInfo();
                // With no cached user info the tap does nothing, because there is no avatar URL to
                // show.
                if (myInfo == null) {
                    break;
                }
                // The viewer gets a one-item list holding the large avatar URL and starts at index
                // 0.
                imageList.add(0, CommonUtils.getBigImageFullUrl(myInfo.getHeaderIcon()));
                intent = new Intent(getActivity(), ImageViewerActivity.class);
                intent.putStringArrayListExtra("image list", imageList);
                intent.putExtra("index", 0);
                break;

            case R.id.setting:
                intent = new Intent(getActivity(), AppSetting.class);
                break;

            // Invite resets the share parameters and shows the share dialog directly, leaving
            // intent null.
            case R.id.invite:
                ShareHelper.resetParams();
                new ShareDialog(getActivity()).show();
        }

        if(intent != null){
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same LocalBroadcastManager used for registration. Clearing the
        // field lets a later onActivityCreated register again.
        if(userInfoReceiver != null){
            LocalBroadcastManager.getInstance(SzdApplication.getAppContext()).unregisterReceiver(userInfoReceiver);
            userInfoReceiver = null;
        }
        // Removes the listener added in initViews. Without this, the preferences would keep
        // calling back into the destroyed fragment.
        SzdApplication.getAppContext().getSharedPreferences("szd_notice", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);

        super.onDestroy();
    }

    private void registerUserInfoReceiver() {
        userInfoReceiver = new UserInfoReceiver();
        // The first action carries only a new completion value, and the other two carry a
        // UserInfo. LocalBroadcastManager delivers these broadcasts only inside the app.
        IntentFilter intentFilter = new IntentFilter("com.midalia.action.userinfo.update_completed");
        intentFilter.addAction("com.midalia.action.userinfo.short_info_result");
        intentFilter.addAction("com.midalia.action.userinfo.all_info_result");
        LocalBroadcastManager.getInstance(SzdApplication.getAppContext()).registerReceiver(userInfoReceiver, intentFilter);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each notice key is checked on its own, so a change updates only the matching badge, and
        // unrelated keys change nothing.
        if(key.equals(NoticeHelper.getKey(AppConstants.NOTICE_TYPE_APPLY)))
            updateNoticeBadge(AppConstants.NOTICE_TYPE_APPLY, NoticeHelper.getApply() > 0);
        if(key.equals(NoticeHelper.getKey(AppConstants.NOTICE_TYPE_DYNAMIC)))
            updateNoticeBadge(AppConstants.NOTICE_TYPE_DYNAMIC, !TextUtils.isEmpty(NoticeHelper.getDynamic()));
        if(key.equals(NoticeHelper.getKey(AppConstants.NOTICE_TYPE_INVITATION)))
            updateNoticeBadge(AppConstants.NOTICE_TYPE_INVITATION, NoticeHelper.getInvitation() > 0);
        if(key.equals("notice_server_last_version")){
            TextView textView = (TextView)rootView.findViewById(R.id.setting_notice);
            textView.setCompoundDrawables(UpgradeManager.hasNewVersion() ? noticeDrawable : null, null, moreDrawable, null);
        }

    }

    /**
     * Inner receiver, so it can update this fragment's views directly.
     */
    private class UserInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();

            if(intentAction.equals("com.midalia.action.userinfo.update_completed")){
                // A missing completed extra reads as 0 and sets the bar to 0%; a value of 0.5
                // shows 50%.
                float newCompleted = intent.getFloatExtra("completed", 0);
                int progress = (int)(newCompleted * 100);
                completedBar.setProgress(progress);
                completedText.setText("完善度" + progress + "%");
            }else if(intentAction.equals("com.midalia.action.userinfo.short_info_result") || intentAction.equals("com.midalia.action.userinfo.all_info_result")){
                UserInfo userInfo = (UserInfo)intent.getSerializableExtra("usrInfo");
                // Info results can concern other users, so only the one whose uid equals the
                // signed-in XMPP uid updates this header.
                if(userInfo.getUid() == XmppService.getMyUid()){
                    nicknameView.setText(userInfo.getNickname());
                    ImageLoaderHelper.setImage(headerIcon, CommonUtils.getIconImageFullUrl(userInfo.getHeaderIcon()), R.drawable.default_portrait);
                    // A completion of 0 or less keeps the current bar instead of overwriting it.
                    if(userInfo.getCompleted() > 0){
                        int progress = (int)(userInfo.getCompleted() * 100);
                        completedBar.setProgress(progress);
                        completedText.setText("完善度" + progress + "%");
                    }
                }
            }
        }
    }
}
