/*
 * Opens a SQLite database with an encoded name at the version held in TimingConfig.sizeSmall;
 * onCreate runs one encoded statement and onUpgrade does nothing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DefaultDatabaseHelper extends DatabaseHelper {

    public DefaultDatabaseHelper(Context context) {
        // The version is read from the shared TimingConfig.sizeSmall field, so changing that field
        // changes the version this helper passes up.
        super(context,
                decode("").intern(), null, TimingConfig.sizeSmall);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql= decode("").intern();
        db.execSQL(sql);
    }

    /**
     * With an empty body, a version change runs no statement, so the tables already stored stay as
     * they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Decodes an obfuscated string literal
    private static String decode(String in) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < in.toCharArray().length; i++) {
            // Positions 0 to 2 are XORed with this class's keys and position 3 is complemented.
            switch(i % 4) {
                case 3:
                    out.append((char)(~(in.toCharArray()[i])));
                    break;
                case 0:
                    out.append((char)((in.toCharArray()[i]) ^ (0x000279e4)));
                    break;
                case 1:
                    out.append((char)((in.toCharArray()[i]) ^ (0x56ade8c4)));
                    break;
                case 2:
                    out.append((char)((in.toCharArray()[i]) ^ (0x78925dfd)));
                    break;
            }
        }
        return out.toString();
    }
}
