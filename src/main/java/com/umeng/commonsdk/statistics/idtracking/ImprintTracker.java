/*
 * Supplies a value read from imprint properties through UMEnvelopeBuild as a tracked identifier,
 * under a decoded name passed to the superclass.
 */
package com.umeng.commonsdk.statistics.idtracking;

import android.content.Context;

import com.umeng.commonsdk.framework.UMEnvelopeBuild;

/**
 * imprint中的标识。
 */
public class ImprintTracker extends a {
    public Context context;    // 用于读取imprint属性。

    public static final String EMPTY_KEY = "";

    public ImprintTracker(Context context) {
        super(decode("").intern());
        this.context = context;
    }

    @Override
    public String f() {
        // Looks up a decoded property key with null as the default, so a missing property makes
        // f() return null.
        return UMEnvelopeBuild.imprintProperty(context, decode("").intern(), null);
    }

    // 解码混淆的字符串
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        // Per-char transform keyed on index mod 4; the int constants are cast down to char,
        // keeping only their low 16 bits.
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x520c9));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x59ef1d76));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xe352bec7));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
