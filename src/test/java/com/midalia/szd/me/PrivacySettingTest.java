/*
 * Drives the privacy screen against a local backend: after registering, it checks that in open
 * mode the mask covers the screen and tapping add starts nothing. After switching to shield mode,
 * it adds a company through the company picker, relaying the picker's result by hand, and waits
 * for the list to show it. A second opening must show what the server kept, and a third opening
 * confirms that deleting it reached the server. The helpers wait for the asynchronously loaded
 * setting and space taps past the screens' tap guard.
 */
package com.midalia.szd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.common.widget.CompanySelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingTest {

    @Test
    public void aCompanyIsBlockedInShieldModeOnlyAndRemovedAgain() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AppTestSupport.downloadConfig();
        AccountTest.register(backend, "13800000191", "secret1");

        PrivacySetting privacy = opened();
        // A fresh account starts in open mode, where the mask is visible over the company part of
        // the screen.
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.mask).getVisibility());
        tap(privacy, R.id.add);
        // A null next activity means the add tap started nothing while the mask was shown.
        assertNull("adding is closed in open mode", shadowOf(privacy).getNextStartedActivity());

        tap(privacy, R.id.shield);
        assertEquals(View.GONE, privacy.findViewById(R.id.mask).getVisibility());
        tap(privacy, R.id.add);
        Intent pick = shadowOf(privacy).getNextStartedActivity();
        // The picker is started with a flag extra that tells it which screen asked.
        assertEquals(CompanySelect.class.getName(), pick.getComponent().getClassName());
        assertEquals("privacy_setting", pick.getStringExtra("flag"));
        CompanySelect select = Robolectric.buildActivity(CompanySelect.class, pick).setup().get();
        ((EditText) select.findViewById(R.id.et_content)).setText("Acme Trading");
        select.findViewById(R.id.title_bar_operate).performClick();
        // Two separately built Robolectric activities are not linked, so the picker's result code
        // and intent are handed to the privacy screen explicitly, as the system would do.
        shadowOf(privacy).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The add goes through the server, so the list fills asynchronously and is polled rather
        // than checked at once.
        AppTestSupport.waitFor("the blocked company", () -> privacy.companyList.getChildCount() == 1);
        assertEquals("屏蔽的公司 1/3", text(privacy.getWindow().getDecorView(), R.id.privacy_info));

        // A new visit shows what the server kept: shield mode and the company; its delete removes it.
        PrivacySetting again = opened();
        assertEquals(View.GONE, again.findViewById(R.id.mask).getVisibility());
        assertEquals("Acme Trading", text(again.companyList.getChildAt(0), R.id.company));
        again.companyList.getChildAt(0).findViewById(R.id.delete).performClick();
        AppTestSupport.waitFor("the removal", () -> again.companyList.getChildCount() == 0);
        // A third fresh opening shows an empty list, proving the delete reached the server and not
        // only the visible list.
        assertEquals(0, opened().companyList.getChildCount());
    }

    /** Opens the screen and waits for the saved setting. */
    private static PrivacySetting opened() throws InterruptedException {
        PrivacySetting privacy = Robolectric.buildActivity(PrivacySetting.class).setup().get();
        TextView info = privacy.findViewById(R.id.privacy_info);
        // The info line gets its prefix only once the setting has arrived, so this wait marks the
        // end of loading.
        AppTestSupport.waitFor("the privacy detail", () -> info.getText().toString().startsWith("屏蔽的公司"));
        return privacy;
    }

    private static void tap(PrivacySetting privacy, int id) throws InterruptedException {
        Thread.sleep(600); // the screens drop a second tap within 500 ms of real time
        privacy.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as the mask change, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        // The cast assumes the id names a TextView under the given parent, whether that is a
        // window's decor view or a list row.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
