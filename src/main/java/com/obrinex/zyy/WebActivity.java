package com.obrinex.zyy;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrinex.common.ui.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the page at url (the privacy policy and service terms); links open inside the same view.
 */
@EActivity(R.layout.activity_web)
public class WebActivity extends BaseActivity {

    @Extra
    String url;

    @ViewById
    WebView webView;

    @AfterViews
    void init() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
