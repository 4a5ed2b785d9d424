/*
 * Static helpers around the SDK's SQLite storage: two query-based checks on a table, adding a
 * column, locating and deleting a database file, and converting string lists to and from one
 * delimited string. SQL text, file names and the delimiter all come from decodeText at call time.
 * Table, column and type arguments are spliced into SQL without quoting, so callers must pass
 * plain identifiers.
 */
package com.umeng.analytics.pro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DatabaseUtils {

    public static boolean hasRecord(String tableName, SQLiteDatabase database) {
        Cursor cursor = null;
        boolean hasRecord = false;
        if (tableName == null) {
            return false;
        } else {
            try {
                // The query is built from a decoded prefix, the trimmed table name and a decoded
                // suffix, so spaces around the name never reach the SQL.
                cursor = database.rawQuery(decodeText("\u29a9\u7d3f\u8828\uff9a\u29b9\u7d2e\u8864\uff9c\u29b5\u7d2f\u882a\uff8b\u29f2\u7d70\u886d\uffdf\u29bb\u7d29\u8864\uff9c\u29fa\u7d3c\u8836\uff90\u29b7\u7d7a\u8837\uff8e\u29b6\u7d33\u8830\uff9a\u2985\u7d37\u8825\uff8c\u29ae\u7d3f\u8836\uffdf\u29ad\u7d32\u8821\uff8d\u29bf\u7d7a\u8830\uff86\u29aa\u7d3f\u8864\uffc2\u29fd\u7d2e\u8825\uff9d\u29b6\u7d3f\u8863\uffdf\u29bb\u7d34\u8820\uffdf\u29b4\u7d3b\u8829\uff9a\u29fa\u7d67\u8863").intern() + tableName.trim() + decodeText("\u29fd\u7d7a").intern(), null);

                // Only a first row whose first column is above zero gives true; an empty result, a
                // zero value or any exception leaves false.
                if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                    hasRecord = true;
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return hasRecord;
    }

    public static void clearDatabase(Context context) {
        if (context == null) {
            return;
        }

        try {
            // Deletes the file first and then calls d.a(context).a(); every error is swallowed, so
            // a failed delete gives no sign to the caller.
            File dbfile = context.getDatabasePath(decodeText("\u29af\u7d3b\u886a\uff9b\u29b8").intern());
            if (dbfile != null && dbfile.exists()) {
                dbfile.delete();
            }
            d.a(context).a();
        } catch (Throwable e) {
        }
    }

    public static String getDatabaseDir(Context context) {
        // Uses the parent directory of the same database path as clearDatabase and ends with a
        // separator, so a file name can be appended directly.
        return context.getDatabasePath(decodeText("\u29af\u7d3b\u886a\uff9b\u29b8").intern()).getParent() + File.separator;
    }

    public static String getDatabaseFilePath(Context context) {
        return getDatabaseDir(context) + decodeText("\u29a9\u7d2f\u8826\uff8f\u29a8\u7d35\u8827\uff9a\u29a9\u7d29\u886b").intern();
    }

    public static String joinList(List<String> list) {
        // joinList and splitToList use the same decoded delimiter, so items must not contain it if
        // they are to come back unchanged.
        return TextUtils.join(decodeText("\u29fb").intern(), list);
    }

    public static List<String> splitToList(String str) {
        // String.split takes a regular expression and drops trailing empty strings, and a null
        // input throws. The copy into an ArrayList makes the result growable, which the fixed-size
        // Arrays.asList view is not.
        List<String> asList = Arrays.asList(str.split(decodeText("\u29fb").intern()));
        List<String> asArrayList = new ArrayList<>(asList);
        return asArrayList;
    }

    public static List<String> removeDuplicates(List<String> values) {
        List<String> newList = new ArrayList<String>();
        try {
            for (String element : values) {
                // Keeps the first occurrence of each value in its original order, comparing with
                // equals and allowing null elements. The frequency scan makes this quadratic in
                // list size. A null list throws inside the try and yields an empty list.
                if (Collections.frequency(newList, element) < 1) {
                    newList.add(element);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return newList;
    }

    public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        boolean hasColumn = false;
        try {
            cursor = db.rawQuery(decodeText("\u2989\u7d1f\u8808\uffba\u2999\u7d0e\u8864\uffd5\u29fa\u7d1c\u8816\uffb0\u2997\u7d7a").intern() + table + decodeText("\u29fa\u7d16\u880d\uffb2\u2993\u7d0e\u8864\uffcf").intern(), null);
            // Only the result's column names are checked, not its rows, so a result with no rows
            // still counts; any SQL error gives false.
            if (cursor != null && cursor.getColumnIndex(column) != -1) {
                hasColumn = true;

            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hasColumn;
    }

    public static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        // Unlike the checks above, this does not catch errors, so any SQL failure reaches the
        // caller.
        db.execSQL(decodeText("\u29bb\u7d36\u8830\uff9a\u29a8\u7d7a\u8830\uff9e\u29b8\u7d36\u8821\uffdf").intern() + table + decodeText("\u29fa\u7d3b\u8820\uff9b\u29fa").intern() + column + decodeText("\u29fa").intern() + type);
    }

    private static String decodeText(String encodeText) {
        StringBuilder decodeBuilder = new StringBuilder();
        String decodeString = encodeText;
        char[] decodeChar = decodeString.toCharArray();
        // Same position-based decoding as the other decodeText helpers, with constants of its own.
        for (int i = 0; i < decodeChar.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeBuilder.append((char) (decodeChar[i] ^ 207322));
                    break;
                case 1:
                    decodeBuilder.append((char) (decodeChar[i] ^ 1477475674));
                    break;
                case 2:
                    decodeBuilder.append((char) (decodeChar[i] ^ 3936913476L));
                    break;
                default:
                    decodeBuilder.append((char) ~decodeChar[i]);
                    break;
            }
        }
        return decodeBuilder.toString();
    }

}
