/*
 * Picks an identifier string: in sandbox mode, as reported by EnvConfig, it returns a value built
 * locally by decode, and otherwise the value held in Config.primaryKey. The decode helper maps
 * each char by its position modulo 4, XORing the first three slots with fixed masks and inverting
 * the fourth.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class AppIdResolver {

    public static String resolveAppId(Context context) {
        // The sandbox check comes first, so the context is not consulted at all in that mode.
        if (EnvConfig.isSandbox()) {
            String sandboxKey = decode("");
            // intern returns the pooled canonical copy, so equal results share one String
            // instance.
            return sandboxKey.intern();
        }
        // A null context still yields Config.primaryKey, the same value the non-null path returns.
        if (context == null) {
            return Config.primaryKey;
        }
        String tag = Config.primaryKey;
        // When the key is null or empty, the fallback re-reads the same field, so the result is
        // unchanged.
        if (TextUtils.isEmpty(tag)) {
            tag = Config.primaryKey;
        }
        return tag;
    }

    // Undoes the position-dependent XOR/complement mask on obfuscated literals.
    private static String decode(String encoded) {
        StringBuilder out = new StringBuilder();
        char[] chars = encoded.toCharArray();
        // Only the low 16 bits of each XOR mask matter, because the cast to char truncates the int
        // result.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x51693));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x59edcf25));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0xe1ae2d22));
                    break;
                default:
                    out.append((char) ~chars[i]);
                    break;
            }
        }
        return out.toString();
    }

}
