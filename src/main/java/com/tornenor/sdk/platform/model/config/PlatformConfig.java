/*
 * Builds the SDK's runtime configuration once from the host app's package data, the assets file
 * SDKPlatform.properties and the channel data returned by SdkConfig, then exposes it through
 * getters. The constructor throws when the properties file cannot be read or a required entry is
 * missing or malformed, so no instance exists without a loaded file. Screen size and orientation
 * are static, filled only by config(Activity), and shared by every instance; they read "NAN" and
 * true until that call. The init state is a plain string that setInit writes and isInit and isOK
 * interpret.
 */
package com.tornenor.sdk.platform.model.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;

import com.tornenor.sdk.common.kit.NetWorkKit;
import com.tornenor.sdk.common.kit.PlatformLog;
import com.tornenor.sdk.platform.api.code.Mode;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class PlatformConfig {
    /**
     * Init state markers: isInit is true for any string except "NOT_INIT" (ignoring case), while
     * isOK is true only for "OK", so any other string makes isInit true and isOK false.
     */
    private final static String INIT_OK = "OK", INIT_NOT = "NOT_INIT";
    /**
     * Static and written only by config(Activity), so every instance reports the last activity
     * configured, or "NAN" before any call.
     */
    private static String deviceScreenSize = "NAN";
    private static boolean landscape = true;
    private final String appName, appVersionName;
    private final String sdkHost;
    private final String gameKey;
    private final int gameId;
    private final int channelId;
    private final int appVersionCode;
    private final boolean log;
    private final Mode mode;
    private final Properties properties;
    private final Context context;
    private final String mediaId;
    private String init;
    private final Locale locale;
    private final boolean parentApk;
    private final int sdkVersion;
    private final String channelSdkVersion;

    /**
     * Order matters: the log flag is handed to PlatformLog before the later PlatformLog calls, and
     * a channelId of -9999 tells SdkConfig to take the id from channelSdk.json instead.
     */
    public PlatformConfig(Context context, boolean defaultLog, int channelId) throws Exception {
        init = INIT_NOT;
        this.context = context;
        appName = getApplicationName(context);
        appVersionName = getAppVersionName(context);
        appVersionCode = getAppVersionCode(context);
        properties = readPlatformProperties(context);
        // Null here means readPlatformProperties hit an exception or Error and has already logged
        // it.
        if (null == properties) {
            throw new IllegalArgumentException("配置文件读取失败");
        }
        sdkHost = properties.getProperty("sdkHost");
        // Falls back to defaultLog only when the key is absent; Boolean.parseBoolean turns any
        // value other than "true" (any case) into false.
        log = Boolean.parseBoolean(properties.getProperty("log", String.valueOf(defaultLog)));
        PlatformLog.setDebugLog(log);
        // Mode.valueOf throws IllegalArgumentException for an unknown name, which aborts the
        // constructor; a missing key means prod.
        mode = Mode.valueOf(properties.getProperty("mode", Mode.prod.name()));
        // Integer.parseInt throws NumberFormatException when gameId is absent (null) or not a
        // whole number, so this key is required.
        gameId = Integer.parseInt(properties.getProperty("gameId"));
        gameKey = properties.getProperty("gameKey");
        mediaId = properties.getProperty("mediaId", "0");
        Log.d("SDKPlatform", "Log = " + log);

        SdkConfig sdkConfig = SdkConfig.newInstance(context, channelId);
        this.channelId = sdkConfig.getChannelId();
        // 9999 is the channel id of the parent package
        parentApk = (9999 == this.channelId);
        this.sdkVersion = sdkConfig.getSdkVersion();
        this.channelSdkVersion = sdkConfig.getChannelSdkVersion();
        // getLocales() exists from API 24 (N); older systems only offer the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        PlatformLog.d("Init sdk param ok,locale:" + locale);
    }

    public static boolean config(final Activity activity) {
        // True only for SCREEN_ORIENTATION_SENSOR_LANDSCAPE; every other requested orientation,
        // including plain SCREEN_ORIENTATION_LANDSCAPE, counts as not landscape.
        landscape = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == activity.getRequestedOrientation();
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getRealSize gives the full display size including system bars, stored as width*height,
        // for example "2400*1080".
        display.getRealSize(point);
        deviceScreenSize = point.x + "*" + point.y;
        return landscape;
    }

    private static int getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to 0 when the app's own package info cannot be found.
        return pi != null ? pi.versionCode : 0;
    }

    private static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi == null ? "unKnow" : pi.versionName;
    }

    private static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * try-with-resources closes the asset stream on every path; both exceptions and Errors are
     * caught and logged, and the caller receives null.
     */
    private static Properties readPlatformProperties(Context context) {
        try (InputStream inputStream = context.getAssets().open("SDKPlatform.properties")) {
            Properties properties = new Properties();
            properties.load(inputStream);
            return properties;
        } catch (Exception e) {
            PlatformLog.e("SDKPlatform.properties读取失败,请检查assets目录下文件是否正确存在");
            e.printStackTrace();
        } catch (Error error) {
            PlatformLog.e("SDKPlatform.properties解析失败,请检查文件配置是否正确");
            error.printStackTrace();
        }
        return null;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceScreenSize() {
        return deviceScreenSize;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getMediaId() {
        return mediaId;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Not cached: the network type is looked up again on every call.
     */
    public String getNetworkType() {
        return NetWorkKit.getNetType(context);
    }

    public Properties getProperties() {
        return properties;
    }

    public String getSdkHost() {
        return sdkHost;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public boolean isInit() {
        return !INIT_NOT.equalsIgnoreCase(init);
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isLog() {
        return log;
    }

    public boolean isOK() {
        return INIT_OK.equalsIgnoreCase(init);
    }

    public boolean isParentApk() {
        return parentApk;
    }

    public void setInit(String init) {
        this.init = init;
    }

    @Override
    public String toString() {
        // Multi-line, human-readable summary for logs; sdkHost and the SDK version fields are left
        // out.
        return "本地化：" + locale + '\n' +
                "游戏ID：" + gameId + '\n' +
                "游戏KEY：" + gameKey + '\n' +
                "渠道ID：" + channelId + '\n' +
                "媒体ID:" + mediaId + '\n' +
                "应用名称：" + appName + '\n' +
                "应用版本：" + appVersionName + '\n' +
                "应用版本号：" + appVersionCode + '\n' +
                "屏幕分辨率：" + deviceScreenSize + '\n' +
                "模式：" + mode + '\n' +
                "LOG开启" + log + '\n' +
                "配置文件参数：" + properties + '\n';
    }
}
