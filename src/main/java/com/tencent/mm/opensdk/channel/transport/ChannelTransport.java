/*
 * Sends data out of the app in two ways: as an Android broadcast built from a Payload, and as an
 * HTTP request whose response body is returned as bytes. sendRequest copies the payload's extras
 * into an Intent, adds fixed-key extras for the caller's package, content, timestamp and a hex
 * digest from buildDigest, then broadcasts under an optional permission. requestBytes opens a new
 * connection on each call and releases it in a finally block. Log tags, messages, extra keys and
 * algorithm names are stored as encoded literals and passed through the private decodeString at
 * the bottom before use. convertValue and getBundleString are standalone helpers that log and
 * return null instead of throwing.
 */
package com.tencent.mm.opensdk.channel.transport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.utils.Log;
import com.tencent.mm.opensdk.utils.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class ChannelTransport {
    /**
     * Plain holder read by sendRequest: action is required, permission is optional, extras are
     * copied into the Intent first, and content and timestamp go out under fixed keys.
     */
    public static class Payload {
        public String action;
        public String permission;
        public Bundle extras;
        public String content;
        public long timestamp;

        /**
         * Maps each char by its position modulo 4, using XOR with one of three constants or
         * bitwise complement, so output length equals input length. Its constants differ from the
         * outer decodeString, so the two are not interchangeable; unqualified calls in
         * ChannelTransport's own methods bind to the outer one.
         */
        private static String decodeString(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0: {
                        builder.append((char) (cs[i] ^ 0x4c5ca));
                        break;
                    }
                    case 1: {
                        builder.append((char) (cs[i] ^ 0x59d13744));
                        break;
                    }
                    case 2: {
                        builder.append((char) (cs[i] ^ 0x79bf0827));
                        break;
                    }
                    default: {
                        builder.append((char) ~cs[i]);
                        break;
                    }
                }
            }
            return builder.toString();
        }
    }

    /**
     * Builds a hex-encoded digest from the given values.
     */
    public static byte[] buildDigest(String s, int i, String p) {
        // Concatenates s (skipped when null), i in decimal, p (StringBuffer appends "null" for a
        // null p), then a fixed suffix from decodeString.
        StringBuffer sb = new StringBuffer();
        if (s != null) {
            sb.append(s);
        }
        sb.append(i).append(p).append(decodeString("\ufa87\u1170\u164b\uffac\ufa82\u117e\u165b\uffab\ufa98").intern());
        // Only characters 1 to 8 are hashed, as bytes in the platform default charset. The
        // nine-character suffix plus at least one digit of i keeps the length at ten or more, so
        // substring stays in range. Example: s="ab", i=637928960 gives "ab637928960..." and hashes
        // "b6379289"; with s null it hashes "37928960", so p and the suffix only take part when s
        // plus i is under nine characters.
        byte[] bytes = sb.toString().substring(1, 9).getBytes();

        final char[] hex = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // s is reused to hold the hex result and stays null if the digest step throws, since the
        // catch is empty.
        s = null;
        try {
            // MessageDigest.getInstance throws NoSuchAlgorithmException if the platform lacks the
            // named algorithm, which lands in the empty catch.
            MessageDigest digest = MessageDigest.getInstance(decodeString("\ufaa7\u1179\u161d").intern());
            digest.update(bytes);

            byte[] dest = digest.digest();
            int offset = 0;
            char[] buf = new char[(dest.length * 2)];
            for (int i2 = 0; i2 < dest.length; i2++) {
                byte b = dest[i2];
                int offset2 = offset + 1;
                // Each digest byte becomes two lowercase hex chars, high nibble first, so the
                // output is twice the digest length. The & 15 is needed because b is
                // sign-extended: for b = (byte) 0xA7, b >>> 4 is 0x0FFFFFFA, whose low four bits
                // give 'a', and b & 15 = 7 gives '7', producing "a7".
                buf[offset] = hex[(b >>> 4) & 15];
                offset = offset2 + 1;
                buf[offset2] = hex[b & 15];
            }
            s = new String(buf);
        } catch (Exception e) {
        }
        return s.getBytes();
    }

    /**
     * Parses value into the boxed type chosen by code: 1 Integer, 2 Long, 3 the string as is, 4
     * Boolean, 5 Float, 6 Double. Unknown codes and parse failures are logged and return null.
     * Example: (1, "42") gives 42, (1, "4.2") throws NumberFormatException and gives null, (4,
     * "yes") gives false because Boolean.valueOf accepts only "true" ignoring case.
     */
    public static Object convertValue(int type, String value) {
        String tag = decodeString("\ufaa7\u1154\u164b\uff8d\ufa85\u1170\u165b\uff98\ufac4\u116e\u166c\uffb4\ufac4\u116d\u1644\uff8a\ufa8d\u1154\u1646\uffaf\ufa98\u1152\u165e\uff96\ufa8e\u1158\u165a\uffd1\ufab8\u1158\u165b\uff90\ufa86\u114b\u164d\uff8d").intern();
        try {
            switch (type) {
                case 1:
                    return Integer.valueOf(value);
                case 2:
                    return Long.valueOf(value);
                case 3:
                    return value;
                case 4:
                    return Boolean.valueOf(value);
                case 5:
                    return Float.valueOf(value);
                case 6:
                    return Double.valueOf(value);
                default:
                    Log.e(tag, decodeString("\ufa9f\u1153\u1643\uff91\ufa85\u114a\u1646\uffdf\ufa9e\u1144\u1658\uff9a").intern());
                    return null;
            }
        } catch (Exception e) {
            Log.e(tag, decodeString("\ufa98\u1158\u165b\uff90\ufa86\u114b\u164d\uffb0\ufa88\u1157\u1608\uff9a\ufa92\u115e\u164d\uff8f\ufa9e\u1154\u1647\uff91\ufad0").intern() + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null for a null bundle or when Bundle.getString throws, logging the message; a
     * missing key also yields null, from getString itself.
     */
    public static String getBundleString(Bundle bundle, String str) {
        String str2 = null;
        if (bundle == null) {
            return str2;
        }
        try {
            return bundle.getString(str);
        } catch (Exception e) {
            Log.e(decodeString("\ufaa7\u1154\u164b\uff8d\ufa85\u1170\u165b\uff98\ufac4\u1174\u1646\uff8b\ufa8f\u1153\u165c\uffaa\ufa9e\u1154\u1644").intern(), decodeString("\ufa8d\u1158\u165c\uffac\ufa9e\u114f\u1641\uff91\ufa8d\u1178\u1650\uff8b\ufa98\u115c\u1608\uff9a\ufa92\u115e\u164d\uff8f\ufa9e\u1154\u1647\uff91\ufad0").intern() + e.getMessage());
            return str2;
        }
    }

    /**
     * Sends a broadcast described by the given payload.
     */
    public static boolean sendRequest(Context context, Payload payload) {
        // Returns false without sending when context or payload is null or the action is null or
        // empty; otherwise returns true once sendBroadcast is called, which does not confirm that
        // any receiver got it.
        String tag = decodeString("\ufaa7\u1154\u164b\uff8d\ufa85\u1170\u165b\uff98\ufac4\u116e\u166c\uffb4\ufac4\u1170\u1665\uff9a\ufa99\u114e\u1649\uff98\ufa8f").intern();
        if (context == null || payload == null) {
            Log.e(tag, decodeString("\ufa99\u1158\u1646\uff9b\ufaca\u115b\u1649\uff96\ufa86\u1111\u1608\uff96\ufa84\u114b\u1649\uff93\ufa83\u1159\u1608\uff9e\ufa98\u115a\u165d\uff92\ufa8f\u1153\u165c").intern());
            return false;
        } else if (HttpUtils.isNullOrEmpty(payload.action)) {
            Log.e(tag, decodeString("\ufa99\u1158\u1646\uff9b\ufaca\u115b\u1649\uff96\ufa86\u1111\u1608\uff9e\ufa89\u1149\u1641\uff90\ufa84\u111d\u1641\uff8c\ufaca\u1153\u165d\uff93\ufa86").intern());
            return false;
        } else {
            String tmpStrPermission = payload.permission;
            // A non-empty permission gets a fixed suffix before use; an empty one becomes null,
            // and sendBroadcast with a null permission puts no permission requirement on
            // receivers.
            if (!HttpUtils.isNullOrEmpty(tmpStrPermission)) {
                tmpStrPermission = tmpStrPermission + decodeString("\ufac4\u114d\u164d\uff8d\ufa87\u1154\u165b\uff8c\ufa83\u1152\u1646\uffd1\ufaa7\u1170\u1677\uffb2\ufaaf\u116e\u167b\uffbe\ufaad\u1178").intern();
            } else {
                tmpStrPermission = null;
            }

            // make intent
            Intent intent = new Intent(payload.action);
            // Payload extras go in first so that the fixed keys written below overwrite any entry
            // of the same name.
            if (payload.extras != null) {
                intent.putExtras(payload.extras);
            }

            // add extras identifying the caller
            String packageName = context.getPackageName();
            // The same number is passed to buildDigest in the last extra, so changing one without
            // the other makes the digest disagree with this extra.
            intent.putExtra(decodeString("\ufab5\u1150\u1645\uff9a\ufa99\u114e\u1649\uff98\ufa8f\u1162\u165b\uff9b\ufa81\u116b\u164d\uff8d\ufa99\u1154\u1647\uff91").intern(), 637928960);
            intent.putExtra(decodeString("\ufab5\u1150\u1645\uff9a\ufa99\u114e\u1649\uff98\ufa8f\u1162\u1649\uff8f\ufa9a\u116d\u1649\uff9c\ufa81\u115c\u164f\uff9a").intern(), packageName);
            intent.putExtra(decodeString("\ufab5\u1150\u1645\uff9a\ufa99\u114e\u1649\uff98\ufa8f\u1162\u164b\uff90\ufa84\u1149\u164d\uff91\ufa9e").intern(), payload.content);
            intent.putExtra(decodeString("\ufab5\u1150\u1645\uff9a\ufa99\u114e\u1649\uff98\ufa8f\u1162\u165b\uff8a\ufa9a\u114d\u1647\uff8d\ufa9e\u1162\u164b\uff90\ufa84\u1149\u164d\uff91\ufa9e\u1162\u165c\uff86\ufa9a\u1158").intern(), payload.timestamp);
            // The digest is built from content, the constant and the package name written above,
            // so it follows the values carried in the other extras.
            intent.putExtra(decodeString("\ufab5\u1150\u1645\uff9a\ufa99\u114e\u1649\uff98\ufa8f\u1162\u164b\uff97\ufa8f\u115e\u1643\uff8c\ufa9f\u1150").intern(), buildDigest(payload.content, 637928960, packageName));

            // send broadcast
            context.sendBroadcast(intent, tmpStrPermission);
            // Logs the whole Intent and the permission actually used, which may be null.
            Log.d(tag, decodeString("\ufa99\u1158\u1646\uff9b\ufaca\u1150\u1645\uffdf\ufa87\u1158\u165b\uff8c\ufa8b\u115a\u164d\uffd3\ufaca\u1154\u1646\uff8b\ufa8f\u1153\u165c\uffc2").intern() + intent + decodeString("\ufac6\u111d\u1658\uff9a\ufa98\u1150\u1615").intern() + tmpStrPermission);
            return true;
        }
    }

    /**
     * Requests the given URL and returns the response body, or null on failure.
     */
    public static byte[] requestBytes(String url, int timeout) {
        // A null or empty URL returns null before any connection is opened.
        String tag = decodeString("\ufaa7\u1154\u164b\uff8d\ufa85\u1170\u165b\uff98\ufac4\u116e\u166c\uffb4\ufac4\u1173\u164d\uff8b\ufabf\u1149\u1641\uff93").intern();
        if (url == null || url.length() == 0) {
            Log.e(tag, decodeString("\ufa82\u1149\u165c\uff8f\ufaad\u1158\u165c\uffd3\ufaca\u1148\u165a\uff93\ufaca\u1154\u165b\uffdf\ufa84\u1148\u1644\uff93").intern());
            return null;
        }

        // notice 这里不复用连接
        HttpURLConnection httpUrlConn = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            // Open an connection.
            URL connectUrl = new URL(url);
            // The cast means a URL whose connection is not an HttpURLConnection fails with
            // ClassCastException, handled by the general Exception catch below.
            httpUrlConn = (HttpURLConnection) connectUrl.openConnection();
            if (httpUrlConn == null) {
                Log.e(tag, decodeString("\ufa85\u114d\u164d\uff91\ufaca\u115e\u1647\uff91\ufa84\u1158\u164b\uff8b\ufa83\u1152\u1646\uffdf\ufa8c\u115c\u1641\uff93\ufa8f\u1159\u1606").intern());
                return null;
            }

            // Set request parameter.
            httpUrlConn.setRequestMethod(decodeString("\ufaad\u1178\u167c").intern());
            // Both timeouts are in milliseconds, and a value of 0 means wait indefinitely per
            // HttpURLConnection.
            httpUrlConn.setConnectTimeout(timeout);
            httpUrlConn.setReadTimeout(timeout);
            // Check response.
            if (httpUrlConn.getResponseCode() < 300) {
                inputStream = httpUrlConn.getInputStream();
            } else {
                Log.e(tag, decodeString("\ufa82\u1149\u165c\uff8f\ufabf\u116f\u1664\uffbc\ufa85\u1153\u1646\uff9a\ufa89\u1149\u1641\uff90\ufa84\u117a\u164d\uff8b\ufaca\u110e\u1618\uffcf").intern());
                return null;
            }

            // Read all data
            outputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (true) {
                // Reads in 1024-byte chunks until read returns -1, writing only len bytes so a
                // short final chunk does not copy stale buffer data.
                int len = inputStream.read(buf);
                if (len == -1) {
                    break;
                }
                outputStream.write(buf, 0, len);
            }

            byte[] byteArray = outputStream.toByteArray();
            Log.d(tag, decodeString("\ufa82\u1149\u165c\uff8f\ufaad\u1158\u165c\uffdf\ufa8f\u1153\u164c").intern());
            return byteArray;
        } catch (MalformedURLException e) {
            // All three handlers log the same prefix with the exception message and fall through
            // to the null return after finally.
            Log.e(tag, decodeString("\ufa82\u1149\u165c\uff8f\ufaad\u1158\u165c\uffdf\ufa8f\u1145\u1612").intern() + e.getMessage());
        } catch (IOException e2) {
            Log.e(tag, decodeString("\ufa82\u1149\u165c\uff8f\ufaad\u1158\u165c\uffdf\ufa8f\u1145\u1612").intern() + e2.getMessage());
        } catch (Exception e3) {
            Log.e(tag, decodeString("\ufa82\u1149\u165c\uff8f\ufaad\u1158\u165c\uffdf\ufa8f\u1145\u1612").intern() + e3.getMessage());
        } finally {
            // Runs on every exit, including the early returns inside try; each close error is
            // ignored so the remaining resources are still released.
            if (httpUrlConn != null) {
                try {
                    httpUrlConn.disconnect();
                } catch (Throwable th) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th2) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable th3) {
                }
            }
        }
        // Reached only after one of the catch blocks has run.
        return null;
    }

    /**
     * Decoder behind every decodeString call in ChannelTransport's methods: the position modulo 4
     * picks XOR with one of three constants or bitwise complement, and the cast to char keeps the
     * low 16 bits, so output length equals input length. Changing a constant changes every tag,
     * key and name that passes through it.
     */
    private static String decodeString(String s) {
      char[] cs = s.toCharArray();
      StringBuilder builder = new StringBuilder();
      for (int i=0;i<cs.length;i++){
          switch (i % 4) {
              case 0: {
                  builder.append((char) (cs[i] ^ 0x4faea));
                  break;
              }
              case 1: {
                  builder.append((char) (cs[i] ^ 0x59e1113d));
                  break;
              }
              case 2: {
                  builder.append((char) (cs[i] ^ 0xb0051628));
                  break;
              }
              default: {
                  builder.append((char)~cs[i]);
              }
          }
      }
      return builder.toString();
    }
}
