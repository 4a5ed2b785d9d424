/*
 * Turns a delimited result string into a key/value map. parseSafely starts from defaults built
 * from the CANCELED pay status, swaps in the parsed map only when parsing completes, and on any
 * throw records the error through CacheLogger and returns the defaults. matchValue separately
 * pulls one value by regex.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParamParser {
    public static Map<String, String> parseSafely(TrackingSession cb, String str) {
        Map<String, String> params = buildDefaultParams();
        try {
            // The parsed map replaces the defaults entirely, so keys missing from the input are
            // not filled from them.
            params = parseParams(str);
        } catch (Throwable e) {
            CacheLogger.logError(cb, decodeString("").intern(), decodeString("").intern(), e);
        }
        return params;
    }

    public static Map<String, String> buildDefaultParams() {
        // Round-trips the CANCELED code through fromCode. Its code, as decimal text, and its
        // message become two entries, and a third key gets an empty value.
        PayStatus info = PayStatus.fromCode(PayStatus.CANCELED.getCode());
        Map<String, String> params = new HashMap<String, String>();
        String stringNetworkType = Integer.toString(info.getCode());
        params.put(decodeString("").intern(), stringNetworkType);
        String sb = info.getMessage();
        params.put(decodeString("").intern(), sb);
        params.put(decodeString("").intern(), "");
        return params;
    }

    public static Map<String, String> parseParams(String str) {
        // A segment without the separator makes indexOf return -1, so substring throws. A null str
        // throws too, and parseSafely catches both.
        String[] keyValuePairs = str.split(decodeString("").intern());
        Map<String, String> params = new HashMap<String, String>();
        for (String keyValue : keyValuePairs) {
            String key = keyValue.substring(0, keyValue.indexOf(decodeString("").intern()));
            // Duplicate keys keep the value from the later segment.
            params.put(key, extractValue(keyValue, key));
        }
        return params;
    }

    public static String extractValue(String keyValue, String key) {
        String prefix = key + decodeString("").intern();
        // The value runs from just after the first key-plus-separator to the last closing literal.
        // If the closing literal is absent, lastIndexOf gives -1 and substring throws.
        return keyValue.substring(keyValue.indexOf(prefix) + prefix.length(), keyValue.lastIndexOf(decodeString("").intern()));
    }

    public static String matchValue(String str, String key) {
        String result = decodeString("").intern();
        try {
            // The key is inserted into the pattern unescaped, so regex metacharacters in it are
            // interpreted. The pattern must define a second group.
            Pattern pattern = Pattern.compile(decodeString("").intern() + key
                    + decodeString("").intern());
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                // Without a match, result keeps its decoded default. Errors are logged and also
                // return that default.
                result = matcher.group(2);
            }
        }
        catch (Throwable e) {
            Logger.logException(e);
        }
        return result;
    }

    // Undoes the per-position character mask applied to string literals.
    private static String decodeString(String s){
        StringBuilder sb=new StringBuilder();
        char[] cs=s.toCharArray();
        for(int i=0;i<cs.length;i++) {
            // Only the low 16 bits of each mask matter after the char cast. For example,
            // 0x583ad33d acts as 0xd33d.
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x3a0b7));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x583ad33d));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0xdcb5dd7b));
                    break;
                default:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
