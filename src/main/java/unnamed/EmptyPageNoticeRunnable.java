/*
 * Shows a message in a long Snackbar anchored to CustomLibraryActivity's recycler view, then hides
 * that activity's progress bar. It reaches the activity through the LoadDataThread it was built
 * with. Because it touches views, it has to run on the UI thread.
 */
package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.activity.CustomLibraryActivity;

public class EmptyPageNoticeRunnable implements Runnable {

    public final LoadDataThread loadThread;

    public EmptyPageNoticeRunnable(LoadDataThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        Snackbar.make(CustomLibraryActivity.getRecyclerView(loadThread.activity), decode("").intern(),
                Snackbar.LENGTH_LONG).show();
        // GONE also removes the bar from layout, so it leaves no empty gap the way INVISIBLE
        // would.
        CustomLibraryActivity.getProgressBar(loadThread.activity).setVisibility(View.GONE);
    }

    // Unmasks a string: three rotating XOR keys, every fourth char inverted.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3da76));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5854b4a7));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x1d82ab95));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
