/*
 * Runs the order confirmation screen: it takes the shops and cart items passed in the launching
 * Intent, lists the checked items, and loads the user's receiver address, per-shop freight, nearby
 * self-pickup stations and red-packet balance from the server. formatMoneyInfoStr is where the
 * payable total is recomputed, and each input that changes the total (coupon result, red-packet
 * switch, delivery mode, freight reply) ends by calling it. The address request chains the freight
 * and station requests, and the station reply starts a background geocoding step that picks the
 * nearest station. On submit, the order type picks one of three order endpoints, and the server's
 * reply leads either to a zero-amount payment call or to PayActivity. Results from the address,
 * self-pickup, coupon and payment screens come back through onActivityResult under request codes
 * 100, 0, 104 and 103.
 */
package com.ly.mycode.birdslife.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundLinearLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.OrderSureItemAdapter;
import com.ly.mycode.birdslife.adapter.SelfLiftStationAdapter;
import com.ly.mycode.birdslife.adapter.ZenpinAdapter;
import com.ly.mycode.birdslife.constants.RequestUrl;
import com.ly.mycode.birdslife.dataBean.AddressBean;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.CartOrderBean;
import com.ly.mycode.birdslife.dataBean.FreightBean;
import com.ly.mycode.birdslife.dataBean.GetProductPresentInfoBean;
import com.ly.mycode.birdslife.dataBean.GetSelfLiftBean;
import com.ly.mycode.birdslife.dataBean.GetredpacketBean;
import com.ly.mycode.birdslife.dataBean.GoodsTypeBean;
import com.ly.mycode.birdslife.dataBean.ShopCartBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.SelfLiftListActivity;
import com.ly.mycode.birdslife.network.AdressListResponse;
import com.ly.mycode.birdslife.network.AliPayResponse;
import com.ly.mycode.birdslife.network.OrderListResponse;
import com.ly.mycode.birdslife.network.OrderResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.thingsOfMine.AddressManageActivity;
import com.ly.mycode.birdslife.thingsOfMine.MyredPacketActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.ly.mycode.birdslife.view.SwitchView;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Relies on BaseActivity for dpf (stored token and mobile), mContext, showToast, intoLogin and
 * getLoadingProgressDialog. formatMoneyInfoStr also dismisses the loading dialog, so any path that
 * recomputes the total hides it.
 */
public class OrderSureActivity extends BaseActivity {

    /**
     * Compared against the "orderType" extra: index 2 marks a reservation order and index 3 a cart
     * order. Any other value, null included, goes through doOtherGoodsSubmit, which sends it
     * unchanged as the "type" field.
     */
    public static final String SHOP_ORDER_TYPES[] = {

            "general",//普通订单
            "exchange",//兑换
            "preOrder",//预约
            "cartOrder"
    };
    /**
     * Filled from receveAddress by getReceverInfos and by the address-screen result. When there is
     * no address, the name and phone are blanked and the address line shows the add-address
     * prompt.
     */
    @BindView(R.id.ricevePersonTv)
    TextView ricevePersonTv;    //收货人
    @BindView(R.id.phoneTv)
    TextView phoneTv;           //电话
    @BindView(R.id.riceveAddressTv)
    TextView riceveAddressTv;   //收货地址

    @BindView(R.id.goodsListview)
    NOScollListView goodsListview;  //商品列表

    /**
     * Delivery-mode row. For categories other than goodsCategory, onCreate shows "无" in it and
     * disables it.
     */
    @BindView(R.id.sendRLayout)
    RelativeLayout sendRLayout;     //配送方式layout
    @BindView(R.id.sendTypeTv)
    TextView sendTypeTv;            //配送方式文本
    /**
     * Its text becomes the memo of each submit. In the cart submit, the same memo is attached to
     * every shop entry.
     */
    @BindView(R.id.beiZhuTv)
    EditText beiZhuTv;              //备注

    /**
     * Shows currentPrice as a raw double, while jsMoneyTv shows the same amount formatted to two
     * decimals.
     */
    @BindView(R.id.allPayNumTv)
    TextView allPayNumTv;           //总金额

    @BindView(R.id.submitTv)
    TextView submitTv;              //提交按钮

    @BindView(R.id.jsMoneyTv)       //结算金额
            TextView jsMoneyTv;

    @BindView(R.id.totalMoneysTv)   //商品总价
            TextView totalMoneysTv;

    @BindView(R.id.yunFeiTv)        //运费
            TextView yunFeiTv;

    @BindView(R.id.titleTv)         //标题
            TextView titleTv;

    @BindView(R.id.subTitleTv)      //子标题
            TextView subTitleTv;

    @BindView(R.id.coupontv)        //优惠券
            TextView coupontv;

    /**
     * Set from the coupon screen's "disprice" result with a leading minus sign. It is display
     * only; the subtraction uses couponPrice.
     */
    @BindView(R.id.tv_lijian_coupon)            //立减优惠券
            TextView tvLijianCoupon;
    @BindView(R.id.tv_lijian)           //品牌立减
            TextView tvLijian;

    /**
     * Toggled between "￥ 0.00" and redpacektLijianPrice by the switch listener in initView.
     */
    @BindView(R.id.tv_lijian_redpacket)             //红包立减
            TextView tvLijianRedpacket;
    @BindView(R.id.rightarw)
    ImageView rightarw;
    @BindView(R.id.gird_zengpin)
    NoScrollGridView girdZengpin;
    @BindView(R.id.layout_zenpin)
    LinearLayout layoutZenpin;
    @BindView(R.id.layout_redpacket)
    RelativeLayout layoutRedpacket;
    @BindView(R.id.tv_redpacket)
    TextView tvRedpacket;
    /**
     * Its state decides both the useRedPacket flag ("1" or "0") sent with every submit and whether
     * redpacektLijianPrice is subtracted in formatMoneyInfoStr.
     */
    @BindView(R.id.swtich_redpacket)
    SwitchView swtichRedpacket;
    /**
     * addressLayout and selfLiftingAdreesLayout act as a two-way selector. The chosen one gets the
     * highlight background and stroke, and the other is set to white on both.
     */
    @BindView(R.id.addressLayout)
    RoundLinearLayout addressLayout;
    @BindView(R.id.selfLiftingStageName)
    TextView selfLiftingStageName;
    @BindView(R.id.selfLiftingAddressTv)
    TextView selfLiftingAddressTv;
    @BindView(R.id.selfLiftingAdreesLayout)
    RoundLinearLayout selfLiftingAdreesLayout;
    @BindView(R.id.tv_distance)
    TextView tvDistance;

