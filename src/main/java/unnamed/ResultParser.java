/*
 * Pulls one value out of a delimited result string, saves it through PreferenceStore, and reads it
 * back later. reportResult chains extraction and storage, while sendRequest only loads and logs,
 * returning what an earlier reportResult saved or the empty default.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class ResultParser {
    public static void reportResult(TrackingSession cb, final Context context, final String s) {
        try {
            String param = extractResult(s);
            Logger.log(decodeString("").intern(), decodeString("").intern() + param);
            // Stores only a non-empty value, so a failed extraction leaves any previously saved
            // value in place.
            if (!TextUtils.isEmpty(param)) {
                PreferenceStore.save(cb, context, decodeString("").intern(), param);
            }
        } 
        catch (Throwable e) {
            // Failures are reported twice: to CacheLogger with the session, and to Logger as a
            // stack trace.
            CacheLogger.logError(cb, decodeString("").intern(), decodeString("").intern(), e);
            Logger.logException(e);
        }
    }

    // Finds the wrapped section, then takes the value of the first matching inner entry.
    public static String extractResult(final String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] sArr = str.split(decodeString("").intern());
        String s = null;
        // The outer loop never breaks, so the last wrapped segment that yields a match wins. A
        // later segment with no match leaves an earlier value in place.
        for (int i = 0; i < sArr.length; i++) {
            if (sArr[i].startsWith(decodeString("").intern()) && sArr[i].endsWith(decodeString("").intern())) {
                // Strips the opening and closing markers by their lengths, then splits the inside
                // again. A segment shorter than both markers together makes substring throw, which
                // reportResult catches.
                String[] sArr2 = sArr[i].substring(decodeString("").intern().length(), sArr[i].length() - decodeString("").intern().length()).split(decodeString("").intern());
                for (int j = 0; j < sArr2.length; j++) {
                    // An entry with both prefix and suffix is preferred in that order of checks.
                    // An entry with only the prefix keeps everything after it.
                    if (sArr2[j].startsWith(decodeString("").intern()) && sArr2[j].endsWith(decodeString("").intern())) {
                        s = sArr2[j].substring(decodeString("").intern().length(), sArr2[j].length() - decodeString("").intern().length());
                        break;
                    } else if (sArr2[j].startsWith(decodeString("").intern())) {
                        s = sArr2[j].substring(decodeString("").intern().length());
                        break;
                    }
                }
            }
        }
        return s;
    }

    public static String sendRequest(TrackingSession cb, final Context context) {
        // The stored value is returned unchanged, and the empty default covers the case where
        // nothing was saved.
        String s = PreferenceStore.load(cb, context, decodeString("").intern(), "");
        String log = decodeString("").intern() + s;
        Logger.log(decodeString("").intern(), log);
        return s;
    }

    // Undoes the per-position character mask applied to string literals.
    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            // Masks are applied per char with no state carried between positions, so any substring
            // can be transformed on its own if its starting offset modulo 4 is known.
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x541a2));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x59fc5b5b));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0x1658eac8));
                    break;
                default:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
