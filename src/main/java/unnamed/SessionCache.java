/*
 * Keeps one session record (token, user id, timestamp, secret, nonce) in memory and stores it as a
 * JSON string in SharedPreferences, encrypted with a key built from the package name. getInstance
 * creates the singleton and, while no application context is stored, runs init, which saves the
 * context and loads the stored record only once. load falls back to reset when any of the four
 * strings is missing, and reset generates a fresh id, secret and nonce. save replaces token and
 * user id and writes all five fields. PreferenceStore does nothing, or returns null, until
 * appContext is set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Random;

import org.json.JSONObject;

/**
 * 创建回话
 */
public class SessionCache {

    public static SessionCache instance;

    /**
     * Static so PreferenceStore can reach it; it stays null until init receives a non-null
     * context, and every store operation checks it first.
     */
    public static Context appContext = null;

    public static Context getAppContext() {
        return appContext;
    }

    public String token;
    public String userId;
    public long timestamp;
    public String secret;
    public String nonce;

    /**
     * Guards load so it runs once per instance, even when init is called again to replace the
     * context.
     */
    public boolean initialized = false;

    public static synchronized SessionCache getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new SessionCache();
        }

        // init is retried on every call while appContext is still null, for example after a first
        // call with a null context; once it is set, later contexts are ignored here.
        if (SessionCache.appContext == null) {
            instance.init(applicationContext);
        }

        return instance;
    }

    public final void init(Context applicationContext) {
        if (applicationContext != null) {
            appContext = applicationContext.getApplicationContext();
        }

        if (initialized) {
            return;
        }

        initialized = true;
        load();
    }


    public String getToken() {

        return token;
    }

    /**
     * @return the cached user id
     */
    public String getUserId() {
        return userId;
    }

    public final void load() {
        // Values are read into locals and copied to the fields only when all four strings are
        // present, so a partly stored record is never half-applied.
        long ts = System.currentTimeMillis();
        String token = null;
        String uid = null;
        String secret = null;
        String nonce = null;

        try {
            String json = PreferenceStore.getValue(decodeString("").intern(),
                                                   decodeString("").intern(), true);
            if (!TextUtils.isEmpty(json)) {

                JSONObject jObj = new JSONObject(json);
                token = jObj.optString(decodeString("").intern(), "");
                uid = jObj.optString(decodeString("").intern(), "");
                // A missing timestamp defaults to the current time rather than zero.
                ts = jObj.optLong(decodeString("").intern(), System.currentTimeMillis());
                secret = jObj.optString(decodeString("").intern(), "");
                nonce = jObj.optString(decodeString("").intern(), "");
            }
        } catch (Exception e) {
            // Parse and decryption errors are logged and leave the locals null, which sends
            // control to reset below.
            Logger.logException(e);
        }

        Logger.log(decodeString("").intern(),
                   decodeString("").intern());
        if (isAnyEmpty(token, uid, secret, nonce)) {
            reset();
        } else {
            this.token = token;
            this.userId = uid;
            this.timestamp = ts;
            this.secret = secret;
            this.nonce = nonce;
        }
    }

    public final boolean isAnyEmpty(String token, String userId, String secret, String nonce) {
        return TextUtils.isEmpty(token) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(secret) || TextUtils.isEmpty(nonce);
    }

    /**
     * Starts a fresh session with an empty token and a newly generated id, secret and nonce, and
     * deletes the stored record; nothing is written back until save succeeds.
     */
    public final void reset() {
        this.token = "";
        this.userId = generateId();
        this.timestamp = System.currentTimeMillis();
        this.secret = generateNonce();
        this.nonce = generateNonce();

        PreferenceStore.remove2(decodeString("").intern(),
                                decodeString("").intern());
    }

    public final String generateNonce() {
        // The current millis in hex, followed by a four-digit number from 1000 to 9999; for
        // example 1700000000000 ms gives 18bcfe56800 plus a suffix such as 4821.
        return Long.toHexString(System.currentTimeMillis()) + (new Random().nextInt(9000) + 1000);
    }

    public String generateId() {
        String t = Long.toHexString(System.currentTimeMillis());
        // Keeps at most the last 10 hex digits; for example 18bcfe56800 (11 digits) becomes
        // 8bcfe56800.
        if (t.length() > 10) {
            t = t.substring(t.length() - 10);
        }
        return t;
    }

    public void save(String token, String utdId) {
        // 更新token
        Logger.log(decodeString("").intern(),
                   decodeString("").intern());
        // An empty token or id is rejected before any field changes, so a failed update leaves the
        // previous session as it was.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(utdId)) {
            return;
        }

        this.token = token;
        this.userId = utdId;
        this.timestamp = System.currentTimeMillis();
        // Secret and nonce are not changed here; persist writes their current values together with
        // the new token and id.
        persist();
        notifyChanged();
    }

    public final void notifyChanged() {
    }

    public final void persist() {
        // Writes all five fields as one encrypted JSON string; JSON or storage errors are logged,
        // and the in-memory values stay as they are.
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(decodeString("").intern(), token);
            jObj.put(decodeString("").intern(), userId);
            jObj.put(decodeString("").intern(), timestamp);
            jObj.put(decodeString("").intern(), secret);
            jObj.put(decodeString("").intern(), nonce);
            PreferenceStore.putValue(decodeString("").intern(),
                                     decodeString("").intern(), jObj.toString(), true);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    // about store
    public static class PreferenceStore {
        /**
         * Uses apply, so the removal is written asynchronously; with no appContext the call does
         * nothing.
         */
        public static void remove2(String storeName, String key) {
            if (SessionCache.getAppContext() == null) {
                return;
            }
            SessionCache.getAppContext()
                        .getSharedPreferences(storeName, Context.MODE_PRIVATE).edit()
                        .remove(key)
                        .apply();
        }

        /**
         * store value to preferences
         *
         * @param isEncryData 是否需要加密数据
         */
        public static void putValue(String storeName, String key, String value, boolean isEncryData) {
            if (SessionCache.getAppContext() == null) {
                return;
            }

            SharedPreferences sp = SessionCache.getAppContext().getSharedPreferences(storeName, Context.MODE_PRIVATE);
            // Encrypts with the key derived from the package name before storing; with encryption
            // off, the plain value is stored.
            if (isEncryData) {
                String packageKey = getPackageKey();
                String encrypted = AesCipher.encryptString(packageKey, value, value);
                if (TextUtils.isEmpty(encrypted)) {
                    String.format(decodeString("").intern(), value, packageKey);
                }

                value = encrypted;
            }

            sp.edit()
              .putString(key, value)
              .apply();
        }

        /**
         * get value from preferences
         *
         * @return value
         */
        public static String getValue(String storeName, String key, boolean isDecryData) {
            if (SessionCache.getAppContext() == null) {
                return null;
            }

            // A missing key gives null, which skips decryption and is returned unchanged.
            String ret = SessionCache.getAppContext().getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(key, null);
            final String fastTag = decodeString("").intern();

            // 在进行解密
            if (!TextUtils.isEmpty(ret) && isDecryData) {
                // Only non-empty stored text is decrypted; an empty result is logged but still
                // returned, and load treats it as no stored record.
                ret = AesCipher.decryptString(getPackageKey(), ret, ret);
                if (TextUtils.isEmpty(ret)) {
                    Logger.log(fastTag,
                               decodeString("").intern());
                }
            }

            Logger.log(fastTag,
                       decodeString("").intern());
            return ret;
        }

        /**
         * Builds the cipher key from the package name plus a decoded suffix and keeps the first 24
         * characters; if the package name cannot be read, the key comes from the suffix alone.
         */
        public static String getPackageKey() {

            String packageKey = "";
            try {
                packageKey = SessionCache.getAppContext()
                                         .getApplicationContext()
                                         .getPackageName();
            } catch (Throwable t) {
                Logger.logException(t);
            }

            packageKey += decodeString("").intern();

            packageKey = packageKey.substring(0, 24);

            return packageKey;
        }

        /**
         * Unmasks literals for the store helpers, using its own three XOR constants and a
         * complement on every fourth character.
         */
        private static String decodeString(String encoded) {
            StringBuilder sb = new StringBuilder();

            char[] c = encoded.toCharArray();
            for (int i = 0; i < c.length; i++) {
                int mode = i % 4;
                switch (mode) {
                    case 0:
                        sb.append((char) (c[i] ^ 0x4F515));
                        break;
                    case 1:
                        sb.append((char) (c[i] ^ 0x59E03B60));
                        break;
                    case 2:
                        sb.append((char) (c[i] ^ 0xAE8AE986));
                        break;
                    default:
                        sb.append((char) (~c[i]));
                }
            }
            return sb.toString();
        }
    }


    /**
     * Position-based unmasking with its own constants: XOR for positions 0 to 2 mod 4, and bitwise
     * complement for position 3.
     */
    private static String decodeString(String encoded) {
        StringBuilder sb = new StringBuilder();

        char[] c = encoded.toCharArray();
        for (int i = 0; i < c.length; i++) {
            int mode = i % 4;
            switch (mode) {
                case 0:
                    sb.append((char) (c[i] ^ 0x3CE3A));
                    break;
                case 1:
                    sb.append((char) (c[i] ^ 0x5849C79F));
                    break;
                case 2:
                    sb.append((char) (c[i] ^ 0x117FED05));
                    break;
                default:
                    sb.append((char) (~c[i]));
            }
        }
        return sb.toString();
    }
}
