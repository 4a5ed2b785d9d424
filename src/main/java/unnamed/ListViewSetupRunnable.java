/*
 * Finishes the list on the UI thread after AppListLoader has built the adapter. It installs the
 * item click listener, hides the progress bar, attaches the adapter and moves to the loader's
 * saved position. Everything is read through the activity's static getters, so AppListLoader must
 * store the adapter before posting this runnable.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.AppListActivity;

public class ListViewSetupRunnable implements Runnable {
    public final AppListLoader loader;

    public ListViewSetupRunnable(AppListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        AppListActivity.getListView(loader.activity).setOnItemClickListener(AppListActivity.getItemClickListener(loader.activity));
        AppListActivity.getProgressBar(loader.activity).setVisibility(View.GONE);
        // The adapter is attached before selecting, because selection needs rows to exist.
        AppListActivity.getListView(loader.activity).setAdapter(AppListActivity.getAdapter(loader.activity));
        AppListActivity.getListView(loader.activity).setSelection(loader.position);
        // Both calls target the same row: setSelection jumps there at once and the smooth scroll
        // then settles on it.
        AppListActivity.getListView(loader.activity).smoothScrollToPosition(loader.position);
    }

    // Reverses the per-position character mask applied to obfuscated strings
    private static String decodeString(String ciphertext) {
        // XOR by index mod 4, inverting every fourth char, truncated to 16 bits.
        StringBuilder sb = new StringBuilder();
        char[] chars = ciphertext.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x374ea));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x582c3fa4));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x51270fcc));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
