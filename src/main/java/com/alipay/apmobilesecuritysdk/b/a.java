/*
 * Keeps one integer state code in a shared instance and turns it into a string, preferring a value
 * from ParamSource whenever that value is not blank. Callers reach the instance through a(), set
 * the code with a(int), read it with b() and get the string from c(); the code is a plain
 * unsynchronized field.
 */
package com.alipay.apmobilesecuritysdk.b;

import unnamed.ParamSource;
import unnamed.StringUtils;

/**
 * Holds the current state code and maps it to a string.
 */
public final class a {

    /**
     * Shared instance created when the class loads and returned by a(); nothing in the class
     * prevents other instances from being made.
     */
    public static a b = new a();

    public int a = 0;

    public static a a() {
        return b;
    }

    /**
     * Rebuilds each char by its index modulo 4: indexes 0 to 2 are XORed with their own int mask,
     * whose bits above 16 are dropped by the char cast, and index 3 is bitwise complemented.
     */
    private static String decode(String string) {
        char[] charArray = string.toCharArray();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) ((int) charArray[i] ^ 0x36133));
                    break;
                case 1:
                    result.append((char) ((int) charArray[i] ^ 0x5829f6bb));
                    break;
                case 2:
                    result.append((char) ((int) charArray[i] ^ 0x4f2c1b47));
                    break;
                default:
                    result.append((char) ~charArray[i]);
                    break;
            }
        }
        return result.toString();
    }

    public final void a(int state) {
        a = state;
    }

    public final int b() {
        return a;
    }

    public final String c() {
        String value = ParamSource.get();
        if(StringUtils.isNotBlank(value)) {
            return value;
        }

        // Only states 1 to 4 have their own branch; 0, the start value, and any other number fall
        // to the default branch.
        switch (a) {
            case 1:
                return decode("").intern();
            case 2:
                return decode("").intern();
            case 3:
                return decode("").intern();
            case 4:
                return decode("").intern();
            default:
                return decode("").intern();
        }
    }
}
