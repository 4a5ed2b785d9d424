/*
 * Pairs a result string with the update-check thread that produced it. run has an empty body, and
 * DismissClickListener2 uses updateThread to reach the activity.
 */
package unnamed;

public class ResultRunnable implements Runnable {
	public final String result;
	/**
	 * Gives click handlers the path back to the activity that owns the dialog.
	 */
	public final UpdateCheckThread updateThread;

	public ResultRunnable(UpdateCheckThread updateCheckThread, String string) {
		this.updateThread = updateCheckThread;
		this.result = string;
	}

	@Override
	public void run() {
	}

	// Decodes an obfuscated string constant.
	private static String decode(String string) {
		StringBuilder stringBuilder = new StringBuilder();
		char[] cArray = string.toCharArray();
		int n = 0;
		while (n < cArray.length) {
			switch (n % 4) {
				case 0: {
					stringBuilder.append((char)(cArray[n] ^ 0x55A2C));
					break;
				}
				case 1: {
					stringBuilder.append((char)(cArray[n] ^ 0x5A08AC67));
					break;
				}
				case 2: {
					stringBuilder.append((char)(cArray[n] ^ 0x9EBB86FD));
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
