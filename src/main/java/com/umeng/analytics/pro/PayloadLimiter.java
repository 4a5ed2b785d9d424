/*
 * Shrinks a report payload to fit a byte limit. trimReportPayload copies only two top-level
 * objects into a new result, after deleting up to three keys from an object nested inside the
 * first one. If the result is still over the limit, it discards the result, calls four methods on
 * g.a(context) and writes a log. getByteSize measures JSON by the length of its encoded text.
 */
package com.umeng.analytics.pro;

import android.content.Context;

import com.umeng.commonsdk.debug.UMRTLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayloadLimiter {

    public static JSONObject trimReportPayload(Context context, long maxPayloadSize, JSONObject payload) {
        // The six key names are decoded on every call.
        String deviceId = decodeText("\u92f9\u45f1\u3709\uff90\u92ee").intern();
        String sub4 = decodeText("\u92fb\u45e8\u370d").intern();
        String sub5 = decodeText("\u92f9\u45e8\u370d").intern();
        String sub6 = decodeText("\u92f4\u45e6\u371a\uff9b\u92f9\u45f1").intern();
        String sub7 = decodeText("\u92fd\u45ed\u371a\uff93\u92e5\u45f7\u3712\uff9c\u92ef").intern();
        String sub8 = decodeText("\u92ff\u45ec\u3715\uff8b\u92f9\u45ed\u370f").intern();

        JSONObject result = new JSONObject();
        try {
            if (payload.has(sub8)) {
                // The nested objects are the payload's own, so the key removals also change the
                // caller's payload, not only the result.
                JSONObject suboject8 = payload.getJSONObject(sub8);
                if (suboject8.has(sub7)) {
                    JSONObject suboject7 = suboject8.getJSONObject(sub7);
                    if (suboject7.has(sub5)) {
                        suboject7.remove(sub5);
                    }

                    if (suboject7.has(sub4)) {
                        suboject7.remove(sub4);
                    }

                    if (suboject7.has(deviceId)) {
                        suboject7.remove(deviceId);
                    }

                    suboject8.put(sub7, suboject7);
                }

                // Every other top-level key is left out of the result; a payload without the sub8
                // key gives an empty object.
                result.put(sub8, suboject8);

                if (payload.has(sub6)) {
                    result.put(sub6, payload.getJSONObject(sub6));
                }

                //如果经过trim之后，仍然超过payload的最大值， 则实行删除操作
                if (getByteSize(result) > maxPayloadSize) {
                    // Example: with maxPayloadSize 1000 and a trimmed result of 1200 bytes, the
                    // method returns null after the four g.a(context) calls, so callers must
                    // handle a null result.
                    result = null;
                    g.a(context).i();
                    g.a(context).h();
                    g.a(context).b(true, false);
                    g.a(context).a();
                    UMRTLog.i(decodeText("\u92d1\u45ec\u3719\uff9c\u92f0\u45ea\u3718\uff94\u92ce\u45d7").intern(), decodeText("\u92b1\u45ae\u3756\uffc1\u92a2\u45bd\u375b\uff8a\u92b1\u45e2\u370b\uff8f\u92bc\u45f3\u371a\uff9c\u92f7\u45e6\u370f\uffdf\u92f3\u45f5\u371e\uff8d\u92f0\u45ec\u371a\uff9b\u92bc\u45a2\u375a\uffde\u92bc").intern());
                }
            }
        } catch (Throwable ignored) {

        }
        // Any exception, including one from a null payload, ends trimming early and returns
        // whatever result holds at that moment.
        return result;

    }

    public static long getByteSize(JSONObject object) {
        // Counts the bytes of the JSON text in the platform default charset, which is UTF-8 on
        // Android, so a non-ASCII character counts as more than one byte.
        return object.toString().getBytes().length;
    }

    public static long getByteSize(JSONArray array) {
        return array.toString().getBytes().length;
    }
    private static String decodeText(String encodeText) {
        StringBuilder decodeBuilder = new StringBuilder();
        String decodeString = encodeText;
        char[] decodeChar = decodeString.toCharArray();
        // Same position-based decoding as the other decodeText helpers: XOR with fixed constants
        // at positions 0 to 2 and bit-flip at position 3, keeping the low 16 bits.
        for (int i = 0; i < decodeChar.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeBuilder.append((char) (decodeChar[i] ^ 299676));
                    break;
                case 1:
                    decodeBuilder.append((char) (decodeChar[i] ^ 1485849987));
                    break;
                case 2:
                    decodeBuilder.append((char) (decodeChar[i] ^ 4016584571L));
                    break;
                default:
                    decodeBuilder.append((char) ~decodeChar[i]);
                    break;
            }
        }
        return decodeBuilder.toString();
    }
}
