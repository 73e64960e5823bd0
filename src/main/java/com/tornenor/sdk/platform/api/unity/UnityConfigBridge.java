/*
 * Exposes the SDK platform's configuration to Unity as static getters, each reading its value from
 * SDKPlatform.config() on every call without keeping a copy.
 */
package com.tornenor.sdk.platform.api.unity;

import com.tornenor.sdk.platform.SDKPlatform;

/**
 * Unity 配置接口。
 */
public class UnityConfigBridge {

    /**
     * 获取渠道 ID。
     *
     * @return
     */
    public static int channelId() {
        // Returned as an int, unlike the device and media IDs below, which are Strings.
        return SDKPlatform.config().channelId();
    }

    /**
     * 获取设备 ID。
     *
     * @return
     */
    public static String deviceId() {
        return SDKPlatform.config().deviceId();
    }

    /**
     * 是否记录日志。
     *
     * @return
     */
    public static boolean isLog() {
        return SDKPlatform.config().isLog();
    }

    /**
     * 获取媒体 ID。
     *
     * @return
     */
    public static String mediaId() {
        return SDKPlatform.config().mediaId();
    }

    /**
     * 获取模式。
     *
     * @return
     */
    public static String mode() {
        return SDKPlatform.config().mode();
    }
}
