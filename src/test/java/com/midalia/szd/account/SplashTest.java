/*
 * Runs the Splash screen through three start-up cases, each against a freshly started backend, and
 * checks which service or screen it launches next. In the first case nothing is stored yet. The
 * test runs the data service that the splash asks for by hand, waits for the city table to fill
 * and for the stored API config to carry the test backend's port, and then lets three seconds of
 * main-looper time pass before expecting Welcome. The other two cases first write the current
 * version code under "user_last_version" and login entries under "user_login_info", then read the
 * screen that follows. nextScreenAfterSplash holds the shared steps: build the splash, idle two
 * seconds and read the next activity.
 */
package com.midalia.szd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.Config;
import com.midalia.szd.service.BasicDataService;
import com.midalia.szd.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void firstStartDownloadsTheConfigAndListsThenOpensWelcome() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Robolectric records service starts but does not run the service, so the test waits for
        // the start request on the application and builds BasicDataService itself from that same
        // intent.
        AppTestSupport.waitFor("the data service start", () -> shadowOf(splash.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(splash.getApplication()).getNextStartedService();
        assertEquals(BasicDataService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BasicDataService.class, service).create().startCommand(0, 1);
        // Any exception from the count query counts as not ready yet, so the wait keeps polling
        // rather than failing while the table is still being filled.
        AppTestSupport.waitFor("cities", () -> {
            try {
                return AppDatabase.getInstance().getCityDao().countOf() == 11;
            } catch (Exception e) {
                return false;
            }
        });
        // get(0) throws if the download stored no config row of type "pro", which fails the test
        // at this point.
        Config config = AppDatabase.getInstance().getConfigDao().queryForEq("configType", "pro").get(0);
        assertEquals(backend.port(), config.getApiServerPort());
        // Advances the main looper's clock by three seconds so that delayed posts from the splash
        // run before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensMainWithoutALoginAndRequiredInfoForAStoredLoginWithAnIncompleteProfile() throws Exception {
        AppTestSupport.startBackendAndResetApp();
        Context app = SzdApplication.getAppContext();
        // The first run in this test has this version entry but no login stored, and Main is
        // expected.
        PreferenceUtils.setInt(app, "user_last_version", CommonUtils.getVersionCode());
        assertEquals(Main.class.getName(), nextScreenAfterSplash());

        // A uid, a password and status "0" are added to the same preferences, and the next fresh
        // splash is expected to open RequiredInfo instead.
        PreferenceUtils.setPrefStringByKey(app, "user_login_info", "user_uid", "7");
        PreferenceUtils.setPrefStringByKey(app, "user_login_info", "user_password", "secret");
        PreferenceUtils.setPrefStringByKey(app, "user_login_info", "user_status", "0");
        assertEquals(RequiredInfo.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void aStoredLoginWithACompleteProfileLogsIntoTheChatServerAndOpensMainActivity() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        // Unlike the second test, this one downloads the config and registers a real account on
        // the backend before the splash starts; only user_status is written by hand, as "1".
        AppTestSupport.downloadConfig();
        AccountTest.register(backend, "13800000021", "secret1");
        Context app = SzdApplication.getAppContext();
        PreferenceUtils.setInt(app, "user_last_version", CommonUtils.getVersionCode());
        PreferenceUtils.setPrefStringByKey(app, "user_login_info", "user_status", "1");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Two seconds of looper time are not treated as enough: the test still waits for a started
        // activity because the auto-login goes through the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor("the auto-login", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The XMPP connection must already be up when MainActivity has been started.
        assertTrue(XmppService.isConnected());
    }

    /**
     * Each call builds a new Splash, so the second call in the second test sees the login entries
     * written after the first call. If nothing was started within two seconds,
     * getNextStartedActivity returns null and getComponent throws.
     */
    private String nextScreenAfterSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
