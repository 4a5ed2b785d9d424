package unnamed;

import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class StringUtils {

	public static String getOrDefault(Map<String, String> map, String key,
									  String defaultValue) {
		if (map == null) {
			return defaultValue;
		}

		String value = map.get(key);
		if (value == null) {
			return defaultValue;
		}

		return value;
	}

	// Calls a static (String, String) method looked up by reflection; falls back to defaultValue.
	public static String invokeStaticString(String key, String defaultValue) {
		String className = decodeString("").intern();
		try {
			return (String) Class.forName(className).getMethod(decodeString("").intern(), String.class, String.class).invoke(null, key, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 通过反射调用<code>Environment</code>的静态方法，获取对应的目录。
	 *
	 * @return 对应的目录，失败时返回null
	 */
	public static File getEnvironmentDir() {
		try {
			return (File) Environment.class
					.getMethod(new String(Base64.decode(decodeString("").intern(), Base64.DEFAULT)))
					.invoke(null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 给定<code>Throwable</code>异常，返回该异常的堆栈
	 *
	 * @param e Throwable异常
	 * @return e对应的堆栈字符串
	 */
	public static String stackTraceToString(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * <p>
	 * Checks if a String is whitespace, empty ("") or null.
	 *
	 * <pre>
	 * StringUtils.isBlank(null)      = true
	 * StringUtils.isBlank(&quot;&quot;)        = true
	 * StringUtils.isBlank(&quot; &quot;)       = true
	 * StringUtils.isBlank(&quot;bob&quot;)     = false
	 * StringUtils.isBlank(&quot;  bob  &quot;) = false
	 * </pre>
	 *
	 * @param str the String to check, may be null
	 * @return <code>true</code> if the String is null, empty or whitespace
	 */
	public static boolean isBlank(String str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	public static boolean equalsNullSafe(String s1, String s2) {
		if (s1 == null) {
			return s2 == null;
		}

		return s1.equals(s2);
	}

	/**
	 * <p>
	 * Checks if a String is not empty (""), not null and not whitespace only.
	 *
	 * <pre>
	 * StringUtils.isNotBlank(null)      = false
	 * StringUtils.isNotBlank(&quot;&quot;)        = false
	 * StringUtils.isNotBlank(&quot; &quot;)       = false
	 * StringUtils.isNotBlank(&quot;bob&quot;)     = true
	 * StringUtils.isNotBlank(&quot;  bob  &quot;) = true
	 * </pre>
	 *
	 * @param str the String to check, may be null
	 * @return <code>true</code> if the String is not empty and not null and not
	 * whitespace
	 */
	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * 为专门独立封装该方法，用作可打印码表的检查
	 *
	 * @param str 字符串的内容
	 * @return 相应的检查结果
	 */
	public static boolean isPrintableAscii(String str) {
		byte[] test = str.getBytes();

		for (byte c : test) {
			// bytes are signed: those of non-ASCII characters are negative
			if (c <= 31 || c >= 127) {
				return false;
			}
		}
		return true;
	}

	public static String nullToEmpty(String string) {
		return (string == null) ? "" : string;
	}

	public static String hash(String str) {

		try {
			if (StringUtils.isBlank(str)) {
				return null;
			}

			MessageDigest messageDigest = MessageDigest
					.getInstance(decodeString("").intern());
			messageDigest.update(str.getBytes(decodeString("").intern()));
			byte[] mdByte = messageDigest.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mdByte.length; i++) {
				sb.append(String.format(decodeString("").intern(), mdByte[i]));
			}

			return sb.toString();
		} catch (Exception e) {
		}
		return null;
	}

	public static String gzipBase64(String str) {
		try {
			byte[] b1 = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
					.putInt(str.length()).array();
			ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
			GZIPOutputStream gout = new GZIPOutputStream(out);
			gout.write(str.getBytes(decodeString("").intern()));
			gout.close();
			out.close();

			byte[] b2 = new byte[out.toByteArray().length + 4];
			System.arraycopy(b1, 0, b2, 0, 4);
			System.arraycopy(out.toByteArray(), 0, b2, 4, out.toByteArray().length);
			return Base64.encodeToString(b2, Base64.URL_SAFE);
		} catch (Exception e) {
			return "";
		}
	}

	public static String gunzipBase64(String baseStr) {
		if (StringUtils.isBlank(baseStr)) {
			return "";
		}

		String str = "";
		byte[] buffer = new byte[1024];
		try {

			ByteArrayInputStream ins = new ByteArrayInputStream(
					baseStr.getBytes(decodeString("").intern()));
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			GZIPOutputStream gout = new GZIPOutputStream(os);

			int len = -1;

			while ((len = ins.read(buffer, 0, buffer.length)) != -1) {
				gout.write(buffer, 0, len);
			}
			gout.flush();
			gout.close();
			buffer = os.toByteArray();

			os.flush();
			os.close();

			ins.close();

			str = new String(Base64.encode(buffer, Base64.NO_WRAP));
		} catch (Exception e) {
		}
		return str;
	}

	// Decodes an obfuscated string constant.
	private static String decodeString(String encoded) {
		StringBuilder sb = new StringBuilder();
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					sb.append((char) (chars[i] ^ 0x3d573));
					break;
				case 1:
					sb.append((char) (chars[i] ^ 0x58543540));
					break;
				case 2:
					sb.append((char) (chars[i] ^ 0x1d5716d5));
					break;
				default:
					sb.append((char) ~chars[i]);
					break;
			}
		}
		return sb.toString();
	}
}
