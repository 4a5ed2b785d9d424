/*
 * Wraps SQLiteOpenHelper with one-call insert, update, delete, query and count helpers keyed by
 * table name, and leaves schema creation and upgrade to subclasses. Each write goes through
 * getWritableDatabase and each read through getReadableDatabase. Most query helpers turn any
 * exception into a null cursor, but queryOrderedLimit lets exceptions reach the caller. Returned
 * cursors are the caller's to close.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The empty body replaces SQLiteOpenHelper's default downgrade handling, which throws, so
     * opening with a version lower than the stored one proceeds.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The row id that insert returns is discarded.
     */
    public void insert2(String table, ContentValues initialValues) {
        getWritableDatabase().insert(table, null, initialValues);
    }

    public void update(String table, ContentValues value, String whereClause, String[] whereArgs) {
        getWritableDatabase().update(table, value, whereClause, whereArgs);
    }

    /**
     * A null where clause removes every row in the table.
     */
    public void delete(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    public void delete(String table, String where, String[] args) {
        getWritableDatabase().delete(table, where, args);
    }

    /**
     * Null means the query threw, not that the table is empty.
     */
    public Cursor query(String table) {
        try {
            return getReadableDatabase().query(table, null, null, null, null,
                    null, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike the other queries, exceptions here propagate. limit is passed as SQL text such as
     * "10".
     */
    public Cursor queryOrderedLimit(String table, String orderby, String limit) {
        return getReadableDatabase().query(table, null, null, null, null,
                null, orderby, limit);
    }

    public Cursor queryWhere(String table, String where,
                             String[] arg) {
        try {
            return getReadableDatabase().query(table, null, where, arg,
                    null, null, null);
        } catch (Exception e) {
            return null;
        }
    }

    public Cursor queryWhereOrdered(String table, String where,
                                    String[] arg, String orderby) {
        try {
            return getReadableDatabase().query(table, null, where, arg,
                    null, null, orderby);
        } catch (Exception e) {
            return null;
        }
    }

    public Cursor queryColumns(String table, String where,
                               String[] arg, String[] columns) {
        try {
            return getReadableDatabase().query(table, columns, where, arg,
                    null, null, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Counts by loading the full query result and closing it. It returns 0 both for an empty table
     * and for any failure.
     */
    public int count(String table) {
        try {
            Cursor cursor = getReadableDatabase().query(table, null, null,
                    null, null, null, null);
            int count = cursor.getCount();
            cursor.close();
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    public void execSql(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * Per-position XOR and inversion as in the other helpers, with its own keys.
     */
    private static String decryptString(String s) {
        StringBuilder sb = new StringBuilder();
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 259166));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 1482151067));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 1154345953));
                    break;
                default:
                    sb.append((char) (~chars[i]));
            }
        }
        return sb.toString();
    }
}
