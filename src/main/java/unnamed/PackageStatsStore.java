/*
 * Stores per-package integer counters in one database table through DatabaseHelper, finding rows
 * by a fixed where clause with the package bound as its argument. A package's row is created the
 * first time it is written, with all counters at 0, or with the count column at 1 in
 * incrementPackageCount, and later writes update a single column. Methods taking a Context open
 * their own AppDatabaseHelper and close it before returning, while the InDb variants and
 * incrementPackageCount use a helper owned by the caller and leave it open.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 此类，主要用来储存，获取与包有关的统计值。
 */
public class PackageStatsStore
{
    /**
     * Inserts the package column plus three counter columns, all 0. Callers first confirm with
     * isNewPackage that no row exists for pack.
     */
    public static void insertNewPackage(String pack, DatabaseHelper db)
    {
        ContentValues contentValues = new ContentValues(4);
        contentValues.put(decode("\u0f06\u56a2\u7e3d\uff94\u0f38\u56a2\u7e33\uff9a").intern(), pack);
        contentValues.put(decode("\u0f03\u56b0\u7e3b").intern(), 0);
        contentValues.put(decode("\u0f05\u56b7\u7e3f\uff8d\u0f02").intern(), 0);
        contentValues.put(decode("\u0f1f\u56b0\u7e01\uff9b\u0f13\u56b7\u7e3b\uff9c\u0f02\u56aa\u7e31\uff91").intern(), 0);
        db.insert2(decode("\u0f17\u56b3\u7e2e").intern(), contentValues);
    }

    /**
     * Asks for a single counter column of the matching row and reports true when no row comes
     * back; the cursor is closed before returning.
     */
    public static boolean isNewPackage(String targetValue, DatabaseHelper db)
    {
        boolean isNew;
        String[] whereArgs = { targetValue };
        String[] selectionColumns = { decode("\u0f03\u56b0\u7e3b").intern() };
        Cursor query = db.queryColumns(decode("\u0f17\u56b3\u7e2e").intern(), decode("\u0f06\u56a2\u7e3d\uff94\u0f38\u56a2\u7e33\uff9a\u0f4b\u56fc").intern(), whereArgs, selectionColumns);

        isNew = query.getCount() == 0;

        //关闭 Cursor
        query.close();

        return isNew;
    }

    public static void setPackageValue(Context context, String pack, String colName, int targetValue)
    {
        // Opened for this call alone and closed at the end.
        AppDatabaseHelper db = new AppDatabaseHelper(context);

        //检查 pack 是否已经存在，如果不存在就新建
        if (PackageStatsStore.isNewPackage(pack, db)) {
            // Ensures a row exists so that the update below has something to match. For example,
            // if "p" is absent, setting a column to 5 first inserts a zeroed row and then updates
            // that column to 5.
            insertNewPackage(pack, db);
        }

        //存入

        //准备数据
        ContentValues contentValues = new ContentValues(1);
        // colName is used directly as the column key; the other counters keep their current
        // values.
        contentValues.put(colName, targetValue);

        //更新语句的查询条件
        String[] whereArgs = { pack };

        //更新
        db.update(decode("\u0f17\u56b3\u7e2e").intern(), contentValues, decode("\u0f06\u56a2\u7e3d\uff94\u0f38\u56a2\u7e33\uff9a\u0f4b\u56fc").intern(), whereArgs);

        db.close();
    }

    /**
     * Same steps as setPackageValue, but db stays open for the caller.
     */
    public static void setPackageValueInDb(DatabaseHelper db, String pack, String colName, int targetValue)
    {
        //检查 pack 是否已经存在，如果不存在就新建
        if (PackageStatsStore.isNewPackage(pack, db)) {
            insertNewPackage(pack, db);
        }

        //存入

        //准备数据
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(colName, targetValue);

        //更新语句的查询条件
        String[] whereArgs = { pack };

        //更新
        db.update(decode("\u0f17\u56b3\u7e2e").intern(), contentValues, decode("\u0f06\u56a2\u7e3d\uff94\u0f38\u56a2\u7e33\uff9a\u0f4b\u56fc").intern(), whereArgs);
    }

    public static void deletePackage(Context context, String pack)
    {
        AppDatabaseHelper db = new AppDatabaseHelper(context);

        // Builds the statement by placing pack between a decoded prefix and a one-character
        // suffix, then runs it through execSql.
        db.execSql(decode("\u0f12\u56a6\u7e32\uff9a\u0f02\u56a6\u7e7e\uff99\u0f04\u56ac\u7e33\uffdf\u0f17\u56b3\u7e2e\uffdf\u0f01\u56ab\u7e3b\uff8d\u0f13\u56e3\u7e2e\uff9e\u0f15\u56a8\u7e10\uff9e\u0f1b\u56a6\u7e7e\uffc2\u0f56\u56e1").intern()+pack+
                decode("\u0f54").intern());

        db.close();
    }

