/*
 * Performs password-based encryption and decryption of short strings, exchanged as hex text.
 * buildKeySpec supplies a fresh 16-byte salt, and the key is derived from the password over 10
 * iterations at 128 bits. buildIv supplies a fixed IV. encrypt outputs hex of salt followed by
 * ciphertext, and decrypt reads that same layout back. Algorithm, class and method names all come
 * from decodeString at the point of use.
 */
package unnamed;

import android.util.Base64;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

	public static String encodedKey = decodeString("").intern();

	/**
	 * Returns null on every failure, including non-hex input, a wrong password or output that is
	 * not printable ASCII.
	 */
	public static String decrypt(String password, String content) {
		try {
			// Only the password characters are taken from this spec. Its random salt is discarded,
			// and the salt stored in the input is used instead.
			PBEKeySpec pbeKeySpec = buildKeySpec(password);

			// Two hex characters make one byte, so an odd trailing character is ignored. For
			// example, "ff" is parsed as 255, then cast to the byte -1.
			byte[] ctAndSalt = new byte[content.length() / 2];
			for (int i = 0; i < ctAndSalt.length; ++i) {
				String myString = content.substring(2 * i, 2 * i + 2);
				int value = Integer.valueOf(myString, 16);
				ctAndSalt[i] = (byte) value;
			}

			byte[] iv = buildIv();
			SecretKeySpec key;
			byte[] decrypted = null;
			// The first 16 bytes are the salt, so input of 32 hex characters or fewer carries no
			// ciphertext. In that case decrypted stays null and the method returns null.
			if (ctAndSalt.length > 16) {

				PBEKeySpec keySpec = new PBEKeySpec(pbeKeySpec.getPassword(),
						Arrays.copyOf(ctAndSalt, 16), 10, 128);

				SecretKeyFactory f = SecretKeyFactory.getInstance(decodeString("").intern());
				byte[] keyBytes = f.generateSecret(keySpec).getEncoded();
				key = new SecretKeySpec(keyBytes, decodeString("").intern());
				Cipher cipher = Cipher.getInstance(decodeString("").intern());
				cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
				decrypted = cipher.doFinal(ctAndSalt, 16, ctAndSalt.length - 16);
			}

			if (decrypted == null) {
				throw new Exception(); // 解密失败
			} else {
				String out = new String(decrypted);
				// The printable check is what turns a wrong-key result into a failure when doFinal
				// itself did not throw.
				if (StringUtils.isPrintableAscii(out)) {
					return out; // 解密成功
				} else {
					throw new Exception(); // 乱码，解密失败
				}
			}
		} catch (Exception e) {
			return null;  //解密失败
		}
	}

	/**
	 * Keeps the characters at indexes 0, 4, 8 and so on, while i stays below length minus 1. For a
	 * length of 9, that is indexes 0 and 4.
	 */
	public static String extractKey() {
		String result = new String();
		for (int i = 0; i < encodedKey.length() - 1; i += 4) {
			result += encodedKey.charAt(i);
		}
		return result;
	}

	public static String encrypt(String password, String key) {
		try {
			PBEKeySpec pbeKeySpec = buildKeySpec(password);
			byte[] plaintext = key.getBytes();
			byte[] iv = buildIv();
			SecretKeyFactory f = SecretKeyFactory.getInstance(decodeString("").intern());
			byte[] keyBytes = f.generateSecret(pbeKeySpec).getEncoded();
			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, decodeString("").intern());
			Cipher cipher = Cipher.getInstance(decodeString("").intern());
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
			// Writing the salt first lets decrypt recover it from the first 16 bytes.
			byte[] salt = pbeKeySpec.getSalt();
			ByteBuffer ciphertext = ByteBuffer.allocate(salt.length + cipher.getOutputSize(plaintext.length));
			ciphertext.put(salt);
			cipher.doFinal(ByteBuffer.wrap(plaintext), ciphertext);
			// The whole backing array is hex-encoded, so the output has twice as many characters
			// as salt length plus output size.
			return toHex(ciphertext.array());
		} catch (Exception e) {
			return null;
		}
	}

	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			byte b = buf[i];
			String digits = decodeString("").intern();
			// The & 0x0f mask keeps the shifted value in the 0 to 15 range for negative bytes. For
			// example, -1 (0xFF) gives index 15 for both nibbles.
			result.append(digits.charAt((b >> 4) & 0x0f));
			result.append(digits.charAt(b & 0x0f));
		}
		return result.toString();
	}

	private static final int DEFAULT_ITERATIONS = 10;
	private static final int DEFAULT_KEY_SIZE = 128;
	private static final int DEFAULT_SALT_SIZE = 16;

	// Builds the key spec with a salt filled in by a reflectively created object.
	public static PBEKeySpec buildKeySpec(String pass) throws UnsupportedEncodingException,
			ClassNotFoundException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		// Loads a class whose name is Base64-decoded from a decoded string. It is instantiated
		// through its no-argument constructor.
		Class<?> cls = Class.forName(new String(Base64.decode(decodeString("").intern(), Base64.DEFAULT)));
		Object haha = cls.newInstance();

		byte[] salt = new byte[DEFAULT_SALT_SIZE];
		Class[] arrayClass = new Class[]{salt.getClass()};
		Method method = cls.getMethod(decodeString("").intern(), arrayClass);
		method.setAccessible(true);
		// The reflected method receives the 16-byte array and fills it in place, so the salt is
		// whatever that method writes.
		method.invoke(haha, (Object) salt);

		PBEKeySpec keySpec = new PBEKeySpec(pass.toCharArray(), salt,
				DEFAULT_ITERATIONS, DEFAULT_KEY_SIZE);
		return keySpec;
	}

	public static byte[] buildIv() {
		try {
			StringBuilder sbBuilder = new StringBuilder();
			String iv = decodeString("").intern();

			// Only the characters at even indexes are kept before the Base64 decode. Every call
			// returns the same IV bytes.
			for (int i = 0; i < iv.length(); i += 2) {
				sbBuilder.append(iv.charAt(i));
			}
			return Base64.decode(sbBuilder.toString(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			// A null IV is passed on to callers. Those callers build the IvParameterSpec inside
			// their own try blocks.
			return null;
		}
	}

	// Decodes an obfuscated string constant.
	private static String decodeString(String encoded) {
		StringBuilder sb = new StringBuilder();
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					sb.append((char) (chars[i] ^ 0x16f3a));
					break;
				case 1:
					sb.append((char) (chars[i] ^ 0x33b9954));
					break;
				case 2:
					sb.append((char) (chars[i] ^ 0x989d1ec0));
					break;
				default:
					sb.append((char) ~chars[i]);
					break;
			}
		}
		return sb.toString();
	}

}
