/*
 * Sends a string as a gzip-compressed request to a fixed target, without PayloadCodec and without
 * the token retry. The headers are the device's utdid plus fixed entries. If the header that isOk
 * reads is true, the reply body is gunzipped; otherwise it is used as is. The reply is then
 * decoded with the same charset as the request and returned as the second element of a JsonPair.
 * The builder hooks are overridden as empty or echoing stubs, and execute here calls none of them.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlainRequest
        extends BaseRequest {
    @Override
    public JsonPair execute(TrackingSession session, Context context, String appId) throws IOException {
        String tag = decode("").intern();
        Logger.warn(tag, decode("").intern());
        String charset = decode("").intern();
        // The same charset is used to encode this request and to decode the reply.
        byte[] compressed = GzipUtil.gzipCompress(appId.getBytes(Charset.forName(charset)));

        Map<String, String> appArgs = new HashMap<String, String>();
        String utdid = DeviceContext.getInstance().getUtdid();
        appArgs.put(decode("").intern(), utdid);
        appArgs.put(decode("").intern(),
                decode("").intern());
        appArgs.put(decode("").intern(),
                decode("").intern());
        appArgs.put(decode("").intern(),
                decode("")
                .intern());
        appArgs.put(decode("")
                .intern(), decode("").intern());
        appArgs.put(decode("")
                .intern(), decode("").intern());

        // The first argument of HttpRequest2 is a fixed value here, where BaseRequest passes the
        // app id.
        HttpHelper.HttpResponse2 response = HttpHelper.fetch(context, new HttpHelper.HttpRequest2(decode("")
                .intern(), appArgs, compressed));
        Logger.warn(tag, decode("").intern() + response);
        if (response == null)
            throw new RuntimeException(decode("").intern());
        // When this is true the body is gunzipped; otherwise the raw bytes are decoded as text.
        boolean isGzip = isOk(response);
        String result;
        try {
            byte[] data = response.body;
            byte[] plain = isGzip ? GzipUtil.gzipDecompress(data) : data;
            result = new String(plain, Charset.forName(charset));
        } catch (Exception e) {
            Logger.logThrowable(e);
            return null;
        }
        // The first element is a literal empty string, and the reply text fills the second.
        return new JsonPair("", result);
    }

    @Override
    public Map<String, String> buildParams(boolean compressed, String appId) {
        return new HashMap<String, String>();
    }

    @Override
    public JSONObject getExtraParams() {
        return null;
    }

    @Override
    public String buildRequestBody(TrackingSession trackingSession, String str2, JSONObject jSONObject) {
        return str2;
    }

    // Reverses the per-position character masking of embedded strings
    private static String decode(String s) {
        // Same position-based scheme as the other request classes, with its own XOR constants.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x35ee7));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5829940c));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x4f03c100));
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
