/*
 * Sends a request to a server and returns the parsed reply as a JsonPair, and subclasses change
 * the request by overriding the builder hooks. Every execute overload ends in executeWithRetry.
 * That method pairs buildDeviceJson with buildRequestBody, encodes the pair through PayloadCodec,
 * and sends it via HttpHelper.fetch together with header maps from buildParams. It then decodes
 * the reply. If saveToken finds and stores a device id in the reply, the whole request is rebuilt
 * and sent once more.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
    /**
     * Passed to PayloadCodec.encode on every attempt; what it changes is decided inside the codec.
     */
    public boolean cacheAllowed = true;

    /**
     * Handed to the constructor of the new PayloadCodec that each attempt creates.
     */
    public boolean debugMode = true;

    /**
     * Shortest form: sends no cache data and looks up the app id from the context.
     */
    public JsonPair execute(TrackingSession session, Context context) throws IOException, JSONException {
        return execute(session, context, "");
    }

    public JsonPair execute(TrackingSession session, Context context, String cacheData) throws IOException, JSONException {
        return execute(session, context, cacheData, AppIdResolver.resolveAppId(context));
    }

    /**
     * Always starts as a first attempt, so one call sends at most two requests.
     */
    public JsonPair execute(TrackingSession session, Context context, String cacheData, String appId) throws JSONException {
        return executeWithRetry(session, context, cacheData, appId, true);
    }

    /**
     * The recursive call passes false, so recursion stops after one retry. Each attempt rebuilds
     * the header maps, the device JSON and the body, so the second request reads
     * AppDeviceInfo.getDeviceId again after saveToken has stored a new id.
     */
    public JsonPair executeWithRetry(TrackingSession session, Context context, String cacheData, String appId, boolean firstAttempt) throws JSONException {
        String tag = decode("").intern() + appId;
        Logger.log(decode("").intern(), tag);

        PayloadCodec payloadCodec = new PayloadCodec(this.debugMode);
        JsonPair dataPair = new JsonPair(buildDeviceJson(), buildRequestBody(session, cacheData, getExtraParams()));
        // This uncompressed parameter set is built only to supply one value to encode and, later,
        // to decode. The headers that are actually sent come from the second call, once the codec
        // reports whether it compressed the data.
        Map<String, String> params = buildParams(false, cacheData);
        EncodedPayload encoded = payloadCodec.encode(dataPair, cacheAllowed, params.get(decode("").intern()));
        Map<String, String> requestParams = buildParams(encoded.isCompressed(), cacheData);
        HttpHelper.HttpResponse2 response2 = HttpHelper.fetch(context, new HttpHelper.HttpRequest2(appId, requestParams, encoded.getData()));
        // A missing response becomes an unchecked RuntimeException, which propagates even though
        // the method declares only JSONException.
        if (response2 == null)
            throw new RuntimeException(decode("").intern());
        // The header flag from isOk is paired with the raw body and passed to the codec for
        // decoding.
        boolean success = isOk(response2);
        EncodedPayload payload = new EncodedPayload(success, response2.body);
        // The response is decoded with the encoding header of the initial (uncompressed) parameter set
        JsonPair responseParsed = payloadCodec.decode(payload,
                params.get(decode("").intern()));
        // saveToken is evaluated before firstAttempt, so a device id in the second reply is still
        // stored even though no further retry follows.
        if (responseParsed != null && saveToken(responseParsed.getKey()) && firstAttempt)
            return executeWithRetry(session, context, cacheData, appId, false);
        return responseParsed;
    }

    /**
     * Only one entry varies with compressed, and it holds the string "true" or "false". One other
     * entry comes from dataStr, and the rest are fixed values.
     */
    public Map<String, String> buildParams(boolean compressed, String dataStr) {
        Map<String, String> params = new HashMap<String, String>();

        String gzip = String.valueOf(compressed);
        params.put(decode("").intern(), gzip);
        params.put(decode("").intern(),
                decode("").intern());
        params.put(decode("").intern(),
                decode("").intern());
        params.put(decode("").intern(),
                decode("").intern());
        params.put(decode("").intern(),
                decode("").intern());

        // dataStr is the cacheData that executeWithRetry passed in.
        String md5 = FieldExtractor.normalizeEntries(dataStr);
        params.put(decode("").intern(), md5);
        params.put(decode("").intern(),
                decode("").intern());
        return params;
    }

    /**
     * Its entries become the base of the body in buildRequestBody, and the fixed fields are added
     * on top.
     */
    public abstract JSONObject getExtraParams() throws JSONException;

    /**
     * Any Throwable while filling the body is reported and logged. The fields added before the
     * failure are still serialized, so a partly filled body can be sent.
     */
    public String buildRequestBody(TrackingSession session, String data, JSONObject extraParams) {
        DeviceContext deviceContext = DeviceContext.getInstance();
        ClientInfo clientInfo = ClientInfo.from(deviceContext.getContext());
        // Merging first means the puts below overwrite any key of the same name from extraParams,
        // because JSONObject.put replaces existing values.
        JSONObject body = JsonMerger.merge(new JSONObject(), extraParams);
        try {
            body.put(decode("")
                    .intern(), data);
            body.put(decode("").intern(), clientInfo.getId());
            body.put(decode("").intern(),
                    deviceContext.getTokenProvider().getToken(session, clientInfo));
            body.put(decode("").intern(),
                    DeviceFeatures.collect(session, deviceContext.getContext(), RequestConfig.current));
            body.put(decode("").intern(),
                    DeviceFeatures.collectBasic(deviceContext.getContext()));
            body.put(decode("").intern(),
                    decode("")
                    .intern());
            body.put(decode("").intern(), deviceContext.getUtdid());
            body.put(decode("")
                    .intern(), clientInfo.getName());
            body.put(decode("").intern(), AppDeviceInfo.getDeviceId(deviceContext.getContext()));
        } catch (Throwable e) {
            ErrorReporter.report(session, decode("").intern(),
                    decode("").intern(), e);
            Logger.logThrowable(e);
        }
        return body.toString();
    }

    /**
     * mapsToJson receives an empty second map, so the result still contains the nested key,
     * holding an empty object.
     */
    public String buildDeviceJson() throws JSONException {
        HashMap<String, String> appArgs = new HashMap<String, String>();
        String appKey = Build.MODEL;
        appArgs.put(decode("").intern(), appKey);
        appArgs.put(decode("").intern(),
                decode("")
                .intern());
        appArgs.put(decode("").intern(),
                decode("")
                .intern());
        // getAppKey is overridable, so subclasses can change this one value without rewriting the
        // method.
        appKey = getAppKey();
        appArgs.put(decode("").intern(), appKey);
        return mapsToJson(appArgs, new HashMap<String, String>());
    }

    /**
     * Result shape: an outer key mapping to an object that holds first and second under two keys.
     */
    public static JSONObject buildWrappedJson(String first, String second) throws JSONException {
        JSONObject args = new JSONObject();
        JSONObject map = new JSONObject();
        map.put(decode("").intern(), first);
        map.put(decode("").intern(), second);
        args.put(decode("").intern(), map);
        return args;
    }

    /**
     * map1 entries are copied flat into the inner object. A non-null map2, even an empty one, is
     * nested under its own key, while a null map2 leaves that key out. For example, map1 {a:"1"}
     * with an empty map2 gives {outer:{a:"1", nested:{}}}.
     */
    public String mapsToJson(HashMap<String, String> map1, HashMap<String, String> map2) throws JSONException {
        JSONObject args = new JSONObject();
        JSONObject map = new JSONObject();

        if (map1 != null) {
            for (Map.Entry<String, String> cur : map1.entrySet()) {
                map.put(cur.getKey(), cur.getValue());
            }
        }
        if (map2 != null) {
            JSONObject map3 = new JSONObject();
            for (Map.Entry<String, String> cur : map2.entrySet()) {
                map3.put(cur.getKey(), cur.getValue());
            }
            map.put(decode("").intern(), map3);
        }

        args.put(decode("").intern(), map);
        return args.toString();
    }

    /**
     * Boolean.valueOf is true only for a case-insensitive "true"; a missing header yields null and
     * therefore false.
     */
    public static boolean isOk(HttpHelper.HttpResponse2 response) {
        String header = getHeader(response, decode("").intern());
        return Boolean.valueOf(header);
    }

    /**
     * Returns null when the response, the key, the header map or the entry is absent. Several
     * values for one header are joined into one string.
     */
    public static String getHeader(HttpHelper.HttpResponse2 response, String key) {
        String value = null;
        if (response == null)
            return value;
        if (key == null || response.headers == null)
            return value;
        List<String> list = response.headers.get(key);
        if (list == null)
            return value;
        value = TextUtils.join(decode("").intern(), list);
        return value;
    }

    public String getAppKey() {
        return decode("").intern();
    }

    /**
     * Walks two nested objects of the reply key and reads one string field. A non-empty value is
     * stored via AppDeviceInfo.saveDeviceId and returns true. Empty input, a missing first level
     * (getJSONObject throws, and the exception is caught), a missing second level, or an empty
     * field all return false.
     */
    public static boolean saveToken(String object) {
        String tokenPath = decode("").intern();
        if (TextUtils.isEmpty(object))
            return false;
        try {
            JSONObject jsonObject = (new JSONObject(object)).getJSONObject(decode("").intern());
            if (!jsonObject.has(tokenPath))
                return false;
            object = jsonObject.getJSONObject(tokenPath).optString(decode("").intern(), null);
            if (!TextUtils.isEmpty(object)) {
                AppDeviceInfo.saveDeviceId(object);
                return true;
            }
        } catch (JSONException jSONException) {
            Logger.logThrowable(jSONException);
        }
        return false;
    }

    // Reverses the per-position character masking of embedded strings
    private static String decode(String s) {
        // Output length equals input length. Positions with i%4 of 0, 1 and 2 are XORed with the
        // three constants, and every fourth character is bit-inverted. The char cast keeps only
        // the low 16 bits of each result.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x3f063));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x58575fff));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x44a3ac43));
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
