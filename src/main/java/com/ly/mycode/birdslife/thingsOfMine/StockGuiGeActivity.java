/*
 * Shows the product list for one goods item and lets each row change its stock. onCreate reads the
 * goods from the "goodsInfo" extra, wires the list adapter and the pull-to-refresh header, then
 * loads rows with getProductOfGoods. Rows report edits through the adapter's listener to
 * modifyStockNumOfProduct, which posts a stock-in or stock-out request and reloads the list on
 * success. Both requests check login and network first, post a JSON body built from a map, and
 * share the loading dialog. The isRefresh flag tells the load path whether a pull gesture must be
 * stopped when it ends.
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
import com.ly.mycode.birdslife.adapter.StockAdapter;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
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

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 该页面是商品规格列表
 */
public class StockGuiGeActivity extends BaseActivity {
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.goodsNameTv)
    TextView goodsNameTv;
    /**
     * Set only when a pull gesture starts a load. The load's exit paths clear it and stop the
     * header, so a load started from code never touches the refresh animation.
     */
    private boolean isRefresh;
    private StockAdapter stockAdapter;
    /**
     * Static, so the time shown in the refresh header carries over between instances of this
     * screen. It is saved in onFinished after each pull refresh and restored in initView.
     */
    public static long lastRefreshTime;
    /**
     * Rows shown by the adapter. Loads clear and refill this same list rather than assigning a new
     * one.
     */
    private List<StockBean> dataList = new ArrayList<>();
    /**
     * Null when the activity starts without extras. The name then stays unset and the load omits
     * goodsId.
     */
    private StockBean goodsInfoBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_gui_ge);
        ButterKnife.bind(this);
        // initData must run before initView, which reads goodsInfoBean. The first load comes last
        // because its callbacks use the adapter and refresh view that initView sets up.
        initData();
        initView();
        getProductOfGoods();
    }

    private void initData(){
        if(getIntent().getExtras() != null){
           goodsInfoBean = (StockBean) getIntent().getSerializableExtra("goodsInfo");
        }
    }

    private void initView(){
        if(goodsInfoBean != null){
            goodsNameTv.setText(goodsInfoBean.getName());
        }
        stockAdapter = new StockAdapter(this, "3");
        stockAdapter.setDataList(dataList);
        // Row edits come back with the row position, the amount and the direction. They are sent
        // to the server rather than applied to the row locally.
        stockAdapter.setStockModifyLinstener(new StockAdapter.OnStockModifyLinstener() {
            @Override
            public void onStockModify(int position, int modifyNum, boolean isOutStock) {
                modifyStockNumOfProduct(position,modifyNum,isOutStock);
            }
        });
        listView.setAdapter(stockAdapter);
        // Only pull-down refresh is used; load-more and auto refresh are off, so onLoadMore stays
        // empty.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setDampingRatio(2.1f);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks this load as pull-driven so its exit path stops the header.
                isRefresh = true;
                getProductOfGoods();
            }
            @Override
            public void onLoadMore(boolean isSilence) {
            }
            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }

    /**
     * 获取库存
     */
    private void getProductOfGoods() {
        // Both guards return before the dialog is shown and before any request is sent, so
        // onFinished never runs. The pull header has to be stopped here, or it would keep
        // spinning.
        if (!NetRequestUtils.checkIsLogined()) {   //检查登录是否过期
            if (isRefresh) {
                isRefresh = false;
                refreshView.stopRefresh();
            }
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)) {
            if (isRefresh) {
                isRefresh = false;
                refreshView.stopRefresh();
            }
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/stock/v1/product");
        Map<String, Object> map = new HashMap<>();
        // token and shopId come from shared data with empty defaults. goodsId is added only when
        // goods info was passed in; otherwise the body carries only token and shopId.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        if (goodsInfoBean != null) {
            map.put("goodsId",goodsInfoBean.getId());
        }
        map.put("shopId",dpf.getStringSharedDatas("default_shop_id",""));
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                BaseResponseBean<StockBean> response = new Gson().fromJson(result
                        , new TypeToken<BaseResponseBean<StockBean>>() {}.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    List<StockBean> tmpList = response.getResultObject();
                    // A SUCCESS reply with a null list leaves the current rows unchanged.
                    if (tmpList != null) {
                        dataList.clear();
                        dataList.addAll(tmpList);
                        stockAdapter.notifyDataSetChanged();
                    }
                } else if (response.getResultCode().equals("NO_DATA")) {
                    // NO_DATA empties the list, notifying the adapter only when there were rows to
                    // remove. It always shows the no-data toast.
                    if (dataList.size() > 0) {
                        dataList.clear();
                        stockAdapter.notifyDataSetChanged();
                    }
                    StockGuiGeActivity.this.showToast("无数据");
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Only an HttpException carries a response body. Any other error fails the
                    // cast, lands in the catch and shows the no-response toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // An ERROR body with errorCode -1 opens LoginActivity for result with request
                    // code 901, bringing an existing instance to the front. Other ERROR codes show
                    // the server message, and any other result code shows the no-response toast.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(StockGuiGeActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast(response.getErrorMsg());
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success or error alike, so the dialog is closed and a pull refresh is
                // stopped here. The header's last refresh time is saved in the static field for
                // the next instance.
                getLoadingProgressDialog().dismiss(); //影藏之前的哪个
                if (isRefresh) {
                    isRefresh = false;
                    refreshView.stopRefresh();
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                }
            }
        });
    }

    /**
     * 修改库存
     */
    private void modifyStockNumOfProduct(int position, int modifyNum, boolean isOutStock) {
        // A position at or past the end of dataList is ignored without any message.
        if (position < dataList.size()) {
            // Unlike the load path, there is no pull header to stop here, so the guards only
            // redirect to login or show a toast.
            if (!NetRequestUtils.checkIsLogined()) {   //检查登录是否过期
                intoLogin();
                return;
            }
            if (!CommonUtils.checkNetWorkStatus(this)) {
                showToast("请检查网络");
                return;
            }
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/stock/v1/updateStock");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            // Sends the row's productId, not its list position. The direction maps to type
            // stockOut or stockIn, and modifyNum goes as quantity; for example, taking 2 out of
            // row 0 posts row 0's productId with type stockOut and quantity 2.
            map.put("productId", dataList.get(position).getProductId());
            if (isOutStock) {
                map.put("type", "stockOut");
            } else {
                map.put("type", "stockIn");
            }
            map.put("quantity", modifyNum);
            map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        showToast("修改成功");
                        // On success the whole list is reloaded from the server, so the row shows
                        // the stock the server now holds rather than a locally edited value.
                        getProductOfGoods();
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        // Same handling as the load error path: only an HttpException body is
                        // parsed, and errorCode -1 sends the user to login with request code 901.
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(StockGuiGeActivity.this, LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                showToast(response.getErrorMsg());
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
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss(); //影藏之前的哪个
                }
            });
        }
    }
}
