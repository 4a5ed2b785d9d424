package com.ta.utdid2.device;

import com.ta.utdid2.crypto.AesCipher;
import com.ta.utdid2.common.crypto.Base64Codec;
import com.ta.utdid2.crypto.StringUtils;

public class TokenParser {

	/***
	 * Decode a passed string.
	 * @param encodedStr a string which is to be decoded.
	 * @return decoded string
	 */
	public String decodeString(String encodedStr) {
		return AesCipher.decrypt(encodedStr);
	}
	
	/***
	 * Decode a base 64 encoded string.
	 * @param encodedStr a string which is decoded first and then through the base64 algorithm.
	 * @return decoded string
	 */
	public String decodeBase64String(String encodedStr) {
		String token = AesCipher.decrypt(encodedStr);
		if (StringUtils.isEmpty(token))
			return null;
		try {
			byte[] utdidBytes = Base64Codec.decode(token, 0);
			return new String(utdidBytes);
		} catch (IllegalArgumentException e) {}
		return null;
	}

	private static String unscramble(String str) {
		StringBuilder builder = new StringBuilder();
		char[] chars = str.toCharArray();
		int i = 0;
		while (i < chars.length) {
			switch (i % 4) {
				case 0:
					builder.append((char) (chars[i] ^ 0x3e4d5));
					break;
				case 1:
					builder.append((char) (chars[i] ^ 0x58560360));
					break;
				case 2:
					builder.append((char) (chars[i] ^ 0x42fd060a));
					break;
				default:
					builder.append((char) (chars[i] ^ -1));
					break;
			}
			i++;
		}
		return builder.toString();
	}

}
