package com.midalia.szd.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.TextView;

import com.midalia.szd.common.model.FaceMap;
import com.midalia.szd.common.widget.ExpandableTextView;
import com.midalia.szd.common.widget.ResourceImageSpan;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces emoji escape codes in text with image spans.
 */
public class EmojiHelper {

    /**
     * The text each view was last asked to show by asyncSetSpanned.
     */
    static final Map<ExpandableTextView, String> latestTexts =
            Collections.synchronizedMap(new WeakHashMap<ExpandableTextView, String>());

    /**
     * 把字符串转换为可以显示表情的SpannableString
     *
     * @param context 用于创建表情图片
     * @param val 字符串
     */
    public static SpannableString toSpannable(Context context, String val) {
        // Null or empty input gives an empty SpannableString, never null.
        if (TextUtils.isEmpty(val)) {
            return new SpannableString("");
        }

        SpannableString spanString = new SpannableString(val);

        // Matches a literal backslash, "U" and eight non-space characters, for example
        // "\UXXXXXXXX", which is 10 characters long.
        String regxStr = "\\\\U(\\S+?){" + 8 + "}";
        Pattern pattern = Pattern.compile(regxStr);
        Matcher matcher = pattern.matcher(spanString);

        LinkedHashMap<String, String[]> emtions = FaceMap.getAllEmoji();

        while (matcher.find()) {
            String oneUnicode = matcher.group(0);
            int startActual = matcher.start();
            int endActual = matcher.end();

            int tmpLength = endActual - startActual; // 表情字符 占用 10 个字符
            if (tmpLength == 10) {
                // The lookup key is the whole match, including the backslash.
                if (emtions.containsKey(oneUnicode)) {
                    String[] info = emtions.get(oneUnicode);

                    // info[1] must hold a drawable id in decimal text, otherwise parseInt throws
                    // and the whole call fails.
                    int resourceId = Integer.parseInt(info[1]);

                    spanString.setSpan(new ResourceImageSpan(context, resourceId), startActual, endActual,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spanString;
    }

    /**
     * Shows the text with its emoji on the view.
     */
    public static void toSpannable(TextView textView, String val) {
        textView.setText(toSpannable(textView.getContext(), val));
    }

    /**
     * Builds the spans off the UI thread, then sets them with the row's collapsed state, unless
     * the view has been given to another row meanwhile.
     */
    public static void asyncSetSpanned(final ExpandableTextView textView, final String val,
                                       final SparseBooleanArray expandStates, final int position) {
        latestTexts.put(textView, val);
        ImageFileUtils.getExecutor().execute(new SpanTask(textView, val, expandStates, position));
    }

}
