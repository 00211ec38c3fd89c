/*
 * Shows one tab of the buyer's order list. Each instance takes a status tag from its arguments,
 * asks the server for matching orders when the tab becomes visible or is pulled down, and hands
 * the result to BuyerOrderAdapter. Button taps in a row come back through onOrderDeal, which
 * either confirms and posts a cancel or receive request, or opens the payment, repurchase, chat,
 * logistics or review screens; a tap on the row itself opens a detail screen. The host must be an
 * OrderActivity, because every fetch reads its order type, label array, token store and loading
 * dialog. Payment and detail screens are started for results 100 and 102, and a good result
 * reloads the list.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.ly.mycode.birdslife.service.LifePaymentMainActivity;
import com.ly.mycode.birdslife.service.RechargeActivity;
import com.ly.mycode.birdslife.shopping.EvaluateActivity;
import com.ly.mycode.birdslife.shopping.OrderDetailActivity;
import com.ly.mycode.birdslife.shopping.PayActivity;
import com.ly.mycode.birdslife.shopping.RechargeOrderDetailActivity;
import com.ly.mycode.birdslife.shopping.ShopHtmlActivity;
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
 * 订单列表
 */
public class OrderFragment extends Fragment implements BuyerOrderAdapter.OnOrderDealLinstener {

    @BindView(R.id.listview)
    ListView listView; // 列表
    @BindView(R.id.custom_view)
    XRefreshView refreshView; // 下拉刷新
    /**
     * True only while a pull-to-refresh load is running; the early returns in getShopOrders and
     * its onFinished both reset it, so stopRefresh is called once per pull.
     */
    public boolean isRefresh = false;
    /**
     * Static, so every instance of this fragment shares it; each tab restores the refresh time
     * saved by whichever tab last finished a pull-to-refresh.
     */
    public static long lastRefreshTime;

