/*
 * Acts only when the fragment has a pending task. It clears the task, then asks the data manager
 * to load the fragment's data again with 0, 0 and false.
 */
package unnamed;

public class ClearStateRunnable implements Runnable {

    public final ItemHolder itemHolder;

    public ClearStateRunnable(ItemHolder itemHolder) {
        this.itemHolder = itemHolder;
    }

    @Override
    public void run() {
        if (itemHolder.fragment.getPendingTask() != null) {
            itemHolder.fragment.setPendingTask(null);
            itemHolder.dataManager.startLoad(itemHolder.fragment, itemHolder.fragment.getData(), 0, 0, false);
        }
    }
}
