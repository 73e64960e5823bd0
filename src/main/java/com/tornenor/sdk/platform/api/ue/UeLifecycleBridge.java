package com.tornenor.sdk.platform.api.ue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tornenor.sdk.platform.SDKPlatform;

/**
 * Unreal 生命周期桥。
 */
public class UeLifecycleBridge {

    /**
     * 依附基础上下文。
     *
     * @param ctx ：上下文。
     * @param act ：活动。
     */
    public static void attachBaseContext(Context ctx, Activity act) {
        // This takes the activity as well as the context. It is the only entry point besides
        // onCreate that hands the SDK an activity.
        SDKPlatform.lifecycle().attachBaseContext(ctx, act);
    }

    /**
     * 处理活动结果（onActivityResult()）。
     *
     * @param request ：请求。
     * @param result  ：结果。
     * @param data    ：数据。
     */
    public static void onActivityResult(int request, int result, Intent data) {
        // Nothing here orders calls against the Activity's super methods, so the caller chooses.
        // UnityActivity calls super first for attachBaseContext, onCreate and permission results,
        // and the SDK first elsewhere.
        SDKPlatform.lifecycle().onActivityResult(request, result, data);
    }

    /**
     * 依附窗口。
     */
    public static void onAttachedToWindow() {
        SDKPlatform.lifecycle().onAttachedToWindow();
    }

    /**
     * 配置修改。
     *
     * @param config ：配置。
     */
    public static void onConfigurationChanged(Configuration config) {
        SDKPlatform.lifecycle().onConfigurationChanged(config);
    }

    /**
     * 创建。
     *
     * @param act   ：活动。
     * @param state ：状态。
     */
    public static void onCreate(Activity act, Bundle state) {
        SDKPlatform.lifecycle().onCreate(act, state);
    }

    /**
     * 销毁。
     */
    public static void onDestroy() {
        // No activity is passed. The SDK receives one only through onCreate and attachBaseContext.
        SDKPlatform.lifecycle().onDestroy();
    }

    /**
     * 从窗口中分离。
     */
    public static void onDetachedFromWindow() {
        SDKPlatform.lifecycle().onDetachedFromWindow();
    }

    /**
     * 新意图。
     *
     * @param intent ：意图。
     */
    public static void onNewIntent(Intent intent) {
        SDKPlatform.lifecycle().onNewIntent(intent);
    }

    /**
     * 暂停。
     */
    public static void onPause() {
        SDKPlatform.lifecycle().onPause();
    }

    /**
     * 请求权限结果。
     *
     * @param request  ：请求码。
     * @param permits  ：权限数组。
     * @param grantIds ：授权结果数组。
     */
    public static void onRequestPermissionsResult(int request, String[] permits, int grantIds[]) {
        // int grantIds[] is the same type as int[]. The arrays are forwarded as-is.
        SDKPlatform.lifecycle().onRequestPermissionsResult(request, permits, grantIds);
    }

    /**
     * 重新开始。
     */
    public static void onRestart() {
        SDKPlatform.lifecycle().onRestart();
    }

    /**
     * 恢复实例状态。
     *
     * @param state ：状态。
     */
    public static void onRestoreInstanceState(Bundle state) {
        SDKPlatform.lifecycle().onRestoreInstanceState(state);
    }

    /**
     * 恢复。
     */
    public static void onResume() {
        SDKPlatform.lifecycle().onResume();
    }

    /**
     * 保存实例状态。
     *
     * @param state ：状态。
     */
    public static void onSaveInstanceState(Bundle state) {
        SDKPlatform.lifecycle().onSaveInstanceState(state);
    }

    /**
     * 开始。
     */
    public static void onStart() {
        SDKPlatform.lifecycle().onStart();
    }

    /**
     * 停止。
     */
    public static void onStop() {
        SDKPlatform.lifecycle().onStop();
    }

    /**
     * 窗口焦点变化。
     *
     * @param focus ：焦点。
     */
    public static void onWindowFocusChanged(boolean focus) {
        SDKPlatform.lifecycle().onWindowFocusChanged(focus);
    }
}
