/*
 * Pulls one value out of a delimited response, logs it and, when it is non-empty, stores it
 * encrypted through PreferenceStore; getStoredValue reads it back with an empty fallback.
 * extractValue splits the response into tokens and keeps those wrapped by a start prefix and an
 * end suffix. It then splits each kept token again and takes the first part that matches either a
 * wrapped form or a plain-prefix form. Every separator, prefix and key comes from decode.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class AuthResultParser {

    /**
     * Any Throwable, including one from a failing extract or save, is caught here, reported to
     * CacheLogger and Logger, and not rethrown to the caller.
     */
    public static void parseAndStore(TrackingSession gateway, Context context, String response) {
        try {
            String value = extractValue(response);
            String tag = decode("");
            String prefix = decode("");
            // The value is logged even when null, which string concatenation renders as "null".
            String message = prefix.intern() + value;
            Logger.log(tag.intern(), message);
            // A null or empty value skips the save, so an earlier stored value is not overwritten.
            if (!TextUtils.isEmpty(value)) {
                String prefKey = decode("");
                String preferenceKey = prefKey.intern();
                PreferenceStore.save(gateway, context, preferenceKey, value);
            }
        } catch (Throwable err) {
            String tag = decode("");
            String subTag = decode("");
            CacheLogger.logError(gateway, tag.intern(), subTag.intern(), err);
            Logger.logException(err);
        }
    }

    public static String extractValue(String response) {
        // Null or empty input returns null without splitting.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        String separator = decode("");
        // String.split treats the separator as a regular expression, so regex metacharacters in it
        // change where tokens are cut.
        String[] tokens = response.split(separator.intern());
        String result = null;
        // The outer loop does not stop at a match, so a later matching token overwrites result and
        // the last matching token wins.
        for (int i = 0; i < tokens.length; i++) {
            String startPrefix = decode("");
            String endSuffix = decode("");
            if (tokens[i].startsWith(startPrefix.intern()) && tokens[i].endsWith(endSuffix.intern())) {
                int innerStart = startPrefix.length();
                // Example: a 20-char token with a 3-char prefix and a 2-char suffix yields the
                // inner text from index 3 up to 18.
                int innerEnd = tokens[i].length() - endSuffix.length();
                String inner = tokens[i].substring(innerStart, innerEnd);
                String partSeparator = decode("");
                String[] parts = inner.split(partSeparator.intern());
                for (int j = 0; j < parts.length; j++) {
                    String partPrefix = decode("");
                    String partSuffix = decode("");
                    // For each part the wrapped form is tried before the plain prefix, and either
                    // match ends the inner loop, so only the first matching part of a token
                    // counts.
                    if (parts[j].startsWith(partPrefix.intern()) && parts[j].endsWith(partSuffix.intern())) {
                        int valueStart = partPrefix.length();
                        int valueEnd = parts[j].length() - partSuffix.length();
                        result = parts[j].substring(valueStart, valueEnd);
                        break;
                    }
                    String plainPrefix = decode("");
                    if (parts[j].startsWith(plainPrefix.intern())) {
                        // The plain form keeps everything after the prefix, including any trailing
                        // text.
                        result = parts[j].substring(plainPrefix.length());
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static String getStoredValue(TrackingSession gateway, Context context) {
        String prefKey = decode("");
        // With an empty fallback, a missing key returns null, because load only decrypts non-empty
        // cipher text.
        String value = PreferenceStore.load(gateway, context, prefKey.intern(), "");
        String prefix = decode("");
        String message = prefix.intern() + value;
        // Logging happens before the return, so a null result is logged too.
        Logger.log(decode("").intern(), message);
        return value;
    }

    // Undoes the position-dependent XOR/complement mask on obfuscated literals.
    private static String decode(String encoded) {
        StringBuilder out = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x3ada4));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x5846165b));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0xe8d5b6d0));
                    break;
                default:
                    out.append((char) ~chars[i]);
                    break;
            }
        }
        return out.toString();
    }

}
