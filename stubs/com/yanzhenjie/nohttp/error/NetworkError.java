// Stand-in for NoHttp's NetworkError (com.yanzhenjie.nohttp.error.NetworkError): the host could not be reached (connection refused, unknown host).
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
