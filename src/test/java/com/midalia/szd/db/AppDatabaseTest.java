/*
 * Starts the test backend with a fresh app and checks the app's database in one test. It first
 * checks that the bundled database is copied when the database is first opened. It then writes
 * message and conversation rows and reads them back through AppDatabase's paging and unread-count
 * helpers. Last, it rolls the schema back to version 1 so that the next start upgrades it. Every
 * step uses the same database, so the order matters: the paging checks rely on rows written before
 * them, and the upgrade step alters that same file.
 */
package com.midalia.szd.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.db.model.MsgHistory;
import com.midalia.szd.db.model.MsgList;
import com.midalia.szd.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app starts with its own application class, copies its bundled database and keeps chat rows in it. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void copiesTheBundledDatabaseThenKeepsAndPagesChatRows() throws Exception {
        AppTestSupport.startBackendAndResetApp();
        Context context = SzdApplication.getAppContext();
        // Stores uid 7 as the logged-in user before XmppService.resetMyUid is called, so the rows
        // below, all with myUid 7, belong to the current user.
        PreferenceUtils.setPrefStringByKey(context, "user_login_info", "user_uid", "7");
        XmppService.resetMyUid();

        AppDatabase db = DatabaseHelper.getInstance();
        // Getting the instance is what sets the copied flag, and a non-empty salary table shows
        // that the bundled rows arrived with the file.
        assertTrue(PreferenceUtils.getBool(context, "Database_Copied", false));
        assertFalse("the bundled lists came with the copy", db.getSalaryDao().queryForAll().isEmpty());

        MsgHistory message = new MsgHistory();
        message.setMsgId("m1");
        message.setMyUid(7);
        message.setFriendUid(9);
        message.setIsOut(1);
        message.setMsgType(1);
        message.setContent("hello");
        message.setTimestamp(1000L);
        // A single row for friend 9 fits on the first page, so that page holds exactly this row.
        db.getMsgHistoryDao().create(message);
        List<MsgHistory> page = db.pagingMsgHistoryFirstPage(9);
        assertEquals(1, page.size());
        assertEquals("hello", page.get(0).getContent());
        assertTrue(db.isExistMsg("m1"));

        MsgList conversation = new MsgList();
        conversation.setMyUid(7);
        conversation.setFriendUid(9);
        conversation.setLastMsg("hello");
        conversation.setLastTimestamp(1000L);
        conversation.setUnread(2);
        // The only conversation has 2 unread, so the total unread count is 2, and resetting friend
        // 9's count brings it to 0.
        db.InsertMsgList(conversation);
        assertEquals("hello", db.getMsgList(9).getLastMsg());
        assertEquals(2, db.getPrivateMsgUnreadCount());
        db.resetPrivateMsgUnreadCount(9);
        assertEquals(0, db.getPrivateMsgUnreadCount());

        // a chat opens on its newest page; pulling down loads the page below the smallest id shown
        for (int i = 1; i <= 12; i++) {
            MsgHistory row = new MsgHistory();
            row.setMsgId("p" + i);
            row.setMyUid(7);
            row.setFriendUid(11);
            row.setMsgType(1);
            row.setContent("text " + i);
            row.setTimestamp(i);
            db.getMsgHistoryDao().create(row);
        }

        // Twelve rows for friend 11 have timestamps 1 to 12. The first page holds the newest ten
        // in ascending order, so it runs from text 3 to text 12.
        List<MsgHistory> newest = db.pagingMsgHistoryFirstPage(11);
        assertEquals(10, newest.size());
        assertEquals("text 3", newest.get(0).getContent());
        assertEquals("text 12", newest.get(9).getContent());

        // Passing the id of the first row shown (text 3) asks for the rows below it, which leaves
        // p1 and p2 in ascending order.
        List<MsgHistory> older = db.pagingMsgHistory(11, newest.get(0).getId());
        assertEquals(2, older.size());
        assertEquals("text 1", older.get(0).getContent());
        assertEquals("p2", older.get(1).getMsgId());

        // a version-1 database (no config.shareURL, no city.hot) that downloaded the lists: the upgrade marks the hot cities by name
        AccountTest.downloadReferenceLists();
        // Dropping both columns and setting version 1 rebuilds the older schema on the same file,
        // so the next start has to run the upgrade from version 1.
        db.getWritableDatabase().execSQL("alter table config drop column shareURL");
        db.getWritableDatabase().execSQL("alter table city drop column hot");
        db.getWritableDatabase().setVersion(1);
        AppTestSupport.startBackendAndResetApp();
        // The query joins the names of rows with hot=1 in id order, so the expected string lists
        // seven city names in the order the upgrade marks them.
        assertEquals("北京 上海 广州 深圳 杭州 苏州 成都", DatabaseHelper.getInstance().getCityDao()
                .queryRaw("select group_concat(name, ' ') from (select name from city where hot=1 order by id)").getFirstResult()[0]);
    }
}
