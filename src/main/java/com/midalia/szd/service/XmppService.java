/*
 * Keeps one process-wide XMPP connection for the logged-in user and sends the app's custom IQ
 * requests over it. Its state is static: the connection, a cached uid, and two flag-and-thread
 * pairs that stop a second offline pull or reconnect from starting while one runs, with each flag
 * tested and set under lock. Login saves the uid and encrypted password in preferences; autoLogin,
 * getMyUid and isNeedCheckConnection read them back. Ping failures, connection events and each
 * service start end in checkConnectionStatus or reconecctToServer, which reconnect through
 * ReconnectTask and then pull offline messages.
 */
package com.midalia.szd.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Xml;

import com.midalia.szd.R;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.AesCipher;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.LogUtils;
import com.midalia.szd.common.util.NumberUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.xmpp.MessageListener;
import com.midalia.szd.xmpp.MessageReceiptProvider;
import com.midalia.szd.xmpp.XmppBroadcastReceiver;

import java.io.ByteArrayInputStream;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.MessageExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.xmlpull.v1.XmlPullParser;

public class XmppService extends Service {

    static {
        try {
            // Forces ReconnectionManager to load and initialise when this class does; a missing
            // class is only printed.
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String tag = "XmppService";
    /**
     * Watchdog posted to the handler thread by checkServiceStatus on each start command; onDestroy
     * nulls it.
     */
    private Runnable checkStatusRunnable = new XmppServiceWatchdog(this);
    private static ConnectionConfiguration config;
    private static ConnectionStateListener connectionListener;
    private static PingFailedListener pingFailedListener;
    private static XmppBroadcastReceiver userPresenceReceiver;

    /**
     * Guards only the test-and-set of offlineLoading and reconnecting and login's
     * already-logged-in check; the connection itself is used without it.
     */
    private static final Object lock = new Object();
    /**
     * Set while an offline pull runs; OfflineMessageThread clears it and offlineThread when it
     * finishes.
     */
    static boolean offlineLoading = false;
    static Thread offlineThread = null;

    /**
     * Same pairing for reconnects; ReconnectTask clears it and reconnectThread.
     */
    static boolean reconnecting = false;
    static Thread reconnectThread = null;
    /**
     * Time in ms of the last periodic pull in checkConnectionStatus; starts at 0.
     */
    private static long lastOfflineCheckTime;
    /**
     * Cached user id; 0 means not known yet, and getMyUid refills it on the next read.
     */
    private static int myUid = 0;
    static XMPPConnection connection = null;

    /**
     * Builds and connects a fresh TCP connection from the server config without logging in, after
     * closing the current one, then installs the state listener, periodic pings and the
     * user-presence receiver. The local variable shadows the static field; getConnection stores
     * the return value there. Exceptions are swallowed, so the result is null if building failed
     * before construction, or an unconnected object if connect threw.
     */
    private static XMPPConnection createConnection() {
        XMPPConnection connection = null;
        try {
            config = new ConnectionConfiguration(ConfigHelper.getServerConfig().getOfServerHost(),
                    ConfigHelper.getServerConfig().getOfServerPort());

            connectionListener = new ConnectionStateListener();
            pingFailedListener = new PingFailedCallback();
            // Smack's own reconnection is off; reconnects go through PingFailedCallback and
            // ConnectionStateListener into checkConnectionStatus or reconecctToServer.
            config.setReconnectionAllowed(false);
            config.setDebuggerEnabled(false);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
            // No presence goes out at login; ConnectionStateListener.authenticated and
            // OfflineMessageThread send it.
            config.setSendPresence(false);
            SASLAuthentication.supportSASLMechanism("PLAIN", 0);
            // Registers parsers for the receipt IQ and the msgType, chatId and sendTime message
            // extensions; PrivateMessageRequest reads msgType back through getExtension with these
            // names.
            ProviderManager.addIQProvider("response", "midalia:chat:receipt", new MessageReceiptProvider());
            ProviderManager.addExtensionProvider("msgType", "msgType", new MessageExtension.Provider());
            ProviderManager.addExtensionProvider("chatId", "chatId", new MessageExtension.Provider());
            ProviderManager.addExtensionProvider("sendTime", "sendTime", new MessageExtension.Provider());
            // Closes and nulls the previous static connection before the new one is made.
            closeConnection();
            connection = new XMPPTCPConnection(config);
            connection.setPacketReplyTimeout(AppConfig.PACKET_REPLY_TIMEOUT);
            connection.addConnectionListener(connectionListener);
            connection.connect();
            PingManager pingManager = PingManager.getInstanceFor(connection);
            // A failed ping calls PingFailedCallback, which starts a reconnect.
            pingManager.setPingInterval(AppConfig.SERVICE_INTERVAL_PING);
            pingManager.registerPingFailedListener(pingFailedListener);
            // The null check inside keeps repeated connects from registering a second receiver.
            registerUserPresenceReceiver();
        } catch (Exception e) {
        }
        return connection;
    }

    /**
     * Returns the current connection if connected, else clears the cached uid and builds a new
     * one; the result can be null or unconnected when creation failed, so callers must check.
     */
    public static XMPPConnection getConnection() {
        if (connection == null || !connection.isConnected()) {
            myUid = 0;
            connection = createConnection();
        }
        return connection;
    }

    /**
     * True only when a connection exists and is both authenticated and connected; any exception
     * reads as not connected.
     */
    public static boolean isConnected() {
        boolean isConnected = false;
        try {
            if (connection != null && connection.isAuthenticated() && connection.isConnected()) {
                isConnected = true;
            }
        } catch (Exception e) {
        }
        return isConnected;
    }

    /**
     * Tears down the static connection: unavailable presence if logged in, pings stopped,
     * listeners detached, then disconnect and the field nulled. Clearing myUid first makes the
     * next getMyUid fall back to preferences. The connection listener is removed before disconnect
     * so this close does not reach connectionClosed and start a reconnect check. A
     * NotConnectedException is printed and the field is still nulled.
     */
    public static void closeConnection() {
        myUid = 0;
        if (connection != null) {
            try {
                if (connection.isConnected()) {
                    if (connection.isAuthenticated()) {
                        Presence presence = new Presence(Presence.Type.unavailable);
                        connection.sendPacket(presence);
                    }
                    PingManager pingManager = PingManager.getInstanceFor(connection);
                    pingManager.setPingInterval(0);
                }
                if (connectionListener != null) {
                    connection.removeConnectionListener(connectionListener);
                }
                PingManager pingManager = PingManager.getInstanceFor(connection);
                if (pingManager != null) {
                    if (pingFailedListener != null) {
                        pingManager.unregisterPingFailedListener(pingFailedListener);
                    }
                }
                connection.disconnect();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
            connection = null;
        }
    }

    /**
     * Lazily fills the cached uid, from the logged-in JID when authenticated, else from the saved
     * user_uid preference. If that still yields 0 the next call looks it up again.
     */
    public static int getMyUid() {
        if (myUid == 0) {
            if (connection != null && connection.isAuthenticated()) {
                myUid = CommonUtils.parseJidServerToUid(connection.getUser());
            } else {
                myUid = NumberUtils.parseInt(PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "user_login_info", "user_uid"));
            }
        }
        return myUid;
    }

    public static void resetMyUid() {
        myUid = 0;
    }

    public static void setMyUid(int uid) {
        myUid = uid;
    }

    /**
     * Logs in with the saved uid and decrypted saved password, returning 0 on success or a string
     * resource id for the error. A zero uid or empty password returns the credential-error id
     * without touching the network.
     */
    public static int autoLogin() {
        int uid = NumberUtils.parseInt(PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "user_login_info", "user_uid"));
        String password = PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "user_login_info", "user_password");
        int ret;
        if (uid == 0 || TextUtils.isEmpty(password)) {
            ret = R.string.username_or_password_error;
        } else {
            ret = login(uid, AesCipher.decrypt(password));
        }
        return ret;
    }

