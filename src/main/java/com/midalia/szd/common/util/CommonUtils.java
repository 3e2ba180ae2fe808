/*
 * Static helpers used across the app's screens: title bar setup, coloured toasts, a loading
 * dialog, keyboard control, dp/px conversion, base64 image and file conversion, input checks,
 * emoji spans, chat id and voice-file paths, AMR duration and server URL building. Three static
 * fields hold shared state. One Toast is built on first use and reused. One loading dialog is
 * tracked so that showing a new one first dismisses the old one. A single click timestamp is
 * shared by every caller of isFastClick. Most helpers swallow their own exceptions and return an
 * empty or default value instead of throwing.
 */
package com.midalia.szd.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.midalia.szd.R;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.FaceMap;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.widget.LoadingDialog;
import com.midalia.szd.common.widget.ResourceImageSpan;
import com.midalia.szd.other.PersonHomeActivity;
import com.midalia.szd.other.PersonResumeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.util.MessageExtension;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 工具类
 *
 */
public class CommonUtils {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Created on the first showToast call with that call's context and reused by every later call,
     * so its layout and TextView are built only once.
     */
    private static Toast toast;

    /**
     * Holds the most recent dialog from showLoadingDialog. hideLoadingDialog dismisses it but
     * leaves the reference set.
     */
    private static LoadingDialog loadingDialog;

    /**
     * Passes empty left and right texts, which the full overload treats as "keep the current
     * label".
     */
    public static void setTitleBar(Context context, View titleBar, int leftIconRes, String titleText, int rightIconRes) {
        setTitleBar(context, titleBar, leftIconRes, titleText, rightIconRes, "", "");
    }

    /**
     * titleBar must contain views with ids title_bar_back, title_bar_operate and title_bar_title.
     * leftText and rightText must be non-null because equals is called on them. A left icon of 0
     * or less clears the back drawable, while a right icon of 0 or less leaves the operate view's
     * drawable as it was.
     */
    public static void setTitleBar(Context context, View titleBar, int leftIconRes, String titleText, int rightIconRes, String leftText, String rightText) {
        TextView titleBack = (TextView) titleBar.findViewById(R.id.title_bar_back);
        TextView titleOperate = (TextView) titleBar.findViewById(R.id.title_bar_operate);
        if (leftIconRes > 0) {
            Drawable btnDrawable = context.getResources().getDrawable(leftIconRes);
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum width and height first.
            btnDrawable.setBounds(0, 0, btnDrawable.getMinimumWidth(), btnDrawable.getMinimumHeight());
            titleBack.setCompoundDrawables(btnDrawable, null, null, null);
        } else {
            titleBack.setCompoundDrawables(null, null, null, null);
        }
        if (rightIconRes > 0) {
            Drawable opDrawable = context.getResources().getDrawable(rightIconRes);
            opDrawable.setBounds(0, 0, opDrawable.getMinimumWidth(), opDrawable.getMinimumHeight());
            titleOperate.setCompoundDrawables(opDrawable, null, null, null);
        }
        if (!leftText.equals("")) {
            titleBack.setText(leftText);
        }
        // A null or empty title keeps whatever text the title view already has.
        if (null != titleText && !titleText.equals("")) {
            ((TextView) titleBar.findViewById(R.id.title_bar_title)).setText(titleText);
        }
        if (!rightText.equals("")) {
            titleOperate.setText(rightText);
        }
        // BackClickListener casts the context to Activity, so the listener is only attached when
        // that cast will succeed.
        if (context instanceof Activity) {
            titleBack.setOnClickListener(new BackClickListener(context));
        }
    }

