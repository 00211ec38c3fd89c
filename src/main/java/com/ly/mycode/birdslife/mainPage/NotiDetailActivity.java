/*
 * Shows a notice page in a web view. onCreate inflates the layout, binds the views and calls
 * initView, which sets the fixed title, hides the share view, attaches a progress listener and
 * loads the URL passed in the "url" intent extra. The progress bar follows the page load and is
 * hidden once progress reaches 100.
 */
package com.ly.mycode.birdslife.mainPage;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.BaseWebView;

/**
 * 系统通知详情：打开通知的网页地址（extra "url"）。
 */
public class NotiDetailActivity extends BaseActivity {

    @BindView(R.id.webView)
    BaseWebView webView;
    @BindView(R.id.actAgreementPb)
    ProgressBar pbBar;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.shareIv)
    TextView shareIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        // Binding has to come after setContentView and before initView, because initView uses the
        // bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleTv.setText("通知详情");
        // A notice has nothing to share.
        shareIv.setVisibility(View.GONE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    pbBar.setVisibility(View.GONE);
                } else {
                    // Shows the bar again when a new load starts after an earlier one has reached
                    // 100 and hidden it.
                    if (pbBar.getVisibility() == View.GONE) {
                        pbBar.setVisibility(View.VISIBLE);
                    }
                    pbBar.setProgress(newProgress);
                }
            }
        });
        // If the extra is missing, the web view stays blank and only the toast explains why.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        } else {
            showToast("通知地址不存在");
        }
    }
}
