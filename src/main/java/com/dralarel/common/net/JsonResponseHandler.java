/*
 * Maps text responses from the backend onto three callbacks that subclasses implement. onSuccess
 * parses the body as a JSON envelope. A status of 1 passes its data field to onData, any other
 * status goes to onApiError, and a body without a readable status falls through to onFailure.
 * onFailure flattens the response headers into text and passes them to onHttpFailure.
 */
package com.dralarel.common.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

public abstract class JsonResponseHandler extends TextHttpResponseHandler {

    final String logTag = "*****************";

    public abstract void onData(String json);

    public abstract void onApiError(int code, String msg, String json);

    public abstract void onHttpFailure(String response);

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String response) {
        Log.e(logTag, "onSuccess====" + response);
        // A body containing <!DOCTYPE, such as an HTML page, is logged and then dropped with no
        // callback at all.
        if (!response.contains("<!DOCTYPE")) {
            // Only status 1 counts as success, and onData receives the data field as a string. A
            // body that is not a JSON object with a status field goes to onFailure.
            Integer status = null;
            try {
                status = JSON.parseObject(response).getInteger("status");
            } catch (Exception e) {
            }
            if (status == null) {
                onFailure(statusCode, headers, response, null);
            } else if (status == 1) {
                onData(JSON.parseObject(response).getString("data"));
            } else {
                // For example, {"status":0,"code":"403","message":"m"} gives onApiError(403, "m",
                // null). Without a code field, 0 is passed.
                if (!TextUtils.isEmpty(JSON.parseObject(response).getString("code"))) {
                    onApiError(JSON.parseObject(response).getInteger("code"), JSON.parseObject(response).getString("message"), JSON.parseObject(response).getString("data"));
                } else {
                    onApiError(0, JSON.parseObject(response).getString("message"), JSON.parseObject(response).getString("data"));
                }
            }

        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response,
                          Throwable throwable) {
        Log.e(logTag, "onFailure====");
        StringBuilder builder = new StringBuilder();
        if (headers != null) {
            for (Header header : headers) {
                String name = header.getName();
                String value = header.getValue();
                // Each header becomes one "name : value" line. Locale.US keeps the format
                // independent of the device locale.
                String line = String.format(Locale.US, "%s : %s", name, value);

                builder.append(line).append("\n");
            }
        }
        // When headers is null, the callback receives an empty string, and statusCode and
        // throwable are not passed on.
        onHttpFailure(builder.toString());
        Log.e(logTag, "statusCode:" + statusCode + " headers:" + builder.toString());
    }
}
