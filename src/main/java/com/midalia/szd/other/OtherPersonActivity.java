/*
 * Profile screen for another user, with a collapsing header and picture above a four-page pager
 * that stays in step with a tab bar. The pages are built from BaseInfoFragment, NoteListFragment,
 * ResumeFragment and JobListFragment. Each page reports list scrolls through onScroll, and the
 * activity moves the header up by the scroll amount, as far as minTranslationY, fading in the top
 * bar near the end of that travel. When a page is selected, its fragment gets adjustScroll with
 * the header's visible height so its list lines up. User details are requested on create and
 * written into the info page by applyUserInfo once both the data and that page's fragment exist.
 */
package com.midalia.szd.other;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.e.a.ScrollTabHolder;
import com.e.a.ScrollTabHolderFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.view.ViewHelper;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.model.UserInfoResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.widget.MoreFunctionDialog;
import com.midalia.szd.common.widget.TabGroup;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.service.XmppService;

public class OtherPersonActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ScrollTabHolder, TabGroup.OnTabSelectionListener {
    private final String tag = getClass().getSimpleName();
    private View topBarBackground;
    private View topBar;
    private View topBarHeader;
    private TextView doneView;
    private TextView backView;
    TextView titleView;
    private SimpleDraweeView headerPicture;
    private TabGroup tabGroup;
    private ViewPager viewPager;
    private ProfilePagerAdapter pagerAdapter;

    /**
     * Full and collapsed header sizes in pixels. getScrollY adds headerHeight once the list has
     * scrolled past its first row.
     */
    private int headerHeight;
    private int minTranslationY;

    private int position;

    int uid;
    String nickname;

    UserInfo userInfo;
    /**
     * Set once user info reaches the info page; until then every page change calls applyUserInfo
     * again.
     */
    private boolean infoApplied = false;

    MoreFunctionDialog loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getIntent().getIntExtra("uid", 0);
        position = getIntent().getIntExtra("position", 0);
        int minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // Most negative header translation. For example, min_header_height of 200px with 40dp
        // equal to 120px gives -80.
        minTranslationY = -minHeaderHeight + CommonUtils.dip2px(this, 40.0f);
        setContentView(R.layout.activity_other_person);

