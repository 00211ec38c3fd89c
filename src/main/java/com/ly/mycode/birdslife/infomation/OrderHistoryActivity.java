/*
 * Shows a paged list of order notifications from the server. The user can tap a notification to
 * mark it read and open its order, or switch to edit mode to select notifications and delete them.
 * Every request checks connectivity and posts a JSON body that carries the saved token. After a
 * successful change, pageNumber is reset to 1 and initData reloads the first page. The
 * pull-to-refresh view also drives initData: a pull-down restarts at page 1, and load-more asks
 * for pageNumber. datalist is handed to the adapter once and is afterwards only cleared and
 * appended to, never reassigned.
 */
package com.ly.mycode.birdslife.infomation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.OrderHistoryListAdapter;
import com.ly.mycode.birdslife.dataBean.OrderHistoryBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.OrderHisListResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.OrderDetailActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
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
 * 订单通知
 */

public class OrderHistoryActivity extends BaseActivity {

    @BindView(R.id.tv_title_right)
    TextView tv_title_right;
    @BindView(R.id.lv_orders)
    ListView lvOrders;
    @BindView(R.id.custom_view)
    XRefreshView customView;
    @BindView(R.id.selectAllImgv)
    ImageView selectAllImgv;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    /**
     * Notification last tapped in the list. It is kept in a field because the modifyRead callback,
     * which runs after the request returns, needs it to choose which order to open.
     */
    OrderHistoryBean selectBean;
    /**
     * Next page to request. It is reset to 1 for a pull-down and after any successful change, and
     * initData advances it only when a full page of 10 rows arrives.
     */
    int pageNumber = 1;
    OrderHistoryListAdapter adapter;
    /**
     * Static, so the time of the last successful first-page load outlives this activity instance
     * and a new screen can show it in the refresh header.
     */
    public static long lastRefreshTime;
    /**
     * Rows of every page loaded so far, in server order; list positions index into it directly.
     */
    private List<OrderHistoryBean> datalist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        ButterKnife.bind(this);
        // initView must run before the first load, because the initData callbacks use adapter and
        // customView.
        initView();
        pageNumber = 1;
        initData(pageNumber);
    }

    private void initView() {
        adapter = new OrderHistoryListAdapter(mContext);
        adapter.setDataList(datalist);
        lvOrders.setAdapter(adapter);
        //设置是否可以下拉刷新
        customView.setPullRefreshEnable(true);
        //设置是否可以上拉加载
        customView.setPullLoadEnable(true);
        //设置上次刷新的时间
        customView.restoreLastRefreshTime(lastRefreshTime);

        // Neither refresh nor load-more fires on its own. The first page comes from onCreate, and
        // later loads come only from user pulls.
        customView.setAutoRefresh(false);
        customView.setAutoLoadMore(false);
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-down restarts paging, so initData clears datalist and refills it from
                // page 1.
                pageNumber = 1;
                initData(pageNumber);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // pageNumber already points at the next page, because initData advanced it after
                // the last full page.
                initData(pageNumber);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }

        });

        lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only sends a mark-read request for that one row. The order screen opens
                // later, from the modifyRead callback, once the server answers SUCCESS.
                ArrayList<String> ids = new ArrayList<>();
                selectBean = datalist.get(position);
                ids.add(datalist.get(position).getHistoryId());
                modifyRead(ids);
            }
        });
    }

    /**
     * Shows or hides the bottom bar and tells the adapter whether to draw its per-row selection
     * images; isEdit true enters edit mode.
     */
    public void doActionEvent(boolean isEdit) {
        if (isEdit) {
            bottomLayout.setVisibility(View.VISIBLE);
            adapter.setShowActionImgv(true);
        } else {
            bottomLayout.setVisibility(View.GONE);
            adapter.setShowActionImgv(false);
        }
    }

    /**
     * Marks the given history ids as read for business notifications. On SUCCESS it reloads page 1
     * and opens OrderDetailActivity for selectBean. Any other result code shows the server's error
     * message.
     */
    private void modifyRead(ArrayList<String> ids) {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
        } else {
            RequestParams params = new RequestParams("https://m.shop.example/api/notify/v1/modifyRead");
            Map<String, Object> map = new HashMap<String, Object>();
            // The map holds Object values, so Gson writes historyIds as a JSON array and isRead as
            // a boolean; initData, by contrast, sends only strings.
            map.put("historyIds", ids);
            map.put("isRead", true);
            map.put("notifyType", "business");
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            String json = new Gson().toJson(map);
            params.setBodyContent(json);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        pageNumber = 1;
                        initData(pageNumber);
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("orderId", selectBean.getId());
                        if(selectBean != null){
                            // isBuyerOrder is true for target type buyer and false for seller.
                            if (selectBean.getTargetType() != null && selectBean.getTargetType().equals("buyer")) {
                                intent.putExtra("isBuyerOrder", true);
                            } else if (selectBean.getTargetType() != null && selectBean.getTargetType().equals("seller"))
                                intent.putExtra("isBuyerOrder", false);
                            else {
                                // A missing or unrecognised target type is treated as a buyer
                                // order.
                                intent.putExtra("isBuyerOrder", true);
                            }
                            // isGoodsOrder is true for goodsOrder and false for serviceOrder. For
                            // any other type no isGoodsOrder extra is added.
                            if (selectBean.getType() != null && selectBean.getType().equals("goodsOrder")) {
                                intent.putExtra("isGoodsOrder", true);
                            } else if (selectBean.getType() != null && selectBean.getType().equals("serviceOrder")) {
                                intent.putExtra("isGoodsOrder", false);
                            }
                        }
                        // initData only starts an asynchronous request, so the detail screen opens
                        // without waiting for the reloaded list.
                        startActivity(intent);
                    } else {
                        showToast(responseMoudle.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        // Only an HttpException carries a response body. Any other failure throws
                        // in this cast and ends in the catch, which shows the network toast.
                        String errorResult = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(errorResult, ResponseMoudle.class);
                        Log.w("HttpException+----", errorResult);
                        // Only a body whose resultCode is ERROR counts as a server-reported
                        // failure. With errorCode -1, LoginActivity is started for result with
                        // request code 901, and REORDER_TO_FRONT brings an existing instance
                        // forward instead of stacking a new one. Any other errorCode shows the
                        // server's message.
                        if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
                            showToast("请求无响应，请检查网络");
                        } else {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent intent1 = new Intent(mContext, LoginActivity.class);
                                intent1.putExtra("from",901);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(intent1,901);
                            } else {
                                showToast("" + response.getErrorMsg());
                            }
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
                    // Runs after both success and error, so the loading dialog is dismissed either
                    // way.
                    getLoadingProgressDialog().dismiss();
                }
            });

        }
    }

    /**
     * Requests one page of 10 notifications. A page-1 load replaces datalist and ends the
     * pull-down, while later pages append and end the load-more. NO_DATA on page 1 empties the
     * list. Any other result code shows its error and only stops the spinner.
     */
    private void initData(int page) {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
        } else {
            RequestParams params = new RequestParams("https://m.shop.example/api/notify/v1/getOrderHistory");
            Map<String, String> map = new HashMap<String, String>();
            // Both numbers go out as strings, because the map is typed String to String; page 3,
            // for example, is sent as "3".
            map.put("pageNumber", "" + page);
            map.put("pageSize", "10");
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            String json = new Gson().toJson(map);
            params.setBodyContent(json);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    // The response is parsed straight into OrderHisListResponse, so the cast on
                    // the next line holds; getResultObject returns this page's rows.
                    ResponseMoudle baseSuccessResult2s = new Gson().fromJson(result,
                            OrderHisListResponse.class);
                    OrderHisListResponse orderHisListResponse = ((OrderHisListResponse) baseSuccessResult2s);

                    if (orderHisListResponse.getResultCode().equals("SUCCESS")) {
                        // page is the argument captured when the request was sent, not the field
                        // pageNumber. The callback therefore knows which gesture it is finishing,
                        // even if pageNumber has moved on since.
                        if (page == 1) {
                            datalist.clear();
                            customView.stopRefresh();
                            lastRefreshTime = System.currentTimeMillis();
                            datalist.addAll(orderHisListResponse.getResultObject());
                            // Setting the adapter again makes the ListView redraw the refilled
                            // list from the top.
                            lvOrders.setAdapter(adapter);
                        } else {
                            datalist.addAll(orderHisListResponse.getResultObject());
                            customView.stopLoadMore();
                            adapter.notifyDataSetChanged();
                        }

                        //关键代码，如果少于10条数据说明数据已加载完，不再加载更多
                        if (orderHisListResponse.getResultObject().size()<10){
                            // Example: 10 rows on page 1 advance pageNumber to 2 and keep
                            // load-more on. Then 7 rows on page 2 leave pageNumber at 2 and turn
                            // load-more off until a refresh brings back a full first page.
                            customView.setPullLoadEnable(false);
                        }else {
                            ++pageNumber;
                            customView.setPullLoadEnable(true);
                        }
                    } else if (orderHisListResponse.getResultCode().equals("NO_DATA")) {
                        // NO_DATA on a refresh empties the list. On a load-more it keeps the
                        // existing rows and leaves pageNumber unchanged.
                        if (page == 1) {
                            datalist.clear();
                            customView.stopRefresh();
                        }else {
                            customView.stopLoadMore();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(orderHisListResponse.getErrorMsg());
                        if (page == 1) {
                            customView.stopRefresh();
                        } else {
                            customView.stopLoadMore();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // The spinner for the matching gesture is stopped before the body is parsed,
                    // so it also stops when parsing fails.
                    if (page == 1) {
                        customView.stopRefresh();
                    } else {
                        customView.stopLoadMore();
                    }
                    try {
                        // Same error handling as in modifyRead: a cast or parse failure ends in
                        // the catch and shows the network toast, ERROR with errorCode -1 opens
                        // login with request code 901, and any other errorCode shows the server's
                        // message.
                        String errorResult = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(errorResult, ResponseMoudle.class);
                        Log.w("HttpException+----", errorResult);
                        if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
                            showToast("请求无响应，请检查网络");
                        } else {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent intent1 = new Intent(mContext, LoginActivity.class);
                                intent1.putExtra("from",901);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(intent1,901);
                            } else {
                                showToast("" + response.getErrorMsg());
                            }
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
                    getLoadingProgressDialog().dismiss();
                }
            });

        }
    }

    /**
     * Handles the three bound buttons. The title button's own text holds the edit-mode state:
     * tapping swaps between the two labels and turns edit mode on or off to match. Any other text
     * leaves both unchanged.
     */
    @OnClick({R.id.selectAllImgv,R.id.delAllTv,R.id.tv_title_right})
    public void onViewClicked(View v) {
        switch (v.getId()){
            case R.id.tv_title_right:
                if ("编辑".equals(tv_title_right.getText().toString())) {
                    tv_title_right.setText("完成");
                    doActionEvent(true);
                } else if ("完成".equals(tv_title_right.getText().toString())) {
                    tv_title_right.setText("编辑");
                    doActionEvent(false);
                }
                break;
            case R.id.selectAllImgv:
                // Select-all flips the image's selected state and writes the new value onto every
                // row now in datalist. Rows loaded later are not touched by this click.
                boolean status = selectAllImgv.isSelected();
                selectAllImgv.setSelected(!status);
                for (OrderHistoryBean tmp : datalist) {
                    tmp.setSlected(!status);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delAllTv:
                // Deletion asks for confirmation first. Only rows flagged as selected in datalist
                // are sent, and if none are selected a toast is shown and no request is made.
                DialogHelper.ConfirmHome(mContext, "提示：", "确定删除？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> checkedid = new ArrayList<>();
                        for (OrderHistoryBean tmp : datalist) {
                            if (tmp.isSlected()) {
                                checkedid.add(tmp.getHistoryId());
                            }
                        }
                        if (checkedid.size() == 0) {
                            Toast.makeText(mContext, "请选择要删除的内容！", Toast.LENGTH_SHORT).show();
                        } else {
                            mutidDel(checkedid);
                        }
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
                );
                break;
        }
    }

    /**
     * Asks the server to clear all order notifications for the saved token. On SUCCESS it shows a
     * toast and reloads page 1, and on any other code it shows the error message.
     */
    private void emptyOrder() {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
        } else {
            RequestParams params = new RequestParams("https://m.shop.example/api/notify/v1/emptyOrder");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            String json = new Gson().toJson(map);
            params.setBodyContent(json);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle orderHisListResponse = new Gson().fromJson(result,
                            ResponseMoudle.class);

                    if (orderHisListResponse.getResultCode().equals("SUCCESS")) {
                        showToast("已清空");
                        pageNumber = 1;
                        initData(pageNumber);
                    } else {
                        showToast(orderHisListResponse.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        // Same handling as the other callbacks: only an HttpException's body is
                        // parsed, and everything else falls into the catch with the network toast.
                        String errorResult = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(errorResult, ResponseMoudle.class);
                        Log.w("HttpException+----", errorResult);
                        if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
                            showToast("请求无响应，请检查网络");
                        } else {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent intent1 = new Intent(mContext, LoginActivity.class);
                                intent1.putExtra("from",901);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(intent1,901);
                            } else {
                                showToast("" + response.getErrorMsg());
                            }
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
                    getLoadingProgressDialog().dismiss();
                }
            });

        }
    }

    /**
     * Deletes the given history ids as business notifications. It checks connectivity but not
     * login, and shows the loading dialog, which onFinished dismisses. On success it reloads page
     * 1.
     */
    private void mutidDel(List<String> ids) {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();

            RequestParams params = new RequestParams("https://m.shop.example/api/notify/v1/delete");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            map.put("historyIds", ids);
            map.put("notifyType", "business");
            String json = new Gson().toJson(map);
            params.setBodyContent(json);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        pageNumber = 1;
                        initData(pageNumber);
                    } else {
                        showToast(responseMoudle.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        String errorResult = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(errorResult, ResponseMoudle.class);
                        Log.w("HttpException+----", errorResult);
                        // Here resultCode is compared without an emptiness check. A null code
                        // throws into the catch, which shows the same network toast.
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent intent1 = new Intent(mContext, LoginActivity.class);
                                intent1.putExtra("from",901);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(intent1,901);
                            } else {
                                showToast("" + response.getErrorMsg());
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
                    // Closes the loading dialog opened before this request, whether it succeeded
                    // or failed.
                    getLoadingProgressDialog().dismiss();
                }
            });

        }
    }
}
