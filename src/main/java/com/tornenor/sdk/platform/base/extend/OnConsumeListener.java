/*
 * Declares a one-method callback, consume, taking no arguments and returning nothing.
 */
package com.tornenor.sdk.platform.base.extend;

public interface OnConsumeListener
{
    void consume();
}
