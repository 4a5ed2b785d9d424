/*
 * Supplies a BaseRequest with its app key and its extra parameters. Both are built from strings
 * produced by decodeString, and the extras come from BaseRequest.wrapData.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoJson extends BaseRequest {

    @Override
    public String getAppKey() {
        // The key is rebuilt on every call, and nothing is cached between requests.
        return decodeString("").intern();
    }

    @Override
    public JSONObject getExtraParams() throws JSONException {
        // The two decoded strings go to wrapData in this order, and its JSONObject is returned
        // unchanged.
        return BaseRequest.wrapData(decodeString("").intern(), decodeString("").intern());
    }

    /**
     * XORs chars at positions 0, 1 and 2 of every group of four with separate keys and inverts the
     * fourth; the cast to char keeps only each key's low 16 bits.
     */
    private static String decodeString(String encoded) {
        int keyChar;
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (i % 4) {
                case 0x0:
                    keyChar = 0x37c13;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x1:
                    keyChar = 0x582d2155;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x2:
                    keyChar = 0x52a299e6;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                default:
                    stringBuilder.append((char) ~charArray[i]);
            }
        }
        return stringBuilder.toString();
    }
}
