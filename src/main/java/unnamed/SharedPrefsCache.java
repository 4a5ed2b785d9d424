/*
 * Keeps settings in the "settings" preference file and a log of reported combinations in
 * "records". Reads return the whole map or one value as text, and writes pick the typed putter by
 * the value's type. Every write uses apply, so it returns before the data reaches disk. hasRecord
 * both tests and marks a combination, so calling it is itself the record.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SPContentProvider 背后的设置存储：一个 SharedPreferences 文件；已记录的组合另存一个文件，每天一次。
 */
public class SharedPrefsCache {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private static SharedPreferences records(Context context) {
        return context.getSharedPreferences("records", Context.MODE_PRIVATE);
    }

    public static Map<String, ?> getAllPrefs(Context context) {
        return prefs(context).getAll();
    }

    public static boolean hasPref(Context context, String key) {
        return prefs(context).contains(key);
    }

    /**
     * 当天已记录过该组合时返回 true；否则记下它并返回 false
     */
    public static boolean hasRecord(Context context, String pack, String cls, String isAd, String pxId, String day) {
        // Parts are joined with "/", so "a.b", "Main", "1", "7" give "a.b/Main/1/7". day must not
        // be null, and a record keeps only the last day written.
        String key = pack + "/" + cls + "/" + isAd + "/" + pxId;
        SharedPreferences records = records(context);
        if (day.equals(records.getString(key, null))) {
            return true;
        }
        // Writing today's day replaces an older one, so the same combination counts as new again
        // on a later day.
        records.edit().putString(key, day).apply();
        return false;
    }

    public static String getCachedString(Context context, String key, String type) {
        // type is not used; any stored type comes back as text, so Integer 5 gives "5".
        Object value = prefs(context).getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static void savePref(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type, Long included, is stored as text, and a null value is stored as the
            // string "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void clearPrefs(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static void removePref(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
