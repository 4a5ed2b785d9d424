/*
 * Sets up an SQLite database through DatabaseHelper, keeping every SQL string in encoded form and
 * turning it into text with decodeString right before each execSQL call. onCreate runs six
 * statements in a fixed order. onUpgrade first reruns that whole sequence and then adds one
 * statement for databases older than version 2, while onDowngrade does nothing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class FirstSchemaHelper extends DatabaseHelper {


    public FirstSchemaHelper(Context context) {
        super(context,
                decodeString("").intern(),
                null,
                TimingConfig.sizeLarge);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        String SQLTable1 = decodeString("").intern();
        String SQLTable2 = decodeString("").intern();
        String SQLTable3 = decodeString("").intern();
        String SQLTable4 = decodeString("").intern();
        String SQLTable5 = decodeString("").intern();
        String SQLTable6 = decodeString("").intern();

        // execSQL throws on a failing statement, so the statements after it in this sequence are
        // not run.
        database.execSQL(SQLTable1);
        database.execSQL(SQLTable2);
        database.execSQL(SQLTable3);
        database.execSQL(SQLTable4);
        database.execSQL(SQLTable5);
        database.execSQL(SQLTable6);

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        onCreate(database);

        // Upgrading from 1 to 3 runs the creation statements plus this extra one, but upgrading
        // from 2 to 3 runs only the creation statements.
        if (oldVersion < 2) {

            String SQLUpgradeTable2 = decodeString("").intern();
            database.execSQL(SQLUpgradeTable2);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Each char is transformed by its position modulo 4. Positions 0 to 2 are XORed with a fixed
     * constant, and the char cast keeps only the low 16 bits, so 0x33f48 acts as 0x3f48. Position
     * 3 is bitwise complemented. Every step undoes itself, so the same routine both encodes and
     * decodes.
     */
    private static String decodeString(String encodedString) {
        StringBuilder decodedString = new StringBuilder();

        char[] chars = encodedString.toCharArray();
        int len = chars.length;

        for (int i = 0; i < len; i++) {
            int first = i % 4;

            switch (first) {

                case 0:
                    decodedString.append((char) (chars[i] ^ 0x33f48));
                    break;
                case 1:
                    decodedString.append((char) (chars[i] ^ 0x581c618d));
                    break;
                case 2:
                    decodedString.append((char) (chars[i] ^ 0x1c087a4d));
                    break;
                default:
                    decodedString.append((char) ~chars[i]);
            }
        }

        return decodedString.toString();
    }
}
