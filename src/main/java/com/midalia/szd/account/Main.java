/*
 * Entry screen for signed-out users. onCreate registers the activity itself as click listener on
 * both buttons, and onValidClick picks the next screen by the tapped view's id.
 */
package com.midalia.szd.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;

/**
 * Signed-out screen. It opens Login or Register.
 */
public class Main extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_main);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
	}

	/**
	 * Both hooks return false for this screen, which is reached before any sign-in.
	 */
	@Override
	protected boolean isSlidingEnabled() {
		return false;
	}

	@Override
	protected boolean isLoginRequired() {
		return false;
	}

	@Override
	public void onValidClick(View v) {
		// A view with any other id falls through the switch and nothing starts.
		switch (v.getId()) {
		case R.id.login:
			startActivity(new Intent(this, Login.class));
			break;
		case R.id.register:
			startActivity(new Intent(this, Register.class));
			break;
		}
	}
}
