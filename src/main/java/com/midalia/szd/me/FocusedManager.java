/*
 * Hosts a tabbed, paged screen whose tab strip and ViewPager are wired together through listener
 * objects that receive this activity. The pager adapter is built from the launch extras, and both
 * the tabs and the pager start on the extras' position index. Two checkable labels show counts
 * capped at 999. Other code updates them through setCount and updateFocusedCount, which work only
 * after initViews has found the labels.
 */
package com.midalia.szd.me;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;

import com.midalia.szd.R;
import com.midalia.szd.adapter.FocusedPagerAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.AppSettings;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.TabGroup;

public class FocusedManager extends BaseActivity {

    TabGroup tabGroup;

    ViewPager viewPager;

    private CheckedTextView focusCheckBox;

    private CheckedTextView collectCheckBox;

    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_focused_collected);
        // The launching intent must carry extras, because initViews reads isNew and position from
        // them with no null check.
        extras = getIntent().getExtras();
        initViews();
    }

    private void initViews() {
        View titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(FocusedManager.this, titleBar, R.drawable.icon_back, "关注", 0);
        titleBar.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
        titleBar.findViewById(R.id.title_bar_back).setOnClickListener(new FocusedBackClickListener(this));
        tabGroup = (TabGroup) findViewById(R.id.tab_group);
        tabGroup.setOnTabSelectionListener(new FocusedTabSelectionListener(this));
        focusCheckBox = (CheckedTextView) findViewById(R.id.ctv_focus);
        collectCheckBox = (CheckedTextView) findViewById(R.id.ctv_collect);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FocusedPagerAdapter(getSupportFragmentManager(), extras.getInt("isNew")));
        // Tabs and pager are moved to the same index before the page-change listener is attached,
        // so this first setCurrentItem call cannot reach that listener.
        tabGroup.setCurrentTab(extras.getInt("position"));
        viewPager.setCurrentItem(extras.getInt("position"));
        viewPager.addOnPageChangeListener(new FocusedPageChangeListener(this));
        // Shows zero in both labels until real counts are pushed in, and clears the stored notice
        // counter.
        setCount(0, 0);
        AppSettings.setFavoriteMeNotice(0);
    }

    /**
     * Clamps each count to 999 before building the label. For example, setCount(1500, 12) shows
     * 999 and 12.
     */
    public void setCount(int focusCount, int collectCount) {
        if (collectCount > 999)
            collectCount = 999;
        if (focusCount > 999)
            focusCount = 999;
        focusCheckBox.setText("我关注的人(" + focusCount + ")");
        collectCheckBox.setText("关注我的人(" + collectCount + ")");
    }

    /**
     * Same 999 cap as setCount, but only the first label changes, so the second keeps its last
     * value.
     */
    public void updateFocusedCount(int focusCount) {
        if (focusCount > 999)
            focusCount = 999;
        focusCheckBox.setText("我关注的人(" + focusCount + ")");
    }

}
