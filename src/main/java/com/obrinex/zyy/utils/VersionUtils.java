package com.obrinex.zyy.utils;

import android.app.ProgressDialog;

import com.obrinex.common.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUtils {

    /**
     * Downloads the update from url (a path without a scheme is taken relative to the backend
     * host) into the app's external files folder as update.apk, showing the bytes read on pd.
     * Runs on a worker thread. Throws when the download fails.
     */
    public static File getFileFromServer(String url, ProgressDialog pd) throws Exception {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = Global.getHostUrl() + url;
        }
        File dir = pd.getContext().getExternalFilesDir(null);
        if (dir == null) {
            throw new IOException("external storage is not available");
        }
        File file = new File(dir, "update.apk");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("download failed: HTTP " + conn.getResponseCode());
            }
            int length = conn.getContentLength();
            if (length > 0) {
                pd.setMax(length);
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int total = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                    if (length > 0) {
                        pd.setProgress(total);
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
        return file;
    }
}
