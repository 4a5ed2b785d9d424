/*
 * Base class for a paged view's adapter. Subclasses supply the page count, create and destroy page
 * objects, and say which view belongs to which object. The ViewGroup overloads of startUpdate,
 * destroyItem2 and finishUpdate forward to deprecated View overloads that do nothing, so
 * subclasses may override either form. Observers register on mObservable, while dataSetObserver is
 * a separate single slot written under the instance lock.
 */
package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();
    
    public abstract boolean isViewFromObject(View view, Object obj);

    public void startUpdate(ViewGroup container) {
        startUpdate((View)container);
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    @Deprecated
    public void startUpdate(View container) {
    }

    public void destroyItem2(ViewGroup container, int position, Object object) {
        destroyItem((View)container, position, object);
    }

    @Deprecated
    public void destroyItem(View container, int position, Object object) {
    }

    public abstract void destroyItem(ViewGroup container, int position, Object obj);

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View)container);
    }

    @Deprecated
    public void finishUpdate(View container) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returns -1 for every object by default; subclasses override this to report a position per
     * item.
     */
    public int getItemPosition(Object object) {
        return -1;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
    	mObservable.unregisterObserver(observer);
    }

    public void setDataSetObserver(DataSetObserver observer) {
        synchronized(this) {
            dataSetObserver = observer;
        }
    }

    public CharSequence getPageTitle(int position) {
    	return null;
    }

    public float getPageWidth(int position) {
    	return 1f;
    }
    
    public final DataSetObservable mObservable = new DataSetObservable();
    
    public DataSetObserver dataSetObserver;
}
