/*
 * Stores the operation type and body object that concrete requests serialize in encode().
 */
package com.alipay.android.phone.mrpc.core.codec;

public abstract class AbstractRequest implements Request {
    public String operationType;
    public Object body;

    public AbstractRequest(String opType, Object body) {
        this.operationType = opType;
        this.body = body;
    }

}