        initViews();
        loadUserInfo();
    }

    private void initViews() {
        topBarBackground = findViewById(R.id.top_bar_background);
        topBarBackground.setClickable(true);
        topBar = findViewById(R.id.top_bar);
        topBar.setBackgroundResource(0);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("个人主页");
        backView = (TextView) findViewById(R.id.back);
        backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        backView.setOnClickListener(new BackClickListener(this));
        doneView = (TextView) findViewById(R.id.done);
        doneView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dot_more, 0, 0, 0);
        doneView.setOnClickListener(new DialogShowClickListener(this));
        topBarHeader = findViewById(R.id.header);
        headerPicture = (SimpleDraweeView) findViewById(R.id.header_picture);
        tabGroup = (TabGroup) findViewById(R.id.tabs);
        tabGroup.setOnTabSelectionListener(this);
        // The tab and the page both start at the position extra, which defaults to 0.
        tabGroup.setCurrentTab(position);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager());
        pagerAdapter.setScrollTabHolder(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // Chat is hidden when the profile's uid is the signed-in user's own.
        if (XmppService.getMyUid() == uid) {
            findViewById(R.id.chat).setVisibility(View.GONE);
        } else {
            findViewById(R.id.chat).setOnClickListener(new ChatClickListener(this));
        }

        if (loadingHelper == null) {
            loadingHelper = new MoreFunctionDialog(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        tabGroup.setCurrentTab(position);
        // The holder may be absent when getItem has not yet created that page's fragment.
        ScrollTabHolder currentHolder = pagerAdapter.getScrollTabHolders().get(position);
        if (currentHolder != null) {
            // Visible header height is the full height plus the translation; for example, a height
            // of 300 with a translation of -100 gives 200.
            int scrollY = (int) (topBarHeader.getHeight() + ViewHelper.getTranslationY(topBarHeader));
            currentHolder.adjustScroll(scrollY);
        }

        if (!infoApplied) {
            applyUserInfo(userInfo);
        }
    }

    @Override
    public void onTabSelectionChanged(int tabIndex, int previousTabIndex) {
        viewPager.setCurrentItem(tabIndex, true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        // Only the page on screen moves the header, because pages the pager keeps off screen also
        // report scrolls, for example when adjustScroll repositions them.
        if (viewPager.getCurrentItem() == pagePosition) {
            int scrollY = getScrollY(view);
            float topBarHeaderTranslationY = Math.max(-scrollY, minTranslationY);
            ViewHelper.setTranslationY(topBarHeader, topBarHeaderTranslationY);
            // progress runs from 0 at rest to 1 when fully collapsed. For example, a translation
            // of -72 over -80 gives 0.9, and 0.9*5-4 gives an alpha of 0.5.
            float progress = ViewHelper.getTranslationY(topBarHeader) / minTranslationY;
            // The top bar only fades in during the last fifth of the header's travel
            float alphaProgress = clamp(clamp(progress, 0, 1) * 5 - 4, 0, 1);
            updateTopBar(alphaProgress);
        }
    }

    @Override
    public void adjustScroll(int scrollHeight) {

    }

    // Scroll offset of the list, counting the header placeholder once it has scrolled out of view
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        } else {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int top = c.getTop();

            int headerHeight = 0;
            if (firstVisiblePosition >= 1) {
                headerHeight = this.headerHeight;
            }

            // Assumes every row is as tall as the first visible one. For example, position 2, top
            // -10, row height 100 and headerHeight 300 give 10+200+300 = 510.
            return -top + firstVisiblePosition * c.getHeight() + headerHeight;
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }

    /**
     * Below half opacity the bar keeps the header background with a white title and white icons.
     * From 0.5 up it drops that background and uses the regular title color and the default icons.
     */
    private void updateTopBar(float progress) {
        topBarBackground.setAlpha(progress);

        if (progress < 0.5f) {
            topBar.setBackgroundResource(R.drawable.profile_header_bg);
            titleView.setTextColor(0xffffffff);
            backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_white, 0, 0, 0);
            doneView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dot_more_white, 0, 0, 0);
        } else {
            topBar.setBackgroundResource(0);
            titleView.setTextColor(getResources().getColor(R.color.title));
            backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
            doneView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dot_more, 0, 0, 0);
        }
    }

    private void loadUserInfo() {
        RequestParams params = new RequestParams();
        params.put("reqUid", String.valueOf(uid));
        ApiClient.get("/user/detailInfo.html", tag, params, UserInfoResponse.class, new UserInfoCallback(this));
    }

    final void loadHeaderPicture(String picture) {
        // An empty picture clears the image with a null URI; the click listener is still set with
        // the raw picture value.
        Uri uri = TextUtils.isEmpty(picture) ? null : Uri.parse(ImageUrlHelper.getPicUri(picture));
        headerPicture.setImageURI(uri);
        headerPicture.setOnClickListener(new ImagePreviewClickListener(this, picture));
    }

    /**
     * Needs both the info page fragment and loaded data. If either is missing, infoApplied stays
     * false and onPageSelected tries again.
     */
    void applyUserInfo(UserInfo userInfo) {
        BaseInfoFragment fragment = (BaseInfoFragment) getSupportFragmentManager().findFragmentByTag(makeFragmentTag(viewPager.getId(), 0L));
        if (fragment != null && userInfo != null) {
            fragment.fillBaseInfo(userInfo);
            infoApplied = true;
        }
    }

    /**
     * Rebuilds the tag that FragmentPagerAdapter gives its fragments, so page 0's BaseInfoFragment
     * can be found under item id 0.
     */
    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Creates the page fragments, gives each one the activity as its scroll holder and records
     * them by position for onPageSelected.
     */
    public class ProfilePagerAdapter extends FragmentPagerAdapter {
        private ScrollTabHolder scrollTabHolder;
        private final int pageCount = 4;

        private SparseArrayCompat<ScrollTabHolder> scrollTabHolders;

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
            scrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
        }

        public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
            this.scrollTabHolder = scrollTabHolder;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            ScrollTabHolderFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = BaseInfoFragment.newInstance(position, uid);
                    break;
                case 1:
                    fragment = NoteListFragment.newInstance(position, uid);
                    break;
                case 2:
                    fragment = ResumeFragment.newInstance(position, uid);
                    break;
                case 3:
                    fragment = JobListFragment.newInstance(position, uid);
                    break;
            }
            // FragmentPagerAdapter calls getItem only for pages without an existing fragment, so
            // this map fills as pages are first created.
            scrollTabHolders.put(position, fragment);
            if (fragment != null) {
                fragment.setScrollTabHolder(scrollTabHolder);
            }
            return fragment;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return scrollTabHolders;
        }
    }
}
