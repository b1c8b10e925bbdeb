/*
 * String helpers: Base64 decoding to text, MD5 hashing to lowercase hex, and extraction of a
 * two-number id pair from the tail of a string. Malformed Base64 gives null and an unparseable
 * pair gives {0, 0} instead of an exception.
 */
package com.alex.app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CodecUtil {
	/**
	 * base64解码
	 *
	 * @param str 需要解码的字符串
	 */
	public static String base64Decode(String str) {
		String decodeStr = null;
		try {
			// Bytes are converted with the platform default charset in both directions.
			byte[] decodeBytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
			decodeStr = new String(decodeBytes);
		} catch (IllegalArgumentException e) {
		}
		return decodeStr;
	}

	/**
	 * md5加密
	 *
	 * @param code 需要加密的字符串
	 * @return 返回加密字符串
	 */
	public static String md5(String code) {
		MessageDigest messagedigest = null;
		try {
			messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.reset();
			messagedigest.update(code.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
		}
		if (messagedigest == null) {
			return null;
		}

		byte[] resultByteArray = messagedigest.digest();
		StringBuilder sb = new StringBuilder();

		for (byte by : resultByteArray) {
			// Pads single-digit hex so each byte gives two characters, e.g. 0x0A gives "0a"; the
			// result is 32 lowercase hex characters.
			if (Integer.toHexString(0xFF & by).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & by));
			} else {
				sb.append(Integer.toHexString(0xFF & by));
			}
		}
		return sb.toString();
	}

	public static int[] parseIdPair(String data) {
		int[] result = { 0, 0 };
		if (!TextUtils.isEmpty(data)) {
			if (data.contains("e0575")) {
				// Takes the text after the last '=' and splits it on '_'; e.g. "e0575?a=3_15"
				// yields {3, 15}, "e0575?a=3_x" stays {0, 0}, and zero or negative parts become 0.
				// Without '=' the whole string is split.
				int start = data.lastIndexOf("=") + 1;
				if (start < data.length()) {
					String temp = data.substring(start, data.length());
					if (!TextUtils.isEmpty(temp)) {
						String[] resultArray = temp.split("_");
						if (resultArray.length == 2) {
							try {
								int typeId = Integer.valueOf(resultArray[0]);
								int id = Integer.valueOf(resultArray[1]);
								result[0] = typeId > 0 ? typeId : 0;
								result[1] = id > 0 ? id : 0;
							} catch (NumberFormatException e) {
							}
						}
					}
				}
			}
		}
		return result;
	}
}
