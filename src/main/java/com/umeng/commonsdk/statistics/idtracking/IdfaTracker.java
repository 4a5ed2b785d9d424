/*
 * Supplies the value from common.a.a for the stored context as a tracked identifier, under a
 * decoded name passed to the superclass.
 */
package com.umeng.commonsdk.statistics.idtracking;

import android.content.Context;

/**
 * IDFA.
 */
public class IdfaTracker extends a {
    public Context context;

    public static final String IDFA_KEY = "idfa";

    public IdfaTracker(Context context) {
        super(decode("").intern());
        this.context = context;
    }

    @Override
    public String f() {
        String idfa = com.umeng.commonsdk.statistics.common.a.a(context);
        // A null from the helper becomes an empty string, so f() here never returns null.
        return idfa == null ? "" : idfa;
    }

    // 解码混淆的字符串
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        // Transforms each char by its index mod 4, with three XOR constants and then a bitwise
        // NOT, so length is preserved.
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x49ac3));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x59c2ab40));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x4645c707));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
