/*
 * Decodes a string one character at a time. The index modulo 4 picks XOR with one of three
 * constants, truncated to 16 bits by the char cast, or a bitwise complement, so output length
 * always equals input length.
 */
package com.alipay.apmobilesecuritysdk.log;

public final class StringDecryptor {

	private static String decrypt(String encryptedData) {
		StringBuilder decryptedData = new StringBuilder();
		char[] chars = encryptedData.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
			case 0:
				decryptedData.append((char) (chars[i] ^ 0x319b4));
				break;
			case 1:
				decryptedData.append((char) (chars[i] ^ 0x580ea51c));
				break;
			case 2:
				decryptedData.append((char) (chars[i] ^ 0xe8d71020));
				break;
			default:
				decryptedData.append((char) (~chars[i]));
				break;
			}
		}
		return decryptedData.toString();
	}
}
