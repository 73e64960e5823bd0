/*
 * A single-callback interface whose method matches TemplateInterface.tripartiteEvent's signature.
 */
package com.tornenor.sdk.platform.base;

public interface TripartiteEvent {
    void tripartiteEvent(String appId, String data);
}
