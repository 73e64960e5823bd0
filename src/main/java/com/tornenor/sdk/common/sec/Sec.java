/*
 * Gives the SDK one shared entry point for string encryption and request signing. encrypt and
 * decrypt build a fresh Des on every call and use the default key when the key is null or empty.
 * getHeader passes the work to a HeaderImpl that init must create first.
 */
package com.tornenor.sdk.common.sec;

import android.text.TextUtils;

import com.tornenor.sdk.common.sec.des.Des;
import com.tornenor.sdk.common.sec.header.HeaderAble;
import com.tornenor.sdk.common.sec.header.impl.HeaderImpl;

import java.util.Locale;
import java.util.Map;

public class Sec {
	private static final Sec SECURITY_CENTER = new Sec();
	
	private HeaderAble headerAble;
	
	public static Sec getInstance() {
		return SECURITY_CENTER;
	}
	
	public String decrypt(String src) throws Exception {
		return decrypt(null, src);
	}

	public String decrypt(String key, String src) throws Exception {
		Des des = null;
		
		if (!TextUtils.isEmpty(key)) {
			des = new Des(key);
		} else {
			des = new Des();
		}
		
		return des.decrypt(src);
	}
	
	public String encrypt(String src) throws Exception {
		return encrypt(null, src);
	}

	public String encrypt(String key, String src) throws Exception {
		Des des = null;
		
		if (!TextUtils.isEmpty(key)) {
			des = new Des(key);
		} else {
			des = new Des();
		}
		
		return des.encrypt(src);
	}
	
	/**
	 * Throws NullPointerException if init has not run yet, because headerAble starts as null.
	 */
	public Map<String,String> getHeader(String requestBody){
		return headerAble.signHeaderParams(requestBody);
	}
	
	/**
	 * Only the first call has any effect; later calls with other values are ignored, so the
	 * signing settings stay fixed once set.
	 */
	public void init(final int gameId, final String gameKey,final int channelId, final String mediaId, final String deviceId, final String versionName, final int versionCode,final Locale locale){
		if (headerAble == null) {
			headerAble = new HeaderImpl(gameId, gameKey, channelId, mediaId, deviceId,versionName,versionCode,locale);
		}
	}
}
