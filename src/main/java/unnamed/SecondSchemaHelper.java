/*
 * Sets up a second SQLite database through DatabaseHelper with a single creation statement,
 * decoding each stored SQL string only when it is executed. onUpgrade reruns that statement and
 * then runs two further statements only when the target version is exactly 4.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SecondSchemaHelper extends DatabaseHelper {


    public SecondSchemaHelper(Context context) {
        super(context,
                decodeString("").intern(),
                null,
                TimingConfig.sizeSmall);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        String SQLTable = decodeString("").intern();

        database.execSQL(SQLTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        onCreate(database);

        // This tests the target version, not the old one: upgrading 3 to 4 or 1 to 4 runs both
        // statements, while 3 to 5 runs neither.
        if (newVersion == 4) {
            String SQLUpgradeTable1 = decodeString("").intern();
            database.execSQL(SQLUpgradeTable1);

            String SQLUpgradeTable2 = decodeString("").intern();
            database.execSQL(SQLUpgradeTable2);
        }
    }

    /**
     * This uses the same position-modulo-4 scheme as FirstSchemaHelper but different XOR
     * constants, so strings encoded for one class do not decode in the other.
     */
    private static String decodeString(String encodedString) {
        StringBuilder decodedString = new StringBuilder();

        char[] chars = encodedString.toCharArray();
        int len = chars.length;

        for (int i = 0; i < len; i++) {
            int first = i % 4;

            switch (first) {

                case 0:
                    decodedString.append((char) (chars[i] ^ 0x5032e));
                    break;
                case 1:
                    decodedString.append((char) (chars[i] ^ 0x59e1fdf6));
                    break;
                case 2:
                    decodedString.append((char) (chars[i] ^ 0xb059b9b5));
                    break;
                default:
                    decodedString.append((char) ~chars[i]);
            }
        }

        return decodedString.toString();
    }
}
