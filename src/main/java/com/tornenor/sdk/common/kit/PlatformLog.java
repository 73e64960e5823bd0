/*
 * Writes SDK logs under one tag; the debug switch is static and shared by the whole process.
 */
package com.tornenor.sdk.common.kit;

import android.util.Log;

/**
 * SDK 日志。debug 日志只在 setDebugLog(true) 后输出，错误日志总是输出。
 */
public class PlatformLog {
    private static final String TAG = "SDKPlatform";
    private static boolean debugLog = false;

    public static void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public static void d(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        // String.valueOf turns a null message into "null"; the throwable is passed as well, so its
        // stack trace is logged.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
