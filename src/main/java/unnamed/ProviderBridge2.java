package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hands switch values and dropped packages to {@link com.altaza.startUp.SharedPref.SharedPrefProvider},
 * which passes them on to the running skip service.
 */
public final class ProviderBridge2 {

    // SharedPrefProvider's method names and extras keys are hidden (emptied) strings in this tree: left empty here too.
    public static final String METHOD_SET_BOOLEAN = "";
    public static final String METHOD_DROP_PACKAGE = "";
    public static final String EXTRA_KEY = "";
    public static final String EXTRA_VALUE = "";
    public static final String EXTRA_PACKAGE = "";

    public static Uri getUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".SharedPrefProvider");
    }

    public static void sendBoolean(Context context, String key, boolean value) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_KEY, key);
        extras.putBoolean(EXTRA_VALUE, value);
        call(context, METHOD_SET_BOOLEAN, extras);
    }

    public static void sendPackName(Context context, String packName) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_PACKAGE, packName);
        call(context, METHOD_DROP_PACKAGE, extras);
    }

    private static void call(Context context, String method, Bundle extras) {
        try {
            context.getContentResolver().call(getUri(context), method, null, extras);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
