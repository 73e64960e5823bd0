/*
 * Records each pay result, third-party event and share it is handed as one line of text, both in
 * the shared RECEIVED list and on standard output.
 */
package com.tornenor.sdk.example;

import com.tornenor.sdk.platform.api.code.Opcode;
import com.tornenor.sdk.platform.base.AbstractPlugin;
import com.tornenor.sdk.platform.base.TripartiteEvent;
import com.tornenor.sdk.platform.model.bean.Product;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game's plug-in (pluginClass in SDKPlatform.properties): prints the pay results,
 * third-party events and shares it is handed.
 */
public class ExamplePlugin extends AbstractPlugin implements TripartiteEvent {
    /**
     * The list is static, so a test can read what the plug-in got without holding a reference to
     * it. SdkTestBase clears it before each test.
     */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    private void print(String line) {
        RECEIVED.add(line);
        System.out.println("plug-in received: " + line);
    }

    @Override
    public void onPayResult(Opcode opCode, Product product, String msg) {
        // Only the opcode and the product's game id are recorded; msg is dropped.
        print("onPayResult " + opCode + " " + product.getGameProductId());
    }

    @Override
    public void tripartiteEvent(String appId, String data) {
        print("tripartiteEvent " + appId + " " + data);
    }

    @Override
    public void tripartiteShare(String appId, String data) {
        print("tripartiteShare " + appId + " " + data);
    }
}
