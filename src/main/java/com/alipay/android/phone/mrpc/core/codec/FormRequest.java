/*
 * Builds a url-encoded form POST body for an RPC call. The constructor fixes the body and version,
 * and setBody stores a separate entity object. encode serializes both objects to JSON and joins
 * them with the operation type and version as form pairs.
 */
package com.alipay.android.phone.mrpc.core.codec;

import com.alipay.android.phone.mrpc.core.RpcException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import unnamed.JsonWriter;

public final class FormRequest extends AbstractRequest {
    public int version;
    public Object entityObj;

    public FormRequest(int v, String opType, Object body) {

        super(opType, body);
        this.version = v;
    }

    @Override
    public final void setBody(Object bodyObj) {
        // This does not replace body; the entity is sent as an extra leading pair.
        this.entityObj = bodyObj;
    }

    /**
     * get POST request entity as url-encoded form data.
     * 
     * @return the post entity
     */
    @Override
    public final byte[] encode() {
        byte[] repuestContent = null;
        try {
            List<NameValuePair> values = new ArrayList<NameValuePair>();
            String content = null;
            // With no entity the form has three pairs instead of four.
            if (entityObj != null) {
                content = JsonWriter.toJson(entityObj);
                NameValuePair op = new BasicNameValuePair("", content);
                values.add(op);
            }
            values.add(new BasicNameValuePair("", operationType));
            values.add(new BasicNameValuePair("", version + ""));
            new StringBuilder().append(body);
            // A null body still yields a pair, with empty text.
            String bodyContent = body == null ? "" : JsonWriter.toJson(body);
            NameValuePair bodynv = new BasicNameValuePair("", bodyContent);
            values.add(bodynv);
            content = URLEncodedUtils.format(values, "");
            // getBytes uses the platform default charset.
            repuestContent = content.getBytes();
        } catch (Exception e) {
            // Any serialization or encoding failure surfaces as RpcException code 9 carrying the
            // original exception's message.
            throw new RpcException(9, new StringBuilder().append(body).append("").append(e)
                .toString() == null ? "" : e.getMessage(), e);
        }
        return repuestContent;
    }
}
