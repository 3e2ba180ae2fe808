package com.midalia.szd.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.UserBasicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RoleTest {

    @Test
    public void selectRoleStartsTheSignUpOfEachRoleAndSwitchesTheRoleFromTheSettings() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AccountTest.downloadReferenceLists();
        AccountTest.register(backend, "13800001701", "secret1");

        for (int tap : new int[] {R.id.recruit_layout, R.id.job_layout}) {
            SelectRole select = Robolectric.buildActivity(SelectRole.class).setup().get();
            select.findViewById(tap).performClick();
            assertEquals((tap == R.id.job_layout ? Required.class : UserBasicInfo.class).getName(),
                    shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        }

        switchRole(R.id.job_layout, R.id.iv_recruit_confirm);
        assertEquals(1, UserInfoHelper.getUserRole());
        switchRole(R.id.recruit_layout, R.id.iv_job_confirm);
        assertEquals(2, UserInfoHelper.getUserRole());

        // The role belongs to the user, not to the phone: a new seeker holds 我是求职者, and the
        // recruiter who logs in after him on the same phone holds 我要招人 again.
        AccountTest.register(backend, "13800002200", "secret2");
        ProfileTest.signUp(Robolectric.buildActivity(Required.class).setup().get(), "Lin");
        settings(R.id.iv_job_confirm);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        AccountTest.logIn(login, "13800001701", "secret1");
        AppTestSupport.waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
        settings(R.id.iv_recruit_confirm);
    }

    /** Opens SelectRole from the settings and checks the role marked as held. */
    private static SelectRole settings(int marked) {
        Intent intent = new Intent().putExtra("flag", "app_setting");
        SelectRole select = Robolectric.buildActivity(SelectRole.class, intent).setup().get();
        assertEquals(View.VISIBLE, select.findViewById(marked).getVisibility());
        return select;
    }

    /** Opens SelectRole from the settings, checks the role marked as held, taps the other one and waits for the restart. */
    private static void switchRole(int tap, int marked) throws Exception {
        SelectRole select = settings(marked);
        select.findViewById(tap).performClick();
        AppTestSupport.waitFor("MainActivity", () -> shadowOf(select).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }
}
