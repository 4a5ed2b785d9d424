/*
 * Variant of BaseRequest whose body is the caller's string, unchanged. The header map holds only
 * the compressed flag and two fixed entries. The device descriptor holds fixed values plus a
 * nested map with one entry. The three-argument execute skips AppIdResolver: it passes its
 * argument named appId as the cacheData of executeWithRetry and supplies a fixed app id. The base
 * two-argument execute dispatches here too.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormRequest
        extends BaseRequest {
    @Override
    public Map<String, String> buildParams(boolean compressed, String appId) {
        Map<String, String> params = new HashMap<String, String>();
        String gzip = String.valueOf(compressed);
        params.put(decode("").intern(), gzip);
        params.put(decode("").intern(),
                decode("")
                .intern());
        params.put(decode("").intern(),
                decode("").intern());
        return params;
    }

    @Override
    public String buildDeviceJson() throws JSONException {
        HashMap<String, String> appArgs = new HashMap<String, String>();
        appArgs.put(decode("").intern(),
                decode("").intern());
        appArgs.put(decode("").intern(),
                decode("").intern());

        HashMap<String, String> map2 = new HashMap<String, String>();
        map2.put(decode("").intern(),
                decode("").intern());
        return mapsToJson(appArgs, map2);
    }

    @Override
    public JSONObject getExtraParams() {
        return null;
    }

    @Override
    public String buildRequestBody(TrackingSession trackingSession, String str2, JSONObject jSONObject) {
        return str2;
    }

    @Override
    public JsonPair execute(TrackingSession session, Context context, String appId) throws JSONException {
        return executeWithRetry(session, context, appId,
                decode("")
                .intern(), true);
    }

    // Reverses the per-position character masking of embedded strings
    private static String decode(String s) {
        // Same position-based scheme as the base class, with its own three XOR constants.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x3c226));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x584866de));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xfcf45ff));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
