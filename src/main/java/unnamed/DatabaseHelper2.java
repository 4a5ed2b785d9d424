/*
 * Opens a SQLite database whose name and statements come from encoded literals, at a version
 * chosen by the caller; onCreate runs one statement, and onUpgrade runs another and then repeats
 * onCreate.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHelper2 extends DatabaseHelper {

    public DatabaseHelper2(Context context, int version) {
        super(context,decode("").intern(), null,
                version);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = decode("").intern();
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(decode("").intern());
        // Calling onCreate after the upgrade statement runs the creation statement again, so every
        // upgrade rebuilds the schema the same way whatever oldVersion and newVersion are.
        onCreate(db);
    }

    // Decodes an obfuscated string literal
    private static String decode(String in) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < in.toCharArray().length; i++) {
            // Same per-index scheme as elsewhere, with its own three keys for positions 0 to 2.
            switch(i % 4) {
                case 3:
                    out.append((char)(~(in.toCharArray()[i])));
                    break;
                case 0:
                    out.append((char)((in.toCharArray()[i]) ^ (0x0003f074)));
                    break;
                case 1:
                    out.append((char)((in.toCharArray()[i]) ^ (0x5857603a)));
                    break;
                case 2:
                    out.append((char)((in.toCharArray()[i]) ^ (0x44a3acfc)));
                    break;
            }
        }
        return out.toString();
    }
}
