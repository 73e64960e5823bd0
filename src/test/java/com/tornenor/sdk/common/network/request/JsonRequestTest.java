/*
 * Feeds raw bodies straight to JsonRequest.parseNetworkResponse, with no network involved, and
 * checks what the request produces. A code of 0 gives a result built by the listener's onParser.
 * Any other code, or a body that is not JSON, gives an error. Passing that error to deliverError
 * reaches onError, which appends to the shared buffer.
 */
package com.tornenor.sdk.common.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.tornenor.sdk.SdkTestBase;
import com.tornenor.sdk.common.network.listener.NetListener;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;

/**
 * The {code, msg, data} envelope as JsonRequest reads it and BaseErrorListener reports it.
 */
public class JsonRequestTest extends SdkTestBase {
    /**
     * JUnit makes a new instance for each test, so this buffer starts empty every time. Within one
     * test it collects every delivered error in order.
     */
    private final StringBuilder error = new StringBuilder();

    private final JsonRequest<String> request = new JsonRequest<>("http://127.0.0.1/x", new NetListener<String>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onError(boolean isServerError, int responseCode, String status) {
            error.append(isServerError).append(' ').append(responseCode).append(' ').append(status);
        }

        @Override
        public String onParser(String json, String msg) {
            // Joins the data and msg with "|", so the test sees both values that parsing passed
            // in.
            return json + "|" + msg;
        }

        @Override
        public Map<String, String> onHeader() {
            return null;
        }

        @Override
        public void onResponse(String response) {
        }
    });

    private Response<String> parse(String body) {
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void codeZeroGivesTheParsedData() {
        Response<String> response = parse("{\"code\":0,\"msg\":\"ok\",\"data\":{\"a\":1}}");
        assertTrue(response.isSuccess());
        assertEquals("{\"a\":1}|ok", response.result);
        // A JSON null in data reaches onParser as the text "null".
        assertEquals("null|ok", parse("{\"code\":0,\"msg\":\"ok\",\"data\":null}").result);
    }

    @Test
    public void otherCodeGivesTheServersMessageAndCode() {
        Response<String> response = parse("{\"code\":1201,\"msg\":\"No rebate\",\"data\":null}");
        assertFalse(response.isSuccess());
        request.deliverError(response.error);
        assertEquals("true 1201 No rebate", error.toString());
        // Errors build up without a separator. A body with no data field still gives the server's
        // code and msg.
        request.deliverError(parse("{\"code\":1202,\"msg\":\"No role\"}").error);
        assertEquals("true 1201 No rebatetrue 1202 No role", error.toString());
    }

    @Test
    public void badJsonGivesTheParseErrorText() {
        request.deliverError(parse("<html>busy</html>").error);
        // Text that is not JSON counts as a non-server error, with code -1 and a fixed message.
        assertEquals("false -1 Could not read the server's answer", error.toString());
    }
}
