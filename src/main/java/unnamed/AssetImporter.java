/*
 * Seeds a database table from a JSON asset when that table has no rows. run opens the helper and
 * checks the row count. Only on zero does it read the whole asset into one string, parse it as an
 * array and insert one row per element, with three text columns and one integer column. The helper
 * is closed at the end whether or not anything was imported.
 */
package unnamed;

import android.content.ContentValues;

import com.altaza.startUp.activity.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;

public class AssetImporter implements Runnable {
	public final MainActivity activity;

	public AssetImporter(MainActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void run() {
		String intColumn = decode("").intern();
		String textColumn1 = decode("").intern();
		String textColumn2 = decode("").intern();
		String textColumn3 = decode("").intern();
		DatabaseHelper2 helper = new DatabaseHelper2(this.activity.getApplicationContext(), 64);
		String table = decode("").intern();
		// A table that already holds rows gets no insert, so running again never duplicates the
		// seed data.
		if (helper.count(table) == 0) {
			try {
				InputStream in = this.activity.getResources().getAssets().open(decode("").intern());
				InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
				BufferedReader br = new BufferedReader(reader);
				StringBuilder json = new StringBuilder();
				String line;
				// Lines are joined without separators, which JSON tolerates because line breaks
				// between tokens are only whitespace.
				while ((line = br.readLine()) != null) {
					json.append(line);
				}
				JSONArray rowsArray = new JSONArray(json.toString());
				for (int i = 0; i < rowsArray.length(); ++i) {
					// Capacity 4 matches the four puts below. A missing key makes getString or
					// getInt throw JSONException, which ends the loop; rows inserted before that
					// element stay in the table.
					ContentValues values = new ContentValues(4);
					values.put(textColumn3, rowsArray.getJSONObject(i).getString(textColumn3));
					values.put(textColumn2, rowsArray.getJSONObject(i).getString(textColumn2));
					values.put(textColumn1, rowsArray.getJSONObject(i).getString(textColumn1));
					values.put(intColumn, rowsArray.getJSONObject(i).getInt(intColumn));
					helper.insert2(table, values);
				}
			} catch (JSONException | IOException e) {
				// Read and parse failures are only printed, so the method still reaches close
				// below.
				e.printStackTrace();
			}
		}
		helper.close();
	}

	// Decodes an obfuscated string constant.
	private static String decode(String string) {
		StringBuilder stringBuilder = new StringBuilder();
		char[] cArray = string.toCharArray();
		int n = 0;
		while (n < cArray.length) {
			switch (n % 4) {
				case 0: {
					stringBuilder.append((char)(cArray[n] ^ 0x47CC2));
					break;
				}
				case 1: {
					stringBuilder.append((char)(cArray[n] ^ 0x588DE93D));
					break;
				}
				case 2: {
					stringBuilder.append((char)(cArray[n] ^ 0xEC43101A));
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
