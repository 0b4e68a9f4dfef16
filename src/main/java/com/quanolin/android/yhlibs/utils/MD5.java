package com.quanolin.android.yhlibs.utils;

import java.security.MessageDigest;

/**
 * 密码加密
 */
public class MD5 {

	/**
	 * @return 明文的 MD5 值（32位小写十六进制）
	 */
	public static String createPassword(String plain) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
