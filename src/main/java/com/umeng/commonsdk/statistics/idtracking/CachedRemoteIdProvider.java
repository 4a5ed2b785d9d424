/*
 * Resolves an identifier for the tracking name passed to the superclass by trying three sources in
 * turn: a value cached in the default SharedPreferences, a value from a reflected static lookup,
 * and a body returned by an HTTPS POST. f gates everything on one lookup being non-empty, reads
 * the cache, and only on a miss calls fetchRemoteId, then writes a non-empty result back.
 * fetchRemoteId and f share resolvedId and secondaryId as instance state, so values from one call
 * remain on the object for the next. Exceptions are swallowed throughout, and callers get null or
 * an empty value instead.
 */
package com.umeng.commonsdk.statistics.idtracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

public class CachedRemoteIdProvider extends a {
    public static final String TRACKING_NAME = "";
    public static final String PREF_KEY = "";
    public static final String PROPERTY_KEY = "";
    public Context context = null;
    /**
     * Set by fetchRemoteId from one of two lookups; while it is empty no network request is made.
     */
    public String secondaryId = null;
    /**
     * Holds the latest value from fetchRemoteId, taken from either the direct lookup or the
     * response body; f returns it after a cache miss.
     */
    public String resolvedId = null;

    public CachedRemoteIdProvider(Context context) {
        super(decode("").intern());
        this.context = context;
        this.secondaryId = null;
        this.resolvedId = null;
    }

    // Returns the cached ID, or fetches it once and stores it in the default preferences.
    @Override
    public String f() {
        String prefKey = decode("").intern();
        try {
            String propertyName = decode("").intern();
            // Nothing is read or fetched unless this lookup is non-empty and a context exists;
            // otherwise f falls through to null.
            if (!TextUtils.isEmpty(lookupValue(propertyName, "")) && this.context != null) {
                SharedPreferences preferences = PreferenceWrapper.getDefault(this.context);
                if (preferences != null) {
                    String cachedId = preferences.getString(prefKey, "");
                    // An empty stored string counts as a miss, so a blank entry triggers a new
                    // fetch.
                    if (TextUtils.isEmpty(cachedId)) {
                        this.resolvedId = fetchRemoteId(decode("").intern());
                        // Only a non-empty result is stored, so a fetch that yields nothing leaves
                        // the cache empty and the next call tries again.
                        if (!TextUtils.isEmpty(this.resolvedId) && this.context != null && preferences != null) {
                            SharedPreferences.Editor edit = preferences.edit();
                            if (edit != null) {
                                edit.putString(prefKey, this.resolvedId).commit();
                            }
                        }
                        // On a miss the fetched value is returned even when it is empty or null.
                        return this.resolvedId;
                    }
                    return cachedId;
                }
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * Returns the direct lookup if it is non-empty; otherwise it needs a secondary value from one
     * of two further lookups before it posts to the service.
     */
    private String fetchRemoteId(String name) {
        String charset = decode("").intern();
        this.resolvedId = lookupValue(decode("").intern(), "");
        if (!TextUtils.isEmpty(this.resolvedId)) {
            return this.resolvedId;
        }
        this.secondaryId = lookupValue(decode("").intern(), "");
        if (TextUtils.isEmpty(this.secondaryId)) {
            // The second source is consulted only when the first yields nothing.
            this.secondaryId = lookupValue(decode("").intern(), "");
        }
        if (TextUtils.isEmpty(this.secondaryId)) {
            // Without a secondary value there is nothing to send, so the empty direct-lookup
            // result is returned.
            return this.resolvedId;
        }
        HttpsURLConnection httpsURLConnection = null;
        InputStream inputStream = null;
        DataOutputStream dataOutputStream = null;
        BufferedReader bufferedReader = null;
        try {
            httpsURLConnection = (HttpsURLConnection) new URL(decode("").intern()).openConnection();
            // Connect and read each wait up to 30000 ms, so a stalled request can block the caller
            // for about a minute before the catch returns the earlier lookup result.
            httpsURLConnection.setConnectTimeout(30000);
            httpsURLConnection.setReadTimeout(30000);
            httpsURLConnection.setRequestMethod(decode("").intern());
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setUseCaches(false);
            httpsURLConnection.setRequestProperty(decode("").intern(), decode("").intern());
            // The certificate is checked against the fixed service host, not the requested name.
            httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sSLSession) {
                    return new BrowserCompatHostnameVerifier().verify(decodeVerifierHost("").intern(), sSLSession);
                }
            });
            // The body joins four decoded pieces, with the second and fourth URL-encoded using the
            // charset name decoded at the start of the method.
            String body = decode("").intern()
                    + URLEncoder.encode(decode("").intern(), charset)
                    + decode("").intern()
                    + URLEncoder.encode(decode("").intern(), charset);
            dataOutputStream = new DataOutputStream(httpsURLConnection.getOutputStream());
            // writeBytes keeps only the low eight bits of each char.
            dataOutputStream.writeBytes(body);
            dataOutputStream.flush();
            // Only a 200 response replaces resolvedId; any other status leaves the earlier empty
            // lookup result to be returned.
            if (httpsURLConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                inputStream = httpsURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Lines are appended without separators, so a multi-line response becomes one
                    // unbroken string.
                    stringBuffer.append(readLine);
                }
                this.resolvedId = stringBuffer.toString();
            }
        } catch (Exception unused) {
        } finally {
            // Each resource is closed in its own try, so a failing close does not skip the later
            // closes or the disconnect.
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (Exception unused) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception unused) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception unused) {
                }
            }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
        return this.resolvedId;
    }

    /**
     * Invokes a static method taking two Strings on a class whose name and method name are decoded
     * here, passing key and defaultValue. A missing class or method, an invocation error, or a
     * non-String result (ClassCastException) all end in defaultValue. A null result is returned as
     * null.
     */
    public static String lookupValue(String key, String defaultValue) {
        String encodedClassName = "";
        String encodedMethodName = "";
        String className = decode(encodedClassName).intern();
        try {
            Class<?> cls = Class.forName(className);
            String methodName = decode(encodedMethodName).intern();
            return (String) cls.getMethod(methodName, String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    /**
     * Transforms each char according to its index mod 4: indices 0, 1 and 2 are XORed with their
     * own mask, and index 3 is bit-inverted. For example, index 6 uses the case-2 mask and index 7
     * is inverted. The char cast keeps only the low 16 bits of each mask, and output length equals
     * input length.
     */
    private static String decode(String str) {
        StringBuilder builder = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x3acaf));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x5845bf6e));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0xe8b8457b));
                    break;
                default:
                    builder.append((char) ~charArray[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Uses the same per-index scheme as decode but with different masks, and is used only for the
     * host name passed to the certificate check.
     */
    private static String decodeVerifierHost(String str) {
        StringBuilder builder = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x216ee));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x56858da3));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0xdf50d682));
                    break;
                default:
                    builder.append((char) ~charArray[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
