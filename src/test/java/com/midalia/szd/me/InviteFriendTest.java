/*
 * Opens the invite screen for a freshly registered user and waits for the coin record to fill the
 * header with a zero total. It then taps the wechat button and checks that ShareHelper recorded
 * exactly one more sent share and that a success toast was shown.
 */
package com.midalia.szd.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.common.util.ShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

    @Test
    public void theCoinRecordFillsTheHeaderAndItsWeChatButtonSharesTheInvitation() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AppTestSupport.downloadConfig();
        AccountTest.register(backend, "13800000195", "secret1");

        InviteFriend invite = Robolectric.buildActivity(InviteFriend.class).setup().get();
        AppTestSupport.waitFor("the coin record", () -> invite.findViewById(R.id.coin_count) != null);
        assertEquals("0", ((TextView) invite.findViewById(R.id.total_count)).getText().toString());
        // The count is taken before the tap and compared after it, so the check depends only on
        // this one share.
        int shared = ShareHelper.get(invite).getSentShares().size();
        invite.findViewById(R.id.wechat).performClick();
        // Idling the main looper runs the share and its toast before either is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shared + 1, ShareHelper.get(invite).getSentShares().size());
        assertEquals("分享成功", AccountTest.toast());
    }
}
