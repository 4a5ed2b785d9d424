/*
 * Delivers results from background work to the custom-rule screen, on the looper given to the
 * constructor. Message 0 swaps a new cursor into the existing adapter, and message 1 attaches the
 * adapter to the list and jumps to a row. Both hide the progress bar, and any other code does
 * nothing.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.altaza.startUp.activity.MakeNewCustomActivity;

public class MakeNewCustomHandler extends Handler {
	public final MakeNewCustomActivity activity;

	public MakeNewCustomHandler(MakeNewCustomActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		int what = message.what;
		if (what == 0) {
			// obj must be a Cursor, or the cast throws ClassCastException. The list keeps its
			// adapter and only the data changes.
			MakeNewCustomActivity.getCursorAdapter(this.activity).swapCursor((Cursor)message.obj);
			MakeNewCustomActivity.getProgressBar(this.activity).setVisibility(View.GONE);
		} else if (what == 1) {
			MakeNewCustomActivity.getProgressBar(this.activity).setVisibility(View.GONE);
			MakeNewCustomActivity.getListView(this.activity).setAdapter(MakeNewCustomActivity.getCursorAdapter(this.activity));
			// arg1 is the target row. setSelection jumps there at once, and smoothScrollToPosition
			// then animates toward the same row.
			MakeNewCustomActivity.getListView(this.activity).setSelection(message.arg1);
			MakeNewCustomActivity.getListView(this.activity).smoothScrollToPosition(message.arg1);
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
					stringBuilder.append((char)(cArray[n] ^ 0x41E2B));
					break;
				}
				case 1: {
					stringBuilder.append((char)(cArray[n] ^ 0x58660664));
					break;
				}
				case 2: {
					stringBuilder.append((char)(cArray[n] ^ 0x78299FAD));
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
