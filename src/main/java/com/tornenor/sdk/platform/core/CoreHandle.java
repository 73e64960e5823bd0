package com.tornenor.sdk.platform.core;

import com.tornenor.sdk.platform.api.CrashCallback;

/**
 * 一些特殊操作回调 比如 崩溃 等
 */
public class CoreHandle implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly when the class loads, so me() never returns null.
     */
    private static final CoreHandle handle = new CoreHandle();

    /**
     * Null until setCrashCallback is called.
     */
    private CrashCallback crashCallback;

    private Thread.UncaughtExceptionHandler previousHandler;

    private boolean installed;

    private CoreHandle() {
    }

    public static CoreHandle me() {
        return handle;
    }

    public CrashCallback getCrashCallback() {
        return crashCallback;
    }

    /**
     * The first call makes this the default uncaught exception handler.
     */
    public void setCrashCallback(CrashCallback crashCallback) {
        if (!installed) {
            installed = true;
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        this.crashCallback = crashCallback;
    }

    /**
     * Reports the crash with the file and line of its top stack frame, when a callback is set, then
     * hands it on to the handler that was there before.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        StackTraceElement[] stack = e.getStackTrace();
        StackTraceElement top = stack.length > 0 ? stack[0] : new StackTraceElement("", "", null, -1);
        CrashCallback callback = crashCallback;
        if (callback != null) {
            callback.onCrash(String.valueOf(e), top.getFileName(), String.valueOf(top.getLineNumber()));
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, e);
        }
    }
}
