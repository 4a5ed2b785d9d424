/*
 * PackageListLoader posts this to the recycler view when its query finds no rows. It hides both
 * the progress bar and the list, so neither stays on screen.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.MainActivity;

public class HideListRunnable implements Runnable {
	public final PackageListLoader loader;

	public HideListRunnable(PackageListLoader packageListLoader) {
		this.loader = packageListLoader;
	}

	@Override
	public void run() {
		// GONE rather than INVISIBLE also drops the space both views take in the layout.
		// ListShowRunnable checks for GONE later to bring the list back.
		MainActivity.getProgressBar(loader.activity).setVisibility(View.GONE);
		MainActivity.getRecyclerView(loader.activity).setVisibility(View.GONE);
	}

	// Decodes an obfuscated string constant.
	private static String decode(String string) {
		StringBuilder stringBuilder = new StringBuilder();
		char[] cArray = string.toCharArray();
		int n = 0;
		while (n < cArray.length) {
			switch (n % 4) {
				case 0: {
					stringBuilder.append((char)(cArray[n] ^ 0x45CAC));
					break;
				}
				case 1: {
					stringBuilder.append((char)(cArray[n] ^ 0x588063EB));
					break;
				}
				case 2: {
					stringBuilder.append((char)(cArray[n] ^ 0xBA49804B));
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
