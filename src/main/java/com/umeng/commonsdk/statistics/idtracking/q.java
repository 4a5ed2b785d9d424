/*
 * Returns a string read from the default preferences for the stored context, under a key produced
 * by decode(); the constructor passes the parent another decoded key.
 */
package com.umeng.commonsdk.statistics.idtracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;

public class q extends a {
	public Context c;
	public static final String a = "";
	public static final String b = "";

	public q(Context context) {
		super(decode("").intern());
		this.c = context;
	}

	@Override
	public String f() {
		// If the preferences are unavailable or the key is absent, f() returns an empty string.
		SharedPreferences pref = PreferenceWrapper.getDefault(c);
		if (pref != null) {
			return pref.getString(decode("").intern(), "");
		}
		return "";
	}

	// 解码混淆后的字符串
	private static String decode(String string){
		// XOR with a constant picked by index mod 4, with every fourth char complemented; for
		// example, index 6 uses the third constant.
		StringBuilder sb = new StringBuilder();
		char[] arr = string.toCharArray();
		for (int i = 0; i < arr.length; i++) {
			switch (i % 4){
				case 0:
					sb.append((char)(arr[i]^0x0004725a));
					break;
				case 1:
					sb.append((char)(arr[i]^0x588c9a51));
					break;
				case 2:
					sb.append((char)(arr[i]^0xebc618d4));
					break;
				default:
					sb.append((char)(~ arr[i]));
			}
		}
		return sb.toString();
	}

}
