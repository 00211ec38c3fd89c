/*
 * Shows one tab of a seller's shop order list, loading pages of ten orders by POST and handing
 * them to a BuyerOrderAdapter set up for seller, goods-or-service and refund display. The tab tag
 * from the arguments decides which status filters or refund flag each list request carries. The
 * host SellerOrderActivity supplies the order type, token, shop id, toasts and a loading dialog.
 * Pull-to-refresh asks for page 0 and replaces the list, while load-more asks for the page after
 * curPageIndex and appends. Order actions either open another screen or, after confirmation, post
 * an action request whose success reloads the first page, as do OK results from the detail and
 * shipping screens.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.BuyerOrderAdapter;
import com.ly.mycode.birdslife.constants.Constants;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.OrderDetailActivity;
import com.ly.mycode.birdslife.shopping.RechargeOrderDetailActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
import com.ly.mycode.birdslife.utils.PopSelectUtil;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Receives the adapter's action and click callbacks through onOrderDeal and onOrderClicked.
 */
public class SellerOrderFragment extends Fragment implements BuyerOrderAdapter.OnOrderDealLinstener {
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    private BuyerOrderAdapter orderAdapter;
    /**
     * Orders from every page loaded since the last refresh. The adapter is given this same list,
     * and positions passed to onOrderClicked index into it.
     */
    private List<ShoppOrdersBean.OrderShopBean> orderDataList = new ArrayList<>();
    /**
     * Tab label compared against SellerOrderActivity.lableAry entries and literal labels to choose
     * request filters and refund mode. Without arguments it stays the empty string.
     */
    private String orderTag = "";
    /**
     * Becomes true once the view exists, so setUserVisibleHint only triggers loads when the list
     * and refresh views are bound.
     */
    private boolean isPrepared = false;
    /**
     * Index of the last page loaded successfully, with -1 meaning none yet. After a refresh it is
     * 0, so a load-more asks for page 1 and sets it to 1 on success.
     */
    private int curPageIndex = -1;
    /**
     * Set by the action request callbacks and read in its onFinished to decide whether to reload
     * the list.
     */
    private boolean requestSuccessed;
    /**
     * Static, so every instance restores the same last-refresh time; it is updated after each
     * refresh finishes.
     */
    public static long lastRefreshTime;

