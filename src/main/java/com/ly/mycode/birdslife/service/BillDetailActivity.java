/*
 * Shows one utility bill (gas, electricity or water, chosen by the projectId extra) with its
 * amount due, lets the user pick coupons and a red packet, then creates a recharge order. onCreate
 * maps projectId to a goods type mark, a product id and a goods id, reads the first bill's pay
 * amount into price, and then requests the red packet balance. The coupon screen returns its
 * selection through request code 104. The pay button posts the order: a zero server price settles
 * it through Zeropay, and any other price opens PayActivity. All three requests share the loading
 * dialog and the stored token, and each sends the user to login when the server returns errorCode
 * -1.
 */
package com.ly.mycode.birdslife.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.GetredpacketBean;
import com.ly.mycode.birdslife.dataBean.ShopCartBean;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.dataBean.WaterCoalGetAccountInfoBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.AliPayResponse;
import com.ly.mycode.birdslife.network.OrderResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.shopping.PayActivity;
import com.ly.mycode.birdslife.shopping.SelectCouponActivity;
import com.ly.mycode.birdslife.thingsOfMine.MyredPacketActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.SwitchView;
import com.ly.mycode.birdslife.wxapi.WXPayEntryActivity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BillDetailActivity extends BaseCompatActivity {


    /**
     * Views are bound by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.btn_pay)
    RoundTextView btnPay;
    /**
     * The switch is read only when the order is built, where it becomes useRedPacket "1" or "0".
     */
    @BindView(R.id.swtich_redpacket)
    SwitchView swtichRedpacket;
    @BindView(R.id.tv_redpacket)
    TextView tvRedpacket;
    @BindView(R.id.coupontv)
    TextView coupontv;
    //项目id
    private String productId;
    /**
     * Set from projectId in onCreate and used as the goods id of the single cart item handed to
     * the coupon screen.
     */
    private String goodsId;
    //优惠券实体
    ArrayList<ShopCartBean.ShopsBean> orderlist = new ArrayList<ShopCartBean.ShopsBean>();
    //优惠券列表
    private ArrayList<String> couponIds = new ArrayList<String>();
    /**
     * Amount from the first bill as text, left at "0" when there is none; it is parsed with
     * Double.parseDouble in several places, so it must stay numeric text.
     */
    private String price = "0";

    private String itemId = "";
    private WaterCoalGetAccountInfoBean waterCoalGetAccountInfoBean;
    /**
     * Filled from the first order item when the order succeeds, and copied to LifeApplication when
     * a zero-price order is settled.
     */
    private String OrderItemId;
    /**
     * Goods type mark placed on the order item that is passed to PayActivity.
     */
    private String GoodsType = "";
    /**
     * Discount returned by the coupon screen as disprice, 0 when that extra is absent.
     */
    private double CouponPrice = 0;
    /**
     * Server percentage divided by 100, so 30 becomes 0.3.
     */
    private double redpacketScale = 0;
    /**
     * Red packet balance as text with trailing zeros removed by subZeroAndDot; it is parsed as a
     * double when the deduction is computed.
     */
    String redcount = "0";
    /**
     * Amount the red packet may take off this bill, always floored to a whole number.
     */
    private double redpacektLijianPrice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        ButterKnife.bind(this);
        // projectId c2681 selects the gas values, c2680 the electricity values, and any other
        // value the water values; a missing projectId makes equals throw.
        GoodsType = getIntent().getStringExtra("projectId").equals("c2681") ? "ranqifeijiaona" : (getIntent().getStringExtra("projectId").equals("c2680") ? "dianfeijiaona" : "shuifeijiaona");
        // Product id sent in the order request, chosen by the same three-way mapping.
        productId = getIntent().getStringExtra("projectId").equals("c2681") ? "1285021039146962944" : (getIntent().getStringExtra("projectId").equals("c2680") ? "1285021792074862592" : "1285021569025970176");
        goodsId = getIntent().getStringExtra("projectId").equals("c2681") ? "1285021039105019904" : (getIntent().getStringExtra("projectId").equals("c2680") ? "1285021792045502464" : "1285021568996610048");
        tvNumber.setText(getIntent().getStringExtra("number"));
        tvLocation.setText(getIntent().getStringExtra("itemName"));
        itemId = getIntent().getStringExtra("itemId");

        // The bean and the chain down to the bill list are dereferenced without checks, so the
        // extra must be present.
        waterCoalGetAccountInfoBean = (WaterCoalGetAccountInfoBean) this.getIntent().getSerializableExtra("waterCoalGetAccountInfoBean");
        // A null or empty bill list, or a blank amount on the first bill, disables the pay button
        // and hides the price.
        if (waterCoalGetAccountInfoBean.getResultObject().getWater_coal_ubqs_response().getWaterCoalBills().getWaterCoalBill() == null || waterCoalGetAccountInfoBean.getResultObject().getWater_coal_ubqs_response().getWaterCoalBills().getWaterCoalBill().isEmpty() || TextUtils.isEmpty(waterCoalGetAccountInfoBean.getResultObject().getWater_coal_ubqs_response().getWaterCoalBills().getWaterCoalBill().get(0).getPayAmount())) {
            btnPay.setClickable(false);
            btnPay.getDelegate().setBackgroundColor(getResources().getColor(R.color.gray_pressed));
            tvPrice.setVisibility(View.GONE);
            tvStatus.setText("未查询到欠费");
        } else {
            tvPrice.setVisibility(View.VISIBLE);
            // Only the first bill is used; any later bills are ignored.
            price = waterCoalGetAccountInfoBean.getResultObject().getWater_coal_ubqs_response().getWaterCoalBills().getWaterCoalBill().get(0).getPayAmount();
            tvPrice.setText("￥ " + price);
            btnPay.setClickable(true);
            btnPay.getDelegate().setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // Called after price is set because the red packet deduction reads it.
        getredpacket();
    }


    @OnClick({R.id.backBtn, R.id.layout_coupon, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.layout_coupon:
                // Builds a one-shop cart with a fixed shop id holding goodsId at quantity 1, which
                // is passed to the coupon screen as the orders extra.
                ShopCartBean.ShopsBean shopsBean = new ShopCartBean.ShopsBean();
                shopsBean.setId("1282120828489699328");
                ShopCartBean.ShopsBean.CartItemsBean cartItemsBean = new ShopCartBean.ShopsBean.CartItemsBean();
                cartItemsBean.setGoodsId(goodsId);
                cartItemsBean.setQuantity(1);
                ArrayList<ShopCartBean.ShopsBean.CartItemsBean> cartItemsBeanArrayList = new ArrayList<ShopCartBean.ShopsBean.CartItemsBean>();
                cartItemsBeanArrayList.add(cartItemsBean);
                shopsBean.setCartItems(cartItemsBeanArrayList);
                // Clearing first keeps exactly one entry in the list when the row is tapped again.
                orderlist.clear();
                orderlist.add(shopsBean);
                Intent it = new Intent(this, SelectCouponActivity.class);
                it.putExtra("orders", orderlist);
                // price must be numeric text here; "0" is used when no bill was found.
                it.putExtra("price", Double.parseDouble(price));
                startActivityForResult(it, 104);


                break;
            case R.id.btn_pay:
                addOrderRechargeLife();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data keeps the previous coupon selection.
        if (requestCode == 104 && resultCode == RESULT_OK && (data != null)) {
            couponIds.clear();
            // The couponIds extra must be present, because addAll throws on null.
            couponIds.addAll(data.getStringArrayListExtra("couponIds"));
            // Shows the coupon count, so two ids display as "2张"; an empty list clears the text.
            coupontv.setText(data.getStringArrayListExtra("couponIds").size() > 0 ? data.getStringArrayListExtra("couponIds").size() + "张" : "");
            //优惠券减免金额
            CouponPrice = data.getDoubleExtra("disprice", 0);
        }

    }

    /**
     * 创建生活服务充值订单
     */
    private void addOrderRechargeLife() {
        // The dialog is closed in onFinished, whatever the outcome.
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/order/v1/addOrderRechargeLife");
        Map<String, Object> map = new HashMap<>();
        map.put("quantity", "1");
        map.put("productId", productId);
        map.put("memo", "");
        map.put("token", dpf.getStringSharedDatas("token", ""));
        // Gson serializes the id list as a JSON array inside the body.
        map.put("couponCodeIds", couponIds);
        map.put("type", "general");
        // Sends the bill amount before any discount; the server's returned price decides which
        // payment path is taken.
        map.put("rechargeAmount", price);
        map.put("accountNo", getIntent().getStringExtra("number"));
        map.put("itemId", itemId);
        map.put("customerName", getIntent().getStringExtra("customerName"));
        //lifeType 充值项目：gasFees(燃气费)、chargeForWater(水费)、electricCharge(电费)
        String lifeType = getIntent().getStringExtra("projectId").equals("c2681") ? "gasFees" : (getIntent().getStringExtra("projectId").equals("c2680") ? "electricCharge" : "chargeForWater");
        map.put("lifeType", lifeType);
        // The switch state is read at tap time, so toggling it after the order is sent has no
        // effect on that order.
        map.put("useRedPacket", swtichRedpacket.isOpened() ? "1" : "0");
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("请求", result);
                OrderResponse response = new Gson().fromJson(result, OrderResponse.class);
                ArrayList<String> paymentsns = new ArrayList<>();
                // Any result code other than SUCCESS shows nothing; the dialog still closes in
                // onFinished.
                if (response.getResultCode().equals("SUCCESS")) {
                    // Only the first order item and the single payment sn are kept.
                    OrderItemId = response.getResultObject().getOrderItems().get(0).getOrderItemId();
                    paymentsns.add(response.getResultObject().getPaymentSn());

                    // A server price of exactly 0.0 skips the payment screen and settles directly
                    // through Zeropay.
                    if (response.getResultObject().getPrice() == 0.0) {
                        Zeropay(paymentsns);
                    } else {
                        // The order info carries the account, customer, item and bill amount, plus
                        // one order item marked with GoodsType, for PayActivity to show.
                        ShoppOrdersBean.OrderShopBean orderShopBean = new ShoppOrdersBean.OrderShopBean();
                        ShoppOrdersBean.OrderShopBean.OrderLifeRechargeObj orderLifeRechargeObj = new ShoppOrdersBean.OrderShopBean.OrderLifeRechargeObj();
                        orderLifeRechargeObj.setAccount(getIntent().getStringExtra("number"));
                        orderLifeRechargeObj.setCustomerName(getIntent().getStringExtra("customerName"));
                        orderLifeRechargeObj.setItemId(itemId);
                        orderLifeRechargeObj.setItemNum(price);
                        orderLifeRechargeObj.setProjectName(getIntent().getStringExtra("itemName"));
                        orderShopBean.setOrderLifeRechargeObj(orderLifeRechargeObj);
                        ArrayList<ShoppOrdersBean.OrderShopBean.OrderItemsBean> orderItems = new ArrayList<>();
                        ShoppOrdersBean.OrderShopBean.OrderItemsBean itemsBean = new ShoppOrdersBean.OrderShopBean.OrderItemsBean();
                        itemsBean.setGoodsTypeMark(GoodsType);
                        orderItems.add(itemsBean);
                        orderShopBean.setOrderItems(orderItems);
                        Intent intent = new Intent(BillDetailActivity.this, PayActivity.class);
                        // The price is passed as text, so 45.5 becomes "45.5".
                        intent.putExtra("price", response.getResultObject().getPrice() + "");
                        intent.putStringArrayListExtra("paymentSns", paymentsns);
                        intent.putExtra("fromOrderSure", true);
                        intent.putExtra("orderInfo", orderShopBean);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("请求", ex.toString());
                try {
                    // Non-HTTP failures cannot be cast and fall into the catch, which shows the
                    // network toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    if (response != null && "ERROR".equals(response.getResultCode())) {
                        // errorCode -1 marks an expired login: LoginActivity is brought to front
                        // with from 901 and opened for result under 901.
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(BillDetailActivity.this, LoginActivity.class);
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
     * Fetches the red packet balance and usage percentage, then shows the balance and how much of
     * it this bill can use.
     */
    private void getredpacket() {
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/member/v1/getRedPacket");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        // The account is the mobile number stored at login, defaulting to an empty string.
        map.put("account", dpf.getStringSharedDatas("mobile", ""));

        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                GetredpacketBean response = new Gson().fromJson(result, GetredpacketBean.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    redcount = MyredPacketActivity.subZeroAndDot(response.getResultObject().getRedValidAmount());
                    redpacketScale = response.getResultObject().getRedpacketScale() / 100.0;
                    // When no amount is due, only the balance is shown and the deduction stays 0.
                    if (Double.parseDouble(price) != 0) {
                        // Example: scale 0.3 and price "100" give a cap of 30; a balance of 50
                        // exceeds it, so the deduction is floor(30) = 30.0, while a balance of
                        // 12.8 gives floor(12.8) = 12.0.
                        double totalPriceforRedpacket = redpacketScale * Double.parseDouble(price);
                        if (Double.parseDouble(redcount) > totalPriceforRedpacket) {
                            redpacektLijianPrice = Math.floor(totalPriceforRedpacket);
                        } else {
                            redpacektLijianPrice = Math.floor(Double.parseDouble(redcount));
                        }
                        // The deduction is a double, so the label shows it with a decimal, such as
                        // "12.0".
                        tvRedpacket.setText("红包" + redcount + "元 (本次可抵扣￥ " + redpacektLijianPrice + ")");


                    } else {
                        tvRedpacket.setText("红包" + redcount + "元");
                    }


                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // The cast only succeeds for HTTP errors. Any other failure ends in the catch
                // below with the network toast.
                try {
                    String result = ((HttpException) ex).getResult();
                    com.ly.mycode.birdslife.network.ResponseMoudle response = new Gson().fromJson(result, com.ly.mycode.birdslife.network.ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // Unlike the order handler, a result code other than ERROR shows no toast
                    // here; a null response throws and reaches the catch.
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(BillDetailActivity.this, com.ly.mycode.birdslife.login.LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Settles a zero-price order by creating a payment for its payment sns through the named
     * plugin, after checking login and network.
     */
    private void Zeropay(ArrayList<String> paymentSns) {

        // mContext must be a BaseCompatActivity for this cast to succeed.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else {
            // With no network, only a toast is shown and no request is sent.
            if (!CommonUtils.checkNetWorkStatus(this)) {
                showToast("请检查网络");
            } else {

                getLoadingProgressDialog().setLoadingText("请稍候...");
                getLoadingProgressDialog().show();
                RequestParams params = new RequestParams("https://m.shop.example/api/v1/payment/create");
                Map<String, Object> map = new HashMap<>();
                map.put("token", dpf.getStringSharedDatas("token", ""));
                // Holds the single payment sn taken from the order response.
                map.put("paymentSns", paymentSns);
                map.put("v1", "1.0");
                // The plugin id selects the payment method for the payment/create call.
                map.put("pluginId", "lingYuanMobilePaymentPlugin");
                map.put("type", "payment");


                String body = new Gson().toJson(map);
                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(final String result) {

                        Log.i("pay", result);
                        AliPayResponse response = new Gson().fromJson(result, AliPayResponse.class);
                        // On SUCCESS the payment log sn and recharge details go into
                        // LifeApplication static fields before WXPayEntryActivity.payBill() runs,
                        // and the screen then closes.
                        if (response.getResultCode().equals("SUCCESS")) {
                            LifeApplication.outerSn = response.getResultObject().getPaymentLogSn();
                            LifeApplication.rechargeSDMitemid = itemId;
                            LifeApplication.rechargeSDMaccount = getIntent().getStringExtra("number");
                            LifeApplication.rechargeSDMitemNum = price;
                            LifeApplication.rechargeprice = price;
                            LifeApplication.rechargeorderId = OrderItemId;
                            WXPayEntryActivity.payBill();
                            showToast("支付成功!");
                           finish();
                        } else {

                            // A failed payment keeps the screen open so the user can try again.
                            showToast(response.getErrorMsg());

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        try {
                            String result = ((HttpException) ex).getResult();
                            com.ly.mycode.birdslife.network.ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            // Here a result code other than ERROR shows the network toast, and a
                            // null response throws into the catch, which shows the same toast.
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
                        // Closes the dialog after success, error or cancellation, matching the
                        // show call above.
                        getLoadingProgressDialog().dismiss();
                    }
                });
            }
        }
    }
}