    private BuyerOrderAdapter orderAdapter; // 订单适配器
    /**
     * Written in the onSuccess or onError of dealOrderRequest and read in its onFinished, which
     * runs after them, to decide whether to reload the list.
     */
    private boolean requestSuccessed; // 订单相关操作单请求是否成功
    private List<ShoppOrdersBean.OrderShopBean> orderDataList = new ArrayList<>();
    /**
     * Stays empty until onCreate reads the "tag" argument; an empty or unmatched tag adds no
     * status filter, so the fetch returns all orders.
     */
    private String orderTag = ""; // 订单状态标签
    /**
     * The tag should equal one of the host's labels or one of the literal tab names matched in
     * getShopOrders, since that string alone chooses the status filter.
     */
    public static OrderFragment newInstance(String tag) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag",tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderTag = getArguments().getString("tag");
        }
    }

    /**
     * Set once the first view is bound; until then setUserVisibleHint does not fetch, because the
     * adapter and refresh view do not exist yet.
     */
    private boolean isPrepared = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.order_fragment, container, false);
        ButterKnife.bind(this, rootview);
        initData();
        initView();
        // Only a tab that is already visible when its view is built fetches here; hidden tabs wait
        // for setUserVisibleHint(true).
        if(getUserVisibleHint()&&!isPrepared){
            getShopOrders();
        }
        isPrepared = true;
        return rootview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The host's current order type is read again on each show, so the adapter's goods/service
        // row mode follows the type the host reports at that moment before the reload.
        if (isVisibleToUser && isPrepared) {
            if (orderAdapter != null) {
                String orderType = ((OrderActivity) getActivity()).getOrderType();
                if("goodsCategory".equals(orderType)){
                    orderAdapter.setGoodsOrder(true);
                } else {
                    orderAdapter.setGoodsOrder(false);
                }
            }
            getShopOrders();
        }
    }

    private void initData() {

    }

    /**
     * Used on the early-return paths of getShopOrders, where no request is sent and onFinished
     * never runs to stop the spinner.
     */
    private void stopPullRefresh() {
        if(isRefresh) {
            isRefresh = false;
            refreshView.stopRefresh();
        }
    }

    private void initView() {
        // 列表
        orderAdapter = new BuyerOrderAdapter(getActivity());
        // Row buttons call back into onOrderDeal on this fragment.
        orderAdapter.setOnOrderDealLinstener(this);
        orderAdapter.setBuyerOrder(true); // 是否买家订单
        // Goods mode is on only when the host's order type is exactly "goodsCategory"; any other
        // value, including null, selects the service layout.
        String orderType = ((OrderActivity) getActivity()).getOrderType();
        if("goodsCategory".equals(orderType)){
            orderAdapter.setGoodsOrder(true);
        } else {
            orderAdapter.setGoodsOrder(false);
        }
        listView.setAdapter(orderAdapter);
        // 下拉刷新初始化
        refreshView.setPullRefreshEnable(true);
        // Load-more is off, so onLoadMore below only clears its indicator after 2000 ms and never
        // requests a next page.
        refreshView.setPullLoadEnable(false); // 上拉加载
        // Shows the refresh time saved in the shared static field by the last finished pull.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh() {
                // The flag must be set before the fetch so the early returns or onFinished know to
                // stop this pull's spinner.
                isRefresh = true;
                getShopOrders();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        // 跳转订单详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOrderClicked(position);
            }
        });
    }

    /**
     * 获取订单数据
     */
    private void getShopOrders() {
        // Casting here makes OrderActivity a precondition for every fetch.
        final OrderActivity parent = (OrderActivity)getActivity();
        // Not logged in: the host opens login and no request is sent.
        if(!NetRequestUtils.checkIsLogined()){
            ((BaseCompatActivity)getActivity()).intoLogin();
            stopPullRefresh();
            return;
        }
        if(!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            stopPullRefresh();
            return;
        }
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/order/v1/list");
        Map<String,Object> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token",""));
        List<String> statuList = new ArrayList<>();
        // Builds the status filter from the tag: the first host label means all orders, the second
        // maps to ORDER_STATES[0], the pending-receipt or pending-service tabs map to indices 1 to
        // 3, and the received or serviced tabs map to indices 4 and 5.
        if(parent.lableAry[0].equals(orderTag)){
            statuList.clear();
        } else if(parent.lableAry[1].equals(orderTag)){
            statuList.add(Constants.ORDER_STATES[0]);
        } else if("待收货".equals(orderTag)||"待服务".equals(orderTag)){
            // i runs 1, 2, 3, so three states are added.
            for (int i = 1; i < 4; i++) {
                statuList.add(Constants.ORDER_STATES[i]);
            }
        } else if("已收货".equals(orderTag)||"已服务".equals(orderTag)){
            statuList.add(Constants.ORDER_STATES[4]);
            statuList.add(Constants.ORDER_STATES[5]);
        }
        // 未指定状态时不传 status，查询全部订单
        if(!statuList.isEmpty()) {
            map.put("status", statuList);
        }
        map.put("categoryType", parent.getOrderType());
        // The body is JSON such as {"token":..., "status":[three states], "categoryType":...}; the
        // status key is missing for the all-orders tab.
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ShoppOrdersBean response = new Gson().fromJson(result, ShoppOrdersBean.class);
                // SUCCESS replaces the whole list; NO_DATA empties it so orders from the previous
                // load do not linger; any other code keeps the current rows and shows the server's
                // message.
                if(response.getResultCode().equals("SUCCESS")){
                    List<ShoppOrdersBean.OrderShopBean> tmpList = response.getResultObject();
                    orderDataList.clear();
                    orderDataList.addAll(tmpList);
                    orderAdapter.setListData(orderDataList);
                } else if(response.getResultCode().equals("NO_DATA")){ // 无订单数据
                    orderDataList.clear();
                    orderAdapter.setListData(orderDataList);
                    parent.showToast("暂无数据");
                } else {
                    parent.showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try{
                    // Only an HttpException carries a server body. Any other failure throws in
                    // this cast and lands in the catch, which shows the no-response toast.
                    String result = ((HttpException)ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----",result);
                    // Only a body whose resultCode is "ERROR" is read as a server error; an empty
                    // or different code gets the same toast as no response at all.
                    if(TextUtils.isEmpty(response.getResultCode())||!response.getResultCode().equals("ERROR")){
                        parent.showToast("请求无响应，请检查网络");
                        return;
                    }
                    // Error code -1 is treated as an expired token: the login screen opens for
                    // request 901 with "from" set to 901; onActivityResult here has no branch for
                    // 901.
                    if(response.getErrorCode() == -1){ // token失效
                        parent.showToast("登录失效，请重新登录");
                        Intent relogin = new Intent(getActivity(), LoginActivity.class);
                        relogin.putExtra("from", 901);
                        relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(relogin, 901);
                    } else {
                        parent.showToast(""+response.getErrorMsg());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading dialog is always dismissed
                // once the request ends.
                parent.getLoadingProgressDialog().dismiss();
                if(isRefresh) {
                    isRefresh = false;
                    refreshView.stopRefresh();
                    // Saves the new time in the static field so other tabs restore it next time
                    // their view is built.
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                }
            }
        });
    }

    /**
     * 订单相关操作单请求（已收货、取消订单）
     * @param actionTag 操作标签
     * @param shopBean 订单实体
     */
    private void dealOrderRequest(final String actionTag, final ShoppOrdersBean.OrderShopBean shopBean) {
        // Accepts any BaseCompatActivity host, unlike getShopOrders, which needs an OrderActivity.
        final BaseCompatActivity parent = (BaseCompatActivity)getActivity();
        if(!NetRequestUtils.checkIsLogined()){
            ((BaseCompatActivity)getActivity()).intoLogin();
            return;
        }
        if(!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        }
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();
        String reqUrl = "";
        String tempSuccessTip = "";
        // Cancel uses its own endpoint; confirm-receipt and confirm-service share the received
        // endpoint and differ only in the success toast.
        if("取消订单".equals(actionTag)) {
            reqUrl = "https://m.shop.example/api/order/v1/canceled";
            tempSuccessTip = "订单取消成功！";
        } else if("确认收货".equals(actionTag)||"确认服务".equals(actionTag)){
            reqUrl = "https://m.shop.example/api/order/v1/received";
            tempSuccessTip = "收货成功！";
            if("确认服务".equals(actionTag)){
                tempSuccessTip = "服务成功！";
            }
        }
        // A final copy is needed so the anonymous callback can read the tip.
        final String successTip = tempSuccessTip;
        RequestParams params = new RequestParams(reqUrl);
        Map<String,Object> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token",""));
        // The request names the order only by its id, together with the user's token.
        map.put("id", shopBean.getId());
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                // The outcome is kept in requestSuccessed so onFinished, which runs after this,
                // can see it.
                if(response.getResultCode().equals("SUCCESS")){
                    requestSuccessed = true;
                    parent.showToast(successTip);
                    getShopOrders();
                } else {
                    requestSuccessed = false;
                    parent.showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Cleared first so a failure never triggers the reload in onFinished.
                requestSuccessed = false;
                ex.printStackTrace();
                try{
                    String result = ((HttpException)ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----",result);
                    if(TextUtils.isEmpty(response.getResultCode())||!response.getResultCode().equals("ERROR")){
                        parent.showToast("请求无响应，请检查网络");
                        return;
                    }
                    if(response.getErrorCode() == -1){ // token失效
                        parent.showToast("登录失效，请重新登录");
                        Intent relogin = new Intent(getActivity(), LoginActivity.class);
                        relogin.putExtra("from", 901);
                        relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(relogin, 901);
                    } else {
                        parent.showToast(""+response.getErrorMsg());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The loading dialog from this action is dismissed before any reload shows it
                // again.
                parent.getLoadingProgressDialog().dismiss();
                if(requestSuccessed) {
                    getShopOrders();
                }
            }
        });
    }

    /**
     * 进入支付界面（待付款）
     * @param shopBean
     */
    private void intoOrderSurePage(ShoppOrdersBean.OrderShopBean shopBean) {
        Intent intent = new Intent(getActivity(), PayActivity.class);
        // The amount is turned into a string by concatenating it with an empty string.
        intent.putExtra("price", "" + shopBean.getAmount());
        intent.putExtra("orderInfo", shopBean);
        ArrayList<String> paymentSns = new ArrayList<>();
        // The payment screen takes a list of payment serials; a single order contributes one.
        paymentSns.add(shopBean.getPaymentSn());
        intent.putStringArrayListExtra("paymentSns", paymentSns);
        Log.i("pay hah",shopBean.getPaymentSn());
        // Request code 100 is matched in onActivityResult, which reloads the list when payResult
        // is true.
        startActivityForResult(intent, 100);
    }

    // 处理事件
    @Override
    public void onOrderDeal(final String actionTag, final ShoppOrdersBean.OrderShopBean shopBean) {
        // A null order is ignored, and any tag not matched below does nothing.
        if(shopBean!=null) {
            if ("取消订单".equals(actionTag)) {
                // Cancelling first asks for confirmation; only the positive button sends the
                // request, the negative one just closes the dialog.
                DialogHelper.ConfirmHome(getActivity(), "提示：", "确定取消订单？", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 请求取消订单
                                dealOrderRequest(actionTag, shopBean);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else if ("确认收货".equals(actionTag) || "确认服务".equals(actionTag)) {
                // Receipt and service confirmations share one flow; only the prompt text differs.
                String tipStr = "确定已收货？";
                if("确认服务".equals(actionTag)){
                    tipStr = "确定已服务？";
                }
                DialogHelper.ConfirmHome(getActivity(), "提示：", tipStr, "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 请求已收货
                                dealOrderRequest(actionTag, shopBean);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else if ("付款".equals(actionTag)) {
                intoOrderSurePage(shopBean);
            } else if ("再次购买".equals(actionTag)) {
                // Repurchase looks only at the first item of the order; an order with no items
                // does nothing.
                ArrayList<ShoppOrdersBean.OrderShopBean.OrderItemsBean> goodsList = shopBean.getOrderItems();
                if (goodsList != null && !goodsList.isEmpty()) {
                    String detailUrl = goodsList.get(0).getUrl();
                    String goodsId = "";
                    if (!TextUtils.isEmpty(detailUrl)) {
                        // The goods id is everything after the first "id=": for a URL ending in
                        // "?id=42", offset points at "i" and offset+3 skips "id=", leaving "42";
                        // with no "id=" the id stays empty.
                        int offset = detailUrl.indexOf("id=");
                        if (offset >= 0) {
                            goodsId = detailUrl.substring(offset + 3);
                        }
                    }
                    // chongliuliang 充流量 huafeichongzhi 话费充值
                    if (goodsList.get(0).getGoodsTypeMark().equals("chongliuliang") || goodsList.get(0).getGoodsTypeMark().equals("huafeichongzhi")) {
                        // 充流量、话费充值
                        startActivity(new Intent(getContext(), RechargeActivity.class)
                                .putExtra("type", goodsList.get(0).getGoodsTypeMark())
                                .putExtra("id", goodsList.get(0).getGoodsId()));
                    } else if (goodsList.get(0).getGoodsTypeMark().equals("dianfeijiaona") ||
                            goodsList.get(0).getGoodsTypeMark().equals("shuifeijiaona") ||
                            goodsList.get(0).getGoodsTypeMark().equals("ranqifeijiaona")) {
                        // 生活缴费 电费 水费 燃气费
                        startActivity(new Intent(getContext(), LifePaymentMainActivity.class));
                    } else {
                        // 跳转商品详情。
                        Intent it = new Intent(getActivity(), ShopHtmlActivity.class);
                        // Goods types other than the recharge and utility-payment marks open the
                        // web detail page with the parsed id and the full URL.
                        it.putExtra("goodsId", goodsId);
                        it.putExtra("detailUrl", detailUrl);
                        startActivity(it);
                    }
                }
            } else if ("联系客服".equals(actionTag) ) {
                // 启动会话界面
                Intent intent = new Intent(getActivity(), EcChatActivity.class);
                // The chat is opened with the seller's user name as the peer id.
                intent.putExtra("userId", shopBean.getSellUserName());
                startActivity(intent);
            } else if ("物流查询".equals(actionTag) || "进度查询".equals(actionTag)) {
                // 物流
                if (shopBean.getShipping() != null) {
                    // Exactly one shipment opens its logistics page directly; zero or several go
                    // through the picker.
                    if(shopBean.getShipping().size()==1){
                        Intent it = new Intent(getActivity(), LogisticsActivity.class);
                        it.putExtra("logisticsInfo", (Serializable) shopBean.getShipping().get(0));
                        startActivity(it);
                    } else {
                        showLogisticsSelPopwindow(shopBean.getShipping());
                    }
                }
            } else if ("评价".equals(actionTag)) {
                // 评价
                Intent intent = new Intent(getActivity(), EvaluateActivity.class);
                // The review screen is started with no order data in the intent.
                startActivity(intent);
            }
        }
    }


    @Override
    public void onOrderClicked(int position) {
        // The detail screen is chosen from the first item's goods type mark: the five recharge and
        // utility marks open the recharge detail screen, and the method returns there.
        if (orderDataList.get(position).getOrderItems().get(0).getGoodsTypeMark().equals("chongliuliang") ||
                orderDataList.get(position).getOrderItems().get(0).getGoodsTypeMark().equals("huafeichongzhi") ||
                orderDataList.get(position).getOrderItems().get(0).getGoodsTypeMark().equals("dianfeijiaona") ||
                orderDataList.get(position).getOrderItems().get(0).getGoodsTypeMark().equals("shuifeijiaona") ||
                orderDataList.get(position).getOrderItems().get(0).getGoodsTypeMark().equals("ranqifeijiaona")) {
            // 生活缴费和充值
            startActivity(new Intent(getContext(), RechargeOrderDetailActivity.class).putExtra("orderId", orderDataList.get(position).getId()));
            return;
        }
        // All other orders open the general detail screen for result 102, which reloads the list
        // on RESULT_OK.
        Intent it = new Intent(getActivity(), OrderDetailActivity.class);
        it.putExtra("orderId", orderDataList.get(position).getId());
        it.putExtra("isBuyerOrder", true);
        // Uses the order's own category type, not the host's current type, to choose goods or
        // service detail.
        String orderType = orderDataList.get(position).getCategoryType();
        if("goodsCategory".equals(orderType)){
            it.putExtra("isGoodsOrder", true);
        } else {
            it.putExtra("isGoodsOrder", false);
        }
        startActivityForResult(it, 102);
    }

    /**
     * 刷新页面
     */
    public void reRreshPage(){
        // Public entry for the host to reload this tab; it refreshes the adapter's mode from the
        // host's type before fetching, the same way setUserVisibleHint does.
        if (orderAdapter != null) {
            String orderType = ((OrderActivity) getActivity()).getOrderType();
            if("goodsCategory".equals(orderType)){
                orderAdapter.setGoodsOrder(true);
            } else {
                orderAdapter.setGoodsOrder(false);
            }
        }
        getShopOrders();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the payment request; the list reloads only when the result is OK and payResult is
        // true.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            boolean payResult = data.getBooleanExtra("payResult", false);
            // 支付结果
            if (payResult) { // 支付成功
                // 更新订单列表
                getShopOrders();
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK){
            // 刷新订单列表
            getShopOrders();
        }
    }

    /**
     * 选择物流单弹窗
     * @param shipList
     */
    private void showLogisticsSelPopwindow(final List<ShoppOrdersBean.OrderShopBean.ShippingBean> shipList) {
        // Each label reads "shipperCode - logisticCode"; labels are added in list order, so a
        // picked position indexes the same shipment in shipList.
        List<String> nameList = new ArrayList<>();
        for(int i =0;i<shipList.size();i++){
            nameList.add(shipList.get(i).getShipperCode()+" - "+shipList.get(i).getLogisticCode());
        }
        // No ids are given, so the picker's position, not its id argument, selects the shipment.
        new PopSelectUtil(getActivity()).setDatas(nameList).setIds(null).setTitle("请选择物流单").setSelectedLintener(new PopSelectUtil.PopselectedLintener() {
            @Override
            public void onItemSelected(View v, int position, String content, String id) {
                Intent it = new Intent(getActivity(), LogisticsActivity.class);
                it.putExtra("logisticsInfo", (Serializable) shipList.get(position));
                startActivity(it);
            }
        }).showPopWindow();
    }
}
