/*
 * Persists an ExtraRecord as one JSON string, written both to the context-backed store and to a
 * file. Readers choose their source: loadRecordDefault reads only the file, loadRecord only the
 * context store, and loadRecordWithFallback tries the context store and then the file. All readers
 * hand the string to parseRecord. Every public method except parseRecord is static synchronized,
 * so they share the class lock and a save cannot interleave with a load or reset.
 */
package com.alipay.apmobilesecuritysdk.cache;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.log.LogWriter;
import com.alipay.apmobilesecuritysdk.storage.KeyValueStore;

import org.json.JSONObject;

import unnamed.StringUtils;

public final class InfoStore
{
	public static synchronized void init()
	{
	}

	public static synchronized void resetPrefs(Context context)
	{
		// Both copies are overwritten with an empty string rather than removed; readers treat that
		// as blank and return null.
		KeyValueStore.putValue(context, decode("").intern(), decode("").intern(), "");
		KeyValueStore.putToFile(decode("").intern(), decode("").intern(), "");
	}

	public static synchronized ExtraRecord loadRecordDefault()
	{
		String stored = KeyValueStore.getFromFile(decode("").intern(), decode("").intern());
		if (StringUtils.isBlank(stored))
			return null;
		return parseRecord(stored);
	}

	public static synchronized ExtraRecord loadRecordWithFallback(Context context)
	{
		String stored = KeyValueStore.getValue(context, decode("").intern(), decode("").intern());
		if (StringUtils.isBlank(stored))
			stored = KeyValueStore.getFromFile(decode("").intern(), decode("").intern());

		// No blank check here: a blank result from both stores reaches parseRecord, which returns
		// null for it.
		return parseRecord(stored);
	}

	public static synchronized ExtraRecord loadRecord(Context context)
	{
		String stored = KeyValueStore.getValue(context, decode("").intern(), decode("").intern());
		if (StringUtils.isBlank(stored))
			return null;

		return parseRecord(stored);
	}

	/**
	 * Takes no lock because it touches no shared state and works only on its argument.
	 */
	public static ExtraRecord parseRecord(String stored)
	{
		ExtraRecord record = null;
		try
		{
			if (!StringUtils.isBlank(stored))
			{
				JSONObject parsedJson = new JSONObject(stored);
				// optString yields an empty string for an absent key, so unlike InfoLoader a
				// partial JSON object still produces a record. Only blank input or malformed JSON
				// leaves the result null.
				record = new ExtraRecord(parsedJson.optString(
						decode("").intern()),
						parsedJson.optString(decode("").intern()),
						parsedJson.optString(decode("").intern()),
						parsedJson.optString(decode("").intern()),
						parsedJson.optString(decode("").intern()));
			}
		}
		catch (Exception e)
		{
			// The exception is logged and record stays null.
			LogWriter.logThrowable(e);
		}
		return record;
	}

	public static synchronized void saveRecord(Context context, ExtraRecord record)
	{
		try
		{
			JSONObject json = new JSONObject();
			// A null record makes this line throw, and the catch below turns that into a logged
			// no-op with nothing written to either store.
			json.put(decode("").intern(), record.first);
			json.put(decode("").intern(), record.second);
			json.put(decode("").intern(), record.third);
			json.put(decode("").intern(), record.fourth);
			json.put(decode("").intern(), record.fifth);
			String extra = json.toString();
			// The same JSON goes to both stores, so each of the three loaders can find it. If the
			// first write throws, the file write is skipped.
			KeyValueStore.putValue(context, decode("").intern(), decode("").intern(), extra);
			KeyValueStore.putToFile(decode("").intern(), decode("").intern(), extra);
		}
		catch (Exception e)
		{
			LogWriter.logThrowable(e);
		}
	}

	// Decodes an obfuscated string literal
	private static String decode(String s)
	{
		StringBuilder builder = new StringBuilder();
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			switch (i % 4)
			{
				case 0:
					builder.append((char) (cs[i] ^ 0x31f57));
					break;
				case 1:
					builder.append((char) (cs[i] ^ 0x580f2b9e));
					break;
				case 2:
					builder.append((char) (cs[i] ^ 0xe90388e4));
					break;
				default:
					builder.append((char) ~cs[i]);
					break;
			}
		}
		return builder.toString();
	}
}
