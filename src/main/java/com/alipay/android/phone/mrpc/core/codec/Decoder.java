package com.alipay.android.phone.mrpc.core.codec;

public interface Decoder {

    /**
     * decode response content
     */
    Object decode();
}
