package com.ly.mycode.birdslife.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ly.mycode.birdslife.constants.RequestUrl;

/**
 * 应用内网页共用的 WebView：打开 JavaScript 和 DOM 存储，页面里的链接在本控件内打开。
 * 页面脚本通过各界面 addJavascriptInterface 加入的对象回调 Java。
 */
public class BaseWebView extends WebView {
    /** The page last started here; the page scripts' calls read it on the bridge thread. */
    private volatile String pageUrl;

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
            }
        });
    }

    /** Whether the page shown comes from the app's own server, the only one the user is given to. */
    public boolean showsOwnPage() {
        Uri page = Uri.parse(pageUrl == null ? "" : pageUrl);
        Uri own = Uri.parse(RequestUrl.BASE_URL);
        return own.getScheme().equals(page.getScheme()) && own.getHost().equals(page.getHost());
    }
}
