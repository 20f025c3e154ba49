// Stand-in for NoHttp's Response (com.yanzhenjie.nohttp.rest.Response): the parsed reply of a request.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final int responseCode;
    private final T result;
    private final Exception exception;

    Response(int responseCode, T result, Exception exception) {
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    /** The parsed body, or null when the reply had no parsable body. */
    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** The HTTP status code, or -1 when no reply arrived. */
    public int responseCode() {
        return responseCode;
    }

    public boolean isSucceed() {
        return exception == null;
    }
}
