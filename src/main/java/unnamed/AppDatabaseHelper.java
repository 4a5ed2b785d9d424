/*
 * Supplies the schema hooks for the DatabaseHelper wrappers. The database name and every SQL
 * statement are built at runtime by decode. onCreate runs one statement, and onUpgrade runs
 * another before rerunning onCreate.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class AppDatabaseHelper extends DatabaseHelper {

    public AppDatabaseHelper(Context context) {
        // Callers that pass no version get schema version 64, and opening a database stored at a
        // lower version triggers onUpgrade.
        this(context, 64);
    }

    public AppDatabaseHelper(Context context, int version) {
        super(context, decode("").intern(), null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        final String sql = decode("").intern();
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(decode("").intern());
        onCreate(db);
    }

    /**
     * Each char is XORed with one of three keys, chosen by its index modulo 4, or bitwise inverted
     * when the remainder is 3; the char cast keeps only the low 16 bits of each result.
     */
    private static String decode(String s) {
        StringBuilder sb = new StringBuilder();
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 421775));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 1536406274));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 2854209884L));
                    break;
                default:
                    sb.append((char) (~chars[i]));
            }
        }
        return sb.toString();
    }
}
