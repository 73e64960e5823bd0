package com.tornenor.sdk.platform.api.ue;

import com.tornenor.sdk.platform.SDKPlatform;

/**
 * Unreal 配置桥。
 */
public class UeConfigBridge {

    /**
     * 渠道 ID。
     *
     * @return
     */
    public static int channelId() {
        // No value is cached in this class. Each getter reads SDKPlatform.config() again on every
        // call, so it always reflects the current configuration.
        return SDKPlatform.config().channelId();
    }

    /**
     * 设备 ID。
     *
     * @return
     */
    public static String deviceId() {
        return SDKPlatform.config().deviceId();
    }

    /**
     * 是否输出日志。
     *
     * @return
     */
    public static boolean isLog() {
        return SDKPlatform.config().isLog();
    }

    /**
     * 媒体 ID。
     *
     * @return
     */
    public static String mediaId() {
        return SDKPlatform.config().mediaId();
    }

    /**
     * SDK 模式。
     *
     * @return
     */
    public static String mode() {
        return SDKPlatform.config().mode();
    }
}
