package com.tornenor.sdk.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the Unreal engine's native library that NativeActivity loads (shadows= in
 * robolectric.properties): there is no engine code to load here, so creating the activity goes
 * straight on to Activity's own onCreate.
 */
@Implements(NativeActivity.class)
public class UnrealNativeActivity extends ShadowActivity {
    @RealObject
    private NativeActivity activity;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        // Android's NativeActivity.onCreate loads the library named by the android.app.lib_name
        // meta-data and fails without it; this goes straight to Activity.onCreate, so no library
        // is looked up.
        reflector(ActivityReflector.class, activity).onCreate(savedInstanceState);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
