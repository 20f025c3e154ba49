/*
 * Declares the native methods a WebView page can call through JavascriptInterface: fetching a
 * token and image base path, going back, showing toasts and navigating to native screens.
 */
package com.obrinex.zyy.model;

import android.webkit.JavascriptInterface;

public interface BaseJS {

    @JavascriptInterface
    String getToken();

    @JavascriptInterface
    String getBaseImgPath();

    @JavascriptInterface
    void back();

    @JavascriptInterface
    void showToast(String msg);

    /**
     * 外部链接
     *
     * @param forway
     * @param url
     */
    @JavascriptInterface
    void linkToNative(int forway, String url);
}
