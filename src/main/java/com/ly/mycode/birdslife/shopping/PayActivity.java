/*
 * Shows the amount due for one or more payment serial numbers and lets the user pay it through
 * WeChat or Alipay. onCreate reads the order, price, paymentSns and fromOrderSure from the
 * launching intent. A click on a payment row copies order details into static LifeApplication
 * fields, then payWx or pay posts the same create-payment request, which differs only in pluginId.
 * The WeChat path builds a PayReq from the server-signed parameters and hands it to IWXAPI. The
 * Alipay path runs PayTask on a worker thread and posts the result to mHandler, which shows a
 * dialog and triggers the WXPayEntryActivity bill calls. The first order item's goods type mark
 * drives the same switch in four places, so a new mark must be added to each of them.
 */
package com.ly.mycode.birdslife.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.alipay.PayResult;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.AliPayResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.network.WxPayResponse;
import com.ly.mycode.birdslife.service.RechargeConfrimActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.wxapi.WXPayEntryActivity;
import com.orhanobut.logger.Logger;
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

public class PayActivity extends BaseActivity {
    /**
     * The what value that payV2 puts on its Message; mHandler acts only on this value, and any
     * other value falls to its default branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @BindView(R.id.toHomeImgv)
    ImageView toHomeImgv;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Shown unchanged in tvMoney. It is taken from the "price" extra and never computed here, so
     * it can differ from the amount the server charges for paymentSns.
     */
    String price;
    /**
     * Sent as the "paymentSns" array in both create-payment requests; it identifies what is paid
     * even when no orderInfo extra was given.
     */
    ArrayList<String> paymentSns;
    /**
     * Static, so it is shared by every instance and overwritten on each onCreate; it becomes false
     * when the extra is absent.
     */
    public static boolean fromOrderSure = false;

    //微信支付api
    private IWXAPI api;

    /**
     * Stays null when the intent carries no "orderInfo". In that case every goods-type switch is
     * skipped and payment proceeds with paymentSns alone.
     */
    private ShoppOrdersBean.OrderShopBean orderShopBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // Created first so that the WeChat callback in payWx always finds a registered API object.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APPID");
        //获取订单信息
        if(getIntent().getSerializableExtra("orderInfo")!=null) {
            orderShopBean = (ShoppOrdersBean.OrderShopBean) getIntent().getSerializableExtra("orderInfo");
            if(orderShopBean!=null) {
                // Only the first order item is consulted. The item list must be non-empty and its
                // mark non-null, since get(0) on an empty list and a switch on a null String both
                // throw.
                String itemMark = orderShopBean.getOrderItems().get(0).getGoodsTypeMark();
                switch (itemMark) {
                    case "chongliuliang":
                        //获取充值流量列表
                        RechargeConfrimActivity.GetmobileFlowItemsList(orderShopBean.getOrderRechargePhoneFlowObj().getRechargePhone(),
                                orderShopBean.getOrderItems().get(0).getSpecificationValues().get(0).getValue());
                        break;
                }
            }
        }

        price = getIntent().getStringExtra("price");
        paymentSns = getIntent().getStringArrayListExtra("paymentSns");
        fromOrderSure = getIntent().getBooleanExtra("fromOrderSure",false);

