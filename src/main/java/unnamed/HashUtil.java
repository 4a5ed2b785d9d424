/*
 * Hashes a string by digesting its bytes and formatting each digest byte with a decoded format
 * string. Blank input and any exception both return null.
 */
package unnamed;

import java.security.MessageDigest;

public final class HashUtil {

	public static String hash(String str) {

		try {
			// isBlank treats null, empty and whitespace-only input alike, so none of them reach
			// the digest.
			if (StringUtils.isBlank(str)) {
				return null;
			}

			MessageDigest messageDigest = MessageDigest
					.getInstance(decodeString("").intern());
			messageDigest.update(str.getBytes(decodeString("").intern()));
			byte[] mdByte = messageDigest.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mdByte.length; i++) {
				// The same decoded format string is applied to every byte, in digest order.
				sb.append(String.format(decodeString("").intern(), mdByte[i]));
			}

			return sb.toString();
		} catch (Exception e) {
		}
		return null;
	}

	// Decodes an obfuscated string constant.
	private static String decodeString(String encoded) {
		StringBuilder sb = new StringBuilder();
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					sb.append((char) (chars[i] ^ 0x5ca0d));
					break;
				case 1:
					sb.append((char) (chars[i] ^ 0x5a28e6c4));
					break;
				case 2:
					sb.append((char) (chars[i] ^ 0xa4bda02));
					break;
				default:
					sb.append((char) ~chars[i]);
					break;
			}
		}
		return sb.toString();
	}
}
