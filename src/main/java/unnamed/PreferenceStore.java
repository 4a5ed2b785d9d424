/*
 * Encrypted key-value storage on the default SharedPreferences. save encrypts with AesCipher and
 * writes, and load reads and decrypts, both using a secret from getPackagePrefix and passing the
 * preference key into the cipher calls. save and load are synchronized on the class, so they never
 * overlap. Failures are logged and not rethrown, and an empty cipher or decryption result is
 * reported to CacheLogger along with the key and the input.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PreferenceStore {

    public static synchronized void save(TrackingSession gateway, Context context, String key, String plain) {
        try {
            // load must use the same secret and key for decryption to match.
            String secret = getPackagePrefix(context);
            String cipherText = AesCipher.encryptString(secret, plain, key);
            // Reports when a non-empty plain value encrypts to nothing; the write still goes ahead
            // and stores that empty or null result under the key.
            if (!TextUtils.isEmpty(plain) && TextUtils.isEmpty(cipherText)) {
                String pattern = decode("");
                String chunk = String.format(pattern.intern(), key, plain);
                String tag = decode("");
                CacheLogger.logMessage(gateway, tag.intern(), decode("").intern(), chunk);
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, cipherText);
            // apply writes to disk asynchronously, but the in-memory preferences update at once,
            // so a following load sees the new value.
            editor.apply();
        } catch (Throwable err) {
            Logger.logException(err);
        }
    }

    public static synchronized String load(TrackingSession gateway, Context context, String key, String fallback) {
        String restored = null;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The fallback is treated as cipher text: a non-empty one is decrypted like a stored
            // value, and an empty one leaves the result null.
            String cipherText = prefs.getString(key, fallback);
            if (!TextUtils.isEmpty(cipherText)) {
                String secret = getPackagePrefix(context);
                restored = AesCipher.decryptString(secret, cipherText, key);
            }
            boolean hadCipher = !TextUtils.isEmpty(cipherText);
            boolean decryptFailed = TextUtils.isEmpty(restored);
            // Only a stored value that decrypts to null or empty is reported; a missing key with
            // an empty fallback is not.
            if (hadCipher && decryptFailed) {
                String pattern = decode("");
                String chunk = String.format(pattern.intern(), key, cipherText);
                String tag = decode("");
                CacheLogger.logMessage(gateway, tag.intern(), decode("").intern(), chunk);
            }
        } catch (Exception err) {
            // Only Exception is caught here, unlike save, so an Error thrown during load
            // propagates to the caller.
            Logger.logException(err);
        }
        return restored;
    }

    // Key material built from the package name plus a fixed suffix, cut to 24 chars and cached.
    public static String getPackagePrefix(Context context) {
        // Computed once, after which later calls return the cached field without touching the
        // context.
        if (TextUtils.isEmpty(packagePrefix)) {
            String fullPackageName;
            try {
                Context appCtx = context.getApplicationContext();
                fullPackageName = appCtx.getPackageName();
            } catch (Throwable err) {
                Logger.logException(err);
                // If the package name cannot be read, the suffix alone is used.
                fullPackageName = "";
            }
            String suffix = decode("");
            // The combined string must be at least 24 chars or substring throws. Example: a
            // 30-char package name yields its own first 24 chars and none of the suffix.
            packagePrefix = (fullPackageName + suffix.intern()).substring(0, 24);
        }
        return packagePrefix;
    }

    /**
     * Null until the first getPackagePrefix call fills it.
     */
    public static String packagePrefix = null;

    // Undoes the position-dependent XOR/complement mask on obfuscated literals.
    private static String decode(String encoded) {
        StringBuilder out = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x4a36d));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x59c39bbc));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0x469ade8f));
                    break;
                default:
                    out.append((char) ~chars[i]);
                    break;
            }
        }
        return out.toString();
    }

}
