/*
 * Shows the signed-in member's point balances and a paged history of point records. onCreate binds
 * the views, sets up the pull-to-refresh list and starts two independent POST requests, one for
 * the balances and one for the first history page. Pull-down reloads page 0 and replaces the list,
 * while pull-up asks for the next page and appends it, with curPageIndex holding the last page
 * that loaded. Both requests first check login and network, send the stored token as a JSON body,
 * and share the loading dialog and the relogin handling for an expired session.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ScoreAdapter;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.ScoreBean;
import com.ly.mycode.birdslife.dataBean.VipMemberInfoBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.BaseBeanResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JiFenActivity extends BaseActivity {

    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.totalJiFenTv)
    TextView totalJiFenTv;
    @BindView(R.id.canUsedJiFenTv)
    TextView canUsedJiFenTv;
    @BindView(R.id.historyList)
    ListView historyList;

    /**
     * The list handed to the adapter in initView; every page is added to this same instance before
     * notifyDataSetChanged is called.
     */
    private List<ScoreBean> dataList = new ArrayList<>();
    private ScoreAdapter listAdapter;
    private boolean isRefresh = false;
    /**
     * Index of the last history page that loaded, or -1 before any; the next pull-up asks for
     * curPageIndex + 1.
     */
    private int curPageIndex = -1;
    /**
     * Static, so the time of the last finished refresh outlives this activity and initView
     * restores it when the screen is opened again.
     */
    public static long lastRefreshTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen);
        ButterKnife.bind(this);
        initView();
        curPageIndex = -1;
        // The balance and history requests run independently, and their callbacks may arrive in
        // either order.
        getScoreNums();
        // Passing true asks for page 0 and clears the list on success, whatever curPageIndex
        // holds.
        getScoreHistory(true);
    }

    /**
     * 下拉刷新控件的配置
     */
    private void initView() {
        listAdapter = new ScoreAdapter(this);
        listAdapter.setDataList(dataList);
        historyList.setAdapter(listAdapter);
        // Both pull directions start enabled; pull-up is switched off once a short or empty page
        // arrives and back on after a successful refresh.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // With automatic refresh and load-more off, only user pulls and onCreate start history
        // loads.
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setDampingRatio(2.1f);
        //监听下拉或者上拉
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down reloads from page 0 and replaces the list.
                getScoreHistory(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Pull-up fetches the page after curPageIndex and appends it; isSilence is not
                // used.
                getScoreHistory(false);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }

    /**
     * 获取积分记录
     */
    private void getScoreHistory(final boolean isRefresh) {
        // When not logged in or offline, nothing is sent and no callback runs, so the pull
        // animation is stopped directly on this path.
        if (!NetRequestUtils.checkIsLogined()) {
            stopPullState(isRefresh);
            intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(JiFenActivity.this)) {
            stopPullState(isRefresh);
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/point/v1/history");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            // Example: with curPageIndex 1 a pull-up asks for page 2, while any pull-down asks for
            // page 0; pageSize stays 10, the same size the short-page test below relies on.
            int tmpInx = (curPageIndex + 1);
            if(isRefresh){
                tmpInx = 0;
            }
            map.put("pageNumber", tmpInx);
            map.put("pageSize", 10);
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    BaseResponseBean<ScoreBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<ScoreBean>>() {
                    }.getType());

                    // Three outcomes: SUCCESS merges the page, NO_DATA means nothing more to load,
                    // and any other code shows the server's message and leaves the list unchanged.
                    if (response.getResultCode().equals("SUCCESS")) {
                        List<ScoreBean> tmpList = response.getResultObject();
                        // The list is cleared only after a successful reply, so a failed refresh
                        // keeps the old records on screen.
                        if(isRefresh){
                            dataList.clear();
                        }
                        if (tmpList != null) {
                            dataList.addAll(tmpList);
                        }
                        listAdapter.notifyDataSetChanged();
                        // Page numbers advance only on success, so a failed pull-up retries the
                        // same page next time. Example: after a refresh curPageIndex is 0; a
                        // pull-up asks for page 1 and, when it returns, sets curPageIndex to 1.
                        if(isRefresh){
                            curPageIndex = 0;
                            refreshView.setPullLoadEnable(true);
                        }else{
                            curPageIndex = curPageIndex + 1;
                        }

                        //当一个分页的值小于每页的设置数量时，则已经没有下页数据了，就关闭上拉刷新
                        if (tmpList == null || tmpList.size() < 10) {
                            // Example with 25 records: pages 0 and 1 bring 10 each and page 2
                            // brings 5, so pull-up is switched off here; the next successful
                            // refresh turns it back on.
                            refreshView.setPullLoadEnable(false);
                        }

                    } else if(response.getResultCode().equals("NO_DATA")){
                        // NO_DATA also disables pull-up, and on a refresh it empties the list so
                        // an account with no records shows nothing.
                        refreshView.setPullLoadEnable(false);
                        if(isRefresh){
                            dataList.clear();
                            listAdapter.notifyDataSetChanged();
                        }
                    }  else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        // The cast expects an HTTP error carrying a body. Any other failure, or a
                        // body that does not parse as ResponseMoudle, lands in the catch and shows
                        // the no-response toast.
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // Only a body with resultCode ERROR is handled further: errorCode -1
                        // counts as an expired session and opens the login screen for result with
                        // request code 901 and extra from=901, while other codes show the server's
                        // message.
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(JiFenActivity.this, LoginActivity.class);
                                relogin.putExtra("from", 901);
                                // REORDER_TO_FRONT brings a LoginActivity already running in this
                                // task to the front instead of stacking a new one.
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                showToast(response.getErrorMsg() + "");
                            }
                        } else {
                            showToast("请求无响应，请检查网络");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs once the request ends, after either success or error, so the dialog
                    // closes and the pull animation that started this call stops in every outcome;
                    // after a refresh the new refresh time is also kept in the static field.
                    getLoadingProgressDialog().dismiss();
                    if (isRefresh) {
                        refreshView.stopRefresh();
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        refreshView.restoreLastRefreshTime(lastRefreshTime);
                    } else {
                        refreshView.stopLoadMore();
                    }
                }

            });
        }
    }

    /**
     * Stops the pull animation matching the request kind; used on the paths where no request is
     * sent and onFinished therefore never runs.
     */
    private void stopPullState(boolean isRefresh) {
        if (isRefresh) {
            refreshView.stopRefresh();
        } else {
            refreshView.stopLoadMore();
        }
    }

    /**
     * 获取积分账户数据
     */
    private void getScoreNums() {
        // Same login and network gate as the history request, but there is no pull animation to
        // stop here.
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(JiFenActivity.this)) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/member/v1/info");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    BaseBeanResponse<VipMemberInfoBean> response = new Gson().fromJson(result, new TypeToken<BaseBeanResponse<VipMemberInfoBean>>() {
                    }.getType());

                    // The balances update only when SUCCESS carries an object; a null object
                    // leaves the previous text in place.
                    if (response.getResultCode().equals("SUCCESS")) {
                        VipMemberInfoBean tmpInfo = response.getResultObject();
                        if(tmpInfo != null){
                            // Concatenation turns each value into a String before it is set as
                            // text.
                            canUsedJiFenTv.setText(""+tmpInfo.getPoint());
                            totalJiFenTv.setText(""+tmpInfo.getTotalPoint());
                        }
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Same error handling as the history request: a parsed ERROR body with
                    // errorCode -1 opens the relogin screen, and every other failure ends in a
                    // toast.
                    ex.printStackTrace();
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(JiFenActivity.this, LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                showToast(response.getErrorMsg() + "");
                            }
                        } else {
                            showToast("请求无响应，请检查网络");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Closes the shared loading dialog after either success or error.
                    getLoadingProgressDialog().dismiss();
                }

            });
        }
    }



}
