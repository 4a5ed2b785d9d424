/*
 * Carries one queued token request from TMNTokenClient and runs it on the SerialExecutor worker.
 * It passes the parameter map to a, built on the client's context, and turns the returned code
 * into a single listener callback. The stored token is fetched by key only when that code is 0.
 */
package com.alipay.apmobilesecuritysdk.face;

import com.alipay.apmobilesecuritysdk.a.a;

import java.util.Map;

public class TokenInitTask implements Runnable {
    public TokenInitTask(TMNTokenClient client, Map params, TMNTokenClient.InitResultListener listener, String key) {
        this.client = client;
        this.params = params;
        this.listener = listener;
        this.key = key;
    }
    
    /**
     * Uses the same per-position XOR and complement scheme as TMNTokenClient's helper, with this
     * class's own masks.
     */
    private static String decodeString(String encodedString) {
        StringBuilder resultBuilder = new StringBuilder();
        char[] encodedChars = encodedString.toCharArray();
        for (int i = 0; i < encodedChars.length; i++) {
            int mask;
            switch (i % 4) {
                case 0:
                    mask = 0x505ED;
                    break;
                case 1:
                    mask = 0x59E26715;
                    break;
                case 2:
                    mask = 0xD576C64F;
                    break;
                default:
                    resultBuilder.append((char) ~encodedChars[i]);
                    continue;
            }
            resultBuilder.append((char) (encodedChars[i] ^ mask));
        }
        return resultBuilder.toString();
    }
    public void run() {
        int resultCode = (new a(TMNTokenClient.getContext(this.client))).a(this.params);
        // The request above has already run even when no listener was given; only the callback is
        // skipped.
        if (this.listener == null) {
            return;
        }
        // On code 0, the token is read back with the original key. Any other code is passed
        // through unchanged with an empty token.
        if (resultCode == 0) {
            String token = a.a(TMNTokenClient.getContext(this.client), this.key);
            this.listener.onResult(token, 0);
        } else {
            this.listener.onResult("", resultCode);
        }
    }

    public final TMNTokenClient client;
    public final Map params;
    public final TMNTokenClient.InitResultListener listener;
    public final String key;
}
