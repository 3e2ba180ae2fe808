/*
 * Shows a favorites list inside frame_layout, chosen by user role. Role 2 gets
 * FavoriteCandidatesFragment with the title for people who favorited my jobs; any other role gets
 * FavoriteJobsFragment with the title for my favorited jobs. The hosted fragment can later put
 * counts into the title through setCount or updateFocusedCount. Opening the screen resets the
 * favorite-my-job notice setting to 0.
 */
package com.midalia.szd.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.AppSettings;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;

public class CollectedManager extends BaseActivity {

  /**
   * Extras from the launching intent; the role-2 path reads "isNew" from them, so they must be
   * present in that case.
   */
  private Bundle bundle;

  private TextView titleText;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.collected_manager);
    bundle = getIntent().getExtras();
    initViews();
  }

  private void initViews() {

    View view = findViewById(R.id.title_bar);
    if (UserInfoHelper.getUserRole() == 2) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.frame_layout, FavoriteCandidatesFragment.newInstance(1, bundle.getInt("isNew"))).commit();
      CommonUtils.setTitleBar(this, view, R.drawable.icon_back, "收藏我职位的人", 0);
    } else {
      getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, new FavoriteJobsFragment()).commit();
      CommonUtils.setTitleBar(this, view, R.drawable.icon_back, "我收藏的职位", 0);
    }
    titleText = (TextView) findViewById(R.id.title_bar_title);
    view.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
    view.findViewById(R.id.title_bar_back).setOnClickListener(this::onBackClick);
    AppSettings.setFavoriteMyJobNotice(0);
  }

  private void onBackClick(View view) {
    CommonUtils.hideKeyboard(this);
    finish();
  }

  /**
   * 设置页面标题和数字
   * @param countFocus 我收藏的职位数目
   * @param countFocused 收藏我职位的人数
   */
  public void setCount(int countFocus, int countFocused) {
    // Both counts are capped at 999, so 1500 is shown as "(999)".
    if (countFocus > 999) {
      countFocus = 999;
    }
    if (countFocused > 999) {
      countFocused = 999;
    }
    if (UserInfoHelper.getUserRole() == 2) {
      titleText.setText("收藏我职位的人(" + countFocused + ")");
    } else {
      titleText.setText("我收藏的职位(" + countFocus + ")");
    }
  }

  /**
   * 更新已关注的职位数量
   * @param countFocus 已关注的职位数量
   */
  public void updateFocusedCount(int countFocus) {
    if (countFocus > 999) {
      countFocus = 999;
    }
    // Always writes the my-favorited-jobs title, whatever the user role.
    titleText.setText("我收藏的职位(" + countFocus + ")");
  }
}
