/*
 * Shows one web page with a progress bar and a share button, and lets that page call back into the
 * app. onCreate binds the views and then initView reads the intent extras, registers the
 * JavaScript bridge, wires the progress bar and loads the url. The share button wraps the share
 * extras into a web link and opens the share panel, and umShareListener toasts the outcome. From
 * the bridge, the page can read the saved login or, on a token error, close this screen and bring
 * up login.
 */
package com.ly.mycode.birdslife;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.view.BaseWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动网页：extras title（标题）、url（打开的地址）以及分享用的 shareimage、sharename、shareUrl。
 */
public class BaseWebviewActivity extends BaseCompatActivity {
    @BindView(R.id.webView)
    BaseWebView webView;
    @BindView(R.id.actAgreementPb)
    ProgressBar pbBar;
    @BindView(R.id.titleTv)
    TextView titleTv;

    /**
     * Filled once in initView from the intent; any of them may be null when its extra is absent,
     * and doShareEvent uses them unchanged.
     */
    private String shareImage, shareName, shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        // Binding has to come before initView, which uses titleTv, webView and pbBar right away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleTv.setText(getIntent().getStringExtra("title"));
        shareImage = getIntent().getStringExtra("shareimage");
        shareName = getIntent().getStringExtra("sharename");
        shareUrl = getIntent().getStringExtra("shareUrl");

        // The event page asks the app for the user through "JsMethod".
        webView.addJavascriptInterface(new InfoJavaScriptInterface(), "JsMethod");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A value of 100 hides the bar and a lower one shows it again: 30 then 100 shows
                // the bar at 30 and hides it, and a next page starting at 10 brings it back.
                if (newProgress >= 100) {
                    pbBar.setVisibility(View.GONE);
                } else {
                    if (pbBar.getVisibility() == View.GONE) {
                        pbBar.setVisibility(View.VISIBLE);
                    }
                    pbBar.setProgress(newProgress);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url extra nothing is loaded and the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @OnClick(R.id.shareIv)
    public void doShareEvent(View view) {
        UMImage thumb;
        // A null or empty share image falls back to the app logo resource; otherwise the string
        // goes to UMImage as a picture address.
        if (TextUtils.isEmpty(shareImage)) {
            thumb = new UMImage(this, R.mipmap.app_logo);
        } else {
            thumb = new UMImage(this, shareImage);
        }
        UMWeb web = new UMWeb(shareUrl);
        web.setThumb(thumb);
        // The share name serves as both the title and the description of the shared link.
        web.setTitle(shareName);
        web.setDescription(shareName);
        // Only WeChat, QQ and WeChat Moments are offered, and the result goes to umShareListener.
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).open();
    }

    /**
     * 分享完成回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(BaseWebviewActivity.this, platform + " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BaseWebviewActivity.this, platform + " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BaseWebviewActivity.this, platform + " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Its methods are exposed to the page as JsMethod, and the WebView calls them on its own
     * background thread, not the UI thread.
     */
    class InfoJavaScriptInterface {

        /**
         * 向H5返回当前token和用户名
         */
        @JavascriptInterface
        public String updateToken() throws JSONException {
            Log.i("web", "updateToken");
            // Both keys are always present, so when nothing is saved the page gets
            // {"token":"","userName":""} rather than missing fields.
            JSONObject jsonObject = new JSONObject();
            // Only the app's own pages get the user; any other page gets empty values.
            boolean own = webView.showsOwnPage();
            jsonObject.put("token", own ? dpf.getStringSharedDatas("token", "") : "");
            jsonObject.put("userName", own ? dpf.getStringSharedDatas("username", "") : "");
            return jsonObject.toString();
        }

        /**
         * token失效-跳转login页面
         */
        @JavascriptInterface
        public void tokenError() {
            Log.i("web", "tokenError");
            // The web screen finishes before login starts. REORDER_TO_FRONT brings an existing
            // LoginActivity forward instead of stacking a new one, and login receives 901 under
            // from.
            finish();
            Intent relogin = new Intent(BaseWebviewActivity.this, LoginActivity.class);
            relogin.putExtra("from", 901);
            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(relogin);
        }
    }
}
