/*
 * A Parcelable creator for ViewPager.SavedState that forwards every call to the platform's own
 * SavedState.CREATOR. Code can therefore reach the same restore logic through this type, with or
 * without a class loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.viewpager.widget.ViewPager;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<ViewPager.SavedState> {
    @Override // android.os.Parcelable.Creator
    public ViewPager.SavedState createFromParcel(Parcel parcel) {
        // With no class loader supplied, the choice of loader for nested state is left to the
        // delegate creator.
        return ViewPager.SavedState.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public ViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        // The cast requires SavedState.CREATOR to be a ClassLoaderCreator; otherwise it throws
        // ClassCastException. The loader is passed on so nested parcelables inside the saved state
        // can be resolved.
        return ((Parcelable.ClassLoaderCreator<ViewPager.SavedState>) ViewPager.SavedState.CREATOR).createFromParcel(parcel, classLoader);
    }

    @Override // android.os.Parcelable.Creator
    public ViewPager.SavedState[] newArray(int size) {
        // The returned array has the requested length and every slot is null, as
        // Parcelable.Creator requires.
        return new ViewPager.SavedState[size];
    }

    private static String decodeString(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cl = s.toCharArray();
        for (int i = 0; i < cl.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cl[i] ^ 0x267ce));
                    break;
                case 1:
                    sb.append((char) (cl[i] ^ 0x56a225c5));
                    break;
                case 2:
                    sb.append((char) (cl[i] ^ 0x473ffc3c));
                    break;
                default:
                    sb.append((char) (~cl[i]));
                    break;
            }
        }
        return sb.toString();
    }
}
