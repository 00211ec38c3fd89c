/*
 * Shows one news article in a WebView, fed by a serialized NewsInfoBean passed in the intent extra
 * "newsInfo". The title fills the header, the article URL is loaded with a source=app query
 * parameter, and the raw URL and title image are kept for sharing. A progress bar tracks page
 * loading, page script can open a shop screen through an object named "service", and header
 * buttons toggle a bookmark icon, open the Umeng share panel, or open the comment list with or
 * without its write dialog.
 */
package com.ly.mycode.birdslife.knows;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.NewsInfoBean;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.shopping.DianPuActivity;
import com.ly.mycode.birdslife.view.BaseWebView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

/**
 * Description: 资讯详情
 */

public class NewsDetailActivity extends BaseActivity {
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.webView)
    BaseWebView webView;
    @BindView(R.id.actAgreementPb)
    ProgressBar pbBar;
    /**
     * Set only from the incoming bean; detailUrl keeps the URL without the added parameter, so
     * shared links do not carry it.
     */
    private String detailUrl, logoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this);
        // initView runs before loadUrl so the JavaScript bridge and progress client are in place
        // for the first page.
        initView();
        if (getIntent().getExtras() != null) {
            NewsInfoBean newsBean = (NewsInfoBean) getIntent().getSerializableExtra("newsInfo");
            if (newsBean != null) {
                logoUrl = newsBean.getTitleImg();
                if (!TextUtils.isEmpty(newsBean.getTitle())) {
                    titleTv.setText(newsBean.getTitle());
                }
                if (!TextUtils.isEmpty(newsBean.getUrl())) {
                    String urlStr = newsBean.getUrl();
                    detailUrl = urlStr;
                    // Picks the separator for the marker: "a/b" becomes "a/b?source=app", while
                    // "a/b?x=1" becomes "a/b?x=1&source=app".
                    if (urlStr.contains("?")) {
                        urlStr += "&source=app";
                    } else {
                        urlStr += "?source=app";
                    }
                    webView.loadUrl(urlStr);
                }
            }
        }

    }


    private void initView() {
        webView.addJavascriptInterface(new JavaScriptInterface(), "service");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and reappears when a later load reports less, for example
                // after following a link in the page.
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

    }

    @OnClick(R.id.collectImgv)
    public void doCollected(View view) {
        // The view's own selected flag holds the bookmark state; each click flips it and swaps the
        // icon to match.
        ImageView collectImagv = (ImageView) view;
        if (collectImagv.isSelected()) {
            collectImagv.setSelected(false);
            collectImagv.setImageResource(R.mipmap.btn_collection);
        } else {
            collectImagv.setSelected(true);
            collectImagv.setImageResource(R.mipmap.btn_collection_select);
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(NewsDetailActivity.this, platform + " 分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsDetailActivity.this, platform + " 分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewsDetailActivity.this, platform + " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    @OnClick(R.id.shareImgv)
    public void doFabuloused(View view) {
        UMImage thumb;
        // Falls back to the bundled app logo when the article had no title image.
        if (TextUtils.isEmpty(logoUrl)) {
            thumb = new UMImage(this, R.mipmap.app_logo);
        } else {
            thumb = new UMImage(this, logoUrl);
        }
        UMWeb web = new UMWeb(detailUrl);
        web.setThumb(thumb);
        // The description is the header text, which is the article title when one was given.
        web.setDescription(titleTv.getText().toString());
        web.setTitle("候鸟云APP内容分享");

        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).open();
    }

    /**
     * The "write" extra makes the comment screen open its input dialog at once; toWriteComments2
     * opens the same screen without it.
     */
    @OnClick(R.id.writeCommentTv)
    public void toWriteComments(View view) {
        Intent it = new Intent(this, NewsCommentActivity.class);
        it.putExtra("write", true);
        startActivity(it);
    }

    @OnClick(R.id.commentTv)
    public void toWriteComments2(View view) {
        Intent it = new Intent(this, NewsCommentActivity.class);
        startActivity(it);
    }

    class JavaScriptInterface {
        /**
         * 打开店铺
         *
         * @param shopid 店铺ID
         */
        @JavascriptInterface
        public void openshop(String shopid) {
            Logger.i("#########------***店铺id == == " + shopid);

            Intent it = new Intent(NewsDetailActivity.this, DianPuActivity.class);


            // The shop screen takes a list and an index, so a one-entry list with a placeholder
            // name is built and index 0 selects that entry.
            ArrayList<ServiceZoneBean> tmpList = new ArrayList<>();
            ServiceZoneBean bean = new ServiceZoneBean();
            bean.setShopId(shopid);
            bean.setName("店铺");
            tmpList.add(bean);

            it.putExtra("shopList", tmpList);
            it.putExtra("shopInx", 0);
            startActivity(it);
        }


    }
}
