package com.obrinex.zyy.application;

import android.app.Application;

import com.yanzhenjie.nohttp.NoHttp;

/**
 * The application object: it sets up the HTTP client and the emoji sizes that DrawableTool reads.
 */
public class MyApp extends Application {

    /**
     * Emoji sizes in pixels, set from the display density in onCreate.
     */
    public static int sEmojiMonkey;
    public static int sEmojiNormal;

    @Override
    public void onCreate() {
        super.onCreate();
        float density = getResources().getDisplayMetrics().density;
        sEmojiMonkey = (int) (density * 45 + 0.5f);
        sEmojiNormal = (int) (density * 20 + 0.5f);
        NoHttp.initialize(this);
    }
}
