/*
 * Stores string values encrypted in a private SharedPreferences file, and reads them back
 * decrypted. Each caller key is given a decoded prefix before use. putValue encrypts with
 * CryptoUtil.encrypt under CryptoUtil.extractKey. getValue reads through PlainPreferenceStore and
 * decrypts under that same key. A missing entry and a failed decrypt both come back as an empty
 * string, never null. clearPrefs wipes the whole preferences file, not one key.
 */
package com.alipay.apmobilesecuritysdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.CryptoUtil;
import unnamed.PlainPreferenceStore;
import unnamed.StringUtils;

public final class PrefsStore
{
	public static synchronized String getValue(Context context, String key)
	{
		// The prefix is built the same way as in putValue, so the stored key names match.
		String v = PlainPreferenceStore.getString(context, decode("").intern(), decode("").intern()
				+ key, "");
		if (StringUtils.isBlank(v))
			return "";

		String plain = CryptoUtil.decrypt(CryptoUtil.extractKey(), v);
		// A blank decrypt result is folded into the same empty string as a missing entry, so
		// callers cannot tell the two apart.
		if (StringUtils.isBlank(plain))
			return "";

		return plain;
	}

	public static synchronized void init()
	{
	}

	public static synchronized void clearPrefs(Context context)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(decode("").intern(),
				Context.MODE_PRIVATE).edit();
		if (editor != null)
		{
			editor.clear();
			// commit writes synchronously, so the clear is done when this returns.
			editor.commit();
		}
	}

	public static synchronized void putValue(Context context, String key, String value)
	{
		try
		{
			SharedPreferences.Editor editor = context.getSharedPreferences(decode("").intern(),
					Context.MODE_PRIVATE).edit();
			if (editor != null)
			{
				// The value is encrypted before storage, so the file never holds it in readable
				// form.
				editor.putString(decode("").intern() + key, CryptoUtil.encrypt(
						CryptoUtil.extractKey(), value));
				editor.commit();
			}
		}
		catch (Throwable ignored)
		{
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
					builder.append((char) (cs[i] ^ 0x398d1));
					break;
				case 1:
					builder.append((char) (cs[i] ^ 0x5839ea2a));
					break;
				case 2:
					builder.append((char) (cs[i] ^ 0xdb39710e));
					break;
				default:
					builder.append((char) ~cs[i]);
					break;
			}
		}
		return builder.toString();
	}
}
