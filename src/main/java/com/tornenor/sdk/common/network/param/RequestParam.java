/*
 * Collects string parameters in a TreeMap, so output is always sorted by key. It renders them
 * either as a query string, optionally URL-encoded, or as a flat JSON object whose values are all
 * strings. Setters return this so calls can be chained.
 */
package com.tornenor.sdk.common.network.param;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParam {
	private final Map<String, String> param = new TreeMap<String,String>();

	/**
	 * Only values are encoded, never keys. For example, {b=2, a="x y"} gives "a=x+y&b=2" encoded
	 * and "a=x y&b=2" raw. A null or empty map gives "".
	 */
	private static String buildPath(final Map<String, String> params, boolean isEncode) {
		StringBuilder builder = new StringBuilder();
		if(params == null || params.size() == 0) {
			return "";
		}
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// The separator goes before every pair except the first.
			if (builder.length() != 0) builder.append("&");
            builder.append(key);
            builder.append("=");
            // A null value is written as empty text, so the pair reads "key=" rather than
            // "key=null".
            if(value == null || value == "") {
            	fixString(builder, "", isEncode);
            } else {
            	fixString(builder, value, isEncode);
            }
		}
		return builder.toString();
	}

	private static void fixString(final StringBuilder builder, final Object objValue, boolean isEncode) {
		builder.append(isEncode ? urlEncode(String.valueOf(objValue)) : String.valueOf(objValue));
	}
	/**
	 * If UTF-8 encoding is unavailable, the raw value is returned unencoded.
	 */
	private static String urlEncode(final String value) {
		if (TextUtils.isEmpty(value)){
			return "";
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	public RequestParam clear() {
		param.clear();
		return this;
	}
	
	/**
	 * Every value is stored as a String, so put("n", 5) appears as "5" in the JSON, not as a
	 * number.
	 */
	public String json() {
		JSONObject object = new JSONObject();
		Iterator<String> iterator = param.keySet().iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			String value = param.get(key);
			try {
				object.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return object.toString();
	}
	public RequestParam put(final String key, int value) {
		return put(key, String.valueOf(value));
	}
	
	/**
	 * A later value for the same key replaces the earlier one.
	 */
	public RequestParam put(final String key, final String value) {
		param.remove(key);
		param.put(key ,value);
		return this;
	}
	
	/**
	 * Returns the unencoded query string.
	 */
	@Override
	public String toString() {
		return url(false);
	}

	public String url(boolean isEncode) {
		return buildPath(param,isEncode);				
	}

}
