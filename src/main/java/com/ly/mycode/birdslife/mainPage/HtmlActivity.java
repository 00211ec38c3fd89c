/*
 * Hosts a web page in a WebView and bridges it with native screens. The page URL and an optional
 * article come from the starting intent, and the URL is tagged with a source=app query parameter
 * before loading. Two JavaScript bridges are registered before the load. "service" lets the page
 * open a shop or product screen, and "JsMethod" hands the page the stored token and user name or
 * sends the user to login or coupons. A Chrome client turns JavaScript alerts into native dialogs
 * and drives the progress bar, and the share button posts the intent's article through the Umeng
 * share panel.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.ItemArticle;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.shopping.DianPuActivity;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
import com.ly.mycode.birdslife.thingsOfMine.CouponActivity;
import com.ly.mycode.birdslife.view.BaseWebView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlActivity extends BaseActivity {
    @BindView(R.id.webView)
    BaseWebView webView;
    @BindView(R.id.actAgreementPb)
    ProgressBar pbBar;
    @BindView(R.id.titleTv)
    TextView titleTv;
    /**
     * Article from the "dataInfo" extra; it stays null when the intent has no extras, and then the
     * share button does nothing.
     */
    private ItemArticle itemArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        String url = "";
        if (getIntent().getExtras() != null) {
            url = getIntent().getStringExtra("url");
            itemArticle = (ItemArticle) getIntent().getSerializableExtra("dataInfo");
        }
        //JS调Java接口
        webView.addJavascriptInterface(new InfoJavaScriptInterface(this, this), "JsMethod");

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新的窗口 如果有window.open()，必须加上这个，否则无法新打开界面
        // Both bridges are registered before loadUrl below, so the page's scripts can reach
        // window.service and window.JsMethod on the first load.
        webView.addJavascriptInterface(new JavaScriptInterface(), "service");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert message becomes the dialog title. result.cancel() runs at once, so the
                // page's alert() returns without waiting for the OK tap. Returning true stops the
                // WebView from showing its own dialog as well.
                new AlertDialog.Builder(HtmlActivity.this)
                        .setTitle(message)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides. Any later value below 100, such as a new navigation
                // starting, shows it again before the progress is set.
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
        // Only a null url skips loading. An empty url, which is kept when the intent has no
        // extras, is still loaded with just the source marker.
        if (url != null) {
            Logger.i("/////////////**********-------banner URL=  " + url);
            // Picks the separator from whether a query already exists: page?id=3 becomes
            // page?id=3&source=app, while page becomes page?source=app.
            if (url.contains("?")) {
                url = url + "&source=app";
            } else {
                url = url + "?source=app";
            }
            webView.loadUrl(url);
        }
    }

    @OnClick(R.id.shareIv)
    public void doShareEvent(View view) {
        if (itemArticle != null) {
            UMImage thumb = null;
            // Falls back to the bundled app logo when the article has no image URL.
            if (TextUtils.isEmpty(itemArticle.getImage())) {
                thumb = new UMImage(this, R.mipmap.app_logo);
            } else {
                thumb = new UMImage(this, itemArticle.getImage());
            }
            // The shared link is the article's client URL, with the article title as description,
            // not the URL loaded in the WebView.
            UMWeb web = new UMWeb(itemArticle.getClientUrl());
            web.setThumb(thumb);
            web.setDescription(itemArticle.getTitle());
            web.setTitle("示例APP内容分享");
            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener).open();
        }
    }

    /**
     * Exposed to page scripts as "service"; only the annotated methods are callable from
     * JavaScript.
     */
    class JavaScriptInterface {

        @JavascriptInterface
        public void openshop(String shopid) {
            Logger.i("#########------***店铺id == == " + shopid);
            Intent it = new Intent(HtmlActivity.this, DianPuActivity.class);
            //跳转店铺
            ArrayList<ServiceZoneBean> tmpList = new ArrayList<>();

            // Builds a one-element shop list with a placeholder name and index 0, so the shop
            // screen opens on the single shop id the page asked for.
            ServiceZoneBean bean = new ServiceZoneBean();
            bean.setShopId(shopid);
            bean.setName("店铺");
            tmpList.add(bean);
            it.putExtra("shopList", tmpList);
            it.putExtra("shopInx", 0);
            HtmlActivity.this.startActivity(it);
        }

        @JavascriptInterface
        public void appShare(String title, String content, String imageUrl, String detailUrl) {
            // Only logs the four values; no share is started.
            Logger.i("#########----appShare--*** title=" + title + "---content=" + content + ">>>>" + imageUrl + ">>>>" + detailUrl);
        }

        @JavascriptInterface
        public void openProductDetail(String goodsId) {
            Logger.i("#########------***商品id == == " + goodsId);
            Intent it = new Intent(HtmlActivity.this, ShopHtmlActivity.class);
            // Passes the page's goods id unchanged under the "goodsId" extra.
            it.putExtra("goodsId", goodsId);
            HtmlActivity.this.startActivity(it);
        }

    }

    /**
     * 分享完成回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Each outcome toasts the platform name followed by a success, failure or cancel text.
            Toast.makeText(HtmlActivity.this, platform + " 分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(HtmlActivity.this, platform + " 分享失败", Toast.LENGTH_SHORT).show();
            // The throwable is logged only when present; the failure toast shows either way.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(HtmlActivity.this, platform + " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Exposed to page scripts as "JsMethod"; mActivity is the screen that tokenError and
     * transferToAppIos close.
     */
    class InfoJavaScriptInterface {

        Context mContext;
        BaseCompatActivity mActivity;

        /** Instantiate the interface and set the context */
        InfoJavaScriptInterface(Context c, BaseCompatActivity a) {
            mContext = c;
            mActivity = a;
        }

        /**
         * 向H5返回当前token和用户名
         */
        @JavascriptInterface
        public String updateToken() throws JSONException {
            Log.i("web", "updateToken");
            //以json 的形式告诉H5
            JSONObject jsonObject = new JSONObject();
            // Only the app's own pages get the user; any other page gets empty values.
            boolean own = webView.showsOwnPage();
            // Returns a JSON string such as {"token":"t1","userName":"u1"}. A preference key that
            // is not set yields an empty string, and the stored key "username" is returned as
            // "userName".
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
            // Closes this page first, then opens login with 901 as both the "from" extra and the
            // request code. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing login screen in the
            // task forward instead of stacking a new one.
            mActivity.finish();

            Intent relogin = new Intent(mActivity, LoginActivity.class);
            relogin.putExtra("from", 901);
            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(relogin, 901);
        }

        /**
         * 跳转我的优惠券
         */
        @JavascriptInterface
        public void transferToAppIos() {
            Log.i("web", "transferToAppIos");
            // Same pattern as tokenError, but the target is the coupon screen and no "from" extra
            // is sent.
            mActivity.finish();

            Intent relogin = new Intent(mActivity, CouponActivity.class);
            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(relogin, 901);
        }

    }

}
