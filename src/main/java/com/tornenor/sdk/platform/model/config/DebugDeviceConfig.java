/*
 * Keeps one debug-logging flag in a private store named "debug_device_config" through the
 * superclass helpers, reading it once when the object is built. The cached field is never
 * refreshed, so a new value written by update only takes effect once the client restarts and the
 * flag is read again.
 */
package com.tornenor.sdk.platform.model.config;

import android.content.Context;
import android.widget.Toast;

import com.tornenor.sdk.common.assist.ShareConfig;

/**
 * Log调试设置
 */
public class DebugDeviceConfig extends ShareConfig {
    private static final String KEY_LOG = "log";
    private final boolean log;

    public DebugDeviceConfig(Context context) {
        super(context, "debug_device_config", Context.MODE_PRIVATE);
        log = getBoolean(KEY_LOG, false);
    }

    /**
     * @return 是否开启Log
     */
    public boolean isLog() {
        return log;
    }

    public void update(boolean log) {
        try {
            // Compares against the value read at construction, not the last value written, so two
            // calls with the same new value both write and toast.
            if (this.log != log) {
                commitBoolean(KEY_LOG, log);
                Toast.makeText(getContext(), "日志调试已更新，请重启客户端", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
