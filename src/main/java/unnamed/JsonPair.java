/*
 * An immutable key and value pair whose value can be parsed on demand into a JSONObject, and which
 * formats both parts through a decoded template in toString.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Modeling a key-value pair where value's a json-format string.
 */
public final class JsonPair {
    public final String key;
    public final String value;

    public JsonPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public JSONObject toJson() {
        // A null or empty value yields null without logging anything.
        if (TextUtils.isEmpty(value)) return null;
        JSONObject json = null;
        try {
            // A new JSONObject is parsed on every call, so callers get separate objects.
            json = new JSONObject(value);
        } catch (Exception e) {
            // On malformed JSON the error is logged and json stays null, so callers cannot tell a
            // parse failure from an empty value.
            Logger.logThrowable(e);
        }
        return json;
    }


    @Override
    public String toString() {
        // The key is passed as the first format argument and the value as the second.
        return String.format(decodeString("").intern(), key, value);
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x46def));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x588c1f48));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xea735d9b));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }


}
