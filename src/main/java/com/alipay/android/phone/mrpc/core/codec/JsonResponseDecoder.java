/*
 * Decodes a JSON RPC response. It parses the bytes as a JSON object, checks its integer result
 * code, and converts a string payload field into the requested type.
 */
package com.alipay.android.phone.mrpc.core.codec;

import com.alipay.android.phone.mrpc.core.RpcException;

import java.lang.reflect.Type;

import org.json.JSONObject;

import unnamed.JsonReader;

public final class JsonResponseDecoder extends AbstractDecoder {

    public JsonResponseDecoder(Type t, byte[] c) {
        super(t, c);
    }

    @Override
    public final Object decode() {
        String source = "";
        Object result = null;
        try {
            // Bytes are read in the platform default charset.
            source = new String(content);
            new StringBuilder().append(Thread.currentThread().getId()).append(source);
            JSONObject resultJson = new JSONObject(source);
            int code = resultJson.getInt("");
            // Only code 1000 counts as success; any other code, such as 2000, throws RpcException
            // with that code and the server's message.
            if (code != 1000) {
                String msgDesc = resultJson.optString("");
                throw new RpcException(code, msgDesc);
            }
            String resValue = resultJson.optString("");
            // A String target gets the payload unchanged; any other type is parsed from the
            // payload's JSON text.
            if (type == String.class) {
                result = resValue;
            } else {
                result = JsonReader.fromJson(resValue, type);
            }

            return result;
        } catch (RpcException e) {
            // a non-success result code keeps the server's code and message
            throw e;
        } catch (Exception e) {
            // any other failure is reported as code 10
            throw new RpcException(10, new StringBuilder().append(new String(content)).append("")
                .append(e).toString() == null ? "" : e.getMessage());
        }
    }

}
