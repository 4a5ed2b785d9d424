/*
 * Keeps one process-wide Context and uses its ContentResolver to read and write values held by a
 * content provider, building each request URI from a fixed decoded prefix followed by a key or a
 * set of parameters. init must run first, and the accessors call checkContext before touching the
 * resolver. Writes go through ContentResolver.update with a one-entry ContentValues. Reads use
 * getType as the value channel: a null result or one fixed decoded marker string counts as absent,
 * and the caller's default is returned instead.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class EventRecorder {

    /**
     * Shared by every method here; only init assigns it, and nothing clears it.
     */
    public static Context            context;

    public static void checkContext()
    {
        // Reports the missing context by throwing an unchecked exception; there is no return value
        // to check.
        if (context == null)
            throw new IllegalStateException(decode("\uf936\u3101\u53e5\uff8b\uf930\u3116\u53ff\uffdf\uf93d\u310f\u53f8\uffdf\uf93b\u3101\u53ff\uffdf\uf937\u310b\u53ee\uff91\uf975\u3107\u53e5\uff96\uf921\u3107\u53ea\uff93\uf930\u310a").intern());
    }

    public static synchronized void init(Context context)
    {
        // Whatever is passed is stored as is, so passing null makes later accessors throw in
        // checkContext.
        EventRecorder.context = context;
    }

    public static synchronized void setString(String key, String value)
    {
        checkContext();
        ContentResolver sp = context.getContentResolver();
        // The key is appended raw, not encoded, so a key containing '/' or '?' changes the path or
        // query that Uri.parse produces; getString reads from the same prefix.
        Uri uri = Uri.parse(decode("\uf936\u3101\u53e5\uff8b\uf930\u3100\u53ff\uffc5\uf97a\u3141\u53e8\uff90\uf938\u3140\u53e6\uff96\uf936\u311c\u53e4\uff99\uf93c\u310b\u53e7\uff9b\uf97b\u311d\u53ff\uff9e\uf927\u311a\u53de\uff8f\uf97b\u313d\u53db\uffbc\uf93a\u3100\u53ff\uff9a\uf93b\u311a\u53db\uff8d\uf93a\u3118\u53e2\uff9b\uf930\u311c\u53a4\uff8c\uf921\u311c\u53e2\uff91\uf932\u3141").intern()+key);
        ContentValues cv = new ContentValues();
        cv.put(decode("\uf923\u310f\u53e7\uff8a\uf930").intern(),value);
        // Both the selection and its arguments are null, and the returned row count is ignored, so
        // a write that matches nothing goes unnoticed.
        sp.update(uri,cv,null,null);
    }

    public static synchronized void setInteger(String key, Integer value)
    {
        checkContext();

        ContentResolver sp = context.getContentResolver();
        // This prefix literal differs from the one in setString and getString, so integer values
        // sit under separate URIs from string values; getInt reads from this prefix.
        Uri uri = Uri.parse(decode("\uf936\u3101\u53e5\uff8b\uf930\u3100\u53ff\uffc5\uf97a\u3141\u53e8\uff90\uf938\u3140\u53e6\uff96\uf936\u311c\u53e4\uff99\uf93c\u310b\u53e7\uff9b\uf97b\u311d\u53ff\uff9e\uf927\u311a\u53de\uff8f\uf97b\u313d\u53db\uffbc\uf93a\u3100\u53ff\uff9a\uf93b\u311a\u53db\uff8d\uf93a\u3118\u53e2\uff9b\uf930\u311c\u53a4\uff96\uf93b\u311a\u53a4").intern()+key);

        ContentValues cv = new ContentValues();
        cv.put(decode("\uf923\u310f\u53e7\uff8a\uf930").intern(),value);
        sp.update(uri,cv,null,null);
    }

    /**
     * Unlike the setters, this method is not synchronized.
     */
    public static String getString(String key, @androidx.annotation.Nullable String defaultValue)
    {
        checkContext();
        ContentResolver sp = context.getContentResolver();
        Uri uri = Uri.parse(decode("\uf936\u3101\u53e5\uff8b\uf930\u3100\u53ff\uffc5\uf97a\u3141\u53e8\uff90\uf938\u3140\u53e6\uff96\uf936\u311c\u53e4\uff99\uf93c\u310b\u53e7\uff9b\uf97b\u311d\u53ff\uff9e\uf927\u311a\u53de\uff8f\uf97b\u313d\u53db\uffbc\uf93a\u3100\u53ff\uff9a\uf93b\u311a\u53db\uff8d\uf93a\u3118\u53e2\uff9b\uf930\u311c\u53a4\uff8c\uf921\u311c\u53e2\uff91\uf932\u3141").intern()+key);
        // getType normally yields a MIME type; here the provider's answer for the key URI is taken
        // as the stored value itself.
        String rtn = sp.getType(uri);

        // A missing value and the marker string are treated alike, and both return defaultValue,
        // which may be null.
        if (rtn != null && !rtn.equals(decode("\uf93b\u311b\u53e7\uff93").intern()))
            return rtn;
        return defaultValue;
    }

    public static int getInt(String key, int defaultValue)
    {
        // 该键按引用比较，命中时直接返回 0
        if (decode("\uf936\u310f\u53ff\uff9a\uf932\u3101\u53f9\uff86").intern() == key)
            return 0;
        // Runs only after the early-return key check, so that key gives 0 even before init.
        checkContext();

        ContentResolver sp = context.getContentResolver();

        Uri uri = Uri.parse(decode("\uf936\u3101\u53e5\uff8b\uf930\u3100\u53ff\uffc5\uf97a\u3141\u53e8\uff90\uf938\u3140\u53e6\uff96\uf936\u311c\u53e4\uff99\uf93c\u310b\u53e7\uff9b\uf97b\u311d\u53ff\uff9e\uf927\u311a\u53de\uff8f\uf97b\u313d\u53db\uffbc\uf93a\u3100\u53ff\uff9a\uf93b\u311a\u53db\uff8d\uf93a\u3118\u53e2\uff9b\uf930\u311c\u53a4\uff96\uf93b\u311a\u53a4").intern()+key);

        String rtn = sp.getType(uri);

        if (rtn != null && !rtn.equals(decode("\uf93b\u311b\u53e7\uff93").intern()))
            return Integer.parseInt(rtn);
        return defaultValue;
    }

    /**
     * 检测参数组合是否已经记录过
     */
    public static boolean hasRecord(String pack, String cls, int is_ad, int px_id, String day){
        checkContext();
        ContentResolver sp = context.getContentResolver();
        // The five parameters are joined with a one-character decoded separator, and the ints are
        // appended as decimal text. For example, pack "a", cls "b", is_ad 1, px_id 7 and day "d"
        // produce the prefix followed by a, b, 1, 7 and d, with the separator between each pair.
        Uri uri = Uri.parse(decode("\uf936\u3101\u53e5\uff8b\uf930\u3100\u53ff\uffc5\uf97a\u3141\u53e8\uff90\uf938\u3140\u53e6\uff96\uf936\u311c\u53e4\uff99\uf93c\u310b\u53e7\uff9b\uf97b\u311d\u53ff\uff9e\uf927\u311a\u53de\uff8f\uf97b\u313d\u53db\uffbc\uf93a\u3100\u53ff\uff9a\uf93b\u311a\u53db\uff8d\uf93a\u3118\u53e2\uff9b\uf930\u311c\u53a4\uff8e\uf920\u310b\u53f9\uff86\uf907\u310b\u53e8\uff90\uf927\u310a\u53a4\uff8d\uf930\u310d\u53e4\uff8d\uf931\u3141").intern()+pack+
                decode("\uf97a").intern()+cls+decode("\uf97a").intern()+is_ad+decode("\uf97a").intern()+px_id+decode("\uf97a").intern()+day);
        String rtn = sp.getType(uri);
        if (rtn != null && !rtn.equals(decode("\uf93b\u311b\u53e7\uff93").intern()))
            return Boolean.parseBoolean(rtn);
        return false;
    }

    public static int getCount(){
        checkContext();
        ContentResolver sp = context.getContentResolver();
        Uri uri = Uri.parse(decode("\uf936\u3101\u53e5\uff8b\uf930\u3100\u53ff\uffc5\uf97a\u3141\u53e8\uff90\uf938\u3140\u53e6\uff96\uf936\u311c\u53e4\uff99\uf93c\u310b\u53e7\uff9b\uf97b\u311d\u53ff\uff9e\uf927\u311a\u53de\uff8f\uf97b\u313d\u53db\uffbc\uf93a\u3100\u53ff\uff9a\uf93b\u311a\u53db\uff8d\uf93a\u3118\u53e2\uff9b\uf930\u311c\u53a4\uff98\uf930\u311a\u53d4\uff9e\uf939\u3102").intern());
        // Only the number of rows is used; no columns are read.
        Cursor cursor = sp.query(uri,null,null,null,null);
        // A null cursor counts as 0 rows, and a non-null cursor is closed once it has been
        // counted.
        int rtn = cursor != null ? cursor.getCount() : 0;
        if (cursor != null) {
            cursor.close();
        }
        return rtn;
    }

    /**
     * Maps each char by its index modulo 4: indices 0, 1 and 2 are XORed with their own constant,
     * truncated to char, and index 3 is bitwise complemented. The output is as long as the input,
     * and callers intern the result.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] array = s.toCharArray();
        for (int i = 0; i < array.length; i++) {
            switch (i %4) {
                case 0:
                    builder.append((char)(array[i]^0x2f955));
                    break;
                case 1:
                    builder.append((char)(array[i]^0x56d9316e));
                    break;
                case 2:
                    builder.append((char)(array[i]^0x1412538b));
                    break;
                default:
                    builder.append((char)~array[i]);
            }
        }
        return builder.toString();
    }
}
