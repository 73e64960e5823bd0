/*
 * Carries a business failure reported by the server through Volley's error path.
 */
package com.tornenor.sdk.common.network.error;

import com.android.volley.VolleyError;

/**
 * The server answered with a code other than 0: its msg and code.
 */
public class BizError extends VolleyError {
    private final String msg;
    private final int code;

    public BizError(String msg, int code) {
        // The msg also becomes the exception message, so getMessage and getMsg agree.
        super(msg);
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