    /**
     * 显示消息
     *
     * @param context
     * @param message
     */
    public static void showMessage(Context context, String message) {
        // Long duration and type 0, which gives the blue background in showToast.
        showMessage(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 显示消息
     *
     * @param context
     * @param message
     * @param duration
     */
    public static void showMessage(Context context, String message, int duration) {
        showToast(context, message, duration, 0);
    }

    /**
     * 显示消息
     *
     * @param context
     * @param messageId
     */
    public static void showMessage(Context context, int messageId) {
        // An id of 0 or less, or a resource that resolves to an empty string, shows nothing.
        if (messageId > 0) {
            String message = context.getResources().getString(messageId);
            if (!TextUtils.isEmpty(message)) {
                showMessage(context, message);
            }
        }
    }

    /**
     * 显示错误信息
     *
     * @param context
     * @param messageId
     */
    public static void showError(Context context, int messageId) {
        // Same checks as showMessage(int). The text then goes out as type 1, which gives the red
        // background.
        if (messageId > 0) {
            String message = context.getResources().getString(messageId);
            if (!TextUtils.isEmpty(message)) {
                showError(context, message);
            }
        }
    }

    /**
     * 显示错误信息
     *
     * @param context
     * @param message
     */
    public static void showError(Context context, String message) {
        showError(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 显示错误信息
     *
     * @param context
     * @param message
     * @param duration
     */
    public static void showError(Context context, String message, int duration) {
        showToast(context, message, duration, 1);
    }

    /**
     * On the first call, builds a FrameLayout holding a screen-wide TextView and anchors the toast
     * to the top of the screen. Later calls only find that TextView again, recolour it and set the
     * new text and duration. type 0 gives blue and any other value gives red.
     */
    private static void showToast(Context context, String message, int duration, int type) {
        TextView textView;
        if (toast == null) {
            toast = new Toast(context);
            // The y offset equals titlebar_height, so the message appears just below the title
            // bar.
            toast.setGravity(Gravity.TOP, 0, (int) context.getResources().getDimension(R.dimen.titlebar_height));

            FrameLayout layout = new FrameLayout(context);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            textView = new TextView(context);
            // This id is how the else branch finds the same TextView on later calls.
            textView.setId(R.id.txtMessage);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = dip2px(context, 5);
            textView.setPadding(0, padding, 0, padding);
            layout.addView(textView, layoutParams);
            toast.setView(layout);
        } else {
            textView = (TextView) toast.getView().findViewById(R.id.txtMessage);
        }
        textView.setBackgroundColor(type == 0 ? ToastHelper.BLUE : ToastHelper.RED);
        textView.setText(message);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values. For
        // example, 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse rounding of dip2px. For example, 14 px at density 2.75 gives 5.09 + 0.5, which
        // becomes 5.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 转成base64格式的图片
     *
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format) {

        // Stays null when the bitmap is null or an IOException occurs. Base64.DEFAULT inserts line
        // breaks into the encoded text.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(format, 100, baos);

                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // still returns the compressed bytes afterwards.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * base64转成bitmap
     *
     * @return
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Malformed base64 makes decode throw here, before the try. Bytes that decode but are not
        // an image make decodeByteArray return null.
        byte[] bitmapBytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 字符串截取
     *
     * @param string
     * @param maxLength
     * @return
     */
    public static String substring(String string, int maxLength) {
        // Null or empty input is returned unchanged. Otherwise the string is cut to its first
        // maxLength UTF-16 units, so ("abcdef", 4) gives "abcd". A negative maxLength makes
        // substring throw.
        if (!TextUtils.isEmpty(string) && string.length() > maxLength) {
            string = string.substring(0, maxLength);
        }
        return string;
    }

    /**
     * 判断邮箱是否合法
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        Pattern pattern = Pattern.compile("^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * 判断手机号是否合法
     *
     * @param mobile
     * @return
     */
    public static boolean isMobile(String mobile) {
        // Accepts exactly 11 characters: a 1, one character from the bracketed set, then nine
        // digits. For example, "13812345678" matches.
        Pattern pattern = Pattern.compile("^1[3|4|5|7|8|][0-9]{9}$");
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    /**
     * 显示软件盘
     *
     * @param activity  显示键盘的activity
     * @param delayTime 延迟时间. 单位毫秒
     */
    public static void showKeyboard(Activity activity, int delayTime) {
        // Each call creates its own Timer. The task runs on that Timer's background thread after
        // delayTime ms, not on the UI thread.
        Timer timer = new Timer();
        timer.schedule(new ShowKeyboardTask(activity), delayTime);
    }

    /**
     * 显示软件盘
     *
     * @param activity 显示键盘的activity
     */
    public static void showKeyboard(Activity activity) {
        // A null activity is ignored. The keyboard is only requested for the view that currently
        // holds focus, so nothing happens when no view is focused.
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 显示输入法
            if (imm.isActive() && activity.getCurrentFocus() != null) {
                imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * 隐藏软件盘
     *
     * @param activity  隐藏键盘的activity
     */
    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, null);
    }

    /**
     * 隐藏软件盘
     *
     * @param activity  隐藏键盘的activity
     * @param view      没有焦点时用来隐藏键盘的view
     */
    public static void hideKeyboard(Activity activity, View view) {
        // Uses the focused view's window token when there is one, otherwise the fallback view's
        // token. When neither exists, the keyboard is left alone.
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                if (activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        }

    }

    /**
     * 解析JID@Server --> uid
     *
     * @param jidServer
     * @return
     */
    public static int parseJidServerToUid(String jidServer) {
        // Takes the text before the first '@' as the uid, so "1024@host" gives 1024. Empty input
        // or input without '@' gives 0. A non-numeric prefix makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(jidServer) && jidServer.contains("@")) {
            return Integer.parseInt(jidServer.split("@")[0]);
        }
        return 0;
    }

    /**
     * 解析uid --> JID@Server
     *
     * @param uid
     * @return
     */
    public static String parseJidToJidServer(int uid) {
        // Inverse of parseJidServerToUid. A uid of 0 or less gives "", and anything else becomes
        // uid + "@" + the configured server host.
        if (uid > 0) {
            return uid + "@" + ConfigHelper.getServerConfig().getOfServerHost();
        }
        return "";
    }

    /**
     * 生日转成年纪
     *
     * @param birthday
     * @return
     */
    public static String birthdayToAge(String birthday) {
        // Returns "" for empty input or when the text is not in yyyy-MM-dd form.
        String age = "";
        if (!TextUtils.isEmpty(birthday)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                Date date = dateFormat.parse(birthday);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                Calendar now = Calendar.getInstance();
                // Subtracts calendar years only and ignores month and day. A birthday in December
                // therefore counts as a full year older from January of the current year.
                age += (now.get(Calendar.YEAR) - c.get(Calendar.YEAR));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return age;
    }

    /**
     * 显示LoadingDialog
     *
     * @param context
     */
    public static void showLoadingDialog(Context context) {
        showLoadingDialog(context, "", null);
    }

    /**
     * 显示LoadingDialog
     *
     * @param context
     * @param messageId
     */
    public static void showLoadingDialog(Context context, int messageId) {
        // messageId must be a valid string resource, because getString runs outside the try in the
        // overload it calls.
        showLoadingDialog(context, context.getString(messageId), null);
    }

    /**
     * 显示LoadingDialog
     *
     * @param context
     * @param messageId
     */
    public static void showLoadingDialog(Context context, int messageId, Handler.Callback callback) {
        showLoadingDialog(context, context.getString(messageId), callback);
    }

    /**
     * 显示LoadingDialog
     *
     * @param context
     * @param message
     */
    public static void showLoadingDialog(Context context, String message) {
        showLoadingDialog(context, message, null);
    }

    /**
     * 显示LoadingDialog
     *
     * @param context
     * @param message
     */
    public static void showLoadingDialog(Context context, String message, Handler.Callback callback) {
        // Every overload ends here. Any exception from building or showing the dialog is
        // swallowed, so a failure simply leaves no dialog on screen.
        try {
            // Dismissing the previous dialog first keeps at most one tracked dialog visible.
            hideLoadingDialog();
            if (message == null) {
                message = "";
            }
            // When the user cancels, the callback receives a Message with arg1 set to 1.
            loadingDialog = new CallbackLoadingDialog(context, message, callback);
            loadingDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 隐藏LoadingDialog
     *
     * @param
     */
    public static void hideLoadingDialog() {
        // Errors from dismiss are swallowed. The reference is not cleared, so a second call
        // dismisses the same dialog again.
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 判断网络是否可用
     *
     * @return
     */
    public static boolean isNetworkOk() {
        // Uses the application context, so it can be called from any component. Any exception is
        // reported as false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) SzdApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // isAvailable reports that a network could be used, which is a weaker condition
                // than being connected.
                return networkInfo != null && networkInfo.isAvailable();
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 判断Wifi是否可用
     *
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        // Returns true only when there is an active network and its type is TYPE_WIFI. With no
        // active network, it returns false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 获取app版本 versionName
     *
     * @return
     */
    public static String getVersionName() {
        // Keeps "1.0" if the package lookup fails.
        String versionName = "1.0";
        try {
            versionName = SzdApplication.getAppContext().getPackageManager().getPackageInfo(SzdApplication.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取app版本 versionCode
     *
     * @return
     */
    public static int getVersionCode() {
        // Keeps 0 if the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = SzdApplication.getAppContext().getPackageManager().getPackageInfo(SzdApplication.getAppContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取渠道号
     *
     * @return
     */
    public static String getChannel() {
        // Both the meta-data bundle and the UMENG_CHANNEL key must exist, because only
        // NameNotFoundException is caught here.
        Context context = SzdApplication.getAppContext();
        String channel = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.get("UMENG_CHANNEL").toString();
            // A value still equal to the literal placeholder text is reported as
            // "OfficialWebsite".
            if (channel.equals("${UMENG_CHANNEL_VALUE}")) {
                channel = "OfficialWebsite";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 屏幕分辨率
     *
     * @param context
     * @return 依次下标0:width,1:height
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics = context.getResources().getDisplayMetrics();
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        return getScreenSize(context)[1];
    }

    /**
     * 获取图片的最大尺寸，不超过1000
     *
     * @param context
     * @return
     */
    public static int getImageMaxSize(Context context) {
        // Caps the result at 1000 when either side is larger, so a 720x1280 screen gives 1000.
        // Otherwise it returns the longer side, so 480x800 gives 800.
        int[] size = getScreenSize(context);
        int width = size[0];
        int height = size[1];
        if (width > 1000 || height > 1000) {
            return 1000;
        }
        return Math.max(width, height);
    }

    /**
     * 字符串转成带表情的Spannable
     *
     * @param context
     * @param source
     * @return
     */
    public static SpannableStringBuilder stringToSpannable(Context context, String source, boolean isdefault) {
        // Finds each code made of a backslash, U and eight non-space characters. When isdefault is
        // false, a code found in FaceMap gets an image span from the drawable id in the entry's
        // second element, and unknown codes stay as text. When isdefault is true, every code is
        // replaced by "[表情]" and the result has no spans.
        SpannableStringBuilder spannableStringBuilder;
        if (TextUtils.isEmpty(source)) {
            return new SpannableStringBuilder("");
        }
        spannableStringBuilder = new SpannableStringBuilder(source);
        // A match is therefore 2 + 8 = 10 characters, for example "\UABCDEFGH".
        int unicodeLen = 8;
        String patternString = "\\\\U(\\S+?){" + unicodeLen + "}";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(spannableStringBuilder);
        Map<String, String[]> mFaceMap = FaceMap.getAllEmoji();
        while (matcher.find()) {
            String emoji = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            if ((end - start) == (unicodeLen + 2)) {
                if (isdefault == false) {
                    if (mFaceMap.containsKey(emoji)) {
                        String[] text = mFaceMap.get(emoji);
                        int resId = Integer.parseInt(text[1]);
                        ResourceImageSpan resourceImageSpan = new ResourceImageSpan(context, resId);
                        spannableStringBuilder.setSpan(resourceImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // The matcher keeps scanning the unchanged builder, while the replacements go
                    // into the plain source string. replace also covers every other copy of the
                    // same code.
                    source = source.replace(emoji, "[表情]");
                }
            }
        }
        // In default mode the builder is rebuilt from the replaced text, which discards the
        // original.
        if (isdefault) {
            spannableStringBuilder = new SpannableStringBuilder(source);
        }
        return spannableStringBuilder;
    }

    /**
     * 时间格式转字符串
     *
     * @param time
     * @return
     */
    public static String formatTimeString(long time) {
        return TimeFormatter.formatTime(time);
    }

    /**
     * 从json数组中 找到对应key的值
     *
     * @param key  要找key
     * @param json json数组
     * @return
     */
    public static String getGameMappingText(String key, String json) {
        // json must be a JSON array, otherwise parsing throws. Elements that are not objects are
        // skipped. Objects are scanned in order, and the first one whose key has a non-empty value
        // wins. For example, key "b" in [{"a":"x"},{"b":"y"}] gives "y". getString returns numbers
        // as text.
        String addressValue = "";
        JsonArray asJsonArray = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement jsonElement : asJsonArray) {
            if (jsonElement.isJsonObject()) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonElement.toString());
                    Iterator<?> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String jsonKey = (String) iterator.next();
                        if (key.equals(jsonKey)) {
                            addressValue = jsonObject.getString(jsonKey);
                            break;
                        }
                    }
                    // A key mapped to an empty string does not stop the search, so a later object
                    // can still supply the value.
                    if (!TextUtils.isEmpty(addressValue))
                        break;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return addressValue;
    }

    /**
     * 从MessageExtension获取内容
     *
     * @param messageExtension 消息扩展
     * @param defaultValue     取不到内容时的返回值
     * @return
     */
    public static String getMessageExtensionValue(MessageExtension messageExtension, String defaultValue) {
        // Serialises the extension to XML and pull-parses it. The result is the text of the first
        // start tag named after the extension's element name. A null extension, or any parse
        // failure, returns defaultValue.
        String addressValue = defaultValue;
        try {
            if (messageExtension != null) {
                String extTxt = messageExtension.toXML().toString();
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(new ByteArrayInputStream(extTxt.getBytes("UTF-8")), "UTF-8");
                boolean done = false;
                while (!done) {
                    int eventType = xmlPullParser.next();
                    // nextText throws if that element contains child tags, and the catch then
                    // returns defaultValue.
                    if (eventType == XmlPullParser.START_TAG && xmlPullParser.getName().equals(messageExtension.getElementName())) {
                        addressValue = xmlPullParser.nextText();
                        done = true;
                    }
                    // Reaching a closing message tag ends the scan and keeps the current value.
                    if (eventType == XmlPullParser.END_TAG && xmlPullParser.getName().equals("message")) {
                        done = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return addressValue;
    }

    /**
     * 处理输入框的删除动作
     *
     * @param mEditText
     */
    public static void deleteInputEdit(EditText mEditText) {
        // Deletes the character before the cursor, or a whole 10-character code when the text just
        // before the cursor is a backslash followed by nine non-space characters. For example,
        // with "ok\UABCDEFGH" and the cursor at 12, characters 2 to 12 are removed together. Only
        // the selection end is used, so a selected range is not deleted as a whole.
        int location = mEditText.getSelectionEnd();
        if (location > 0) {
            Editable editable = mEditText.getText();
            int delIndex;
            // A full code needs at least 10 characters before the cursor, so shorter text always
            // loses a single character.
            if (location > 9) {
                String tempText = editable.subSequence(location - 10,
                        location).toString();
                String regex = "\\\\(\\S+?){9}";
                boolean flag = Pattern.matches(regex, tempText);
                if (flag) {
                    delIndex = location - 10;
                } else {
                    delIndex = location - 1;
                }
            } else {
                delIndex = location - 1;
            }
            editable.delete(delIndex, location);
        }
    }

    /**
     * 把集合转化成字符串
     *
     * @param data
     * @return
     */
    public static String arrayToString(ArrayList<String> data) {
        // Joins the items with commas and no spaces, so ["a","b"] gives "a,b". A null or empty
        // list gives "", and a null item appears as "null".
        StringBuffer buffer = new StringBuffer();
        if (data != null && data.size() > 0) {
            int length = data.size();
            for (int i = 0; i < length; i++) {
                if (i == length - 1)
                    buffer.append(data.get(i));
                else
                    buffer.append(data.get(i)).append(",");
            }
        }
        return new String(buffer);
    }

    /*
     * 文件转换: 先读成byte，再转成base64
     */
    public static String encodeFileToBase64(String fileName){
		// Reads the whole file into a buffer sized by its length. A missing file or any other
		// failure returns "".
		String base64code="";
	    try {
	        File file = new File(fileName);
	        FileInputStream in=new FileInputStream(file);
	        byte[] buffer =new byte[(int) file.length()];             
	        try {
	            in.read(buffer);
	        } finally {
	            in.close();
	        }
	        base64code = Base64.encodeToString(buffer, Base64.DEFAULT);
	    } catch (Exception e) {

	    }
	    return base64code;
	}

    /*
	 * 先读出base64,然后转成byte,再写入fileName文件
	 */
	public static void decoderBase64ToFile(String base64code,String fileName){
	    // fileName must contain File.separator, because the parent directory is taken up to the
	    // last one. Without it, substring throws and nothing is written. All failures are silent.
	    try {
	        byte[] buffer = Base64.decode(base64code, Base64.DEFAULT);
	        File file = new File(fileName);
	        StringBuilder strb= new StringBuilder();
	        strb.append(fileName.substring(0, fileName.lastIndexOf(File.separator)));
	        File recordDir = new File(strb.toString());
	        if (!recordDir.exists()) {
                recordDir.mkdirs();
            }
            if (!file.exists()){
                file.delete();
            }
	        file.createNewFile();
	        // FileOutputStream truncates an existing file, so its previous content is replaced by
	        // the decoded bytes.
	        FileOutputStream out = new FileOutputStream(fileName);
	        try {
	            out.write(buffer);
	        } finally {
	            out.close();
	        }
	    } catch (Exception e) {
	        
	    }
	}

    /**
     * 生成语音文件存储的路径
     *
     * @param toUid
     * @return
     */
    public static String generateVoiceDirect(int fromUid, int toUid) {
        // Builds <save path>/<fromUid>/<toUid>/<yyyyMMdd> and creates it if missing. For example,
        // fromUid 3 and toUid 7 give ".../3/7/" followed by the day stamp. The path is returned
        // even if mkdirs fails.
        long time = System.currentTimeMillis();
        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String mFileName = ImageFileUtils.getFileSavePath() + "/" + fromUid + "/" + toUid + "/" + formatter.format(currentTime);

        File recordDir = new File(mFileName);
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        return mFileName;
    }

    /**
     * The file name is the current time in milliseconds plus ".amr", inside that day's folder for
     * the pair of users.
     */
    public static String generateVoiceFilePath(int fromUid, int toUid) {
        long time = System.currentTimeMillis();
        String dir = generateVoiceDirect(fromUid, toUid);
        return dir + "/" + time + ".amr";
    }

    /**
     * 获取amr时长
     *
     * @param file
     * @return
     * @throws IOException
     */
    public static long getAmrDuration(File file) throws IOException {
        // The file is opened in "rw" mode, so it must be writable, or the constructor throws. The
        // result is 20 per counted frame, plus the estimate below when a read comes back short. A
        // result of 0 is raised to 1.
        long duration = 0;
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0,
                0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();
            // Frame scanning starts after the first 6 bytes.
            int pos = 6;
            int frameCount = 0;
            int packedPos = -1;

            byte[] datas = new byte[1];
            while (pos < length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    // When a read returns no byte, a size-based estimate is stored and the
                    // counted frames are still added below.
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // Shifting and masking with 0x0F gives a value from 0 to 15, so it always falls
                // inside the 16-entry packedSize table.
                packedPos = (datas[0] >> 3) & 0x0F;
                // Each frame takes one header byte plus its table size. For example, type index 7
                // moves the position by 31 + 1 = 32 bytes, so a 102-byte file holds three frames
                // and gives 60.
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            duration += frameCount * 20;
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }

        // Callers never receive 0. An empty or header-only file reports 1.
        return duration == 0 ? 1 : duration;
    }

    /**
     * 获取全路径url
     *
     * @param url
     * @return
     */
    public static String getFullUrl(String url) {
        // A relative url is appended directly after "host:port" with no separator added, so it
        // should start with "/". The scheme check is case-sensitive, unlike the image helpers
        // below, and a null url throws.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return ConfigHelper.getServerConfig().getApiServerHost() + ":" + ConfigHelper.getServerConfig().getApiServerPort() + url;
        } else {
            return url;
        }
    }

    /**
     * 获取图标小图片的全路径url
     *
     * @param url
     * @return
     */
    public static String getIconImageFullUrl(String url) {
        // The scheme check ignores case. Absolute URLs are kept as given, while relative ones are
        // lowercased and prefixed with the picture URL, so "Img/A.png" becomes picURL +
        // "img/a.png". Empty input gives "".
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            String lowerUrl = url.toLowerCase();
            if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
                result = url;
            } else {
                result = ConfigHelper.getServerConfig().getPicURL() + lowerUrl;
            }
        }
        return result;
    }

    /**
     * 获取图标大图片的全路径url
     *
     * @param url
     * @return
     */
    public static String getBigImageFullUrl(String url) {
        // Replaces every "/icon/" with "/pic/". The replacement is case-sensitive: it runs on the
        // original text for absolute URLs and on the lowercased text for relative ones. For
        // example, "/icon/1.jpg" becomes picURL + "/pic/1.jpg".
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            String lowerUrl = url.toLowerCase();
            if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
                result = url.replace("/icon/", "/pic/");
            } else {
                result = ConfigHelper.getServerConfig().getPicURL() + lowerUrl.replace("/icon/", "/pic/");
            }
        }
        return result;
    }

    /**
     * Shared by all callers, so a tap on one view within 500 ms of a tap on another also counts as
     * fast.
     */
    private static long lastClickTime;

    /**
     * True when the previous call came less than 500 ms ago; callers drop such a tap.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The timestamp is updated even on fast calls, so taps every 400 ms keep reporting true.
        // The first call compares against 0 and returns false.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /**
     * Copies the note's text to the clipboard.
     */
    public static void copyNoteText2Clipboard(Context context, Note note) {
        // A null note or empty content is ignored. The copy is confirmed with a normal blue
        // message.
        if (note == null || TextUtils.isEmpty(note.content)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, note.content));
        showMessage(context, "已复制");
    }

    /**
     * Colour of a hot (hotType above 0) or a plain topic; background picks the darker shade of a
     * plain one.
     */
    public static int getHotColorResId(int hotType, boolean background) {
        if (hotType > 0) {
            return R.color.yellow;
        }
        return background ? R.color.theme_text : R.color.theme;
    }

    /**
     * Icon before the join count of a hot topic (hotType above 0); 0, no icon, otherwise.
     */
    public static int getHotDrawableResId(int hotType) {
        return hotType > 0 ? R.drawable.notice : 0;
    }

    /**
     * Heat shown as is below 10000 and in 万 with one decimal from there, e.g. 12345 → "1.2万".
     */
    public static String getHotValueString(int hotValue) {
        if (hotValue < 10000) {
            return String.valueOf(hotValue);
        }
        // One decimal is kept, so 99999 gives "10.0万".
        return String.format(Locale.getDefault(), "%.1f万", hotValue / 10000f);
    }

    /**
     * Badge after a user's job: level 100 (expert) and 50 (verified); 0, no badge, for others.
     */
    public static int getUserLabelDrawableId(int level) {
        if (level == 100) {
            return R.drawable.bubble_cattle_b;
        }
        if (level == 50) {
            return R.drawable.bubble_authentication_b;
        }
        return 0;
    }

    /**
     * A recruiter (role 2) opens a person as a résumé, others as the home page.
     */
    public static void setRoleIntent(Context context, Intent intent) {
        // Only sets the target class from the current user's role. The caller adds extras and
        // starts the activity.
        intent.setClass(context, UserInfoHelper.getUserRole() == 2 ? PersonResumeActivity.class : PersonHomeActivity.class);
    }
}
