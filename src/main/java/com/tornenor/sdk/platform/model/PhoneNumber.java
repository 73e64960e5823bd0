/*
 * Accepts a string as a phone number only when it is not empty, is exactly eleven characters long
 * and contains only digits.
 */
package com.tornenor.sdk.platform.model;

import android.text.TextUtils;

/**
 * 手机号的校验类
 */
public class PhoneNumber {

    /**
     * 验证手机格式
     */
    public static boolean isPhone(String number) {
        if (TextUtils.isEmpty(number)) return false;
        return number.length() == 11 && TextUtils.isDigitsOnly(number);
    }

}
