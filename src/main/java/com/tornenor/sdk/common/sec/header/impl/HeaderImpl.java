/*
 * Holds fixed app and device settings and turns each request body into a header map for signed
 * calls. Each call signs the body through SignKit using the stored game id, the game key and a
 * fresh timestamp. It returns that signature together with the settings and the same timestamp, so
 * a receiver can rebuild the signature from the headers and the body.
 */
package com.tornenor.sdk.common.sec.header.impl;

import android.text.TextUtils;

import com.tornenor.sdk.common.sec.header.HeaderAble;
import com.tornenor.sdk.common.sec.kit.SignKit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HeaderImpl implements HeaderAble {
	
	private final int gameId;
	private final String gameKey;
	private final int channelId;
	private final String mediaId;
	private final String deviceId;
	private final String versionName;
	private final int versionCode;
	private final Locale locale;
	
	public HeaderImpl(final int gameId,final String gameKey,final int channelId, final String mediaId, final String deviceId, final String versionName, final int versionCode,final Locale locale){
		this.gameId = gameId;
		this.gameKey = gameKey;
		this.channelId = channelId;
		this.mediaId = mediaId;
		this.deviceId = deviceId;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.locale = locale;
	}

	@Override
	public Map<String, String> signHeaderParams(String requestBody) {
		synchronized (this) {
			Map<String, String> headers = new HashMap<String, String>();
			// A null or empty body is signed as "", so the signature never includes the text
			// "null".
			if (TextUtils.isEmpty(requestBody)) {
				requestBody = "";
			}
			final String appId = String.valueOf(gameId);
			// The time is read once and used both in the signature and in the timestamp header.
			// Two separate reads could differ by a millisecond and the signature would no longer
			// match.
			long timestamp = System.currentTimeMillis();
			String sign;
			try {
				sign = SignKit.createGatewaySign(gameId, gameKey, requestBody, timestamp);
			} catch (Exception e) {
				// If signing fails, the caller gets an empty map, not null and not a partial set.
				return headers;
			}
			// locale.toString() gives forms such as "en_US", and a null locale throws here. Null
			// id or version strings are stored in the HashMap as null values.
			headers.put("locale", locale.toString());
			headers.put("sign", sign);
			headers.put("gameId", appId);
			headers.put("channelId",String.valueOf(channelId));
			headers.put("mediaId",mediaId);
			headers.put("deviceId", deviceId);
			headers.put("vn",versionName);
			headers.put("vc",String.valueOf(versionCode));
			headers.put("timestamp", String.valueOf(timestamp));
			return headers;
		}
	}

}