    private OrderSureItemAdapter orderSureItemAdapter;

    /**
     * Shops with their cart items, read from the "orderList" extra. Items count toward totals and
     * orders only while isChecked is true, and updateGoodsFreights writes each shop's freight back
     * into these objects.
     */
    private ArrayList<ShopCartBean.ShopsBean> orderList;

    /**
     * Flattened list of only the checked items across all shops, shown in goodsListview. initView
     * clears and rebuilds it.
     */
    private ArrayList<ShopCartBean.ShopsBean.CartItemsBean> gdList = new ArrayList<>();

    /**
     * Null until getReceverInfos picks an address or the address screen returns one. Submitting,
     * choosing self-pickup and the station lookup all depend on it.
     */
    private AddressBean receveAddress;  //收货地址
    /**
     * Replaced from the address screen's result. When it is non-empty, all three submit methods
     * switch to the RequestUrl agent endpoints, and the value is sent as agentToken.
     */
    private String agentToken = "";     //代下单：被代理会员的agentToken

    /**
     * Replaced in full on each coupon-screen result and sent with every submit.
     */
    private ArrayList<String> couponIds = new ArrayList<>();

    /**
     * Coupon discount from the coupon screen. formatMoneyInfoStr subtracts it from the goods total
     * together with the brand and red-packet discounts.
     */
    private double couponPrice = 0;
    /**
     * Whole-yuan red-packet deduction computed in getredpacket. It stays 0 until that request
     * succeeds.
     */
    private double redpacektLijianPrice=0;
    private ZenpinAdapter zenpinAdapter;
    private int recommerIndex;
    /**
     * Request code for SelfLiftListActivity. onActivityResult checks it after code 100, so the two
     * codes stay apart.
     */
    private final int REQSELFLIFT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView reads orderList, currentOrderType and reserveDate, so the extras must be read
        // before it runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sure);
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {

            orderList = (ArrayList<ShopCartBean.ShopsBean>) getIntent().getSerializableExtra("orderList");
            currentOrderType = getIntent().getStringExtra("orderType");
            reserveDate = getIntent().getStringExtra("reserveDate");
            categoryType = getIntent().getStringExtra("categoryType");
            isSelfSupport = getIntent().getBooleanExtra("selfSupport", false);
        }

        // initView runs formatMoneyInfoStr, so totalPrice is already filled when getredpacket's
        // reply uses it to cap the red-packet deduction.
        initView();
        getredpacket();
        addEvent();

