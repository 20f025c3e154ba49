// Stand-in for NoHttp's Request (com.yanzhenjie.nohttp.rest.Request): URL, method, parameters, headers
// and body of one HTTP request, plus the parser of its reply.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    final List<Map.Entry<String, String>> params = new ArrayList<>();
    final List<Map.Entry<String, Binary>> binaries = new ArrayList<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    String jsonBody;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** A parameter: the query string for GET, a form field for POST. */
    public Request<T> add(String key, String value) {
        params.add(new AbstractMap.SimpleEntry<>(key, value));
        return this;
    }

    /** A file part; any file part makes the request multipart/form-data. */
    public Request<T> add(String key, Binary binary) {
        binaries.add(new AbstractMap.SimpleEntry<>(key, binary));
        return this;
    }

    public Request<T> addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /** The POST body, sent as application/json. */
    public Request<T> setDefineRequestBodyForJson(String json) {
        jsonBody = json;
        return this;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /** Turns the reply text into the result; throws when the text can't be parsed. */
    protected abstract T parse(String body) throws Exception;
}
