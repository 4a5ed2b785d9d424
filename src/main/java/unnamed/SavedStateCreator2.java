/*
 * A Parcelable creator that rebuilds SavedState from a parcel. It passes the supplied class loader
 * when the framework offers one and null otherwise, and the third constructor argument is always
 * null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator2 implements Parcelable.ClassLoaderCreator<SavedState> {

        @Override
        public SavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new SavedState(in, loader, null);
        }

        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in, null, null);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    }
