package com.obtarel.im.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ValidatePhoneUtil {
    /**
     * Mainland China mobile number: 11 digits, "1" then 3-9 then nine digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Whether the text (surrounding spaces ignored) is a mobile number, e.g. "13812345678".
     */
    public static boolean validateMobileNumber(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        return MOBILE.matcher(mobile.trim()).matches();
    }
}
