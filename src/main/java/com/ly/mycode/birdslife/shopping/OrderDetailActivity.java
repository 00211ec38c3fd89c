/*
 * Shows one shop order to either its buyer or its seller and runs the actions its current state
 * allows. onCreate reads the launch extras, may mark a notification as read, and fetches the order
 * when an order id is given. Only a successful fetch stores the order in orderInfo and calls
 * initView. initView fills the texts and decides which action buttons, which whole-order refund
 * label and which per-item controls appear, from isBuyerOrder, isGoodsOrder, the order status and
 * the order's sign, return and refund fields. The action buttons and the adapter's row buttons are
 * handled by comparing the tapped view's visible text with fixed labels, so the labels written in
 * initView and getView must match the strings those handlers test. Buyer and seller action
 * requests share the requestSuccessed flag, and their onFinished reads it to close the screen with
 * RESULT_OK; screens started with request codes 100, 103 and 105 instead trigger a reload of the
 * order when they return OK.
 */
package com.ly.mycode.birdslife.shopping;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ZenpinAdapter;
import com.ly.mycode.birdslife.constants.Constants;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.BaseBeanResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.refund.ApplyRefundActivity;
import com.ly.mycode.birdslife.refund.EditLogisticsActivity;
import com.ly.mycode.birdslife.refund.RefundInfoActivity;
import com.ly.mycode.birdslife.mainPage.RefundActivity;
import com.ly.mycode.birdslife.thingsOfMine.GoodsSendDetailActivity;
import com.ly.mycode.birdslife.thingsOfMine.LogisticsActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
import com.ly.mycode.birdslife.utils.PopSelectUtil;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.orderIdTv)
    TextView orderIdTv;
    @BindView(R.id.orderDateTv)
    TextView orderDateTv;
    @BindView(R.id.ricevePersonTv)
    TextView ricevePersonTv;
    @BindView(R.id.riceveAddressTv)
    TextView riceveAddressTv;
    @BindView(R.id.phoneTv)
    TextView phoneTv;
    @BindView(R.id.totalMoneysTv)
    TextView totalMoneysTv;
    @BindView(R.id.yunFeiTv)
    TextView yunFeiTv;
    @BindView(R.id.commenderTv)
    TextView commenderTv;
    @BindView(R.id.allPayNumTv)
    TextView allPayNumTv;
    @BindView(R.id.sendTypeTv)
    TextView sendTypeTv;
    @BindView(R.id.orderHomeTv)
    TextView orderHomeTv;
    @BindView(R.id.beiZhuTv)
    TextView beiZhuTv;
    @BindView(R.id.goodsListview)
    NOScollListView goodsListview;
    /**
     * The four action buttons have no fixed role: initView gives each one a label for the current
     * state, and onOrderDeal acts on whatever label the tapped button shows. fourActionTv is
     * hidden on every path through initView, so it never shows a label from there.
     */
    @BindView(R.id.oneActionTv)
    TextView oneActionTv;
    @BindView(R.id.twoActionTv)
    TextView twoActionTv;
    /**
     * Whole-order refund or return button. initView first shows or hides it from the canAllTk
     * check, then may overwrite its text and visibility from sign, salesReturnType and
     * refundStatus. doRefundForOrder handles its taps by re-reading those order fields rather than
     * the button's text.
     */
    @BindView(R.id.allTKBtn)
    TextView allTKBtn;
    @BindView(R.id.threeActionTv)
    TextView threeActionTv;
    @BindView(R.id.fourActionTv)
    TextView fourActionTv;
    /**
     * Present-discount amount; it is written only when presentDiscount is nonzero after a
     * successful fetch.
     */
    @BindView(R.id.tv_lijian)
    TextView tvLijian;
    /**
     * Gift grid and its container; getOrdersBaseInfos shows them only when presentDiscount is zero
     * and the gift list is non-null.
     */
    @BindView(R.id.gird_zengpin)
    NoScrollGridView girdZengpin;
    @BindView(R.id.layout_zenpin)
    LinearLayout layoutZenpin;
    @BindView(R.id.tv_lijian_coupon)
    TextView tvLijianCoupon;
    @BindView(R.id.tv_lijian_redpacket)
    TextView tvLijianRedpacket;
    /**
     * Delivery-type row. initView makes it visible for every category and changes only the text
     * beside it.
     */
    @BindView(R.id.sendRLayout)
    RelativeLayout sendLayout;
    @BindView(R.id.recommendLayout)
    RelativeLayout recommendLayout;

    /**
     * isBuyerOrder picks the buyer or seller view and the matching set of requests. isGoodsOrder
     * picks goods wording (ship, receive, logistics) over service wording. isFund, when true,
     * replaces the state name with the closed-order text.
     */
    private boolean isBuyerOrder, isGoodsOrder,isFund;
    /**
     * Order state name computed in initView. It is passed on to ApplyRefundActivity for
     * whole-order and per-item refund requests, so it holds a value only after the first
     * successful fetch.
     */
    private String stateName;
    private YDDetailAdapter listAdapter;
    private ZenpinAdapter zenpinAdapter;

    //传递过来的订单数据
    private ShoppOrdersBean.OrderShopBean orderInfo;
    //需要进行请求基础数据传递过来的订单id
    private String curOrderId,hisId;

    /**
     * Outcome of the latest buyer or seller action request. It is set in onSuccess or onError and
     * read in onFinished, which closes the screen with RESULT_OK only when it is true. Both
     * action-request methods write it, so it reflects whichever callback ran last.
     */
    private boolean requestSuccessed;

    /**
     * Set in initView to true when a buyer order's sign is "all". In that case refund and return
     * states are shown on the whole-order button and per-item controls are hidden. Both initView's
     * label logic and the adapter's "agree" case read it.
     */
    boolean canAllEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Binding must run before initData and every later view access, because the @BindView
        // fields stay null until then.
        ButterKnife.bind(this);
        initData();
        // A notification id in the extras is sent as a one-element list so that entry is flagged
        // as read; this runs independently of the order fetch below.
        if (hisId != null) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(hisId);
            modifyRead(ids);
        }
        // Without an order id nothing is fetched and initView never runs, so the layout keeps its
        // default texts even when an orderInfo extra was passed.
        if(!TextUtils.isEmpty(curOrderId))
            getOrdersBaseInfos();
    }

    /**
     * Reads the launch extras. The default of true for both booleans applies only when extras
     * exist but lack the key. With no extras at all, isBuyerOrder and isGoodsOrder keep their
     * field default of false, which selects the seller view with service wording.
     */
    private void initData() {
        if (getIntent().getExtras() != null) {
            // The orderInfo extra is stored here, but getOrdersBaseInfos replaces it whenever the
            // fetch succeeds.
            orderInfo = (ShoppOrdersBean.OrderShopBean) getIntent()
                    .getSerializableExtra("orderInfo");
            isBuyerOrder = getIntent().getBooleanExtra("isBuyerOrder", true);
            isGoodsOrder = getIntent().getBooleanExtra("isGoodsOrder", true);
            curOrderId = getIntent().getStringExtra("orderId");
            hisId = getIntent().getStringExtra("hisId");
        }
    }

    /**
     * Fills every order view from orderInfo and wires the list-row and shop-name clicks. It runs
     * after each successful fetch, so a reload rebuilds the labels and the adapter from the new
     * order. It does nothing while orderInfo is null.
     */
    private void initView() {
        if (orderInfo != null) {
            // The red-packet discount arrives as a string and is parsed before formatting, so
            // "2.5" shows as "￥ -2.50". A string that is not a number makes parseDouble throw.
            tvLijianRedpacket.setText("￥ -"+getFormatStr(Double.parseDouble(orderInfo.getRedPacketDiscount())));
            // The label comes from Constants.getShopOrderStateName using both view flags and the
            // order. It is kept in stateName for the refund screens.
            stateName = Constants.getShopOrderStateName(isBuyerOrder, isGoodsOrder,
                    orderInfo);
            if (isFund){
                orderStateTv.setText("订单已关闭");
            }else{
                orderStateTv.setText(stateName);
            }

            // The coupon discount is already numeric, so 10 shows as "￥ -10.00".
            tvLijianCoupon.setText("￥ -"+getFormatStr(orderInfo.getCouponDiscount()));

            orderIdTv.setText("订单号：" + orderInfo.getSn());
            orderDateTv.setText("订单时间：" + orderInfo.getOrderCreateDate());
            // Self-pickup orders reuse the receiver row for the pickup heading and the service's
            // pickup address; the phone view is left unchanged in that case.
            if (orderInfo.isSelfPickUp()) {
                ricevePersonTv.setText("自提地址");
                riceveAddressTv.setText(orderInfo.getServiceSelfAddress());
            } else {
                if (orderInfo.getConsignee() != null) {
                    ricevePersonTv.setText("收货人：" + orderInfo.getConsignee());
                }
                if (orderInfo.getPhone() != null) {
                    phoneTv.setText(orderInfo.getPhone());
                }
                // Null parts become empty strings so the word null never appears in the address.
                // For example, area "A" with a null address prints just "A".
                String areaNameStr = "";
                String addressStr = "";
                if (orderInfo.getAreaName() != null) {
                    areaNameStr = orderInfo.getAreaName();
                }
                if (orderInfo.getAddress() != null) {
                    addressStr = orderInfo.getAddress();
                }
                riceveAddressTv.setText(areaNameStr + addressStr);
            }
            // Orders of type "preOrder" get the booking-detail title (预订详情); every other type gets
            // the plain order-detail title.
            if ("preOrder".equals(orderInfo.getOrderType()))
                titleTv.setText("预订详情");
            else
                titleTv.setText("订单详情");
            // Price, freight and paid amount each go through getFormatStr, so 99 shows as "￥
            // 99.00" and 0.5 as "￥ 0.50".
            totalMoneysTv.setText("￥ " + getFormatStr(orderInfo.getPrice()));
            yunFeiTv.setText("￥ " + getFormatStr(orderInfo.getFreight()));
            allPayNumTv.setText("￥ " + getFormatStr(orderInfo.getAmount()));


            // An empty or null recommender name falls back to "无" (none).
            if (!TextUtils.isEmpty(orderInfo.getRecommendName()))
                commenderTv.setText(orderInfo.getRecommendName());
            else
                commenderTv.setText("无");
            // Service-category orders have no delivery, so the row reads "无". Other orders read
            // self-pickup (自提) or express (快递), depending on isSelfPickUp.
            if ("serviceCategory".equals(orderInfo.getCategoryType())) {
                sendLayout.setVisibility(View.VISIBLE);
                sendTypeTv.setText("无");
            } else {
                sendLayout.setVisibility(View.VISIBLE);
                if (orderInfo.isSelfPickUp())
                    sendTypeTv.setText("自提");
                else
                    sendTypeTv.setText("快递");
            }

            orderHomeTv.setText(orderInfo.getOrderSourceName());
            beiZhuTv.setText(orderInfo.getMemo());
            shopNameTv.setText(orderInfo.getShopName());

            // The status is matched against Constants.ORDER_STATES by index, 0 to 7. A status
            // matching none of them falls to the final else of each branch, which leaves only the
            // contact button.
            String orderStatus = orderInfo.getStatus();

            // Each buyer branch sets the visibility of the first three buttons itself, because
            // initView runs again after a reload and the status may have changed. The fourth
            // button is hidden once, after the chain.
            if (isBuyerOrder) {//我买的订单
                if (Constants.ORDER_STATES[0].equals(orderStatus)) {// 显示操作 “联系客服/取消订单/付款”
                    oneActionTv.setVisibility(View.VISIBLE);
                    twoActionTv.setVisibility(View.VISIBLE);
                    threeActionTv.setVisibility(View.VISIBLE);
                    oneActionTv.setText("联系客服");
                    twoActionTv.setText("取消订单");
                    threeActionTv.setText("付款");
                } else if (Constants.ORDER_STATES[1].equals(orderStatus) || Constants.ORDER_STATES[2].equals(orderStatus)) {// 显示操作 “联系客服”
                    oneActionTv.setVisibility(View.VISIBLE);
                    twoActionTv.setVisibility(View.GONE);
                    threeActionTv.setVisibility(View.GONE);
                    oneActionTv.setText("联系客服");
                } else if (Constants.ORDER_STATES[3].equals(orderStatus)) {
                    oneActionTv.setVisibility(View.VISIBLE);
                    twoActionTv.setVisibility(View.VISIBLE);
                    oneActionTv.setText("联系客服");
                    if (isGoodsOrder) {
                        twoActionTv.setText("确认收货");
                        threeActionTv.setVisibility(View.VISIBLE);
                        threeActionTv.setText("物流查询");
                    } else {
                        twoActionTv.setText("确认服务");
                        threeActionTv.setVisibility(View.GONE);
                    }
                } else if (Constants.ORDER_STATES[4].equals(orderStatus) || Constants.ORDER_STATES[5].equals(orderStatus)
                        || Constants.ORDER_STATES[6].equals(orderStatus)) {// 显示操作 “联系客服”

                    oneActionTv.setVisibility(View.VISIBLE);
                    twoActionTv.setVisibility(View.GONE);
                    threeActionTv.setVisibility(View.GONE);
                    oneActionTv.setText("联系客服");

                } else if (Constants.ORDER_STATES[7].equals(orderStatus)) {// 显示操作  联系客服 再次购买

                    oneActionTv.setVisibility(View.VISIBLE);
                    twoActionTv.setVisibility(View.VISIBLE);
                    threeActionTv.setVisibility(View.GONE);
                    oneActionTv.setText("联系客服");
                    twoActionTv.setText("再次购买");
                } else {
                    oneActionTv.setVisibility(View.VISIBLE);
                    twoActionTv.setVisibility(View.GONE);
                    threeActionTv.setVisibility(View.GONE);

                    oneActionTv.setText("联系客服");
                }
                fourActionTv.setVisibility(View.GONE);

            } else {//我卖的订单

                if (Constants.ORDER_STATES[0].equals(orderStatus)) {// 显示操作 “联系买家/取消订单”
                    oneActionTv.setVisibility(View.VISIBLE);
                    twoActionTv.setVisibility(View.VISIBLE);
                    threeActionTv.setVisibility(View.GONE);
                    fourActionTv.setVisibility(View.GONE);
                    oneActionTv.setText("联系买家");
                    twoActionTv.setText("取消订单");
                } else if (Constants.ORDER_STATES[1].equals(orderStatus)) {// 显示操作 “联系买家/取消订单/确认订单”
                    oneActionTv.setVisibility(View.VISIBLE);
                    twoActionTv.setVisibility(View.VISIBLE);
                    threeActionTv.setVisibility(View.VISIBLE);
                    fourActionTv.setVisibility(View.GONE);
                    oneActionTv.setText("联系买家");
                    twoActionTv.setText("取消订单");
                    threeActionTv.setText("确认订单");
                } else if (Constants.ORDER_STATES[2].equals(orderStatus)) {
                    oneActionTv.setVisibility(View.VISIBLE);
                    twoActionTv.setVisibility(View.VISIBLE);
                    threeActionTv.setVisibility(View.VISIBLE);
                    fourActionTv.setVisibility(View.GONE);
                    oneActionTv.setText("联系买家");
                    twoActionTv.setText("取消订单");
                    if (isGoodsOrder) {
                        threeActionTv.setText("发货");
                    } else {
                        threeActionTv.setText("开始服务");
                    }
                } else if (Constants.ORDER_STATES[3].equals(orderStatus) || Constants.ORDER_STATES[4].equals(orderStatus)) {
                    oneActionTv.setVisibility(View.VISIBLE);
                    threeActionTv.setVisibility(View.GONE);
                    fourActionTv.setVisibility(View.GONE);
                    oneActionTv.setText("联系买家");
                    if (isGoodsOrder) {
                        twoActionTv.setVisibility(View.VISIBLE);
                        twoActionTv.setText("物流查询");
                    } else {
                        twoActionTv.setVisibility(View.GONE);
                    }
                } else if (Constants.ORDER_STATES[5].equals(orderStatus) || Constants.ORDER_STATES[6].equals(orderStatus)
                 || Constants.ORDER_STATES[7].equals(orderStatus)) {// 显示操作 “联系买家”
                    oneActionTv.setVisibility(View.VISIBLE);
                    twoActionTv.setVisibility(View.GONE);
                    threeActionTv.setVisibility(View.GONE);
                    fourActionTv.setVisibility(View.GONE);
                    oneActionTv.setText("联系买家");
                }


                else {
                    oneActionTv.setVisibility(View.VISIBLE);
                    twoActionTv.setVisibility(View.GONE);
                    threeActionTv.setVisibility(View.GONE);
                    fourActionTv.setVisibility(View.GONE);
                    oneActionTv.setText("联系买家");
                }

            }

            boolean canAllTk = false;//是否可以整单退款（所有商品都没有退款）
            // Whole-order refund is offered only to buyers, only outside status indexes 0, 5 and
            // 7, and only when the order has items and every item's refundType is "none". For
            // example, items with refundTypes [none, refunding] stop the loop at the second item
            // and leave canAllTk false.
            if (isBuyerOrder && !Constants.ORDER_STATES[0].equals(orderStatus)
                    && !Constants.ORDER_STATES[5].equals(orderStatus)
                    && !Constants.ORDER_STATES[7].equals(orderStatus)) {
                if (orderInfo.getOrderItems() != null && orderInfo.getOrderItems().size() > 0) {
                    ArrayList<ShoppOrdersBean.OrderShopBean.OrderItemsBean> tmpItems = orderInfo
                            .getOrderItems();
                    boolean isAll = true;
                    for (ShoppOrdersBean.OrderShopBean.OrderItemsBean bean : tmpItems) {
                        if (!"none".equals(bean.getRefundType())) {
                            isAll = false;
                            break;
                        }
                    }
                    if (isAll) {
                        canAllTk = true;
                    }
                }
            }
            // Only the first item's goodsTypeMark is checked. When it is "chongliuliang" or
            // "huafeichongzhi", the button stays hidden even if every item could be refunded.
            if (canAllTk) {
                if(!orderInfo.getOrderItems().get(0).getGoodsTypeMark().equals("chongliuliang")&&!orderInfo.getOrderItems().get(0).getGoodsTypeMark().equals("huafeichongzhi"))
                    allTKBtn.setVisibility(View.VISIBLE);
                else
                    allTKBtn.setVisibility(View.GONE);
            } else {
                allTKBtn.setVisibility(View.GONE);
            }
            // canAllEdit becomes true only for buyer orders whose sign is "all". An empty sign
            // leaves its previous value in place.
            if (isBuyerOrder) {
                if (!TextUtils.isEmpty(orderInfo.getSign())) {
                    canAllEdit = orderInfo.getSign().equals("all");
                }
            }

            // With sign "all", a non-empty salesReturnType takes priority over refundStatus when
            // labelling the whole-order button. Each listed value shows the button with a status
            // text; any other value keeps the visibility set by the canAllTk step above.
            if (isBuyerOrder) {   //买家标签
                if (canAllEdit){
                    if (!TextUtils.isEmpty(orderInfo.getSalesReturnType())){// 有售后标签
                        switch (orderInfo.getSalesReturnType()){
                            case "wait":
                                allTKBtn.setText("等待审核");
                                allTKBtn.setVisibility(View.VISIBLE);
                                break;
                            case "waitConfirm":
                                allTKBtn.setText("等待确认");
                                allTKBtn.setVisibility(View.VISIBLE);
                                break;
                            case "agree":
                                allTKBtn.setText("填写物流");
                                allTKBtn.setVisibility(View.VISIBLE);
                                break;
                            case "disagree":
                                allTKBtn.setText("退货拒绝");
                                allTKBtn.setVisibility(View.VISIBLE);
                                break;
                            case "finish":
                                allTKBtn.setText("退货完成");
                                allTKBtn.setVisibility(View.VISIBLE);
                                break;
                        }

                    }else{// 退款

                        // With no return in progress, the label follows refundStatus: agree,
                        // disagree and pending each show a status text. For a pending refund the
                        // buyer sees a waiting label, while the seller branch below shows the
                        // action label 处理退款.
                        switch (orderInfo.getRefundStatus()) {
                            case "agree":
                                allTKBtn.setText("已退款");
                                allTKBtn.setVisibility(View.VISIBLE);
                                break;
                            case "disagree":
                                allTKBtn.setText("已拒绝");
                                allTKBtn.setVisibility(View.VISIBLE);
                                break;
                            case "pending":
                                allTKBtn.setText("退款待处理");
                                allTKBtn.setVisibility(View.VISIBLE);
                                break;
                        }

                    }
                }
            }

            // Seller labels depend only on sign. "all" labels the button from the return status,
            // or else from the refund status. "other" and an empty sign hide it, leaving "other"
            // orders to the per-item buttons in the list. canAllTk is always false for sellers, so
            // the button stays hidden unless a case here shows it.
            if (!isBuyerOrder) {   //商家标签
                if (!TextUtils.isEmpty(orderInfo.getSign())) {
                    switch (orderInfo.getSign()) {
                        case "all":
                            if (!TextUtils.isEmpty(orderInfo.getSalesReturnType())){//售后
                                switch (orderInfo.getSalesReturnType()){
                                    case "wait": // 去审核
                                        allTKBtn.setVisibility(View.VISIBLE);
                                        allTKBtn.setText("处理退货");
                                        break;
                                    case "waitConfirm": // 确认退货
                                        allTKBtn.setVisibility(View.VISIBLE);
                                        allTKBtn.setText("确认退货");
                                        break;
                                    case "agree": // 等待物流
                                        allTKBtn.setVisibility(View.VISIBLE);
                                        allTKBtn.setText("等待买家物流");
                                        break;
                                    case "disagree": // 拒绝
                                        allTKBtn.setVisibility(View.VISIBLE);
                                        allTKBtn.setText("已拒绝");
                                        break;
                                    case "finish": // 完成
                                        allTKBtn.setVisibility(View.VISIBLE);
                                        allTKBtn.setText("已退货");
                                        break;
                                }
                            }else {

                                switch (orderInfo.getRefundStatus()) {
                                    case "agree":
                                        allTKBtn.setText("已退款");
                                        allTKBtn.setVisibility(View.VISIBLE);
                                        break;
                                    case "disagree":
                                        allTKBtn.setText("已拒绝");
                                        allTKBtn.setVisibility(View.VISIBLE);
                                        break;
                                    case "pending":
                                        allTKBtn.setText("处理退款");
                                        allTKBtn.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }


                            break;
                        case "other":
                            allTKBtn.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    allTKBtn.setVisibility(View.GONE);
                }
            }


            // The adapter holds orderInfo's own item list, not a copy.
            listAdapter = new YDDetailAdapter();
            // A new adapter is built on every run of initView, so a reload replaces the rows
            // instead of refreshing the old adapter.
            listAdapter.setYdGoodsList(orderInfo.getOrderItems());
            goodsListview.setAdapter(listAdapter);
            // Tapping a row opens the product page for that item, passing its goodsId and detail
            // URL.
            goodsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ShoppOrdersBean.OrderShopBean.OrderItemsBean itemsBean = (ShoppOrdersBean.OrderShopBean.OrderItemsBean) listAdapter
                            .getItem(position);
                    Intent it = new Intent(OrderDetailActivity.this, ShopHtmlActivity.class);
                    it.putExtra("goodsId", itemsBean.getGoodsId());
                    it.putExtra("detailUrl", itemsBean.getUrl());
                    startActivity(it);
                }
            });

            // The shop page takes a list of shops plus an index into it, so the order's single
            // shop is wrapped in a one-element list and index 0 is passed.
            shopNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(OrderDetailActivity.this, DianPuActivity.class);
                    ArrayList<ServiceZoneBean> tmpList = new ArrayList<>();
                    ServiceZoneBean bean = new ServiceZoneBean();
                    bean.setShopId(orderInfo.getShopId());
                    bean.setName(orderInfo.getShopName());
                    tmpList.add(bean);

                    it.putExtra("shopList", tmpList);
                    it.putExtra("shopInx", 0);
                    startActivity(it);
                }
            });
        }
    }

    /**
     * Bound like the fields above; initView writes the state label and the shop name into these.
     */
    @BindView(R.id.orderStateTv)
    TextView orderStateTv;
    @BindView(R.id.shopNameTv)
    TextView shopNameTv;


    /**
     * Handles the four action buttons by their current text, which initView set from the order
     * state; any change to a label there must be mirrored in the comparisons here. Taps made
     * before the order has loaded are ignored, because orderInfo is still null.
     */
    @OnClick({R.id.oneActionTv, R.id.twoActionTv, R.id.threeActionTv, R.id.fourActionTv})
    public void onOrderDeal(View v) {
        if (orderInfo == null)
            return;
        // Kept final so the dialog listeners below can pass the same label to the request methods,
        // which choose their endpoint from it again.
        final String actionTag = ((TextView) v).getText().toString();
        if (isBuyerOrder) {// 我买的订单
            if ("取消订单".equals(actionTag))// 弹框确认取消
            {
                DialogHelper.ConfirmHome(this, "提示：", "确定取消订单？", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dealOrderRequest(actionTag, orderInfo);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

            } else if ("确认收货".equals(actionTag) || "确认服务".equals(actionTag))// 弹框确认已收货
            {
                String tipStr = "确定已收货？";
                if ("确认服务".equals(actionTag)) {
                    tipStr = "确定已服务？";
                }
                DialogHelper.ConfirmHome(this, "提示：", tipStr, "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dealOrderRequest(actionTag, orderInfo);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else if ("付款".equals(actionTag))// 跳转至支付界面
            {
                // Payment goes to PayActivity with request code 100, and onActivityResult reloads
                // the order when it reports payResult true.
                intoOrderSurePage(orderInfo);
            } else if("再次购买".equals(actionTag))
            {
                ArrayList<ShoppOrdersBean.OrderShopBean.OrderItemsBean> goodsList = orderInfo.getOrderItems();
                if(goodsList==null||goodsList.isEmpty())
                    return;
                String detailUrl = goodsList.get(0).getUrl();
                String goodsId = "";
                if (!TextUtils.isEmpty(detailUrl)) {
                    int offset = detailUrl.indexOf("id=");
                    if (offset >= 0) {
                        goodsId = detailUrl.substring(offset + 3);
                    }
                }
                Intent it = new Intent(OrderDetailActivity.this, ShopHtmlActivity.class);
                it.putExtra("goodsId", goodsId);
                it.putExtra("detailUrl", detailUrl);
                startActivity(it);

            } else if("联系客服".equals(actionTag))
            {
                // The buyer's contact button opens a chat with the seller's user name; the
                // seller's contact button below uses the buyer's.
                Intent intent = new Intent(this, EcChatActivity.class);
                intent.putExtra("userId", orderInfo.getSellUserName());
                startActivity(intent);

            }else if("物流查询".equals(actionTag) || "进度查询".equals(actionTag))
            {
                 if(orderInfo.getShipping()==null)
                    return;
                 if(orderInfo.getShipping().size()==1)
                 {
                     Intent it = new Intent(OrderDetailActivity.this, LogisticsActivity.class);
                     it.putExtra("logisticsInfo",(Serializable) orderInfo.getShipping().get(0));
                     startActivity(it);
                 }else{
                     showLogisticsSelPopwindow(orderInfo.getShipping());
                 }
            }

        }
        else {   //我卖的订单
            String tipStr = "";
            if ("取消订单".equals(actionTag)) {
                tipStr = "确定取消订单？";
            } else if ("开始服务".equals(actionTag)) {
                tipStr = "确定开始服务？";
            } else if ("发货".equals(actionTag))
            {
                // Shipping opens GoodsSendDetailActivity with request code 103. When the order's
                // refund status is other than "none", only the items that are not being refunded
                // are sent.
                Intent it = new Intent(OrderDetailActivity.this, GoodsSendDetailActivity.class);
                //退款状态
                String refundStatus = orderInfo.getRefundStatus();
                if(refundStatus.equals("none")){
                    it.putExtra("orderInfo", orderInfo);
                }else {
                    //有退款   把有退款的剔除掉
                    // A copy of the order is sent, so the list this screen shows keeps every item.
                    ShoppOrdersBean.OrderShopBean sendInfo = new Gson().fromJson(new Gson().toJson(orderInfo), ShoppOrdersBean.OrderShopBean.class);
                    ArrayList<ShoppOrdersBean.OrderShopBean.OrderItemsBean> orderItems = sendInfo.getOrderItems();

                    // The size is re-read on each pass because removal shrinks the list. For
                    // [none, refunding, none], index 1 is removed, i steps back to 1, and the last
                    // item is kept, giving [none, none].
                    for (int i = 0; i <orderItems.size(); i++) {

                        ShoppOrdersBean.OrderShopBean.OrderItemsBean orderItemsBean = orderItems.get(i);
                        //遍历集合 获取退款状态
                        String refundType = orderItemsBean.getRefundType();
                        if(!refundType.equals("none")){

                            // Removal edits the copy's list in place. The i-- re-checks the
                            // item that slid into slot i. For example, with [a refunding, b
                            // refunding], skipping the i-- would leave b checked never and kept.
                            orderItems.remove(i);
                            i--;
                        }

                    }

                    it.putExtra("orderInfo", sendInfo);

                }
                // Returning here keeps the shared confirm dialog below from showing for shipping;
                // onActivityResult reloads the order on an OK result.
                startActivityForResult(it, 103);
                return;
            }
            else if ("确认订单".equals(actionTag))
            {
                tipStr = "确认订单？";
            }  else if ("不通过".equals(actionTag))
            {
                tipStr = "确定不通过订单审核？";
            } else if ("联系买家".equals(actionTag)) {// 跳转至聊天
                Intent intent = new Intent(this, EcChatActivity.class);
                intent.putExtra("userId", orderInfo.getBuyUserName());
                startActivity(intent);
                return;
            }else if("物流查询".equals(actionTag)|| "进度查询".equals(actionTag))
            {
                if(orderInfo.getShipping()==null)
                    return;
                if(orderInfo.getShipping().size()==1)
                {
                    Intent it = new Intent(OrderDetailActivity.this, LogisticsActivity.class);
                    it.putExtra("logisticsInfo",(Serializable) orderInfo.getShipping().get(0));
                    startActivity(it);
                    return;
                }else{
                    //如果有多个弹框
                    showLogisticsSelPopwindow(orderInfo.getShipping());
                    return;
                }
            }

            // 弹框确认
            DialogHelper.ConfirmHome(this, "提示：", tipStr, "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming hands the label to dealSellerOrderRequest, which maps it
                            // to an endpoint; cancelling only closes the dialog.
                            dealSellerOrderRequest(actionTag, orderInfo);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

        }
    }

    /**
     * Shows a picker of shipments labelled "shipper code - logistic code". Labels are added in
     * list order, so the picked position indexes straight back into shipList. The picker is given
     * no ids.
     */
    private void showLogisticsSelPopwindow(final List<ShoppOrdersBean.OrderShopBean.ShippingBean> shipList) {
        List<String> nameList = new ArrayList<>();
        for(int i=0;i<shipList.size();i++)
        {
            nameList.add(shipList.get(i).getShipperCode()+" - "+shipList.get(i).getLogisticCode());
        }

        new PopSelectUtil(this).setDatas(nameList)
                .setIds(null).setTitle("请选择物流单")
                .setSelectedLintener(new PopSelectUtil.PopselectedLintener() {

                    @Override
                    public void onItemSelected(View v, int position, String content, String id) {
                        Intent it = new Intent(OrderDetailActivity.this, LogisticsActivity.class);
                        it.putExtra("logisticsInfo",(Serializable)shipList.get(position));
                        startActivity(it);
                    }
                })

                .showPopWindow();
    }


    /**
     * Starts payment with request code 100. The price is the amount turned into text by string
     * concatenation, so 12.5 becomes "12.5" rather than a two-decimal string. The payment serial
     * and the order id each go in a one-element list.
     */
    private void intoOrderSurePage(ShoppOrdersBean.OrderShopBean orderBean) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("price", "" + orderBean.getAmount());
        // orderInfo is passed here, not orderBean. onOrderDeal is the only caller and passes
        // orderInfo, so both refer to the same order.
        intent.putExtra("orderInfo", orderInfo);

        ArrayList<String> sn = new ArrayList<>();
        sn.add(orderBean.getPaymentSn());
        intent.putStringArrayListExtra("paymentSns",sn);

        ArrayList<String> orders = new ArrayList<>();
        orders.add(orderBean.getId());

        intent.putStringArrayListExtra("orderIds",orders);
        startActivityForResult(intent, 100);
    }

    /**
     * Runs a buyer action (cancel, confirm receipt or confirm service) against the endpoint chosen
     * by its label. The loading dialog is shown after the network check and dismissed in
     * onFinished. On success the screen closes with RESULT_OK.
     */
    private void dealOrderRequest(final String actionTag, final ShoppOrdersBean.OrderShopBean orderBean) {

        // Without a network the method returns before the loading dialog is shown, so there is
        // nothing to dismiss.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        String reqUrl = "";
        String tempSuccessTip = "";
        if ("取消订单".equals(actionTag)) {
            reqUrl = "https://m.shop.example/api/order/v1/canceled";
            tempSuccessTip = "订单取消成功！";
        } else if ("确认收货".equals(actionTag) || "确认服务".equals(actionTag)) {
            reqUrl = "https://m.shop.example/api/order/v1/received";
            tempSuccessTip = "收货成功！";
            // Confirming a service posts to the same endpoint as confirming receipt; only the
            // toast text changes.
            if ("确认服务".equals(actionTag))
                tempSuccessTip = "服务成功！";
        }
        final String successTip = tempSuccessTip;
        RequestParams params = new RequestParams(reqUrl);
        Map<String, Object> map = new HashMap<>();
        // The body is JSON holding the stored token and the order id, sent as the raw POST body
        // rather than as form fields.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("id", orderBean.getId());


        final String body = new Gson().toJson(map);

        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
                // Only a resultCode of "SUCCESS" counts as success. Any other code shows the
                // server's errorMsg and leaves requestSuccessed false, so the screen stays open.
                if (response.getResultCode().equals("SUCCESS")) {
                    requestSuccessed = true;
                    showToast(successTip);

                } else {
                    requestSuccessed = false;
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Clearing the flag keeps onFinished from closing the screen after a failure.
                requestSuccessed = false;
                ex.printStackTrace();


                // Only an HttpException carries a response body. Any other error type, such as a
                // timeout, fails the cast and the catch shows the no-response message.
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
                    Log.w("HttpException+----",result);
                    // A parsed body counts as a server error only when resultCode is "ERROR"; an
                    // empty or different code gets the no-response message. errorCode -1 is
                    // treated as an expired login and opens LoginActivity with request code 901;
                    // other codes show errorMsg.
                    if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
                        showToast("请求无响应，请检查网络");
                    }else{
                        if(response.getErrorCode()==-1)
                        {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(OrderDetailActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running
                            // LoginActivity forward instead of starting another instance.
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        }else{
                            showToast(""+response.getErrorMsg());
                        }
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
                // onFinished runs after either onSuccess or onError, so the dialog is dismissed on
                // both paths before the flag is checked.
                getLoadingProgressDialog().dismiss();

                if (requestSuccessed) {
                    // The launching intent itself is handed back as result data, so the caller
                    // gets its own extras back along with RESULT_OK.
                    Intent it = getIntent();
                    setResult(RESULT_OK, it);
                    finish();
                }
            }
        });


    }

    /**
     * Runs a seller action with the same flow as dealOrderRequest, except that the body also
     * carries a shop id. Cancel, start service, confirm and reject each map to their own endpoint
     * and success message.
     */
    private void dealSellerOrderRequest(final String actionTag, final ShoppOrdersBean.OrderShopBean orderBean) {

        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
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
        final String successTip = tempSuccessTip;
        RequestParams params = new RequestParams(reqUrl);
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        // The shop id comes from the stored default_shop_id preference, not from the order.
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
        map.put("id", orderBean.getId());

        final String body = new Gson().toJson(map);

        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("确认订单", result);
                ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    requestSuccessed = true;
                    showToast(successTip);

                } else {
                    requestSuccessed = false;
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Resetting the flag keeps the screen open; the parsing below matches
                // dealOrderRequest's error path.
                requestSuccessed = false;
                ex.printStackTrace();

                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
                    Log.w("HttpException+----",result);
                    if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
                        showToast("请求无响应，请检查网络");
                    }else{
                        if(response.getErrorCode()==-1)
                        {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(OrderDetailActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        }else{
                            showToast(""+response.getErrorMsg());
                        }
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
                getLoadingProgressDialog().dismiss();

                if (requestSuccessed) {
                    Intent it = getIntent();
                    setResult(RESULT_OK, it);
                    finish();
                }
            }
        });


    }

    /**
     * Fetches the order by curOrderId and, on success, replaces orderInfo and rebuilds the screen.
     * A user who is not logged in is sent to login through intoLogin before any request, and
     * without a network nothing is sent. Unlike the action requests, onFinished here only
     * dismisses the loading dialog and never closes the screen.
     */
    private void getOrdersBaseInfos() {
        if (!NetRequestUtils.checkIsLogined()) { // 判断是否登录
            intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://m.shop.example/api/order/v1/getOrderById");
        Map<String, Object> map = new HashMap<>();

        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("id", curOrderId);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // The response type is built with a TypeToken because the generic parameter of
                // BaseBeanResponse is lost at run time. A plain class literal would not produce an
                // OrderShopBean as the result object.
                BaseBeanResponse<ShoppOrdersBean.OrderShopBean> response = new Gson().fromJson(result,
                        new TypeToken<BaseBeanResponse<ShoppOrdersBean.OrderShopBean>>() {
                        }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    // The fetched order replaces any earlier one, so every handler after this
                    // point works on this object.
                    orderInfo = response.getResultObject();
                    initView();

                    // Present discount and gifts never show together. A nonzero presentDiscount of
                    // 3 shows "￥ -3.00" and skips the gift grid. A zero discount with a non-null
                    // gift list shows the grid instead.
                    if(orderInfo.getPresentDiscount()!=0||orderInfo.getGift()!=null){
                        if(orderInfo.getPresentDiscount()!=0){
                            tvLijian.setText("￥ -"+getFormatStr(orderInfo.getPresentDiscount()));
                        }else{
                            layoutZenpin.setVisibility(View.VISIBLE);
                            zenpinAdapter = new ZenpinAdapter(OrderDetailActivity.this,orderInfo.getGift());
                            girdZengpin.setAdapter(zenpinAdapter);
                        }
                    }
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error handling matches the action requests, except that no flag is involved
                // and the screen stays open.
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
                    Log.w("HttpException+----",result);
                    if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
                        showToast("请求无响应，请检查网络");
                    }else{
                        if(response.getErrorCode()==-1)
                        {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(OrderDetailActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        }else{
                            showToast(""+response.getErrorMsg());
                        }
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
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Marks the given notification history entries as read, with the business notification type.
     * The response is only logged and errors are only printed, so a failure leaves the screen
     * unchanged. The token is read from the SharedPreferencesHelper singleton.
     */
    private void modifyRead(ArrayList<String> hisIds) {//标记已读
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://m.shop.example/api/notify/v1/modifyRead");
        Map<String, Object> map = new HashMap<>();
        map.put("historyIds", hisIds);
        map.put("isRead", true);
        map.put("notifyType", "business");// 业务类

        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Reloads the order after screens started here report OK: code 100 from payment (only when
     * payResult is true), 103 from shipping, and 105 from the refund, return and logistics
     * screens. Each reload takes the id from the current orderInfo. Code 901 from login has no
     * case here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            boolean payResult = data.getBooleanExtra("payResult", false);
            // A reload after payment takes the id from orderInfo.
            if (payResult && orderInfo != null) {

                // 完成支付后，重新加载信息
                curOrderId = orderInfo.getId();
                getOrdersBaseInfos();
            }

        }else if(requestCode == 103 && resultCode==RESULT_OK){
            curOrderId = orderInfo.getId();
            getOrdersBaseInfos();
        }else if(requestCode == 105 && resultCode==RESULT_OK){
            curOrderId = orderInfo.getId();
            getOrdersBaseInfos();
        }
    }

    /**
     * Formats a money value with exactly two decimals. The pattern "#.00" prints no digit before
     * the point for values under 1, so a leading "0" is added: 0.5 gives ".50" and then "0.50",
     * and 0 gives "0.00". There is no grouping, so 1234.5 gives "1234.50".
     */
    public static String getFormatStr(double souuceNum){
        DecimalFormat df   = new DecimalFormat("#.00");
        String retStr = df.format(souuceNum);
        if(retStr!=null && retStr.startsWith("."))
            retStr = "0"+retStr;
        return retStr;
    }
    /**
     * Handles taps on the whole-order button by re-reading salesReturnType and refundStatus
     * instead of the label, so the action follows the current order fields. A return in progress
     * takes priority; only some states act, and the rest do nothing.
     */
    @OnClick(R.id.allTKBtn)
    public void doRefundForOrder(View v){
        if (isBuyerOrder) {
            if (!TextUtils.isEmpty(orderInfo.getSalesReturnType())){
                switch (orderInfo.getSalesReturnType()){
                    case "wait":
                        break;
                    case "waitConfirm":
                        break;
                    // A buyer with an approved return enters the return logistics for the whole
                    // order, with actionType "all" and the order id as refundId; other return
                    // states only show their label.
                    case "agree":
                        Intent it = new Intent(OrderDetailActivity.this, EditLogisticsActivity.class);
                        it.putExtra("actionType", "all");
                        it.putExtra("refundId", orderInfo.getId());
                        startActivityForResult(it, 105);
                        break;
                    case "disagree":
                        break;
                }
             }else{
                // 未申请退款时整单申请退款
                if (TextUtils.isEmpty(orderInfo.getRefundStatus()) || "none".equals(orderInfo.getRefundStatus())){
                    // The buyer can start a whole-order refund only when refundStatus is empty or
                    // "none". A label showing an existing state does nothing when tapped.
                    Intent it = new Intent(OrderDetailActivity.this, ApplyRefundActivity.class);
                    it.putExtra("actionType", "action_refund_all");
                    it.putExtra("refundId", orderInfo.getId());
                    it.putExtra("stateName",  stateName);
                    startActivityForResult(it, 105);
                }

            }

        }else{
            // Seller return states open RefundInfoActivity: "wait" with type 1 and "waitConfirm"
            // with type 2, matching the per-item 处理退货 and 确认退货 buttons in the adapter. "agree" and
            // "disagree" do nothing.
            if (!TextUtils.isEmpty(orderInfo.getSalesReturnType())){
                switch (orderInfo.getSalesReturnType()){
                    case "wait":
                        Intent it1 = new Intent(OrderDetailActivity.this, RefundInfoActivity.class);
                        it1.putExtra("isBuyerOrder", isBuyerOrder);
                        it1.putExtra("isRefund", false);
                        it1.putExtra("type", 1);
                        it1.putExtra("shopid", orderInfo.getShopId());
                        it1.putExtra("actionType", "all");
                        it1.putExtra("goodItemId", orderInfo.getId());
                        startActivityForResult(it1, 105);
                        break;
                    case "waitConfirm":
                        Intent it2 = new Intent(OrderDetailActivity.this, RefundInfoActivity.class);
                        it2.putExtra("isBuyerOrder", isBuyerOrder);
                        it2.putExtra("isRefund", false);
                        it2.putExtra("shopid", orderInfo.getShopId());
                        it2.putExtra("type", 2);
                        it2.putExtra("actionType", "all");
                        it2.putExtra("goodItemId", orderInfo.getId());
                        startActivityForResult(it2, 105);
                        break;
                    case "agree":
                        break;
                    case "disagree":
                        break;
                }
            }else{
                // 处理整单退款
                Intent it = new Intent(OrderDetailActivity.this, RefundInfoActivity.class);
                it.putExtra("isBuyerOrder", isBuyerOrder);
                it.putExtra("isRefund", true);
                it.putExtra("shopid", orderInfo.getShopId());
                it.putExtra("type", 0);
                it.putExtra("actionType", "all");
                it.putExtra("goodItemId", orderInfo.getId());
                startActivityForResult(it, 105);
            }
        }
    }
    // 适配类
    public class YDDetailAdapter extends BaseAdapter implements View.OnClickListener {

        private ArrayList<ShoppOrdersBean.OrderShopBean.OrderItemsBean> ydGoodsList;

        public void setYdGoodsList(
                ArrayList<ShoppOrdersBean.OrderShopBean.OrderItemsBean> ydGoodsList) {
            // Stores the list reference and redraws; getCount treats a null list as empty.
            this.ydGoodsList = ydGoodsList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ydGoodsList == null ? 0 : ydGoodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return ydGoodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        /**
         * Binds one item row. Rows are recycled, so any control a branch leaves untouched keeps
         * the previous item's state; most branches therefore set every refund control explicitly.
         * Which controls show depends on the buyer or seller view, then the order's sign, then the
         * item's salesReturnType, then its refundType.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when none is recycled. Its ViewHolder is stored as the
            // view's tag and read back on reuse.
            if (convertView == null) {
                convertView = View.inflate(OrderDetailActivity.this, R.layout.order_detail_listitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ShoppOrdersBean.OrderShopBean.OrderItemsBean itemsBean = ydGoodsList.get(position);

            holder.goodNameTv.setText(itemsBean.getGoodsName());

            // Same two-decimal formatting as getFormatStr: 9.9 gives "9.90", and 0.25 gives "0.25"
            // once the leading zero is added.
            DecimalFormat df   = new DecimalFormat("#.00");
            String tmp = df.format(itemsBean.getPrice());
            if(tmp!=null && tmp.startsWith("."))
                tmp = "0"+tmp;

            //设置价格
            holder.priceTv.setText("￥ " + tmp);
            holder.buyNumsTv.setText("x " + itemsBean.getQuantity());
            //设置商品图片
            Phoenix.with(holder.smallImgv).load(itemsBean.getImage());

            //预订订单显示规格和预订日期
            if ("preOrder".equals(orderInfo.getOrderType())) {
                holder.otherLayout.setVisibility(View.VISIBLE);
                holder.guiGeTv.setText(itemsBean.getSpecifications());

                //时间格式化
                holder.ydDateTv.setText(getFormetDate(itemsBean.getReserveDate()));
            } else
                holder.otherLayout.setVisibility(View.GONE);

            if (isBuyerOrder) {// 买家视图
                    // Buyer rows never show the second refund button.
                    holder.tuiKuanBtn2.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(orderInfo.getSign())) {
                        switch (orderInfo.getSign()) {
                            // With sign "all", every per-item control is hidden, and the
                            // whole-order button carries the refund or return state instead.
                            case "all":
                                holder.tuiKuanBtn.setVisibility(View.GONE);
                                holder.tuiKuanBtn2.setVisibility(View.GONE);
                                holder.detailImgv.setVisibility(View.GONE);
                                holder.tuiKuanStateTv.setVisibility(View.GONE);
                                break;
                            case "other": // 支持逐个标签

                                // A return in progress decides the row. The break after its switch
                                // leaves the sign switch, so refundType is read only when
                                // salesReturnType is empty.
                                if (!TextUtils.isEmpty(itemsBean.getSalesReturnType())){

                                    holder.tuiKuanBtn2.setVisibility(View.GONE);
                                    switch (itemsBean.getSalesReturnType()){

                                        case "wait": // 待审核
                                            holder.detailImgv.setVisibility(View.GONE);
                                            holder.tuiKuanBtn.setVisibility(View.GONE);
                                            holder.tuiKuanStateTv.setVisibility(View.VISIBLE);
                                            holder.tuiKuanStateTv.setText("等待审核");

                                            break;
                                        case "agree":
                                            // The per-item logistics button appears only when
                                            // canAllEdit is false; otherwise every control of this
                                            // item is hidden.
                                            if (!canAllEdit){
                                                //买家填写物流
                                                holder.detailImgv.setVisibility(View.GONE);
                                                holder.tuiKuanBtn.setVisibility(View.VISIBLE);
                                                holder.tuiKuanStateTv.setVisibility(View.GONE);
                                                holder.tuiKuanBtn.setText("填写物流");
                                            }else{
                                                //隱藏全部
                                                holder.detailImgv.setVisibility(View.GONE);
                                                holder.tuiKuanBtn.setVisibility(View.GONE);
                                                holder.tuiKuanStateTv.setVisibility(View.GONE);
                                            }
                                            break;
                                        case "waitConfirm": // 待确认
                                            holder.detailImgv.setVisibility(View.GONE);
                                            holder.tuiKuanBtn.setVisibility(View.GONE);
                                            holder.tuiKuanStateTv.setVisibility(View.VISIBLE);
                                            holder.tuiKuanStateTv.setText("等待确认");

                                            break;
                                        case "disagree":
                                            //隱藏退貨按鈕 ，顯示退款狀態 顯示查看 詳情
                                            holder.tuiKuanBtn.setVisibility(View.GONE);
                                            holder.detailImgv.setVisibility(View.VISIBLE);
                                            holder.tuiKuanStateTv.setVisibility(View.VISIBLE);
                                            holder.tuiKuanStateTv.setText("拒绝退款");
                                            break;
                                        case "finish":
                                            //隱藏退貨按鈕 ，顯示退款狀態 顯示查看 詳情
                                            holder.tuiKuanBtn.setVisibility(View.GONE);
                                            holder.detailImgv.setVisibility(View.VISIBLE);
                                            holder.tuiKuanStateTv.setVisibility(View.VISIBLE);
                                            holder.tuiKuanStateTv.setText("已退款");
                                            break;
                                    }
                                    break;
                                }
                                // Refund states show the status text and the detail icon, with the
                                // refund button hidden. A refundType not listed here, such as
                                // "none", changes none of the controls.
                                switch (itemsBean.getRefundType()){

                                    case "refunding":
                                        //隱藏退款按鈕
                                        holder.tuiKuanBtn.setVisibility(View.GONE);
                                        //顯示查看詳情
                                        holder.detailImgv.setVisibility(View.VISIBLE);
                                        //顯示退款狀態
                                        holder.tuiKuanStateTv.setVisibility(View.VISIBLE);
                                        holder.tuiKuanStateTv.setText("退款中");
                                        break;
                                    case "refuseRefund":
                                        //隱藏退款按鈕
                                        holder.tuiKuanBtn.setVisibility(View.GONE);
                                        //顯示查看詳情
                                        holder.detailImgv.setVisibility(View.VISIBLE);
                                        //顯示退款狀態
                                        holder.tuiKuanStateTv.setVisibility(View.VISIBLE);
                                        holder.tuiKuanStateTv.setText("已拒绝");

                                        break;
                                    case "refunded":
                                        //隱藏退款按鈕
                                        holder.tuiKuanBtn.setVisibility(View.GONE);
                                        //顯示查看詳情
                                        holder.detailImgv.setVisibility(View.VISIBLE);
                                        //顯示退款狀態
                                        holder.tuiKuanStateTv.setVisibility(View.VISIBLE);
                                        holder.tuiKuanStateTv.setText("已退款");

                                        break;
                                }
                                break;
                        }
                    } else {

                        // With no sign, a refund button appears only when all of these hold: the
                        // status is outside indexes 0, 5 and 7, this item's refundType is "none",
                        // and the first item's goodsTypeMark is not one of the two excluded marks.
                        // This is the same rule the whole-order button uses. For example, status
                        // index 3 with refundType "none" shows 退款, and refundType "refunding"
                        // hides every control.
                        if (!Constants.ORDER_STATES[0].equals(orderInfo.getStatus()) && !Constants.ORDER_STATES[5].equals(orderInfo.getStatus())
                                && !Constants.ORDER_STATES[7].equals(orderInfo.getStatus())
                                && "none".equals(itemsBean.getRefundType())) {

                            if(!orderInfo.getOrderItems().get(0).getGoodsTypeMark().equals("chongliuliang")&&!orderInfo.getOrderItems().get(0).getGoodsTypeMark().equals("huafeichongzhi")){
                                holder.tuiKuanBtn.setVisibility(View.VISIBLE);
                                holder.tuiKuanBtn.setText("退款");

                                holder.detailImgv.setVisibility(View.GONE);
                                holder.tuiKuanStateTv.setVisibility(View.GONE);
                            }else{
                                holder.tuiKuanBtn.setVisibility(View.GONE);
                                holder.detailImgv.setVisibility(View.GONE);
                                holder.tuiKuanStateTv.setVisibility(View.GONE);
                            }

                        } else {
                            holder.tuiKuanBtn.setVisibility(View.GONE);
                            holder.detailImgv.setVisibility(View.GONE);
                            holder.tuiKuanStateTv.setVisibility(View.GONE);
                        }
                    }

            } else {// 商家视图
                    // Seller rows never show the second button or the detail icon.
                    holder.tuiKuanBtn2.setVisibility(View.GONE);
                    holder.detailImgv.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(orderInfo.getSign())) {
                                switch (orderInfo.getSign()) {
                                    case "all":
                                        holder.tuiKuanBtn.setVisibility(View.GONE);
                                        holder.tuiKuanStateTv.setVisibility(View.GONE);
                                        break;
                                    case "other":    // 支持逐个标签

                                        // Seller return states: wait and waitConfirm give action
                                        // buttons (处理退货, 确认退货) that onClick handles, while agree,
                                        // disagree and finish only show a status text. As in the
                                        // buyer view, the break after this switch skips the refund
                                        // switch.
                                        if (!TextUtils.isEmpty(itemsBean.getSalesReturnType())){
                                            switch (itemsBean.getSalesReturnType()){
                                                case "wait": // 待审核
                                                    holder.tuiKuanBtn.setVisibility(View.VISIBLE);
                                                    holder.tuiKuanStateTv.setVisibility(View.GONE);
                                                    holder.tuiKuanBtn.setText("处理退货");
                                                    break;
                                                case "agree":
                                                    //等待买家物流
                                                    holder.tuiKuanBtn.setVisibility(View.GONE);
                                                    holder.tuiKuanStateTv.setVisibility(View.VISIBLE);
                                                    holder.tuiKuanStateTv.setText("等待买家物流");
                                                    break;
                                                case "waitConfirm": // 待确认
                                                    holder.tuiKuanBtn.setVisibility(View.VISIBLE);
                                                    holder.tuiKuanStateTv.setVisibility(View.GONE);
                                                    holder.tuiKuanBtn.setText("确认退货");
                                                    break;
                                                case "disagree":
                                                    //隱藏退貨按鈕
                                                    holder.tuiKuanBtn.setVisibility(View.GONE);
                                                    holder.tuiKuanStateTv.setVisibility(View.VISIBLE);
                                                    holder.tuiKuanStateTv.setText("已拒绝");

                                                    break;
                                                case "finish":
                                                    //顯示退貨狀態
                                                    //隱藏退貨按鈕
                                                    holder.tuiKuanBtn.setVisibility(View.GONE);
                                                    holder.tuiKuanStateTv.setVisibility(View.VISIBLE);
                                                    holder.tuiKuanStateTv.setText("已退货");

                                                    break;
                                            }
                                            break;
                                        }
                                // Seller refund states all use the button itself. refunding gives
                                // the 处理退款 action, while refused and refunded only put a status
                                // text on the button, which onClick does not match.
                                switch (itemsBean.getRefundType()){

                                    case "refunding":

                                            //需要操作  顯示退款按鈕
                                               holder.tuiKuanBtn.setText("处理退款");
                                           holder.tuiKuanBtn.setVisibility(View.VISIBLE);
                                           holder.tuiKuanStateTv.setVisibility(View.GONE);

                                        break;
                                    case "refuseRefund"://拒絕退款
                                        holder.tuiKuanBtn.setText("已拒绝");
                                        holder.tuiKuanBtn.setVisibility(View.VISIBLE);
                                        holder.tuiKuanStateTv.setVisibility(View.GONE);
                                        break;
                                    case "refunded":
                                        holder.tuiKuanBtn.setText("已退款");
                                        holder.tuiKuanBtn.setVisibility(View.VISIBLE);
                                        holder.tuiKuanStateTv.setVisibility(View.GONE);
                                        break;
                                }
                                break;

                                }
                            }else{


                                //隱藏退款按鈕
                                holder.tuiKuanBtn.setVisibility(View.GONE);
                                holder.tuiKuanBtn2.setVisibility(View.GONE);
                                //隱藏查看詳情
                                holder.detailImgv.setVisibility(View.GONE);
                                //隱藏退款狀態
                                holder.tuiKuanStateTv.setVisibility(View.GONE);
                            }
            }

            // Listeners and tags are set on every bind, so a recycled row's controls point at the
            // current item rather than the one the row showed before.
            holder.tuiKuanBtn.setOnClickListener(this);
            holder.tuiKuanBtn2.setOnClickListener(this);
            holder.tuiKuanBtn.setTag(itemsBean);
            holder.tuiKuanBtn2.setTag(itemsBean);

            holder.detailImgv.setOnClickListener(this);
            holder.detailImgv.setTag(itemsBean);


            return convertView;
        }



        /**
         * Turns a millisecond timestamp string into yyyy-MM-dd in the device's default time zone.
         * A null or non-numeric value is caught and gives an empty string.
         */
        private String getFormetDate(String timeMilites) {
            String retStr = "";
            try {
                Date d = new Date(Long.valueOf(timeMilites));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                retStr = sdf.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return retStr;
        }

        /**
         * Handles row controls using the item stored as the tapped view's tag. The detail icon is
         * told apart from the buttons by its type, and the buttons by their text; a label with no
         * branch here, such as 已拒绝 or 已退款, does nothing. Every screen started here uses request
         * code 105, so an OK result reloads the order.
         */
        @Override
        public void onClick(View v) {
            ShoppOrdersBean.OrderShopBean.OrderItemsBean itemsBean = (ShoppOrdersBean.OrderShopBean.OrderItemsBean) v.getTag();

            // detailImgv (查看详情) opens the refund's reasons for review.
            if (v instanceof ImageView) {
                Intent it = new Intent(OrderDetailActivity.this, RefundActivity.class);
                it.putExtra("actionType", RefundActivity.ACTION_REVIEW);
                it.putExtra("isBuyerOrder", isBuyerOrder);
                it.putExtra("refundId", itemsBean.getOrderItemId());
                startActivity(it);
                return;
            }
            if (v instanceof TextView) {
                Intent it;
                TextView targv = (TextView) v;
                // Seller per-item refund handling opens RefundInfoActivity with isRefund true,
                // type 0 and actionType "other". The item is identified by its orderItemId rather
                // than by the order id.
                if ("处理退款".equals(targv.getText().toString())){
                    it = new Intent(OrderDetailActivity.this, RefundInfoActivity.class);
                    it.putExtra("isBuyerOrder", isBuyerOrder);
                    it.putExtra("isRefund", true);
                    it.putExtra("type", 0);
                    it.putExtra("shopid", orderInfo.getShopId());

                    it.putExtra("actionType", "other");

                    it.putExtra("goodItemId", itemsBean.getOrderItemId());
                    startActivityForResult(it, 105);
                    return;
                }
                // Return review (type 1) and return confirmation (type 2) differ only in type;
                // both pass isRefund false.
                if ("处理退货".equals(targv.getText().toString())){
                    it = new Intent(OrderDetailActivity.this, RefundInfoActivity.class);
                    it.putExtra("isBuyerOrder", isBuyerOrder);
                    it.putExtra("isRefund", false);
                    it.putExtra("shopid", orderInfo.getShopId());
                    it.putExtra("type", 1);
                    it.putExtra("actionType", "other");
                    it.putExtra("goodItemId", itemsBean.getOrderItemId());
                    startActivityForResult(it, 105);
                    return;
                }
                if ("确认退货".equals(targv.getText().toString())){
                    it = new Intent(OrderDetailActivity.this, RefundInfoActivity.class);
                    it.putExtra("isBuyerOrder", isBuyerOrder);
                    it.putExtra("isRefund", false);
                    it.putExtra("shopid", orderInfo.getShopId());
                    it.putExtra("type", 2);
                    it.putExtra("actionType", "other");
                    it.putExtra("goodItemId", itemsBean.getOrderItemId());
                    startActivityForResult(it, 105);
                    return;
                }
                // The buyer's per-item refund request carries the order's stateName and the item's
                // orderItemId.
                if ("退款".equals(targv.getText().toString())){
                    it = new Intent(OrderDetailActivity.this, ApplyRefundActivity.class);
                    it.putExtra("actionType", "action_refund");
                    it.putExtra("stateName",  stateName);
                    it.putExtra("refundId", itemsBean.getOrderItemId());
                    startActivityForResult(it, 105);
                    return;
                }
                // The buyer's per-item return logistics screen, identified by the item's
                // orderItemId.
                if ("填写物流".equals(targv.getText().toString())){
                    it = new Intent(OrderDetailActivity.this, EditLogisticsActivity.class);
                    it.putExtra("actionType", "other");
                    it.putExtra("refundId", itemsBean.getOrderItemId());
                    startActivityForResult(it, 105);
                    return;
                }
            }

        }

        /**
         * Holds one row's views. The constructor fills them by binding against the row view, and
         * the adapter keeps one holder per inflated row as that view's tag.
         */
        class ViewHolder {
            @BindView(R.id.smallImgv)
            SimpleDraweeView smallImgv;
            @BindView(R.id.goodNameTv)
            TextView goodNameTv;
            @BindView(R.id.priceTv)
            TextView priceTv;
            @BindView(R.id.buyNumsTv)
            TextView buyNumsTv;
            @BindView(R.id.guiGeTv)
            TextView guiGeTv;
            @BindView(R.id.ydDateTv)
            TextView ydDateTv;
            @BindView(R.id.otherLayout)
            LinearLayout otherLayout;
            @BindView(R.id.tuiKuanBtn2)
            TextView tuiKuanBtn2;
            @BindView(R.id.tuiKuanBtn)
            TextView tuiKuanBtn;
            @BindView(R.id.tuiKuanStateTv)
            TextView tuiKuanStateTv;
            @BindView(R.id.detailImgv)
            ImageView detailImgv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
