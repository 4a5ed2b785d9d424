package com.ta.utdid2.device;

import com.ta.utdid2.crypto.AesCipher;
import com.ta.utdid2.common.crypto.Base64Codec;

public class TokenEncoder {

	/**
	 * Encode an array of bytes.
	 * @param tokenBytes tokenBytes is the bytes value passed for encoding.
	 * @return an encoded byte strings.
	 */
	public String encodeBytes(byte[] tokenBytes) {
		String ucToken = Base64Codec.encodeToString(tokenBytes, 2);
		return AesCipher.encrypt(ucToken);
	}
	
	/**
	 * Encode a string.
	 * @param token the string passed to get encoded.
	 * @return an encoded string. */
	public String encodeString(String token) {
		return AesCipher.encrypt(token);
	}

	/**
	 *Decode a passed string.
	 * @param token a string which is to be decoded.
	 * @return a decoded string  */
	public String decodeString(String token) {
		return AesCipher.decrypt(token);
	}

	private static String unscramble(String str) {
		StringBuilder builder = new StringBuilder();
		char[] chars = str.toCharArray();
		int i = 0;
		while (i < chars.length) {
			switch (i % 4) {
				case 0:
					builder.append((char) (chars[i] ^ 0x28695));
					break;
				case 1:
					builder.append((char) (chars[i] ^ 0x56af5088));
					break;
				case 2:
					builder.append((char) (chars[i] ^ 0x7a3a0b9a));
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
