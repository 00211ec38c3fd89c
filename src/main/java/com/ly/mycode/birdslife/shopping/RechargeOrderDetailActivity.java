/*
 * Shows the details of one recharge order and lets the user contact the seller or start the same
 * kind of recharge again. onCreate reads an order object and an order id from the intent; when the
 * id is present it posts the token and id as JSON and, on a SUCCESS result, replaces the order
 * with the server's copy and fills the views. The shared orderInfo field drives everything:
 * initView draws from it, and the two action buttons read it, so they do nothing until it is set.
 * An order passed in the intent is not drawn by onCreate itself; the views are filled only after a
 * successful fetch, though that order already lets the buttons act. Layout and fields depend on
 * the goods type mark of the first order item, which separates phone, data and utility bill
 * recharges.
 */
package com.ly.mycode.birdslife.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.constants.Constants;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.BaseBeanResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.service.LifePaymentMainActivity;
import com.ly.mycode.birdslife.service.RechargeActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RechargeOrderDetailActivity extends BaseActivity {

    @BindView(R.id.tv_jigou_name)
    TextView tvJigouName;
    @BindView(R.id.tv_dingdan_hao)
    TextView tvDingdanHao;
    @BindView(R.id.tv_dingdan_shijian)
    TextView tvDingdanShijian;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_youhuiquan)
    TextView tvYouhuiquan;
    @BindView(R.id.tv_redpacket)
    TextView tvRedpacket;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.recharge_jigou)
    RelativeLayout rechargeJigou;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.image_status)
    ImageView imageStatus;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_phone_name)
    TextView tvPhoneName;

    /**
     * Taken from the "orderId" extra; when it is null or empty no request is sent and the screen
     * stays as laid out.
     */
    private String curOrderId;
    /**
     * First set from the "orderInfo" extra, then overwritten by a successful fetch; stays null if
     * neither provides it.
     */
    private ShoppOrdersBean.OrderShopBean orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_order_detail);
        ButterKnife.bind(this);
        // initData must run first, since it is what sets curOrderId for the check below.
        initData();
        if (!TextUtils.isEmpty(curOrderId)){
            getOrdersBaseInfos();
        }
    }
    /**
     * Checks run in order: not logged in goes to intoLogin, no network shows a toast, and only
     * otherwise is a request sent, so the loading dialog appears only for a real request.
     */
    private void getOrdersBaseInfos(){
        if (!NetRequestUtils.checkIsLogined()){
            intoLogin();
        }else if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
        }else{
            // Shown here and dismissed in onFinished, which xUtils calls after success, error or
            // cancel alike.
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/order/v1/getOrderById");
            Map<String,Object> map = new HashMap<>();
            // The token is read from shared data with an empty default and sent as is.
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("id",curOrderId);
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    // The TypeToken keeps the generic argument so Gson can build OrderShopBean
                    // inside the wrapper.
                    BaseBeanResponse<ShoppOrdersBean.OrderShopBean> response = new Gson().fromJson(result,
                            new TypeToken<BaseBeanResponse<ShoppOrdersBean.OrderShopBean>>(){}.getType());
                    // Only "SUCCESS" replaces orderInfo and redraws; any other code shows the
                    // server's message and keeps whatever order was there before.
                    if (response.getResultCode().equals("SUCCESS")){
                        orderInfo = response.getResultObject();
                      initView();
                    }else{
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        // The cast expects an HttpException. Any other throwable, or an unparsable
                        // body, ends in the catch below, which shows the network toast.
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // An "ERROR" result with errorCode -1 means the login has expired and
                        // opens the login screen; other error codes show the server's message; a
                        // missing or different result code shows the network toast.
                        if(!TextUtils.isEmpty(response.getResultCode())
                                &&response.getResultCode().equals("ERROR")){
                            if(response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(RechargeOrderDetailActivity.this, LoginActivity.class);
                                // Both the extra and the request code are 901, so the login screen
                                // and onActivityResult can tell this screen started it.
                                relogin.putExtra("from",901);
                                // REORDER_TO_FRONT brings an existing login activity forward
                                // instead of stacking a second one.
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            }else{
                                showToast(""+response.getErrorMsg());
                            }
                        }else{
                            showToast("请求无响应，请检查网络");
                        }
                    }catch (Exception e){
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
     * Runs only when the intent has an extras bundle; a missing key leaves the matching field
     * null.
     */
    private void initData() {
        if (getIntent().getExtras()!=null){
            orderInfo= (ShoppOrdersBean.OrderShopBean) getIntent().getSerializableExtra("orderInfo");
            curOrderId=getIntent().getStringExtra("orderId");
        }
    }
    /**
     * Does nothing while orderInfo is null, so it is safe to call before any data arrives.
     */
    private void initView() {
        if (orderInfo!=null){
            // A status equal to ORDER_STATES entries 0, 6 or 7, or to "closed", is drawn as
            // cancelled with the cancel icon; every other status is drawn as a successful
            // recharge.
            if (orderInfo.getStatus().equals(Constants.ORDER_STATES[0])
                    ||orderInfo.getStatus().equals(Constants.ORDER_STATES[6])
                    ||orderInfo.getStatus().equals(Constants.ORDER_STATES[7])
                    ||orderInfo.getStatus().equals("closed")){
                tvStatus.setText("已取消");
                imageStatus.setImageResource(R.drawable.iamge_quxiao);
            }else {
                tvStatus.setText("充值成功");
                imageStatus.setImageResource(R.drawable.image_right);
            }
            //订单号
            tvDingdanHao.setText(orderInfo.getSn());
            //下单时间
            tvDingdanShijian.setText(orderInfo.getOrderCreateDate());
            // Phone and data recharges show the recharge phone from their own sub-objects; the
            // three utility types also reveal the organisation row, show the customer name,
            // relabel the phone field as an account number and show the account. An unknown mark
            // leaves type and phone untouched.
            switch (orderInfo.getOrderItems().get(0).getGoodsTypeMark()) {
                case "huafeichongzhi":
                    tvType.setText("话费充值");
                    tvPhone.setText(orderInfo.getOrderRechargePhoneObj().getRechargePhone());
                    break;
                case "chongliuliang":
                    tvType.setText("流量充值");
                    tvPhone.setText(orderInfo.getOrderRechargePhoneFlowObj().getRechargePhone());
                    break;
                case "dianfeijiaona":
                    rechargeJigou.setVisibility(View.VISIBLE);
                    tvJigouName.setText(orderInfo.getOrderLifeRechargeObj().getCustomerName());
                    tvType.setText("电费充值");
                    tvPhoneName.setText("户号");
                    tvPhone.setText(orderInfo.getOrderLifeRechargeObj().getAccount());
                    break;
                case "shuifeijiaona":
                    rechargeJigou.setVisibility(View.VISIBLE);
                    tvJigouName.setText(orderInfo.getOrderLifeRechargeObj().getCustomerName());
                    tvType.setText("水费充值");
                    tvPhoneName.setText("户号");
                    tvPhone.setText(orderInfo.getOrderLifeRechargeObj().getAccount());
                    break;
                case "ranqifeijiaona":
                    rechargeJigou.setVisibility(View.VISIBLE);
                    tvJigouName.setText(orderInfo.getOrderLifeRechargeObj().getCustomerName());
                    tvType.setText("燃气费充值");
                    tvPhoneName.setText("户号");
                    tvPhone.setText(orderInfo.getOrderLifeRechargeObj().getAccount());
                    break;
            }
            //商品金额
            tvPrice.setText("￥ "+ OrderDetailActivity.getFormatStr(orderInfo.getPrice()));
            //代金券
            tvYouhuiquan.setText("￥ -"+OrderDetailActivity.getFormatStr(orderInfo.getCouponDiscount()));
            //充值红包
            tvRedpacket.setText("￥ -"+OrderDetailActivity.getFormatStr(Double.parseDouble(orderInfo.getRedPacketDiscount())));
            //应付金额
            tvPayPrice.setText("￥ "+OrderDetailActivity.getFormatStr(orderInfo.getAmount()));
        }
    }

    @OnClick({R.id.backBtn, R.id.btn_contact, R.id.btn_buy_again})
    public void onViewClicked(View view) {
        // Without an order, only the back button works; contact and buy-again return early because
        // both read orderInfo.
        if (orderInfo == null && view.getId() != R.id.backBtn) return;
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_contact:
                //联系商家
                Intent it1 = new Intent(this, EcChatActivity.class);
                // The seller's user name is what the chat screen receives under the "userId" key.
                it1.putExtra("userId", orderInfo.getSellUserName());
                startActivity(it1);
                break;
            case R.id.btn_buy_again:
            //再次充值
                switch (orderInfo.getOrderItems().get(0).getGoodsTypeMark()) {
                    case "huafeichongzhi":

                    case "chongliuliang":
                        startActivity(new Intent(this, RechargeActivity.class)
                                .putExtra("type",orderInfo.getOrderItems().get(0).getGoodsTypeMark())
                                .putExtra("id",orderInfo.getOrderItems().get(0).getGoodsId()));
                        break;
                    case "dianfeijiaona":
                    case "shuifeijiaona":
                    case "ranqifeijiaona":
                        startActivity(new Intent(this,LifePaymentMainActivity.class));
                        break;
                }


                break;
        }
    }
}
