package com.midalia.szd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.midalia.szd.account.Splash;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

/**
 * The start command (not a test; its name keeps it out of the test run):
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the backend stand-in on its default port, launches the launcher activity in Robolectric
 * as the host would, runs the services the app starts, follows the activities it starts and
 * prints each screen with its visible texts. Where the app waits for a user it taps as one would:
 * the last guide page of Welcome, the login button of Main. It stops at Login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        System.out.println("backend stand-in on " + backend.baseUrl() + ", config from " + AppConfig.CONFIG_URL);
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        print(screen);
        while (!screen.getClass().getSimpleName().equals("Login")) {
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                runStartedServices(app);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                tap(screen);
                continue;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            print(screen);
        }
        System.out.println("app database: config " + AppDatabase.getInstance().getConfigDao().queryForEq("configType", "pro").size()
                + " row, " + AppDatabase.getInstance().getProvinceDao().countOf() + " provinces, "
                + AppDatabase.getInstance().getCityDao().countOf() + " cities");
    }

    /** The host's part: services the app started are created and started. */
    private static void runStartedServices(Application app) throws Exception {
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("-- service " + service.getComponent().getClassName());
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
        }
    }

    /** What a user does where the screen waits. */
    private static void tap(Activity screen) {
        String name = screen.getClass().getSimpleName();
        if (name.equals("Welcome")) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    System.out.println("-- tap: the last guide page");
                    pager.getChildAt(i).performClick();
                }
            }
        } else if (name.equals("Main")) {
            System.out.println("-- tap: " + ((TextView) screen.findViewById(R.id.login)).getText());
            screen.findViewById(R.id.login).performClick();
        } else {
            throw new AssertionError(name + " waits and the start command has no tap for it");
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            System.out.println(view instanceof Button ? "   [" + text + "]" : "   " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
