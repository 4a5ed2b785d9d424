/*
 * Holds the target type and raw response bytes that concrete decoders read in decode().
 */
package com.alipay.android.phone.mrpc.core.codec;

import java.lang.reflect.Type;

public abstract class AbstractDecoder implements Decoder {
    public Type type;
    public byte[] content;

    public AbstractDecoder(Type t, byte[] c) {
        this.type = t;
        this.content = c;
    }
}
