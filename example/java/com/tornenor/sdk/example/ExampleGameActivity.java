/*
 * Starts the SDK when the activity is created and keeps every JSON result the SDK sends back. Each
 * time an INIT result arrives, it asks the SDK to log in. Tests read the kept results through the
 * results list or through result(opcode).
 */
package com.tornenor.sdk.example;

import android.os.Bundle;

import com.tornenor.sdk.platform.SDKPlatform;
import com.tornenor.sdk.platform.api.ResultCallback;
import com.tornenor.sdk.platform.api.code.Opcode;
import com.tornenor.sdk.platform.ui.activity.BaseGameActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The example game's activity: starts the SDK, logs in once it is ready, and prints every result
 * the game receives.
 */
public class ExampleGameActivity extends BaseGameActivity {
    /**
     * Results are kept in arrival order. A copy-on-write list lets a reader iterate a snapshot
     * while the callback keeps adding.
     */
    public final List<JSONObject> results = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKPlatform.game().initSDK(new ResultCallback() {
            @Override
            public void onResult(String result) {
                System.out.println("game received: " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    results.add(json);
                    // Every INIT result starts a login, so a second INIT would log in again.
                    if (Opcode.INIT.name().equals(json.optString("opcode"))) {
                        SDKPlatform.game().login();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @return the last result with that opcode, or null
     */
    public JSONObject result(Opcode opcode) {
        // The loop runs over the whole list instead of stopping at the first match, so later
        // matches overwrite earlier ones.
        JSONObject last = null;
        for (JSONObject json : results) {
            if (opcode.name().equals(json.optString("opcode"))) {
                last = json;
            }
        }
        return last;
    }
}
