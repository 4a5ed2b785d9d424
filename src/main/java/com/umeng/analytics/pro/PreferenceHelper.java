/*
 * Keeps small SDK values in Android SharedPreferences behind a single shared instance. getInstance
 * must run first with a non-null Context, because it saves the application context and package
 * name into static fields that the other methods read. A credential pair (device secret and app
 * key) is stored in a private preferences file named from a decoded prefix plus the package name.
 * A single string and a single int go to the store returned by PreferenceWrapper.getDefault. Every
 * key is produced at call time by decodeKey.
 */
package com.umeng.analytics.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;

public final class PreferenceHelper {
    public static final String emptyString = "";
    public static PreferenceHelper instance = null;
    public static String packageName;
    public static Context appContext;

    /**
     * Only the first non-null context is kept, as its application context, and later calls cannot
     * replace it. packageName is refreshed on each call once a context exists. A null context on
     * the first call leaves both unset, so getPreferences returns null.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();

        }

        if (appContext != null) {
            packageName = appContext.getPackageName();
        }
        // The holder class is initialized on first use, so the single instance is created once, at
        // that point.
        return SingletonHolder.getInstance();
    }

    /**
     * Nothing is written unless both values are non-empty, so this method never stores half a
     * pair.
     */
    public void saveCredentials(String deviceSecret, String appkey) {
        if (TextUtils.isEmpty(deviceSecret) || TextUtils.isEmpty(appkey)) {
            return;
        }

        SharedPreferences sp = getPreferences();

        SharedPreferences.Editor spe = sp.edit();
        spe.putString(decodeKey("").intern(), deviceSecret);
        spe.putString(decodeKey("").intern(), appkey);
        // commit writes synchronously, so both keys are saved in one write before the method
        // returns; its boolean result is ignored.
        spe.commit();

    }

    /**
     * Returns {deviceSecret, appKey} only when both keys hold non-empty strings. If no context has
     * been captured, or either value is missing, it returns null.
     */
    public String[] loadCredentials() {

        SharedPreferences sp = getPreferences();
        if (sp != null) {
            String deviceSecret = sp.getString(decodeKey("").intern(), null);
            String appKey = sp.getString(decodeKey("").intern(), null);
            if (TextUtils.isEmpty(deviceSecret) || TextUtils.isEmpty(appKey)) {
                return null;
            }
            return new String[]{
                    deviceSecret, appKey
            };
        }

        return null;
    }
    
    /**
     * Removes both credential keys in one commit, and does nothing when no context has been
     * captured.
     */
    public void clearCredentials() {

        SharedPreferences sp = getPreferences();

        if (sp != null) {
            SharedPreferences.Editor spe = sp.edit();
            spe.remove(decodeKey("").intern());
            spe.remove(decodeKey("").intern());
            spe.commit();
        }
    }

    /**
     * Reads from the PreferenceWrapper default store, not the per-package credentials file, and
     * returns null when that store or the key is absent.
     */
    public String getStoredString() {
        SharedPreferences sp = PreferenceWrapper.getDefault(appContext);

        if (sp != null) {
            return sp.getString(decodeKey("").intern(), null);
        }

        return null;

    }

    public void saveString(String str) {
        SharedPreferences sp = PreferenceWrapper.getDefault(appContext);

        if (sp != null) {
            sp.edit().putString(decodeKey("").intern(), str).commit();
        }

    }

    public void saveInt(int st) {
        SharedPreferences sp = PreferenceWrapper.getDefault(appContext);

        if (sp != null) {
            sp.edit().putInt(decodeKey("").intern(), st).commit();
        }
    }

    /**
     * Returns 0 both when the key was never written and when the store is unavailable, so callers
     * cannot tell a stored 0 from no value.
     */
    public int getStoredInt() {
        SharedPreferences sp = PreferenceWrapper.getDefault(appContext);
        if (sp != null) {
            return sp.getInt(decodeKey("").intern(), 0);
        }
        return 0;
    }
    
    private SharedPreferences getPreferences() {
        if (appContext == null) {
            return null;
        }

        // Appending packageName gives each app package its own file, and MODE_PRIVATE limits
        // access to the app's own user ID.
        SharedPreferences sp = appContext.getSharedPreferences(decodeKey("").intern() + packageName,
                Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * Holds the single instance, which is created when the JVM first initializes this nested class
     * during the first getInstance call.
     */
    private static final class SingletonHolder {
        public static final PreferenceHelper instance = new PreferenceHelper();

        public SingletonHolder() {
        }

        public static PreferenceHelper getInstance() {
            return instance;
        }

        // Decodes an obfuscated string literal.
        private static String decodeString(String encodeString) {
            StringBuilder stringBuilder = new StringBuilder();
            char ch[] = encodeString.toCharArray();
            for (int i = 0; i < ch.length; i++) {
                // The character's position modulo 4 selects the transform: positions 0 to 2 each
                // use their own XOR mask, and position 3 uses bitwise complement. The char cast
                // keeps only the low 16 bits of each result.
                switch (i % 4) {
                    case 0:
                        stringBuilder.append((char) (ch[i] ^ 0x30592));
                        break;
                    case 1:
                        stringBuilder.append((char) (ch[i] ^ 0x56dae181));
                        break;
                    case 2:
                        stringBuilder.append((char) (ch[i] ^ 0x15d5a926));
                        break;
                    default:
                        stringBuilder.append((char) (~ch[i]));
                        break;
                }
            }
            return stringBuilder.toString();
        }
    }

    // Decodes an obfuscated string literal.
    private static String decodeKey(String k) {
        StringBuilder stringBuilder = new StringBuilder();
        char ch[] = k.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            // Uses the same four-position cycle as SingletonHolder.decodeString but with different
            // masks. Each output character depends only on the input character and its position,
            // so the output is the same length as the input.
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (ch[i] ^ 0x30bc3));
                    break;
                case 1:
                    stringBuilder.append((char) (ch[i] ^ 0x56db6c2d));
                    break;
                case 2:
                    stringBuilder.append((char) (ch[i] ^ 0x1733c1a9));
                    break;
                default:
                    stringBuilder.append((char) (~ch[i]));
                    break;
            }
        }
        return stringBuilder.toString();
    }
}
