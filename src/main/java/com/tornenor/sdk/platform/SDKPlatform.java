/*
 * Static access point for the SDK, where one Core, created when the class loads, stands behind
 * every accessor. app() returns the Core itself as the application-lifecycle interface. game(),
 * lifecycle() and config() return whatever Core supplies for each role.
 */
package com.tornenor.sdk.platform;

import com.tornenor.sdk.platform.api.AppInterfaces;
import com.tornenor.sdk.platform.api.ConfigInterface;
import com.tornenor.sdk.platform.api.GameInterface;
import com.tornenor.sdk.platform.api.LifecycleInterface;
import com.tornenor.sdk.platform.core.Core;

/**
 * Platform SDK Platform类
 */
public class SDKPlatform {

    public static final String CHANNEL_IMPL_CLASS = "com.tornenor.sdk.channel.ChannelImpl";
    
    private static final Core PLATFORM_CORE = new Core();
    /**
     * A zero-length array, so any loop over it runs no iterations.
     */
    public static final String[] permissions = new String[]{};

    public static AppInterfaces app() {
        return PLATFORM_CORE;
    }

    public static GameInterface game() {
        return PLATFORM_CORE.getGameInterface();
    }

    public static LifecycleInterface lifecycle() {
        return PLATFORM_CORE.getLifecycleInterface();
    }
    
    public static ConfigInterface config() {
        return PLATFORM_CORE.getConfigInterface();
    }

}
