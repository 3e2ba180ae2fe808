package com.midalia.szd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.Config;
import com.midalia.szd.service.BasicDataService;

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
        AppTestSupport.waitFor("the data service start", () -> shadowOf(splash.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(splash.getApplication()).getNextStartedService();
        assertEquals(BasicDataService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BasicDataService.class, service).create().startCommand(0, 1);
        AppTestSupport.waitFor("cities", () -> {
            try {
                return AppDatabase.getInstance().getCityDao().countOf() == 11;
            } catch (Exception e) {
                return false;
            }
        });
        Config config = AppDatabase.getInstance().getConfigDao().queryForEq("configType", "pro").get(0);
        assertEquals(backend.port(), config.getApiServerPort());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
    }
}
