/*
 * Builds the home screen's app list on a worker thread. It queries stored rows, keeps the first
 * row for each package name, and turns each into a map with count text, label, icon, package name
 * and a flag marking whether a label was found. The maps are sorted, wrapped in an AppListAdapter
 * stored on the activity, and shown through ListShowRunnable posted to the recycler view. An empty
 * query posts HideListRunnable instead.
 */
package unnamed;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;

import com.altaza.startUp.R;
import com.altaza.startUp.activity.MainActivity;
import com.altaza.startUp.demo.azlist.LettersComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageListLoader implements Runnable {
	public final int position;
	public final MainActivity activity;

	public PackageListLoader(MainActivity activity2, int n) {
		this.activity = activity2;
		this.position = n;
	}

	@Override
	public void run() {
		AppDatabaseHelper helper = new AppDatabaseHelper(this.activity.getApplicationContext());
		Cursor cursor = helper.query(decode("").intern());
		if (cursor == null) cursor = new MatrixCursor(new String[0]); // the database name is hidden (emptied): nothing opens
		List<Map<String, Object>> appList = new ArrayList<>();
		if (cursor.getCount() > 0) {
			// Every accepted package name is appended here wrapped in the delimiter on both sides.
			// Later rows are checked against this whole string.
			StringBuilder storedPackages = new StringBuilder();
			while (cursor.moveToNext()) {
				String packageName = cursor.getString(cursor.getColumnIndex(decode("").intern()));
				String stored = storedPackages.toString();
				String delimiter = decode("").intern();
				// Skip packages that were already added
				if (stored.contains(delimiter + packageName + delimiter)) continue;
				storedPackages.append(delimiter);
				storedPackages.append(packageName);
				storedPackages.append(delimiter);
				String appName = AppUtils2.getAppLabel(this.activity.getApplicationContext(), packageName);
				// A blank label falls back to the package name. The flag below then treats label
				// equal to package name as "no label", so an app whose label really is its package
				// name is also flagged 0.
				if (appName.equals("")) {
					appName = packageName;
				}
				Drawable appIcon = AppUtils2.getAppIcon(this.activity.getApplicationContext(), packageName);
				if (appIcon == null) {
					// Apps without an icon get the app's own drawable, so the map never holds a
					// null icon.
					appIcon = this.activity.getDrawable(R.mipmap.MT_Bin);
				}
				HashMap<String, Object> item = new HashMap<>();
				// The per-package count is turned into display text by appending a suffix.
				String countText = AdDbUtils.countByPackName(this.activity.getApplicationContext(), packageName) + decode("").intern();
				item.put(decode("").intern(), countText);
				item.put(decode("").intern(), appName);
				item.put(decode("").intern(), appIcon);
				item.put(decode("").intern(), packageName);
				if (appName.equals(packageName)) {
					item.put(decode("").intern(), 0);
				} else {
					item.put(decode("").intern(), 1);
				}
				// The activity adds the initial-letter entry that LettersComparator sorts on.
				MainActivity.addInitialLetter(this.activity, item);
				appList.add(item);
			}
			Collections.sort(appList, new LettersComparator());
			// Collections.sort is stable, so this pass by flag keeps the letter order inside each
			// group. For example, letter order A, b, C with flags 1, 0, 1 becomes A, C, b.
			Collections.sort(appList, new PackageSortComparator(this));
			// The adapter is built off the UI thread but attached only inside ListShowRunnable on
			// the UI thread.
			MainActivity.setRuleInfo(this.activity, new AppListAdapter(this.activity.getApplicationContext(), appList));
			MainActivity.getRuleInfo(this.activity).setItemClickListener(new MainAppItemClickListener(this));
			MainActivity.getRecyclerView(this.activity).post(new ListShowRunnable(this));
		} else {
			MainActivity.getRecyclerView(this.activity).post(new HideListRunnable(this));
		}
		// Closed after posting, which is safe for the posted runnables because they read only the
		// adapter and position.
		cursor.close();
	}

	// Decodes an obfuscated string constant.
	private static String decode(String string) {
		final StringBuilder stringBuilder = new StringBuilder();
		char[] cArray = string.toCharArray();
		int n = 0;
		while (n < cArray.length) {
			switch (n % 4) {
				case 0: {
					stringBuilder.append((char)(cArray[n] ^ 0x400D1));
					break;
				}
				case 1: {
					stringBuilder.append((char)(cArray[n] ^ 0x5862C4E3));
					break;
				}
				case 2: {
					stringBuilder.append((char)(cArray[n] ^ 0x50D0CB63));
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
