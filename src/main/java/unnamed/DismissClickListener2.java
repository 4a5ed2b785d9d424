/*
 * Handles a click inside a dialog. It opens a link through AppUtils, using the activity reached
 * from the result runnable's update thread, and then cancels the dialog.
 */
package unnamed;

import android.view.View;

public class DismissClickListener2 implements View.OnClickListener {
	public final CancelableDialog dialog;
	public final ResultRunnable resultRunnable;

	public DismissClickListener2(ResultRunnable resultRunnable, CancelableDialog cancelableDialog) {
		this.resultRunnable = resultRunnable;
		this.dialog = cancelableDialog;
	}

	@Override
	public void onClick(View view) {
		// The link is requested before the dialog is cancelled. Both resultRunnable and its
		// updateThread must be non-null at click time, or this line throws.
		AppUtils.openUrl(decode("").intern(), resultRunnable.updateThread.activity);
		dialog.cancel();
	}

	// Decodes an obfuscated string constant.
	private static String decode(String string) {
		StringBuilder stringBuilder = new StringBuilder();
		char[] cArray = string.toCharArray();
		int n = 0;
		while (n < cArray.length) {
			switch (n % 4) {
				case 0: {
					stringBuilder.append((char)(cArray[n] ^ 0x4CE01));
					break;
				}
				case 1: {
					stringBuilder.append((char)(cArray[n] ^ 0x59D223DB));
					break;
				}
				case 2: {
					stringBuilder.append((char)(cArray[n] ^ 0x7B3B98E8));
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
