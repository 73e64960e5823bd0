/*
 * Forwards the app's lifecycle to SDKPlatform.app(): the base context once it is attached, then
 * creation, then termination.
 */
package com.tornenor.sdk.example;

import android.app.Application;
import android.content.Context;

import com.tornenor.sdk.platform.SDKPlatform;

/**
 * The example game's Application: hands its start and end to the SDK.
 */
public class ExampleApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The SDK gets the base context only after super has attached it.
        SDKPlatform.app().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SDKPlatform.app().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        // The SDK is shut down before the Application's own teardown, the reverse of the order
        // used on attach and create.
        SDKPlatform.app().onTerminate();
        super.onTerminate();
    }
}
