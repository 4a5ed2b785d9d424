/*
 * Supplies BaseClient with a request payload made of one JSON pair, built by
 * BaseClient.buildJsonPair from a key and a value that are decoded and interned on each call.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 기본 JSON 리퀘스트
 */
public class DefaultJsonRequest extends BaseClient {

    @Override
    public JSONObject buildPayload() throws JSONException {
        JSONObject payloadJson = BaseClient.buildJsonPair(decodeString("").intern(),
                decodeString("").intern());

        return payloadJson;
    }

    /**
     * Decodes a string char by char: the char is XOR-ed with one of three keys chosen by its index
     * modulo 4, or bitwise-inverted at every fourth index. The cast to char keeps only each key's
     * low 16 bits.
     */
    private static String decodeString(String _str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] input = _str.toCharArray();
        for (int i = 0; i < input.length; i++) {
            switch (i % 4) {
                case 0: stringBuilder.append((char) (input[i] ^ 0x3b6ee)); break;
                case 1: stringBuilder.append((char) (input[i] ^ 0x58470dc8)); break;
                case 2: stringBuilder.append((char) (input[i] ^ 0xe32eb1e)); break;
                default: stringBuilder.append((char) ~input[i]); break;
            }
        }
        return stringBuilder.toString();
    }
}
