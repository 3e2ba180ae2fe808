package com.midalia.szd.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.midalia.szd.common.model.FaceMap;
import com.midalia.szd.common.widget.ResourceImageSpan;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces emoji escape codes in text with image spans.
 */
public class EmojiHelper {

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

}
