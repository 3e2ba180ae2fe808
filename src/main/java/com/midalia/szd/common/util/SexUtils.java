package com.midalia.szd.common.util;

import com.midalia.szd.R;
import com.midalia.szd.constants.AppConstants;

/**
 * Icon and label for the sex codes of AppConstants.
 */
public class SexUtils {

    /**
     * Returns 0 (no icon) for an unknown sex.
     */
    public static int getSexResId(int sex) {
        switch (sex) {
            case AppConstants.USER_SEX_MALE:
                return R.drawable.icon_boy;
            case AppConstants.USER_SEX_FEMALE:
                return R.drawable.icon_girl;
            default:
                return 0;
        }
    }

    /**
     * Returns "" for an unknown sex.
     */
    public static String getSexString(int sex) {
        switch (sex) {
            case AppConstants.USER_SEX_MALE:
                return "男";
            case AppConstants.USER_SEX_FEMALE:
                return "女";
            default:
                return "";
        }
    }
}
