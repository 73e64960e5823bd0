/*
 * Builds short signatures from MD5 digests written as lowercase hex. createGatewaySign and
 * createGatewaySign2 join their inputs as text, digest the UTF-8 bytes, hex-encode the 16-byte
 * digest into 32 characters and keep a 10-character slice. stringToMD5 returns the full
 * 32-character hex string.
 */
package com.tornenor.sdk.common.sec.kit;

import com.tornenor.sdk.common.kit.PlatformLog;

import java.security.MessageDigest;

public class SignKit {
	/**
	 * Used to build output as Hex
	 */
	private static final char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * add_time = 当前时间戳;
	 * add_string作为附加字符串, 跟随在最后.
	 * md5(appId + appKey + add_string + add_time)
	 * 截取第11到20位 = sign
	 * */
	public static String createGatewaySign(final int appId, final String appKey, final String addString, final long addTime) throws Exception {
		// The order of the parts matters: appId 7, key "k", an empty addString and time 1000 give
		// "7k1000". A null appKey or addString becomes the text "null".
		String sourceString = String.valueOf(appId) + appKey + addString + String.valueOf(addTime);
		String result = encodeHexString(MessageDigest.getInstance("MD5").digest(sourceString.getBytes("UTF-8")), DIGITS_LOWER);
		String sign=result.substring(10, 20);
		PlatformLog.d("sign="+sign);
		return sign;
	}
	
	/**
	 * 正向截取
	 * 截取前10位
	 * **/
	public static String createGatewaySign2(final String id, final String appKey, final String addTime) throws Exception {
		String sourceString = id+ appKey + addTime;
		String s = encodeHexString(MessageDigest.getInstance("MD5").digest(sourceString.getBytes("UTF-8")), DIGITS_LOWER);
		String sign=s.substring(0, 10);
		PlatformLog.d("sign2="+sign);
		return sign;
	}
	
	private static String encodeHexString(final byte[] data, final char[] toDigits) {
		final int l = data.length;
		final char[] out = new char[l << 1];
		for (int i = 0, j = 0; i < l; i++) {
			// Masking before the shift keeps the index in 0 to 15 for negative bytes, so 0xAB
			// (-85) gives 'a' and then 'b'.
			out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
			out[j++] = toDigits[0x0F & data[i]];
		}

		return new String(out);
	}
	
	public static String stringToMD5(String s) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest = md.digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			int i = b & 0xFF;
			// Integer.toHexString drops leading zeros, so values below 0x10 get a "0" in front to
			// keep two digits per byte.
			if (i < 0x10) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(i));
		}
		return sb.toString();
	}
}
