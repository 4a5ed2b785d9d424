/*
 * Reads and writes string values through StorageHelper and SharedPreferences, under file names and
 * keys that decodeStr produces. Numbers are stored as decimal text, and getExpireMillis and
 * getStoredLong parse them back with fallbacks. Most put methods go through putString, which fixes
 * the file name so that only the key changes. getOrCreateId keeps a device id in a static field:
 * it is loaded from preferences, or generated once from a hashed random UUID and saved.
 */
package com.alipay.apmobilesecuritysdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import unnamed.PlainPreferenceStore;
import unnamed.StorageHelper;
import unnamed.StringUtils;

public class PrefStore {

	public static long getExpireMillis(Context context) {
		long expireMillis = 86400000L;
		String value = StorageHelper.loadValue(context, decodeStr("").intern(), decodeStr("").intern());
		if (StringUtils.isNotBlank(value))
			try {
				// A negative value parses and is returned unchanged; ClientInfoHolder.isFresh then
				// falls back to its own one-day default.
				expireMillis = Long.parseLong(value);
			} catch (Exception e) {
				// a malformed value keeps the one-day default
			}
		return expireMillis;
	}

	public static String getStoredValue(Context context) {
		return StorageHelper.loadValue(context, decodeStr("").intern(), decodeStr("").intern());
	}

	public static void putValue(Context context, String value) {
		putString(context, decodeStr("").intern(), value);
	}

	public static void putLong(Context context, String key, long value) {
		// The key is prefixed the same way as in getStoredLong, so a value written for key "x" is
		// read back by getStoredLong(context, "x"); 1500 is stored as the text "1500".
		String fullKey = new StringBuilder(decodeStr("").intern()).append(key).toString();
		String text = String.valueOf(value);
		StorageHelper.saveValue(context, decodeStr("").intern(), fullKey, text);
	}

	public static long getStoredLong(Context context, String key) {
		try {
			String fileName = decodeStr("").intern();
			String fullKey = new StringBuilder(decodeStr("").intern()).append(key).toString();
			String stored = StorageHelper.loadValue(context, fileName, fullKey);
			// Blank text, unparsable text and any thrown failure all give 0, which isFresh treats
			// as a very old timestamp.
			if (StringUtils.isBlank(stored))
				return 0L;
			return Long.parseLong(stored);
		} catch (Throwable t) {
		}
		return 0L;
	}

	public static void putString(Context context, String key, String value) {
		StorageHelper.saveValue(context, decodeStr("").intern(), key, value);
	}

	public static void putFlag(Context context, boolean enabled) {
		String flag;
		if (enabled)
			flag = decodeStr("").intern();
		else
			flag = decodeStr("").intern();
		putString(context, decodeStr("").intern(), flag);
	}

	public static boolean hasFlag(Context context) {
		String key = decodeStr("").intern();
		String stored = StorageHelper.loadValue(context, decodeStr("").intern(), key);
		// True only when a value is stored and equals the decoded literal exactly; a missing key
		// gives false.
		if ((stored != null) && (decodeStr("").intern().equals(stored)))
			return true;
		return false;
	}

	public static String getAuxValue(Context context) {
		return StorageHelper.loadValue(context, decodeStr("").intern(), decodeStr("").intern());
	}

	public static void putAuxValue(Context context, String value) {

		putString(context, decodeStr("").intern(), value);
	}

	public static String getExtraValue(Context context) {

		return StorageHelper.loadValue(context, decodeStr("").intern(), decodeStr("").intern());
	}

	public static void putExtraValue(Context context, String value) {

		putString(context, decodeStr("").intern(), value);
	}

	public static String deviceId = "";

	public static synchronized String getOrCreateId(Context context) {
		// Because && short-circuits, preferences are read only when the in-memory id is blank, and
		// the loaded value is assigned to deviceId inside the condition. A new id is generated
		// only when both are blank.
		if ((StringUtils.isBlank(deviceId))
				&& (StringUtils.isBlank(deviceId = PlainPreferenceStore.getString(context, decodeStr("").intern(), decodeStr("").intern(), "")))) {
			deviceId = StringUtils.hash(UUID.randomUUID().toString());
			String fileName = decodeStr("").intern();
			String key = decodeStr("").intern();
			String id = deviceId;
			if (id != null) {
				// The id is written directly to a private SharedPreferences file, not through
				// StorageHelper. commit blocks until the write finishes, and its boolean result is
				// ignored.
				SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
				if (editor != null) {
					editor.putString(key, id);
					editor.commit();
				}
			}
		}
		return deviceId;
	}

	public static void putCounter(Context context, String value) {
		putString(context, decodeStr("").intern(), value);
	}

	public static void putMarker(Context context, String value) {
		putString(context, decodeStr("").intern(), value);
	}

	public static void putNote(Context context, String value) {
		putString(context, decodeStr("").intern(), value);
	}

	public static void putAlias(Context context, String value) {

		putString(context, decodeStr("").intern(), value);
	}

	// Reverses the position-dependent XOR applied to the stored literals
	private static String decodeStr(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		StringBuilder builder = new StringBuilder();
		int i;
		// The same four-key XOR scheme as in ClientInfoHolder, but with different keys, so
		// literals decoded in one class cannot be reused in the other.
		for (i = 0; i < length; i++) {
			switch (i % 4) {
			case 0:
				builder.append((char) (chars[i] ^ 0x382b9));
				break;
			case 1:
				builder.append((char) (chars[i] ^ 0x58378a9d));
				break;
			case 2:
				builder.append((char) (chars[i] ^ 0xd931ecbf));
				break;
			default:
				builder.append((char) (chars[i] ^ 0xffffffff));
			}
		}

		return builder.toString();
	}

}
