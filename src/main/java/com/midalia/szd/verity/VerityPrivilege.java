/*
 * Static information screen about verification privileges. It sets the layout and a title bar with
 * a back icon, and its know button simply finishes the activity.
 */
package com.midalia.szd.verity;

import android.os.Bundle;
import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;

public class VerityPrivilege extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verity_privilege);
        setupTitleBar();
    }

    private void setupTitleBar() {
        View titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "认证特权", 0);
        View btnKnow = findViewById(R.id.btn_know);
        // The activity itself listens; onValidClick finishes on this id.
        btnKnow.setOnClickListener(this);
    }

    @Override
    public void onValidClick(View view) {
        switch (view.getId()) {
            case R.id.btn_know:
                finish();
                break;
            default:
                break;
        }
    }
}
