/*
 * Manages the SQLite database through a lazily built singleton. d.a(Context) stores the
 * application context in the static b, and reading the holder a then builds one d whose
 * constructor opens the database and runs the table creators for each table f.a reports as absent.
 * onCreate runs the same four creators inside one transaction. onUpgrade from version 1 adds
 * columns through e and falls back to f when two attempts fail. The creators share the field a_3,
 * which holds the most recent decoded statement.
 */
package com.umeng.analytics.pro;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * 数据库管理 功能：提供数据库的创建、升级、表的声明等相关管理
 */
public class d extends SQLiteOpenHelper {

    /**
     * Each creator overwrites this with its statement before execSQL, so it holds only the last
     * statement built, across all instances' creator calls on this object.
     */
    public String a_3 = null;
    /**
     * 单例全局持有外部的上下文
     */
    public static Context b = null;

    /**
     * Its field is built when this holder is first initialized, which a.a() triggers, so b must
     * already be stored by then, as d.a(Context) does before calling it.
     */
    private static class a {
        /**
         * Version 2 is passed, so a database still at version 1 goes through onUpgrade; the
         * directory path comes from f.b with the stored context.
         */
        public static final d a = new d(b(),
                f.b(b()), decode("").intern(),
                null, 2);

        public a() {
        }

        public static d a() {
            return a;
        }

        private static String decode(String encodedString) {
            StringBuilder sb = new StringBuilder();
            char[] charArray = encodedString.toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (charArray[i] ^ 0x56265));
                        break;
                    case 1:
                        sb.append((char) (charArray[i] ^ 0x5a0998eb));
                        break;
                    case 2:
                        sb.append((char) (charArray[i] ^ 0x9f1078c1));
                        break;
                    default:
                        sb.append((char) ~charArray[i]);
                        break;
                }
            }
            return sb.toString();
        }
    }
    public static Context b() {
        return b;
    }

    /**
     * A null or empty name is replaced by a decoded default before the helper is set up.
     */
    public d(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, TextUtils.isEmpty(databaseName) ?
                decode("").intern() : databaseName, factory, version);
        // Opening here runs onCreate or onUpgrade first, then fills in any table still reported
        // absent.
        a();
    }

    private d(Context context, String databaseDirPath, String databaseName,
              SQLiteDatabase.CursorFactory factory, int version) {
        // Wraps the context in com.umeng.analytics.pro.a with the directory path and passes that
        // as the helper's context.
        this(new com.umeng.analytics.pro.a(context, databaseDirPath), databaseName, factory, version);
    }

    /**
     * Only the first call stores a context; later contexts are ignored.
     */
    public static d a(Context context) {
        if (b == null) {
            // Bind with the Context of application, not that of Activity.
            b = context.getApplicationContext();
        }
        return a.a();
    }

    /**
     * Each creator runs only when f.a returns false for its decoded name and the open database, in
     * the same c, d, b, a order as onCreate; any Exception, including one from opening, is
     * swallowed.
     */
    public void a() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (!f.a(decode("").intern(), db)) c(db);
            if (!f.a(decode("").intern(), db)) d(db);
            if (!f.a(decode("").intern(), db)) b(db);
            if (!f.a(decode("").intern(), db)) a(db);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each creator catches its own SQLException, which covers SQLite errors, so one failing
        // statement does not stop the rest and the transaction is still marked successful; the
        // corruption branch is reached only from steps outside the creators.
        try {
            // 数据库事务
            db.beginTransaction();
            c(db);
            d(db);
            b(db);
            a(db);
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException e) {
            //数据库文件损坏
            f.a(b);
        } catch (Throwable e) {
        } finally {
            // 关闭事务
            if(db != null)
            {
                try {
                    // If setTransactionSuccessful did not run, endTransaction rolls the work back;
                    // its errors are swallowed, so onCreate never throws.
                    db.endTransaction();
                }
                catch (Throwable e)
                {
                }
            }
        }
    }

    /**
     * Each of a, b, c and d stores one decoded statement in a_3 and executes it, dropping any
     * SQLException; they differ only in the statement.
     */
    private void a(SQLiteDatabase db) {
        try {

            a_3 = decode("").intern();
            db.execSQL(a_3);
        }catch (SQLException e){
        }
    }

    private void b(SQLiteDatabase db) {
        try {
            a_3 = decode("").intern();
            db.execSQL(a_3);
        }catch (SQLException e){
        }

    }

    private void c(SQLiteDatabase db) {
        try {
            a_3 = decode("").intern();
            db.execSQL(a_3);
        } catch (SQLException e) {
        }
    }

    private void d(SQLiteDatabase db) {
        try {
            a_3 = decode("").intern();
            db.execSQL(a_3);
        }catch (SQLException e){
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Only oldVersion 1 is handled; from any other version, or when newVersion is not
            // greater, the schema is left as is.
            switch (oldVersion) {
                case 1:
                    try {
                        e(db);
                    } catch (Exception e) {
                        try {
                            // Retry once.
                            e(db);
                        } catch (Exception e1) {
                            // Still failed, then rebuild the tables.
                            f(db);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Upgrades the database from version 1.
     */
    private void e(final SQLiteDatabase db) {
        // Whether f.a finds column in the first table decides if that table gets its four columns;
        // all added columns share one decoded type.
        final String firstTable = decode("").intern();
        final String column = decode("").intern();
        final boolean hasColumn = f.a(db, firstTable, column);
        final String extraColumn = decode("").intern();
        final String type = decode("").intern();
        if (!hasColumn) {
            f.a(db, firstTable, decode("").intern(), type);
            f.a(db, firstTable, decode("").intern(), type);
            f.a(db, firstTable, column, type);
            f.a(db, firstTable, extraColumn, type);
        }
        final String secondTable = decode("").intern();
        // The second and third tables are checked separately, so on a retry a table that already
        // has the column is skipped while the others still get their two columns.
        if (!f.a(db, secondTable, column)) {
            f.a(db, secondTable, column, type);
            f.a(db, secondTable, extraColumn, type);
        }
        final String thirdTable = decode("").intern();
        if (!f.a(db, thirdTable, column)) {
            f.a(db, thirdTable, column, type);
            f.a(db, thirdTable, extraColumn, type);
        }
    }

    /**
     * Runs a(db, name) for three decoded table names, then a(), which runs the creator for each
     * table f.a reports absent.
     */
    private void f(SQLiteDatabase db) {
        a(db, decode("").intern());
        a(db, decode("").intern());
        a(db, decode("").intern());
        a();
    }


    private void a(SQLiteDatabase db, final String tableName) {
        try {
            // The table name is appended directly to the decoded prefix with nothing added
            // between; a SQLException is swallowed, so the next name is still tried.
            db.execSQL(decode("").intern() + tableName);
        } catch (SQLException e) {
        }
    }

    /**
     * Same per-index scheme as the holder's decode, with other constants: index mod 4 picks XOR
     * with one of three values or a complement.
     */
    private static String decode(String encodedString) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = encodedString.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 0x3b00b));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x58462d05));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0xe8e1f555));
                    break;
                default:
                    sb.append((char) ~charArray[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
