/*
 * Static helpers that wrap EventRecorder for int and string settings and parse fields from JSON
 * text. They also read package and device facts through PackageManager, Settings and Build, and
 * offer small view, intent, clipboard and bitmap utilities. Most lookups catch their exception and
 * return a fallback, such as null, 0, "", the package name or a default icon, so callers get a
 * value instead of an error.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.material.color.MaterialColors;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.List;

/**
 * The app's own utility: settings (through the cross-process store {@link EventRecorder}),
 * JSON fields of server replies, app and device facts, and small Android helpers.
 */
public final class AppUtils2 {

    /** Answer of a background request, e.g. the announcement text of the user-info fetch. */
    public interface Callback {
        /**
         * Carries the result of a background request back to its caller.
         */
        void onResult(String result);
    }

    /** Class name of the foreground activity, recorded by the accessibility service. */
    public static String lastText = "";
    /** Package name used when the foreground package is not known. */
    public static String unknownPackName = "unknown";
    /** Folder that backups are written to. */
    public static String backupPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "startUp" + File.separator;

    public static void init(Context context) {
        // The application context is passed on so the store does not keep an activity alive.
        EventRecorder.init(context.getApplicationContext());
    }

    /** Refreshes the user's stored status from the server; the callback gets the announcement text. */
    public static void refreshUserInfo(Context context, Callback callback) {
        // Starts a new thread on each call and returns at once.
        new UserInfoFetchThread(context, callback).start();
    }

    public static int getInt(String key, int defaultValue) {
        // defaultValue is returned when the key was never stored.
        return EventRecorder.getInt(key, defaultValue);
    }

    /** A stored flag; 1 when it was never stored (the user-info default). */
    public static int getFlag(String key) {
        return EventRecorder.getInt(key, 1);
    }

    public static String getString(String key) {
        // Empty string when the key was never stored.
        return EventRecorder.getString(key, "");
    }

    public static void put(String key, int value) {
        EventRecorder.setInteger(key, value);
    }

    public static void put(String key, String value) {
        EventRecorder.setString(key, value);
    }

    public static String getJsonString(String json, String key) {
        try {
            // Null when the text is not valid JSON or the key is missing.
            return new JSONObject(json).getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getJsonInt(String json, String key) {
        try {
            // 0 when the text is not valid JSON or the key is missing or not numeric.
            return new JSONObject(json).getInt(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int readInt(JSONObject json, String key) {
        // Unlike getJsonInt, this takes a parsed object; optInt gives 0 for a missing or
        // non-numeric key instead of throwing.
        return json.optInt(key, 0);
    }

    public static String getIMEI(Context context) {
        // Returns the ANDROID_ID secure setting, or "" when it is null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        // Asks about this app's own package.
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String packName) {
        try {
            // "" when no package of that name is installed.
            return context.getPackageManager().getPackageInfo(packName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppLabel(Context context, String packName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Falls back to the package name itself when the package is not installed.
            return pm.getApplicationLabel(pm.getApplicationInfo(packName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packName;
        }
    }

    public static Drawable getAppIcon(Context context, String packName) {
        try {
            return context.getPackageManager().getApplicationIcon(packName);
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the platform's default app icon.
            return context.getDrawable(android.R.drawable.sym_def_app_icon);
        }
    }

    /** The theme's accent colour. */
    public static int getThemeColor(Context context) {
        // The given opaque ARGB value is used when the theme does not define the attribute.
        return MaterialColors.getColor(context, androidx.appcompat.R.attr.colorAccent, 0xFF2196F3);
    }

    /** The theme's primary colour, for the navigation bar. */
    public static int getNavBarColor(Context context) {
        // Falls back to opaque black when the theme does not define the attribute.
        return MaterialColors.getColor(context, androidx.appcompat.R.attr.colorPrimary, 0xFF000000);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // Hashes the UTF-8 bytes. Each byte becomes two lowercase hex digits, so byte -1 gives
            // "ff" and the result is 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // "" when the digest or encoding is unavailable.
            return "";
        }
    }

    public static void openUrl(String url, Context context) {
        try {
            // NEW_TASK lets this start from a non-activity context; a missing handler is only
            // printed.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 8.0, getRunningServices lists only the caller's own services, so this
        // finds only services of this app there.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // Compares the full class name exactly.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets no label.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** Closes the notification shade after a quick-settings tile was tapped. */
    public static void collapseStatusBar(Context context) {
        try {
            // "statusbar" is not a public service constant, so collapsePanels is found by
            // reflection and any failure is only printed.
            Object statusBar = context.getSystemService("statusbar");
            statusBar.getClass().getMethod("collapsePanels").invoke(statusBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isMiui() {
        // A case-insensitive match on the manufacturer string only.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole bitmap, so the drawable is scaled to fill it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** Saves the bitmap as a PNG in the app's picture folder; returns its path, or "" when it fails. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // Named by the current millisecond, so two saves in the same millisecond write to the same
        // file.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /** Device facts for crash reports. */
    public static String getInfoString(Context context) {
        // Manufacturer, model, release and SDK level, separated by single spaces.
        return TextUtils.join(" ", new String[]{Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, String.valueOf(Build.VERSION.SDK_INT)});
    }
}