    /**
     * Returns 0 once logged in, else a string resource id. Already connected as the same uid with
     * the same password returns 0 at once; otherwise it reconnects, logs in and, on success, saves
     * uid and encrypted password and loads the user's info. Any exception, including a null
     * connection from getConnection, maps to the credential-error id.
     */
    public static int login(int uid, String password) {
        int ret = 0;
        // Clearing the cache makes the getMyUid check below reread the uid from the live session
        // or preferences.
        resetMyUid();
        try {
            String old_password = PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "user_login_info", "user_password");
            synchronized (lock) {
                if (isConnected() && uid == getMyUid() && TextUtils.equals(AesCipher.decrypt(old_password), password)) {
                    return ret;
                }
            }
            closeConnection();
            XMPPConnection connection = getConnection();
            if (connection.isConnected()) {
                String username = formatToJidServer(uid);
                connection.login(username, password, "SZD-ANDROID-" + CommonUtils.getVersionName());
                if (connection.isAuthenticated()) {
                    String new_password = AesCipher.encrypt(password);
                    // Credentials are saved only after authentication succeeds, so a failed login
                    // leaves the previous ones in place.
                    PreferenceUtils.setPrefStringByKey(SzdApplication.getAppContext(), "user_login_info", "user_uid", String.valueOf(uid));
                    PreferenceUtils.setPrefStringByKey(SzdApplication.getAppContext(), "user_login_info", "user_password", new_password);
                    UserInfoHelper.getUserAllInfo(uid);
                } else {
                    ret = R.string.username_or_password_error;
                }
            } else {
                ret = R.string.sys_network_error;
            }
        } catch (Exception e) {
            LogUtils.e(tag, "登录异常" + (e.getMessage() == null ? "" : e.getMessage()));
            ret = R.string.username_or_password_error;
        }
        return ret;
    }

    /**
     * Starts an OfflineMessageThread unless a pull is running; the flag is tested and set under
     * lock, so concurrent callers cannot both start one. If starting throws, the flag is cleared
     * so later calls can try again.
     */
    public static void loadOfflineMessage() {
        synchronized (lock) {
            if (offlineLoading) {
                return;
            }
            offlineLoading = true;
        }
        try {
            offlineThread = new OfflineMessageThread();
            offlineThread.start();
        } catch (Exception e) {
            offlineLoading = false;
        }
    }

    public static boolean loadPrivateOfflineMessage() {
        PrivateOfflineRequest request = new PrivateOfflineRequest("midalia:chat:offline", IQ.Type.SET);
        // Packet id is uid-millis, e.g. uid 42 at time 1234 gives 42-1234; sendRequestPacket
        // returns false when not connected.
        request.setPacketID(getMyUid() + "-" + System.currentTimeMillis());
        return sendRequestPacket(request);
    }

    public static boolean loadGroupOfflineMessage() {
        GroupOfflineRequest request = new GroupOfflineRequest("midalia:groupchat:offline", IQ.Type.SET);
        // Same id scheme as loadPrivateOfflineMessage, in the group offline namespace.
        request.setPacketID(getMyUid() + "-" + System.currentTimeMillis());
        return sendRequestPacket(request);
    }

    /**
     * Closes the connection, stops the service and its alarm, erases the saved password and user
     * info, and removes the presence receiver; returns true when every step ran. The uid
     * preference stays, but the empty password makes isNeedCheckConnection false and autoLogin
     * fail, so no automatic reconnect follows.
     */
    public static boolean logout() {
        boolean res = false;
        try {
            closeConnection();
            //停止服务
            SzdApplication.auto_start_service = false;
            ServiceController.stopXmppService();
            PreferenceUtils.setPrefStringByKey(SzdApplication.getAppContext(), "user_login_info", "user_password", "");
            myUid = 0;
            UserInfoHelper.clearMyUserInfo();
            unregisterUserPresenceReceiver();
            res = true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return res;
    }

    /**
     * Starts a reconnect when a ping to the server fails.
     */
    public static class PingFailedCallback implements PingFailedListener {
        @Override
        public void pingFailed() {
            XmppService.reconecctToServer();
        }
    }

    /**
     * Keeps the static connection field on the live connection, wires message handling after
     * login, and routes closures back to checkConnectionStatus.
     */
    public static class ConnectionStateListener implements ConnectionListener {

        @Override
        public void connected(XMPPConnection connection) {
            XmppService.connection = connection;
            LogUtils.d("test", "connected");
        }

        @Override
        public void authenticated(XMPPConnection connection) {
            LogUtils.d("test", "authenticated");
            XmppService.connection = connection;
            // Incoming Message packets go to a new MessageListener, one added per authentication.
            PacketFilter packetFilter = new PacketTypeFilter(Message.class);
            PacketListener packetListener = new MessageListener();
            XmppService.connection.addPacketListener(packetListener, packetFilter);
            try {
                // A new session is available at once, even while an earlier offline pull holds off the next.
                connection.sendPacket(new Presence(Presence.Type.available));
            } catch (SmackException.NotConnectedException e) {
            }
            // Pulls offline messages right after login; loadOfflineMessage returns at once if a
            // pull is already running.
            XmppService.loadOfflineMessage();
        }

        @Override
        public void connectionClosed() {
            LogUtils.d("test", "connectionClosed");
            XmppService.checkConnectionStatus();
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            LogUtils.d("test", "connectionClosedOnError");
            // A close whose message mentions conflict is handled as the session being taken
            // elsewhere: logout, a per-uid conflict flag, then a local login_conflict broadcast.
            if (e.getMessage() != null && e.getMessage().contains("conflict")) {
                //登录冲突
                XmppService.logout();
                // logout has zeroed the cache, so getMyUid reads the uid from preferences, which
                // logout leaves in place.
                PreferenceUtils.setBool(SzdApplication.getAppContext(), "LoginConflict" + XmppService.getMyUid(), true);//保存一个登录冲突标记
                LocalBroadcastManager.getInstance(SzdApplication.getAppContext()).sendBroadcast(new Intent("com.midalia.action.xmpp.login_conflict"));
            } else {
                //连接异常后重新连接
                XmppService.checkConnectionStatus();
            }
        }

        @Override
        public void reconnectingIn(int seconds) {
            LogUtils.d("test", "reconnectingIn:" + seconds);
        }

        @Override
        public void reconnectionSuccessful() {
            LogUtils.d("test", "reconnectionSuccessful");
            // Reads the static connection field: an authenticated one pulls offline messages, a
            // connected but unauthenticated one goes back through the status check.
            if (connection.isConnected()) {
                if (connection.isAuthenticated()) {
                    XmppService.loadOfflineMessage();
                } else {
                    //重新连接
                    XmppService.checkConnectionStatus();
                }
            }
        }

        @Override
        public void reconnectionFailed(Exception e) {
            LogUtils.d("test", "reconnectionFailed");
        }

    }

    /**
     * Starts a ReconnectTask thread when auto start is on and no reconnect is running; the flag is
     * tested and set under lock, and reset by the task or here if the thread fails to start.
     */
    public static void reconecctToServer() {
        try {
            //判断自动启动标记
            if (SzdApplication.auto_start_service) {
                //检查是否有人在重连
                synchronized (lock) {
                    if (reconnecting) {
                        return;
                    }
                    reconnecting = true;
                }
                try {
                    reconnectThread = new Thread(new ReconnectTask());//开如断线重连
                    reconnectThread.start();
                } catch (Exception e) {
                    reconnecting = false;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getStackTrace().toString());
        }
    }

    /**
     * Sends a Message as a chat IQ keeping its packet id and recipient; false when not connected
     * or sending threw.
     */
    public static boolean sendPrivateMessage(Message message) {
        PrivateMessageRequest request = new PrivateMessageRequest("midalia:chat:message", IQ.Type.SET, message);
        request.setPacketID(message.getPacketID());
        request.setTo(message.getTo());
        return sendRequestPacket(request);
    }

    /**
     * Sends prebuilt message XML to the user toId under the caller's packet id; returns false when
     * not connected, and any exception is swallowed as false.
     */
    public static boolean sendPrivateMessage(String packetId, int toId, String message) {
        boolean result = false;
        try {
            if (isConnected()) {
                ChatMessageRequest request = new ChatMessageRequest("midalia:chat:message", IQ.Type.SET, message);
                request.setFrom(connection.getUser());
                request.setTo(CommonUtils.parseJidToJidServer(toId));
                request.setPacketID(packetId);
                connection.sendPacket(request);
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Rewrites a message XML string into the inner content of its root element, with text
     * re-escaped. Start tags are written by name only, so attributes are dropped. Any parse error
     * is swallowed and whatever was built so far is returned.
     */
    static String formatXml(String xml) {
        XmlPullParser parser = Xml.newPullParser();
        StringBuffer buf = new StringBuffer();
        try {
            boolean serviceComplete = false;
            parser.setInput(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8");
            // This first event is the root's start tag, so the root tag itself is never written.
            int eventType = parser.next();
            while (!serviceComplete) {
                eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    //startTag
                    buf.append("<").append(parser.getName()).append(">");
                }
                if (!TextUtils.isEmpty(parser.getText())) {
                    buf.append(StringUtils.escapeForXML(parser.getText()));
                }
                if (eventType == XmlPullParser.END_TAG) {
                    //endTag
                    if (parser.getName().equals("message")) {
                        serviceComplete = true;
                    } else {
                        buf.append("</").append(parser.getName()).append(">");
                    }
                }
            }
        } catch (Exception e1) {
        }
        return buf.toString();
    }

    /**
     * Sends a RESULT IQ carrying chatId in the receipt namespace, returning sendRequestPacket's
     * result.
     */
    public static boolean sendMessageReceipt(Message.Type type, String chatId) {
        ReceiptRequest request = new ReceiptRequest("midalia:chat:receipt", IQ.Type.RESULT, chatId);
        return sendRequestPacket(request);
    }

    /**
     * Sends any packet from the current user's JID when connected; true once sent, false when not
     * connected or sending threw, with the error logged.
     */
    public static boolean sendRequestPacket(Packet request) {
        boolean res = false;
        try {
            if (isConnected()) {
                request.setFrom(connection.getUser());
                connection.sendPacket(request);
                res = true;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return res;
    }

    /**
     * Builds uid@host from the configured server host, e.g. 42 with host h gives 42@h; a uid of 0
     * or below gives an empty string.
     */
    public static String formatToJidServer(int uid) {
        String jid_server = "";
        if (uid > 0) {
            jid_server = uid + "@" + ConfigHelper.getServerConfig().getOfServerHost();
        }
        return jid_server;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.d(tag, "onBind");
        return new LocalBinder();
    }

    /**
     * Lets components bound in this process reach this service instance.
     */
    public class LocalBinder extends Binder {
        public XmppService getService() {
            return XmppService.this;
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without auto start, a start command such as an alarm only returns the base result.
        if (SzdApplication.auto_start_service) {
            checkServiceStatus();
            checkConnectionStatus();
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }
    @Override
    public void onDestroy() {
        // While auto start is on, destruction logs Restart and broadcasts the check action
        // locally; stopXmppService clears the flag first so a deliberate stop skips this.
        if (SzdApplication.auto_start_service) {
            LogUtils.d(tag, "Restart");
            Intent intent = new Intent("com.midalia.action.service.check");
            LocalBroadcastManager.getInstance(SzdApplication.getAppContext()).sendBroadcast(intent);
        }
        if (handlerThread != null) {
            try {
                handlerThread.quit();
                handlerThread = null;
                checkStatusRunnable = null;
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }
    /**
     * Per-instance handler and thread used by checkServiceStatus, created lazily and quit in
     * onDestroy.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Creates the handler thread on first use with the given priority and reuses it; each call
     * posts the watchdog to it.
     */
    public void checkServiceStatus() {
        if (handler == null || handlerThread == null) {
            handlerThread = new HandlerThread("handler",
                    5);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        handler.post(checkStatusRunnable);
    }

    /**
     * Runs only when credentials are saved. If connected, it pulls offline messages at most once
     * per SERVICE_INTERVAL_LOAD_MESSAGE seconds: with 300, a check 200 s after the last pull does
     * nothing and one at 301 s pulls. If not connected and the network is up, it starts a
     * reconnect.
     */
    public static void checkConnectionStatus() {
        if (!isNeedCheckConnection()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (isConnected()) { //已经连接,尝试加载离线
            // Multiplying by 1000L keeps the seconds-to-ms product in long arithmetic.
            if (now - lastOfflineCheckTime > AppConfig.SERVICE_INTERVAL_LOAD_MESSAGE * 1000L) {
                LogUtils.d(tag, "超过300秒，加载一次离线消息");
                lastOfflineCheckTime = now;
                loadOfflineMessage();
            }
        } else { //尝试重新连接
            if (CommonUtils.isNetworkOk()) {
                reconecctToServer();
            } else {
                LogUtils.d(tag, "当前网络连接不可用");
            }
        }
    }


    /**
     * True when both the saved uid and saved password are non-empty; logout's empty password makes
     * it false.
     */
    public static boolean isNeedCheckConnection() {
        boolean is_need = false;
        String last_uid = PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "user_login_info", "user_uid");
        String last_password = PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "user_login_info", "user_password");
        if (!TextUtils.isEmpty(last_uid) && !TextUtils.isEmpty(last_password)) {
            is_need = true;
        }
        return is_need;
    }

    /**
     * Delegates to ConfigHelper, the same call BasicDataService makes on each start.
     */
    public static void updateConfigFromServer() {
        ConfigHelper.updateConfigFromServer();
    }

    /**
     * Registers the receiver for unlock, screen-on and minute ticks at maximum priority; the null
     * check keeps it to one registration until it is unregistered.
     */
    private static void registerUserPresenceReceiver() {
        if (userPresenceReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.setPriority(Integer.MAX_VALUE);
            userPresenceReceiver = new XmppBroadcastReceiver();
            SzdApplication.getAppContext().registerReceiver(userPresenceReceiver, filter);
        }
    }

    /**
     * Only logout calls this; closeConnection leaves the receiver registered.
     */
    private static void unregisterUserPresenceReceiver() {
        if (userPresenceReceiver != null) {
            SzdApplication.getAppContext().unregisterReceiver(userPresenceReceiver);
            userPresenceReceiver = null;
        }
    }
}
