/*
 * Shows two fragment pages, PublishJobListFragment and ReceiveApplyFragment, in a ViewPager under
 * a TabGroup, with a tab listener and a page listener that both hold this activity. The starting
 * page comes from the position extra and is applied to both the tabs and the pager. Opening the
 * screen also clears the apply-type notice and resets its counter to zero.
 */
package com.midalia.szd.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.common.util.NoticeHelper;
import com.midalia.szd.common.widget.TabGroup;
import com.midalia.szd.constants.AppConstants;

/**
 * 招聘管理
 */
public class RecruitManagerActivity extends BaseActivity {
    ViewPager viewPager;
    TabGroup tabGroup;
    private int initialPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_manager);
        // Defaults to the first page. Only 0 and 1 match a page, because the adapter has two.
        initialPosition = getIntent().getIntExtra("position", 0);
        initViews();

        // Opening this screen clears the job application notice and resets the count of new job applications.
        NoticeHelper.clearNotice(AppConstants.NOTICE_TYPE_APPLY);
        //清理新收到收到职位申请通知提示
        NoticeHelper.setApply(0);
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        tabGroup = (TabGroup) findViewById(R.id.tab_group);
        tabGroup.setOnTabSelectionListener(new TabChangeListener(this));
        // The same initial position goes to the tab group here and to the pager below, so both
        // start on the same page.
        tabGroup.setCurrentTab(initialPosition);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new RecruitPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        viewPager.setCurrentItem(initialPosition);
    }

    //招聘管理页面ViewPager适配器
    private class RecruitPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        /**
         * Must equal the number of cases in getItem, since any position without a case returns
         * null.
         */
        private final int pageCount = 2;

        public RecruitPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            BaseFragment fragment = null;

            switch (i) {
                case 0:
                    fragment = new PublishJobListFragment();
                    break;
                case 1:
                    fragment = new ReceiveApplyFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
