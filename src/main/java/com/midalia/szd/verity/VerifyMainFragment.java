/*
 * Builds the verification type list in code, with no layout file. It makes a vertical LinearLayout
 * with one padded TextView per entry in TYPE_NAMES, tags each with its type number, and uses this
 * fragment as each item's click listener.
 */
package com.midalia.szd.verity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.common.util.CommonUtils;

/**
 * First step of the verification flow: the four kinds of proof (types 1 to 4). The chosen type
 * opens DetailFragment on the back stack.
 */
public class VerifyMainFragment extends BaseFragment {

    /**
     * Order matters: the entry at index i becomes type i + 1, so adding or moving a name changes
     * the type sent to DetailFragment.
     */
    private static final int[] TYPE_NAMES = {R.string.verify_a, R.string.verify_b, R.string.verify_c, R.string.verify_d};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VerifyHome.setTitle(getActivity(), "认证身份");
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels for the screen's density, used on all four sides of each item.
        int padding = CommonUtils.dip2px(inflater.getContext(), 16);
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            TextView item = new TextView(inflater.getContext());
            item.setText(TYPE_NAMES[i]);
            item.setPadding(padding, padding, padding, padding);
            // The tag is stored as an Integer and read back by the cast in onValidClick. Index 0
            // gives type 1 and index 3 gives type 4.
            item.setTag(i + 1);
            item.setOnClickListener(this);
            root.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return root;
    }

    @Override
    public void onValidClick(View v) {
        // replace swaps out whatever R.id.root holds, and addToBackStack lets back return to this
        // list.
        getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.root, DetailFragment.newInstance((Integer) v.getTag()))
                .addToBackStack("verify detail").commit();
    }
}
