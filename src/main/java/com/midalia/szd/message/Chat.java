/*
 * Runs a one-to-one chat screen for the friend whose uid comes from the launching intent and is
 * kept in the static friendUid. onCreate reads the intent extras, then wires the views and
 * listeners. It then loads the first page of stored history into a ChatMessageAdapter and
 * registers a local broadcast receiver, which appends sent and received messages, refreshes
 * avatars and updates delivery status. Text, image and voice sends each build a Smack Message and
 * go through sendMessage, which stores the history row before sending over XmppService and asks
 * for a reconnect when offline. A face panel builds pager pages of grids for each face group and
 * caches them by type and subtype. While the screen is resumed, a proximity sensor switches the
 * audio mode.
 */
package com.midalia.szd.message;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.image.exif.util.ExifHelper;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.ChatMessageAdapter;
import com.midalia.szd.adapter.FaceGridAdapter;
import com.midalia.szd.adapter.ViewPagerAdapter;
import com.midalia.szd.album.AlbumListActivity;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.FaceMap;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.AudioRecorder;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageFileUtils;
import com.midalia.szd.common.util.LogUtils;
import com.midalia.szd.common.util.DataStore;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.PortraitChangeDialog;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.constants.MessageTypes;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgHistory;
import com.midalia.szd.db.model.MsgList;
import com.midalia.szd.service.ServiceController;
import com.midalia.szd.service.XmppService;
import com.midalia.szd.xmpp.MessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.MessageExtension;

