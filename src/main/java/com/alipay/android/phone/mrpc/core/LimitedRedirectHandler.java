package com.alipay.android.phone.mrpc.core;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

public final class LimitedRedirectHandler extends DefaultRedirectHandler {
    public final RpcHttpClient client;
    public int redirectCount;

    public LimitedRedirectHandler(RpcHttpClient client) {
        this.client = client;
    }

    // Reverses the per-character XOR/complement encoding of a string.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x1dc6a));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x56753085));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xaa06afeb));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public final boolean isRedirectRequested(HttpResponse response,
            HttpContext context) {
        redirectCount++;

        boolean needRedirect = super.isRedirectRequested(response, context);
        if (!needRedirect && redirectCount < 5) {
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 301 || statusCode == 302) {
                return true;
            }
        }
        return needRedirect;
    }
}
