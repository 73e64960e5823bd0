package com.tornenor.sdk.platform.core;

import com.tornenor.sdk.platform.api.CrashCallback;

/**
 * 一些特殊操作回调 比如 崩溃 等
 */
public class CoreHandle {
    /**
     * Created eagerly when the class loads, so me() never returns null.
     */
    private static final CoreHandle handle = new CoreHandle();

    /**
     * Null until setCrashCallback is called.
     */
    private CrashCallback crashCallback;

    private CoreHandle() {
    }

    public static CoreHandle me() {
        return handle;
    }

    public CrashCallback getCrashCallback() {
        return crashCallback;
    }

    public void setCrashCallback(CrashCallback crashCallback) {
        this.crashCallback = crashCallback;
    }
}
