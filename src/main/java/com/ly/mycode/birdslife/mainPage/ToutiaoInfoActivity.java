/*
 * Shows one news item in a web view. onCreate binds the views and builds the popup menu and the
 * JavaScript bridge in initViews, then getData posts the "id" intent extra to the content-info
 * endpoint. On a SUCCESS result it loads the item's page by that same id. The "more" button drops
 * down a popup whose share, favourite and report buttons report to onClick. Back navigation steps
 * through the web history before finishing.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundLinearLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ToutiaoInfoBean;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.view.BaseWebView;
import com.ly.mycode.birdslife.view.RichText;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ToutiaoInfoActivity extends BaseCompatActivity implements View.OnClickListener {


    @BindView(R.id.webView)
    BaseWebView webView;
    @BindView(R.id.btn_more)
    ImageView btnMore;
    @BindView(R.id.tv_like)
    RichText tvLike;


    PopViewHolder popviewholder;
    PopupWindow popwindow;
    View popview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toutiao_info);
        // Binding has to come before initViews, which uses webView and btnMore.
        ButterKnife.bind(this);
        initViews();
        getData();
    }

    private void getData() {
        // Without a network only a toast appears; no request is sent and the web view stays empty.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
        } else {
            RequestParams params = new RequestParams("https://m.appserver.example/api/v1/content/contentInfo");
            Map<String, Object> map = new HashMap<>();
            // The item id is taken from the intent extra that ToutiaoListActivity puts in as a
            // String under "id".
            map.put("contentId", getIntent().getStringExtra("id"));
            Gson gson = new Gson();
            String json = gson.toJson(map);
            params.setBodyContent(json);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("我擦", s);
                    Gson gson = new Gson();
                    ToutiaoInfoBean response = gson.fromJson(s, new TypeToken<ToutiaoInfoBean>() {
                    }.getType());
                    // The response only decides whether to load the page. The page content comes
                    // from the URL built from the id, not from the parsed bean, and NO_DATA leaves
                    // the view blank with no message.
                    if (response.getResultCode().equals("SUCCESS")) {
                        webView.loadUrl("https://wx.appserver.example/swx/news/" + getIntent().getStringExtra("id") + ".html?source=app");
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        //暂无资讯
                    } else {
                        Toast.makeText(ToutiaoInfoActivity.this, "发生错误,请重试~", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.i("我擦error", throwable.toString());
                    showToast("网络不给力，请稍后再试");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }

    private void initViews() {
        popwindow = new PopupWindow(this);
        popview = LayoutInflater.from(this).inflate(R.layout.popwindow_toutiao_more, null);
        popwindow.setContentView(popview);
        popwindow.setOutsideTouchable(true);
        popwindow.setFocusable(true);
        // A background drawable is set so touches outside can dismiss the popup; the colour has
        // zero alpha, so it draws nothing.
        popwindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        // The holder binds against the inflated popup view, so its fields exist only after this
        // line; the listener calls below depend on it.
        popviewholder = new PopViewHolder(popview);

        popviewholder.btnJubao.setOnClickListener(this);
        popviewholder.btnShare.setOnClickListener(this);
        popviewholder.btnShoucang.setOnClickListener(this);

        // Pages loaded later in this view can call methods of this object from script under the
        // name "service".
        webView.addJavascriptInterface(new JavaScriptInterface(), "service");
    }

    private void readHtml(String str) {

        // The markup is loaded with no base URL, and the layout is then forced to one column.
        webView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.requestFocus();
    }

    @OnClick({R.id.backBtn, R.id.btn_more, R.id.btn_close, R.id.tv_thumb_up, R.id.tv_like})
    public void onViewClicked(View view) {
        Intent intent;
        // The backBtn case behaves like onBackPressed: it steps back through the web history if it
        // can, and otherwise finishes.
        switch (view.getId()) {
            case R.id.backBtn: {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
            break;
            case R.id.btn_more:
                // The popup opens anchored just below the more button.
                popwindow.showAsDropDown(btnMore);
                break;
            case R.id.btn_close:
                // MainActivity is started without finishing this activity, so this screen stays on
                // the back stack.
                intent = new Intent(this.getApplicationContext(), MainActivity.class);
                startActivity(intent);
                break;

        }
    }
    /**
     * Does not call super; the activity finishes only when the web view has no history left.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        }else{
            finish();
        }
        
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:

                break;

            case R.id.btn_shoucang:
                break;


        }
    }


    /**
     * Holds the popup menu's views, bound to the popup layout rather than to the activity's
     * content view.
     */
    static class PopViewHolder {
        @BindView(R.id.btn_share)
        RichText btnShare;
        @BindView(R.id.btn_shoucang)
        RichText btnShoucang;
        @BindView(R.id.btn_jubao)
        RichText btnJubao;
        @BindView(R.id.layout)
        RoundLinearLayout layout;

        PopViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class JavaScriptInterface {
        @JavascriptInterface
        public void openProductDetail(String goodsId)//暴露给js的方法
        {
            // The goodsId string from the page is passed on unchanged as the "goodsId" extra.
            Intent it = new Intent(ToutiaoInfoActivity.this, ShopHtmlActivity.class);
            it.putExtra("goodsId", goodsId);//通过Intent传递goodsId参数
            startActivity(it);//打开

        }
    }
}
