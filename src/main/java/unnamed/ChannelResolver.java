/*
 * Resolves a channel string. A sandbox environment gets a literal decoded at call time, and every
 * other path returns Config.primaryKey.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class ChannelResolver {
    public static String getChannel(Context context) {
        if (EnvConfig.isSandbox()) {
            // The sandbox check runs first, so it applies even when context is null.
            return decodeString("").intern();
        }
        if (context == null) {
            return Config.primaryKey;
        }
        // Every non-sandbox branch returns Config.primaryKey, including when it is empty. The null
        // and empty checks choose between identical returns.
        String channel = Config.primaryKey;
        if (TextUtils.isEmpty(channel)) {
            return Config.primaryKey;
        }
        return channel;
    }

    // Undoes the per-position character mask applied to string literals.
    private static String decodeString(String s){
        StringBuilder sb=new StringBuilder();
        char[] cs=s.toCharArray();
        for(int i=0;i<cs.length;i++) {
            // Index i selects a mask by i % 4. For example, i = 6 gives 2 and XORs with
            // 0xe73d10cc, of which only 0x10cc survives the char cast.
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x31080));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x580d61a5));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0xe73d10cc));
                    break;
                default:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
