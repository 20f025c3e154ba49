// Stand-in for NoHttp's entry class (com.yanzhenjie.nohttp.NoHttp): creates queues and JSON requests.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoHttp {

    private static Context sContext;

    private NoHttp() {
    }

    /** Keeps the application context for the process. */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    /** A request whose reply body is parsed with {@code new JSONObject(text)}. */
    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new Request<JSONObject>(url, method) {
            @Override
            protected JSONObject parse(String body) throws JSONException {
                return new JSONObject(body);
            }
        };
    }
}
