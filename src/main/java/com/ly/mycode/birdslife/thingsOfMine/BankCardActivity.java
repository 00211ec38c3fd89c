/*
 * Lists the user's bank cards and, when opened with the boolean extra "canclick" set, returns the
 * tapped card to the caller. onCreate binds the views, connects the adapter to bankCardList, then
 * fetches the list. The fetch posts the saved token as a JSON body. On a SUCCESS result code it
 * refills the shared list in place, so a notifyDataSetChanged call is enough to redraw. The
 * title-bar action opens AddBankCardActivity, and any child activity that finishes with RESULT_OK
 * triggers a fresh fetch.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.BankCardAdapter;
import com.ly.mycode.birdslife.dataBean.BankCard;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.BankCardResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 页面名称：银行卡列表
 */

public class BankCardActivity extends BaseActivity {

    @BindView(R.id.conLv)
    NOScollListView conListView;
    @BindView(R.id.custom_view)
    XRefreshView customView;
    /**
     * Static, so every instance of this activity shares it and the stored time outlives a single
     * instance while the process lives.
     */
    public static long lastRefreshTime;
    private BankCardAdapter adapter;
    /**
     * Given to the adapter in initView and afterwards only cleared and refilled, never reassigned.
     */
    private List<BankCard> bankCardList = new ArrayList<>();
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        ButterKnife.bind(this);
        // initView has to come first because it creates the adapter that the success callback of
        // initData's request notifies.
        initView();
        initData();
    }

    private void initData() {
        // Without a login it hands off to the login screen and sends nothing. Without a network it
        // only shows a toast. In both cases no dialog is shown.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }

        // The dialog is closed in onFinished, which xUtils calls after success, error or cancel
        // alike.
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/v1/bankCard/list");

        Map<String, Object> map = new HashMap<>();
        // The body is a one-key JSON object holding the token read from shared preferences.
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        params.setBodyContent(json);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                Gson gson = new Gson();
                BankCardResponse responseMoudle = gson.fromJson(result, BankCardResponse.class);
                // Only the exact string "SUCCESS" counts. Any other result code shows the server's
                // errorMsg and leaves the list as it was.
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    // The contents are replaced rather than the list object, keeping the same
                    // instance that initView passed to setDataList.
                    bankCardList.clear();
                    bankCardList.addAll(responseMoudle.getResultObject());
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(responseMoudle.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Only an HttpException carries a server body. Any other Throwable fails this
                    // cast and lands in the catch, which shows the no-response toast.
                    HttpException e = (HttpException) ex;
                    // The error body is parsed with the same response envelope that a normal reply
                    // uses.
                    String error = e.getResult();
                    Gson gson = new Gson();
                    ResponseMoudle response = gson.fromJson(error, ResponseMoudle.class);

                    Log.w("HttpException+----", error);
                    // A resultCode of "ERROR" with errorCode -1 is treated as an expired login.
                    // Other ERROR codes show the server message. Any other resultCode shows the
                    // no-response toast.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(mContext, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            // REORDER_TO_FRONT brings an already running LoginActivity forward
                            // instead of stacking a second one.
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // If the login screen finishes with RESULT_OK, onActivityResult
                            // reloads the list.
                            startActivityForResult(relogin, 901);
                        } else {
                            // Concatenating with "" means showToast gets a String even when the
                            // message is null.
                            showToast(response.getErrorMsg() + "");
                        }

                    } else {
                        showToast("请求无响应，请检查网络");
                    }

                } catch (Exception e1) {
                    // Also reached when the error body cannot be parsed or yields a null response.
                    e1.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    private void initView() {
        adapter = new BankCardAdapter(mContext);
        adapter.setDataList(bankCardList);
        conListView.setAdapter(adapter);
        // Only with "canclick" true does tapping a row select a card; otherwise the rows are
        // display-only.
        if (getIntent().getBooleanExtra("canclick", false)) {
            conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The launching intent is reused as the result, so its original extras go back
                    // together with "card". The cast throws at runtime unless BankCard is
                    // Serializable.
                    Intent it = getIntent();
                    it.putExtra("card", (Serializable) bankCardList.get(position));
                    setResult(RESULT_OK, it);
                    finish();
                }
            });
        }

        // Pull-to-refresh, pull-up loading and both auto modes are all turned off. The list is
        // reloaded only through initData.
        customView.setPullRefreshEnable(false);
        customView.setPullLoadEnable(false);
        customView.restoreLastRefreshTime(lastRefreshTime);
        customView.setAutoRefresh(false);
        customView.setAutoLoadMore(false);

        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Ends the refresh animation after one second without fetching anything, then
                // saves the new refresh time in the static field.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customView.stopRefresh();
                        lastRefreshTime = customView.getLastRefreshTime();
                        customView.restoreLastRefreshTime(lastRefreshTime);
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore(final boolean isSilence) {
                // Likewise stops the load-more animation after one second; no data is requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customView.stopLoadMore();
                    }
                }, 1000);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }

    //添加银行卡
    @OnClick(R.id.tv_title_right)
    public void onViewClicked() {
        Intent intent = new Intent(mContext, AddBankCardActivity.class);
        // onActivityResult ignores this request code; only the result code matters there.
        startActivityForResult(intent, 1001);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads, which covers both the add-card screen (1001)
        // and the re-login screen (901).
        if (resultCode == RESULT_OK) {
            initData();
        }
    }
}