        // Binding must follow setContentView so the views exist, and must precede the next line,
        // which would otherwise touch a null toHomeImgv.
        ButterKnife.bind(this);
        toHomeImgv.setVisibility(View.VISIBLE);
        initData();

    }

    private void initData() {
        tvMoney.setText(price);
    }

    @OnClick({R.id.toHomeImgv, R.id.rl_weixin, R.id.rl_alipay, R.id.rl_center})
    public void onClick(View view) {
        switch (view.getId()) {
            // The centre row is bound but deliberately does nothing.
            case R.id.rl_center:
                break;
            case R.id.rl_weixin:
                //支付时存放支付订单id
                if (orderShopBean != null) {
                    String orderItemMark = orderShopBean.getOrderItems().get(0).getGoodsTypeMark();
                    switch (orderItemMark) {
                        case "huafeichongzhi":
                            LifeApplication.rechargePhone = orderShopBean.getOrderRechargePhoneObj().getRechargePhone();
                            LifeApplication.rechargeAmount = ""+orderShopBean.getPrice();
                            LifeApplication.rechargeprice = ""+ orderShopBean.getAmount();
                            LifeApplication.rechargeorderId = orderShopBean.getOrderItems().get(0).getOrderItemId();
                            break;
                        case "chongliuliang":
                            // A "chongliuliang" order with no flow item id ends the click
                            // silently: no request, no message.
                            if(!TextUtils.isEmpty(LifeApplication.rechargeLiuliangItemid)) {
                                LifeApplication.rechargePhone = orderShopBean.getOrderRechargePhoneFlowObj().getRechargePhone();
                                LifeApplication.rechargeprice = ""+ orderShopBean.getAmount();
                                LifeApplication.rechargeorderId = orderShopBean.getOrderItems().get(0).getOrderItemId();
                            }else {
                                return;
                            }
                            break;
                        case "dianfeijiaona":
                        case "shuifeijiaona":
                        case "ranqifeijiaona":
                            LifeApplication.rechargeSDMitemid = orderShopBean.getOrderLifeRechargeObj().getItemId();
                            LifeApplication.rechargeSDMaccount = orderShopBean.getOrderLifeRechargeObj().getAccount();
                            LifeApplication.rechargeSDMitemNum = orderShopBean.getOrderLifeRechargeObj().getItemNum();
                            LifeApplication.rechargeprice = ""+ orderShopBean.getAmount();
                            LifeApplication.rechargeorderId = orderShopBean.getOrderItems().get(0).getOrderItemId();
                            break;
                    }

                }

                // Runs even when orderShopBean is null or its mark matched no case, because the
                // server identifies the bill by paymentSns.
                payWx();

                break;
            case R.id.rl_alipay:
                // Same preparation as the WeChat branch, so both payment routes leave identical
                // LifeApplication state.
                if (orderShopBean != null) {
                    String orderItemMark = orderShopBean.getOrderItems().get(0).getGoodsTypeMark();
                    switch (orderItemMark) {
                        case "huafeichongzhi":
                            LifeApplication.rechargePhone = orderShopBean.getOrderRechargePhoneObj().getRechargePhone();
                            LifeApplication.rechargeAmount = ""+orderShopBean.getPrice();
                            LifeApplication.rechargeprice = ""+ orderShopBean.getAmount();
                            LifeApplication.rechargeorderId = orderShopBean.getOrderItems().get(0).getOrderItemId();
                            break;
                        case "chongliuliang":
                            if(!TextUtils.isEmpty(LifeApplication.rechargeLiuliangItemid)) {
                                LifeApplication.rechargePhone = orderShopBean.getOrderRechargePhoneFlowObj().getRechargePhone();
                                LifeApplication.rechargeprice = ""+ orderShopBean.getAmount();
                                LifeApplication.rechargeorderId = orderShopBean.getOrderItems().get(0).getOrderItemId();
                            }else {
                                return;
                            }
                            break;
                        case "dianfeijiaona":
                        case "shuifeijiaona":
                        case "ranqifeijiaona":
                            LifeApplication.rechargeSDMitemid = orderShopBean.getOrderLifeRechargeObj().getItemId();
                            LifeApplication.rechargeSDMaccount = orderShopBean.getOrderLifeRechargeObj().getAccount();
                            LifeApplication.rechargeSDMitemNum = orderShopBean.getOrderLifeRechargeObj().getItemNum();
                            LifeApplication.rechargeprice = ""+ orderShopBean.getAmount();
                            LifeApplication.rechargeorderId = orderShopBean.getOrderItems().get(0).getOrderItemId();
                            break;
                    }
                }
                pay();
                break;
            case R.id.toHomeImgv:
                // The home flag is set both as a static field and as an intent extra, so
                // MainActivity can read it either way.
                MainActivity.fromLastPage = true;
                Intent it = new Intent(this,MainActivity.class);
                it.putExtra("fromLastPage",true);
                startActivity(it);
                break;
        }

    }

    public static final String APPID = "YOUR_ALIPAY_APPID";
    public static final String PID = "YOUR_ALIPAY_PID";
    public static final String TARGET_ID = "";

    /**
     * Checks login, then connectivity, before showing the loading dialog, so neither early return
     * leaves a dialog open. After that the request callback owns the dialog and dismisses it in
     * onFinished.
     */
    private void payWx() {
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

        RequestParams params = new RequestParams("https://api.example/api/v1/payment/create");
        Map<String, Object> map = new HashMap<>();
        // The token comes from shared preferences and is an empty string when none is stored.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("paymentSns", paymentSns);
        map.put("v1", "1.0");
        // This plugin id is the only body field that differs from the Alipay request in pay().
        map.put("pluginId","weixinAppPaymentPlugin");//微信
        map.put("type", "payment");
        String json = new Gson().toJson(map);
        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                Log.i("微信充值", result);
                WxPayResponse response = new Gson().fromJson(result, WxPayResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    // The payment log serial is stored before the signed parameters are parsed, so
                    // it is kept even if parsing later fails.
                    LifeApplication.outerSn = response.getResultObject().getPaymentLogSn();

                    //判断账单是充值哪一个种类
                    try {
                        // The raw JSON is parsed again because the PayReq fields come from the
                        // nested weixinPayParameters object. When that object is absent, nothing
                        // is shown.
                        JSONObject jsonObject = (new JSONObject(result)).optJSONObject("resultObject")
                                .optJSONObject("weixinPayParameters");
                        if (jsonObject != null) {
                            // A "retcode" key marks an error reply from the WeChat side; its
                            // "retmsg" is shown instead of paying.
                            if (!jsonObject.has("retcode")) {

                                // The post-payment flags are set only once usable parameters have
                                // arrived. A failed create request therefore leaves earlier flags
                                // as they were.
                                if (orderShopBean != null) {
                                    String orderItemMark = orderShopBean.getOrderItems().get(0).getGoodsTypeMark();
                                    switch (orderItemMark) {
                                        case "huafeichongzhi":
                                            //保存标记代表支付完成后进入到 充值的界面
                                            LifeApplication.fromRechargePage = true;
                                            break;
                                        case "chongliuliang":
                                            //保存标记代表支付完成后进入到 充值流量界面
                                            LifeApplication.fromRechargeLiuliangPage = true;
                                            break;
                                        case "dianfeijiaona":
                                        case "shuifeijiaona":
                                        case "ranqifeijiaona":
                                            //保存标记代表支付完成后进入到 充值水电燃气界面
                                            LifeApplication.fromRechargeSDM = true;
                                            break;
                                    }
                                }

                                //generate pay object and set parameters
                                PayReq payRequest = new PayReq();
                                // Each getString throws JSONException when its key is missing.
                                // That lands in the catch below, after the flags above have
                                // already been set.
                                payRequest.appId = jsonObject.getString("appid");
                                payRequest.partnerId = jsonObject.getString("partnerid");
                                payRequest.prepayId = jsonObject.getString("prepayid");
                                payRequest.nonceStr = jsonObject.getString("noncestr");
                                payRequest.timeStamp = jsonObject.getString("timestamp");
                                payRequest.packageValue = jsonObject.getString("package");
                                payRequest.sign = jsonObject.getString("sign");
                                payRequest.extData = "app data"; // optional
                                Toast.makeText(PayActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                                // The request is handed to the WeChat app; its result does not
                                // come back through this activity.
                                api.sendReq(payRequest);
                            } else {
                                Log.d("PAY_GET", "返回错误" + jsonObject.getString("retmsg"));
                                Toast.makeText(PayActivity.this, "返回错误" + jsonObject.getString("retmsg"), Toast.LENGTH_SHORT).show();
                            }
                        }


                    } catch (JSONException e) {
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                        Toast.makeText(PayActivity.this, "支付解析异常：", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showToast(response.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Errors that are not HttpException, or a body that does not parse, throw
                    // here. The generic catch then shows the network message.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        // An error code of -1 opens LoginActivity with request code 901.
                        // onActivityResult only logs that return and does not retry the payment.
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(mContext, LoginActivity.class);
                            int from = 901;
                            relogin.putExtra("from", from);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, from);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so the loading dialog is
                // closed on every path.
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * 支付宝支付：向服务端请求支付参数后调起支付宝
     * paymentSns      账单支付编号
     */
    private void pay() {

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

        String url = "https://api.example/api/v1/payment/create";
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("paymentSns", paymentSns);
        map.put("v1", "1.0");
        map.put("pluginId", "alipayMobilePaymentPlugin");//支付宝
        map.put("type", "payment");
        String json = new Gson().toJson(map);
        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {

                Log.i("pay", result);
                AliPayResponse response = new Gson().fromJson(result, AliPayResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    // The alipayParameters string is passed unchanged to PayTask as the signed
                    // order info.
                    String url2Pay = response.getResultObject().getAlipayParameters();
                    // LifeApplication.outerSn is shared with the WeChat path, so it holds the
                    // serial of whichever payment was created last.
                    LifeApplication.outerSn = response.getResultObject().getPaymentLogSn();
                    payV2(url2Pay);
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
                            int from = 901;
                            relogin.putExtra("from", from);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, from);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * The handler is created on the main thread during field initialisation, so handleMessage runs
     * where toasts and dialogs may be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showDiage();
                    } else {
                        // Every status other than "9000", including a user cancel, gets the same
                        // failure toast.
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     */
    public void payV2(final String orderInfo) {
        // PayTask.payV2 blocks until Alipay finishes, so it runs on a new thread. Its true
        // argument asks the SDK to show its own loading view.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result is sent to mHandler instead of handled here because this worker
                // thread must not touch the UI.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //显示支付成功对话框
    private void showDiage() {
        // Reached only from the Alipay success branch in this file, so the bill calls below run
        // only after Alipay reports "9000".
        final Dialog mDialog = new Dialog(this, R.style.DialogStyleHalf);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.confirm_diag_bg, null);

        Button okBtn = (Button) root.findViewById(R.id.okBtn);
        TextView titleTv = (TextView) root.findViewById(R.id.titleTv);
        titleTv.setText("支付成功");

        if (orderShopBean != null) {
            String orderItemMark = orderShopBean.getOrderItems().get(0).getGoodsTypeMark();
            // The same mark chosen at click time selects which WXPayEntryActivity bill method
            // runs. Orders without orderShopBean get only the dialog.
            switch (orderItemMark) {
                case "huafeichongzhi":
                    WXPayEntryActivity.createBill();
                    break;
                case "chongliuliang":
                    WXPayEntryActivity.createLiuliangBill();
                    break;
                case "dianfeijiaona":
                case "shuifeijiaona":
                case "ranqifeijiaona":
                    WXPayEntryActivity.payBill();
                    break;
            }
        }

        // OK dismisses the dialog and returns to MainActivity with fromPayPage set. This activity
        // is not finished.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                MainActivity.fromPayPage = true;
                Intent it = new Intent(PayActivity.this,MainActivity.class);
                startActivity(it);
            }
        });
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        int widthTmp = d.getWidth();
        // The dialog takes 70% of the display width, truncated to whole pixels. For example, a
        // 1080-pixel-wide screen gives 756 pixels.
        lp.width = (int) (widthTmp * 0.7); // 宽度设置为屏幕的0.7
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(">>>>>>>>>>>>>>>>>>>>>>>>>支付回到了******");
    }


}
