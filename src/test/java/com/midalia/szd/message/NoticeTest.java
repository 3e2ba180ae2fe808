/*
 * Runs the system-notice flow end to end. The backend sends twelve notices to a registered user,
 * and the test waits until the notice conversation in the local database shows twelve unread. It
 * then opens the Notice screen with that count and checks three things: opening it zeroes the
 * unread count, the first page holds ten rows starting with the oldest, and scrolling to the end
 * adds the remaining two. The main activity and the XMPP service are started before any notice is
 * sent.
 */
package com.midalia.szd.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void theSystemNoticesTheBackendSentArePagedOldestFirstAndTheirUnreadCountCleared() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        int uid = ChatTest.registered(backend, "13800000193", "secret1");
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatTest.runXmppService();
        for (int i = 1; i <= 12; i++) {
            backend.userExtras.sendSystemNotice(uid, "notice " + i);
        }
        // The null check comes first because the notice conversation row may not exist yet, and
        // getMsgList is called again for the count.
        AppTestSupport.waitFor("the notices", () -> AppDatabase.getInstance().getMsgList(AppConfig.NOTICE_UID) != null
                && AppDatabase.getInstance().getMsgList(AppConfig.NOTICE_UID).getUnread() == 12);

        Notice notice = Robolectric.buildActivity(Notice.class, new Intent(SzdApplication.getAppContext(), Notice.class)
                .putExtra("unread", 12)).setup().get();
        // The count is read straight after setup, so the screen clears it while it is being
        // created, with no further interaction.
        assertEquals(0, AppDatabase.getInstance().getMsgList(AppConfig.NOTICE_UID).getUnread());
        RecyclerView list = notice.findViewById(R.id.recycler_view);
        // Idling the main looper lets the adapter's queued work finish before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("notice 1", text(list, 0));
        // Twelve notices with a ten-row first page: rows 0 to 9 hold notices 1 to 10.
        assertEquals(10, rows(list));

        // Scrolling to the end shows the rest once.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        // The scroll loads the last two notices, so 10 + 2 = 12 rows. Notice 12 sits at index 11,
        // so oldest-first order holds across pages.
        assertEquals(12, rows(list));
        assertEquals("notice 12", text(list, 11));
    }

    /** The notices listed, without the list's footer. */
    private static int rows(RecyclerView list) {
        // getItemCount includes the footer as one item, so 11 items mean 10 notices.
        return list.getAdapter().getItemCount() - 1;
    }

    private static String text(RecyclerView list, int position) {
        // A fresh holder is created and bound for the position, so the text can be read even for a
        // row that is not laid out on screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(android.R.id.text1)).getText().toString();
    }
}
