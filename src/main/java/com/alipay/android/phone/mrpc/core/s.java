/*
 * Reports whether the running app is marked debuggable, caching the answer in a static Boolean
 * after the first successful lookup.
 */
package com.alipay.android.phone.mrpc.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class s {
    /**
     * Null means not yet computed; once set, later calls return it without querying the package
     * manager.
     */
    public static Boolean a = null;

    public static final boolean a(Context context) {
        if (a != null) {
            return a.booleanValue();
        }
        try {
            // Masks the application flags with FLAG_DEBUGGABLE; any nonzero result means
            // debuggable.
            a = Boolean.valueOf((context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            return a.booleanValue();
        } catch (Exception e) {
            // A failed lookup returns false without caching anything, so the next call tries
            // again.
            return false;
        }
    }

    /**
     * XORs each char with one of four constants, chosen by index mod 4.
     */
    private static String decode(String encodeStr) {
        StringBuilder decodeStrBuilder = new StringBuilder();
        char[] charArray = encodeStr.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x2daf9));
                    break;
                case 1:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0x56cc5948));
                    break;
                case 2:
                    decodeStrBuilder.append((char) (charArray[i] ^ 0xe25c8aa9));
                    break;
                default:
                    decodeStrBuilder.append((char) (charArray[i] ^ -1));
                    break;
            }
        }
        return decodeStrBuilder.toString();
    }
}