    /**
     * Returns 0 both when the package has no row and when the column holds 0.
     */
    public static int getPackageValue(Context context, String pack, String colName)
    {
        int rtn = 0;

        AppDatabaseHelper db = new AppDatabaseHelper(context);

        //查询
        String[] whereArgs = { pack };
        String[] selectionColumns = { colName };
        Cursor query = db.queryColumns(decode("\u0f17\u56b3\u7e2e").intern(), decode("\u0f06\u56a2\u7e3d\uff94\u0f38\u56a2\u7e33\uff9a\u0f4b\u56fc").intern(), whereArgs, selectionColumns);
        if (query == null) { db.close(); return rtn; } // the database name is a hidden (emptied) string: nothing opens

        //读取
        if (query.getCount() > 0) {
            query.moveToFirst();
            // Index 0 is safe to read because only colName was selected.
            rtn = query.getInt(0);
        }

        query.close();

        db.close();

        return rtn;
    }

    /**
     * Same read as getPackageValue on a helper owned by the caller, which stays open. Unlike
     * getPackageValue, there is no null check on the cursor.
     */
    public static int getPackageValueInDb(DatabaseHelper db, String pack, String colName)
    {
        int rtn = 0;

        //查询
        String[] whereArgs = { pack };
        String[] selectionColumns = { colName };
        Cursor query = db.queryColumns(decode("\u0f17\u56b3\u7e2e").intern(), decode("\u0f06\u56a2\u7e3d\uff94\u0f38\u56a2\u7e33\uff9a\u0f4b\u56fc").intern(), whereArgs, selectionColumns);

        //读取
        if (query.getCount() > 0) {
            query.moveToFirst();
            rtn = query.getInt(0);
        }

        query.close();

        return rtn;
    }

    /**
     * Read-modify-write of the count column: it is created as 1 for a new package and otherwise
     * becomes the stored value plus 1, for example 4 becomes 5.
     */
    public static void incrementPackageCount(AppDatabaseHelper db, String pack)
    {
        String[] whereArgs = { pack };
        String[] selectionColumns = { decode("\u0f03\u56b0\u7e3b").intern() };
        String whereClause = decode("\u0f06\u56a2\u7e3d\uff94\u0f38\u56a2\u7e33\uff9a\u0f4b\u56fc").intern();
        String table = decode("\u0f17\u56b3\u7e2e").intern();
        Cursor query = db.queryColumns(table, whereClause, whereArgs, selectionColumns);

        //如果不存在，新建
        if (query.getCount() == 0) {
            // The cursor is closed before the insert here, while the other branch closes it only
            // after its update.
            query.close();
            ContentValues contentValues = new ContentValues(4);
            contentValues.put(decode("\u0f06\u56a2\u7e3d\uff94\u0f38\u56a2\u7e33\uff9a").intern(), pack);
            contentValues.put(decode("\u0f03\u56b0\u7e3b").intern(), 1);
            contentValues.put(decode("\u0f05\u56b7\u7e3f\uff8d\u0f02").intern(), 0);
            contentValues.put(decode("\u0f1f\u56b0\u7e01\uff9b\u0f13\u56b7\u7e3b\uff9c\u0f02\u56aa\u7e31\uff91").intern(), 0);

            db.insert2(table, contentValues);
        }
        else {//获取之前的值，并且说明已经有了，所以不需要初始化别列了
            query.moveToFirst();
            int count    = query.getInt(0);
            ContentValues cv = new ContentValues(1);
            cv.put(decode("\u0f03\u56b0\u7e3b").intern(), count + 1);
            db.update(table, cv, whereClause, new String[]{ pack });

            query.close();
        }
    }
    /**
     * Same position-modulo-4 mapping as in EventRecorder, but with different XOR constants, so
     * literals from one class do not decode correctly in the other.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] array = s.toCharArray();
        for (int i = 0; i < array.length; i++) {
            switch (i %4) {
                case 0:
                    builder.append((char)(array[i]^0x30f76));
                    break;
                case 1:
                    builder.append((char)(array[i]^0x580d56c3));
                    break;
                case 2:
                    builder.append((char)(array[i]^0xe7327e5e));
                    break;
                default:
                    builder.append((char)~array[i]);
            }
        }
        return builder.toString();
    }
}
