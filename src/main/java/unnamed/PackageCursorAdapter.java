/*
 * SimpleCursorAdapter for package rows whose constructor installs a CursorViewBinder, so every
 * column bind goes through that binder first. The static accessors let the binder reach the stored
 * context and the installed check. isPackageInstalled asks PackageManager for the application info
 * and treats a failed lookup as not installed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

public class PackageCursorAdapter extends SimpleCursorAdapter {

	/**
	 * Holds a single onRefresh hook; the adapter only stores it in the callback field and returns
	 * it from getCallback.
	 */
	public interface Callback {
		void onRefresh();

		private static String decode(String s) {
			StringBuilder sb = new StringBuilder();
			char[] s1 = s.toCharArray();

			for (int i = 0; i < s1.length; i++) {
				switch (i % 4) {
					case 0:
						sb.append((char) (s1[i] ^ 0x43ade));
						break;
					case 1:
						sb.append((char) (s1[i] ^ 0x58731e03));
						break;
					case 2:
						sb.append((char) (s1[i] ^ 0x87426af0));
						break;
					default:
						sb.append((char) (~s1[i]));
						break;
				}
			}
			return sb.toString();
		}
	}

	public Callback callback;
	/**
	 * Built during field initialization, before context is assigned, which is workable because the
	 * binder reads the context only later inside setViewValue.
	 */
	public final SimpleCursorAdapter.ViewBinder viewBinder = new CursorViewBinder(this);
	public final Context context;

	public static Context getContext(PackageCursorAdapter adapter) {
		return adapter.context;
	}

	public static boolean isInstalled(PackageCursorAdapter adapter, Context context, String packageName) {
		return adapter.isPackageInstalled(context, packageName);
	}

	public static Callback getCallback(PackageCursorAdapter adapter) {
		return adapter.callback;
	}

    public PackageCursorAdapter(Context context, int layout, Cursor c,
                                String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		this.context = context;
		// Without this call SimpleCursorAdapter would bind every column with its default text and
		// image handling.
		setViewBinder(viewBinder);
	}

	public final boolean isPackageInstalled(Context context, String packageName) {
	    // Null or empty names return false without querying PackageManager.
	    if (TextUtils.isEmpty(packageName)) {
            return false;
        }
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages removed but with data kept; an
			// unknown name throws NameNotFoundException, which maps to false.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Same per-position scheme as the other decode helpers: XOR with one of three constants for
	 * positions 0–2 mod 4, and complement for position 3.
	 */
	private static String decode(String s) {
		StringBuilder sb = new StringBuilder();
		char[] s1 = s.toCharArray();

		for (int i = 0; i < s1.length; i++) {
			switch (i % 4) {
				case 0:
					sb.append((char) (s1[i] ^ 0x3c070));
					break;
				case 1:
					sb.append((char) (s1[i] ^ 0x58480600));
					break;
				case 2:
					sb.append((char) (s1[i] ^ 0xfb1277b));
					break;
				default:
					sb.append((char) (~s1[i]));
					break;
			}
		}
		return sb.toString();
	}
}
