/*
 * Parses a JSON body into the request's generic model and records the envelope's errno and errmsg
 * in two volatile fields. deliverResponse later reads those fields, so for each response the parse
 * must come before delivery. HTTP bodies and socket bytes go through the same parse.
 */
package com.baidu.net;

import com.android.volley.NetworkResponse;
import com.baidu.common.helper.CharsetHelper;
import com.baidu.common.helper.GsonHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * 以JSON返回的请求：响应解析为泛型指定的model。
 * 服务器返回 {errno, errmsg, data}，errno不为0时作为错误（RequestError带errno和errmsg，result仍为解析出的model）
 */
public abstract class GsonRequest<T> extends NetRequest<T> {

    private volatile int mErrno;
    private volatile String mErrmsg;

    public GsonRequest() {
    }

    @Override
    protected T parseHttpResponse(NetworkResponse response) {
        return parse(RequestHelper.responseToString(response));
    }

    @Override
    public T parseWsResponse(WsNetworkResponse networkResponse) {
        return parseEntity(networkResponse.data);
    }

    /**
     * Null when the bytes are not the model's JSON (the socket path reports null as a ParseError).
     */
    public T parseEntity(byte[] json) {
        try {
            return parse(new String(json, CharsetHelper.UTF_8));
        } catch (JsonParseException e) {
            return null;
        }
    }

    private T parse(String json) {
        // The fields are reset first so that a reused request never carries the previous
        // response's error into this one.
        mErrno = 0;
        mErrmsg = null;
        JsonElement tree = new JsonParser().parse(json);
        if (tree.isJsonObject()) {
            JsonObject object = tree.getAsJsonObject();
            if (object.has("errno") && object.get("errno").isJsonPrimitive()) {
                // Example: {"errno":2,"errmsg":"busy","data":{...}} sets 2 and "busy", while a
                // missing or object-valued errno leaves 0.
                mErrno = object.get("errno").getAsInt();
                mErrmsg = object.has("errmsg") && object.get("errmsg").isJsonPrimitive()
                        ? object.get("errmsg").getAsString() : null;
            }
        }
        return GsonHelper.createBuilder().fromJson(tree, getGenericClass());
    }

    @Override
    protected void deliverResponse(NetResponse<T> response) {
        // A failed response passes through untouched even when errno is set.
        if (response.isSuccess() && mErrno != 0) {
            response = NetResponse.error(response.result, new RequestError(mErrno, mErrmsg));
        }
        super.deliverResponse(response);
    }
}
