/*
 * Screen for publishing a job, with a tab group above a swipeable pager. TabChangeListener moves
 * the pager when a tab is picked, and PageChangeListener moves the tab when a page is swiped. The
 * back button hides the keyboard and finishes the screen.
 */
package com.midalia.szd.chance;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.adapter.ChancePagerAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.TabGroup;

public class PublishJob extends BaseActivity {
    TabGroup tabGroup;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.publish_job);

        initViews();
    }

    private void initViews() {
        View titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "发布职位", 0);
        titleBar.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
        titleBar.findViewById(R.id.title_bar_back).setOnClickListener(new BackClickListener(this));

        tabGroup = (TabGroup)findViewById(R.id.tab_group);
        // The listener is attached before the two setCurrentTab calls below, so those calls go
        // through it.
        tabGroup.setOnTabSelectionListener(new TabChangeListener(this));
        // Tab 1 is selected first and then tab 0, so tab 0 ends up current.
        tabGroup.setCurrentTab(1);
        tabGroup.setCurrentTab(0);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Pages come from ChancePagerAdapter, which uses the activity's fragment manager.
        viewPager.setAdapter(new ChancePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }
}
