/*
 * Guide screen shown as five swipeable pages, where leaving through the last page decides where
 * the user goes next. enterApp records the current version code and then reads the stored login
 * info. A not-complete status opens RequiredInfo, a missing name or password opens Main, and
 * otherwise an auto-login runs on WelcomeAutoLoginThread, whose result comes back through
 * StartHandler. Both a click on the last page and dragging beyond it call enterApp, and isLaunched
 * stops the drag path from repeating it.
 */
package com.midalia.szd.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.FadeScalePageTransformer;
import com.midalia.szd.common.widget.PageControl;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.service.XmppService;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面， 引导页面
 *
 */
public class Welcome extends BaseActivity implements ViewPager.OnPageChangeListener {


    private boolean isDragging = false;
    /**
     * Set as soon as enterApp starts, so further scroll callbacks at the last page do not launch
     * again.
     */
    private boolean isLaunched = false;


    private ViewPager viewPager;
    private PageControl pageControl;
    private List<View> pageViews = new ArrayList<>();

    private Thread autoLoginThread = null;
    /**
     * Cleared by StartHandler on the first message it handles, and never set back to true within
     * this activity.
     */
    private boolean canHandleMessage = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_welcome);
        initViews();
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isDragging = true;
        } else {
            isDragging = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        pageControl.setCurrentPage(position);
        // The page dots are hidden on the last page. With 5 pages, position 4 hides them and
        // positions 0 to 3 show them.
        pageControl.setVisibility((position == pageViews.size() - 1) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Dragging past the last page enters the app
        if (isDragging) {
            // On the last page (index 4 of 5), an offset of 0 while still dragging means the user
            // is pulling beyond the end, since there is no next page to scroll toward.
            if (position == pageViews.size() - 1 && positionOffsetPixels == 0 && !isLaunched) {
                enterApp();
            }
        }
    }


    @Override
    protected boolean isSlidingEnabled() {
        return false;
    }


    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageControl = (PageControl) findViewById(R.id.pageControl);

        LayoutInflater inflater = getLayoutInflater();
        pageViews.add(inflater.inflate(R.layout.account_welcome_1, null));
        pageViews.add(inflater.inflate(R.layout.account_welcome_2, null));
        pageViews.add(inflater.inflate(R.layout.account_welcome_3, null));
        pageViews.add(inflater.inflate(R.layout.account_welcome_4, null));
        pageViews.add(inflater.inflate(R.layout.account_welcome_5, null));
        // Only the last page is clickable, which gives a second route into enterApp besides
        // dragging past it.
        pageViews.get(pageViews.size() - 1).setOnClickListener(new WelcomeStartListener(this));
        pageControl.setPageCount(pageViews.size());
        pageControl.setActiveDrawable(getResources().getDrawable(R.drawable.guidance_point_h));
        pageControl.setInactiveDrawable(getResources().getDrawable(R.drawable.guidance_point));
        viewPager.setPageTransformer(true, new FadeScalePageTransformer());
        GuidePagerAdapter adapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }


    final void enterApp() {
        isLaunched = true;
        // The version code is saved before any branch, so every route out of enterApp leaves
        // user_last_version updated.
        PreferenceUtils.setInt(this, "user_last_version", CommonUtils.getVersionCode());
        String userName = PreferenceUtils.getPrefStringByKey(this, "user_login_info", "user_name");
        String password = PreferenceUtils.getPrefStringByKey(this, "user_login_info", "user_password");
        // A not-complete status takes precedence over stored credentials, so a user who registered
        // but has not finished the form goes back to RequiredInfo.
        String status = PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(),
                "user_login_info", "user_status");
        if (status.equals(String.valueOf(AppConstants.USER_STATUS_NOT_COMPLETE))) {
            goToRequiredInfo();
            return;
        }

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            goToMain();
        } else {
            startAutoLogin();
        }
    }


    private void goToRequiredInfo() {
        Intent intent = new Intent(this, RequiredInfo.class);
        intent.putExtra("from", "splash");
        startActivity(intent);
        finish();
    }


    /**
     * goToMain opens Main and is used when there is nothing to auto-login with or the auto-login
     * failed. goToMainActivity opens MainActivity after a successful login result or when the
     * network is down.
     */
    final void goToMain() {
        startActivity(new Intent(this, Main.class));
        this.finish();
    }


    private void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }


    private void startAutoLogin() {
        // With no network the auto-login is skipped, and MainActivity opens directly after the
        // network-error message.
        if (!CommonUtils.isNetworkOk()) {
            CommonUtils.showMessage(this, R.string.sys_network_error);
            goToMainActivity();
            return;
        }
        // The handler is created here on the UI thread, so its messages from
        // WelcomeAutoLoginThread are handled on the UI looper.
        StartHandler handler = new StartHandler();
        autoLoginThread = new WelcomeAutoLoginThread(this, handler);
        autoLoginThread.start();
    }


    class StartHandler extends Handler {
        private StartHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the first auto-login result is handled
            if (canHandleMessage) {
                canHandleMessage = false;
                // arg1 1 comes from a zero autoLogin result, and the stored status then chooses
                // between RequiredInfo and MainActivity. Any other status leaves the user on this
                // screen.
                switch (msg.arg1) {
                    case 1:

                        String status = PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(),
                                "user_login_info", "user_status");
                        if (status.equals(String.valueOf(AppConstants.USER_STATUS_NOT_COMPLETE))) {
                            goToRequiredInfo();
                            break;
                        }
                        if (status.equals(String.valueOf(AppConstants.USER_STATUS_OK))) {
                            UserInfoHelper.getUserAllInfo(XmppService.getMyUid());
                            goToMainActivity();

                        }
                        break;
                    // Any non-success arg1 opens Main after a 500 ms delay, posted on a new
                    // handler bound to the UI thread.
                    case -1:
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                goToMain();
                            }
                        }, 500);
                        break;
                    default:
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                goToMain();
                            }
                        }, 500);
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }


    public class GuidePagerAdapter extends PagerAdapter {

        List<View> pageViews;

        public GuidePagerAdapter() {

        }

        public GuidePagerAdapter(List<View> views) {
            this.pageViews = views;
        }


        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The modulo keeps the index inside the list; with 5 pages, position 7 maps to page 2.
            position = position % pageViews.size();
            View view = pageViews.get(position);
            // A View can have only one parent. When the page is still attached, every child is
            // removed from the container before the page is added.
            if (view.getParent() != null) {
                container.removeAllViews();
            }
            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {

            ((ViewPager) container).removeView(pageViews.get(position % pageViews.size()));
        }

    }


}
