package com.midalia.szd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.service.XmppService;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Test setup: the backend stand-in on loopback, and the app's static state cleared, since
 * Robolectric gives each test a new application and data folder but keeps the classes loaded.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the backend stand-in on a free loopback port, once per JVM, and points the app's config at it. */
    public static Backend startBackendAndResetApp() throws Exception {
        Field database = field(AppDatabase.class, "instance");
        if (database.get(null) != null) {
            // Closing clears the DAOs the helper keeps in static fields, bound to the old database.
            ((AppDatabase) database.get(null)).close();
        }
        set(AppDatabase.class, "instance", null);
        set(AppDatabase.class, "databasePath",
                SzdApplication.getAppContext().getDatabasePath(AppConfig.DB_NAME).getParent());
        set(ConfigHelper.class, "serverConfig", null);
        set(UserInfoHelper.class, "userInfo", null);
        Field queue = field(ApiClient.class, "requestQueue");
        if (queue.get(null) != null) {
            // An answer to an earlier test's request is not delivered into this one.
            ((RequestQueue) queue.get(null)).cancelAll(request -> true);
        }
        set(ApiClient.class, "requestQueue", null);
        // Earlier tests' screens stay registered there and would reload, and lay out, into this one.
        set(LocalBroadcastManager.class, "mInstance", null);
        XmppService.closeConnection();
        SzdApplication.auto_start_service = false;
        Backend backend = Backend.start(0);
        backend.jobs.clear();
        AppConfig.CONFIG_URL = backend.baseUrl() + "/config.html?env=pro";
        return backend;
    }

    /** Downloads the config the way BasicDataService does, and waits for its row. */
    public static void downloadConfig() throws InterruptedException {
        ConfigHelper.updateConfigFromServer();
        waitFor("the config", () -> ConfigHelper.getServerConfig() != null);
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds (a loaded two-core machine is slow). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until every request sent through ApiClient has been answered, in the order the answers came. */
    public static void waitForAnswers() throws Exception {
        Set<?> requests = (Set<?>) field(RequestQueue.class, "mCurrentRequests")
                .get(field(ApiClient.class, "requestQueue").get(null));
        waitFor("the answers", () -> {
            synchronized (requests) {
                return requests.isEmpty();
            }
        });
    }

    /** The list's data rows: its headers (such as an empty tip) and footers (the load-more row) left out. */
    public static int dataRows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        field(owner, name).set(null, value);
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
