/*
 * Same lifecycle forwarding as the plain game base activity, but on top of NativeActivity for
 * native-code games. Every activity, result, permission and configuration callback goes to
 * SDKPlatform.lifecycle(). Back calls the SDK's game exit directly. There is no public exit()
 * method here, so game code must call SDKPlatform.game().exit() itself. attachBaseContext,
 * onCreate and onRequestPermissionsResult call super first. The other hooks run before super.
 */
package com.tornenor.sdk.platform.ui.activity;

import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tornenor.sdk.platform.SDKPlatform;

public class BaseNativeActivity extends NativeActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Called after super so the base context is attached before the SDK sees this activity.
        SDKPlatform.lifecycle().attachBaseContext(newBase, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SDKPlatform.lifecycle().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // super is skipped, so the native activity is not finished by back; the SDK's exit handles
        // it.
        SDKPlatform.game().exit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKPlatform.lifecycle().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the SDK receives an activity that is already created.
        SDKPlatform.lifecycle().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before the native activity is torn down.
        SDKPlatform.lifecycle().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SDKPlatform.lifecycle().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        SDKPlatform.lifecycle().onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKPlatform.lifecycle().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        SDKPlatform.lifecycle().onRestart();
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKPlatform.lifecycle().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        SDKPlatform.lifecycle().onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKPlatform.lifecycle().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKPlatform.lifecycle().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        SDKPlatform.lifecycle().onStop();
        super.onStop();
    }
}
