package com.tornenor.sdk.platform.api.unity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tornenor.sdk.platform.SDKPlatform;
import com.tornenor.sdk.platform.api.ResultCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity 活动。
 */
public class UnityActivity extends UnityPlayerActivity {

    /**
     * This is the Unity GameObject name that UnitySendMessage targets. The scene needs an object
     * with exactly this name, or results are not delivered.
     */
    public static final String SDK_PLATFORM = "SDKPlatform";

    /**
     * This is the method invoked on that GameObject. It must exist there with a single string
     * parameter.
     */
    public static final String CB_RESULT = "onResult";

    /* (non-Javadoc)
     * @see android.app.Activity#attachBaseContext(android.content.Context)
     */
    @Override
    protected void attachBaseContext(Context ctx) {
        // super runs first so the base context is attached before the SDK receives it.
        super.attachBaseContext(ctx);
        // Instance life cycle.
        SDKPlatform.lifecycle().attachBaseContext(ctx, this);
    }

    /**
     * 退出。
     */
    public void exit() {
        SDKPlatform.game().exit();
    }

    /* (non-Javadoc)
     * @see com.unity3d.player.UnityPlayerActivity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Instance life cycle.
        SDKPlatform.lifecycle().onActivityResult(request, result, data);
        // The SDK sees the result before the Unity player does.
        super.onActivityResult(request, result, data);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // super is deliberately not called, so Back never finishes the activity by itself. What
        // happens is left to SDK exit().
        exit();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        // Instance life cycle.
        SDKPlatform.lifecycle().onConfigurationChanged(config);
        super.onConfigurationChanged(config);
    }

    /* (non-Javadoc)
     * @see com.unity3d.player.UnityPlayerActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // The callback must be stored before Unity calls UnityGameBridge.initSDK. initSDK reads
        // the field at call time, and before this point it is null.
        UnityGameBridge.setCallback(new ResultCallback() {

            /* (non-Javadoc)
             * @see com.tornenor.sdk.platform.api.ResultCallback#onResult(java.lang.String)
             */
            @Override
            public void onResult(String json) {
                // The anonymous callback captures this activity. The static field keeps it
                // reachable until setCallback is called again.
                sendCallback(json);
            }
        });
        // Instance life cycle.
        SDKPlatform.lifecycle().onCreate(this, state);
    }

    /* (non-Javadoc)
     * @see com.unity3d.player.UnityPlayerActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Instance life cycle.
        SDKPlatform.lifecycle().onDestroy();
        // The SDK is torn down before the Unity player is destroyed.
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see com.unity3d.player.UnityPlayerActivity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Instance life cycle.
        SDKPlatform.lifecycle().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    /* (non-Javadoc)
     * @see com.unity3d.player.UnityPlayerActivity#onPause()
     */
    @Override
    protected void onPause() {
        // Instance life cycle.
        SDKPlatform.lifecycle().onPause();
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onRequestPermissionsResult(int, java.lang.String[], int[])
     */
    @Override
    public void onRequestPermissionsResult(int request, String[] permits, int[] grantIds) {
        // Unlike most callbacks here, super handles the permission result before the SDK.
        super.onRequestPermissionsResult(request, permits, grantIds);
        // Instance life cycle.
        SDKPlatform.lifecycle().onRequestPermissionsResult(request, permits, grantIds);
    }

    /* (non-Javadoc)
     * @see com.unity3d.player.UnityPlayerActivity#onRestart()
     */
    @Override
    protected void onRestart() {
        // Instance life cycle.
        SDKPlatform.lifecycle().onRestart();
        super.onRestart();
    }

    /* (non-Javadoc)
     * @see com.unity3d.player.UnityPlayerActivity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // Instance life cycle.
        SDKPlatform.lifecycle().onRestoreInstanceState(state);
        super.onRestoreInstanceState(state);
    }

    /* (non-Javadoc)
     * @see com.unity3d.player.UnityPlayerActivity#onResume()
     */
    @Override
    protected void onResume() {
        // Instance life cycle.
        SDKPlatform.lifecycle().onResume();
        super.onResume();
    }

    /* (non-Javadoc)
     * @see com.unity3d.player.UnityPlayerActivity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        // Instance life cycle.
        SDKPlatform.lifecycle().onSaveInstanceState(state);
        super.onSaveInstanceState(state);
    }

    /* (non-Javadoc)
     * @see com.unity3d.player.UnityPlayerActivity#onStart()
     */
    @Override
    protected void onStart() {
        // Instance life cycle.
        SDKPlatform.lifecycle().onStart();
        super.onStart();
    }

    /* (non-Javadoc)
     * @see com.unity3d.player.UnityPlayerActivity#onStop()
     */
    @Override
    protected void onStop() {
        // Instance life cycle.
        SDKPlatform.lifecycle().onStop();
        super.onStop();
    }

    /**
     * 发送回调。
     *
     * @param json ：JSON 字符串。
     */
    public void sendCallback(String json) {
        sendCallback(CB_RESULT, json);
    }

    /**
     * 发送回调。
     *
     * @param method ：回调方法。
     * @param json   ：JSON 字符串。
     */
    public void sendCallback(String method, String json) {
        // null is sent as an empty string, so the Unity receiver always gets a string argument.
        UnityPlayer.UnitySendMessage(SDK_PLATFORM, method, json != null ? json : "");
    }
}
