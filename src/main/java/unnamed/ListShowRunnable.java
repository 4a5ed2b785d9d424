/*
 * Runs on the UI thread after PackageListLoader has built the adapter on its worker thread. It
 * hides the progress indicator, attaches the adapter stored on the activity and scrolls to the
 * loader's saved position. It then reveals the list if an earlier empty result had left it GONE.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.MainActivity;

public class ListShowRunnable implements Runnable {
	public final PackageListLoader loader;

	public ListShowRunnable(PackageListLoader packageListLoader) {
		this.loader = packageListLoader;
	}

	@Override
	public void run() {
		ViewVisibility.hide(MainActivity.getProgressBar(loader.activity));
		// The adapter must already be stored through setRuleInfo. PackageListLoader does that
		// before posting this runnable.
		MainActivity.getRecyclerView(loader.activity).setAdapter(MainActivity.getRuleInfo(loader.activity));
		MainActivity.getRecyclerView(loader.activity).smoothScrollToPosition(loader.position);
		// Only a GONE list is shown again, so a list that is already visible is left untouched.
		if (MainActivity.getRecyclerView(loader.activity).getVisibility() == View.GONE) {
			ViewVisibility.show(MainActivity.getRecyclerView(loader.activity));
		}
	}

	// Decodes an obfuscated string constant.
	private static String decode(String string) {
		StringBuilder stringBuilder = new StringBuilder();
		char[] cArray = string.toCharArray();
		int n = 0;
		while (n < cArray.length) {
			switch (n % 4) {
				case 0: {
					stringBuilder.append((char)(cArray[n] ^ 0x23F73));
					break;
				}
				case 1: {
					stringBuilder.append((char)(cArray[n] ^ 0x569402A3));
					break;
				}
				case 2: {
					stringBuilder.append((char)(cArray[n] ^ 0x13EF4EC6));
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
