/*
 * Shows a paged list of reserve stock goods for the user's default shop, fetched by a JSON POST
 * that carries the stored token and shop id. One method, getReserveGoodsStocks, serves three
 * request modes: 0 for the first load when the page becomes visible, 1 for pull-to-refresh and 2
 * for load-more. The mode is kept in requestType and the last loaded page in curPageIndex, and the
 * asynchronous callbacks read both to decide whether to replace or append rows and which pull
 * animation to stop. Loading starts only once the views are bound, from onCreateView or from a
 * later visibility change.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.StockAdapter;
import com.ly.mycode.birdslife.dataBean.StockBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ServiceStockFragment extends Fragment {

    @BindView(R.id.listview)
    ListView listView;

    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    private StockAdapter stockAdapter;

    /**
     * Static, so every instance shares it and the refresh header's "last refreshed" time survives
     * when the fragment's view is recreated.
     */
    public static long lastRefreshTime;
    /**
     * Backing rows for the adapter; it is cleared and refilled in place and never reassigned, and
     * item clicks index into it by list position.
     */
    private List<StockBean> dataList = new ArrayList<>();

    /**
     * Mode of the latest request: 0 first load, 1 refresh, 2 load more; written just before a
     * request is sent and read by that request's callbacks.
     */
    private int requestType = 0;
    /**
     * Zero-based index of the last page appended; -1 means nothing is loaded yet, so the next
     * non-refresh request asks for page 0.
     */
    private int curPageIndex = -1;
    /**
     * Set at the end of onCreateView; until then setUserVisibleHint must not load, because the
     * list and refresh views are not bound yet.
     */
    private boolean isViewPrepared; // 标识fragment视图已经初始化完毕

    public static ServiceStockFragment newInstance() {
        ServiceStockFragment fragment = new ServiceStockFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_service_stock, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        // A recreated view starts again from page 0, and since mode 0 clears dataList on success,
        // old rows are replaced rather than duplicated.
        curPageIndex = -1;
        //页卡切换
        if (!isViewPrepared && getUserVisibleHint())
            getReserveGoodsStocks(0);

        // Set after the check above, so this path triggers only one first load; later loads come
        // from setUserVisibleHint when the page is shown again.
        isViewPrepared = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; only once views are prepared does showing
        // the page reset paging and reload page 0.
        if (isVisibleToUser && isViewPrepared) {
            curPageIndex = -1;
            getReserveGoodsStocks(0);
        }
    }

    private void initView() {
        stockAdapter = new StockAdapter(getActivity(), "2");
        stockAdapter.setDataList(dataList);
        listView.setAdapter(stockAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(getActivity(), ServiceDetailActivity.class);
                // Position maps straight to dataList, which holds only while the list has no
                // header views.
                it.putExtra("goodsId", dataList.get(position).getId());
                startActivity(it);
            }
        });

        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        // Reapplies the shared static time so a new view shows the last refresh recorded by any
        // instance.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setDampingRatio(2.1f);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 1 always asks for page 0 and replaces the list.
                getReserveGoodsStocks(1);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Mode 2 asks for curPageIndex + 1 and appends.
                getReserveGoodsStocks(2);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }


    /**
     * Ends the pull animation when a request is abandoned before sending; mode 0 starts no
     * animation, so nothing is stopped for it.
     */
    private void stopPulling(int reqType) {
        if (reqType == 1) {
            refreshView.stopRefresh();
        } else if (reqType == 2) {
            refreshView.stopLoadMore();
        }
    }

    private void getReserveGoodsStocks(int reqType) {
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        // Not logged in: opens login and stops the pull, leaving requestType and paging untouched.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
            stopPulling(reqType);
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            stopPulling(reqType);
            return;
        }

        // Stored only after both checks pass, so an aborted pull cannot change the mode a pending
        // callback will read.
        requestType = reqType;
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/stock/v1/list");
        Map<String, Object> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        // Next page follows the last loaded one: with curPageIndex 2 a load-more asks for page 3;
        // after a reset to -1 the first load asks for page 0; refresh overrides to 0.
        int tmpInx = curPageIndex + 1;
        if (requestType == 1) {
            tmpInx = 0;
        }
        map.put("pageNumber", tmpInx);
        // Page size 10 must match the 10 used below to detect the last page.
        map.put("pageSize", 10);
        map.put("isReserve", true);
        map.put("shopId", parent.dpf.getStringSharedDatas("default_shop_id", ""));

        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                try {
                    JSONObject rootObj = new JSONObject(result);
                    String retCode = rootObj.getString("resultCode");
                    if (retCode.equals("SUCCESS")) {
                        String goodStr = rootObj.getJSONObject("resultObject").getString("goods");
                        List<StockBean> tmpList = new Gson().fromJson(goodStr, new TypeToken<List<StockBean>>() {
                        }.getType());
                        // Any mode except load-more replaces the rows, and load-more is re-enabled
                        // because a fresh first page may be followed by others.
                        if (requestType != 2) {
                            dataList.clear();
                            refreshView.setPullLoadEnable(true);
                        }
                        if (tmpList != null) {
                            dataList.addAll(tmpList);
                        }
                        stockAdapter.notifyDataSetChanged();
                        // Refresh pins the index to 0; first load goes from -1 to 0 and each
                        // load-more adds one, e.g. 0 to 1.
                        if (requestType == 1) {
                            curPageIndex = 0;    //refresh
                        } else {
                            curPageIndex++;      //init and loadMore
                        }
                        // A short page is taken as the last: 7 items disables load-more. If the
                        // last page holds exactly 10, load-more stays on and the next request gets
                        // NO_DATA, which disables it.
                        if (tmpList == null || tmpList.size() < 10) {
                            refreshView.setPullLoadEnable(false);
                        }
                    } else if (retCode.equals("NO_DATA")) {
                        // NO_DATA ends paging in every mode, but only a non-append request empties
                        // the list; a load-more keeps the rows already shown.
                        refreshView.setPullLoadEnable(false);
                        if (requestType != 2) {
                            dataList.clear();
                            stockAdapter.notifyDataSetChanged();
                        }
                        parent.showToast("无数据");
                    } else {
                        parent.showToast(rootObj.optString("errorMsg"));
                    }
                } catch (Exception e) {
                    // A malformed body or missing key lands here; the list and paging stay as they
                    // were, and onFinished still dismisses the dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Errors that are not an HttpException fail this cast. The catch below then
                    // shows the network message.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // An ERROR body with errorCode -1 means the session expired: the login screen
                    // is started for result with request code 901; other error codes show the
                    // server message.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            parent.showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            parent.showToast("" + response.getErrorMsg());
                        }
                    } else {
                        parent.showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the dialog and pull animations always end; a
                // refresh also records its time in the shared static field.
                parent.getLoadingProgressDialog().dismiss();
                if (requestType == 1) {
                    refreshView.stopRefresh();
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                } else if (requestType == 2) {
                    refreshView.stopLoadMore();
                }
            }
        });
    }

}
