/*
 * Adapts a PlatformConfig to ConfigInterface by forwarding ids, mode and the log flag to it, and
 * adds device info that the package supplies later through initDeviceInfo.
 */
package com.tornenor.sdk.platform.core;

import com.tornenor.sdk.common.kit.PlatformLog;
import com.tornenor.sdk.platform.api.ConfigInterface;
import com.tornenor.sdk.platform.model.bean.DeviceInfo;
import com.tornenor.sdk.platform.model.config.PlatformConfig;

public class ConfigImpl implements ConfigInterface
{
    private final PlatformConfig config;

    private DeviceInfo deviceInfo;

    ConfigImpl(PlatformConfig config)
    {
        this.config = config;
    }



        @Override
    public int channelId()
    {
        return config.getChannelId();
    }

    @Override
    public String deviceId()
    {
        // Before initDeviceInfo, deviceInfo() returns null, and so does this.
        DeviceInfo info = deviceInfo();
        return info == null ? null : info.getDeviceId();
    }

    @Override
    public int gameId()
    {
        return config.getGameId();
    }

    /**
     * Package-private setter; until it is called, deviceId returns null and logs an error on each
     * call.
     */
    void initDeviceInfo(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public boolean isLog()
    {
        return config.isLog();
    }

    @Override
    public String mediaId()
    {
        return config.getMediaId();
    }

    @Override
    public String mode()
    {
        // Returns the enum constant's declared name, which ignores any toString override.
        return config.getMode().name();
    }


    @Override
    public String toString()
    {
        // Delegates to PlatformConfig, so the text holds no device info.
        return config.toString();
    }

    /**
     * 获取设备信息
     *
     * @return 设备信息
     */

    private DeviceInfo deviceInfo()
    {
        if (deviceInfo == null)
        {
            PlatformLog.e("设备信息请在初始化成功后获取");
        }
        return deviceInfo;
    }
}
