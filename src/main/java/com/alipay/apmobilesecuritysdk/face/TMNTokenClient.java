/*
 * Validates a token request, gathers it into a parameter map with the device id from UtdidWrapper
 * and a few fixed entries, and hands it as a TokenInitTask to the shared SerialExecutor, so the
 * work runs off the caller's thread. One client per process is kept in the volatile instance
 * field. The Context given on the first getInstance call is the one every later task reads back
 * through getContext. Results reach the caller only through InitResultListener, with an empty
 * token and a nonzero code on failure.
 */
package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.otherid.UtdidWrapper;
import com.alipay.apmobilesecuritysdk.storage.SerialExecutor;

import java.util.HashMap;
import java.util.Map;

import unnamed.StringUtils;

public class TMNTokenClient {
    public static volatile TMNTokenClient instance = null;
    public Context context = null;

    /**
     * Callback for intiToken. It is called on the caller's thread for argument errors (codes 2 and
     * 3), or on the executor's worker thread once the queued task finishes.
     */
    public interface InitResultListener{
        void onResult(String token, int resultCode);
    }

    /**
     * A null Context is rejected with IllegalArgumentException, so a constructed client always
     * holds a non-null context.
     */
    public TMNTokenClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(decodeString("\ud32a\ud3e8\u28f4\uffab\ud311\ud3ce\u28df\uff91\ud33d\ud3c9\u28d3\uff9a\ud310\ud3d1\u289a\uff96\ud310\ud3cc\u28ce\uff96\ud31f\ud3c9\u28d3\uff85\ud31f\ud3d1\u28d3\uff90\ud310\ud385\u28df\uff8d\ud30c\ud3ca\u28c8\uffc5\ud35e\ud3c6\u28d5\uff91\ud30a\ud3c0\u28c2\uff8b\ud35e\ud3cc\u28c9\uffdf\ud310\ud3d0\u28d6\uff93\ud350").intern());
        } else {
            this.context = context;
        }
    }
    
    /**
     * The unsynchronized check skips the lock once instance is set, and the second check inside
     * the lock stops two racing threads from both constructing a client. The context argument
     * matters only on the call that creates the client.
     */
    public static TMNTokenClient getInstance(Context context) {
        if (instance == null) {
            synchronized(TMNTokenClient.class) {
                if (instance == null) {
                    instance = new TMNTokenClient(context);
                }
            }
        }

        return instance;
    }
    
    /**
     * Characters at indices 0, 1 and 2 mod 4 are XORed with the low 16 bits of the matching mask,
     * and every index 3 mod 4 is bitwise complemented.
     */
    private static String decodeString(String encodedString) {
        StringBuilder resultBuilder = new StringBuilder();
        char[] encodedChars = encodedString.toCharArray();
        for (int i = 0; i < encodedChars.length; i++) {
            int mask;
            switch (i % 4) {
                case 0:
                    mask = 0x3D37E;
                    break;
                case 1:
                    mask = 0x5853D3A5;
                    break;
                case 2:
                    mask = 0x1C0728BA;
                    break;
                default:
                    resultBuilder.append((char) ~encodedChars[i]);
                    continue;
            }
            resultBuilder.append((char) (encodedChars[i] ^ mask));
        }
        return resultBuilder.toString();
    }
    
    public void intiToken(final String tokenKey, final String requiredValue, final String extraValue, final InitResultListener listener) {
        // A blank tokenKey reports code 2 and a blank requiredValue reports code 3, both with an
        // empty token, before anything is queued; these checks return only when a listener is
        // present.
        if (StringUtils.isBlank(tokenKey) && listener != null) {
            listener.onResult("", 2);
            return;
        }

        if (StringUtils.isBlank(requiredValue) && listener != null) {
            listener.onResult("", 3);
            return;
        }

        // The keys come from decodeString. Two entries hold empty strings, and the rest carry the
        // device id, the three arguments and two fixed values.
        HashMap params = new HashMap();
        String utdid = UtdidWrapper.getUtdid(this.context);
        params.put(decodeString("\ud30b\ud3d1\u28de\uff96\ud31a").intern(), utdid);
        params.put(decodeString("\ud30a\ud3cc\u28de").intern(), "");
        params.put(decodeString("\ud30b\ud3d6\u28df\uff8d\ud337\ud3c1").intern(), "");
        params.put(decodeString("\ud31f\ud3d5\u28ca\uffb1\ud31f\ud3c8\u28df").intern(), tokenKey);
        params.put(decodeString("\ud31f\ud3d5\u28ca\uffb4\ud31b\ud3dc\u28f9\uff93\ud317\ud3c0\u28d4\uff8b").intern(), requiredValue);
        params.put(decodeString("\ud31f\ud3d5\u28ca\uff9c\ud316\ud3c4\u28d4\uff91\ud31b\ud3c9").intern(), decodeString("\ud311\ud3d5\u28df\uff91\ud31f\ud3d5\u28d3").intern());
        params.put(decodeString("\ud30d\ud3c0\u28c9\uff8c\ud317\ud3ca\u28d4\uffb6\ud31a").intern(), extraValue);
        params.put(decodeString("\ud30c\ud3d5\u28d9\uffa9\ud31b\ud3d7\u28c9\uff96\ud311\ud3cb").intern(), decodeString("\ud346").intern());
        // The task runs on the executor's single worker thread after every task queued before it.
        // tokenKey is passed separately so the token can be looked up once the call succeeds.
        SerialExecutor.getInstance().execute(new TokenInitTask(this, params, listener, tokenKey));
    }

    
    /**
     * Static accessor that TokenInitTask uses to reach the client's context.
     */
    public static Context getContext(TMNTokenClient client) {
        return client.context;
    }
}
