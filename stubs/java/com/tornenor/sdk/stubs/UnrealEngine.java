package com.tornenor.sdk.stubs;

import com.tornenor.sdk.platform.api.ue.UeGameBridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Unreal engine's native side of {@link UeGameBridge#onResult}: Robolectric (the
 * Android host here, shadows= in robolectric.properties) routes the native method to this
 * implementation, which records and prints the JSON the engine would receive.
 */
@Implements(UeGameBridge.class)
public class UnrealEngine {
    public static final List<String> RESULTS = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void onResult(String json) {
        RESULTS.add(json);
        System.out.println("Unreal onResult: " + json);
    }
}
