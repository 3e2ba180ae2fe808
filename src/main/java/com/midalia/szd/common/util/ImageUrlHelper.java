/*
 * Builds full image URLs by putting the server picture base URL, read once at class load, before
 * path; a pic URL swaps "/icon/" for "/pic/", and a null or empty path gives null.
 */
package com.midalia.szd.common.util;

import android.text.TextUtils;

/**
 * ImageView URl的拼接
 */
public class ImageUrlHelper {

    private static String serverUrl = ConfigHelper.getServerConfig().getPicURL();

    public static String getIconUri(String path) {
        return TextUtils.isEmpty(path) ? null : (serverUrl + path);
    }

    public static String getPicUri(String path) {
        return TextUtils.isEmpty(path) ? null : getIconUri(path).replace("/icon/", "/pic/");
    }
}
