package com.obrinex.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * App-wide constants and small helpers: the backend address, dates, images, assets and QR codes.
 */
public final class Global {

    private static final String TAG = "Global";

    /** The backend address, with a trailing slash. Set with the system property zyy.host. */
    public static final String HOST = System.getProperty("zyy.host", "http://localhost:8088/");

    /** Base address of the H5 pages. */
    public static String H5Path = HOST + "h5/";

    /** SharedPreferences key of the login token. */
    public static final String TOKEN = "token";

    private Global() {
    }

    /** The backend address from the same setting as HOST, read on every call. */
    public static String getHostUrl() {
        return System.getProperty("zyy.host", HOST);
    }

    /** Formats a millisecond timestamp with the given SimpleDateFormat pattern. */
    public static String fmtDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** Turns a server-relative path into an absolute URL. Absolute URLs and null pass unchanged. */
    public static String getUrlWithImg(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        String host = getHostUrl();
        if (host.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        }
        return host + path;
    }

    /** Loads a remote image; relative paths are made absolute first. */
    public static void loadImg(Context context, ImageView imageView, String url) {
        Glide.with(context).load(getUrlWithImg(url)).into(imageView);
    }

    /** Loads an avatar, with a plain grey placeholder while loading or when there is none. */
    public static void loadUserAvatar(Context context, ImageView imageView, String url) {
        ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
        Glide.with(context).load(getUrlWithImg(url))
                .placeholder(placeholder).error(placeholder).fallback(placeholder)
                .into(imageView);
    }

    /** Loads a local image file. */
    public static void setLocalFile(Context context, ImageView imageView, File file) {
        Glide.with(context).load(file).into(imageView);
    }

    /** A short press animation: shrinks the view a little and springs it back. */
    public static void amotView(final View view) {
        view.animate().cancel();
        view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(100);
            }
        });
    }

    public static String clearNull(String s) {
        return s == null ? "" : s;
    }

    /** Reads a file from the assets as UTF-8 text; "" when it cannot be read. */
    public static String getJson(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            errorLog(e);
            return "";
        }
    }

    /**
     * Draws content as a QR code of width x height, with logo (if any) in the middle, and writes it
     * as PNG to filePath (if given). Returns null for empty content.
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        Bitmap bitmap;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            errorLog(e);
            return null;
        }
        if (logo != null) {
            int size = Math.min(width, height) / 5;
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        }
        if (filePath != null) {
            try (OutputStream out = new FileOutputStream(filePath)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                errorLog(e);
            }
        }
        return bitmap;
    }

    /** Starts the system crop on src, writing a JPEG of outputX x outputY to out, for a result. */
    public static void cropImageUri(Activity activity, Uri src, Uri out, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    public static void errorLog(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
