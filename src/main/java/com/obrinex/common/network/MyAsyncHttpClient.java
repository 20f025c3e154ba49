package com.obrinex.common.network;

import android.content.Context;

import com.obrinex.common.Global;
import com.obrinex.common.base.MyJsonResponse;
import com.obrinex.zyy.utils.PrefsUtil;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Sends the app's JSON requests through one NoHttp queue. Every request carries the stored login
 * token in the header "token". Replies reach the listener on the main thread.
 */
public class MyAsyncHttpClient {

    private static RequestQueue queue;

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = NoHttp.newRequestQueue();
        }
        return queue;
    }

    /** GET with every non-null entry of params as a query parameter. */
    public static void get(Context context, String url, JSONObject params, MyJsonResponse listener) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.GET);
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!params.isNull(key)) {
                    request.add(key, params.opt(key).toString());
                }
            }
        }
        send(context, request, listener);
    }

    /** POST with params as the JSON body. */
    public static void post(Context context, String url, JSONObject params, MyJsonResponse listener) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
        request.setDefineRequestBodyForJson(params == null ? "{}" : params.toString());
        send(context, request, listener);
    }

    /** POST multipart/form-data with the file under fileField. */
    public static void upload(Context context, String url, String fileField, File file, MyJsonResponse listener) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
        request.add(fileField, new FileBinary(file));
        send(context, request, listener);
    }

    @SuppressWarnings("unchecked")
    private static void send(Context context, Request<JSONObject> request, MyJsonResponse listener) {
        String token = PrefsUtil.getString(context, Global.TOKEN);
        if (token != null) {
            request.addHeader("token", token);
        }
        queue().add(0, request, listener);
    }
}
