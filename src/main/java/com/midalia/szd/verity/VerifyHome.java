/*
 * Hosts the verification flow. It binds its back button and puts a VerifyMainFragment into the
 * root container, where DetailFragment and PostFragment later replace each other with back stack
 * entries. The fragments call setTitle to change the title view as each step appears or leaves.
 * The string type extra, normal or change, is read by PostFragment to decide whether to ask for
 * confirmation.
 */
package com.midalia.szd.verity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;

public class VerifyHome extends BaseActivity {
    /** "normal":正常认证;"change":更换认证 */
    public static final String TYPE_NOMAL = "normal";
    /**
     * PostFragment compares the activity's type extra with this value to show its confirmation
     * dialog.
     */
    public static final String TYPE_CHANGE = "change";

    @Bind(R.id.back)
    TextView backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_home);
        ButterKnife.bind(this);
        setupViews();
        // Only on a fresh start: after recreation the fragment manager restores its fragments, and
        // replacing here would discard the restored step.
        if (savedInstanceState == null) {
            Fragment fragment = new VerifyMainFragment();
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.root, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void setupViews() {
        backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        backView.setOnClickListener(this);
    }

    public static void setTitle(Activity activity, String title) {
        // Looks the title up among the activity's current views; if none is found, nothing
        // happens.
        TextView tv = (TextView) activity.findViewById(R.id.title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    @Override
    public void onValidClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
