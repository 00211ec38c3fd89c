/*
 * Confirms and pays for a phone recharge order whose number, product, type and price arrive as
 * intent extras. For the chongliuliang type, onCreate first starts an async lookup that stores an
 * item id in LifeApplication, and the confirm button does nothing until that id is set. Confirming
 * posts an order, stores the returned details in static LifeApplication fields, and then picks a
 * payment path. A zero price goes to Zeropay; otherwise the checked box picks Alipay (pay, then
 * payV2 on a worker thread, then mHandler) or WeChat (payWx, then api.sendReq). Each network step
 * shows the shared loading dialog and dismisses it in onFinished.
 */
package com.ly.mycode.birdslife.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.alipay.PayResult;
import com.ly.mycode.birdslife.dataBean.CartOrderBean;
import com.ly.mycode.birdslife.dataBean.GoodsTypeBean;
import com.ly.mycode.birdslife.dataBean.MoblieListBean;
import com.ly.mycode.birdslife.dataBean.ShopCartBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.AliPayResponse;
import com.ly.mycode.birdslife.network.OrderResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.network.WxPayResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 话费充值确认支付
 */

public class RechargeConfrimActivity extends BaseCompatActivity {
    /**
     * The bound views are null until ButterKnife.bind runs in onCreate, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.tv_number)
    TextView tvNumber;
    /**
     * The two payment boxes act as a single choice: their listeners keep exactly one of them
     * checked, and the order callback reads them to choose between pay and payWx.
     */
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.cb_weixin)
    CheckBox cbWeixin;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * type is compared with the literals chongliuliang and huafeichongzhi in several switches and
     * must be present, because a switch on a null String throws NullPointerException in onCreate.
     */
    private String phone,type;
    /**
     * Only addOrderRechargePhone assigns this field; pay, payWx and Zeropay build local
     * RequestParams with the same name that shadow it.
     */
    RequestParams params;
    /**
     * The product picked before this screen: it supplies the order's productId and memo price, and
     * for chongliuliang the first specification value sent as the flow amount.
     */
    private GoodsTypeBean.ProductsBean bean;
    ArrayList<ShopCartBean.ShopsBean> orderlist = new ArrayList<ShopCartBean.ShopsBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_confirm);
        ButterKnife.bind(this);
        orderlist = (ArrayList<ShopCartBean.ShopsBean>) getIntent().getSerializableExtra("orderlist");
        // api must be created here, before any payWx call, because payWx uses it to hand the
        // PayReq to WeChat.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID");
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("type");
        bean = (GoodsTypeBean.ProductsBean) getIntent().getSerializableExtra("bean");
        // Only chongliuliang needs this prefetch; huafeichongzhi, and any other type, skips it.
        switch (type){
            case "chongliuliang":
                // Reads get(0), so the product must have at least one specification value or this
                // throws. The lookup is async and fills LifeApplication.rechargeLiuliangItemid
                // later.
                GetmobileFlowItemsList(phone,bean.getSpecificationValues().get(0).getValue());
                break;
        }
        tvNumber.setText("充值号码: "+phone);
        // This price is only displayed, with 0 when the extra is missing; the amount actually
        // charged is the price returned by the order request.
        tvPrice.setText("支付金额: " + getIntent().getDoubleExtra("price", 0) + "元");
        // Alipay starts preselected, so a user who never touches the boxes pays a nonzero order
        // through pay.
        cbAlipay.setChecked(true);
        // Trace for a tap on cbWeixin: its listener unchecks cbAlipay, which fires this listener
        // with false and sets cbWeixin true (already true, so no further callback). Only real
        // state changes notify listeners, so the chain stops and exactly one box stays checked.
        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbAlipay.setChecked(isChecked);
                cbWeixin.setChecked(!isChecked);
            }
        });
        cbWeixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbAlipay.setChecked(!isChecked);
                cbWeixin.setChecked(isChecked);
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_confirm:
                switch (type){
                    case "chongliuliang":
                        // The confirm tap is silently ignored while no item id is stored. Because
                        // the field is static and nothing here clears it, an id left by an earlier
                        // lookup also passes this check.
                        if(TextUtils.isEmpty(LifeApplication.rechargeLiuliangItemid)){
                            return;
                        }
                        break;
                }
                // huafeichongzhi needs no precondition and goes straight to placing the order.
                addOrderRechargePhone();
                break;
        }
    }

    /**
     * Places the order, then routes to payment: success stores order data and calls Zeropay, pay
     * or payWx; failure shows a toast or sends the user to login.
     */
    private void addOrderRechargePhone() {
        // The dialog opened here is closed only in onFinished; the payment methods reopen it for
        // their own request.
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        switch (type){
            case "chongliuliang":
                // The endpoint depends on type; the JSON body below is the same for both types.
                params = new RequestParams("https://m.shop.example/api/order/v1/addOrderRechargePhoneFlow");
                break;
            case "huafeichongzhi":
                params = new RequestParams("https://m.shop.example/api/order/v1/addOrderRechargePhone");
                break;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token",""));
        map.put("quantity", "1");
        map.put("productId", bean.getId());
        map.put("memo", bean.getPrice() + "元");
        map.put("useRedPacket", getIntent().getStringExtra("useRedPacket"));
        // couponCodeIds is a string list, so Gson writes it as a JSON array inside the body.
        map.put("couponCodeIds", getIntent().getStringArrayListExtra("couponCodeIds"));
        map.put("type", "general");
        map.put("rechargePhone", phone);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("充值结果",result);
                OrderResponse response = new Gson().fromJson(result, OrderResponse.class);
                ArrayList<String> paymentsns = new ArrayList<>();
                // The server answers with a single paymentSn, wrapped in a list because the
                // payment-create body expects paymentSns as an array.
                if (response.getResultCode().equals("SUCCESS")) {
                    paymentsns.add(response.getResultObject().getPaymentSn());
                    LifeApplication.rechargePhone = phone;
                    switch (type){
                        case "huafeichongzhi":
                            // Only huafeichongzhi records an amount, taken from the product price
                            // rather than from the response.
                            LifeApplication.rechargeAmount = bean.getPrice()+"";
                            break;
                        case "chongliuliang":

                            break;
                    }
                    LifeApplication.rechargeprice = "" + response.getResultObject().getPrice();
                    // Takes the first order item, so a successful response with no orderItems
                    // throws here.
                    LifeApplication.rechargeorderId = response.getResultObject().getOrderItems().get(0).getOrderItemId();
                    // Compares the server price exactly: a price of 0 goes to Zeropay; 30.0 with
                    // cbAlipay checked goes to pay; 30.0 with cbWeixin checked goes to payWx.
                    if (response.getResultObject().getPrice() == 0) {
                        Zeropay(paymentsns);
                    } else {
                        if (cbAlipay.isChecked()) {
                            pay(paymentsns);
                        } else if (cbWeixin.isChecked()) {
                            payWx(paymentsns);
                        }
                    }

                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("充值结果error",ex.toString());
                try {
                    // Failures that are not HttpException, such as a timeout, make this cast
                    // throw, and the catch below shows the network message instead.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        // Error code -1 means the session expired: LoginActivity is opened for
                        // result 901, and REORDER_TO_FRONT brings an existing LoginActivity
                        // instance forward instead of creating a new one.
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(RechargeConfrimActivity.this, LoginActivity.class);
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the loading dialog is
                // dismissed on every outcome.
                getLoadingProgressDialog().dismiss();
            }
        });
    }
    /**
     * Creates an Alipay payment for the given payment serials and passes the signed order string
     * to payV2.
     */
    private void pay(ArrayList<String> paymentSns) {
        // The login and network checks run before the dialog is shown, so an early return leaves
        // no dialog open.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/v1/payment/create");
        Map<String, Object> map = new HashMap<>();
        map.put("token",dpf.getStringSharedDatas("token",""));
        map.put("paymentSns", paymentSns);
        map.put("v1", "1.0");
        map.put("pluginId", "alipayMobilePaymentPlugin");
        map.put("type", "payment");
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("pay", result);
                AliPayResponse response = new Gson().fromJson(result, AliPayResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    // outerSn is stored before the SDK is launched, so it is set even if the user
                    // later abandons payment.
                    LifeApplication.outerSn = response.getResultObject().getPaymentLogSn();
                    String string = response.getResultObject().getAlipayParameters();
                    System.out.println("9+++++.......++++++++" + string);
                    payV2(string);
                } else {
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
                    // Unlike the order callback, there is no empty check here: a null resultCode
                    // throws, and the catch shows the network message.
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
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }
    /**
     * Tags the message that carries the Alipay result; mHandler reacts only to this what value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; true lets the
     * SDK show its own loading UI. The result map is posted to mHandler because showDiage and
     * Toast need the main thread.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeConfrimActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage runs where UI work is allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than the one checked below, including the user cancelling,
                    // ends in the failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showDiage();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(RechargeConfrimActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };
    /**
     * Runs after a successful Alipay result: it first triggers the bill call for the current type,
     * then shows a confirmation dialog whose button returns to MainActivity.
     */
    private void showDiage(){
        final Dialog mDialog = new Dialog(this,R.style.DialogStyleHalf);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.confirm_diag_bg,null);
        Button okBtn = (Button) root.findViewById(R.id.okBtn);
        TextView titleTv = (TextView) root.findViewById(R.id.titleTv);
        titleTv.setText("支付成功");
        switch (type){
            case "chongliuliang":
                WXPayEntryActivity.createLiuliangBill();
                break;
            case "huafeichongzhi":
                WXPayEntryActivity.createBill();
                break;
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The flag is set before MainActivity starts, so MainActivity can see that it was
                // opened from a payment page.
                MainActivity.fromPayPage = true;

                Intent it = new Intent(RechargeConfrimActivity.this,MainActivity.class);
                startActivity(it);
            }
        });
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int widthTmp = getWindowManager().getDefaultDisplay().getWidth();
        // The dialog is 70% of the display width; for example, a 1080 px wide screen gives
        // (int)(1080 * 0.70) = 756 px.
        lp.width = (int)(widthTmp*0.70);
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }
    private IWXAPI api;

    /**
     * Same request as pay but with the WeChat plugin; on success it builds a PayReq from
     * weixinPayParameters and sends it through api.
     */
    private void payWx(ArrayList<String> paymentSns) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/v1/payment/create");
        Map<String, Object> map = new HashMap<>();
        map.put("token",dpf.getStringSharedDatas("token",""));
        map.put("paymentSns", paymentSns);
        map.put("v1", "1.0");
        map.put("pluginId", "weixinAppPaymentPlugin");
        map.put("type", "payment");
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("微信充值",result);
                WxPayResponse response = new Gson().fromJson(result, WxPayResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    LifeApplication.outerSn = response.getResultObject().getPaymentLogSn();
                    try {
                        // The raw result is parsed again with JSONObject so each signing field can
                        // be read by its exact key as a string.
                        JSONObject json = new JSONObject(result).optJSONObject("resultObject");
                        json = json.optJSONObject("weixinPayParameters");

                        // A missing parameter object, or one that contains retcode, is treated as
                        // an error and its retmsg is shown instead of launching payment.
                        if (json != null && !json.has("retcode")) {
                            switch (type){
                                case "chongliuliang":
                                    // The page flag is set before sendReq, so it is in place
                                    // before control leaves for WeChat.
                                    LifeApplication.fromRechargeLiuliangPage = true;
                                    break;
                                case "huafeichongzhi":
                                    LifeApplication.fromRechargePage = true;
                                    break;
                            }
                            PayReq req = new PayReq();
                            // Each key is read with getString, so any missing field throws
                            // JSONException and ends in the parse-error toast below.
                            req.appId = json.getString("appid");
                            req.partnerId = json.getString("partnerid");
                            req.prepayId = json.getString("prepayid");
                            req.nonceStr = json.getString("noncestr");
                            req.timeStamp = json.getString("timestamp");
                            req.packageValue = json.getString("package");
                            req.sign = json.getString("sign");
                            req.extData = "app data"; // optional
                            Toast.makeText(RechargeConfrimActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                            // sendReq only hands the request to WeChat; the payment result does
                            // not come back to this activity.
                            api.sendReq(req);
                        } else {
                            // retmsg is also read with getString, so a parameter object that has
                            // retcode but no retmsg lands in the JSONException catch.
                            Log.d("PAY_GET", "返回错误" + (json == null ? "" : json.getString("retmsg")));
                            Toast.makeText(RechargeConfrimActivity.this, "返回错误" + (json == null ? "" : json.getString("retmsg")), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                        Toast.makeText(RechargeConfrimActivity.this, "支付解析异常：", Toast.LENGTH_SHORT).show();
                    }
                } else {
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
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Handles orders whose server price is 0 through a separate payment plugin. On success it
     * triggers the bill call for the type and closes the screen directly, without the success
     * dialog that showDiage shows.
     */
    private void Zeropay(ArrayList<String> paymentSns) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/v1/payment/create");
        Map<String, Object> map = new HashMap<>();
        map.put("token",dpf.getStringSharedDatas("token",""));
        map.put("paymentSns", paymentSns);
        map.put("v1", "1.0");
        map.put("pluginId", "lingYuanMobilePaymentPlugin");
        map.put("type", "payment");
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("pay", result);
                AliPayResponse response = new Gson().fromJson(result, AliPayResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    LifeApplication.outerSn = response.getResultObject().getPaymentLogSn();
                    switch (type){
                        case "chongliuliang":
                            WXPayEntryActivity.createLiuliangBill();
                            break;
                        case "huafeichongzhi":
                            WXPayEntryActivity.createBill();
                            break;
                    }
                    showToast("支付成功!");
                    // Finishing returns to the previous screen instead of opening MainActivity as
                    // the Alipay success path does.
                    finish();
                } else {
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
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Static, and touches no instance state: its only output is
     * LifeApplication.rechargeLiuliangItemid, which gates the chongliuliang confirm button.
     * flowUnit is fixed to M, so flowVal is read in that unit.
     */
    public static void GetmobileFlowItemsList(String mobileno,String flowVal) {

        RequestParams params = new RequestParams("https://m.shop.example/api/mobileFlow/v1/mobileFlowItemsList");
        Map<String, Object> map = new HashMap<>();
        map.put("mobileNo",mobileno);
        map.put("flowVal",flowVal);
        map.put("flowUnit","M");
        map.put("useScope", "c");
        String body = new Gson().toJson(map);
        Log.i("pa2y",body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("pa2y",result);
                // resultObject arrives as an escaped JSON string; unwrap it into a plain object
                result = result.replace("\\","").replace("\"resultObject\":\"","\"resultObject\":");
                StringBuilder stringBuilder = new StringBuilder(result);
                // Trace: {"a":1,"resultObject":"{\"x\":1}"} becomes
                // {"a":1,"resultObject":{"x":1}"} after the replaces, and blanking the
                // second-to-last character removes the leftover quote. The body must end with
                // resultObject and a closing brace, with no trailing whitespace. Removing every
                // backslash also strips escapes inside values.
                stringBuilder.setCharAt(stringBuilder.length()-2,' ');
                Log.i("pa2y3",stringBuilder.toString());
                MoblieListBean response = new Gson().fromJson(stringBuilder.toString(), MoblieListBean.class);
                if(response.getResultCode().equals("SUCCESS")){
                    for (MoblieListBean.ResultObjectBean.MobileFlowItemsList2ResponseBean.ItemsBean.ItemBean bean : response.getResultObject().getMobile_flow_items_list2_response().getItems().getItem()) {
                        // The loop keeps the first item whose name starts with 全国 and returns; if
                        // none matches, the stored id is left unchanged.
                        if(bean.getItemName().startsWith("全国")){
                            Log.i("第三方流量itemid",bean.getItemId());
                            LifeApplication.rechargeLiuliangItemid = bean.getItemId();
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged, so the stored item id stays as it was and confirm may
                // remain blocked for chongliuliang.
                Log.i("pa2y",ex.toString());
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
