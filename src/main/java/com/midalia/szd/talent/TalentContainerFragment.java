/*
 * Hosts a talent card list and a talent map in one frame and switches between them with a
 * two-stage 3D card flip. It also sends filter-screen results to whichever child opened the filter
 * screen. The back button's tag, "card" or "map", records which child is showing. toggleView reads
 * that tag to build the transaction and the first half of the flip, and the animation listener
 * reads it again to play the second half. The transaction from toggleView is committed only when
 * the first half ends, so the children swap while the frame is edge-on. The filter button opens
 * the filter activity with the shown child's parameters, using request code 111 for the list and
 * 1000 for the map.
 */
package com.midalia.szd.talent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.net.RequestParams;

import java.util.List;

/**
 * 人才页面容器类
 * 用于包含列表和地图两个子Fragment
 */
public class TalentContainerFragment extends BaseFragment implements
		View.OnClickListener {
	private View rootView;

	private TextView backButton;

	private TextView filterButton;

	private FrameLayout contentFrame;
	
	private TalentCardFragment cardFragment;
	
	private TalentMapFragment mapFragment;
	
	private FragmentManager fragmentManager;
	
	/**
	 * Shared state: toggleView builds this transaction, and CardFlipAnimationListener commits it
	 * after the first half of the flip.
	 */
	private FragmentTransaction transaction;
	
	/**
	 * Milliseconds for each half of the flip, so a full switch takes about twice this.
	 */
	int animDuration=500;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view hierarchy and child fragments are set up only once; later calls reuse them.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_talent, container,
					false);
			contentFrame = (FrameLayout) rootView
					.findViewById(R.id.content_frame);
			fragmentManager = getChildFragmentManager();
			transaction = fragmentManager.beginTransaction();
			List<Fragment> fragments = fragmentManager.getFragments();
			// If children already exist, the list is shown and the map hidden, which matches the
			// "card" tag given to the back button below.
			if (fragments != null) {// 已经存在了Fragment
				for (int i = 0; i < fragments.size(); i++) {
					Fragment f = fragments.get(i);
					if (f instanceof TalentCardFragment) {
						cardFragment = (TalentCardFragment) f;
						transaction.show(cardFragment);
					} else if (f instanceof TalentMapFragment) {
						mapFragment = (TalentMapFragment) f;
						transaction.hide(mapFragment);
					}
				}
			} else {
				// A new card fragment is added under the tag "card", the tag that toggleView later
				// looks up.
				if(fragmentManager.findFragmentByTag("card") == null) {
					cardFragment = new TalentCardFragment();
					transaction.add(R.id.content_frame, cardFragment, "card");
				} else {
					transaction.show(cardFragment);
				}
			}
			transaction.commit();
			((TextView) rootView.findViewById(R.id.title)).setText(R.string.tab_1);
			
			backButton = (TextView) rootView.findViewById(R.id.back);
			filterButton = (TextView) rootView.findViewById(R.id.done);
			backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_map, 0, 0, 0);
			backButton.setTag("card");
			filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_filter, 0, 0, 0);
			backButton.setOnClickListener(this);
			filterButton.setOnClickListener(this);
		}
		// The cached view is removed from its previous parent so it can be returned again; adding
		// a view that still has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are forwarded. Code 111 comes from the list's filter and 1000 from the
		// map's filter, as set in onClick.
		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case 111:
				cardFragment.onActivityResult(requestCode, resultCode, data);
				break;
			case 1000:
				mapFragment.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			toggleView(v);
			break;
		case R.id.done:
			Intent it = new Intent(getActivity(), TalentFilterActivity.class);
			Bundle bundle = new Bundle();
			// The back button's tag tells which child is on screen. The list variant also sends
			// province and city fields, which the map variant leaves out.
			if(backButton.getTag().toString().equals("card")) {
				bundle.putString("type", "talentCard");
				RequestParams params = cardFragment.getParams();
				bundle.putString("province", params.get("province"));
				bundle.putString("city", params.get("city"));
				bundle.putString("industrys", params.get("industrys"));
				bundle.putString("jobPids", params.get("jobPids"));
				bundle.putString("jobs", params.get("jobs"));
				bundle.putString("sex", params.get("sex"));
				bundle.putString("provinceText", params.get("provinceText"));
				bundle.putString("cityText", params.get("cityText"));
				bundle.putString("industrysText", params.get("industrysText"));
				bundle.putString("jobsText", params.get("jobsText"));
				bundle.putString("sexText", params.get("sexText"));
				it.putExtras(bundle);
				startActivityForResult(it, 111);
			} else {
				bundle.putString("type", "talentMap");
				RequestParams params = mapFragment.getParams();
				bundle.putString("industrys", params.get("industrys"));
				bundle.putString("jobPids", params.get("jobPids"));
				bundle.putString("jobs", params.get("jobs"));
				bundle.putString("sex", params.get("sex"));
				bundle.putString("industrysText", params.get("industrysText"));
				bundle.putString("jobsText", params.get("jobsText"));
				bundle.putString("sexText", params.get("sexText"));
				it.putExtras(bundle);
				startActivityForResult(it, 1000);
			}
			break;
		}
	}
	
	/**
	 * Builds the child swap without committing it; CardFlipAnimationListener commits it mid-flip.
	 * The pivot is the frame's centre, read now, so the frame must already be laid out or the
	 * pivot is (0, 0).
	 */
	private void toggleView(View v) {
		if(fragmentManager == null) {
			fragmentManager = getChildFragmentManager();
		}
		transaction = fragmentManager.beginTransaction();
		CardFlipAnimation animation;
		final float centerX = contentFrame.getWidth() / 2.0f;
		final float centerY = contentFrame.getHeight() / 2.0f;
		if (v.getTag().toString().equals("card")) {
			transaction.hide(cardFragment);
			// On the first switch the map fragment is created and added; later switches only show
			// it.
			if(fragmentManager.findFragmentByTag("map") == null) {
				if(mapFragment == null) {
					mapFragment = new TalentMapFragment();
				}
				transaction.add(R.id.content_frame, mapFragment, "map");
			} else {
				transaction.show(mapFragment);
			}
			v.setTag("map");
			((TextView)v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_list, 0, 0, 0);
			setRightIcon(mapFragment.isFilter());
			// First half for list to map: turn from 360 to 270 degrees while moving back to depth
			// 310, ending edge-on.
			animation = new CardFlipAnimation(360, 270, centerX, centerY,
					310.0f, true);
		} else {
			if(fragmentManager.findFragmentByTag("card") == null) {
				if(cardFragment == null) {
					cardFragment = new TalentCardFragment();
				}
				transaction.add(R.id.content_frame, cardFragment, "card");
			} else {
				transaction.hide(mapFragment);
				transaction.show(cardFragment);
			}
			v.setTag("card");
			((TextView)v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_map, 0, 0, 0);
			setRightIcon(cardFragment.isFilter());
			// First half for map to list turns the other way, from 0 to 90 degrees, and also ends
			// edge-on.
			animation = new CardFlipAnimation(0, 90, centerX, centerY,
					310.0f, true);
		}
		animation.setDuration(animDuration);
		// fillAfter holds the final edge-on pose after this half ends, until the second half's
		// animation replaces it.
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new CardFlipAnimationListener());
		contentFrame.startAnimation(animation);
	}

	/**
	 * Commits the pending child swap when the first half ends, then plays the second half, chosen
	 * by the back button's tag.
	 */
	class CardFlipAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			CardFlipAnimation rotateAnimation;
			float centerX = contentFrame.getWidth() / 2.0f;
			float centerY = contentFrame.getHeight() / 2.0f;
			transaction.commit();
			// The tag was already switched in toggleView, so "card" means the list is arriving
			// after the 0 to 90 half. Since 270 degrees is edge-on just like 90, turning from 270
			// to 360 completes the turn face-on. The map case pairs 360 to 270 with 90 to 0.
			// Passing reverse as false brings the depth back from 310 to 0.
			if (backButton.getTag().equals("card")) {
				rotateAnimation = new CardFlipAnimation(270, 360, centerX,
						centerY, 310.0f, false);
			} else {
				rotateAnimation = new CardFlipAnimation(90, 0, centerX,
						centerY, 310.0f, false);
			}
			rotateAnimation.setDuration(animDuration);
			rotateAnimation.setFillAfter(true);
			rotateAnimation.setInterpolator(new AccelerateInterpolator());
			contentFrame.startAnimation(rotateAnimation);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Rotates the view about the vertical axis through (centerX, centerY) while moving it along
	 * the camera's z axis. With reverse true the depth goes from 0 to depth; with reverse false it
	 * goes from depth back to 0.
	 */
	public class CardFlipAnimation extends Animation {
		private final float fromDegrees;
		private final float toDegrees;
		private final float centerX;
		private final float centerY;
		private final float depth;
		private Camera camera;
		private final boolean reverse;

		public CardFlipAnimation(float fromDegrees, float toDegrees,
				float centerX, float centerY, float depth, boolean reverse) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
			this.centerX = centerX;
			this.centerY = centerY;
			this.depth = depth;
			this.reverse = reverse;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			camera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			final float fromDegrees = this.fromDegrees;
			// Linear blend of the angle on the already-interpolated time. For example, from 360 to
			// 270 at time 0.5 gives 315 degrees.
			float degrees = fromDegrees
					+ ((toDegrees - fromDegrees) * interpolatedTime);
			final float centerX = this.centerX;
			final float centerY = this.centerY;
			final Camera camera = this.camera;
			final Matrix matrix = t.getMatrix();

			// save and restore keep the reused Camera from accumulating translation and rotation
			// across frames.
			camera.save();
			if (reverse) {
				camera.translate(0, 0, depth * interpolatedTime);
			} else {
				camera.translate(0, 0, depth * (1 - interpolatedTime));
			}
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();

			// Shifting by minus the centre before and plus the centre after moves the rotation
			// pivot from the view's top-left corner to its centre.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
	
	/**
	 * Shows the highlighted filter icon when the current child has active filters. It runs on each
	 * switch and after the map applies a filter result.
	 */
	public void setRightIcon(boolean filter) {
		if(filter) {
			filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_filter_h, 0, 0, 0);
		} else {
			filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_filter, 0, 0, 0);
		}
	}
}
