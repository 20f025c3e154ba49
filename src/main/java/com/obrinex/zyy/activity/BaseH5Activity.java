package com.obrinex.zyy.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrinex.common.Global;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.R;
import com.obrinex.zyy.WebActivity_;
import com.obrinex.zyy.activity.main.CommonH5Activity;
import com.obrinex.zyy.model.BaseJS;
import com.obrinex.zyy.utils.MyToast;
import com.obrinex.zyy.utils.PrefsUtil;

/**
 * Base of the H5 screens: sets up the WebView with id webView for the pages, which reach the app
 * through the BaseJS bridge under the JavaScript name "android".
 */
public class BaseH5Activity extends BaseActivity {

    /** The kind of page the screen shows. */
    protected CommonH5Activity.H5Type h5TypeP;

    /** Call once the layout holding R.id.webView is set, before loading a page. */
    protected void initWebActivity() {
        WebView webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JSBridge(), "android");
        webView.setWebViewClient(new BaseWebClient(this));
    }

    /**
     * Keeps the pages' navigation inside the WebView. Subclasses override onPageFinished and call
     * super.
     */
    public class BaseWebClient extends WebViewClient {

        protected final Context context;

        public BaseWebClient(Context context) {
            this.context = context;
        }
    }

    /** The page calls these on a background thread, so screen work goes to the UI thread. */
    private class JSBridge implements BaseJS {

        @JavascriptInterface
        @Override
        public String getToken() {
            return PrefsUtil.getString(BaseH5Activity.this, Global.TOKEN);
        }

        @JavascriptInterface
        @Override
        public String getBaseImgPath() {
            return Global.getHostUrl();
        }

        @JavascriptInterface
        @Override
        public void back() {
            runOnUiThread(BaseH5Activity.this::finish);
        }

        @JavascriptInterface
        @Override
        public void showToast(String msg) {
            runOnUiThread(() -> MyToast.showToast(BaseH5Activity.this, msg));
        }

        /** Opens a web address in the in-app browser; anything else has no screen to go to. */
        @JavascriptInterface
        @Override
        public void linkToNative(int forway, String url) {
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                runOnUiThread(() -> WebActivity_.intent(BaseH5Activity.this).url(url).start());
            }
        }
    }
}
