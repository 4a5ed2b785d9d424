/*
 * Creates SQLiteOpenHelper instances for named databases, placing each file under the directory
 * from DatabaseUtils.getDatabaseDir and creating that directory when it is missing. open resolves
 * the path through buildDbPath and asks for schema version 1. On the first open the framework
 * calls onCreate, which runs one SQL statement held as a string constant passed through
 * decodeString. getDbDirectory and buildDbPath append the same kind of subdirectory suffix to the
 * base directory, so a change to one should be checked against the other.
 */
package com.umeng.analytics.process;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.umeng.analytics.pro.DatabaseUtils;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * @param context to use to open or create the database
     * @param name    of the database file
     * @param factory to use for creating cursor objects, or null for the default
     * @param version number of the database
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 打开具体的数据库
     */
    public static DatabaseHelper open(Context context, String dbName) {
        final String fullDbName = buildDbPath(context, dbName);
        if ((decodeString("")).intern().equals(dbName)) {
        }
        // The full path from buildDbPath is passed as the name; SQLiteOpenHelper opens an absolute
        // path directly instead of resolving it under the app's default database folder.
        return new DatabaseHelper(context, fullDbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createSchema(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    private void createSchema(SQLiteDatabase sqLiteDatabase) {
        // Catching SQLException keeps a failing statement from propagating out of onCreate and
        // therefore out of getWritableDatabase.
        try {
            final String createSchemaSql = (decodeString("")).intern();
            sqLiteDatabase.execSQL(createSchemaSql);
        } catch (SQLException ex) {
        }
    }

    public static String getDbDirectory(Context context) {
        return DatabaseUtils.getDatabaseDir(context) + (decodeString("")).intern();
    }

    /**
     * A null or empty name becomes the default name. The default name goes directly in the base
     * directory, while any other name goes into a subdirectory appended to it. The name is then
     * filled into the combined dir-plus-pattern string by String.format.
     */
    public static String buildDbPath(Context context, String dbName) {
        final String anDbNameDefault = (decodeString("")).intern();
        final String dbFileNamePattern = (decodeString("")).intern();

        if (TextUtils.isEmpty(dbName)) {
            dbName = anDbNameDefault;
        }
        String dir = DatabaseUtils.getDatabaseDir(context) + (decodeString("")).intern();
        if (anDbNameDefault.equals(dbName)) {
            dir = DatabaseUtils.getDatabaseDir(context);
        }
        File parent = new File(dir);
        if (!parent.exists()) {
            // The result of mkdirs is not checked, so the returned path is built even if the
            // directory could not be made.
            parent.mkdirs();
        }

        return String.format(dir + dbFileNamePattern, dbName);
    }

    /**
     * Each char is changed according to its index modulo 4: indexes 0 to 2 are XORed with a fixed
     * int and cast back to char, so only the low 16 bits of that int matter, and index 3 is
     * bitwise inverted.
     */
    private static String decodeString(String str) {
        StringBuilder encodeBuilder = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    encodeBuilder.append((char) (chars[i] ^ 0x4d67b));
                    break;
                case 1:
                    encodeBuilder.append((char) (chars[i] ^ 0x59d36293));
                    break;
                case 2:
                    encodeBuilder.append((char) (chars[i] ^ 0xa0aae12d));
                    break;
                default:
                    encodeBuilder.append((char) (~chars[i]));
                    break;
            }
        }
        return encodeBuilder.toString();
    }
}
