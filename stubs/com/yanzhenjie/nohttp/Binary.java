// Stand-in for NoHttp's Binary (com.yanzhenjie.nohttp.Binary): a file part of a multipart upload.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {

    String getFileName();

    String getMimeType();

    void writeTo(OutputStream out) throws IOException;
}
