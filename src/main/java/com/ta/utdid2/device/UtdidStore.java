/*
 * Resolves one device token, keeps it in memory, and mirrors copies into system settings and two
 * persistent stores. getValue returns the in-memory value or calls loadOrCreateValue, which tries
 * resolveValue's read order (a first setting, a second encoded setting, the pref store, then the
 * cache store). If none gives a valid value, it builds new raw bytes and writes them back
 * everywhere it may. One shared instance comes from getInstance, which clears legacy pref keys
 * when it first builds it. Validity is judged by isValidValue: 24 characters after dropping one
 * trailing suffix, with no invalidPattern match.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.provider.Settings;
import android.text.TextUtils;

import com.ta.utdid2.common.crypto.Base64Codec;
import com.ta.utdid2.crypto.IntBytes;
import com.ta.utdid2.crypto.Rc4Cipher;
import com.ta.utdid2.crypto.StringUtils;
import com.ta.utdid2.crypto.UtdidProvider;
import com.ta.utdid2.core.storage.PersistentStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * -- UDID system store -- Read-Write path: 1. load from system settings, 2. load cache, 3. generate token
 *
 */
public class UtdidStore {

	/**
	 * Guards the lazy creation in getInstance; the null check is repeated inside the lock so two
	 * racing callers cannot both construct.
	 */
	public static final Object instanceLock = new Object();
	public static UtdidStore instance = null;
	
	/*系统保存加密数据的路径 */
	public static final String storageDir = unscramble("").intern() + File.separator
			+ unscramble("").intern();

	/**
	 * Used for every Settings.System call and the permission check.
	 */
	public Context mContext = null;

	/**
	 * Once non-null, getValue returns it without touching any storage.
	 */
	public String cachedValue = null;

	public TokenEncoder encoder = null;
	
	/*保存加密设备id操作器名称*/
	public String cacheKey = unscramble("").intern();
	/**
	 * Like cacheKey, only a seed: the constructor replaces it with a formatted
	 * StringUtils.stringHash of this initial value.
	 */
	public String settingsKey = unscramble("").intern();

	public PersistentStore cacheStore = null;
	public PersistentStore prefStore = null;

	/**
	 * A single find anywhere in the trimmed token makes isValidValue reject it.
	 */
	public Pattern invalidPattern = Pattern.compile(unscramble("").intern());

	/**
	 * cacheKey is rewritten here, so reads and writes of cacheStore depend on construction having
	 * finished.
	 */
	public UtdidStore(Context context) {
		mContext = context;
		/*存储加密 设备id*/ 
	    prefStore = new PersistentStore(mContext, storageDir, unscramble("").intern(), false, true);
		/*缓存项目id*/
		cacheStore = new PersistentStore(mContext, unscramble("").intern(), unscramble("").intern(), false,
				true);
		encoder = new TokenEncoder();
		/*保存加密设备信息操作器*/
		cacheKey = (String.format(unscramble("").intern(), StringUtils.stringHash(cacheKey)));
		settingsKey = String.format(unscramble("").intern(), StringUtils.stringHash(settingsKey));
	}
	
	/**
	 * 处理存储 加密设备id 以及 处理设备id 旧版本项目缓存id 的兼容情况.
	 */
	private void cleanupLegacyKeys() {
		// If the main pref key is empty, a legacy token is migrated through saveToPrefs, which
		// only keeps it if it trims to 24 valid characters.
		if (prefStore == null)
			return;

		String token = prefStore.getString(unscramble("").intern());
		if (StringUtils.isEmpty(token)) {
			/*查找id存储标志*/
			String legacyToken = prefStore.getString(unscramble("").intern());
			if (!StringUtils.isEmpty(legacyToken))
				/*保存加密设备id*/
				saveToPrefs(legacyToken);
		}
	
		// Collects removals of three other keys so the store is committed once, and only if
		// something was removed.
		boolean needsCommit = false;
		token = prefStore.getString(unscramble("").intern());
		if (!StringUtils.isEmpty(token)) {
			prefStore.remove(unscramble("").intern());
			needsCommit = true;
		}
		token = prefStore.getString(unscramble("").intern());
		if (!StringUtils.isEmpty(token)) {
			prefStore.remove(unscramble("").intern());
			needsCommit = true;
		}
		token = prefStore.getString(unscramble("").intern());
		if (!StringUtils.isEmpty(token)) {
			prefStore.remove(unscramble("").intern());
			needsCommit = true;
		}
		if (needsCommit) {
			prefStore.commit();
		}
	}


