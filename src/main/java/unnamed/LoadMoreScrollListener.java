/*
 * Requests the next page of library items when scrolling stops at the end of the list. If the
 * adapter's count is a whole multiple of 27, it shows the progress bar and calls callLoadList;
 * otherwise it shows a Snackbar. The activity is reached through gridSetup.libraryLoadThread.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.activity.CustomLibraryActivity;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final GridSetupRunnable gridSetup;

    public LoadMoreScrollListener(GridSetupRunnable gridSetup) {
        super();
        this.gridSetup = gridSetup;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Checking only at idle runs the test once, after scrolling stops, instead of on every
        // scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //如果屏幕滚动到底部，自动加载下一页
            if (CustomLibraryActivity.getLayoutManager(gridSetup.libraryLoadThread.activity).findLastVisibleItemPosition() == CustomLibraryActivity.getLayoutManager(gridSetup.libraryLoadThread.activity).getItemCount() - 1) {
                //判断是否整除，如果余数为0说明也许还有下一页
                if (CustomLibraryActivity.getAdapter(gridSetup.libraryLoadThread.activity).getItemCount() % 27 == 0) {
                    // For example, 54 items gives 54 % 27 == 0, so another page is requested,
                    // while 50 items gives 23 and takes the Snackbar branch.
                    CustomLibraryActivity.getProgressBar(gridSetup.libraryLoadThread.activity).setVisibility(View.VISIBLE);
                    CustomLibraryActivity.callLoadList(gridSetup.libraryLoadThread.activity);
                } else {
                    Snackbar.make(CustomLibraryActivity.getProgressBar(gridSetup.libraryLoadThread.activity), decodeString("").intern(), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        // The index mod 4 picks a XOR mask or, at 3, a bitwise NOT, and the (char) cast keeps the
        // low 16 bits.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3f292));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58577608));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x44a60921));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
