/*
 * Stores device-related records as JSON strings in app-private SharedPreferences and reads them
 * back. Each method opens its preferences through the application context, and both the
 * preferences name and every key come from decodeString. Writers build a JSONObject or JSONArray,
 * turn it into text and commit it synchronously. appendSessionRecord instead reads the stored
 * array, adds one entry and writes the whole array back. Readers return null when nothing is
 * stored, and clearSessions removes a stored key.
 */
package com.umeng.commonsdk.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.statistics.common.ULog;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferenceStore
{
    public static final String reservedA = "";
    public static final String reservedB = "";
    public static final String reservedC = "";
    public static final String reservedD = "";
    public static final String reservedE = "";
    public static final String reservedF = "";
    public static final String reservedG = "";
    public static final String reservedH = "";
    public static final String reservedI = "";
    public static final String reservedJ = "";
    public static final String reservedK = "";
    public static final String reservedL = "";
    public static final String reservedM = "";
    public static final String reservedN = "";
    public static final String reservedO = "";
    public static final String reservedP = "";
    public static final String reservedQ = "";
    public static final String reservedR = "";
    public static final String reservedS = "";
    
    /**
     * Stores one Bluetooth snapshot, replacing any earlier value under the same key. A null o
     * writes nothing. An o that is not a DeviceInfoUtils.BluetoothInfo throws ClassCastException,
     * which is caught and logged like any JSON or storage failure, so no exception reaches the
     * caller.
     */
    public static void saveIdRecord(final Context context, final Object o) {
        if (o != null) {
            try {
                String json = null;
                final DeviceInfoUtils.BluetoothInfo bluetoothInfo = (DeviceInfoUtils.BluetoothInfo)o;
                final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(decodeString("").intern(), Context.MODE_PRIVATE);
                if (sharedPreferences != null) {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put(decodeString("").intern(), bluetoothInfo.state);
                    jsonObject.put(decodeString("").intern(), bluetoothInfo.address);
                    jsonObject.put(decodeString("").intern(), bluetoothInfo.name);
                    // The record is stamped with the current time in milliseconds since the epoch,
                    // not with a time carried by bluetoothInfo.
                    jsonObject.put(decodeString("").intern(), System.currentTimeMillis());
                    json = jsonObject.toString();
                }
                // json stays null when getSharedPreferences returned null, and in that case
                // nothing is written.
                if (json != null) {
                    // commit() writes synchronously on the calling thread, and its boolean result
                    // is ignored, so a failed disk write is not reported.
                    sharedPreferences.edit().putString(decodeString("").intern(), json).commit();
                }
            }
            catch (Exception ex) {
                ULog.e(decodeString("").intern() + ex.getMessage());
            }
        }
    }
    
    /**
     * Adds one Wi-Fi snapshot to a JSON array kept under a single key, so the stored value grows
     * by one object per call and nothing here trims it. For example, a stored array of 3 entries
     * holds 4 after one call.
     */
    public static void appendSessionRecord(final Context context, final DeviceInfoUtils.WifiInfoData wifiInfoData) {
        try {
            final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(decodeString("").intern(), Context.MODE_PRIVATE);
            final String key = decodeString("").intern();
            if (sharedPreferences != null) {
                final String storedJson = sharedPreferences.getString(key, null);
                // With no stored value a new array is started. If the stored text is not a valid
                // JSON array, the constructor throws, the catch logs it, and the old value is left
                // as it was.
                final JSONArray jsonArray = (storedJson == null) ? new JSONArray() : new JSONArray(storedJson);
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put(decodeString("").intern(), wifiInfoData.bssid);
                jsonObject.put(decodeString("").intern(), wifiInfoData.ssid);
                jsonObject.put(decodeString("").intern(), wifiInfoData.rssi);
                jsonObject.put(decodeString("").intern(), wifiInfoData.linkSpeed);
                jsonObject.put(decodeString("").intern(), wifiInfoData.networkId);
                jsonObject.put(decodeString("").intern(), wifiInfoData.ipAddress);
                jsonObject.put(decodeString("").intern(), wifiInfoData.macAddress);
                jsonObject.put(decodeString("").intern(), wifiInfoData.frequency);
                jsonObject.put(decodeString("").intern(), wifiInfoData.hiddenSsid);
                jsonObject.put(decodeString("").intern(), wifiInfoData.wifiState);
                jsonObject.put(decodeString("").intern(), wifiInfoData.describeContents);
                // The timestamp comes from wifiInfoData, unlike saveIdRecord, which reads the
                // clock.
                jsonObject.put(decodeString("").intern(), wifiInfoData.timestamp);
                jsonArray.put(jsonObject);
                final String json = jsonArray.toString();
                if (json != null) {
                    sharedPreferences.edit().putString(key, json).commit();
                }
            }
        }
        catch (Exception ex) {
            // A null context or wifiInfoData ends here as a caught NullPointerException, and only
            // its message is logged.
            ULog.e(ex.getMessage());
        }
    }
    
    /**
     * Unlike the other writers this method has no try block, so exceptions from opening the
     * preferences reach the caller. Under the SharedPreferences contract, a null value removes the
     * key instead of storing null.
     */
    public static void saveString(final Context context, final String value) {
        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(decodeString("").intern(), Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(decodeString("").intern(), value).commit();
        }
    }
    
    /**
     * Returns the stored text as is, or null when the key is absent. No parsing is done.
     */
    public static String readString(final Context context) {
        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(decodeString("").intern(), Context.MODE_PRIVATE);
        String value = null;
        if (sharedPreferences != null) {
            value = sharedPreferences.getString(decodeString("").intern(), null);
        }
        return value;
    }
    
    /**
     * Returns null both when nothing is stored and when the stored text is not valid JSON. The
     * parse failure is dropped without logging, unlike in loadJsonArray.
     */
    public static JSONObject loadJsonObject(final Context context) {
        JSONObject jsonObject = null;
        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(decodeString("").intern(), Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            try {
                final String json = sharedPreferences.getString(decodeString("").intern(), null);
                JSONObject jsonObject2 = null;
                if (json != null) {
                    jsonObject2 = new JSONObject(json);
                }
                jsonObject = jsonObject2;
            }
            catch (Exception ex) {}
        }
        return jsonObject;
    }
    
    /**
     * Works like loadJsonObject but for an array, with the preferences lookup inside the try and
     * failures logged through ULog. The result is null when the value is absent or cannot be
     * parsed.
     */
    public static JSONArray loadJsonArray(final Context context) {
        JSONArray jsonArray = null;
        try {
            final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(decodeString("").intern(), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                final String json = sharedPreferences.getString(decodeString("").intern(), null);
                JSONArray jsonArray2 = null;
                if (json != null) {
                    jsonArray2 = new JSONArray(json);
                }
                jsonArray = jsonArray2;
            }
        }
        catch (Exception ex) {
            ULog.e(ex.getMessage());
        }
        return jsonArray;
    }
    
    /**
     * Removes a single key with a synchronous commit, and other keys in the same preferences file
     * are kept.
     */
    public static void clearSessions(final Context context) {
        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(decodeString("").intern(), Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().remove(decodeString("").intern()).commit();
        }
    }
    
    // Decodes an obfuscated string literal with a rotating per-character XOR/complement.
    private static String decodeString(final String s) {
        // The output has the same length as the input. Position i picks its transform by i % 4:
        // index 5 uses the second XOR constant and index 7 the bitwise complement. The char cast
        // keeps only the low 16 bits of each XOR constant. XOR and complement each undo
        // themselves, so running the result through again returns the input.
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (i % 4) {
                case 0: {
                    sb.append((char)(charArray[i] ^ 0x3AAE8));
                    break;
                }
                case 1: {
                    sb.append((char)(charArray[i] ^ 0x5845AD3F));
                    break;
                }
                case 2: {
                    sb.append((char)(charArray[i] ^ 0xE8B65CD9));
                    break;
                }
                default: {
                    sb.append((char)~charArray[i]);
                    break;
                }
            }
        }
        return sb.toString();
    }
}
