/*
 * Shows either the user's posts or the user's comments in a one-page pager, picked by the
 * "position" extra. A value of 0 gives the title "我的帖子" and a NoteListFragment, and 1 gives "我的评论"
 * and a MeCommentFragment. The same value sets the title and is passed to the adapter as its type.
 */
package com.midalia.szd.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.community.NoteListFragment;

public class MePublishActivity extends BaseActivity {

	private ViewPager viewPager;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to 0, the posts view, when the extra is absent.
		position = getIntent().getIntExtra("position", 0);

		setContentView(R.layout.activity_me_publish);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new BackPressedListener(this));

		TextView title = (TextView) findViewById(R.id.title);
		switch (position) {

		case 0:
			title.setText("我的帖子");
			break;
		case 1:
			title.setText("我的评论");
			break;
		default:
			break;
		}

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new MePublishPagerAdapter(getSupportFragmentManager(), position));
	}

	private class MePublishPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		/**
		 * There is one page, so getItem is only asked for index 0.
		 */
		final int	pageCount = 1;
		int type;

		public MePublishPagerAdapter(FragmentManager fm, int type) {
			super(fm);
			this.type = type;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			Bundle b = new Bundle();
			// The fragment is chosen by type, not by the page index, since there is only one page.
			switch (type) {
			case 0:
				f = new NoteListFragment();
				// NoteListFragment receives its list url and type MY_NOTE through its arguments.
				b.putString("url", "/bbs/my/list.html");
				b.putInt("type", NoteListFragment.MY_NOTE);
				f.setArguments(b);
				break;
			case 1:
				f = new MeCommentFragment();
				// MeCommentFragment gets an empty argument bundle.
				f.setArguments(b);
				break;
			default:
				break;
			}
			return f;
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	}
}
