/*
 * Volley request that sends an optional UTF-8 JSON body and expects a reply envelope with "code",
 * "msg" and "data". Headers come from the NetListener. Code 0 passes "data" to onParser and
 * delivers the result. Any other code becomes a BizError, which BaseErrorListener reports. Success
 * and error paths both end with onComplete. Headers, bodies and status are recorded as request
 * markers for Volley's debug log.
 */
package com.tornenor.sdk.common.network.request;

import com.tornenor.sdk.common.network.error.BizError;
import com.tornenor.sdk.common.network.listener.NetListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest<T> extends Request<T> {
	protected static final String PROTOCOL_CHARSET = "utf-8";

	private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);


	/** Body for request. */
	private final String requestBody;

	private final NetListener<T> netListener;

	public JsonRequest(int method, String url, NetListener<T> netListener) {
		this(method, url, null, netListener);
	}

	/**
	 * The error listener wraps the same NetListener, so failures reach its onError.
	 */
	public JsonRequest(int method, String url, String requestBody, NetListener<T> netListener) {
		super(method, url, new BaseErrorListener(netListener));
		this.requestBody = requestBody;
		this.netListener = netListener;
	}

	/**
	 * The form without a body uses GET, and the form with a body below uses POST.
	 */
	public JsonRequest(String url, NetListener<T> netListener) {
		this(Method.GET, url, netListener);
	}

	public JsonRequest(String url, String requestBody, NetListener<T> netListener) {
		this(Method.POST, url, requestBody, netListener);
	}

	/**
	 * Produces "[k=v][k2=v2]" for logging markers, or "NULL" when there are no headers.
	 */
	private String buildHeaders(Map<String, String> headers) {
		if (headers != null) {
			StringBuilder builder = new StringBuilder();
			for (String key : headers.keySet()) {
				builder.append("[").append(key).append("=").append(headers.get(key)).append("]");
			}
			return builder.toString();
		}
		return "NULL";
	}

	/**
	 * super delivers to BaseErrorListener first, so onError always runs before onComplete.
	 */
	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
		netListener.onComplete();
	}

	@Override
	protected void deliverResponse(T response) {
		netListener.onResponse(response);
		netListener.onComplete();
	}

	/**
	 * A null body means nothing is sent, as with the GET constructors.
	 */
	@Override
	public byte[] getBody() {
		try {
			return requestBody == null ? null : requestBody.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody,
					PROTOCOL_CHARSET);
			return null;
		}
	}

	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	/**
	 * A null result from onHeader becomes an empty map. The request body is also logged here
	 * because Volley reads headers when it performs the request.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = netListener.onHeader();
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		addMarker("Request Headers:\n" + buildHeaders(headers));
		addMarker("Request Data:\n" + requestBody + "\n");
		return headers;
	}

	@Deprecated
	@Override
	public byte[] getPostBody() {
		return getBody();
	}

	@Deprecated
	@Override
	public String getPostBodyContentType() {
		return getBodyContentType();
	}

	@Override
	protected final Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			addMarker("Response StatusCode:" + response.statusCode);
			addMarker("Response Headers:\n" + buildHeaders(response.headers));
			// The charset comes from the Content-Type header and falls back to UTF-8 when none is
			// given.
			String dataJson = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			addMarker("Response Data:\n" + dataJson + "\n");
			Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
			JSONObject json = new JSONObject(dataJson);
			// A missing "code" or "msg" throws JSONException, which ends as a ParseError.
			int code = json.getInt("code");
			String msg = json.getString("msg");
			String body = json.optString("data", null);
			// A missing or empty "data", or JSON null (which optString returns as "null"), reaches
			// onParser as null.
			if (body == null || body.length() == 0 || "null".equalsIgnoreCase(body)) {
				body = null;
			}
			try {
				// Any exception from onParser is rethrown as ParseError and turned into an error
				// response by the catch below.
				if (code == 0) {
					T result = netListener.onParser(body, msg);
					return Response.success(result, cacheEntry);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new ParseError(e);
			}
			// Example: {"code":1001,"msg":"x"} yields BizError("x", 1001), reported with
			// isServerError set to true.
			return Response.error(new BizError(msg, code));
		} catch (UnsupportedEncodingException e) {
			addMarker("network-parse:UnsupportedEncodingException");
			return Response.error(new ParseError(e));
		} catch (ParseError e) {
			addMarker("network-parse:UnsupportedParserException");
			return Response.error(e);
		} catch (JSONException e) {
			addMarker("network-parse:JSONException");
			return Response.error(new ParseError(e));
		}
	}
}
