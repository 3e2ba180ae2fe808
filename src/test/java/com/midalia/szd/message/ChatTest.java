/*
 * Runs the chat flow end to end against a local backend and XMPP server, with two accounts sharing
 * one emulated device. App-wide state links the steps: the login stored in preferences by the last
 * registration or login is the one XmppService uses, and the database singleton holds both users'
 * histories. Hence the order of calls: register, build MainActivity so that it starts the service,
 * then runXmppService to create it and wait for the connection. The first test covers sending,
 * receipts, the conversation list, deletion, offline delivery, the notification and received voice
 * and face messages; the second covers an invitation notice and its notification.
 */
package com.midalia.szd.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.account.Login;
import com.midalia.szd.album.AlbumListActivity;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.DataStore;
import com.midalia.szd.common.util.NoticeHelper;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgHistory;
import com.midalia.szd.me.AppSetting;
import com.midalia.szd.me.ApplyManagerActivity;
import com.midalia.szd.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.XmppServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void aTextAndAPictureTurnSentOnTheReceiptAndReachTheOfflineFriendAtHisLogin() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        Context app = SzdApplication.getAppContext();
        int b = registered(backend, "13800000071", "secretB");
        // A is registered last, so its login is the one stored, and the XMPP service started next
        // logs in as A.
        int a = registered(backend, "13800000070", "secretA");

        // A: the XMPP service that MainActivity starts logs in with the stored login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runXmppService();
        ActivityController<Chat> controller = Robolectric.buildActivity(Chat.class,
                new Intent(app, Chat.class).putExtra("friendUid", b).putExtra("nickname", "B")).setup();
        Chat chat = controller.get();
        EditText input = chat.findViewById(R.id.txtMessage);
        input.setText("hi & bye");
        // Moving the cursor to offset 8, the end of "hi & bye", makes the face picked next land
        // after the text.
        input.setSelection(8);
        chat.findViewById(R.id.btnFace).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView emoji = (GridView) ((ViewGroup) chat.findViewById(R.id.pagerFace)).getChildAt(0);
        // Clicks the first face on the first page of the face pager; the expected text appends the
        // first face key.
        emoji.performItemClick(null, 0, 0);
        String text = "hi & bye" + chat.faceKeys.get(0);
        assertEquals(text, input.getText().toString());
        chat.findViewById(R.id.btnSendMessage).performClick();
        sendPicture(chat);
        // Both entries reach isSuccess 1 only when the server acknowledges them, so this waits for
        // the receipts, not just the sends.
        AppTestSupport.waitFor("both messages sent", () -> chat.msgHistoryList.size() == 2
                && chat.msgHistoryList.get(0).getIsSuccess() == 1 && chat.msgHistoryList.get(1).getIsSuccess() == 1);
        // The state marker on the picture's row is hidden once it is sent.
        assertEquals(View.GONE, row(chat.msgListView, 1).findViewById(R.id.msgState).getVisibility());
        assertEquals(text, chat.msgHistoryList.get(0).getContent());
        assertEquals(5, chat.msgHistoryList.get(1).getMsgType());
        // Destroying A's chat before opening others keeps it from consuming later messages.
        controller.pause().stop().destroy();

        // The service account's conversation (Settings' feedback) is named after its profile and stays;
        // the one with B can be deleted (A and B share this device here: A's copies go before B logs in).
        AppSetting setting = Robolectric.buildActivity(AppSetting.class).setup().get();
        setting.findViewById(R.id.online_feedback).performClick();
        ActivityController<Chat> feedback = Robolectric.buildActivity(Chat.class,
                shadowOf(setting).getNextStartedActivity()).setup();
        ((EditText) feedback.get().findViewById(R.id.txtMessage)).setText("hi");
        feedback.get().findViewById(R.id.btnSendMessage).performClick();
        feedback.pause().stop().destroy();
        // A now has two conversations: the one with B and the feedback chat with the service
        // account.
        MessageFragment mine = conversations(main, 2);
        AppTestSupport.waitFor("the service account's name", () -> "小二".equals(((TextView) row(mine.listView, 0)
                .findViewById(R.id.txtNickname)).getText().toString()));
        assertEquals(AppConfig.XIAO_ER_PORTRAIT_URL, mine.msgList.get(0).getPortrait());
        // The first row is the service account's, which refuses deletion with a toast and leaves
        // the count at 2.
        longPress(mine.listView, 0);
        assertEquals("不能删除小二", AccountTest.toast());
        assertEquals(2, mine.listView.getAdapter().getCount());
        longPress(mine.listView, 1);
        // The first item of the long-press menu deletes B's conversation, both its list entry and
        // every stored history row with B.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, mine.listView.getAdapter().getCount());
        assertNull(AppDatabase.getInstance().getMsgList(b));
        assertEquals(0, AppDatabase.getInstance().getMsgHistoryDao().queryForEq("friendUid", b).size());
        // Logging A out first means that B's later login gets a fresh XMPP connection.
        XmppService.logout();

        // B logs in; what A sent while he was offline arrives and tops his conversation list.
        logIn("13800000071", "secretB");
        // B starts with no conversations, and the service is run only after MainActivity has
        // started it.
        MessageFragment messages = conversations(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
        runXmppService();
        // Both offline messages fold into one conversation with an unread count of 2.
        AppTestSupport.waitFor("B's messages", () -> messages.adapter != null && messages.adapter.getCount() == 1
                && messages.msgList.get(0).getUnread() == 2);
        View conversation = row(messages.listView, 0);
        assertEquals("2", ((TextView) conversation.findViewById(R.id.txtMsgCount)).getText().toString());
        // The conversation shows the latest message, the picture, as its placeholder text.
        assertEquals("[图片]", ((TextView) conversation.findViewById(R.id.txtContent)).getText().toString());
        List<MsgHistory> received = AppDatabase.getInstance().getMsgHistoryDao().queryBuilder()
                .orderBy("id", true).where().eq("myUid", b).query();
        assertEquals(text, received.get(0).getContent());
        // The picture arrives as URLs: the content holds one containing "/icon/", and the big
        // image one containing "/pic/".
        assertTrue(received.get(1).getContent(), received.get(1).getContent().contains("/icon/"));
        assertTrue(received.get(1).getBigImg(), received.get(1).getBigImg().contains("/pic/"));

        // The notification opens the chat with A, which shows both messages and clears the count.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the offline delivery has raised a notification at this point, so the first one is
        // that chat's.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Chat.class.getName(), open.getComponent().getClassName());
        assertEquals(a, open.getIntExtra("friendUid", 0));
        Chat chatWithA = Robolectric.buildActivity(Chat.class, open).setup().get();
        assertEquals(2, chatWithA.msgHistoryList.size());
        // The cleared count reaches the list asynchronously, so the row is rebuilt and polled
        // until the badge is hidden.
        AppTestSupport.waitFor("the count to clear", () -> row(messages.listView, 0)
                .findViewById(R.id.txtMsgCount).getVisibility() != View.VISIBLE);

        // A's voice message of 50 AMR frames (1 s) shows 1″; a face B's app doesn't know shows as text.
        byte[] amr = new byte[6 + 50 * 32];
        System.arraycopy("#!AMR\n".getBytes(StandardCharsets.US_ASCII), 0, amr, 0, 6);
        // Writes the same first byte at offsets 6, 38, and so on up to 1574, which is 50 frame
        // starts.
        for (int i = 6; i < amr.length; i += 32) {
            amr[i] = 0x3C;
        }
        // Each message id is the sender's uid plus a suffix, so the two sends do not collide.
        XmppServer.sendChat(a, b, a + "-voice", Base64.getEncoder().encodeToString(amr), 4);
        XmppServer.sendChat(a, b, a + "-face", "[dabiaoqing_999]", 2);
        // The two earlier messages plus these two make four in the open chat with A.
        AppTestSupport.waitFor("A's voice and face", () -> chatWithA.msgHistoryList.size() == 4);
        // The voice entry's ext holds its length in seconds, worked out from the 50 frames.
        assertEquals("1", chatWithA.msgHistoryList.get(2).getExt());
        assertEquals("1″", ((TextView) row(chatWithA.msgListView, 2).findViewById(R.id.voiceTime)).getText().toString());
        // A face key the app has no image for is shown as its literal text.
        assertEquals("[dabiaoqing_999]", ((TextView) row(chatWithA.msgListView, 3)
                .findViewById(R.id.txtContent)).getText().toString());
    }

    @Test
    public void anInvitationNoticeRaisesTheInvitationCounterAndItsNotificationOpensTheInvitations() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        int c = registered(backend, "13800000072", "secretC");
        Robolectric.buildActivity(MainActivity.class).setup();
        runXmppService();
        backend.accounts.raiseNotice(c, 1, "Ann");
        // Both the counter and the list of names must reflect the single notice before the
        // notification is checked.
        AppTestSupport.waitFor("the invitation notices", () -> NoticeHelper.getInvitation() == 1
                && NoticeHelper.getInvitationList().contains("Ann"));
        NotificationManager notifications = (NotificationManager) SzdApplication.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ApplyManagerActivity.class.getName(), open.getComponent().getClassName());
        // The notification opens the invitations screen at list position 1.
        assertEquals(1, open.getIntExtra("position", 0));
    }

    static int registered(Backend backend, String phone, String password) throws Exception {
        // The server config is downloaded only when none is cached, so a second registration in
        // the same test skips it.
        if (ConfigHelper.getServerConfig() == null) {
            AppTestSupport.downloadConfig();
        }
        AccountTest.register(backend, phone, password);
        // The uid is read from the login just stored in preferences, so each call returns the
        // account it has just registered.
        return Integer.parseInt(PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "user_login_info", "user_uid"));
    }

    /** Logs in on the Login screen, which keeps the login for the XMPP service. */
    private static void logIn(String phone, String password) throws InterruptedException {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // Peeking, unlike taking, leaves the started activity in place; its presence shows that
        // the login succeeded.
        AppTestSupport.waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** Runs the XMPP service the app started last (MainActivity), which logs in with the stored login. */
    public static void runXmppService() throws InterruptedException {
        Application app = (Application) SzdApplication.getAppContext();
        Intent service = null;
        // Drains every service start that was recorded and keeps the last one, which is
        // MainActivity's.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            service = next;
        }
        // The service is created and given one start command with flags 0 and start id 1, as the
        // system would start it.
        Robolectric.buildService(XmppService.class, service).create().startCommand(0, 1);
        AppTestSupport.waitFor("the XMPP login", XmppService::isConnected);
    }

    /** Image button, album, one photo picked: the album hands it back through DataStore. */
    private static void sendPicture(Chat chat) throws Exception {
        // Lets 600 ms of main-looper time pass after the send click and runs what fell due, before
        // the image button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        chat.findViewById(R.id.btnImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Intent album = shadowOf(chat).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), album.getComponent().getClassName());
        File file = new File(chat.getCacheDir(), "photo.jpg");
        // A blank 64×48 JPEG in the cache directory serves as the photo picked from the album.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        AlbumListActivity.Photo photo = new AlbumListActivity.Photo();
        photo.data = file.getPath();
        LinkedList<AlbumListActivity.Photo> photos = new LinkedList<>();
        photos.add(photo);
        // The album returns its picks through DataStore rather than the result intent, so the list
        // must be stored before the null-data result is delivered.
        DataStore.put("photo_list_return", photos);
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, null);
    }

    /** The messages tab of MainActivity, once it lists the given number of conversations. */
    private static MessageFragment conversations(MainActivity main, int count) throws InterruptedException {
        main.findViewById(R.id.tab_4).performClick();
        // The fragment is looked up by the tag the tab shows it under, after the tab click.
        MessageFragment fragment = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag("3");
        AppTestSupport.waitFor("the conversation list", () -> fragment.listView.getAdapter() != null
                && fragment.listView.getAdapter().getCount() == count);
        return fragment;
    }

    private static void longPress(ListView list, int position) {
        // Calls the long-click listener directly, with the position also passed as the row id.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        // Idling lets the toast or menu dialog that the long press posts appear before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter with no recycled view, so it reflects the adapter's
        // current data each time it is polled.
        return list.getAdapter().getView(position, null, list);
    }
}
