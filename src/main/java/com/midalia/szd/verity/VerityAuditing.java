/*
 * Screen shown after the material is submitted; it sets its layout and gives the title bar a back
 * icon and a fixed title through CommonUtils.setTitleBar.
 */
package com.midalia.szd.verity;

import android.os.Bundle;
import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;

public class VerityAuditing extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verity_auditing);
        setupTitleBar();
    }

    private void setupTitleBar() {
        View titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "认证身份", 0);
    }
}
