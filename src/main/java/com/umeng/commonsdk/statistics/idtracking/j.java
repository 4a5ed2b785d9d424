/*
 * Reports the device serial from DeviceConfig.getSerial() as its value and needs no Context; the
 * constructor passes a decoded key to the parent.
 */
package com.umeng.commonsdk.statistics.idtracking;

import com.umeng.commonsdk.statistics.common.DeviceConfig;

public class j extends a {
	public static final String a = "serial";

	public j() {
		super(decode("").intern());
	}

	@Override
	public String f() {
		return DeviceConfig.getSerial();
	}

	// 解码混淆后的字符串
	private static String decode(String string){
		// Same positional scheme: XOR with a constant picked by index mod 4, with every fourth
		// char complemented.
		StringBuilder sb = new StringBuilder();
		char[] arr = string.toCharArray();
		for (int i = 0; i < arr.length; i++) {
			switch (i % 4){
				case 0:
					sb.append((char)(arr[i]^0x000271c7));
					break;
				case 1:
					sb.append((char)(arr[i]^0x56acfc86));
					break;
				case 2:
					sb.append((char)(arr[i]^0x7715d368));
					break;
				default:
					sb.append((char)(~ arr[i]));
			}
		}
		return sb.toString();
	}

}
