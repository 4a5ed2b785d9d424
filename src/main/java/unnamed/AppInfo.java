/*
 * Holds one shared instance and a static lookup of the app's version name from the package
 * manager. If the lookup fails, it falls back to a string built by decodeString.
 */
package unnamed;

import android.content.Context;

public final class AppInfo {

	public static AppInfo INSTANCE = new AppInfo();

	public static AppInfo getInstance() {
		return INSTANCE;
	}

	/**
	 * <p>
	 * Description: 获取应用的版本号
	 *
	 * @param context 应用上下文
	 * @return 获取应用的版本号，如果获取失败，返回默认版本号
	 */
	public static String getVersionName(Context context) {

		try {
			// The package name comes from the same context, so the lookup targets the running app
			// itself.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 16).versionName;
		} catch (Exception e) {
			// Any exception from the lookup lands here and yields the decoded fallback. The caller
			// gets a string, not an exception.
			return decodeString("").intern();
		}

	}

	// Decodes an obfuscated string constant.
	private static String decodeString(String encoded) {
		StringBuilder sb = new StringBuilder();
		char[] chars = encoded.toCharArray();
		// Each character is transformed by its index modulo 4. Indexes 0 to 2 are XORed with their
		// own key, and the cast to char keeps only the low 16 bits. Index 3 is bitwise inverted.
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					sb.append((char) (chars[i] ^ 0x308ca));
					break;
				case 1:
					sb.append((char) (chars[i] ^ 0x56daffcb));
					break;
				case 2:
					sb.append((char) (chars[i] ^ 0x15e280fb));
					break;
				default:
					sb.append((char) ~chars[i]);
					break;
			}
		}
		return sb.toString();
	}
}
