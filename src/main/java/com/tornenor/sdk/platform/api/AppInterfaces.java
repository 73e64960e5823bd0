package com.tornenor.sdk.platform.api;

import android.app.Application;
import android.content.Context;

/**
 * Platform SDK APP的生命周期接口
 */
public interface AppInterfaces {
	/**
	 * Application的onAttachBaseContext回调时触发
	 * */
	void attachBaseContext(Context base);
    /**
     * Application的onCreate回调时触发
     * */
    void onAppCreate(Application application);

    /**
     * Application的onTerminate回调时触发
     * */
    void onTerminate();
}
