/*
 * Persists a three-string token record as a JSON object and keeps two copies of it through
 * KeyValueStore, one in a context-backed store and one in a file-backed store. save and
 * clearStored write both copies. The three load methods differ only in which copy they read, and
 * all of them pass the text to parseRecord. Every method except parseRecord is static
 * synchronized, so those calls serialize on the class lock.
 */
package com.alipay.apmobilesecuritysdk.cache;

import android.content.Context;

import org.json.JSONObject;

import unnamed.StringUtils;

import com.alipay.apmobilesecuritysdk.log.LogWriter;
import com.alipay.apmobilesecuritysdk.storage.KeyValueStore;

public final class RecordStore
{
    public static synchronized void reset() {
    }

    /**
     * Writes an empty string to both stores. The load methods below return null when the stored
     * text is blank.
     */
    public static synchronized void clearStored(final Context context) {
        KeyValueStore.putValue(context, decode("").intern(), decode("").intern(), "");
        KeyValueStore.putToFile(decode("").intern(), decode("").intern(), "");
    }

    public static synchronized void save(final Context context, final TokenRecord tokenRecord) {
        // Any exception from building the JSON or from writing is logged and swallowed, so callers
        // get no signal that the save failed. If the file write throws, the context copy already
        // holds the new text.
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put(decode("").intern(), tokenRecord.firstValue);
            jsonObject.put(decode("").intern(), tokenRecord.secondValue);
            jsonObject.put(decode("").intern(), tokenRecord.thirdValue);
            final String json = jsonObject.toString();
            KeyValueStore.putValue(context, decode("").intern(), decode("").intern(), json);
            KeyValueStore.putToFile(decode("").intern(), decode("").intern(), json);
        }
        catch (Exception ex) {
            LogWriter.logThrowable(ex);
        }
    }

    public static synchronized TokenRecord loadDefault() {
        // Reads only the file copy. Blank text returns null without reaching parseRecord.
        final String fromFile = KeyValueStore.getFromFile(decode("").intern(), decode("").intern());
        if (StringUtils.isBlank(fromFile)) {
            return null;
        }
        return parseRecord(fromFile);
    }

    public static synchronized TokenRecord loadWithFallback(final Context context) {
        // The context copy wins when it is present. The file copy is read only when the context
        // value is blank, and if both are blank parseRecord returns null.
        String stored = KeyValueStore.getValue(context, decode("").intern(), decode("").intern());
        if (StringUtils.isBlank(stored)) {
            stored = KeyValueStore.getFromFile(decode("").intern(), decode("").intern());
        }
        return parseRecord(stored);
    }

    public static synchronized TokenRecord loadFromContext(final Context context) {
        // Reads only the context copy and never consults the file.
        final String value = KeyValueStore.getValue(context, decode("").intern(), decode("").intern());
        if (StringUtils.isBlank(value)) {
            return null;
        }
        return parseRecord(value);
    }

    /**
     * Not synchronized because it touches no stored state. optString yields an empty string for a
     * missing name, so a JSON object lacking any of the three names still produces a record with
     * empty fields. Malformed text is logged and returns null, and blank input also returns null.
     */
    public static TokenRecord parseRecord(final String json) {
        TokenRecord tokenRecord = null;
        try {
            if (!StringUtils.isBlank(json)) {
                final JSONObject jsonObject = new JSONObject(json);
                final String first = jsonObject.optString(decode("").intern());
                final String second = jsonObject.optString(decode("").intern());
                tokenRecord = new TokenRecord(first, second, jsonObject.optString(decode("").intern()));
            }
            return tokenRecord;
        }
        catch (Exception ex) {
            LogWriter.logThrowable(ex);
            return null;
        }
    }

    // Decodes a string obfuscated with a per-position XOR mask.
    private static String decode(String s) {
        // Same index-modulo-4 scheme as the other helpers, but with its own three XOR constants.
        // Inversion happens at indices 3, 7, 11 and so on.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x3ebe4));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x585695e3));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x432adcdc));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
