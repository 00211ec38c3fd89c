/*
 * Shows a notice page in a web view, loading the address passed as the "url" extra and driving a
 * progress bar from the page's load progress. The three station extras read in onCreate are only
 * kept to be forwarded, under site-prefixed keys, when the user taps the site label to open
 * SiteActivity.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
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

public class GonggaoDetailActivity extends BaseActivity {

    @BindView(R.id.webView)
    BaseWebView webView;
    @BindView(R.id.actAgreementPb)
    ProgressBar pbBar;
    @BindView(R.id.site)
    TextView site;
    @BindView(R.id.titleTv)
    TextView titleTv;

    private String stationName, stationId, stationUrl;//进入服务站的参数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonggao_html);
        ButterKnife.bind(this);
        stationName = getIntent().getStringExtra("stationName");
        stationId = getIntent().getStringExtra("stationId");
        stationUrl = getIntent().getStringExtra("stationUrl");
        initView();
    }

    private void initView() {

        String url = "";
        // When the intent carries extras but no "url" entry, getStringExtra returns null, and the
        // toast branch below runs instead of a load.
        if (getIntent().getExtras() != null) {
            url = getIntent().getStringExtra("url");
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden and
                // sets it to that value. For example, 40 makes the bar visible at 40, so a new
                // load after completion brings the bar back.
                if (newProgress >= 100) {
                    pbBar.setVisibility(View.GONE);
                } else {
                    if (pbBar.getVisibility() == View.GONE)
                        pbBar.setVisibility(View.VISIBLE);
                    pbBar.setProgress(newProgress);
                }
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        } else {
            showToast("公告地址不存在");
        }

        site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The station values are forwarded as they are, which can be null if the opening
                // intent omitted them, together with pageTag 0 and isNormalSite true.
                Intent it = new Intent(mContext, SiteActivity.class);
                it.putExtra("siteId", stationId);
                it.putExtra("siteUrl", stationUrl);
                it.putExtra("siteName", stationName);
                it.putExtra("pageTag", 0);
                it.putExtra("isNormalSite", true);
                startActivity(it);
            }
        });
    }

}
