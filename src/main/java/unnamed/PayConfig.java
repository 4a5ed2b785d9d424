/*
 * Keeps the current entry scheme and its matching ConfigManager rules, both as mutable statics.
 * setScheme stores the scheme. It then swaps activeConfigs to a one-element list: the secondary
 * rule when the scheme equals one decoded string, and the primary rule otherwise. Until setScheme
 * is called, the scheme is the empty literal and the primary rule is active. isDefaultScheme reads
 * the stored scheme back.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * 支付配置
 */
public class PayConfig {

    /** 当前入口 */
    public static String scheme = "";
    
    public final static ConfigManager.Rule primaryConfig = 
            new ConfigManager.Rule(decodeString("").intern(), 73,
                    (decodeString("").intern()));

    public final static ConfigManager.Rule secondaryConfig = 
            new ConfigManager.Rule(decodeString("").intern(), 40,
                    (decodeString("").intern()));
    
    /** 选择要使用的 */
    public static List<ConfigManager.Rule> activeConfigs = 
            Collections.singletonList(primaryConfig);

    /**
     * 设置当前的入口
     */
    public static void setScheme(String scheme) {
        PayConfig.scheme = scheme;
        // The field is written before this comparison. A null scheme is therefore stored and then
        // throws NullPointerException here, which leaves activeConfigs unchanged.
        if (!scheme.equals(decodeString("").intern())) {
            activeConfigs = Collections.singletonList(primaryConfig);
        } else {
            activeConfigs = Collections.singletonList(secondaryConfig);
        }
    }

    public static String getScheme() {
        return scheme;
    }

    /**
     * 入口为空或为默认入口
     */
    public static boolean isDefaultScheme() {
        String scheme = PayConfig.getScheme();

        // TextUtils.isEmpty is true for both null and zero length. A null left behind by a failed
        // setScheme therefore still counts as default.
        return TextUtils.isEmpty(scheme) || TextUtils.equals((decodeString("").intern()), scheme);
    }

    /**
     * 解码混淆字符串
     */
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        // The index mod 4 chooses one of three XOR keys for indexes 0 to 2, or a bitwise
        // complement for 3. Casting to char keeps only the low 16 bits.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3639c));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x582a5ec7));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x4f54a74c));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
