/*
 * Response handler for the server's JSON envelope. A successful HTTP answer is decoded once and
 * handed on as the unchanged body together with the parsed envelope. The envelope's "d" is kept
 * as JSON text (a JSON string as its value), so callers that parse the body with their own
 * TypeReference get every payload shape; a body that is no envelope gives a null BaseResult.
 * A failure whose body is a server error page (HTML) opens ErrorMsgActivity to show that page.
 */
package com.telnenix.ggjz.http.client;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.ErrorMsgActivity;
import com.telnenix.ggjz.application.ProjectApp;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

public class JsonHandler<T> extends AsyncHttpResponseHandler {
    private static final String TAG = "JsonHandler";

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String raw = decode(responseBody);
        onSuccess(statusCode, headers, raw, JsonHandler.<T>parse(raw));
    }

    public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResult<T> response) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        String body = decode(responseBody);
        Log.e(TAG, "request failed, HTTP " + statusCode + ": " + body, error);
        if (body.toLowerCase().contains("<html")) {
            Context context = ProjectApp.getContext();
            context.startActivity(new Intent(context, ErrorMsgActivity.class).putExtra(BaseActivity.BUNDLE, body)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private String decode(byte[] body) {
        if (body == null) {
            return "";
        }
        try {
            return new String(body, getCharset());
        } catch (UnsupportedEncodingException e) {
            return new String(body);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> BaseResult<T> parse(String raw) {
        try {
            Object parsed = JSON.parse(raw);
            if (!(parsed instanceof JSONObject)) {
                return null;
            }
            JSONObject json = (JSONObject) parsed;
            BaseResult<T> result = new BaseResult<T>();
            result.setSucced(json.getBooleanValue("succed"));
            result.setM(json.getString("m"));
            result.setE(json.getIntValue("e"));
            Object d = json.get("d");
            if (d != null) {
                result.setD((T) (d instanceof String ? d : JSON.toJSONString(d)));
            }
            return result;
        } catch (RuntimeException e) {
            Log.w(TAG, "not a JSON envelope: " + raw);
            return null;
        }
    }
}
