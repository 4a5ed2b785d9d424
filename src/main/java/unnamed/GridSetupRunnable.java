/*
 * Sets up the library activity's list. It creates a three-column GridLayoutManager and stores it
 * on the activity, attaches that manager and the activity's adapter to the RecyclerView, and adds
 * a load-more scroll listener bound to this runnable. The manager must be stored before the second
 * statement reads it back.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import com.altaza.startUp.activity.CustomLibraryActivity;

/**
 * gridLayoutManager 配置
 */
public class GridSetupRunnable implements Runnable {

    public final LoadDataThread libraryLoadThread;

    public GridSetupRunnable(LoadDataThread libraryLoadThread) {
        this.libraryLoadThread = libraryLoadThread;
    }

    @Override
    public void run() {
        CustomLibraryActivity.setLayoutManager(libraryLoadThread.activity, new GridLayoutManager(libraryLoadThread.activity, 3));
        CustomLibraryActivity.getRecyclerView(libraryLoadThread.activity).setLayoutManager(CustomLibraryActivity.getLayoutManager(libraryLoadThread.activity));
        CustomLibraryActivity.getRecyclerView(libraryLoadThread.activity).setAdapter(CustomLibraryActivity.getAdapter(libraryLoadThread.activity));
        CustomLibraryActivity.getRecyclerView(libraryLoadThread.activity).addOnScrollListener(new LoadMoreScrollListener(this));
    }
}
