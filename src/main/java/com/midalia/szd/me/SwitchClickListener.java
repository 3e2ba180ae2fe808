/*
 * Flips the voice, vibrate and wifi switches on the settings screen and saves each new state as a
 * boolean preference.
 */
package com.midalia.szd.me;

import android.view.View;
import android.widget.CheckedTextView;

import com.midalia.szd.R;
import com.midalia.szd.common.util.PreferenceUtils;

/**
 * 开关点击监听
 */
class SwitchClickListener implements View.OnClickListener {

	final AppSetting setting;

	SwitchClickListener(AppSetting setting) {

		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		CheckedTextView checkedTextView = null;
		// Only a CheckedTextView is toggled; clicks from any other view do nothing.
		if (v instanceof CheckedTextView) {
			checkedTextView = (CheckedTextView) v;
			checkedTextView.toggle();
		}

		if (checkedTextView != null) {
			// The view id picks the key: "state_voice", "state_vibrate" or "state_wifi". Other ids
			// are toggled but not saved.
			switch (v.getId()) {
				case R.id.voice:
					// The value saved is the state after the toggle, so a switch that was on is
					// stored as false.
					PreferenceUtils.setBool(setting, "state_voice", checkedTextView.isChecked());
					break;

				case R.id.vibrate:
					PreferenceUtils.setBool(setting, "state_vibrate", checkedTextView.isChecked());
					break;

				case R.id.wifi:
					PreferenceUtils.setBool(setting, "state_wifi", checkedTextView.isChecked());
					break;
			}
		}
	}

}
