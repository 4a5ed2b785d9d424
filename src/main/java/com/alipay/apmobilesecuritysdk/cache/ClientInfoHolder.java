/*
 * Holds five process-wide identifier strings and a string cache in static fields, shared by every
 * caller in the process. The getters, the bulk updates and the cache methods synchronize on the
 * class; the single-field setters and clearAll do not. setInfo and setExtendedInfo copy values in
 * from records, snapshot packs all five back into an ExtraRecord, and clearAll resets everything
 * to "". isFresh asks PrefStore for an expiry window and a stored timestamp, and compares the
 * timestamp's age with the window.
 */
package com.alipay.apmobilesecuritysdk.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.alipay.apmobilesecuritysdk.log.LogWriter;
import unnamed.StringUtils;

public final class ClientInfoHolder {
	public static String primaryId = "";
	public static String secondaryId = "";
	public static String tertiaryId = "";
	public static String quaternaryId = "";
	public static String quinaryId = "";
	/**
	 * Keys in this map already carry the decoded prefix, so entries should be read and written
	 * through getCached and putCache.
	 */
	public static Map<String, String> cache = new HashMap<>();

	public static synchronized String getCached(String key)

	{
		// The prefix is built exactly as in putCache, so a key stored there is found here; a
		// missing entry and a blank stored value both return "".
		String prefix = decodeStr("").intern();
		String fullKey = new StringBuilder(prefix).append(key).toString();
		if (cache.containsKey(fullKey)) {
			String cached = cache.get(fullKey);
			if (StringUtils.isNotBlank(cached))
				return cached;
		}
		return "";
	}

	public static synchronized void init() {

	}

	public static synchronized void setInfo(TokenRecord record) {

		// A null record leaves every field unchanged, and a non-null one sets only the first
		// three, leaving quaternaryId and quinaryId as they were.
		if (record != null) {
			primaryId = record.firstValue;
			secondaryId = record.secondValue;
			tertiaryId = record.thirdValue;
		}
	}

	public static synchronized void setExtendedInfo(ExtraRecord record) {

		if (record != null) {
			primaryId = record.first;
			secondaryId = record.second;
			quaternaryId = record.fourth;
			quinaryId = record.fifth;
			tertiaryId = record.third;
		}
	}

	public static synchronized String getPrimaryId() {

		return primaryId;
	}

	public static void setPrimaryId(String value) {

		primaryId = value;
	}

	public static synchronized String getSecondaryId() {

		return secondaryId;
	}

	public static void setSecondaryId(String value) {

		secondaryId = value;
	}

	public static synchronized String getQuaternaryId()

	{
		return quaternaryId;
	}

	public static void setQuaternaryId(String value) {

		quaternaryId = value;
	}

	public static synchronized String getQuinaryId() {

		return quinaryId;
	}

	public static void setQuinaryId(String value) {

		quinaryId = value;
	}

	public static synchronized String getTertiaryId() {

		return tertiaryId;
	}

	public static void setTertiaryId(String value) {

		tertiaryId = value;
	}

	public static synchronized void putCache(String key, String value)

	{
		String prefix = decodeStr("").intern();
		String fullKey = new StringBuilder(prefix).append(key).toString();
		if (cache.containsKey(fullKey))
			cache.remove(fullKey);
		cache.put(fullKey, value);
	}

	public static synchronized boolean isFresh(Context context, String key)

	{
		// The default is 24 × 60 × 60 × 1000 ms, one day; a negative stored value or a failed read
		// keeps it.
		long expireMillis = 86400000L;
		try {
			long stored = PrefStore.getExpireMillis(context);
			if (stored >= 0L)
				expireMillis = stored;
		} catch (Throwable t) {
		}

		try {
			// Math.abs makes a timestamp in the future count by its distance too, so one stored
			// 1,000 ms ahead has age 1,000 and is fresh. With no stored timestamp, getStoredLong
			// gives 0, the age becomes the whole current epoch time, and that exceeds a one-day
			// window, so the result is false.
			long age = Math.abs(System.currentTimeMillis() - PrefStore.getStoredLong(context, key));
			if (age < expireMillis)
				return true;
		} catch (Throwable t) {
			LogWriter.logThrowable(t);
		}

		return false;
	}

	public static synchronized ExtraRecord snapshot() {

		return new ExtraRecord(primaryId, secondaryId, tertiaryId, quaternaryId, quinaryId);
	}

	public static void clearAll() {
		cache.clear();
		primaryId = "";
		secondaryId = "";
		quaternaryId = "";
		quinaryId = "";
		tertiaryId = "";
	}

	// Reverses the position-dependent XOR applied to the stored literals
	private static String decodeStr(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		StringBuilder builder = new StringBuilder();
		int i;
		// Each char is XORed with one of four keys chosen by its index mod 4, and the cast to char
		// keeps only the low 16 bits of each result.
		for (i = 0; i < length; i++) {
			switch (i % 4) {
			case 0:
				builder.append((char) (chars[i] ^ 0x3b38e));
				break;
			case 1:
				builder.append((char) (chars[i] ^ 0x58469da2));
				break;
			case 2:
				builder.append((char) (chars[i] ^ 0xe09241e));
				break;
			default:
				builder.append((char) (chars[i] ^ 0xffffffff));
			}
		}

		return builder.toString();
	}

}
