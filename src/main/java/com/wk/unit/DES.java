/*
 * Encrypts a string's UTF-8 bytes with DES and returns the result as Base64 text.
 */
package com.wk.unit;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（ECB/PKCS5Padding），结果 Base64 不换行
 */
public class DES {
	public static String encrypt(String data, String key) throws Exception {
		// DESKeySpec uses the first 8 bytes of the UTF-8 key and throws if the key has fewer than
		// 8 bytes.
		DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
