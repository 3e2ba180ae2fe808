/*
 * Hosts the opportunities screen, which holds a list child fragment and a map child fragment in
 * one frame, with a title bar to switch between them, publish and filter. switchMode opens a
 * fragment transaction and starts the first half of a 3D flip. FlipAnimationListener commits that
 * transaction when the container is edge-on, then plays the second half. The shared transaction
 * field must therefore be opened by switchMode before the listener commits it. The switch view's
 * tag, "list" or "map", records which child is showing and picks the flip angles.
 */
package com.midalia.szd.chance;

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
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.widget.TeachTip;

import java.util.List;

public class ChanceFragment extends BaseFragment {
    private TextView filterView;
    TextView switchView;
    private TextView publishView;

    /**
     * Child fragment manager, so the list and map fragments belong to this fragment rather than to
     * the activity.
     */
    private FragmentManager fragmentManager;
    /**
     * Shared between initViews, switchMode and FlipAnimationListener; the listener commits
     * whatever switchMode last opened.
     */
    private FragmentTransaction transaction;

    private FrameLayout container;

    private View rootView;
    ChanceListFragment listFragment;
    ChanceMapFragment mapFragment;
    /**
     * Milliseconds for each half of the flip, so a full switch takes about 1000 ms.
     */
    int animDuration = 500;

    /**
     * Request codes; onActivityResult routes results carrying these to the matching child.
     */
    public static final int LIST = 101;
    public static final int MAP = 102;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and reused when the fragment's view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chance, container, false);
            initViews();
            bindListeners();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A View can have only one parent, so the cached root is detached from its old container
        // before it is returned again.
        if (parent != null) parent.removeView(rootView);

