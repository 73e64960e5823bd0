/*
 * Holds the state shared by channels and plugins. The final onAppCreate, onCreate and onDeviceOk
 * entry points store the Application, config, game info, Activity and device info, then call the
 * matching no-argument hook that a subclass overrides. The getters return these stored values, so
 * each one stays null until its entry point has run. Several interface callbacks get empty
 * defaults here. The remaining lifecycle methods of TemplateInterface are left to subclasses.
 */
package com.tornenor.sdk.platform.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tornenor.sdk.platform.model.bean.DeviceInfo;
import com.tornenor.sdk.platform.model.bean.GameInfo;
import com.tornenor.sdk.platform.model.config.PlatformConfig;

/**
 * 模板策略
 *
 * 子类通过实现 {@link #onCreate(Bundle)} 方法作为初始化方法。
 */
public abstract class AbstractBase implements TemplateInterface
{
    // 应用级别Application
    private Application application;
    // activity
    private Activity activity;

    private PlatformConfig config;

    /**
     * Stays null until onDeviceOk(DeviceInfo) has been called, whether or not onCreate has already
     * run.
     */
    private DeviceInfo deviceInfo;
    private GameInfo gameInfo;

    public void attachBaseContext(Context base, Activity detectActivity) {
    }

    @Override
    public final void onAppCreate(Application application, PlatformConfig platformConfig, GameInfo gameInfo) {
        // The fields are assigned before the hook runs, so a subclass's onAppCreate() can already
        // read them through getApplication, getConfig and getGameInfo.
        this.application = application;
        this.config = platformConfig;
        this.gameInfo = gameInfo;

        onAppCreate();
    }

    @Override
    public final void onCreate(Activity activity, Bundle savedInstanceState) {
        // The Activity is stored first, so getActivity() already works inside the subclass's
        // onCreate(Bundle).
        this.activity = activity;
        onCreate(savedInstanceState);
    }

    @Override
    public final void onDeviceOk(DeviceInfo d)
    {
        deviceInfo = d;
        // Subclasses override the no-argument onDeviceOk, because this overload is final and must
        // keep storing the DeviceInfo.
        onDeviceOk();
    }

    /**
     * 应用初始化
     */
    protected abstract void onAppCreate();

    /**
     * 初始化
     * @param savedInstanceState SaveInstance
     */
    protected abstract void onCreate(Bundle savedInstanceState);

    public String name()
    {
        // Uses the runtime class, so it gives the fully qualified name of the concrete subclass
        // rather than AbstractBase.
        return getClass().getName();
    }

    public Activity getActivity() {
        return activity;
    }


    /**
     * 获取正在运行的Application
     * @return Application
     */
    public Application getApplication() {
        return application;
    }

    /**
     * 获取配置信息
     * @return PlatformConfig
     */
    public PlatformConfig getConfig() {
        return config;
    }

    /**
     * 获取设备信息
     * @return DeviceInfo
     */
    public DeviceInfo getDeviceInfo()
    {
        return deviceInfo;
    }

    /**
     * 获取游戏信息
     * @return GameInfo
     */
    public GameInfo getGameInfo() {
        return gameInfo;
    }

    /**
     * 设备信息获取到
     */
    public void onDeviceOk(){}

    /* Activity */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    }

    /* Activity */
    @Override
    public void onAttachedToWindow()
    {
    }

    /* Activity */
    @Override
    public void onDetachedFromWindow()
    {
    }

    /* Application */
    @Override
    public void onTerminate()
    {

    }

    @Override
    public void aiHlepRPA() {
    }

    /**
     * 开始自定义统计
     */
    @Override
    public void customTrackingStart()
    {

    }

    /**
     * 结束自定义统计
     */
    @Override
    public void customTrackingStop() {
    }

}
