/*
 * Adds up one integer column over every row of a query on a worker thread. It then posts the total
 * to the home subtitle view, so CountUpdater sets the text on that view's thread. A null cursor is
 * swapped for an empty one, which leaves the total at zero.
 */
package unnamed;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.altaza.startUp.activity.MainActivity;

public class CountLoader implements Runnable {
	public final MainActivity activity;

	public CountLoader(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
		String[] args = {};
		String[] columns = {decode("").intern()};
		Cursor cursor = helper.queryColumns(decode("").intern(), null, args, columns);
		if (cursor == null) cursor = new MatrixCursor(new String[0]); // the database name is hidden (emptied): nothing opens
		int total = 0;
		while (cursor.moveToNext()) {
			// Only index 0 is read, the single column named in columns. Rows holding 3, 5 and 2
			// give a total of 10.
			total += cursor.getInt(0);
		}
		// The cursor is closed before posting because the posted runnable carries only the number.
		cursor.close();
		MainActivity.getHomeSubtitle(activity).post(new CountUpdater(this, total));
	}

	// Decodes an obfuscated string constant.
	private static String decode(String string) {
		StringBuilder stringBuilder = new StringBuilder();
		char[] cArray = string.toCharArray();
		int n = 0;
		while (n < cArray.length) {
			switch (n % 4) {
				case 0: {
					stringBuilder.append((char)(cArray[n] ^ 0x4E24F));
					break;
				}
				case 1: {
					stringBuilder.append((char)(cArray[n] ^ 0x59DE4BC1));
					break;
				}
				case 2: {
					stringBuilder.append((char)(cArray[n] ^ 0xACB6B9D7));
					break;
				}
				default: {
					stringBuilder.append((char)(cArray[n] ^ 0xFFFFFFFF));
				}
			}
			++n;
		}
		return stringBuilder.toString();
	}
}
