package com.obrinex.zyy.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {
    private static final String AUTHORITY = "com.obrinex.zyy.fileprovider";

    /**
     * A content Uri from the app's FileProvider on Android 7 and later, a file Uri below.
     * The file must lie under a path that res/xml/file_paths.xml shares.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
