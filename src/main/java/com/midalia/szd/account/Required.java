/*
 * Hosts a three-step flow, with one fragment per step, in a single container. onCreate shows step
 * 1 and creates a fresh UserInfo. Both the activity and that UserInfo are exposed statically while
 * the activity lives. goStep hides the other steps and adds or shows the requested one, placing
 * each change on the back stack. onDestroy clears the statics and removes the fragments.
 */
package com.midalia.szd.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.UserInfo;

public class Required extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstanse returns null outside that lifetime.
     */
    private static Required instance;
    /**
     * Replaced with an empty UserInfo on each onCreate and nulled on destroy; holders must not
     * keep it past the activity.
     */
    public static UserInfo userInfo;
    private Step1Fragment step1Fragment;
    private Step2Fragment step2Fragment;
    private Step3Fragment step3Fragment;

    public static Required getInstanse() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_required);
        instance = this;
        userInfo = new UserInfo();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Step 1 is created eagerly; steps 2 and 3 are created on first use in goStep.
        step1Fragment = new Step1Fragment();
        ft.replace(R.id.fragmentContainer, step1Fragment, "step1Fragment");
        ft.commit();
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * Not calling super leaves the fragment state out of the bundle, so a recreated activity
     * starts again from step 1 in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected void onDestroy() {
        userInfo = null;
        instance = null;
        if (step1Fragment != null || step2Fragment != null || step3Fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            removeFragment(ft, step1Fragment);
            removeFragment(ft, step2Fragment);
            removeFragment(ft, step3Fragment);
            // Allows state loss because this runs during destroy, possibly after state has been
            // saved.
            ft.commitAllowingStateLoss();
        }
        super.onDestroy();
    }

    public void goStep(int step) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Values other than 1 to 3 change no fragments, but the transaction is still committed
        // with a back-stack entry.
        switch (step) {
            case 1:
                hideFragment(ft, step2Fragment);
                hideFragment(ft, step3Fragment);
                showFragment(fm, ft, step1Fragment, "step1Fragment");
                break;
            case 2:
                if (step2Fragment == null) {
                    step2Fragment = new Step2Fragment();
                }
                hideFragment(ft, step1Fragment);
                hideFragment(ft, step3Fragment);
                showFragment(fm, ft, step2Fragment, "step2Fragment");
                break;
            case 3:
                if (step3Fragment == null) {
                    step3Fragment = new Step3Fragment();
                }
                hideFragment(ft, step1Fragment);
                hideFragment(ft, step2Fragment);
                showFragment(fm, ft, step3Fragment, "step3Fragment");
                break;
            default:
                break;
        }
        // Named per step, e.g. "Step2", so Back reverses this hide/show transaction.
        ft.addToBackStack("Step" + step);
        ft.commit();
    }

    private void hideFragment(FragmentTransaction ft, Fragment fg) {
        // Hides only a fragment that is currently visible; absent or hidden ones are skipped.
        if (fg != null && fg.isVisible()) {
            ft.hide(fg);
        }
    }

    private void showFragment(FragmentManager fm, FragmentTransaction ft,
                              Fragment fg, String tag) {
        if (fg != null) {
            // First use adds the fragment to the container with its tag; later uses only show the
            // existing instance.
            if (!fm.getFragments().contains(fg)) {
                ft.add(R.id.fragmentContainer, fg, tag);
            } else {
                ft.show(fg);
            }
        }
    }

    private void removeFragment(FragmentTransaction ft, Fragment fg) {
        if (ft != null && fg != null && fg.isAdded()) {
            ft.remove(fg);
        }
    }
}
