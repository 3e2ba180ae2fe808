/*
 * Drives the password-change and logout screens against the test backend. Each test starts from a
 * freshly registered account with the server config downloaded. The password test submits through
 * submit, which fills the three fields and taps save. The logout test confirms the dialog, then
 * checks which screen comes next and what the app forgets.
 */
package com.midalia.szd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.account.Main;
import com.midalia.szd.common.util.AesCipher;
import com.midalia.szd.common.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Test
    public void changingThePasswordChecksTheOldOneAndKeepsTheNewOne() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AppTestSupport.downloadConfig();
        AccountTest.register(backend, "13800000011", "secret1");

        // A wrong old password is refused with a toast while the screen stays open, so the same
        // activity takes the second, correct submission.
        ModifyPwd modify = Robolectric.buildActivity(ModifyPwd.class).setup().get();
        submit(modify, "wrong12", "newpass1", "newpass1");
        AppTestSupport.waitFor("the refusal", () -> "原密码错误".equals(AccountTest.toast()));
        submit(modify, "secret1", "newpass1", "newpass1");
        // The screen finishing marks the accepted change. The stored password is kept encrypted,
        // so it is decrypted before the comparison.
        AppTestSupport.waitFor("the change", modify::isFinishing);
        assertEquals(modify.getString(R.string.modify_success), AccountTest.toast());
        assertEquals("newpass1", AesCipher.decrypt(
                PreferenceUtils.getPrefStringByKey(modify, "user_login_info", "user_password")));
    }

    @Test
    public void loggingOutReturnsToMainAndForgetsThePassword() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AppTestSupport.downloadConfig();
        AccountTest.register(backend, "13800000012", "secret1");

        AppSetting setting = Robolectric.buildActivity(AppSetting.class).setup().get();
        // Tapping logout only shows a confirm dialog, and idling the main looper lets that dialog
        // appear before its confirm button is looked up.
        setting.findViewById(R.id.logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountTest.dialog(setting).findViewById(R.id.tv_confirm).performClick();
        // The wait peeks at the queued start, which leaves it in place so that
        // getNextStartedActivity can read it on the next line.
        AppTestSupport.waitFor("Main", () -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // An empty stored password shows the credential was cleared; the other login fields are
        // not checked.
        assertEquals("", PreferenceUtils.getPrefStringByKey(setting, "user_login_info", "user_password"));
    }

    /**
     * Fills the old, new and repeated password, then taps save. It does not wait for the answer,
     * so callers wait for the toast or for the screen to finish.
     */
    private static void submit(ModifyPwd modify, String oldPwd, String newPwd, String repeat) {
        ((EditText) modify.findViewById(R.id.et_old_pwd)).setText(oldPwd);
        ((EditText) modify.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) modify.findViewById(R.id.et_re_new_pwd)).setText(repeat);
        modify.findViewById(R.id.btn_save).performClick();
    }
}
