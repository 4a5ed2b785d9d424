/*
 * Reads and writes string values in a named private SharedPreferences file. A null context makes
 * getString return the default and makes putAll do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Plain SharedPreferences reads and writes by file name for the security SDK's stores.
 */
public class PlainPreferenceStore {
    public static String getString(Context context, String file, String key, String def) {
        if (context == null) {
            return def;
        }
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putAll(Context context, String file, Map<String, String> values) {
        if (context == null || values == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        // commit writes synchronously on the calling thread, so the values are stored when putAll
        // returns; a null map value removes that key.
        editor.commit();
    }
}
