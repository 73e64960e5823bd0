/*
 * Called when the user puts off an optional update instead of installing it.
 */
package com.tornenor.sdk.update;

public interface UpdateListener {
    void onNextTimes();
}
