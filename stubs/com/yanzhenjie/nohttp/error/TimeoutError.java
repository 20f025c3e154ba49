// Stand-in for NoHttp's TimeoutError (com.yanzhenjie.nohttp.error.TimeoutError): the connection or the read timed out.
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {

    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
