/*
 * Runs on the UI thread after CountLoader posts it, writing the precomputed total as decimal text
 * into the home subtitle. It keeps the loader only to reach its activity.
 */
package unnamed;

import com.altaza.startUp.activity.MainActivity;

public class CountUpdater implements Runnable {
	/**
	 * Fixed when the loader posts it, so the view shows the count as of that query even if rows
	 * change before this runs.
	 */
	public final int total;
	public final CountLoader loader;

	public CountUpdater(CountLoader countLoader, int n) {
		this.loader = countLoader;
		this.total = n;
	}

	@Override
	public void run() {
		MainActivity.getHomeSubtitle(loader.activity).setText(String.valueOf(total));
	}

	// Decodes an obfuscated string constant.
	private static String decode(String string) {
		StringBuilder stringBuilder = new StringBuilder();
		char[] cArray = string.toCharArray();
		int n = 0;
		while (n < cArray.length) {
			switch (n % 4) {
				case 0: {
					stringBuilder.append((char)(cArray[n] ^ 0x48573));
					break;
				}
				case 1: {
					stringBuilder.append((char)(cArray[n] ^ 0x588EDC4B));
					break;
				}
				case 2: {
					stringBuilder.append((char)(cArray[n] ^ 0xEDC07DC0));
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
