/*
 * Contract for requests: setBody supplies an entity, encode returns the bytes to send.
 */
package com.alipay.android.phone.mrpc.core.codec;

public interface Request {

    void setBody(Object bodyObj);

    byte[] encode();
}