	/**
	 * Singleton.
	 */
	public static UtdidStore getInstance(Context context) {
		// Without a context no instance is built; the existing one, possibly null, is returned.
		if (context == null)
			return instance;
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					// Legacy cleanup runs only when the instance is first created.
					instance = new UtdidStore(context);
					// /去除存储加密设备id,以及设备id可能存在的老版本
					instance.cleanupLegacyKeys();
				}
			}
		}
		return instance;
	}

	/***************************************************************************
	 * Prefs
	 **************************************************************************/

	/***
	 * Saves the token to the pref store.
	 * 
	 * @param token
	 */
	private void saveToPrefs(String token) {
		// Only a valid value whose trimmed form is exactly 24 characters is stored, and it is
		// stored without the suffix.
		if (isValidValue(token)) {
			String tokenStr = token;
			if (tokenStr.endsWith(unscramble("").intern())) {
				tokenStr = tokenStr.substring(0, tokenStr.length() - 1);
			}
			/*只保存24基准设备id*/
			if (tokenStr.length() == 24 && prefStore != null) {
				prefStore.putString(unscramble("").intern(), tokenStr);
				prefStore.commit();
			}
		}
	}


	/***************************************************************************
	 * Cache
	 **************************************************************************/

	/***
	 * Saves the token to the cache store.
	 * 
	 * @param token
	 */
	private void saveToCache(String token) {
		// A null token is ignored, and the commit happens only when the token differs from the
		// stored one, which avoids redundant writes.
		if (token == null)
			return;
		/*当设备id和存储的设备id不等时再存储*/
		if (cacheStore != null
				&& !token.equals(cacheStore.getString(cacheKey))) {
			cacheStore.putString(cacheKey, token);
			cacheStore.commit();
		}
	}

	public String getValue() {
		synchronized (this) {
			if (cachedValue != null)
				return cachedValue;
			return loadOrCreateValue();
		}
	}

	/**
	 * If resolveValue finds nothing, fresh bytes are made. The prefs get the plain Base64 form,
	 * while settings and cache get encodeBytes output, which is Base64 followed by AesCipher.
	 */
	public synchronized String loadOrCreateValue() {
		/*取出缓存设备id*/
		cachedValue = resolveValue();
		if (!TextUtils.isEmpty(cachedValue))
			return cachedValue;
		// Write path 3: Generate token
		try {
			byte[] token = generateRawToken();
			if (token != null) {
				/*base64加密的设备id 基准数据*/
				cachedValue = Base64Codec.encodeToString(token, 2);
				saveToPrefs(cachedValue);
				/*base64再加密的设备id*/
				String encodedToken = encoder.encodeBytes(token);
				if (encodedToken != null) {
					// 设备id保存到settings 中
					writeSettingsGuarded(encodedToken);
					saveToCache(encodedToken);
				}
				return cachedValue;
			}
		} catch (Exception e) {
			// Any failure in generation or encoding ends with null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each successful path returns early. Later paths run only when every earlier source was empty
	 * or invalid.
	 */
	public synchronized String resolveValue() {
		String settingsValue = "";

		// Read path 1: first setting is probe
		try {
			settingsValue = Settings.System.getString(
					mContext.getContentResolver(), unscramble("").intern());
		} catch (Exception e) {
			settingsValue = "";
		}

		// A valid plain value in the first setting is returned as is, with no other store
		// rewritten.
		if (isValidValue(settingsValue))
			return settingsValue;

		TokenParser parser = new TokenParser();

		// Read path 2: second setting
		boolean requireSetSettings = false;
		try {
			settingsValue = Settings.System.getString(
					mContext.getContentResolver(), unscramble("").intern());
		} catch (Exception e) {
			settingsValue = null;
		}

		if (StringUtils.isEmpty(settingsValue)) {
			// Marks the second setting as absent, so the pref and cache paths write an encoded
			// token into it.
			requireSetSettings = true;
		} else {
			// Tries AES decryption followed by Base64 decoding. On success, the plain value is
			// also written to the first setting when permission allows.
			String value = parser.decodeBase64String(settingsValue);
			if (isValidValue(value)) {
				writeSettingsIfPermitted(value);
				return value;
			}
			value = parser.decodeString(settingsValue);
			// A value that only decrypts is re-encoded and rewritten to the second setting, then
			// reread so the decode below sees the stored form.
			if (isValidValue(value)) {
				String encodedToken = encoder.encodeString(value);
				if (!StringUtils.isEmpty(encodedToken)) {
					writeSettingsGuarded(encodedToken);
					try {
						settingsValue = Settings.System
								.getString(mContext.getContentResolver(),
										unscramble("").intern());
					} catch (Exception e) {
					}
				}
			}
			// On success the plain value is cached and saved to prefs, and the encoded setting
			// value is copied into the cache store.
			value = encoder.decodeString(settingsValue);
			if (isValidValue(value)) {
				cachedValue = value;
				saveToPrefs(cachedValue);
				saveToCache(settingsValue);
				writeSettingsIfPermitted(cachedValue);
				return cachedValue;
			}
		}

		// Read path 3: pref
		String token = readStoredValue();
		// An encoding of the pref token goes to the cache, and to the second setting only if that
		// setting was empty.
		if (isValidValue(token)) {
			String encodedToken = encoder.encodeString(token);
			if (requireSetSettings)
				writeSettingsGuarded(encodedToken);
			//当设备id取得后，保存到设置里
			writeSettingsIfPermitted(token);
			saveToCache(encodedToken);
			cachedValue = token;
			return cachedValue;
		}

		// Read path 4: cache
		String cachedToken = cacheStore.getString(cacheKey);
		// A cached token that decodes to a valid value is restored to memory and prefs, and to the
		// second setting if it was empty.
		if (!StringUtils.isEmpty(cachedToken)) {
			/*解密加密设备id*/
			token = parser.decodeString(cachedToken);

			if (!isValidValue(token)) {
				/*解密加密设备id*/
				token = encoder.decodeString(cachedToken);
			}
			if (isValidValue(token)) {
				String encodedToken = encoder.encodeString(token);
				if (!StringUtils.isEmpty(token)) {
					cachedValue = token;
					if (requireSetSettings)
						writeSettingsGuarded(encodedToken);
					saveToPrefs(cachedValue);
					return cachedValue;
				}
			}
		}

		// Null here makes loadOrCreateValue generate a new token.
		return null;
	}


	private byte[] generateRawToken() throws IOException,
			InvalidKeyException, NoSuchAlgorithmException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// Whole seconds since the epoch, truncated to int.
		int curtime = (int) (System.currentTimeMillis() / 1000);
		Random sr = new Random();
		int rand = sr.nextInt();

		byte[] timeBytes = IntBytes.getBytes(curtime);
		byte[] randBytes = IntBytes.getBytes(rand);
		outputStream.write(timeBytes, 0, 4);
		outputStream.write(randBytes, 0, 4);
		//标志位
		outputStream.write(0x03);
		outputStream.write(0x00);

		String imei;
		try {
			// If reading the device id throws, a random number string is hashed in its place.
			imei = UtdidProvider.getDeviceId(mContext);
		} catch (Exception e) {
			// In case imei is invalid
			imei = "" + sr.nextInt();
		}
		byte[] imeiBytes = IntBytes.getBytes(StringUtils.stringHash(imei));
		outputStream.write(imeiBytes, 0, 4);
		/**
		 * 后4位存储hmac算法数值的hash
		 */
		String hmacStr = computeHmac(outputStream.toByteArray());
		// The HMAC covers the 14 bytes written so far and is reduced to a hash. With 4-byte ints
		// the total is 18 bytes, which Base64-encodes to 24 characters and so passes isValidValue.
		byte[] hmacBytes = IntBytes.getBytes(StringUtils
				.stringHash(hmacStr));
		outputStream.write(hmacBytes);

		return outputStream.toByteArray();
	}

	/***
	 * Computes the HMAC of the given bytes.
	 * 
	 * @param data
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 */
	public static String computeHmac(byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException {
		// The MAC key is whatever Rc4Cipher.encrypt returns for an empty array, and the MAC result
		// is returned Base64-encoded.
		Mac mac = Mac.getInstance(unscramble("").intern());
		byte[] encryptedKey = Rc4Cipher.encrypt(new byte[] {});
		SecretKeySpec keyspec = new SecretKeySpec(encryptedKey, mac
				.getAlgorithm());
		mac.init(keyspec);
		byte[] result = mac.doFinal(data);
		return Base64Codec.encodeToString(result, 2);
	}

	/***
	 * 检测设备id是否能否正常写入操作.
	 */
	private boolean hasPermission() {
			// Checks a single permission for the process and uid of the current Binder caller.
			int pid = Binder.getCallingPid();
			int uid = Binder.getCallingUid();
		return mContext.checkPermission(
				unscramble("").intern(), pid, uid) == PackageManager.PERMISSION_GRANTED;
	}

	/***
	 * 检测设备id是否有效.
	 * 
	 * @param value
	 */
	private boolean isValidValue(String value) {
		// Null is invalid. Only one trailing suffix is stripped before the length check.
		if (value != null) {
			String tokenStr = value;
			if (tokenStr.endsWith(unscramble("").intern())) {
				tokenStr = tokenStr.substring(0, tokenStr.length() - 1);
			}

			if (24 == tokenStr.length()
					&& !invalidPattern.matcher(tokenStr).find()) {
				return true;
			}
		}

		return false;
	}

	/***
	 * 写入settings操作.
	 * 
	 * @param value
	 */
	private void writeSettingsIfPermitted(String value) {
		// Writes the plain trimmed token to the first setting only with permission and a valid
		// value, and never overwrites a value there that is already valid.
		String key = unscramble("").intern();
		if (!hasPermission() || !isValidValue(value))
			return;
		String tokenStr = value;
		if (tokenStr.endsWith(unscramble("").intern())) {
			tokenStr = tokenStr.substring(0, tokenStr.length() - 1);
		}

		if (24 == tokenStr.length()) {
			String legacyValue = null;
			try {
				legacyValue = Settings.System.getString(
						mContext.getContentResolver(), key);
			} catch (Exception e) {
				legacyValue = null;
			}
			//当缓存都为无效时候，设置Settings中
			// Not allowed to overwrite existing legacy values.
			if (!isValidValue(legacyValue)) {
				// Write failures are ignored, so callers cannot tell whether the setting changed.
				try {
					Settings.System.putString(mContext.getContentResolver(),
							key, tokenStr);
				} catch (Exception e) {
				}
			}
		}
	}

	/***
	 * 保存设备id到Settings里.
	 * 
	 * @param encodedToken
	 */
	private void writeSettings(String encodedToken) {
		// Skips the write when the setting already holds the same encoded token, and ignores both
		// read and write failures.
		String key = unscramble("").intern();
		String tokenFromSettings = null;
		// Check if token is already stored in settings
		try {
			tokenFromSettings = Settings.System.getString(
					mContext.getContentResolver(), key);
		} catch (Exception e) {
			tokenFromSettings = null;
		}

		// encodedToken must be non-null; writeSettingsGuarded ensures this before calling.
		if (!encodedToken.equals(tokenFromSettings)) {
			try {
				Settings.System.putString(mContext.getContentResolver(),
						key, encodedToken);
			} catch (Exception e) {
			}
		}
	}

	private void writeSettingsGuarded(String token) {
		if (hasPermission() && token != null)
			writeSettings(token);
	}

	/***
	 * 读取存储加密设备id.
	 */
	private String readStoredValue() {
		// Returns null if the store is missing, the token is empty, or AES encoding of it fails.
		// Otherwise the raw pref value is returned unvalidated.
		String token = null;
		if (prefStore != null) {
			token = prefStore.getString(unscramble("").intern());
			if (StringUtils.isEmpty(token))
				return null;
			if (encoder.encodeString(token) == null) {
				return null;
			}
		}
		return token;
	}

	/**
	 * Each char is XORed with one of four constants chosen by position modulo 4, and the cast
	 * keeps the low 16 bits.
	 */
	private static String unscramble(String str) {
		StringBuilder builder = new StringBuilder();
		char[] chars = str.toCharArray();
		int i = 0;
		while (i < chars.length) {
			switch (i % 4) {
				case 0:
					builder.append((char) (chars[i] ^ 0x3da46));
					break;
				case 1:
					builder.append((char) (chars[i] ^ 0x5854b183));
					break;
				case 2:
					builder.append((char) (chars[i] ^ 0x1d823eb4));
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
