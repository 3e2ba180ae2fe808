/*
 * Starts MainActivity as signed-in user 7. startSignedIn sets up everything first: login entries,
 * the downloaded config, a stored profile and one conversation with user 8 holding 3 unread
 * messages. The first test checks that the five tab views are shown and that the fragments tagged
 * "0" and "2" swap visibility when the third tab is tapped. The second test follows the effects of
 * start-up: an XmppService start, the unread badge and a stored server version. It also checks the
 * reactions to three local broadcasts, for an unread refresh, a service check and a login
 * conflict.
 */
package com.midalia.szd.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.Main;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.community.CommunityFragment;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgList;
import com.midalia.szd.service.XmppService;
import com.midalia.szd.talent.TalentContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * All state is written before buildActivity(...).setup(), so it is already in place while the
     * activity is created, started and resumed.
     */
    private MainActivity startSignedIn() throws Exception {
        AppTestSupport.startBackendAndResetApp();
        SzdApplication app = (SzdApplication) SzdApplication.getAppContext();
        PreferenceUtils.setPrefStringByKey(app, "user_login_info", "user_uid", "7");
        PreferenceUtils.setPrefStringByKey(app, "user_login_info", "user_password", "secret");
        PreferenceUtils.setPrefStringByKey(app, "user_login_info", "user_status", "1");
        AppTestSupport.downloadConfig();
        UserInfo me = new UserInfo();
        me.setUid(7);
        me.setNickname("Ann");
        UserInfoHelper.saveMyUserInfo(me);
        MsgList conversation = new MsgList();
        conversation.setMyUid(7);
        conversation.setFriendUid(8);
        conversation.setUnread(3);
        // The conversation row goes straight into the database, and its unread count of 3 is what
        // the badge shows later.
        AppDatabase.getInstance().getMsgListDao().create(conversation);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsFiveTabsAndSwitchesTheShownFragmentOnATap() throws Exception {
        MainActivity main = startSignedIn();
        int[] tabs = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5};
        for (int tab : tabs) {
            assertTrue(main.findViewById(tab).isShown());
        }
        FragmentManager fm = main.getSupportFragmentManager();
        // At start the fragment tagged "0" is a TalentContainerFragment and is shown, while the
        // fragment tagged "2" already exists but is hidden.
        assertTrue(fm.findFragmentByTag("0") instanceof TalentContainerFragment);
        assertFalse(fm.findFragmentByTag("0").isHidden());
        assertTrue(fm.findFragmentByTag("2").isHidden());

        main.findViewById(R.id.tab_3).performClick();
        // The switch is waited for rather than asserted at once after the click.
        AppTestSupport.waitFor("the community tab", () -> !fm.findFragmentByTag("2").isHidden());
        assertTrue(fm.findFragmentByTag("2") instanceof CommunityFragment);
        assertTrue(fm.findFragmentByTag("0").isHidden());
    }

    @Test
    public void startsXmppShowsTheUnreadCountChecksTheVersionAndLeavesOnALoginConflict() throws Exception {
        MainActivity main = startSignedIn();
        SzdApplication app = (SzdApplication) main.getApplication();
        // getNextStartedService removes the recorded start from the queue, so the restart check
        // further down sees only the new start.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(XmppService.class.getName(), service.getComponent().getClassName());
        assertTrue(SzdApplication.auto_start_service);

        TextView badge = (TextView) main.findViewById(R.id.badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        // The database count is cleared before the refresh broadcast is sent, so the recount finds
        // 0 and the badge turns GONE.
        AppDatabase.getInstance().resetPrivateMsgUnreadCount(8);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.midalia.action.message.unread.refresh"));
        AppTestSupport.waitFor("the badge to clear", () -> badge.getVisibility() == View.GONE);

        // "24" is the version value that the check against the test backend must leave in the
        // "szd_notice" preferences.
        AppTestSupport.waitFor("the version check", () -> PreferenceUtils.getPrefStringByKey(app, "szd_notice",
                "notice_server_last_version").equals("24"));

        // XmppService died while it was meant to run: it is started again.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.midalia.action.service.check"));
        // peekNextStartedService leaves the intent queued, so the next line can still take it with
        // getNextStartedService.
        AppTestSupport.waitFor("the service restart", () -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(XmppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The conflict flag is keyed by the uid, "LoginConflict" plus 7, and is set before the
        // broadcast goes out.
        PreferenceUtils.setBool(app, "LoginConflict7", true);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.midalia.action.xmpp.login_conflict"));
        AppTestSupport.waitFor("the signed-out screen", () -> main.isFinishing());
        // The activity finishes and starts Main, the signed-out entry screen.
        assertEquals(Main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
