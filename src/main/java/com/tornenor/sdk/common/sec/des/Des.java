/*
 * Encrypts strings with DES and carries the bytes as lowercase hex text. The constructor turns the
 * key string into an 8-byte DES key and sets up one encrypt and one decrypt Cipher, and every
 * later call reuses them. encrypt(String) sends the bytes through the cipher and then to hex, and
 * decrypt(String) reverses that path, so both sides need the same key. The transformation names
 * only the algorithm, so mode and padding come from the provider's defaults.
 */
package com.tornenor.sdk.common.sec.des;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Des {
	private static String defaultKey = "DES_KEY_PLACEHOLDER";

	private Cipher encryptCipher = null;

	private Cipher decryptCipher = null;

	public static String byteArr2HexStr(byte[] arrB) throws Exception {
		int iLen = arrB.length;
		StringBuffer sb = new StringBuffer(iLen * 2);
		for (int i = 0; i < iLen; i++) {
			int intTmp = arrB[i];
			// Adds 256 to a negative byte to bring it into 0 to 255: byte -1 becomes 255 and
			// prints "ff", while 10 gets a leading zero and prints "0a".
			while (intTmp < 0) {
				intTmp = intTmp + 256;
			}
			if (intTmp < 16) {
				sb.append("0");
			}
			sb.append(Integer.toString(intTmp, 16));
		}
		return sb.toString();
	}

	// DES uses an 8-byte key: longer input is truncated, shorter is zero-padded
	private Key getKey(byte[] arrBTmp) throws Exception {
		byte[] arrB = new byte[8];

		for (int i = 0; (i < arrBTmp.length) && (i < arrB.length); ++i) {
			arrB[i] = arrBTmp[i];
		}

		Key key = new SecretKeySpec(arrB, "DES");

		return key;
	}

	public static byte[] hexStr2ByteArr(String strIn) throws Exception {
		byte[] arrB = strIn.getBytes();
		int iLen = arrB.length;

		byte[] arrOut = new byte[iLen / 2];
		// Reads two characters per step, so "0aff" gives {10, -1}. An odd-length string throws on
		// its last pair, and a non-hex character throws NumberFormatException.
		for (int i = 0; i < iLen; i = i + 2) {
			String strTmp = new String(arrB, i, 2);
			arrOut[(i / 2)] = (byte) Integer.parseInt(strTmp, 16);
		}
		return arrOut;
	}

	public static void main(String[] args) throws Exception {
		Des des = new Des("12345678");
		String encryptStr = des.encrypt("123321");
		System.out.println(encryptStr);

		String decryptStr = des.decrypt(encryptStr);
		System.out.println(decryptStr);
	}

	public Des() throws Exception {
		this(defaultKey);
	}

	public Des(String strKey) throws Exception {
		Key key = getKey(strKey.getBytes());

		// Both ciphers are set up once with the same key and then reused. doFinal resets a cipher,
		// so one instance can serve repeated calls.
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);

		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}

	public String decrypt(String strIn) throws Exception {
		// Decodes with the default charset, which matches the getBytes() in encrypt(String).
		// doFinal throws if the bytes are not valid ciphertext for this key.
		return new String(decrypt(hexStr2ByteArr(strIn)));
	}

	public byte[] decrypt(byte[] arrB) throws Exception {
		return decryptCipher.doFinal(arrB);
	}

	public String encrypt(String strIn) throws Exception {
		return byteArr2HexStr(encrypt(strIn.getBytes()));
	}

	public byte[] encrypt(byte[] arrB) throws Exception {
		return encryptCipher.doFinal(arrB);
	}
}
