/*
 * Obtains a string by reflection: the class named by a decoded string is loaded, and its public
 * method with one Context parameter is invoked with the stored context. The constructor passes the
 * parent a decoded key.
 */
package com.umeng.commonsdk.statistics.idtracking;

import android.content.Context;

import java.lang.reflect.Method;

public class n extends a {
    public Context b;
    public static final String a = "";

    public n(Context context) {
        super(decode("").intern());
        this.b = context;
    }

    @Override
    public String f() {
        String value = null;
        try {
            Class helper = Class.forName(decode("").intern());
            if (helper != null) {
                Method get = null;
                get = helper.getMethod(decode("").intern(), Context.class);
                // The Class object is passed as receiver, which only a static method accepts. All
                // failures, including a result that is not a String, are caught, and null is
                // returned.
                value = (String) get.invoke(helper, this.b);
            }
        } catch (ClassNotFoundException e) {

        } catch (Throwable e) {

        }
        return value;
    }

    // 解码混淆后的字符串
    private static String decode(String string){
        // The XOR constant follows index mod 4; every fourth char is complemented rather than
        // XORed.
        StringBuilder sb = new StringBuilder();
        char[] arr = string.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            switch (i % 4){
                case 0:
                    sb.append((char)(arr[i]^0x00035b97));
                    break;
                case 1:
                    sb.append((char)(arr[i]^0x582972e0));
                    break;
                case 2:
                    sb.append((char)(arr[i]^0x4f000b60));
                    break;
                default:
                    sb.append((char)(~ arr[i]));
            }
        }
        return sb.toString();
    }

}