        return rootView;
    }

    private void initViews() {
        this.container = (FrameLayout) rootView.findViewById(R.id.frame_chance);
        switchView = (TextView) rootView.findViewById(R.id.title_bar_switch);

        fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();

        List<Fragment> currentFragments = fragmentManager.getFragments();
        // A non-null list means children survived a recreation; they are reused so no duplicates
        // are added, and the list is shown with the map hidden.
        if (currentFragments != null) {// Fragment recreated
            for (int i = 0; i < currentFragments.size(); i++) {
                Fragment fragment = currentFragments.get(i);
                if (fragment instanceof ChanceListFragment) {
                    listFragment = (ChanceListFragment) fragment;
                    transaction.show(listFragment);
                } else if (fragment instanceof ChanceMapFragment) {
                    mapFragment = (ChanceMapFragment) fragment;
                    transaction.hide(mapFragment);
                }
            }
        } else {//First created
            if (fragmentManager.findFragmentByTag("list") == null) {
                listFragment = new ChanceListFragment();
                transaction.add(R.id.frame_chance, listFragment, "list");
            } else {
                transaction.show(listFragment);
            }
        }

        // The tag starts as "list" to match the child shown after this commit.
        switchView.setTag("list");

        publishView = (TextView) rootView.findViewById(R.id.title_bar_publish);
        filterView = (TextView) rootView.findViewById(R.id.title_bar_filter);

        transaction.commit();

        // Runs after publishView is assigned, because the tip is anchored on it.
        showTourGuide();
    }

    private void showTourGuide() {
        // The tip appears until the "noChanceTourGuide" flag is set true.
        if (!PreferenceUtils.getBool(getActivity(), "noChanceTourGuide")) {
            TeachTip teachTip = new TeachTip(getActivity());
            teachTip.setTipPicRes(R.drawable.teach_pic_teach_04).setStyle(TeachTip.CIRCLE)
                    .setTipHeight(CommonUtils.dip2px(getActivity(), 100.0f)).setTipPosition(3);
            teachTip.playOn(publishView);
            teachTip.setPosition(1);
            teachTip.setOnClickListener(new ChanceTourGuideListener(this, teachTip));
        }
    }

    private void bindListeners() {
        switchView.setOnClickListener(new ChanceClickListener(this));
        publishView.setOnClickListener(new PublishJobClickListener(this));
        filterView.setOnClickListener(new ChanceFilterClickListener(this));
    }

    final void switchMode(View view) {
        // A switch is ignored while a flip is still running, so a second tap cannot open another
        // transaction before the first is committed.
        Animation running = container.getAnimation();
        if (running != null && !running.hasEnded()) return;
        transaction = fragmentManager.beginTransaction();
        // The pivot is the container centre, measured now; for a 400 by 600 container it is (200,
        // 300).
        float centerX = container.getWidth() / 2.0f;
        float centerY = container.getHeight() / 2.0f;
        ChanceFragment.FlipAnimation rotateAnimation;
        if (view.getTag().toString().equals("list")) {// list
            // The list is marked not visible to the user before it is hidden.
            listFragment.setUserVisibleHint(false);
            transaction.hide(listFragment);
            if (fragmentManager.findFragmentByTag("map") == null) {
                // An existing map instance is reused if it was created but never added under the
                // "map" tag.
                if (mapFragment == null) mapFragment = new ChanceMapFragment();
                transaction.add(R.id.frame_chance, mapFragment, "map");
            } else {
                transaction.show(mapFragment);
            }
            view.setTag("map");
            publishView.setVisibility(View.GONE);
            ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_list, 0, 0, 0);
            // The filter icon follows the filter state of the child being switched to.
            setFilter(mapFragment.isFilter());
            // First half to the map goes from 360 to 270 degrees, ending edge-on so the swap is
            // not seen.
            rotateAnimation = new ChanceFragment.FlipAnimation(360, 270, centerX, centerY, 310.0f, true);
        } else {
            if (fragmentManager.findFragmentByTag("list") == null) {
                if (listFragment == null) listFragment = new ChanceListFragment();
                transaction.add(R.id.frame_chance, listFragment, "list");
            } else {
                listFragment.setUserVisibleHint(true);
                mapFragment.setUserVisibleHint(false);
                transaction.hide(mapFragment);
                transaction.show(listFragment);
            }
            view.setTag("list");
            publishView.setVisibility(View.VISIBLE);
            ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_map, 0, 0, 0);
            setFilter(listFragment.isFilter());
            // First half to the list goes from 0 to 90 degrees; at interpolated time 0.5 that is
            // 45 degrees with a camera depth of 155.
            rotateAnimation = new ChanceFragment.FlipAnimation(0, 90, centerX, centerY, 310.0f, true);
        }

        rotateAnimation.setDuration(animDuration);
        // Fill-after keeps the edge-on pose until the listener starts the second half.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setAnimationListener(new ChanceFragment.FlipAnimationListener());
        container.startAnimation(rotateAnimation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded; other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case LIST:
                    listFragment.onActivityResult(requestCode, resultCode, data);
                    break;
                case MAP:
                    mapFragment.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }


    /**
     * 3D翻转动画
     */
    public class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final float pivotX;
        private final float pivotY;
        private final float depth;
        private final boolean reverse;
        private Camera camera;

        public FlipAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float depth, boolean reverse) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            this.depth = depth;
            this.reverse = reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            float fromDegrees = this.fromDegrees;
            // Linear angle between the two ends; for 360 to 270 at time 0.25 this gives 337.5
            // degrees.
            float degrees = fromDegrees
                    + (toDegrees - fromDegrees) * interpolatedTime;
            float centerX = pivotX;
            float centerY = pivotY;
            Camera camera = this.camera;
            final Matrix matrix = transformation.getMatrix();
            // Save and restore keep each frame's rotation from piling onto the previous frame's.
            camera.save();
            if (reverse) {
                // The first half moves the content away from 0 to depth; the second half brings it
                // back from depth to 0.
                camera.translate(0.0f, 0.0f, depth * interpolatedTime);
            } else {
                camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
            }
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // Shifting the pivot to the origin before rotating and back afterwards makes the turn
            // happen about the container centre.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    class FlipAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            float centerX = container.getWidth() / 2.0f;
            float centerY = container.getHeight() / 2.0f;
            // The fragment swap happens here, at the edge-on midpoint of the flip.
            transaction.commit();

            ChanceFragment.FlipAnimation rotateAnimation = null;
            // The tag was already updated by switchMode, so "list" here means the list is now
            // being shown; it finishes 270 to 360, and the map finishes 90 to 0.
            if (switchView.getTag().equals("list")) {
                rotateAnimation = new ChanceFragment.FlipAnimation(270, 360, centerX, centerY, 310.0f, false);
            } else {
                rotateAnimation = new ChanceFragment.FlipAnimation(90, 0, centerX, centerY, 310.0f, false);
            }
            rotateAnimation.setDuration(animDuration);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setInterpolator(new AccelerateInterpolator());
            container.startAnimation(rotateAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public void setFilter(boolean isFilter) {
        // A filtered child gets the highlighted filter icon.
        if (isFilter) {
            filterView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_filter_h, 0, 0, 0);
        } else {
            filterView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_filter, 0, 0, 0);
        }
    }

    public void reFilter() {
        // Simulates a tap, so the ChanceFilterClickListener bound in bindListeners runs.
        filterView.performClick();
    }
}
