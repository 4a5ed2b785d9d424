package com.umeng.analytics.pro;

import android.content.Context;

import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.service.UMGlobalContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Envelope payload mutator with single-instance access and strict key handling.
 * Provides functionality for modifying envelope contents based on different strategies.
 */
public class EnvelopeTrimmer {

    // Mode constants defining different envelope mutation strategies
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    // Duration written into the generated entry (1 minute in milliseconds)
    public final long cacheDuration = 60 * 1000;

    /**
     * Private constructor to enforce singleton pattern
     */
    private EnvelopeTrimmer() {
    }

    /**
     * Inner static class holding the singleton instance
     */
    private static class InstanceHolder {
        public static final EnvelopeTrimmer INSTANCE = new EnvelopeTrimmer();

        public InstanceHolder() {
        }

        private static String decodeHolderString(String obfuscated) {
            StringBuilder decoded = new StringBuilder();
            char[] chars = obfuscated.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        decoded.append((char) (chars[i] ^ 0x48347));
                        break;
                    case 1:
                        decoded.append((char) (chars[i] ^ 0x588e7785));
                        break;
                    case 2:
                        decoded.append((char) (chars[i] ^ 0xeda19c08));
                        break;
                    default:
                        decoded.append((char) ~chars[i]);
                        break;
                }
            }
            return decoded.toString();
        }
    }

    /**
     * Public method to retrieve the singleton instance
     */
    public static EnvelopeTrimmer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Retrieves and normalizes the current mutation mode from the imprint properties.
     * Handles type conversion from string to integer.
     *
     * @param context Application context used to access the imprint properties
     * @return Current mutation mode as an integer
     */
    public int getMode(Context context) {
        // Convert and fetch the property value from the source
        return Integer.valueOf(UMEnvelopeBuild.imprintProperty(context, decodeString("").intern(), String.valueOf(MODE_NONE)));
    }

    /**
     * Removes a fixed set of encoded keys from the given JSON object.
     *
     * @param envelope JSON object to be modified
     * @param categoryKeys When false, one additional key is removed as well
     */
    private void removeKeys(JSONObject envelope, boolean categoryKeys) {
        if (!categoryKeys) {
            String strKey = decodeString("").intern();
            if (envelope.has(strKey)) {
                envelope.remove(strKey);
            }
        }
        String strKey1 = decodeString("").intern();
        if (envelope.has(strKey1)) {
            envelope.remove(strKey1);
        }
        String strKey2 = decodeString("").intern();
        if (envelope.has(strKey2)) {
            envelope.remove(strKey2);
        }
        String strKey3 = decodeString("").intern();
        if (envelope.has(strKey3)) {
            envelope.remove(strKey3);
        }
        String strKey4 = decodeString("").intern();
        if (envelope.has(strKey4)) {
            envelope.remove(strKey4);
        }
        if (envelope.has(strKey1)) {
            envelope.remove(strKey1);
        }
        String strKey5 = decodeString("").intern();
        if (envelope.has(strKey5)) {
            envelope.remove(strKey5);
        }
    }

    /**
     * Applies envelope modifications based on the current mutation mode.
     * Different modes trigger different sets of modifications.
     *
     * @param envelope JSON object to be modified
     * @param context Application context used for mode determination
     */
    public void applyToEnvelope(JSONObject envelope, Context context) {
        int mode = getMode(context);
        if (mode == MODE_ONE) {
            removeKeys(envelope, true);
            g.a(context).b(false, true);
        } else if (mode == MODE_TWO) {
            String strKey = decodeString("").intern();
            envelope.remove(strKey);
            try {
                envelope.put(strKey, buildSessionData());
            } catch (Exception e) {
            }
            removeKeys(envelope, true);
            g.a(context).b(false, true);
        } else if (mode == MODE_THREE) {
            removeKeys(envelope, false);
            g.a(context).b(false, true);
        }
    }

    /**
     * Modifies the metadata array within the envelope based on current mode.
     * Handles different array processing strategies.
     *
     * @param envelope JSON object containing metadata array
     * @param context Application context for mode determination
     */
    public void applyArrayPolicy(JSONObject envelope, Context context) {
        String strKey = decodeString("").intern();
        String strKey2 = decodeString("").intern();
        int mode = getMode(context);
        String strKey3 = decodeString("").intern();
        String strKey4 = decodeString("").intern();
        if (mode == MODE_ONE) {
            if (envelope.has(strKey4)) {
                envelope.remove(strKey4);
            }
            if (envelope.has(strKey3)) {
                try {
                    JSONArray metaArr = envelope.getJSONArray(strKey3);
                    int metaLen = metaArr.length();
                    for (int idx = 0; idx < metaLen; idx++) {
                        JSONObject meta = metaArr.getJSONObject(idx);
                        if (meta.has(strKey2)) {
                            meta.remove(strKey2);
                        }
                        if (meta.has(strKey)) {
                            meta.remove(strKey);
                        }
                    }
                } catch (JSONException e) {
                }
            }
            g.a(context).a(false, true);
        } else if (mode == MODE_TWO) {
            if (envelope.has(strKey4)) {
                envelope.remove(strKey4);
            }
            if (envelope.has(strKey3)) {
                envelope.remove(strKey3);
            }
            try {
                envelope.put(strKey3, buildDeviceData());
            } catch (Exception e) {
            }
            g.a(context).a(false, true);
        } else if (mode == 3) {
            if (envelope.has(strKey4)) {
                envelope.remove(strKey4);
            }
            envelope.remove(strKey3);
            g.a(context).a(false, true);
        }
    }

    /**
     * Builds a single-entry array with a value from u and the current timestamps.
     * Used for mode two envelope modifications.
     *
     * @return JSON array containing the new entry
     */
    private JSONArray buildSessionData() {
        JSONArray sessionArray = new JSONArray();
        try {
            long nowMillis = System.currentTimeMillis();
            JSONObject sessionItem = new JSONObject();
            sessionItem.put(decodeString("").intern(), u.a().a(UMGlobalContext.getAppContext(null)));
            sessionItem.put(decodeString("").intern(), nowMillis);
            sessionItem.put(decodeString("").intern(), nowMillis + cacheDuration);
            sessionItem.put(decodeString("").intern(), cacheDuration);
            sessionArray.put(sessionItem);
        } catch (JSONException ignore) {
        }
        return sessionArray;
    }

    /**
     * Builds a single-entry array with a value from u and the current timestamp.
     * Used for mode two metadata modifications.
     *
     * @return JSON array containing the new entry
     */
    private JSONArray buildDeviceData() {
        JSONArray deviceArr = new JSONArray();
        try {
            long currentMillis = System.currentTimeMillis();
            JSONObject deviceEntry = new JSONObject();
            deviceEntry.put(decodeString("").intern(), u.a().d(UMGlobalContext.getAppContext(null)));
            deviceEntry.put(decodeString("").intern(), currentMillis);
            deviceArr.put(deviceEntry);
        } catch (JSONException e) {
        }
        return deviceArr;
    }

    /**
     * String decoding utility for obfuscated keys.
     * Uses character-based XOR operations for string recovery.
     *
     * @param obfuscated Input string to be decoded
     * @return Decoded string value
     */
    private static String decodeString(String obfuscated) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = obfuscated.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    decoded.append((char) (chars[i] ^ 0x238a1));
                    break;
                case 1:
                    decoded.append((char) (chars[i] ^ 0x56932206));
                    break;
                case 2:
                    decoded.append((char) (chars[i] ^ 0x12741e82));
                    break;
                default:
                    decoded.append((char) ~chars[i]);
                    break;
            }
        }
        return decoded.toString();
    }

}
