package com.alipay.android.phone.mrpc.core;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

public final class FixedKeepAliveStrategy implements ConnectionKeepAliveStrategy {
    private static final long ONE_MINUTE = 60000;
    public final RpcHttpClient client;

    public FixedKeepAliveStrategy(RpcHttpClient client) {
        this.client = client;
    }

    // Reverses the per-character XOR/complement encoding of a string.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x4fcd3));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x59e123e2));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xb007543c));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

    public final long getKeepAliveDuration(HttpResponse response,
            HttpContext context) {
        return 3 * ONE_MINUTE;
    }
}
