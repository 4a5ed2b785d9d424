package com.alipay.android.phone.mrpc.core;

public interface RpcRequest {
    // Reverses the per-character XOR/complement encoding of a string.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x3087a));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x56dafc48));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x15e25f33));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

    String getUrl();
    RpcTransport getTransport();
    RpcConfig getConfig();
    boolean isLogging();
}