public class Chat extends BaseActivity implements SensorEventListener, ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "ChatBase";
    /**
     * Values held in recordState; finishVoiceRecord acts only when the state is STATE_RECORDING,
     * and the too-short path puts it back to STATE_IDLE.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_RECORDING = 1;
    static final int STATE_FINISHED = 2;

    /**
     * Public and static, so every instance and any outside code share one value; readIntentExtras
     * sets it from the intent and onDestroy resets it to 0.
     */
    public static int friendUid;
    /**
     * True from onCreate or onResume until onPause or onDestroy; public static like friendUid.
     */
    public static boolean isChating = false;

    private Chat.MessageReceiver receiver;

    int bubbleMaxWidth;

    boolean voiceInputShown;

    PullToRefreshLayout refreshLayout;
    /**
     * Id of element 0 of the first history page, or 0 when that page is empty.
     */
    int oldestMsgId = 0;
    boolean hasMoreHistory = true;
    PullableListView msgListView;
    EditText messageInput;
    WindowManager.LayoutParams windowParams;
    int facePageIndex = 0;
    TextView sendButton;
    LinearLayout faceLayout;
    boolean faceShown = false;
    private ImageButton faceButton;
    ImageButton imageButton;
    List<String> faceKeys;
    private LinearLayout faceIndicatorBar;
    int myUid;
    private List<ImageView> indicatorViews;
    List<MsgHistory> msgHistoryList;
    ChatMessageAdapter msgAdapter;
    private String nickname = null;

    private View titleBar;

    private RadioGroup faceTabGroup;
    private org.jivesoftware.smack.Chat xmppChat;

    private int faceType = 0;
    int faceSubType = 0;
    private File photoFile = null;
    /**
     * Set to 100dp in pixels; releasing the voice button after sliding up farther than this
     * discards the recording instead of sending it.
     */
    float cancelDistance = 0.0F;
    Thread loadThread = null;

    private ViewPager facePager;
    private List<View> facePageViews;
    private LinearLayout inputBar;
    private PortraitChangeDialog photoDialog;
    private ViewPagerAdapter facePagerAdapter;
    private MediaPlayer mediaPlayer;
    ImageView voiceVolumeImage;
    ImageView voiceLightImage1;
    ImageView voiceLightImage2;
    ImageView voiceLightImage3;
    AudioRecorder voiceRecorder;
    float recordSeconds;
    double recordAmplitude;
    String voiceFilePath;
    RelativeLayout recordVoiceLayout;
    Button voiceButton;
    private InputMethodManager inputMethodManager;
    /**
     * 4.5dp converted to pixels in readIntentExtras.
     */
    int spacingPx;
    float recordStartY;
    private String myIconUrl;
    private String friendIconUrl;

    private SensorManager sensorManager;
    private Sensor sensor;
    private AudioManager audioManager;

    /**
     * Maps "type_subType" keys to built face pages. Being static, it is created again in onCreate
     * and set to null in onDestroy, and every live instance shares it.
     */
    private static HashMap<String, Chat.FaceCache> faceCache = null;

    /**
     * Setup order matters: intent data first, then views, then history, and the receiver last.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        isChating = true;

        audioManager = (AudioManager) (getSystemService(Context.AUDIO_SERVICE));
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Must exist before the face button runs showFaceGroup, which reads and fills this map.
        faceCache = new HashMap<String, FaceCache>();

        setContentView(R.layout.msg_chat);
        // Has to run before initViews, whose title bar uses nickname, and before
        // loadMessageHistory, which needs friendUid and both avatar URLs.
        readIntentExtras();

        initViews();

        loadMessageHistory();

        // Registered only after msgHistoryList and msgAdapter are set, although the receiver still
        // checks them for null.
        registerReceivers();
    }

    /**
     * The local receiver handles receive and send, both user-info results and status updates.
     */
    private void registerReceivers() {

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        receiver = new Chat.MessageReceiver();
        // Five actions. Receive and send carry a MsgHistory extra, the two user-info results carry
        // a UserInfo, and the status update carries friendUid, state and msgId extras.
        IntentFilter filter = new IntentFilter("com.midalia.action.message.receive");
        filter.addAction("com.midalia.action.message.send");
        filter.addAction("com.midalia.action.userinfo.all_info_result");
        filter.addAction("com.midalia.action.userinfo.short_info_result");
        filter.addAction("com.midalia.action.private_message_status_update");
        manager.registerReceiver(receiver, filter);
    }

    /**
     * Runs on the main thread through LocalBroadcastManager, so it can change the list and adapter
     * directly.
     */
    private class MessageReceiver extends BroadcastReceiver {

        /**
         * Chooses a branch by action; each branch changes the shared list or the adapter in place.
         */
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.midalia.action.message.receive") || action.equals("com.midalia.action.message.send")) {
                Bundle extras = intent.getExtras();
                MsgHistory msgHistory = (MsgHistory) extras.getSerializable("msgHistory");

                if (msgHistory != null
                        && msgHistoryList != null
                        && msgAdapter != null) {
                    // Rows for any other friend are ignored, so only this conversation grows.
                    if (msgHistory.getFriendUid() == friendUid) {
                        msgHistoryList.add(msgHistory);
                        msgAdapter.notifyDataSetChanged();

                        // Scrolls only when the user is already near the bottom. With 20 rows
                        // after the add, size minus 2 is 18, so a last visible position of 18
                        // scrolls, while a user reading position 10 is left in place.
                        if (msgListView != null
                                && msgListView.getLastVisiblePosition() >= msgHistoryList.size() - 2) {
                            scrollToLatestMessage();
                        }
                    }
                }
            } else if (action.equals("com.midalia.action.userinfo.short_info_result") || action.equals("com.midalia.action.userinfo.all_info_result")) {
                UserInfo usrInfo = (UserInfo) intent.getSerializableExtra("usrInfo");
                if (usrInfo != null) {
                    if (usrInfo.getUid() == friendUid) {
                        nickname = usrInfo.getNickname();
                        // Both the title text and the friend avatar are refreshed from the result.
                        CommonUtils.setTitleBar(Chat.this, titleBar, R.drawable.icon_back, nickname, R.drawable.icon_profile);

                        // Neither myIconUrl nor friendIconUrl is reassigned here, so a later
                        // result for my own uid passes the friend URL loaded at startup.
                        msgAdapter.updateUserInfo(myIconUrl, usrInfo.getHeaderIcon());
                    } else if (usrInfo.getUid() == myUid) {
                        msgAdapter.updateUserInfo(usrInfo.getHeaderIcon(), friendIconUrl);
                    }
                }

            } else if (action.equals("com.midalia.action.private_message_status_update")) {
                // Missing extras default to 0, so the sendTo > 0 test skips broadcasts without a
                // friend uid.
                int sendTo = intent.getIntExtra("friendUid", 0);
                int msgStatus = intent.getIntExtra("state", 0);
                String packetId = intent.getStringExtra("msgId");

                if (sendTo > 0 && sendTo == friendUid) {
                    // Linear search for the row whose msgId equals the broadcast id; only the
                    // first match gets the new state through setIsSuccess, and the loop then
                    // stops.
                    for (MsgHistory msgHistory : msgHistoryList) {
                        if (msgHistory.getFriendUid() == sendTo && msgHistory.getMsgId().equals(packetId)) {
                            msgHistory.setIsSuccess(msgStatus);
                            msgAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Unregisters the receiver before clearing fields, then releases the dialog, the adapter and
     * the media player, and resets the static chat state.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(receiver);

        sensorManager = null;

        faceLayout = null;
        facePager = null;
        facePageViews = null;
        facePagerAdapter = null;
        faceButton = null;

        msgListView = null;
        sendButton = null;
        messageInput = null;

        windowParams = null;
        inputMethodManager = null;
        faceKeys = null;
        imageButton = null;
        faceIndicatorBar = null;
        indicatorViews = null;
        msgHistoryList = null;
        faceTabGroup = null;

        // Resetting the statics means no chat is marked as open after this instance ends.
        isChating = false;
        friendUid = 0;

        faceCache = null;

        photoFile = null;

        if (photoDialog != null) {
            photoDialog.onDestroy();
            photoDialog = null;
        }

        if (msgAdapter != null) {
            msgAdapter.onDestroy();
            msgAdapter = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        voiceRecorder = null;
        recordVoiceLayout = null;
        voiceButton = null;
        audioManager = null;

        super.onDestroy();
    }

    /**
     * Paired with onPause: the flag and the sensor listener are only active while the screen is in
     * front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isChating = true;
        // The listener is this activity; onSensorChanged uses the proximity reading to pick the
        // audio mode.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        // Starts the XMPP service again only when the application flag asks for it.
        if (SzdApplication.auto_start_service) {
            ServiceController.startXmppService();
        }
    }

    @Override
    protected void onPause() {
        isChating = false;
        // The proximity listener is registered in onResume.
        sensorManager.unregisterListener(this);

        // Passed on to the adapter after the sensor listener is removed.
        if (msgAdapter != null) {
            msgAdapter.onPause();
        }
        super.onPause();
    }


    /**
     * Besides reading friendUid and nickname from the intent, it computes the dp-based sizes,
     * looks up both avatar URLs and clears the unread state.
     */
    private void readIntentExtras() {
        // applyDimension scales by the display density; at density 2.0, 4.5dp gives 9px and 65dp
        // gives 130px after the int cast.
        spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, getResources().getDisplayMetrics());
        bubbleMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, this.getResources().getDisplayMetrics());

        Intent intent = getIntent();
        // At density 2.0 this is 200px of upward travel.
        cancelDistance = CommonUtils.dip2px(this, 100.0F);
        myUid = XmppService.getMyUid();
        friendUid = intent.getIntExtra("friendUid", 0);
        nickname = intent.getStringExtra("nickname");

        if (!TextUtils.isEmpty(nickname) && nickname.equals("新消息")) {
            // replace the placeholder nickname with the stored one
            AppDatabase appDatabase = AppDatabase.getInstance();
            // If no MsgList row exists for friendUid, the placeholder value stays as the title.
            MsgList msgList = appDatabase.getMsgList(friendUid);
            if (msgList != null) {
                nickname = msgList.getNickname();
            }
        }

        int unReadCount = intent.getIntExtra("unread", 0);
        // The friend avatar comes from the stored MsgList row; with no row friendIconUrl stays
        // null and reaches the adapter as null.
        MsgList element = AppDatabase.getInstance().getMsgList(friendUid);
        if (element != null) {
            friendIconUrl = CommonUtils.getIconImageFullUrl(element.getPortrait());
        }

        // My own avatar comes from the cached user info; with none, myIconUrl stays null.
        UserInfo userInfo = UserInfoHelper.getMyUserInfo();
        if (userInfo != null) {
            myIconUrl = CommonUtils.getIconImageFullUrl(userInfo.getHeaderIcon());
        }

        // Only when the intent reports unread messages: resets the stored count, broadcasts the
        // unread refresh action and cancels a notification by its fixed id.
        if (unReadCount > 0) {
            AppDatabase appDatabase = AppDatabase.getInstance();
            appDatabase.resetPrivateMsgUnreadCount(friendUid);

            Intent refreshIntent = new Intent("com.midalia.action.message.unread.refresh");
            // getExtras is non-null here, because unread was read from it as a positive number;
            // every extra of the launching intent is copied into the refresh broadcast.
            refreshIntent.putExtras(intent.getExtras());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(refreshIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(7303);
        }
    }

    /**
     * Finds every view this class uses and attaches listeners; several helper listener objects are
     * built with this activity as their argument.
     */
    private void initViews() {

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        windowParams = getWindow().getAttributes();

        msgListView = (PullableListView) findViewById(R.id.msgListView);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);

        // Without this the pull-to-refresh layout would show its own empty view when there is no
        // history.
        refreshLayout.setShowDefaultEmptyView(false);

        inputBar = (LinearLayout) findViewById(R.id.inputBar);
        sendButton = (TextView) findViewById(R.id.btnSendMessage);
        messageInput = (EditText) findViewById(R.id.txtMessage);

        faceIndicatorBar = (LinearLayout) findViewById(R.id.pagerIndicatorFace);

        FrameLayout layoutMessage = (FrameLayout) findViewById(R.id.layoutMessage);

        faceLayout = (LinearLayout) findViewById(R.id.layoutFace);
        facePager = (ViewPager) findViewById(R.id.pagerFace);
        faceButton = (ImageButton) findViewById(R.id.btnFace);

        imageButton = (ImageButton) findViewById(R.id.btnImage);

        recordVoiceLayout = (RelativeLayout) findViewById(R.id.record_voice_layout);
        // Press and release on the voice button go to VoiceRecordTouchListener, and
        // finishVoiceRecord takes the release event.
        recordVoiceLayout.setOnTouchListener(new ChatTouchListener(this));
        voiceButton = (Button) findViewById(R.id.btnVoice);
        voiceButton.setOnTouchListener(new VoiceRecordTouchListener(this));
        ImageView voiceChange = (ImageView) findViewById(R.id.voice);
        // Switches between the text input layout and the voice button when the voice icon is
        // tapped.
        voiceChange.setOnClickListener(new ChatInputSwitchListener(this, layoutMessage, voiceChange));

        voiceVolumeImage = ((ImageView) findViewById(R.id.voice_recording_volume));
        voiceLightImage1 = ((ImageView) findViewById(R.id.voice_recordinglight_1));
        voiceLightImage2 = ((ImageView) findViewById(R.id.voice_recordinglight_2));
        voiceLightImage3 = ((ImageView) findViewById(R.id.voice_recordinglight_3));

        titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, nickname, R.drawable.icon_profile);


        findViewById(R.id.title_bar_back).setOnClickListener(new ChatBackClickListener(this));
        findViewById(R.id.title_bar_operate).setOnClickListener(new ChatProfileClickListener(this));

        // onTouch on this activity serves both the input field and the list, choosing by view id.
        messageInput.setOnTouchListener(this);
        messageInput.setOnKeyListener(new ChatKeyListener(this));
        messageInput.addTextChangedListener(new ChatInputWatcher(this));
        faceTabGroup = (RadioGroup) findViewById(R.id.tab_chat_face);
        faceTabGroup.setOnCheckedChangeListener(new TabCheckListener(this));

        refreshLayout.setOnRefreshListener(new ChatRefreshListener(this));
        msgListView.setOnTouchListener(this);
        // Only the pull-down refresh is used for older history; the bottom load-more view stays
        // hidden.
        msgListView.setLoadmoreVisible(false);
        faceButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        View backspaceButton = findViewById(R.id.backspace);
        // Starts invisible but still has onClick wired, where it deletes from the input.
        backspaceButton.setVisibility(View.INVISIBLE);
        backspaceButton.setOnClickListener(this);
    }

    /**
     * Builds the adapter over the first page of history and scrolls to the newest row.
     */
    private void loadMessageHistory() {

        AppDatabase appDatabase = AppDatabase.getInstance();
        msgHistoryList = appDatabase.pagingMsgHistoryFirstPage(friendUid);
        // The adapter gets the list and both avatar URLs, either of which may be null.
        msgAdapter = new ChatMessageAdapter(this, friendUid, msgHistoryList, myIconUrl, friendIconUrl);
        msgListView.setAdapter(msgAdapter);

        if (msgHistoryList != null && msgHistoryList.size() > 0) {
            // The first page is shown scrolled to its last element. The id of element 0 is kept in
            // oldestMsgId.
            oldestMsgId = msgHistoryList.get(0).getId();
            // For example, with 15 rows setSelection(14) shows the newest message at the bottom.
            msgListView.setSelection(msgHistoryList.size() - 1);
        }
    }



    int prependedCount;
    int lengthBeforeEdit = 0;
    int cursorBeforeEdit = 0;
    Animation voiceLightAnim1;
    Animation voiceLightAnim2;
    Animation voiceLightAnim3;
    /**
     * Both handlers are created with the instance on the main thread; voiceHandler gets what 0, 1
     * and 2 from startVoiceTimers and what 3 from cancelVoiceTimers.
     */
    Handler mainHandler = new VoiceRecordHandler(this);
    Handler voiceHandler = new VoiceAnimationHandler(this);
    int recordState = STATE_IDLE;




    /**
     * Handles release of the voice button with three outcomes: too short, cancelled by sliding up,
     * or sent. With recordStartY 900, cancelDistance 200 and a release at y 700, the difference
     * 200 is not greater, so it sends; a release at y 650 gives 250 and the recording is dropped.
     */
    void finishVoiceRecord(MotionEvent event) {
        if (recordState == STATE_RECORDING) {
            try {
                // Timers are cancelled and the recorder stopped before any branch, so every path
                // ends the recording.
                cancelVoiceTimers();
                recordState = STATE_FINISHED;
                voiceRecorder.stop();
                recordAmplitude = 0;

                // A length at or below VOICE_MIN_TIME is rejected, and the state goes back to idle
                // so a new press can record.
                if (recordSeconds <= AppConfig.VOICE_MIN_TIME) {
                    CommonUtils.showMessage(Chat.this, "录音时间过短");
                    recordState = STATE_IDLE;
                    recordSeconds = 0;

                    // The volume image height is set to zero so the last level does not stay on
                    // screen.
                    ViewGroup.LayoutParams params = voiceVolumeImage.getLayoutParams();
                    params.height = 0;
                    voiceVolumeImage.setLayoutParams(params);
                } else if (recordStartY - event.getY() > cancelDistance) {
                    voiceButton.setText(R.string.voice_nomarl);
                    // The cancel path keeps STATE_FINISHED and returns early, so it resets the
                    // button text and hides the layout itself, since the lines after the try are
                    // skipped.
                    recordState = STATE_FINISHED;
                    recordVoiceLayout.setVisibility(View.GONE);
                    return;
                } else {
                    sendVoiceMessage();
                }
            } catch (Exception e) {
                LogUtils.e(e);
                CommonUtils.showMessage(Chat.this, "发送语音失败");
            }

            recordVoiceLayout.setVisibility(View.GONE);
        }
        // Runs in every state, so any release restores the normal button text.
        voiceButton.setText(R.string.voice_nomarl);
    }

    /**
     * Nothing is posted for an empty list; otherwise ScrollToBottomTask runs 300 ms later on a
     * Handler bound to the calling thread, which here is the main thread.
     */
    private void scrollToLatestMessage() {
        if (msgHistoryList != null && msgHistoryList.size() > 0) {
            new Handler().postDelayed(new ScrollToBottomTask(this), 300);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The modulo keeps the index within the indicator list; with 3 pages, position 4 would light
     * indicator 1.
     */
    @Override
    public void onPageSelected(int position) {
        updateFaceIndicator(position % indicatorViews.size());
        facePageIndex = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backspace:
                CommonUtils.deleteInputEdit(messageInput);
                break;
            case R.id.btnFace: // change from keyboard to face panel or
                if (!faceShown) { // change from face panel to keyboard
                    // On the first open nothing has been chosen yet (both 0), so the emoji text
                    // group is loaded; later opens keep the last group chosen.
                    if (faceType == 0
                            && faceSubType == 0) {
                        showFaceGroup(MessageTypes.MSG_TYPE_TEXT, MessageTypes.FACE_TYPE_TEXT_EMOJI);
                    }
                    faceButton.setImageResource(R.drawable.chat_icon_keyboard);
                    Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
                    faceLayout.startAnimation(slideIn);
                    // showFacePanel hides the keyboard first and delays the panel when the input
                    // has focus.
                    showFacePanel(faceLayout);
                    messageInput.requestFocus();
                    faceShown = true;
                } else {
                    // Closing the panel brings back the keyboard and works out again whether the
                    // send or the image button shows.
                    faceLayout.setVisibility(View.GONE);
                    inputMethodManager.showSoftInput(messageInput, 0);
                    faceButton.setImageResource(R.drawable.chat_icon_face_normal);
                    updateSendButtonState();
                    messageInput.requestFocus();
                    faceShown = false;
                }
                // Both directions end by scrolling to the newest message.
                scrollToLatestMessage();
                break;
            case R.id.btnImage:
                showPhotoPicker();
                break;
            case R.id.btnSendMessage: // send message
                sendTextMessage();
                break;
        }
    }

    /**
     * The dialog is created once and reused until a photo send starts or the activity is
     * destroyed, which releases it.
     */
    private void showPhotoPicker() {
        if (photoDialog == null) {
            photoDialog = new PortraitChangeDialog(this, null);
        }
        photoDialog.show();
    }

    /**
     * Camera and album results both end in one PhotoSendTask for a single file; other request
     * codes and non-OK results are ignored.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(getClass().getSimpleName(), "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PortraitChangeDialog.REQUEST_CAMERA:
                case PortraitChangeDialog.REQUEST_ALBUM:
                    try {
                        // Reset so that a failed lookup leaves null and shows the error message.
                        photoFile = null;
                        if (requestCode == PortraitChangeDialog.REQUEST_CAMERA) {
                            // The camera file is held by the dialog, so photoDialog must still
                            // exist here; PhotoSendTask releases it only in onPreExecute, after
                            // this line.
                            photoFile = photoDialog.getPhotoFile();
                        } else if (requestCode == PortraitChangeDialog.REQUEST_ALBUM) {
                            // Album results come through DataStore under "photo_list_return". Only
                            // the first photo in the list is sent.
                            LinkedList<AlbumListActivity.Photo> photoList = (LinkedList<AlbumListActivity.Photo>) DataStore.get("photo_list_return");
                            if (photoList != null
                                    && !photoList.isEmpty()) {
                                AlbumListActivity.Photo photo = photoList.get(0);
                                photoFile = new File(photo.data);
                            }
                        }

                        if (photoFile != null) {
                            // Compression and sending run on a background thread.
                            new PhotoSendTask().execute(photoFile);
                        } else {
                            CommonUtils.showMessage(this, "图片无法打开");
                        }
                    } catch (Exception ex) {
                        LogUtils.e(ex);
                        CommonUtils.showMessage(this, "图片无法打开");
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onPreExecute runs on the UI thread and shows a loading dialog. doInBackground compresses and
     * sends off the UI thread. onPostExecute reports failure and hides the dialog.
     */
    private class PhotoSendTask extends AsyncTask<File, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            if (photoDialog != null) {
                photoDialog.onDestroy();
                photoDialog = null;
            }

            CommonUtils.hideKeyboard(Chat.this);
            CommonUtils.showLoadingDialog(Chat.this);
        }

        @Override
        protected Boolean doInBackground(File... file) {
            return compressAndSend(file);
        }

        /**
         * Decodes the photo bounded by imageMaxSize, applies the EXIF rotation and saves it under
         * a path built from both uids. It then makes a thumbnail, and the base64 of that thumbnail
         * becomes the message body. Any exception returns false.
         */
        protected Boolean compressAndSend(File... file) {
            Boolean isSuccess = false;

            try {
                File photoFile = file[0];
                int imageMaxSize = CommonUtils.getImageMaxSize(Chat.this);

                // The output format follows the source path, and its extension names the saved
                // file.
                Bitmap.CompressFormat compressFormat = ImageFileUtils.getCompressFormat(photoFile.getPath());
                String extension = ImageFileUtils.getFileExtension(compressFormat);

                Bitmap bitmap = ImageFileUtils.decodeFile(photoFile.getAbsolutePath(), imageMaxSize);
                bitmap = ExifHelper.rotateOrientation(bitmap, photoFile.getPath());

                String targetPath = ImageFileUtils.generateFilePath(myUid, friendUid, extension);
                ImageFileUtils.saveBitmapToFile(bitmap, targetPath, compressFormat);

                File compressedFile = new File(targetPath);

                BitmapFactory.Options options = new BitmapFactory.Options(); //解析bitmap的宽高
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(targetPath, options);

                Bitmap thumbnail = ImageFileUtils.generateThumbnail(compressedFile, imageMaxSize);
                String base64Image = CommonUtils.bitmapToBase64(thumbnail, compressFormat);
                // Width and height joined by an underscore, for example "320_240" for a 320 by 240
                // thumbnail.
                String scale = thumbnail.getWidth() + "_" + thumbnail.getHeight();
                // Recycled right after encoding, because its pixels are already in the base64
                // string.
                thumbnail.recycle();

                // The body carries only the thumbnail, while the full compressed file path goes
                // with the message as its local url.
                isSuccess = sendImageMessage(base64Image, compressedFile.getAbsolutePath(), scale, extension);
            } catch (Exception ex) {
                isSuccess = false;
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {

            onSendResult(isSuccess);
        }

        /**
         * The loading dialog is hidden after both success and failure; only failure shows the
         * error message.
         */
        protected void onSendResult(Boolean isSuccess) {
            if (!isSuccess) {
                CommonUtils.showMessage(Chat.this, R.string.msg_chat_send_message_error);
            }

            CommonUtils.hideLoadingDialog();
        }
    }

    /**
     * Any non-empty text is sent, even text that is only spaces. The button stays disabled during
     * the send, which runs on the UI thread.
     */
    private void sendTextMessage() {
        if (messageInput.getText().length() >= 1) {
            sendButton.setEnabled(false);

            Message message = new Message();
            // The msgType extension marks the message kind; the image and voice sends use the same
            // key with their own type values.
            message.addExtension(new MessageExtension("msgType", "msgType", String.valueOf(MessageTypes.MSG_TYPE_TEXT)));
            message.setBody(messageInput.getText().toString());
            // sendMessage sets from and to again, so these values are replaced by the same ones.
            message.setFrom(CommonUtils.parseJidToJidServer(XmppService.getMyUid()));
            message.setTo(CommonUtils.parseJidToJidServer(friendUid));
            if (sendMessage(message)) {
                // The input is cleared only on success, so the text stays for another attempt
                // after a failure.
                messageInput.setText(null);
            } else {
                CommonUtils.hideKeyboard(this);
                CommonUtils.showMessage(this, R.string.msg_chat_send_message_error);
            }

            sendButton.setEnabled(true);
        }
    }

    /**
     * Called from PhotoSendTask's background thread, so sendMessage runs off the UI thread on this
     * path.
     */
    private boolean sendImageMessage(String base64Image, String localUrl, String scale, String extension) {
        Message msg = new Message();
        msg.addExtension(new MessageExtension("msgType", "msgType", String.valueOf(MessageTypes.MSG_TYPE_IMAGER)));
        msg.setBody(base64Image);
        return sendMessage(msg, localUrl);
    }

    /**
     * Reads the whole recording at voiceFilePath into base64; an empty result means the file could
     * not be read, and nothing is sent.
     */
    final void sendVoiceMessage() {
        String base64Voice = CommonUtils.encodeFileToBase64(voiceFilePath);
        if (TextUtils.isEmpty(base64Voice)) {
            CommonUtils.showMessage(this, "读取录音文件出错");
        } else {
            Message message = new Message();
            message.addExtension(new MessageExtension("msgType", "msgType", String.valueOf(MessageTypes.MSG_TYPE_VOICE)));
            message.setBody(base64Voice);
            if (!sendMessage(message, voiceFilePath)) {
                CommonUtils.showMessage(this, "发送语音失败");
            }
        }
    }

    /**
     * Decides on trimmed text: "  " shows the image button, while "hi" shows the send button.
     */
    private void updateSendButtonState() {
        String inputText = messageInput.getText().toString();
        if (!TextUtils.isEmpty(inputText.trim())) {
            imageButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            imageButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * When the input has focus, the panel appears 50 ms after the keyboard is hidden; otherwise it
     * appears at once.
     */
    private void showFacePanel(View container) {
        CommonUtils.hideKeyboard(this);
        if (messageInput.isFocused()) {
            new Handler().postDelayed(new ShowViewTask(this, container), 50L);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false so the touched view still handles the event, for example placing the cursor or
     * scrolling the list.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.txtMessage:
                inputMethodManager.showSoftInput(messageInput, 0);
                hideFacePanel();
                refreshInputButtons();
                scrollToLatestMessage();
                break;
            case R.id.msgListView:
                inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                hideFacePanel();
                refreshInputButtons();
                break;
        }
        return false;
    }

    /**
     * Unlike updateSendButtonState it does not trim, so input of only spaces shows the send button
     * here.
     */
    final void refreshInputButtons() {
        if (TextUtils.isEmpty(messageInput.getText().toString())) {
            imageButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            imageButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always shows the image button and hides send; onTouch then calls refreshInputButtons to
     * correct this for typed text.
     */
    final void hideFacePanel() {
        faceButton.setImageResource(R.drawable.chat_icon_face_normal);
        faceLayout.setVisibility(View.GONE);
        imageButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        faceShown = false;
    }

    /**
     * Shows one face group. A group seen before reuses its cached adapter, keys and indicators; a
     * new group has its pages, indicators and adapter built and cached.
     */
    void showFaceGroup(int faceType, int subType) {
        this.faceType = faceType;
        this.faceSubType = subType;
        facePageIndex = 0;

        View line = this.findViewById(R.id.chat_grid_bottom_divider);
        // The bottom divider shows only for the symbol subtype.
        line.setVisibility(View.GONE);

        if (subType == MessageTypes.FACE_TYPE_TEXT_SYMBOL) {
            line.setVisibility(View.VISIBLE);
        }

        // pages built for a face group are cached by "type_subType"
        String cacheKey = faceType + "_" + subType;
        if (faceCache.containsKey(cacheKey)) {
            facePager.setAdapter(faceCache.get(cacheKey).adapter);
            // facePageIndex was just reset, so this always opens page 0.
            facePager.setCurrentItem(facePageIndex);

            faceKeys = faceCache.get(cacheKey).keys;

            faceIndicatorBar.removeAllViews();

            indicatorViews = faceCache.get(cacheKey).indicators;

            for (int i = 0, size = indicatorViews.size(); i < size; i++) {
                ImageView img = indicatorViews.get(i);

                // addView rejects a child that already has a parent, so only detached indicators
                // are added.
                if (img.getParent() == null)
                    faceIndicatorBar.addView(img);
            }

            updateFaceIndicator(facePageIndex);
        } else {

            faceIndicatorBar.removeAllViews();

            Set<String> set;
            int pageSize;
            // Face and text groups both read the key set and page size from FaceMap for the
            // subtype; any other type uses the sound map and its fixed page size.
            if (faceType == MessageTypes.MSG_TYPE_FACE) {
                set = FaceMap.getFaceMap(subType).keySet();
                pageSize = FaceMap.getFacePageSize(subType);
            } else if (faceType == MessageTypes.MSG_TYPE_TEXT) {
                set = FaceMap.getFaceMap(subType).keySet();
                pageSize = FaceMap.getFacePageSize(subType);
            } else {
                set = FaceMap.getSoundMap().keySet();
                pageSize = FaceMap.PAGE_SIZE_SHENG_YIN;
            }

            faceKeys = new ArrayList<String>();
            faceKeys.addAll(set);
            facePageViews = new ArrayList<View>();
            indicatorViews = new ArrayList<ImageView>();

            // Ceiling division: 50 keys with a page size of 21 give 3 pages, the last holding 8
            // keys.
            int pageCount = (int) Math.ceil((double) faceKeys.size() / pageSize);

            for (int i = 0; i < pageCount; i++) {
                facePageViews.add(createFaceGrid(i, faceType, subType));
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp.
            layoutParams.setMargins(8, 0, 8, 0);

            for (int i = 0; i < pageCount; i++) {
                ImageView img = new ImageView(this);
                img.setLayoutParams(layoutParams);

                indicatorViews.add(img);
                faceIndicatorBar.addView(img);

                // The first indicator starts focused, matching facePageIndex 0.
                if (i == 0) {
                    indicatorViews.get(i).setBackgroundResource(R.drawable.page_indicator_gray_focused);
                } else {
                    indicatorViews.get(i).setBackgroundResource(R.drawable.page_indicator_gray);
                }
            }

            facePagerAdapter = new ViewPagerAdapter(facePageViews);
            facePager.setCurrentItem(facePageIndex);
            facePager.setAdapter(facePagerAdapter);
            // This activity receives page changes through onPageSelected, which moves the
            // indicator highlight.
            facePager.addOnPageChangeListener(this);

            FaceCache face = new FaceCache();
            face.indicators = indicatorViews;
            face.pageViews = facePageViews;
            face.keys = faceKeys;
            face.indicatorBar = faceIndicatorBar;
            face.adapter = facePagerAdapter;
            // The cached adapter is reused on the next call for the same key without building the
            // grids again.
            faceCache.put(cacheKey, face);
        }
    }

    /**
     * Builds one page: 2 columns for sound, 7 for the emoji text group and 4 otherwise, each grid
     * with its own FaceGridAdapter for that page index.
     */
    private GridView createFaceGrid(int pageIndex, int faceType, int subType) {
        GridView gridView = new GridView(this);

        int columnCount = 4;
        if (faceType == MessageTypes.MSG_TYPE_SOUND)
            columnCount = 2;
        else if (faceType == MessageTypes.MSG_TYPE_TEXT && subType == MessageTypes.FACE_TYPE_TEXT_EMOJI)
            columnCount = 7;

        gridView.setNumColumns(columnCount);
        // The transparent selector and 1px spacing over a background colour make that colour show
        // as lines between cells; symbol grids use the divider colour.
        gridView.setSelector(new ColorDrawable(0));

        if (faceType == MessageTypes.MSG_TYPE_TEXT && subType == MessageTypes.FACE_TYPE_TEXT_SYMBOL)
            gridView.setBackgroundColor(getResources().getColor(R.color.chat_grid_divider));
        else
            gridView.setBackgroundColor(getResources().getColor(R.color.theme_bg));

        gridView.setCacheColorHint(0);
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(new FaceGridAdapter(this, pageIndex, faceType, subType));
        gridView.setOnTouchListener(createGridTouchListener());
        gridView.setOnItemClickListener(new FaceItemClickListener(this, faceType, subType));
        return gridView;
    }

    private View.OnTouchListener createGridTouchListener() {
        return new ChatTouchMoveBlocker(this);
    }

    /**
     * The item at position gets the focused drawable and every other item the plain one; a
     * position out of range leaves all of them unfocused.
     */
    private void updateFaceIndicator(int position) {
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == position) indicatorViews.get(i).setBackgroundResource(R.drawable.page_indicator_gray_focused);
            else indicatorViews.get(i).setBackgroundResource(R.drawable.page_indicator_gray);
        }
    }

    /**
     * Text messages have no local file, so an empty local url is passed.
     */
    public boolean sendMessage(Message message) {
        return sendMessage(message, "");
    }

    /**
     * Sets the chat type, a packet id made of the sender uid, a dash and the current millis (for
     * example "1001-123456"), and both JIDs. It then saves the history row and sends when
     * connected. Returns false when disconnected or on an exception, and in that case also closes
     * any xmppChat and asks XmppService to reconnect.
     */
    public boolean sendMessage(Message message, String localUrl) {
        boolean isConnected = true;

        try {
            message.setType(Message.Type.chat);
            message.setPacketID(XmppService.getMyUid() + "-" + System.currentTimeMillis());
            message.setFrom(CommonUtils.parseJidToJidServer(XmppService.getMyUid()));
            message.setTo(CommonUtils.parseJidToJidServer(friendUid));

            // The history row is saved before the connection check, so a failed send still leaves
            // a stored row.
            MessageListener.savePrivateMsgHistory(message, 1, localUrl);

            if (XmppService.isConnected()) {
                XmppService.sendPrivateMessage(message);
                isConnected = true;
            } else {
                isConnected = false;
            }
        } catch (Exception e) {
            LogUtils.e(e);
            isConnected = false;
        }

        if (!isConnected) {
            if (xmppChat != null) {
                xmppChat.close();
                xmppChat = null;
            }

            XmppService.reconecctToServer();
        }

        return isConnected;
    }

    /**
     * Queues what 0 at once, what 1 after one second and what 2 after two seconds on voiceHandler.
     */
    final void startVoiceTimers() {
        voiceHandler.sendEmptyMessageDelayed(0, 0L);
        voiceHandler.sendEmptyMessageDelayed(1, 1000L);
        voiceHandler.sendEmptyMessageDelayed(2, 2000L);
    }

    /**
     * Sends what 3 at once; the messages already queued are not removed here.
     */
    final void cancelVoiceTimers() {
        voiceHandler.sendEmptyMessage(3);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // earpiece mode while something is close to the proximity sensor
        float range = event.values[0];
        // Only a reading exactly equal to the maximum range counts as far and gives normal mode;
        // any smaller reading gives in-call mode.
        if (range == sensor.getMaximumRange()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Holds everything needed to show one face group again; indicatorBar is the same bar for every
     * entry.
     */
    private class FaceCache {
        List<ImageView> indicators;
        List<View> pageViews;
        List<String> keys;
        LinearLayout indicatorBar;
        ViewPagerAdapter adapter;
    }

}
