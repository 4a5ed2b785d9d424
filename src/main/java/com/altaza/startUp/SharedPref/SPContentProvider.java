/*
 * Exposes SharedPrefsCache to other processes through content provider calls. Each URI path is
 * split by a delimiter: segment 1 names the operation and later segments carry the key and any
 * arguments. query lists every entry as a row. getType returns a presence check or a cached value
 * as text. insert and update save one value, and delete removes one key or clears everything. None
 * of these methods report a row count.
 */
package com.altaza.startUp.SharedPref;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.Set;

import unnamed.SharedPrefsCache;

public class SPContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Does no setup, since every call reaches the preferences through SharedPrefsCache with
        // the current context.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // The split path must have at least two segments, otherwise the indexing throws.
        String type = uri.getPath().split(decryptString("").intern())[1];
        if (type.equals(decryptString("").intern())) {
            Map<String, ?> prefValues = SharedPrefsCache.getAllPrefs(getContext());

            if (prefValues != null) {
                // Each row holds the key, a type tag and the value; strings and integers get their
                // own tags, and any other type gets a null tag.
                MatrixCursor cursor = new MatrixCursor(new String[]{decryptString("").intern(), decryptString("").intern(), decryptString("").intern()});
                // 读取SharedPreference的所有Key/Value，把这些数据加到Cursor中去
                Set<String> keySet = prefValues.keySet();
                for (String key : keySet) {
                    Object value = prefValues.get(key);
                    Object[] fields;
                    if (value instanceof String) {
                        fields = new Object[]{key, decryptString("").intern(), value};
                    } else if (value instanceof Integer) {
                        fields = new Object[]{key, decryptString("").intern(), value};
                    } else {
                        fields = new Object[]{key, null, value};
                    }
                    cursor.addRow(fields);
                }
                return cursor;
            }
        }
        // Null when the operation is not the listing one or the cache returns no map.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Needs at least three segments, and the record check reads segments 3 to 7, so it needs
        // eight.
        String[] pathValue = uri.getPath().split(decryptString("").intern());
        String type = pathValue[1];
        String key = pathValue[2];
        if (type.equals(decryptString("").intern())) {
            // Results are returned as text, so callers parse "true" or "false", and a null cached
            // string comes back as "null".
            return "" + SharedPrefsCache.hasPref(getContext(), key);
        } else if (type.equals(decryptString("").intern())) {
            return "" + SharedPrefsCache.hasRecord(getContext(), pathValue[3], pathValue[4], pathValue[5], pathValue[6], pathValue[7]);
        }
        return "" + SharedPrefsCache.getCachedString(getContext(), key, type);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        String[] pathValue = uri.getPath().split(decryptString("").intern());
        String type = pathValue[1];
        String key = pathValue[2];
        // 从values对象中获取数据
        Object value = values.get(decryptString("").intern());
        if (value != null) {
            SharedPrefsCache.savePref(getContext(), key, value);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        String[] pathValue = uri.getPath().split(decryptString("").intern());
        String type = pathValue[1];
        // One operation name clears every entry; any other name treats segment 2 as a key and
        // removes it only if present.
        if (type.equals(decryptString("").intern())) {
            SharedPrefsCache.clearPrefs(getContext());
        } else {
            String key = pathValue[2];
            // 从SharedPref中删除给定表名为key的记录
            if (SharedPrefsCache.hasPref(getContext(), key)) {
                SharedPrefsCache.removePref(getContext(), key);
            }
        }
        // Always 0, whether or not anything was removed.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Saves through insert, so update follows the same rules and also returns 0.
        insert(uri, values);
        return 0;
    }

    /**
     * Same per-index XOR and inversion mapping, with this class's constants.
     */
    private static String decryptString(String str) {
        StringBuilder sb = new StringBuilder();
        char c[] = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (c[i] ^ 0x40300));
                    break;
                case 1:
                    sb.append((char) (c[i] ^ 0x5862daec));
                    break;
                case 2:
                    sb.append((char) (c[i] ^ 0x50dd02f6));
                    break;
                default:
                    sb.append((char) ~c[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
