/*
 * Reads device identifiers, cell tower data and sensor descriptions from Android system services,
 * and keeps two string values in an app-private SharedPreferences file. Every permission name,
 * service name, preference key and JSON field name is stored as an encoded literal, turned into
 * text by decode where it is used, and then interned. Each getter first checks the context for
 * null and, where needed, a permission through UMUtils.checkPermission. When a check fails it
 * returns null, or an empty JSON array, rather than throwing. Each save/get pair shares one
 * preferences file and one key, so a value written by a save method is read back by its matching
 * get method.
 */
package com.umeng.commonsdk.internal.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.umeng.commonsdk.utils.UMUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfoHelper {
    public static final String PRI_NAME = "um_pri";
    public static final String STRENGTH_NAME = "um_common_strength";
    public static final String BATTERY_NAME = "um_common_battery";

    public DeviceInfoHelper() {
    }

    /**
     * On API 23 and above this reads a Settings.Secure string under a decoded key and never
     * touches Bluetooth. Below that it returns the Bluetooth adapter address, but only when an
     * adapter exists and a decoded permission is granted. A null context, a missing adapter or a
     * denied permission all give null.
     */
    public static String getMacAddress(Context context) {
        if (context == null) {
            return null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.Secure.getString(context.getContentResolver(), decode("\ub8b3\ube32\ub42a\uff9a\ub8a5\ube31\ub430\uff8b\ub8b9\ube01\ub43e\uff9b\ub8b5\ube2c\ub43a\uff8c\ub8a2").intern());
        } else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Because of &&, the permission check runs only when an adapter was found, so a device
            // without Bluetooth returns null without a permission lookup.
            return adapter != null && UMUtils.checkPermission(context, decode("\ub8b0\ube30\ub43b\uff8d\ub8be\ube37\ub43b\uffd1\ub8a1\ube3b\ub42d\uff92\ub8b8\ube2d\ub42c\uff96\ub8be\ube30\ub471\uffbd\ub89d\ube0b\ub41a\uffab\ub89e\ube11\ub40b\uffb7").intern()) ? adapter.getAddress() : null;
        }
    }

    /**
     * Returns the SIM serial only when the decoded permission is granted and the service lookup
     * yields a TelephonyManager; every other path falls through to the final null.
     */
    public static String getSimSerialNumber(Context context) {
        if (context != null) {
            if (UMUtils.checkPermission(context, decode("\ub8b0\ube30\ub43b\uff8d\ub8be\ube37\ub43b\uffd1\ub8a1\ube3b\ub42d\uff92\ub8b8\ube2d\ub42c\uff96\ub8be\ube30\ub471\uffad\ub894\ube1f\ub41b\uffa0\ub881\ube16\ub410\uffb1\ub894\ube01\ub40c\uffab\ub890\ube0a\ub41a").intern())) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(decode("\ub8a1\ube36\ub430\uff91\ub8b4").intern());
                if (tm == null) {
                    return null;
                }

                return tm.getSimSerialNumber();
            }
        }

        return null;
    }

    /**
     * Returns null below API 23, without the permission, or when the service is missing. Otherwise
     * it works by reflection: a no-argument method is looked up by a decoded name, and its Integer
     * result decides whether a second method, taking one int, is called with the argument 2.
     */
    public static String getSecondaryImei(Context context) {
        String imei = null;
        TelephonyManager tm;
        if (context != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return null;
            }

            if (!UMUtils.checkPermission(context, decode("\ub8b0\ube30\ub43b\uff8d\ub8be\ube37\ub43b\uffd1\ub8a1\ube3b\ub42d\uff92\ub8b8\ube2d\ub42c\uff96\ub8be\ube30\ub471\uffad\ub894\ube1f\ub41b\uffa0\ub881\ube16\ub410\uffb1\ub894\ube01\ub40c\uffab\ub890\ube0a\ub41a").intern())) {
                return null;
            }

            // Any reflection failure is swallowed, so imei stays null. This covers a missing
            // method, an access error, a wrong return type, or a null Integer that fails to unbox.
            try {
                tm = (TelephonyManager)context.getSystemService(decode("\ub8a1\ube36\ub430\uff91\ub8b4").intern());
                if (tm == null) {
                    return null;
                }

                Class c = tm.getClass();
                Method m0 = c.getMethod(decode("\ub8b6\ube3b\ub42b\uffaf\ub8b9\ube31\ub431\uff9a\ub892\ube31\ub42a\uff91\ub8a5").intern());
                int phoneType = (Integer)m0.invoke(tm);
                // Only a result of exactly 2 leads to the second call; any other value leaves imei
                // null.
                if (phoneType == 2) {
                    Method m = c.getMethod(decode("\ub8b6\ube3b\ub42b\uffbb\ub8b4\ube28\ub436\uff9c\ub8b4\ube17\ub43b").intern(), Integer.TYPE);
                    imei = (String)m.invoke(tm, 2);
                }
            } catch (Exception e) {
                ;
            }
        }

        return imei;
    }

    /**
     * Needs either of two decoded permissions. It builds a three-field object: a cell id, an area
     * or network id, and the current time in milliseconds. The reported phone type must agree with
     * the concrete CellLocation class; a mismatch, a null location or an unhandled type returns
     * null.
     */
    public static JSONObject getCellInfo(Context context) {
        if (context != null) {
            if (UMUtils.checkPermission(context, decode("\ub8b0\ube30\ub43b\uff8d\ub8be\ube37\ub43b\uffd1\ub8a1\ube3b\ub42d\uff92\ub8b8\ube2d\ub42c\uff96\ub8be\ube30\ub471\uffbe\ub892\ube1d\ub41a\uffac\ub882\ube01\ub41c\uffb0\ub890\ube0c\ub40c\uffba\ub88e\ube12\ub410\uffbc\ub890\ube0a\ub416\uffb0\ub89f").intern()) || UMUtils.checkPermission(context, decode("\ub8b0\ube30\ub43b\uff8d\ub8be\ube37\ub43b\uffd1\ub8a1\ube3b\ub42d\uff92\ub8b8\ube2d\ub42c\uff96\ub8be\ube30\ub471\uffbe\ub892\ube1d\ub41a\uffac\ub882\ube01\ub419\uffb6\ub89f\ube1b\ub400\uffb3\ub89e\ube1d\ub41e\uffab\ub898\ube11\ub411").intern())) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(decode("\ub8a1\ube36\ub430\uff91\ub8b4").intern());
                if (tm == null) {
                    return null;
                }

                CellLocation cellLocation = tm.getCellLocation();
                int phoneType = tm.getPhoneType();
                if (phoneType == TelephonyManager.PHONE_TYPE_GSM && cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gsmc = (GsmCellLocation)cellLocation;
                    int cid = gsmc.getCid();
                    // GSM cell ids must lie in 1..65534. For example, a cid of -1, 0 or 65535
                    // skips this block and reaches the null return at the end.
                    if (cid > 0 && cid != '\uffff') {
                        int lac = gsmc.getLac();
                        JSONObject jo = new JSONObject();

                        // A put failure is swallowed, so the object is returned with whatever
                        // fields were added before the failure.
                        try {
                            jo.put(decode("\ub8b2\ube37\ub43b").intern(), cid);
                            jo.put(decode("\ub8bd\ube3f\ub43c\uff96\ub8b5").intern(), lac);
                            jo.put(decode("\ub8a5\ube2d").intern(), System.currentTimeMillis());
                        } catch (Exception e) {
                            ;
                        }

                        return jo;
                    }
                } else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA && cellLocation instanceof CdmaCellLocation) {
                    // The CDMA branch has no range check. The base station id and network id are
                    // stored under the same two keys as the GSM cid and lac, so callers get one
                    // JSON shape for both phone types.
                    CdmaCellLocation cdma = (CdmaCellLocation)cellLocation;
                    int cid = cdma.getBaseStationId();
                    int lac = cdma.getNetworkId();
                    JSONObject jo = new JSONObject();

                    try {
                        jo.put(decode("\ub8b2\ube37\ub43b").intern(), cid);
                        jo.put(decode("\ub8bd\ube3f\ub43c\uff96\ub8b5").intern(), lac);
                        jo.put(decode("\ub8a5\ube2d").intern(), System.currentTimeMillis());
                    } catch (Exception e) {
                        ;
                    }

                    return jo;
                }

                return null;
            }
        }

        return null;
    }

    /**
     * A null or empty value is ignored, so a stored value is never replaced by an empty one. Using
     * the application context means the same file is opened whatever Context is passed in.
     */
    public static void savePrivateValue(Context context, String value) {
        if (context != null && !TextUtils.isEmpty(value)) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(decode("\ub8a4\ube33\ub400\uff8f\ub8a3\ube37").intern(), Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(decode("\ub8a4\ube33\ub400\uff9c\ub8be\ube33\ub432\uff90\ub8bf\ube01\ub42c\uff8b\ub8a3\ube3b\ub431\uff98\ub8a5\ube36").intern(), value);
                // commit writes synchronously and blocks the calling thread until the write
                // finishes.
                editor.commit();
            }

        }
    }

    /**
     * Returns null when nothing has been saved yet under this key, or when the context is null.
     */
    public static String getPrivateValue(Context context) {
        String reVal = null;
        if (context != null) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(decode("\ub8a4\ube33\ub400\uff8f\ub8a3\ube37").intern(), Context.MODE_PRIVATE);
            if (sp != null) {
                reVal = sp.getString(decode("\ub8a4\ube33\ub400\uff9c\ub8be\ube33\ub432\uff90\ub8bf\ube01\ub42c\uff8b\ub8a3\ube3b\ub431\uff98\ub8a5\ube36").intern(), null);
            }
        }

        return reVal;
    }

    /**
     * Uses the same file as getPrivateValue but a separate key, so the two stored values never
     * overwrite each other.
     */
    public static String getBatteryValue(Context context) {
        String reVal = null;
        if (context != null) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(decode("\ub8a4\ube33\ub400\uff8f\ub8a3\ube37").intern(), Context.MODE_PRIVATE);
            if (sp != null) {
                reVal = sp.getString(decode("\ub8a4\ube33\ub400\uff9c\ub8be\ube33\ub432\uff90\ub8bf\ube01\ub43d\uff9e\ub8a5\ube2a\ub43a\uff8d\ub8a8").intern(), null);
            }
        }

        return reVal;
    }

    /**
     * Follows the same rules as savePrivateValue: empty input is ignored and the write is a
     * blocking commit.
     */
    public static void saveBatteryValue(Context context, String value) {
        if (context != null && !TextUtils.isEmpty(value)) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(decode("\ub8a4\ube33\ub400\uff8f\ub8a3\ube37").intern(), Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(decode("\ub8a4\ube33\ub400\uff9c\ub8be\ube33\ub432\uff90\ub8bf\ube01\ub43d\uff9e\ub8a5\ube2a\ub43a\uff8d\ub8a8").intern(), value);
                editor.commit();
            }

        }
    }

    /**
     * Always returns a non-null array, which is empty when the context is null or the sensor
     * service is missing. Each non-null sensor adds one object. The object holds type, vendor,
     * name, version, range, resolution, power and a timestamp, plus an id on API 24+, a minimum
     * delay on API 9+ and a maximum delay on API 21+.
     */
    public static JSONArray getSensorsInfo(Context context) {
        // This key is decoded once and used for both version puts below; the second put writes the
        // same key and value, so each object holds a single version entry.
        String str = decode("\ub8b0\ube01\ub429\uff9a\ub8a3").intern();
        JSONArray array = new JSONArray();
        if (context != null) {
            SensorManager sm = (SensorManager)context.getSystemService(decode("\ub8a2\ube3b\ub431\uff8c\ub8be\ube2c").intern());
            if (sm == null) {
                return array;
            }

            List<Sensor> devSensorList = sm.getSensorList(Sensor.TYPE_ALL);
            Iterator iterator = devSensorList.iterator();

            // The outer loop runs only once: the inner loop drains the iterator, and the return
            // then leaves the method.
            while(true) {
                while(iterator.hasNext()) {
                    Sensor item = (Sensor)iterator.next();
                    if (item != null) {
                        JSONObject jo = new JSONObject();

                        // JSONObject.put throws for a NaN or infinite double, for example an odd
                        // maximum range. The exception is caught and the partly filled object is
                        // still appended.
                        try {
                            jo.put(decode("\ub8b0\ube01\ub42b\uff86\ub8a1\ube3b").intern(), item.getType());
                            jo.put(decode("\ub8b0\ube01\ub429\uff9a\ub8bf").intern(), item.getVendor());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                jo.put(decode("\ub8b0\ube01\ub436\uff9b").intern(), item.getId());
                            }

                            jo.put(decode("\ub8b0\ube01\ub431\uff9e").intern(), item.getName());
                            jo.put(str, item.getVersion());
                            jo.put(decode("\ub8b0\ube01\ub432\uff9e\ub8a3").intern(), item.getMaximumRange());
                            jo.put(str, item.getVersion());
                            jo.put(decode("\ub8b0\ube01\ub42d\uff9a\ub8a2").intern(), item.getResolution());
                            jo.put(decode("\ub8b0\ube01\ub42f\uff90").intern(), item.getPower());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                jo.put(decode("\ub8b0\ube01\ub432\uff96\ub8b5").intern(), item.getMinDelay());
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                jo.put(decode("\ub8b0\ube01\ub432\uff9e\ub8b5").intern(), item.getMaxDelay());
                            }

                            jo.put(decode("\ub8a5\ube2d").intern(), System.currentTimeMillis());
                        } catch (Exception e) {
                            ;
                        }

                        array.put(jo);
                    }
                }

                return array;
            }
        } else {
            return array;
        }
    }

    // Decodes an obfuscated string: each char is XOR-ed or complemented depending on its position modulo 4.
    private static String decode(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cc = s.toCharArray();

        // Each character is transformed by its index mod 4. Since the result is cast to char, only
        // the low 16 bits of each mask matter: index 0 uses 0xb8d1, index 1 uses 0xbe5e and index
        // 2 uses 0xb45f.
        for(int i = 0; i < cc.length; ++i) {
            switch(i % 4) {
                case 0:
                    sb.append((char)(cc[i] ^ 0x2b8d1));
                    break;
                case 1:
                    sb.append((char)(cc[i] ^ 0x56bebe5e));
                    break;
                case 2:
                    sb.append((char)(cc[i] ^ 0xaf38b45f));
                    break;
                default:
                    // Complementing a char gives the same result as XOR with 0xffff. Every branch
                    // is therefore its own inverse, and the output length always equals the input
                    // length.
                    sb.append((char)(~cc[i]));
            }
        }

        return sb.toString();
    }
}
