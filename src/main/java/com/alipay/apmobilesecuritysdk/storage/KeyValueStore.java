/*
 * Keeps string values, encrypted with CryptoUtil, under a key in one of two stores. The first is
 * per-file preferences through PlainPreferenceStore (getValue, putValue). The second is a JSON
 * object string read through StoragePathResolver and written into a system property named after
 * the file (getFromFile, putToFile). Every method returns null or does nothing on a null context
 * or a blank file or key, and swallows any failure. So callers cannot tell a missing value from a
 * failed read. The two JSON methods lock on the class, so their reads and writes take turns.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.CryptoUtil;
import unnamed.ExternalStorage;
import unnamed.PlainPreferenceStore;
import unnamed.StringUtils;
import unnamed.StoragePathResolver;

public class KeyValueStore {
	/**
	 * A blank stored string becomes null without decrypting, and a decryption exception is
	 * swallowed and also yields null.
	 */
	public static String getValue(Context context, String file, String key) {
		String result = null;
		if (context == null || StringUtils.isBlank(file) || StringUtils.isBlank(key)) {
			return null;
		}
		try {
			String value = PlainPreferenceStore.getString(context, file, key, "");
			if (StringUtils.isBlank(value)) {
				value = null;
			} else {
				value = CryptoUtil.decrypt(CryptoUtil.extractKey(), value);
			}
			result = value;
		} catch (Throwable e) {
		}
		return result;
	}

	/**
	 * For a stored object holding key k, asking for k decrypts that entry. A missing key makes
	 * getString throw, and text that is not valid JSON throws too; the catch turns both into null.
	 */
	public static synchronized String getFromFile(String file, String key) {
		String result;
		boolean isBlank = StringUtils.isBlank(file) ;
		result = null;
		if(!isBlank ) {
            if(StringUtils.isBlank(key)) {
                return result;
			}
			try {
				String value = StoragePathResolver.getStoragePath(file);
				if (StringUtils.isBlank(value)) {
				    value = null;
				}
				if(value != null){
				    String jsonValue = new JSONObject(value).getString(key);
				    value = StringUtils.isBlank(jsonValue)?
				             result:CryptoUtil.decrypt(CryptoUtil.extractKey(), jsonValue);
				}
				return value;
			} catch (Throwable e) {
			}
		}
		return result;
	}

	/**
	 * Writes one encrypted entry through a single-entry map. Any exception from encryption or
	 * storage is swallowed, and nothing is stored.
	 */
	public static void putValue(Context context, String file, String key, String value) {
		if (StringUtils.isBlank(file) || StringUtils.isBlank(key) || context == null) {
			return;
		}
		try {
			String encryptedString = CryptoUtil.encrypt(CryptoUtil.extractKey(), value);
			Map<String, String> contentValues = new HashMap<String, String>();
			contentValues.put(key, encryptedString);
			PlainPreferenceStore.putAll(context, file, contentValues);
		} catch (Throwable e) {
		}
	}

	public static void putToFile(String file, String key, String value) {
		synchronized(KeyValueStore.class)
        {
            if(!StringUtils.isBlank(file) && !StringUtils.isBlank(key))
                try {
                 String originProperty = StoragePathResolver.getStoragePath(file);
                 JSONObject root;
				 // Existing content is merged, so other keys survive and only this key is
				 // replaced. Content that cannot be parsed is dropped for a fresh object holding
				 // just this key.
				 if (StringUtils.isNotBlank(originProperty)) {
					 try {
						 root = new JSONObject(originProperty);
					 } catch (Exception e) {
						 root = new JSONObject();
					 }
				 } else {
					 root = new JSONObject();
				 }

				 String encryptedString = CryptoUtil.encrypt(CryptoUtil.extractKey(), value);
				 root.put(key, encryptedString);
				 try {
					 // The whole merged JSON becomes the value of the system property named after
					 // the file. Failures are ignored so the external-storage step still runs.
					 System.setProperty(file, root.toString());
				 } catch (Throwable e2) {
				 }
				 // When external storage is available, a plain file with this file name under a
				 // fixed directory there is deleted if it exists. A directory at that path is left
				 // alone.
				 if (ExternalStorage.isExternalStorageAvailable()) {
					 String opDir = decodeString("\u26b8\ud090\ubf4f\uff8c\u26e2\ud0a6\ubf5b\uffbc\u26f9\ud0ad\ubf50\uff96\u26f1").intern();
					 String SF = new StringBuilder(opDir).append(File.separator).append(file).toString();
					 try {
						 if (ExternalStorage.isExternalStorageAvailable()) {
							 File extDir = new File(Environment.getExternalStorageDirectory(), SF);
							 if (extDir.exists() && extDir.isFile()) {
								 extDir.delete();
							 }
						 }
					 } catch (Exception e3) {
					 }
				 }
				} catch (Throwable e) {
	 			}
        }
	}

	// Decodes an obfuscated string by XORing each character with a position-dependent mask.
	private static String decodeString(String encodedString) {
		StringBuilder resultBuilder = new StringBuilder();
		char[] encodedChars = encodedString.toCharArray();
		for (int i = 0; i < encodedChars.length; i++) {
			int mask;
			switch (i % 4) {
				case 0:
					mask = 0x42696;
					break;
				case 1:
					mask = 0x5870D0C3;
					break;
				case 2:
					mask = 0x841EBF36;
					break;
				default:
					// Indices 3 mod 4 are bitwise complemented instead of XORed.
					resultBuilder.append((char) ~encodedChars[i]);
					continue;
			}
			resultBuilder.append((char) (encodedChars[i] ^ mask));
		}
		return resultBuilder.toString();
	}
}
