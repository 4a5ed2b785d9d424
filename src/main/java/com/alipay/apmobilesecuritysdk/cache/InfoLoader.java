/*
 * Loads a five-field InfoRecord from a JSON string kept in KeyValueStore. The string is read from
 * the context-backed store first, and from the file store only when that read is blank. Every
 * store name and JSON key comes from decode. Failure never escapes: a null context, a blank value
 * in both places, malformed JSON or any absent key all end in null, and parse errors are logged
 * first.
 */
package com.alipay.apmobilesecuritysdk.cache;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.log.LogWriter;
import com.alipay.apmobilesecuritysdk.storage.KeyValueStore;

import org.json.JSONObject;

import unnamed.StringUtils;

public final class InfoLoader
{
	public static InfoRecord loadInfo(Context context)
	{
		if (context == null)
			return null;

		// The file read at the next step runs only when this value is blank, so a non-blank
		// context value wins even if the file holds something different.
		String value = KeyValueStore.getValue(context, decode("").intern(), decode("").intern());
		if (StringUtils.isBlank(value))
			value = KeyValueStore.getFromFile(decode("").intern(), decode("").intern());

		if (StringUtils.isBlank(value))
			return null;

		try
		{
			JSONObject parsedJson = new JSONObject(value);
			InfoRecord record = new InfoRecord();
			// getString throws when a key is absent, so a record missing any one of the five
			// fields is dropped whole rather than returned partly filled.
			record.setPrimaryId(parsedJson.getString(decode("").intern()));
			record.setSecondaryId(parsedJson.getString(decode("").intern()));
			record.setThirdId(parsedJson.getString(decode("").intern()));
			record.setFourthId(parsedJson.getString(decode("").intern()));
			record.setFifthId(parsedJson.getString(decode("").intern()));
			return record;
		}
		catch (Exception e)
		{
			// Logging is the only trace of a failed parse; the caller just sees null.
			LogWriter.logThrowable(e);
		}

		return null;
	}

	// Decodes an obfuscated string literal
	private static String decode(String s)
	{
		// Each char is XORed with a constant picked by its index mod 4, and every fourth char is
		// bit-inverted instead; the char cast keeps only the low 16 bits of each result.
		StringBuilder builder = new StringBuilder();
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			switch (i % 4)
			{
				case 0:
					builder.append((char) (cs[i] ^ 0x38c24));
					break;
				case 1:
					builder.append((char) (cs[i] ^ 0x5838827f));
					break;
				case 2:
					builder.append((char) (cs[i] ^ 0xd98837fe));
					break;
				default:
					builder.append((char) ~cs[i]);
					break;
			}
		}
		return builder.toString();
	}
}
