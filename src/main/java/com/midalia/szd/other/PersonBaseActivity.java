/*
 * Base screen for viewing another person. onCreate reads the target uid and the recruiter's own
 * address and coordinates, then lets the subclass set its data. After that it builds the views and
 * action buttons and requests the profile. The answer arrives in onSuccess, which updates the
 * title and portrait and finds the base info page by FragmentPagerAdapter's tag. Both pages report
 * their list scrolls back through onScroll, which moves the shared header.
 */
package com.midalia.szd.other;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.e.a.ScrollTabHolder;
import com.e.a.ScrollTabHolderFragment;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.model.UserInfoResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.ResponseCallback;
import com.nineoldandroids.view.ViewHelper;

/**
 * Common screen of a person's home page and résumé: a header with the portrait that slides up with
 * the visible page's list (at most to scrollLimit), the subclass's action buttons in
 * buttonContainer, and the person's base info and résumé pages. The person is the "uid" extra
 * unless the subclass's initData sets targetUid.
 */
public abstract class PersonBaseActivity extends BaseActivity implements ScrollTabHolder, ResponseCallback<UserInfoResponse> {

    /**
     * getClass() returns the runtime subclass, so each subclass tags its requests with its own
     * simple name.
     */
    final String requestTag = getClass().getSimpleName();

    int resumeType;
    /**
     * Page shown first; initViews selects it after setting the adapter, so initData must set it
     * beforehand.
     */
    int position;
    /**
     * Added to the scroll offset once the first list row has scrolled out of view.
     */
    int headerHeight;
    /**
     * Floor of the header translation; a value of -300 stops the header 300 px up.
     */
    int scrollLimit;

    /**
     * 0 when the "uid" extra is absent; sent to the server as reqUid.
     */
    int targetUid;
    /**
     * When initData sets it, it is kept in place of the profile's nickname.
     */
    String nickname;
    /**
     * Last loaded profile; null until onSuccess receives a user.
     */
    UserInfo shareData;

    String jobName;
    int job;
    int refId;
    int isNew;
    int status;

    /**
     * The interview defaults handed to InterviewInviteEdit: the applied job and the recruiter's own
     * address.
     */
    int applyJobId;
    /**
     * Stays null, with lat and lng 0, when getMyUserInfo returns null.
     */
    String address;
    double lat;
    double lng;

    ImageView headerImage;
    ViewGroup buttonContainer;
    private View header;
    private TextView titleView;
    private android.support.v4.view.ViewPager viewPager;

    protected abstract void initData();

    protected abstract void addActionButtons();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData so a subclass can replace it.
        targetUid = getIntent().getIntExtra("uid", 0);
        applyJobId = getIntent().getIntExtra("applyJobId", 0);
        UserInfo me = UserInfoHelper.getMyUserInfo();
        if (me != null) {
            address = me.getAddress();
            lat = me.getLat();
            lng = me.getLng();
        }
        // Runs before setContentView, so initData must not touch views; the nickname and position
        // it sets are used by initViews.
        initData();
        setContentView(R.layout.activity_person_base);
        initViews();
        // After initViews, so buttonContainer exists when the subclass adds its buttons.
        addActionButtons();
        // Last, so the answer's view updates find the views that initViews looked up.
        loadUserInfo();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(nickname);
        header = findViewById(R.id.header);
        headerImage = (ImageView) findViewById(R.id.header_picture);
        headerImage.setOnClickListener(this);
        buttonContainer = (ViewGroup) findViewById(R.id.buttonContainer);
        viewPager = (android.support.v4.view.ViewPager) findViewById(R.id.view_pager);
        // Pages are created by the adapter's getItem and get the tags that makeFragmentTag
        // rebuilds.
        viewPager.setAdapter(new PersonPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(position);
    }

    private void loadUserInfo() {
        RequestParams params = new RequestParams();
        params.put("reqUid", String.valueOf(targetUid));
        ApiClient.get("/user/detailInfo.html", requestTag, params, UserInfoResponse.class, this);
    }

    /**
     * The loaded profile names the page, fills the portrait (or its empty hint) and the base info
     * page, and is what the share menu shares.
     */
    @Override
    public void onSuccess(UserInfoResponse response) {
        // An empty answer leaves the title and portrait unchanged and shows no message.
        if (response == null || response.user == null) {
            return;
        }
        shareData = response.user;
        // Only an empty nickname is filled, so one set by initData or an earlier load stays.
        if (TextUtils.isEmpty(nickname)) {
            nickname = response.user.getNickname();
        }
        titleView.setText(nickname);
        if (TextUtils.isEmpty(response.user.getHeaderIcon())) {
            findViewById(R.id.head_empty_msg).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.head_empty_msg).setVisibility(View.GONE);
            ImageLoaderHelper.setImage(headerImage, CommonUtils.getBigImageFullUrl(response.user.getHeaderIcon()));
        }
        // The base info page is item 0; if its fragment does not exist yet, nothing is filled
        // here.
        Fragment baseInfo = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(0));
        if (baseInfo instanceof BaseInfoFragment) {
            ((BaseInfoFragment) baseInfo).fillBaseInfo(response.user);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.showError(this, getString(R.string.sys_network_error));
    }

    @Override
    public void onValidClick(View v) {
        // Only back is handled here; the more and portrait clicks registered in initViews do
        // nothing in this method.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    final Fragment getCurrentFragment() {
        // Returns null when the current page's fragment has not been created.
        return getSupportFragmentManager().findFragmentByTag(makeFragmentTag(viewPager.getCurrentItem()));
    }

    /**
     * Tag format FragmentPagerAdapter gives its pages: "android:switcher:" + pager id + ":" + item.
     */
    private String makeFragmentTag(int item) {
        return "android:switcher:" + viewPager.getId() + ":" + item;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        // Only the visible page moves the header, pixel for pixel, down to scrollLimit.
        if (viewPager.getCurrentItem() != pagePosition) {
            return;
        }
        // Estimates the offset from the rows above the first visible one times its height, plus
        // how far that row is scrolled off, plus headerHeight once row 0 is gone. Example:
        // position 2, height 100, top -30 and headerHeight 200 give 30+200+200=430.
        View first = view.getChildAt(0);
        int scrollY = 0;
        if (first != null) {
            scrollY = -first.getTop() + view.getFirstVisiblePosition() * first.getHeight()
                    + (view.getFirstVisiblePosition() >= 1 ? headerHeight : 0);
        }
        // The translation is -scrollY but never below scrollLimit: scrollY 430 with scrollLimit
        // -300 gives -300. An empty list keeps scrollY 0 and puts the header back at 0.
        ViewHelper.setTranslationY(header, Math.max(-scrollY, scrollLimit));
    }

    @Override
    public void adjustScroll(int scrollHeight) {
    }

    class PersonPagerAdapter extends FragmentPagerAdapter {

        PersonPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Two fixed pages: base info at 0 and résumé at 1.
            return 2;
        }

        @Override
        public Fragment getItem(int item) {
            // Both pages get the item index and the target uid; any item other than 0 becomes the
            // résumé.
            ScrollTabHolderFragment fragment = item == 0 ? BaseInfoFragment.newInstance(item, targetUid)
                    : ResumeFragment.newInstance(item, targetUid);
            // Lets the page's list scrolls reach onScroll.
            fragment.setScrollTabHolder(PersonBaseActivity.this);
            return fragment;
        }
    }

    /**
     * Answer of the profile update post (code, msg).
     */
    static class UpdateResponse extends CommonResponse {
    }
}
