package com.tornenor.sdk.platform.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Platform SDK Activity的生命周期接口
 */
public interface LifecycleInterface {
	/**
	 * Activity的attach生命周期回调时触发
	 * */
	void attachBaseContext(Context base, Activity context);
    /**
     * Activity的onCreate生命周期回调时触发
     * */
    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * Activity的onStart生命周期回调时触发
     * */
    void onStart();

    /**
     * Activity的onResume生命周期回调时触发
     * */
    void onResume();

    /**
     * Activity的onPause生命周期回调时触发
     * */
    void onPause();

    /**
     * Activity的onStop生命周期回调时触发
     * */
    void onStop();

    /**
     * Activity的onDestroy生命周期回调时触发
     * */
    void onDestroy();

    /**
     * Activity的onNewIntent生命周期回调时触发
     * */
    void onNewIntent(Intent intent);

    /**
     * Activity的onRestart生命周期回调时触发
     * */
    void onRestart();

    /**
     * Activity的onActivityResult回调时触发
     * */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Activity的onWindowFocusChanged回调时触发
     * */
    void onWindowFocusChanged(boolean hasFocus);

    /**
     * Activity的onRestoreInstanceState回调时触发
     * */
    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * Activity的onSaveInstanceState回调时触发
     * */
    void onSaveInstanceState(Bundle outState);

    /**
     * Activity的onConfigurationChanged回调时触发
     * */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * Activity的 onRequestPermissionsResult 回调时触发
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Activity的 onAttachedToWindow 回调时触发
     *
     */
    void onAttachedToWindow();

    /**
     * Activity的 onDetachedFromWindow 回调时触发
     */
    void onDetachedFromWindow();


}