        //服务类型没有配送方式
        Log.i("商品类型", categoryType);
        // Only goods orders offer a delivery choice, and self-pickup is shown only for
        // self-supported goods. Service orders show "无" and disable the row, so no delivery mode
        // can be picked.
        if ("goodsCategory".equals(categoryType)) {
            if (isSelfSupport) {
                sendRLayout.setVisibility(View.VISIBLE);
                selfLiftingAdreesLayout.setVisibility(View.VISIBLE);
            } else {
                sendRLayout.setVisibility(View.VISIBLE);
                selfLiftingAdreesLayout.setVisibility(View.GONE);
            }
        } else {
            selfLiftingAdreesLayout.setVisibility(View.GONE);
            sendRLayout.setVisibility(View.VISIBLE);
            sendTypeTv.setText("无");
            sendRLayout.setEnabled(false);
        }
        // Runs last; its success chains the freight and station requests, which both need
        // receveAddress.
        getReceverInfos();

    }

    private void initView() {
        // Both callbacks only change the label and then recompute. formatMoneyInfoStr reads the
        // switch state itself, so the total follows the switch even when the label shows zero.
        swtichRedpacket.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // redcount stays "0" until getredpacket succeeds, so turning the switch on before
                // then or with an empty balance shows a zero deduction.
                if(redcount.equals("0")){
                    tvLijianRedpacket.setText("￥ 0.00");
                    formatMoneyInfoStr();
                    return;
                }
                tvLijianRedpacket.setText("￥ " + redpacektLijianPrice);
                formatMoneyInfoStr();
            }

            @Override
            public void toggleToOff(View view) {
                tvLijianRedpacket.setText("￥ 0.00");
                formatMoneyInfoStr();
            }
        });
        // The launcher's discount type selects either a fixed brand discount ("price"), stored in
        // lijianPrice, or a gift list ("gift") shown in the gift grid.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("discountType"))) {
            switch (getIntent().getStringExtra("discountType")) {
                case "price":
                    lijianPrice = getIntent().getDoubleExtra("discountPrice", 0.00);
                    tvLijian.setText("￥ " + lijianPrice);
                    break;
                case "gift":
                    layoutZenpin.setVisibility(View.VISIBLE);
                    ArrayList<GoodsTypeBean.ProductsBean.PresentBean.PresentsBean> zenpinList = new ArrayList<>();
                    // Copies each gift's image, product and count into the present bean type that
                    // ZenpinAdapter displays.
                    for(GetProductPresentInfoBean.ResultObjectBean.GiftBean gift : (ArrayList<GetProductPresentInfoBean.ResultObjectBean.GiftBean>)getIntent().getSerializableExtra("gift")){
                        GoodsTypeBean.ProductsBean.PresentBean.PresentsBean presentBean = new GoodsTypeBean.ProductsBean.PresentBean.PresentsBean();
                        presentBean.setImage(gift.getImage());
                        presentBean.setGood(gift.getProduct());
                        presentBean.setNum(gift.getNum());
                        zenpinList.add(presentBean);
                    }
                    zenpinAdapter = new ZenpinAdapter(this,zenpinList);
                    girdZengpin.setAdapter(zenpinAdapter);
                    break;
            }
        }
        // Moves the initial focus to the root layout so the memo EditText does not take focus when
        // the screen opens.
        LinearLayout rootLayout = (LinearLayout) this.findViewById(R.id.activity_order_sure);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
        // Gives the first total: freight and discounts are still 0 at this point, so it shows the
        // checked goods total.
        formatMoneyInfoStr();
        // Clearing first keeps a repeated call from listing items twice.
        gdList.clear();
        for (ShopCartBean.ShopsBean shopsBean : orderList) {
            if (shopsBean.getCartItems() != null) {
                List<ShopCartBean.ShopsBean.CartItemsBean> allGdList = shopsBean.getCartItems();
                for (int i = 0; i < allGdList.size(); i++) {
                    if (allGdList.get(i).isChecked()) {//只有做了标记才认定为此商品被选到了
                        gdList.add(allGdList.get(i));
                    }
                }
            }
        }

        orderSureItemAdapter = new OrderSureItemAdapter(this);
        orderSureItemAdapter.setDataList(gdList);
        // Reservation orders make the adapter show the reserve date taken from the Intent.
        if (SHOP_ORDER_TYPES[2].equals(currentOrderType)) {

            orderSureItemAdapter.setReserveGoods(true);
            orderSureItemAdapter.setReserveDate(reserveDate);
        } else {
            orderSureItemAdapter.setReserveGoods(false);
        }
        goodsListview.setAdapter(orderSureItemAdapter);

    }

    private boolean isSelfSupport;

    private void addEvent() {
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both the address and the order list must exist. When only orderList is missing,
                // the click does nothing and shows no message.
                if (receveAddress != null && orderList != null) {
                    // Self-pickup cannot be submitted while the station text still holds the fixed
                    // no-nearby-station message, which getLatAndLngByAddress replaces only once it
                    // finds a station.
                    if (sendRType.equals(SENDTYPEZITI) && selfLiftingAddressTv.getText().toString().equals("暂无收货地址附近的自提地址") ){
                        showToast("请添加自提地址！");
                        return;
                    }
                    // Cart orders, reservation orders and all other types each post to their own
                    // endpoint with their own request body.
                    if (SHOP_ORDER_TYPES[3].equals(currentOrderType)) {
                        // 购物车点击跳转
                        doCartOrderSubmit();
                    } else if (SHOP_ORDER_TYPES[2].equals(currentOrderType)) {
                        // 预定商品点击跳转
                        doYuDingGoodsSubmit();
                    } else {
                        // 普通商品点击跳转
                        doOtherGoodsSubmit();
                    }

                } else {
                    // An address toast appears only when the address is missing. A missing order
                    // list stays silent.
                    if (receveAddress == null) {
                        showToast("请添加收货地址！");
                    }

                }

            }
        });
    }

    /**
     * Starts empty, meaning no mode has been chosen yet. Only SENDTYPEZITI changes behaviour
     * (freight dropped, isSelfPickUp true), so an empty value is treated like courier delivery.
     */
    String sendRType = "";
    final String SENDTYPEKUAIDI = "快递";
    final String SENDTYPEZITI = "自提";

    /**
     * "goodsCategory" enables the delivery choice. "serviceCategory" makes getYunFeiInfos return
     * without requesting freight.
     */
    private String categoryType;    //类别是商品还是服务

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new address resets delivery to courier and refreshes freight and stations for it. A
        // missing "agentToken" extra leaves null, which TextUtils.isEmpty treats like empty, so
        // the non-agent endpoints stay in use.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            receveAddress = (AddressBean) data.getSerializableExtra("data");
            agentToken = data.getStringExtra("agentToken");
            ricevePersonTv.setText(receveAddress.getConsignee());
            phoneTv.setText(receveAddress.getPhone());
            riceveAddressTv.setText("收货地址：" + receveAddress.getAreaName().trim() + receveAddress.getAddress().trim());

            sendRType = SENDTYPEKUAIDI;
            sendTypeTv.setText(sendRType);
            addressLayout.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_fbf4e7));
            addressLayout.getDelegate().setStrokeColor(getResources().getColor(R.color.colorPrimaryDark));
            selfLiftingAdreesLayout.getDelegate().setBackgroundColor(getResources().getColor(R.color.white));
            selfLiftingAdreesLayout.getDelegate().setStrokeColor(getResources().getColor(R.color.white));

            getYunFeiInfos();
            getStations();
        }
        else if(requestCode == REQSELFLIFT && resultCode == RESULT_OK ){
            // A station chosen by hand replaces the one picked automatically by
            // getLatAndLngByAddress and switches the mode to self-pickup.
            GetSelfLiftBean.ResultObjectBean siteInfo = (GetSelfLiftBean.ResultObjectBean) data.getSerializableExtra("siteInfo");
            selfLiftingStageName.setText("自提地址:" + siteInfo.getName());
            zitiaddressname = siteInfo.getName();
            tvDistance.setText("距离收货地址:" + data.getStringExtra("distance"));

            selfLiftingAddressTv.setText(siteInfo.getAddress());
            sendRType = SENDTYPEZITI;
            sendTypeTv.setText(sendRType);
            addressLayout.getDelegate().setBackgroundColor(getResources().getColor(R.color.white));
            addressLayout.getDelegate().setStrokeColor(getResources().getColor(R.color.white));
            selfLiftingAdreesLayout.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_fbf4e7));
            selfLiftingAdreesLayout.getDelegate().setStrokeColor(getResources().getColor(R.color.colorPrimaryDark));
            // Recomputes so that the freight is dropped now that self-pickup is selected.
            formatMoneyInfoStr();
        }else if (requestCode == 103 && resultCode == RESULT_OK) {
            //支付结果
            boolean payResult = data.getBooleanExtra("payResult", false);
            // Passes the payment outcome back to whoever started this screen, then closes it.
            Intent it = this.getIntent();
            it.putExtra("payResult", payResult);
            this.setResult(RESULT_OK, it);
            finish();
        } else if (requestCode == 104 && resultCode == RESULT_OK && data != null) {//选择优惠券
            // Clear-then-add replaces the previous coupon selection instead of merging with it.
            couponIds.clear();
            couponIds.addAll(data.getStringArrayListExtra("couponIds"));
            // Shows the count with "张", for example 2 ids give "2张"; an empty selection clears the
            // label.
            coupontv.setText(data.getStringArrayListExtra("couponIds").size() > 0 ? data.getStringArrayListExtra("couponIds").size() + "张" : "");
            couponPrice = data.getDoubleExtra("disprice", 0);
            tvLijianCoupon.setText("￥ -" + data.getDoubleExtra("disprice", 0.00));
            formatMoneyInfoStr();
        }
    }
    /**
     * Totals recomputed from zero on every formatMoneyInfoStr call; other methods such as the
     * coupon launcher and getredpacket read totalPrice afterwards.
     */
    int goodNum = 0;  //总数量
    double totalPrice = 0;          //总金额
    double currentPrice = 0;        //最终金额
    double lijianPrice = 0;         //品牌立减金额

    private void formatMoneyInfoStr() {
        // Resets the accumulators because the method may run many times (switch, results, freight
        // reply) and must not add onto an earlier pass.
        currentPrice = 0;
        goodNum = 0;
        totalPrice = 0;
        totalyunfei = 0;

        if (orderList != null) {
            for (ShopCartBean.ShopsBean cartBean : orderList) {
                List<ShopCartBean.ShopsBean.CartItemsBean> goodList = cartBean.getCartItems();
                if (goodList != null) {
                    for (ShopCartBean.ShopsBean.CartItemsBean goodBean : goodList) {
                        if (goodBean.isChecked()) {//选中状态
                            goodNum += goodBean.getQuantity();
                            // The BigDecimal detour keeps the product exact: 3 × 19.9 adds 59.7
                            // rather than a binary rounding of it.
                            totalPrice = new BigDecimal(String.valueOf(totalPrice))
                                    .add(new BigDecimal(String.valueOf(goodBean.getQuantity())).multiply(new BigDecimal(String.valueOf(goodBean.getPrice()))))
                                    .doubleValue();

                        }
                    }
                }
                //累加各店铺运费
                totalyunfei = add(totalyunfei, cartBean.getFreights());

            }

            //自提不需要计算邮费
            if (sendRType.equals(SENDTYPEZITI)) {
                totalyunfei = 0;
            }

        }
        // Sums the red-packet deduction (only while the switch is on) and the brand discount. For
        // example, a switch off and lijianPrice 2 give 2.
        double disprcie = add((swtichRedpacket.isOpened()?redpacektLijianPrice:0),lijianPrice);
        // Example: goods 28.0, coupon 4, discounts 2 give 28 − 6 = 22; freight 5 then makes 27.0.
        currentPrice =  sub(totalPrice,add(couponPrice,disprcie));
        currentPrice = add(totalyunfei, currentPrice);

        // Discounts larger than goods plus freight would go negative, so the payable amount is
        // clamped to 0.
        if (currentPrice <= 0) {
            currentPrice = 0;
        }

        // "#.00" writes no integer digit for values below 1, e.g. 0.5 becomes ".50", so a "0" is
        // prefixed to give "0.50".
        DecimalFormat df = new DecimalFormat("#.00");
        String tmpPrice = df.format(currentPrice);
        Log.i("完成2", tmpPrice);
        if (tmpPrice != null) {
            if (tmpPrice.startsWith(".")) {
                tmpPrice = "0" + tmpPrice;
            }
        }
        // Builds the summary line "共N件，总金额：￥ X" with the count and amount in the yellow text
        // colour and the labels in black.
        SpannableStringBuilder strBuf = new SpannableStringBuilder();
        SpannableString msp = new SpannableString("共");
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_black_text)), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        strBuf.append(msp);
        SpannableString msp1 = new SpannableString(String.valueOf(goodNum));
        msp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_yellow_text)), 0, msp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        strBuf.append(msp1);
        SpannableString msp2 = new SpannableString("件，总金额：");
        msp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_black_text)), 0, msp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        strBuf.append(msp2);
        SpannableString msp3 = new SpannableString("￥ " + tmpPrice);
        msp3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_yellow_text)), 0, msp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        strBuf.append(msp3);
        // Shows the raw double, e.g. "￥ 28.0", unlike the formatted summary.
        totalMoneysTv.setText("￥ " + totalPrice);
        allPayNumTv.setText("￥ " + currentPrice);
        jsMoneyTv.setText(strBuf);
        yunFeiTv.setText("￥ " + getFormatStr(totalyunfei));
        // Also ends the loading dialog shown for the freight request, whose onFinished does
        // nothing.
        getLoadingProgressDialog().dismiss();
    }

    /**
     * Sum of all shops' freight, forced to 0 for self-pickup; rebuilt on each formatMoneyInfoStr
     * call.
     */
    double totalyunfei = 0;     //所有运费
    private String currentOrderType; //当前页面的类型
    /**
     * Name of the chosen self-pickup station. It is prefixed to the station address text in
     * serviceSelfAddress.
     */
    private String zitiaddressname = "";
    private String reserveDate; //预约日期


    //计算减法
    public static Double sub(Double v1, Double v2) {
        // Converting through toString keeps the decimal digits as printed, so 0.3 minus 0.1 gives
        // 0.2 instead of 0.19999999999999998. A null argument throws NullPointerException at
        // toString.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.subtract(b2).doubleValue();
    }

    //计算加法
    public static Double add(Double v1, Double v2) {
        // Same BigDecimal route as sub: 0.1 plus 0.2 returns 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.add(b2).doubleValue();
    }


    /* 获取该人的收货地址信息 */
    private void getReceverInfos() {

        // Without a login the user is sent to the login screen and none of the address, freight or
        // station requests start.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }

        // The dialog is hidden again in onFinished, whether the request succeeds or fails.
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        String reqUrl = "https://shop.example/api/receiver/v1/list";
        RequestParams params = new RequestParams(reqUrl);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        // An empty agentToken asks for the logged-in member's own receiver list.
        map.put("agentToken", "");
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("成功", result);
                AdressListResponse response = new Gson().fromJson(result, AdressListResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {

                    List<AddressBean> addrList = response.getResultObject();
                    if (addrList != null && addrList.size() > 0) {
                        for (AddressBean tmp : addrList) {
                            // The first address flagged as default wins; without one, the first
                            // entry in the list is used.
                            if (tmp.isIsDefault()) {
                                //默认收货地址
                                receveAddress = tmp;
                                break;
                            }
                        }

                        if (receveAddress == null) {
                            receveAddress = addrList.get(0);
                        }

                        // The name gets the "收货人：" prefix here, but not when the address comes
                        // from the address screen.
                        ricevePersonTv.setText("收货人："+receveAddress.getConsignee());
                        phoneTv.setText(receveAddress.getPhone());
                        riceveAddressTv.setText("收货地址：" + receveAddress.getAreaName().trim() + receveAddress.getAddress().trim());

                        // Both follow-up requests read receveAddress, so they are started only
                        // after it has been set.
                        getYunFeiInfos();
                        getStations();

                    } else {

                        // An empty list leaves receveAddress null, so submitting asks the user to
                        // add an address.
                        ricevePersonTv.setText("");
                        phoneTv.setText("");
                        riceveAddressTv.setText("添加收货地址");
                    }

                } else if (response.getResultCode().equals("NO_DATA")) {
                    ricevePersonTv.setText("");
                    phoneTv.setText("");
                    riceveAddressTv.setText("添加收货地址");
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The address fields are reset before the error is examined, so a failed load
                // shows the add-address prompt.
                ricevePersonTv.setText("");
                phoneTv.setText("");
                riceveAddressTv.setText("添加收货地址");
                try {
                    // Errors that are not HttpException land in the catch and show the no-response
                    // toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        // Error code -1 means the session has expired; LoginActivity is opened for
                        // result 901, which onActivityResult does not handle here.
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(mContext, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the dialog is closed in either case.
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /* 提交购物车的订单信息 */
    private void doCartOrderSubmit() {

        // Same login and network guards as the other submits; a failed guard returns before any
        // order is sent.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(OrderSureActivity.this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        // Without an agent token the member's own cart endpoint is used; otherwise the agent cart
        // endpoint from RequestUrl.
        String reqUrl = TextUtils.isEmpty(agentToken) ? "https://shop.example/api/order/v1/cartSave" : RequestUrl.MAKE_CART_AGENT_ORDER;
        RequestParams params = new RequestParams(reqUrl);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("couponIds", couponIds);
        map.put("receiverId", receveAddress.getId());
        // Sent as the strings "1"/"0", while isSelfPickUp below is sent as a JSON boolean.
        map.put("useRedPacket", swtichRedpacket.isOpened()?"1":"0");
        map.put("agentToken",agentToken);
        map.put("isSelfPickUp",sendRType.equals(SENDTYPEZITI));
        // The station name and address text are joined with a space and sent even in courier mode.
        map.put("serviceSelfAddress",zitiaddressname+" "+selfLiftingAddressTv.getText().toString());
        List<Map<String, Object>> cartItems = new ArrayList<>();
        // One cart entry per shop with the ids of its checked items; a shop with none checked
        // still sends an entry with an empty id list.
        for (int i = 0; i < orderList.size(); i++) {
            ShopCartBean.ShopsBean shopsBean = orderList.get(i);
            List<String> proidList = new ArrayList<>();
            List<ShopCartBean.ShopsBean.CartItemsBean> itemsList = shopsBean.getCartItems();
            for (ShopCartBean.ShopsBean.CartItemsBean itemsBean : itemsList){
                if (itemsBean.isChecked()){
                    proidList.add(itemsBean.getId());
                }
            }
            Map<String, Object> shopMap = new HashMap<>();
            shopMap.put("memo",beiZhuTv.getText().toString());
            shopMap.put("cartItemIds", proidList);
            cartItems.add(shopMap);
        }
        map.put("cart", cartItems);
        map.put("recommender","");
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                OrderListResponse response = new Gson().fromJson(result, OrderListResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("下单成功！");
                    // This local list shadows the orderList field; it holds the orders the server
                    // created, one per shop.
                    List<CartOrderBean> orderList = response.getResultObject();
                    if (orderList != null && orderList.size() > 0) {
                        ArrayList<String> paymentSns = new ArrayList<>();
                        double price = 0;
                        for (int i = 0; i < orderList.size(); i++) {
                            // Sums the order prices with add. Only when the sum is exactly 0 is
                            // the zero-amount payment used instead of PayActivity.
                            price = add(price, orderList.get(i).getPrice());
                            paymentSns.add(orderList.get(i).getPaymentSn());
                        }
                        if (price == 0) {
                            Zeropay(paymentSns);
                        } else {
                            Intent intent = new Intent(OrderSureActivity.this, PayActivity.class);
                            // The price passed on is the locally computed currentPrice as a
                            // string, e.g. "27.0", not the sum returned by the server.
                            intent.putExtra("price", "" + currentPrice);
                            intent.putStringArrayListExtra("paymentSns", paymentSns);
                            intent.putExtra("fromOrderSure", true);

                            // Code 103 brings the payment result back to onActivityResult, which
                            // forwards it to the caller and closes this screen.
                            startActivityForResult(intent, 103);
                        }
                    }
                } else {
                    showToast(response.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors whose body cannot be read or parsed end in the catch and show the generic
                // no-response toast.
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // A body without a resultCode is treated as no response.
                    if (!TextUtils.isEmpty(response.getResultCode())) {

                        if (response.getResultCode().equals("ERROR")) {

                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(mContext, LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                showToast("" + response.getErrorMsg());
                            }
                        } else {
                            showToast("请求无响应，请检查网络");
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });

    }

    /* 普通商品 提交订单 */
    private void doOtherGoodsSubmit() {
        // Submits a single-product order; the guards, loading dialog and error handling match the
        // cart submit.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(OrderSureActivity.this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        String reqUrl = TextUtils.isEmpty(agentToken) ? "https://shop.example/api/order/v1/save" : RequestUrl.MAKE_GOODS_AGENT_ORDER;
        RequestParams params = new RequestParams(reqUrl);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("receiverId", receveAddress.getId());
        map.put("couponIds", couponIds);
        map.put("useRedPacket",swtichRedpacket.isOpened()?"1":"0");
        // Only the first item of the first shop is sent, with its product id and quantity; this
        // path expects a one-product order.
        ShopCartBean.ShopsBean shopsBean = orderList.get(0);
        ShopCartBean.ShopsBean.CartItemsBean itemsBean = shopsBean.getCartItems().get(0);
        map.put("productId", itemsBean.getProductId());

        map.put("quantity", itemsBean.getQuantity());
        // The raw order type from the Intent lets the server tell general orders from exchange
        // orders.
        map.put("type", currentOrderType);
        map.put("memo", beiZhuTv.getText().toString());
        map.put("isSelfPickUp", sendRType.equals(SENDTYPEZITI)); // 是否自取(true自；false非自)
        map.put("serviceSelfAddress", zitiaddressname+ " " + selfLiftingAddressTv.getText().toString());    //自提点地址
        map.put("recommender","");
        map.put("agentToken",agentToken);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                OrderResponse response = new Gson().fromJson(result, OrderResponse.class);

                if (response.getResultCode().equals("SUCCESS")) {
                    // A zero-price order goes straight to Zeropay without the "下单成功" toast; any
                    // other price shows the toast and opens PayActivity.
                    if(response.getResultObject().getPrice() == 0){
                        CartOrderBean cartOrderBean = response.getResultObject();
                        if (cartOrderBean != null) {
                            ArrayList<String> paymentSns = new ArrayList<>();
                            paymentSns.add(cartOrderBean.getPaymentSn());
                            Zeropay(paymentSns);
                        }
                    }else {
                        showToast("下单成功！");
                        CartOrderBean cartOrderBean = response.getResultObject();
                        if (cartOrderBean != null) {
                            ArrayList<String> paymentSns = new ArrayList<>();
                            paymentSns.add(cartOrderBean.getPaymentSn());
                            Intent intent = new Intent(OrderSureActivity.this, PayActivity.class);
                            intent.putExtra("price", "" + currentPrice);
                            intent.putStringArrayListExtra("paymentSns", paymentSns);
                            intent.putExtra("fromOrderSure", true);
                            startActivityForResult(intent, 103);
                        }
                    }

                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (!TextUtils.isEmpty(response.getResultCode())) {

                        if (response.getResultCode().equals("ERROR")) {

                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(mContext, LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                showToast("" + response.getErrorMsg());
                            }
                        } else {
                            showToast("请求无响应，请检查网络");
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });

    }

    /* 预订商品 */
    private void doYuDingGoodsSubmit() {
        // Submits a reservation order; it adds reserveDate to the single-product body used by
        // doOtherGoodsSubmit.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(OrderSureActivity.this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        String reqUrl = TextUtils.isEmpty(agentToken) ? "https://shop.example/api/order/v1/reserveSave" : RequestUrl.MAKE_RESERVE_GOODS_AGENT_ORDER;
        RequestParams params = new RequestParams(reqUrl);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("receiverId", receveAddress.getId());
        map.put("useRedPacket",swtichRedpacket.isOpened()?"1":"0");
        // As in the general submit, only the first item of the first shop is ordered.
        ShopCartBean.ShopsBean shopsBean = orderList.get(0);
        ShopCartBean.ShopsBean.CartItemsBean itemsBean = shopsBean.getCartItems().get(0);
        map.put("productId", itemsBean.getProductId());
        map.put("couponIds", couponIds);
        map.put("quantity", itemsBean.getQuantity());
        // The date came in the "reserveDate" extra and is also shown by the item adapter.
        map.put("reserveDate", reserveDate);
        map.put("memo", beiZhuTv.getText().toString());
        map.put("type", currentOrderType);
        map.put("isSelfPickUp", sendRType.equals(SENDTYPEZITI)); // 是否自取(true自；false非自)
        map.put("serviceSelfAddress", zitiaddressname+ " " + selfLiftingAddressTv.getText().toString());    //自提点地址
        // This body sends an empty stationder field where the other two submits send recommender.
        map.put("stationder","");
        map.put("agentToken",agentToken);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                OrderResponse response = new Gson().fromJson(result, OrderResponse.class);
                if(response.getResultCode().equals("SUCCESS")) {
                    // Same split as the general submit: zero price pays at once, any other price
                    // goes to PayActivity with request code 103.
                    if(response.getResultObject().getPrice() == 0){
                        CartOrderBean cartOrderBean = response.getResultObject();
                        if (cartOrderBean != null) {
                            ArrayList<String> paymentSns = new ArrayList<>();
                            paymentSns.add(cartOrderBean.getPaymentSn());
                            Zeropay(paymentSns);
                        }
                    }else {

                        showToast("下单成功！");
                        CartOrderBean cartOrderBean = response.getResultObject();
                        if (cartOrderBean != null) {
                            ArrayList<String> paymentSns = new ArrayList<>();
                            paymentSns.add(cartOrderBean.getPaymentSn());
                            Intent intent = new Intent(OrderSureActivity.this, PayActivity.class);
                            intent.putExtra("price", "" + currentPrice);
                            intent.putStringArrayListExtra("paymentSns", paymentSns);
                            intent.putExtra("fromOrderSure", true);
                            startActivityForResult(intent, 103);
                        }

                    }
                }else {
                    showToast(response.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (!TextUtils.isEmpty(response.getResultCode())) {

                        if (response.getResultCode().equals("ERROR")) {

                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(mContext, LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                showToast("" + response.getErrorMsg());
                            }
                        } else {
                            showToast("请求无响应，请检查网络");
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });


    }


    /* 获取运费信息 */
    private void getYunFeiInfos() {
        // Service orders have no freight, so no request is made and the freight stays as passed
        // in.
        if ("serviceCategory".equals(categoryType)) {
            return;
        }

        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(OrderSureActivity.this)) {
            showToast("请检查网络");
            return;
        }

        // No onFinished dismissal here: success closes the dialog through updateGoodsFreights →
        // formatMoneyInfoStr, and each failure branch closes it itself.
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        String reqUrl = "https://shop.example/api/freight/v1/getFreight";
        RequestParams params = new RequestParams(reqUrl);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", dpf.getStringSharedDatas("token", ""));

        // The area tree path is trimmed of edge commas and split. For example ",1,23,456," becomes
        // "1,23,456" and the second segment "23" is sent as areaId.
        if (receveAddress != null) {
            String treePath = receveAddress.getArea().getTreePath();
            if (treePath != null) {
                if (treePath.startsWith(",")) {
                    treePath = treePath.substring(1);//从第二个开始截取
                }

                if (treePath.endsWith(",")) {
                    treePath = treePath.substring(0, treePath.length() - 1);
                }

                String[] bufs = treePath.split(",");
                // With fewer than two segments no areaId is sent at all.
                if (bufs != null && bufs.length > 1) {
                    map.put("areaId", bufs[1]); //传递所在的市的ID
                }

            }
        }
        // The server receives the per-shop goods lists from getOrderInfos and replies with one
        // freight per shop.
        map.put("wrap", getOrderInfos());
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("运费", result);
                BaseResponseBean<FreightBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<FreightBean>>() {
                }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    List<FreightBean> freightList = response.getResultObject();
                    if (freightList != null) {
                        // Freights go into the shop beans and the total is recomputed, which also
                        // closes the dialog.
                        updateGoodsFreights(freightList);
                    } else {
                        // A missing freight list leaves the old values and only closes the dialog.
                        getLoadingProgressDialog().dismiss();
                    }
                } else {
                    getLoadingProgressDialog().dismiss();
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (!TextUtils.isEmpty(response.getResultCode())) {

                        if (response.getResultCode().equals("ERROR")) {

                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(OrderSureActivity.this, LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                getLoadingProgressDialog().dismiss();
                                showToast("" + response.getErrorMsg());
                            }
                        } else {
                            getLoadingProgressDialog().dismiss();
                            showToast("请求无响应，请检查网络");
                        }
                    } else {
                        getLoadingProgressDialog().dismiss();
                        showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e) {
                    getLoadingProgressDialog().dismiss();

                    e.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            // Intentionally empty; see the dismissal note on the request setup.
            @Override
            public void onFinished() {


            }
        });

    }

    /* 获取运费接口所需订单信息 */
    private List<Map<String, Object>> getOrderInfos() {
        // One entry per shop holding its id and every cart item, checked or not.
        List<Map<String, Object>> retList = new ArrayList<>();
        if (orderList != null) {
            for (ShopCartBean.ShopsBean gBean : orderList) {
                String shopId = gBean.getId();
                List<ShopCartBean.ShopsBean.CartItemsBean> goodList = gBean.getCartItems();
                Map<String, Object> tmpMap = new HashMap<>();
                tmpMap.put("shopId", shopId); //店铺ID
                tmpMap.put("goods", goodList);  //商品清单
                retList.add(tmpMap);
            }
        }
        return retList;
    }

    private void updateGoodsFreights(List<FreightBean> freightList) {
        // Each freight is written to the first shop with the same id; freights with no matching
        // shop are ignored, and unmatched shops keep their earlier value.
        if (freightList != null && orderList != null) {
            for (FreightBean freightBean : freightList) {

                for (ShopCartBean.ShopsBean shopsBean : orderList) {
                    if (freightBean.getShopId().equals(shopsBean.getId())) {
                        shopsBean.setFreights(freightBean.getFreight());
                        break;
                    }
                }
            }
            // Runs once after all matches, so the total and freight label update in one pass.
            formatMoneyInfoStr();
        }
    }

    /**
     * Butter Knife routes clicks from these five views here; the submit button is wired separately
     * in addEvent.
     */
    @OnClick({R.id.layout_coupon, R.id.addressLayout, R.id.selfLiftingAdreesLayout,R.id.btn_riceve_adress,R.id.btn_ziti_list})
    public void onViewClicked(View view) {
        Intent it;
        switch (view.getId()) {
            // The coupon screen gets the shops and the goods total before any discount; its choice
            // returns under code 104.
            case R.id.layout_coupon:
                //选择优惠券
                it = new Intent(OrderSureActivity.this, SelectCouponActivity.class);
                it.putExtra("orders",orderList);
                it.putExtra("price",totalPrice);
                startActivityForResult(it, 104);
                break;
            // Picking the receiver address switches to courier and recomputes so freight is added
            // back.
            case R.id.addressLayout:
                sendRType = SENDTYPEKUAIDI;
                sendTypeTv.setText(sendRType);
                addressLayout.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_fbf4e7));
                addressLayout.getDelegate().setStrokeColor(getResources().getColor(R.color.colorPrimaryDark));
                selfLiftingAdreesLayout.getDelegate().setBackgroundColor(getResources().getColor(R.color.white));
                selfLiftingAdreesLayout.getDelegate().setStrokeColor(getResources().getColor(R.color.white));

                formatMoneyInfoStr();
                break;
            // An existing address opens the manager in order mode, otherwise the add-address
            // screen; both return under code 100 and refresh freight and stations.
            case R.id.btn_riceve_adress:
                if(receveAddress!=null){
                    //修改收获地址
                    Intent manageIntent = new Intent(this, AddressManageActivity.class);
                    manageIntent.putExtra("fromOrder",true);
                    startActivityForResult(manageIntent, 100);
                }else {
                    //添加收获地址
                    it = new Intent(this, AddAddressActivity.class);
                    startActivityForResult(it, 100);
                }

                break;
            // Self-pickup needs an address first, because the nearest station is found from it.
            case R.id.selfLiftingAdreesLayout:
                if(receveAddress==null){
                    showToast("请先添加收货地址！");
                    return;
                }
                // Switching to self-pickup drops the freight in the next recompute.
                sendRType = SENDTYPEZITI;
                sendTypeTv.setText(sendRType);
                addressLayout.getDelegate().setBackgroundColor(getResources().getColor(R.color.white));
                addressLayout.getDelegate().setStrokeColor(getResources().getColor(R.color.white));
                selfLiftingAdreesLayout.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_fbf4e7));
                selfLiftingAdreesLayout.getDelegate().setStrokeColor(getResources().getColor(R.color.colorPrimaryDark));
                formatMoneyInfoStr();
                break;
            // The station list gets the receiver address so it can show distances; the choice
            // returns under REQSELFLIFT.
            case R.id.btn_ziti_list:
                //查看自提列表
                if(receveAddress==null){
                    showToast("请先添加收货地址！");
                    return;
                }
                startActivityForResult(new Intent(this, SelfLiftListActivity.class).putExtra("receveAddress", receveAddress), REQSELFLIFT);
                break;
        }
    }

    /**
     * 取得两位小数点的数字
     */
    private String getFormatStr(double souuceNum) {
        // Same two-decimal formatting as the summary line: 0 formats to ".00" and is returned as
        // "0.00", and 3 becomes "3.00".
        DecimalFormat df = new DecimalFormat("#.00");
        String retStr = df.format(souuceNum);
        if (retStr != null) {
            if (retStr.startsWith(".")) {
                retStr = "0" + retStr;
            }
        }
        return retStr;
    }

    /* 根据收货地址获取站点 */
    private void getStations() {
        // Needs receveAddress and reads the id of its area's parent as the area sent to the
        // server.
        if (!CommonUtils.checkNetWorkStatus(OrderSureActivity.this)) {
            showToast("请检查网络");
            return;
        }

        RequestParams params = new RequestParams("https://shop.example/api/receiver/v1/getShopAddress");
        Map<String, String> map = new HashMap<>();
        map.put( "areaId" , receveAddress.getArea().getParent().getId());
        String body = new Gson().toJson(map);
        params.setBodyContent( body );
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                final GetSelfLiftBean response = new Gson().fromJson(result, GetSelfLiftBean.class);
                // Only a SUCCESS reply continues; other codes leave the station fields unchanged
                // and show nothing.
                if(response.getResultCode().equals("SUCCESS")){
                    // Geocoding does blocking network I/O, which Android does not allow on the
                    // main thread, so it runs on a new thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getLatAndLngByAddress(response.getResultObject());
                        }
                    }).start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any failure, HTTP error or not, shows one generic toast.
                showToast("网络不给力，请稍后再试");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Index of the nearest station. It is written on the worker thread and read later by the UI
     * runnable posted at the end of getLatAndLngByAddress.
     */
    int minposition;
    /**
     * Runs on the worker thread started by getStations: it geocodes the receiver address, finds
     * the nearest station in list, and posts the result to the UI.
     */
    public void getLatAndLngByAddress(final List<GetSelfLiftBean.ResultObjectBean> list) {


        String address = "";
        String lat = "";
        String lng = "";
        try
        {
            // The area name and street address are joined and URL-encoded so they fit in the query
            // string.
            address = URLEncoder.encode(receveAddress.getAreaName().trim()+receveAddress.getAddress().trim(),"UTF-8");
        }
        catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        // The geocoding request asks for JSON output with the encoded address as the query.
        String url = String
                .format("https://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&mcode=YOUR_SHA1_FINGERPRINT;com.ly.mycode.birdslife&output=json&address=%s",
                        address);
        URL myURL = null;
        try
        {
            myURL = new URL(url);
        }
        catch (MalformedURLException e1)
        {

        }

        try
        {
            URLConnection httpsConn = myURL
                    .openConnection();
            if (httpsConn != null)
            {
                InputStreamReader insr = new InputStreamReader(
                        httpsConn.getInputStream(), "UTF-8");
                BufferedReader br = new BufferedReader(insr);
                String data = null;
                // Only the first line of the reply is read; the JSON is expected on a single line.
                if ((data = br.readLine()) != null)
                {
                    Log.i("xxxxx", data);
                    // Takes the text between "lng": and ,"lat" as longitude, and between "lat":
                    // and },"precise" as latitude. For example {"lng":10.5,"lat":20.25},"precise"
                    // yields "10.5" and "20.25".
                    if (data.indexOf("\"lat\":") >= 0 && data.indexOf("},\"precise\"") > data.indexOf("\"lat\":")
                            && data.indexOf("\"lng\":") >= 0 && data.indexOf(",\"lat\"") > data.indexOf("\"lng\":")) {
                        lat = data.substring(data.indexOf("\"lat\":")+ "\"lat\":".length(), data.indexOf("},\"precise\""));
                        lng = data.substring(data.indexOf("\"lng\":")+ "\"lng\":".length(), data.indexOf(",\"lat\""));
                    }

                }
                insr.close();
            }
        }
        catch (IOException e1)
        {

        }

        // 地理编码失败或没有站点时不更新自提点
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || list == null || list.isEmpty()) {
            return;
        }

        // The extracted text is parsed with BigDecimal, so a value that is not numeric throws
        // NumberFormatException on this thread.
        final double shouhuolat = new BigDecimal(lat).doubleValue();
        final double shouhuolng = new BigDecimal(lng).doubleValue();
        double mindsitance=0.0;

        // Linear scan for the smallest distance; the <= test means the later station wins a tie,
        // so distances 500, 300, 300 select index 2.
        for (int i = 0; i < list.size(); i++) {
            GetSelfLiftBean.ResultObjectBean bean = list.get(i);
            double distance = SelfLiftStationAdapter.distanceOfTwoPoints(bean.getLatitude(), bean.getLongitude(), shouhuolat, shouhuolng);
            if (i == 0) {
                mindsitance = distance;
                minposition = 0;
            } else {
                if (distance <= mindsitance) {
                    mindsitance = distance;
                    minposition = i;
                }
            }

        }

        // View updates must run on the UI thread, so the selection is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                GetSelfLiftBean.ResultObjectBean siteInfo = list.get(minposition);
                selfLiftingStageName.setText("自提地址:" + siteInfo.getName());
                zitiaddressname = siteInfo.getName();
                selfLiftingAddressTv.setText(siteInfo.getAddress());
                // Recomputes the distance for the chosen station to build the label.
                double distance = SelfLiftStationAdapter.distanceOfTwoPoints(siteInfo.getLatitude(), siteInfo.getLongitude(), shouhuolat, shouhuolng);
                // Distances are in whole metres. Below 1000 they are shown with "m"; otherwise
                // it is shown in km with one decimal, so 2345 displays as "2.3km".
                if (distance < 1000) {

                    // The cast drops the fraction, so 850.7 shows as "850m".
                    tvDistance.setText("距离收货地址:" + (long) distance + "m");
                } else {
                    DecimalFormat df = new DecimalFormat("#.0");
                    tvDistance.setText("距离收货地址:" + df.format(distance / 1000) + "km");

                }
            }
        });
    }

    /**
     * Text form of the usable red-packet balance; "0" until getredpacket succeeds, and toggleToOn
     * checks for that value.
     */
    String redcount = "0";
    /**
     * Deduction limit as a fraction of the goods total, from a server value in percent.
     */
    private double redpacketScale = 0;
    /**
     * 获取红包接口
     */
    private void getredpacket() {

        // Unlike the other requests, this one runs without login or network checks.
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://shop.example/api/member/v1/getRedPacket");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("account", dpf.getStringSharedDatas("mobile", ""));
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                GetredpacketBean response = new Gson().fromJson(result, GetredpacketBean.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    // The server's percent becomes a fraction, e.g. 10 becomes 0.1.
                    redpacketScale = response.getResultObject().getRedpacketScale()/100.0;
                    redcount = MyredPacketActivity.subZeroAndDot(response.getResultObject().getRedValidAmount());
                    // The deduction is the smaller of the balance and the allowed share of
                    // totalPrice, rounded down. With scale 0.1 and total 28 the limit is 2.8; a
                    // balance of 5 gives floor(2.8) = 2.0, and a balance of 1.5 gives 1.0.
                    double totalPriceforRedpacket = redpacketScale*totalPrice;
                    if(Double.parseDouble(redcount)>totalPriceforRedpacket) {
                        redpacektLijianPrice = Math.floor(totalPriceforRedpacket);
                    }else {
                        redpacektLijianPrice = Math.floor(Double.parseDouble(redcount));
                    }

                    // Shows the balance and this order's deduction, e.g. "红包5元 (本次可抵扣￥ 2.0)".
                    tvRedpacket.setText("红包"+redcount+"元 (本次可抵扣￥ "+redpacektLijianPrice+")");
                    // Recomputes so the new deduction counts at once if the switch is already on.
                    formatMoneyInfoStr();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (!TextUtils.isEmpty(response.getResultCode())) {

                        // Error replies other than ERROR are not shown to the user.
                        if (response.getResultCode().equals("ERROR")) {

                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(OrderSureActivity.this, LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                showToast("" + response.getErrorMsg());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * 0付款接口
     */
    private void Zeropay(ArrayList<String> paymentSns){
        // Settles orders whose amount is zero by creating a payment for the given payment numbers
        // without opening PayActivity.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity)mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://shop.example/api/v1/payment/create");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token",""));
        map.put("paymentSns", paymentSns);          //支付单号
        map.put("v1","1.0");
        // Names the payment plugin the server uses for this zero-amount payment.
        map.put("pluginId","lingYuanMobilePaymentPlugin");           //支付接口
        map.put("type","payment");
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("pay",result);
                AliPayResponse response = new Gson().fromJson(result,AliPayResponse.class);
                // On success the home screen opens and this screen closes; a failure shows the
                // server's message and stays here.
                if(response.getResultCode().equals("SUCCESS")){
                    showToast("支付成功");
                    // Set before MainActivity starts so it can tell that it was opened after a
                    // payment.
                    MainActivity.fromPayPage = true;
                    Intent it = new Intent(OrderSureActivity.this, MainActivity.class);
                    startActivity(it);
                    finish();
                }else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----",result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(mContext, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast("" + response.getErrorMsg());
                        }
                    } else {
                        showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e){
                    e.printStackTrace();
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

}
