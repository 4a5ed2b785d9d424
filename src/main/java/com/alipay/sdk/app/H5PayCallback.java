/*
 * Callback interface through which the H5 payment flow hands its outcome to the caller as a
 * PayResult; implementers only supply onPayResult.
 */
package com.alipay.sdk.app;

import unnamed.PayResult;

/**
 * 支付宝H5支付回调函数
 */
public interface H5PayCallback {

    /**
     * Private helper that maps each char by its index mod 4, XORing indexes 0 to 2 with fixed
     * constants and inverting index 3.
     */
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char c[] = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (c[i] ^ 0x3905a));
                    break;
                case 1:
                    sb.append((char) (c[i] ^ 0x5838fa5f));
                    break;
                case 2:
                    sb.append((char) (c[i] ^ 0xdadad4fc));
                    break;
                default:
                    sb.append((char) ~c[i]);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 返回h5支付的结果
     */
    void onPayResult(final PayResult result);

}