    /**
     * Puts the tag in the arguments bundle so onCreate can read it back, including after the
     * fragment is re-created.
     */
    public static SellerOrderFragment newInstance(String orderTag) {
        SellerOrderFragment fragment = new SellerOrderFragment();
        Bundle args = new Bundle();
        args.putString("tag", orderTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderTag = getArguments().getString("tag");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.order_fragment, container, false);
        ButterKnife.bind(this, rootview);

        // initView must run before any load, since the load callbacks use orderAdapter and
        // refreshView.
        initData();
        initView();

        // Loads at once only if the tab is already visible on its first view creation; otherwise
        // the first load waits for setUserVisibleHint.
        curPageIndex = -1;
        if (getUserVisibleHint() && !isPrepared) {
            getShopOrders(true);
        }

        // From now on, each time the tab becomes visible, setUserVisibleHint reloads it.
        isPrepared = true;

        return rootview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Each time the tab becomes visible after its view exists, the adapter's goods mode is synced
     * with the activity's current order type and page 0 is reloaded. Before onCreateView,
     * isPrepared is false and nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isPrepared) {
            // The adapter only exists after initView, so the sync is skipped until then.
            if (orderAdapter != null) {
                String orderType = ((SellerOrderActivity) getActivity()).getOrderType();
                if ("goodsCategory".equals(orderType)) {
                    orderAdapter.setGoodsOrder(true);
                } else {
                    orderAdapter.setGoodsOrder(false);
                }
            }

            // Resets paging to match the refresh that follows.
            curPageIndex = -1;
            getShopOrders(true);
        }

    }

    private void initData() {
    }

    /**
     * Builds the adapter and wires the list and refresh views to the loader and click handlers.
     */
    private void initView() {
        orderAdapter = new BuyerOrderAdapter(getActivity());
        orderAdapter.setOnOrderDealLinstener(this);
        // Marks the adapter as showing the seller's side of orders.
        orderAdapter.setBuyerOrder(false);

        String orderType = ((SellerOrderActivity) getActivity()).getOrderType();
        if ("goodsCategory".equals(orderType)) {
            orderAdapter.setGoodsOrder(true);
        } else {
            orderAdapter.setGoodsOrder(false);
        }

        // Refund mode uses the same label that makes getShopOrders send isRefund.
        if (SellerOrderActivity.lableAry[4].equals(orderTag)) {
            orderAdapter.setRefundPage(true);
        } else {
            orderAdapter.setRefundPage(false);
        }

        listView.setAdapter(orderAdapter);
        refreshView.setPullRefreshEnable(true);
        // Both gestures start enabled; load-more is switched off later when a page comes back
        // short or empty.
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // Automatic triggers are off, so loads come only from gestures, visibility changes and
        // explicit calls.
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getShopOrders(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getShopOrders(false);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        // Row taps go through the same onOrderClicked the adapter can call.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOrderClicked(position);
            }
        });
    }

    /**
     * Checks login, then network, and only then shows the dialog and posts the list request.
     * isRefresh true asks for page 0 and replaces the list; false asks for the next page and
     * appends to it.
     */
    private void getShopOrders(final boolean isRefresh) {
        final SellerOrderActivity parent = (SellerOrderActivity) getActivity();

        // Without a login, the activity's login flow is started and no request is sent.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
        } else {
            parent.getLoadingProgressDialog().setLoadingText("请稍候...");
            parent.getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/order/v1/shopOrderList");
            Map<String, Object> map = new HashMap();
            map.put("token", parent.dpf.getStringSharedDatas("token", ""));
            // For example, with curPageIndex 2 a load-more asks for page 3, while a refresh asks
            // for page 0 whatever the index is.
            int tmpInx = curPageIndex + 1;
            if (isRefresh) {
                tmpInx = 0;
            }
            map.put("pageNumber", tmpInx);
            // Matches the threshold of 10 used below to decide whether more pages may exist.
            map.put("pageSize", 10);

            List<String> statuList = new ArrayList<>();

            // The first label sends no status, so every order is listed.
            if (SellerOrderActivity.lableAry[0].equals(orderTag)) {

                statuList.clear();

            } else if (SellerOrderActivity.lableAry[1].equals(orderTag)) {

                // The second label filters to one order state.
                statuList.add(Constants.ORDER_STATES[0]);

            } else if (SellerOrderActivity.lableAry[2].equals(orderTag)) {

                // The third label filters to two order states.
                statuList.add(Constants.ORDER_STATES[1]);
                statuList.add(Constants.ORDER_STATES[2]);

            } else if ("已发货".equals(orderTag) || "服务中".equals(orderTag)) { // 已发货

                // Either the shipped or the in-service label filters to the same two states.
                statuList.add(Constants.ORDER_STATES[3]);
                statuList.add(Constants.ORDER_STATES[4]);

            }  else if (SellerOrderActivity.lableAry[4].equals(orderTag)) { // 退款

                statuList.clear();
                // The refund label sends no status, only the refund flag.
                map.put("isRefund", true);

            }

            // The status key is left out entirely when no state was chosen rather than sent as an
            // empty array.
            if (!statuList.isEmpty()) {
                map.put("status", statuList);
            }
            // Read from the activity on every call, so a change of order type there applies to the
            // next load.
            map.put("categoryType", parent.getOrderType());
            map.put("shopId", parent.dpf.getStringSharedDatas("default_shop_id", ""));

            // Gson turns the map into the JSON request body.
            String body = new Gson().toJson(map);
            Logger.d(body);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ShoppOrdersBean response = new Gson().fromJson(result, ShoppOrdersBean.class);
                    if (response.getResultCode().equals("SUCCESS")) {

                        List<ShoppOrdersBean.OrderShopBean> tmpList = response.getResultObject();

                        // Only a refresh drops earlier pages; a load-more keeps them and appends.
                        if (isRefresh) {
                            orderDataList.clear();
                        }
                        if (tmpList != null) {
                            orderDataList.addAll(tmpList);
                        }
                        // The adapter receives the same list instance on every update.
                        orderAdapter.setListData(orderDataList);

                        // The page index moves only on success, so after a failure the next
                        // load-more asks for the same page again.
                        if (isRefresh) {
                            curPageIndex = 0;
                        } else {
                            curPageIndex++;
                        }
                        // For example, a page of 7 orders or a null list turns load-more off,
                        // while a full page of 10 turns it back on if it was off.
                        if (tmpList == null || tmpList.size() < 10) {
                            refreshView.setPullLoadEnable(false);
                        } else {
                            if (!refreshView.getPullLoadEnable()) {
                                refreshView.setPullLoadEnable(true);
                            }
                        }

                    } else if (response.getResultCode().equals("NO_DATA")) {
                        // NO_DATA turns load-more off. On a refresh it also empties the shown list
                        // so orders from an earlier load do not remain, while a load-more keeps
                        // what is shown.
                        refreshView.setPullLoadEnable(false);
                        if (isRefresh) {
                            orderDataList.clear();
                            orderAdapter.setListData(orderDataList);
                        }
                        parent.showToast("无数据");

                    } else {
                        // Any other result code shows the server's error message.
                        parent.showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);

                        Log.w("HttpException+----", result);
                        if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                            // An ERROR result with error code -1 counts as an expired login. The
                            // login screen is opened for result 901, and REORDER_TO_FRONT brings
                            // an already running login activity forward instead of stacking a new
                            // one.
                            if (response.getErrorCode() == -1) {// 过期
                                parent.showToast("登录失效，请重新登录");

                                //跳到登录界面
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
                    parent.getLoadingProgressDialog().dismiss();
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

    // 执行订单操作
    private void dealOrderRequest(String actionTag, ShoppOrdersBean.OrderShopBean shopBean) {
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();

        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
        } else {
            parent.getLoadingProgressDialog().setLoadingText("请稍候...");
            parent.getLoadingProgressDialog().show();
            String reqUrl = "";
            String tempSuccessTip = "";
            if ("取消订单".equals(actionTag)) {
                reqUrl = "https://m.shop.example/api/order/v1/shopCanceled";
                tempSuccessTip = "订单取消成功！";

            } else if ("开始服务".equals(actionTag)) {
                reqUrl = "https://m.shop.example/api/order/v1/send";
                tempSuccessTip = "实施服务成功！";

            } else if ("确认订单".equals(actionTag)) {
                reqUrl = "https://m.shop.example/api/order/v1/passed";
                tempSuccessTip = "订单确认成功！";

            } else if ("不通过".equals(actionTag)) {
                reqUrl = "https://m.shop.example/api/order/v1/noPassed";
                tempSuccessTip = "审过不通过成功！";

            }
            // A final copy, so the anonymous callback can capture the message chosen above.
            final String successTip = tempSuccessTip;

            RequestParams params = new RequestParams(reqUrl);
            Map<String, Object> map = new HashMap();
            map.put("token", parent.dpf.getStringSharedDatas("token", ""));
            map.put("id", shopBean.getId());
            map.put("shopId", parent.dpf.getStringSharedDatas("default_shop_id", ""));

            String body = new Gson().toJson(map);
            Logger.d(body);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);

                    // Success sets the flag that onFinished reads to reload the list.
                    if (response.getResultCode().equals("SUCCESS")) {
                        requestSuccessed = true;

                        parent.showToast(successTip);
                    } else {
                        requestSuccessed = false;

                        // Shows the error message, or the general message when the error message
                        // is empty.
                        if (!TextUtils.isEmpty(response.getErrorMsg())) {
                            parent.showToast(response.getErrorMsg());
                        } else {
                            parent.showToast(response.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Cleared so an earlier success cannot trigger a reload after this failure.
                    requestSuccessed = false;

                    ex.printStackTrace();
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);

                        Log.w("HttpException+----", result);
                        // Unlike the list request, there is no empty check here, so a null result
                        // code throws inside the try and ends in the generic toast.
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {// 过期
                                parent.showToast("登录失效，请重新登录");

                                //跳到登录界面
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
                    // The dialog is dismissed before any reload, and the reload then shows its own
                    // dialog.
                    parent.getLoadingProgressDialog().dismiss();

                    // Reloads page 0 so an order whose status just changed moves into or out of
                    // this tab.
                    if (requestSuccessed) {
                        // 重新请求列表
                        getShopOrders(true);
                    }
                }
            });
        }

    }

    @Override
    public void onOrderDeal(final String actionTag, final ShoppOrdersBean.OrderShopBean shopBean) {
        if (shopBean != null) {
            String tipStr = "";
            if ("取消订单".equals(actionTag)) {
                tipStr = "确定取消订单？";
            } else if ("开始服务".equals(actionTag)) {
                tipStr = "确定开始服务？";
            } else if ("发货".equals(actionTag)) { // 发货
                // 跳到发货页面
                Intent it = new Intent(getActivity(), GoodsSendDetailActivity.class);
                it.putExtra("orderInfo", shopBean);
                startActivityForResult(it, 103);
                return;

            } else if ("确认订单".equals(actionTag)) {
                tipStr = "确认订单？";
            } else if ("不通过".equals(actionTag)) {
                tipStr = "确定不通过订单审核？";
            } else if ("联系买家".equals(actionTag)) {
                Intent intent = new Intent(getActivity(), EcChatActivity.class);
                // The chat is opened with the buyer's user name as its user id.
                intent.putExtra("userId", shopBean.getBuyUserName());
                startActivity(intent);
                return;

            } else if ("物流查询".equals(actionTag) || "进度查询".equals(actionTag)) {
                // With exactly one shipping record its details open directly. Any other size, zero
                // included, goes to the picker, and a null list does nothing.
                if (shopBean.getShipping() != null) {
                    if (shopBean.getShipping().size() == 1) {
                        Intent it = new Intent(getActivity(), LogisticsActivity.class);
                        it.putExtra("logisticsInfo", (Serializable) shopBean.getShipping().get(0));
                        startActivity(it);
                    } else {
                        showLogisticsSelPopwindow(shopBean.getShipping());
                    }
                }
                return;
            } else if ("去处理".equals(actionTag)) {
                Intent it = new Intent(getActivity(), OrderDetailActivity.class);
                it.putExtra("orderId", shopBean.getId());
                it.putExtra("isBuyerOrder", false);
                // Goods mode here comes from the order's own category type, not from the
                // activity's current order type.
                String orderType = shopBean.getCategoryType();
                if ("goodsCategory".equals(orderType)) {
                    it.putExtra("isGoodsOrder", true);
                } else {
                    it.putExtra("isGoodsOrder", false);
                }
                startActivityForResult(it, 102);
                return;
            }
            // Confirming sends the same label and order to dealOrderRequest; cancelling only
            // closes the dialog.
            DialogHelper.ConfirmHome(getActivity(), "提示：", tipStr, "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dealOrderRequest(actionTag, shopBean);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

        }
    }

    @Override
    public void onOrderClicked(int position) {
        // 充值缴费类订单进入充值订单详情
        if (orderDataList.get(position).getOrderItems().get(0).getGoodsTypeMark().equals("chongliuliang")
                || orderDataList.get(position).getOrderItems().get(0).getGoodsTypeMark().equals("huafeichongzhi")
                || orderDataList.get(position).getOrderItems().get(0).getGoodsTypeMark().equals("dianfeijiaona")
                || orderDataList.get(position).getOrderItems().get(0).getGoodsTypeMark().equals("shuifeijiaona")
                || orderDataList.get(position).getOrderItems().get(0).getGoodsTypeMark().equals("ranqifeijiaona")) {
            startActivity(new Intent(getContext(), RechargeOrderDetailActivity.class).putExtra("orderId", orderDataList.get(position).getId()));
        } else {
            Intent it = new Intent(getActivity(), OrderDetailActivity.class);
            it.putExtra("orderId", orderDataList.get(position).getId());
            it.putExtra("isBuyerOrder", false);
            String orderType = orderDataList.get(position).getCategoryType();
            if ("goodsCategory".equals(orderType)) {
                it.putExtra("isGoodsOrder", true);
            } else {
                it.putExtra("isGoodsOrder", false);
            }
            startActivityForResult(it, 102);
        }

    }

    /**
     * Public entry for reloading from outside. It syncs goods mode like setUserVisibleHint, and
     * curPageIndex needs no reset because a refresh always asks for page 0 and sets the index to 0
     * on success.
     */
    public void reRreshPage() {
        if (orderAdapter != null) {
            String orderType = ((SellerOrderActivity) getActivity()).getOrderType();
            if ("goodsCategory".equals(orderType)) {
                orderAdapter.setGoodsOrder(true);
            } else {
                orderAdapter.setGoodsOrder(false);
            }
        }

        getShopOrders(true);
    }

    // 在一个订单中有多个物流单可选时，弹窗提示
    private void showLogisticsSelPopwindow(final List<ShoppOrdersBean.OrderShopBean.ShippingBean> shipList) {
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < shipList.size(); i++) {
            nameList.add(shipList.get(i).getShipperCode() + " - " + shipList.get(i).getLogisticCode());
        }
        new PopSelectUtil(getActivity())
                .setDatas(nameList)
                .setIds(null)
                .setTitle("请选择物流单")
                .setSelectedLintener(new PopSelectUtil.PopselectedLintener() {
                    @Override
                    public void onItemSelected(View v, int position, String content, String id) {
                        Intent it = new Intent(getActivity(), LogisticsActivity.class);
                        it.putExtra("logisticsInfo", (Serializable) shipList.get(position));
                        startActivity(it);
                    }
                })
                .showPopWindow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 103 && getActivity().RESULT_OK == resultCode) { // 确认发货后重新请求页面

            getShopOrders(true);

        } else if (requestCode == 102 && getActivity().RESULT_OK == resultCode) { // 从详情页面返回后重新请求页面
            getShopOrders(true);
        }
    }
}
