package com.ly.mycode.birdslife.refund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.RefundImageAdapter;
import com.ly.mycode.birdslife.dataBean.AddressBean;
import com.ly.mycode.birdslife.dataBean.GetSalesReturnAddressBean;
import com.ly.mycode.birdslife.dataBean.GetsalesreturnBean;
import com.ly.mycode.birdslife.dataBean.RefundInfoBean;
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.thingsOfMine.LogisticsActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.PopSelectUtil;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.NoScrollGridView;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RefundInfoActivity extends BaseActivity {

    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_beizhu)
    TextView tvBeizhu;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.refundLeixinTv)
    TextView tvRefundAdreess; // 退款地址
    @BindView(R.id.tv_buy_person)
    TextView tvBuyPerson;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.recycler_pic)
    NoScrollGridView recyclerPic;
    @BindView(R.id.recycler_tuikuan_pic)
    NoScrollGridView recyclerTuikuanPic;
    @BindView(R.id.tv_wuliu_info)
    TextView tvWuliuInfo;
    @BindView(R.id.layout_chose_adress)
    LinearLayout layoutChoseAdress;
    @BindView(R.id.layout_salesreturn_logistic)
    LinearLayout layoutSalesreturnLogistic;
    @BindView(R.id.layout_caozuo_confrim)
    LinearLayout layoutCaozuoConfrim;
    @BindView(R.id.layout_caozuo_agree)
    LinearLayout layoutCaozuoAgree;
    @BindView(R.id.layout_jujue_beizhu)
    LinearLayout layoutJujueBeizhu;
    private boolean isRefund, isbuyOrder; // 是否是退款， 是否是买家申请的
    private int Type = 0;
    private RefundImageAdapter buyerImageAdapter;
    private RefundImageAdapter logisticsImageAdapter;
    private ArrayList<String> buyerImages = new ArrayList<>();
    private ArrayList<String> logisticsImages = new ArrayList<>();
    private AddressBean receveAddress;
    private String refundsn = "";
    private String refundType, id;
    public static final String ACTION_REFUND = "other";// 单个子商品退货
    public static final String ACTION_REFUND_ALL = "all";// 整个订单退货
    private GetsalesreturnBean getsalesreturnBean; //保存退款详情对象
    private String salesID; //退货ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_info);
        ButterKnife.bind(this);
        Type = getIntent().getIntExtra("type", 0);
        isRefund = getIntent().getBooleanExtra("isRefund", false);
        isbuyOrder = getIntent().getBooleanExtra("isBuyerOrder", false);
        refundType = getIntent().getStringExtra("actionType");
        id = getIntent().getStringExtra("goodItemId");
        shopid = getIntent().getStringExtra("shopid");
        initviews();
        getInfo();
        getSalesReturnAddress();
    }

    private String shopid;

    private void getInfo() {
        Log.i("refundinfoactivty", isRefund + "" + Type);
        if (isRefund) {
            getRefund();
        } else {
            getsalesReturn();
        }
        switch (Type) {
            case 0: // 等待审核，你待确认
                layoutChoseAdress.setVisibility(View.GONE);
                layoutSalesreturnLogistic.setVisibility(View.GONE);
                layoutCaozuoAgree.setVisibility(View.VISIBLE);
                layoutCaozuoConfrim.setVisibility(View.GONE);
                layoutJujueBeizhu.setVisibility(View.VISIBLE);
                break;
            case 1: // 审核通过的退款，只要选择地址
                layoutChoseAdress.setVisibility(View.VISIBLE);
                layoutSalesreturnLogistic.setVisibility(View.GONE);
                layoutCaozuoAgree.setVisibility(View.VISIBLE);
                layoutCaozuoConfrim.setVisibility(View.GONE);
                layoutJujueBeizhu.setVisibility(View.VISIBLE);
                break;
            case 2: // 等待买家退货，显示物流信息
                layoutChoseAdress.setVisibility(View.GONE);
                layoutSalesreturnLogistic.setVisibility(View.VISIBLE);
                layoutCaozuoAgree.setVisibility(View.GONE);
                layoutCaozuoConfrim.setVisibility(View.VISIBLE);
                layoutJujueBeizhu.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void initviews() {
        buyerImageAdapter = new RefundImageAdapter(this);
        recyclerPic.setAdapter(buyerImageAdapter);
        recyclerPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(buyerImageAdapter.getDataList());
                intent.setShowdel(false);
                mContext.startActivity(intent);
            }
        });
        logisticsImageAdapter = new RefundImageAdapter(this);
        recyclerTuikuanPic.setAdapter(logisticsImageAdapter);
        recyclerTuikuanPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(logisticsImageAdapter.getDataList());
                intent.setShowdel(false);
                mContext.startActivity(intent);
            }
        });
    }

    @OnClick({R.id.backBtn, R.id.typeSelLayout, R.id.btn_confirm, R.id.btn_agree
            , R.id.btn_refuse, R.id.btn_wuliu_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.typeSelLayout: // 退款地址选择
                showaddressPopwindow();
                break;
            case R.id.btn_confirm: // 确认退款退货；
                confirmSalesReturnAndRefunds();
                break;
            case R.id.btn_agree: // 同意退货；
                if (isRefund)
                    agreeRefund();
                else agreeSalesReturn();
                break;
            case R.id.btn_refuse: // 拒接退货
                if (isRefund)
                    disagreeRefund();
                else
                    disagreeSalesReturn();
                break;
            case R.id.btn_wuliu_info:
                Intent it = new Intent(this, LogisticsActivity.class);
                ShoppOrdersBean.OrderShopBean.ShippingBean bean = new ShoppOrdersBean.OrderShopBean.ShippingBean();
                bean.setShipperCode(getsalesreturnBean.getResultObject().getCode());
                bean.setLogisticCode(getsalesreturnBean.getResultObject().getWlNum());
                bean.setOrderCode("");
                it.putExtra("logisticsInfo", bean);
                startActivity(it);
                break;
        }
    }

    private void showaddressPopwindow() {
        new PopSelectUtil(RefundInfoActivity.this)
                .setDatas(addresslist)
                .setIds(null)
                .setTitle("请选择收货地址")
                .setTargV(tvRefundAdreess)
                .setSelectedLintener(new PopSelectUtil.PopselectedLintener() {
                    @Override
                    public void onItemSelected(View v, int position, String content, String id) {
                        tvRefundAdreess.setText(content);
                    }
                }).showPopWindow();
    }

    private void getRefund() {
        if (!CommonUtils.checkNetWorkStatus(this)) showToast("请检查网络");
        else {
            getLoadingProgressDialog().setLoadingText("正在请求...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/refunds/v1/getRefund");
            Map<String, String> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("sign", refundType);
            switch (refundType) {
                case ACTION_REFUND:
                    map.put("orderItemId", id);
                    break;
                case ACTION_REFUND_ALL:
                    map.put("orderId", id);
                    break;
            }
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("refundinfoactivty 3", result);
                    final RefundInfoBean response = new Gson().fromJson(result, RefundInfoBean.class);
                    tvReason.setText(response.getResultObject().getReason());
                    tvCash.setText("￥ " + response.getResultObject().getAmount());
                    tvBuyPerson.setText(response.getResultObject().getBuyName());
                    buyerImageAdapter.setDataList(response.getResultObject().getPic()); //退货图片
                    Date d = new Date(Long.valueOf(response.getResultObject().getApplyDate()));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    tvApplyTime.setText(sdf.format(d));
                    refundsn = response.getResultObject().getRefundSn();

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("refundinfoactivty 4", ex.toString());
                    showToast("请求无响应，请检查网络");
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

        private void getsalesReturn() {
            if (!NetRequestUtils.checkIsLogined()) intoLogin();
            else if (!CommonUtils.checkNetWorkStatus(this)) {
                showToast("请检查网络");
                finish();
            } else {
                getLoadingProgressDialog().setLoadingText("请稍候...");
                getLoadingProgressDialog().show();
                RequestParams params = new RequestParams("https://m.shop.example/api/salesReturn/v1/getSalesReturn");
                Map<String, Object> map = new HashMap<>();
                map.put("token", dpf.getStringSharedDatas("token", ""));
                map.put("sign", refundType);
                switch (refundType) {
                    case ACTION_REFUND:
                        map.put("orderItemId", id);
                        break;
                    case ACTION_REFUND_ALL:
                        map.put("orderId", id);
                        break;
                }
                String body = new Gson().toJson(map);
                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("shshs", result);
                         getsalesreturnBean = new Gson().fromJson(result, GetsalesreturnBean.class);
                        if (getsalesreturnBean.getResultCode().equals("SUCCESS")) {
                            Date d = new Date(Long.valueOf(getsalesreturnBean.getResultObject().getCreateDate()));
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            tvApplyTime.setText(sdf.format(d)); //退货申请时间
                            switch (getsalesreturnBean.getResultObject().getStatus()) {
                                case "wait":
                                    tvStatus.setText("等待审核");
                                    break;
                                case "agree":
                                    tvStatus.setText("审核通过");
                                    break;
                                case "disagree":
                                    tvStatus.setText("审核拒绝");
                                    break;
                                case "finish":
                                    tvStatus.setText("退款完成");
                                    break;
                            }
                            if (isRefund) {
                                tvType.setText("仅退款");
                            } else
                                tvType.setText("退货退款");
                            tvReason.setText(getsalesreturnBean.getResultObject().getReason()); // 退货原因
                            tvBuyPerson.setText(getsalesreturnBean.getResultObject().getBuyName()); // 购买人
                            tvCash.setText("￥ " + getsalesreturnBean.getResultObject().getPrice()); // 退款金额
                            buyerImageAdapter.setDataList(getsalesreturnBean.getResultObject().getPic()); //退货图片
                            salesID = getsalesreturnBean.getResultObject().getId(); // 退货ID
                            refundsn = getsalesreturnBean.getResultObject().getRefundSn();
//                          对方退货的图片数据、
                            logisticsImageAdapter.setDataList(getsalesreturnBean.getResultObject().getLogisticsPic());
                            tvWuliuInfo.setText(getsalesreturnBean.getResultObject().getWlName() + "\n" + getsalesreturnBean.getResultObject().getWlNum());
                        } else {
                            showToast("未找到!");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i("shshs", ex.toString());
                        try {
                            String result = ((HttpException) ex).getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            if (response.getResultCode().equals("ERROR")) {
                                if (response.getErrorCode() == -1) {
                                    showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(getApplicationContext(), LoginActivity.class);
                                    relogin.putExtra("from", 901);
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(relogin, 901);
                                } else {
                                    showToast("" + response.getErrorMsg());
                                }
                            } else showToast("请求无响应，请检查网络");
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

    private void agreeRefund() {
        if (!CommonUtils.checkNetWorkStatus(this)) showToast("请检查网络");
        else {
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/refunds/v1/agreeRefund");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("shopId", shopid);
            map.put("refundSn", refundsn);
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        showToast("同意退款成功！");
                        Intent it = getIntent();
                        setResult(RESULT_OK, it);
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(response.getErrorMsg()))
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
                        if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
                            showToast("请求无响应，请检查网络");
                        } else if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(RefundInfoActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);

                        } else showToast(response.getErrorMsg() + "");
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

    private void disagreeRefund() {
        if (!NetRequestUtils.checkIsLogined()) intoLogin();
        else if (!CommonUtils.checkNetWorkStatus(this)) showToast("请检查网络");
        else {
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/refunds/v1/refuseRefund");
            params.setMultipart(true);
            params.addBodyParameter("token", dpf.getStringSharedDatas("token", ""));
            params.addBodyParameter("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
            params.addBodyParameter("refundSn", refundsn);
            params.addBodyParameter("reason", tvBeizhu.getText().toString());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        showToast("拒绝退款成功！");
                        Intent it = getIntent();
                        setResult(RESULT_OK, it);
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(response.getErrorMsg()))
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
                        if (!response.getResultCode().equals("ERROR")) showToast("请求无响应，请检查网络");
                        else if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(RefundInfoActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);

                        } else showToast(response.getErrorMsg() + "");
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

    /*
    * 同意退货 * */
    private void agreeSalesReturn() {
        if (TextUtils.isEmpty(tvRefundAdreess.getText().toString()))
            showToast("请先选择收货地址");
        else {
            if (!CommonUtils.checkNetWorkStatus(this)) showToast("请检查网络");
            else {
                getLoadingProgressDialog().setLoadingText("请稍候...");
                getLoadingProgressDialog().show();
                RequestParams params = new RequestParams("https://m.shop.example/api/salesReturn/v1/agreeSalesReturn");
                Map<String, Object> map = new HashMap<>();
                map.put("token", dpf.getStringSharedDatas("token", ""));
                map.put("sign", refundType);
                map.put("returnAddress", tvRefundAdreess.getText().toString());
                map.put("salesReturnId", salesID);
                map.put("remake", tvBeizhu.getText().toString());
                switch (refundType) {
                    case ACTION_REFUND:
                        map.put("orderItemId", id);
                        break;
                    case ACTION_REFUND_ALL:
                        map.put("orderId", id);
                        break;
                }
                String body = new Gson().toJson(map);
                params.setBodyContent(body);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(result);
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        if (response.getResultCode().equals("SUCCESS")) {
                            showToast("同意退货成功！");
                            Intent it = getIntent();
                            setResult(RESULT_OK, it);
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(response.getErrorMsg()))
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
                            if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
                                showToast("请求无响应，请检查网络");
                            } else if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(RefundInfoActivity.this, LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);

                            } else showToast(response.getErrorMsg() + "");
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

    }

    /*
    * 拒绝退货 * */
    private void disagreeSalesReturn() {
        if (!CommonUtils.checkNetWorkStatus(this)) showToast("请检查网络");
        else {
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/salesReturn/v1/disagreeSalesReturn");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("sign", refundType);
            map.put("salesReturnId", salesID);
            map.put("remake", tvBeizhu.getText().toString());
            switch (refundType) {
                case ACTION_REFUND:
                    map.put("orderItemId", id);
                    break;
                case ACTION_REFUND_ALL:
                    map.put("orderId", id);
                    break;
            }

            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        showToast("拒绝退货成功！");
                        Intent it = getIntent();
                        setResult(RESULT_OK, it);
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(response.getErrorMsg()))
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
                        if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
                            showToast("请求无响应，请检查网络");
                        } else if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(RefundInfoActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);

                        } else showToast(response.getErrorMsg() + "");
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

    private static ArrayList<String> addresslist = new ArrayList<>(); // 退款地址列表

    /*
     * 获取收货地址列表 * */
    private void getSalesReturnAddress() {
        if (!CommonUtils.checkNetWorkStatus(this)) showToast("请检查网络");
        else {
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();

            RequestParams params = new RequestParams("https://m.shop.example/api/salesReturn/v1/getSalesReturnAddress");

            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("shopId", shopid);

            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    GetSalesReturnAddressBean response = new Gson().fromJson(result, GetSalesReturnAddressBean.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        addresslist.clear();
                        for (GetSalesReturnAddressBean.ResultObjectBean p : response.getResultObject()) {
                            addresslist.add(p.getAddress());
                        }
                    } else showToast("暂未找到收货地址");

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
                            showToast("请求无响应，请检查网络");
                        } else if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(RefundInfoActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);

                        } else showToast(response.getErrorMsg() + "");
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
    /*
       * 确认退货退款 * */
    private void confirmSalesReturnAndRefunds() {
        if (!CommonUtils.checkNetWorkStatus(this))
            showToast("请检查网络");
        else {
            getLoadingProgressDialog().setLoadingText("正在请求...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams(
                    "https://m.shop.example/api/salesReturn/v1/confirmSalesReturnAndRefunds");
            Map<String, String> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("sign", refundType);
            map.put("refundsSn", refundsn);
            map.put("salesReturnId", salesID);
            switch (refundType) {
                case ACTION_REFUND:
                    map.put("orderItemId", id);
                    break;
                case ACTION_REFUND_ALL:
                    map.put("orderId", id);
                    break;
            }
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    final ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        showToast("同意退货退款成功！");
                        Intent it = getIntent();
                        setResult(RESULT_OK, it);
                        finish();
                    } else if (!TextUtils.isEmpty(response.getErrorMsg()))
                        showToast(response.getErrorMsg());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("refundinfoactivty 4", ex.toString());
                    showToast("请求无响应，请检查网络");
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

}
