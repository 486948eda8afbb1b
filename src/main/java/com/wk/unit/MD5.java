/*
 * Hashes a string's UTF-8 bytes with MD5 and spells the digest as hex text.
 */
package com.wk.unit;

import java.security.MessageDigest;

/**
 * MD5 摘要（32 位小写十六进制），my 为与服务端约定的盐
 */
public class MD5 {
	public static String my = "U2FsdGVkX1/YsqstkzYcGPlHyxtb8CcUm3nBjDKmwMA=";

	public static String md5(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff turns a signed byte into the range 0 to 255; for example, -1 becomes 255,
			// which prints as ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
