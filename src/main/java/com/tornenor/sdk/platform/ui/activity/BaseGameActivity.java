/*
 * Base activity for games that hands each lifecycle, result, permission and configuration callback
 * to SDKPlatform.lifecycle(), so the SDK sees the same events as the activity. Pressing back runs
 * the SDK's game exit instead of finishing the activity. Where the SDK needs the activity already
 * set up (attachBaseContext, onCreate, onRequestPermissionsResult), super runs first. Elsewhere
 * the SDK hook runs before super, so it sees the event before the framework's own handling.
 */
package com.tornenor.sdk.platform.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tornenor.sdk.platform.SDKPlatform;

public class BaseGameActivity extends Activity {

    /**
     * Public so game code can start the same exit flow that the back button uses.
     */
    public void exit() {
        SDKPlatform.game().exit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Called after super, so the SDK receives an activity whose base context is already
        // attached.
        SDKPlatform.lifecycle().attachBaseContext(newBase, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The SDK sees results before the framework, including results for requests the SDK itself
        // started.
        SDKPlatform.lifecycle().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * super is not called, so back never finishes the activity by itself;
     * SDKPlatform.game().exit() decides what happens.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKPlatform.lifecycle().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the activity is fully created when the SDK receives it.
        SDKPlatform.lifecycle().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super tears the activity down.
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
        // The SDK is called after super.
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
