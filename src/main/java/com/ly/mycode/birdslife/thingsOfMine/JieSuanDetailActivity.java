/*
 * Shows one settlement bill: a summary header plus three order lists under tabs, each list loaded
 * from the server only when needed. onCreate reads the bill passed in the launching Intent, builds
 * the tabs, adapters and click handlers, fills the header, then loads the first tab's list.
 * Selecting a tab shows that tab's list view, hides the other two, and queries that list while it
 * is still empty. Each query posts a JSON body with the session token, shop id and bill id,
 * refills its list in place, and turns error responses into toasts or a re-login screen.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.BalanceOneAdapter;
import com.ly.mycode.birdslife.adapter.BalanceThreeAdapter;
import com.ly.mycode.birdslife.adapter.BalanceTwoAdapter;
import com.ly.mycode.birdslife.dataBean.AdjustOrderBean;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.JiSuanBean;
import com.ly.mycode.birdslife.dataBean.RefundOrderBean;
import com.ly.mycode.birdslife.dataBean.TuoTouOrderBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JieSuanDetailActivity extends BaseActivity {

    /**
     * These labels are both tab titles and dispatch keys, because onTabSelected compares the
     * selected tab's text against them. Editing one changes which branch a tab reaches.
     */
    public static final String THREE_LABLE_TXT = "差异调整明细";
    public static final String TWO_LABLE_TXT = "退单";
    public static final String ONE_LABLE_TXT = "妥投订单";

    @BindView(R.id.accountNoTv)
    TextView accountNoTv;
    @BindView(R.id.czDateTv)
    TextView czDateTv;
    @BindView(R.id.jszqTv)
    TextView jszqTv;
    @BindView(R.id.jzMoneyTv)
    TextView jzMoneyTv;
    @BindView(R.id.accountStateTv)
    TextView accountStateTv;
    @BindView(R.id.shopMoneyTv)
    TextView shopMoneyTv;
    @BindView(R.id.shopMoneyInfoTv)
    TextView shopMoneyInfoTv;
    @BindView(R.id.shopXjTv)
    TextView shopXjTv;

    @BindView(R.id.headTabLayout)
    TabLayout headTabLayout;

    @BindView(R.id.oneListv)
    NOScollListView oneListv;
    @BindView(R.id.twoListv)
    NOScollListView twoListv;
    @BindView(R.id.threeListv)
    NOScollListView threeListv;


    /**
     * Bill passed in under the extra key jieSuanInfo. It stays null if the Intent has no extras,
     * and then setAccountBaseInfo leaves the header blank.
     */
    private JiSuanBean jieSuanInfo;

    private BalanceOneAdapter oneAdapter;
    private BalanceTwoAdapter twoAdapter;
    private BalanceThreeAdapter threeAdapter;

    /**
     * Backing lists for the three tabs. The query callbacks refill them in place with clear and
     * addAll rather than replacing them, so the list objects given to the adapters in initView
     * stay the ones that change. An empty list is what makes a tab refetch when it is selected.
     */
    private List<TuoTouOrderBean> tuoTouList = new ArrayList<>();
    private List<RefundOrderBean> refundList = new ArrayList<>();
    private List<AdjustOrderBean> adjustList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jie_suan_detail);
        ButterKnife.bind(this);

        // getSerializableExtra is only reached when the Intent carries extras. Otherwise
        // jieSuanInfo keeps its null default.
        if(getIntent().getExtras() != null){
            jieSuanInfo = (JiSuanBean)getIntent().getSerializableExtra("jieSuanInfo");
        }

        // initView must run before queryTuoTouOrders, because that query's success callback calls
        // oneAdapter, which initView creates.
        initView();
        setAccountBaseInfo();
        // The first tab is added already selected, before the listener is registered, so
        // onTabSelected never fires for it. This call loads its list instead.
        queryTuoTouOrders();
    }

    private void initView() {

        headTabLayout.addTab(headTabLayout.newTab().setText(ONE_LABLE_TXT), true);
        headTabLayout.addTab(headTabLayout.newTab().setText(TWO_LABLE_TXT), false);
        headTabLayout.addTab(headTabLayout.newTab().setText(THREE_LABLE_TXT), false);
        headTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Dispatch uses the tab's text, not its position. For example, tapping the second
                // tab yields TWO_LABLE_TXT, which shows twoListv and calls queryRefundOrders only
                // if refundList is empty.
                String textStr = tab.getText().toString();
                if(ONE_LABLE_TXT.equals(textStr)){
                    oneListv.setVisibility(View.VISIBLE);
                    twoListv.setVisibility(View.GONE);
                    threeListv.setVisibility(View.GONE);

                    // After a NO_DATA reply the list stays empty, so each later selection of this
                    // tab sends the request again.
                    if(tuoTouList.isEmpty()){
                        queryTuoTouOrders();
                    }


                } else if(TWO_LABLE_TXT.equals(textStr)){
                    oneListv.setVisibility(View.GONE);
                    twoListv.setVisibility(View.VISIBLE);
                    threeListv.setVisibility(View.GONE);

                    if(refundList.isEmpty()){
                        queryRefundOrders();
                    }

                } else if(THREE_LABLE_TXT.equals(textStr)){
                    oneListv.setVisibility(View.GONE);
                    twoListv.setVisibility(View.GONE);
                    threeListv.setVisibility(View.VISIBLE);

                    if(adjustList.isEmpty()){
                        queryAdjustOrders();
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Each adapter is created once and handed the matching list. The query methods only notify
        // these adapters and never recreate them.
        oneAdapter = new BalanceOneAdapter(this);
        oneAdapter.setDataList(tuoTouList);
        oneListv.setAdapter(oneAdapter);

        twoAdapter = new BalanceTwoAdapter(this);
        twoAdapter.setDataList(refundList);
        twoListv.setAdapter(twoAdapter);

        threeAdapter = new BalanceThreeAdapter(this);
        threeAdapter.setDataList(adjustList);
        threeListv.setAdapter(threeAdapter);


        // Tapping a row opens JieSuanBillInfoActivity with that order's id under the extra key
        // orderId. The position indexes directly into the list shown by this view. Only the first
        // two lists get a click handler.
        oneListv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(JieSuanDetailActivity.this, JieSuanBillInfoActivity.class);
                it.putExtra("orderId", tuoTouList.get(position).getOrderId());
                startActivity(it);
            }
        });
        twoListv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(JieSuanDetailActivity.this, JieSuanBillInfoActivity.class);
                it.putExtra("orderId", refundList.get(position).getOrderId());
                startActivity(it);
            }
        });

    }

    /**
     * Fills the header from jieSuanInfo and does nothing when it is null. The three date getters
     * must hold epoch milliseconds as decimal text, because Long.valueOf throws
     * NumberFormatException on anything else.
     */
    private void setAccountBaseInfo() {
        if(jieSuanInfo != null){
            czDateTv.setText(getFormetDate(Long.valueOf(jieSuanInfo.getStatementDate())));
            jszqTv.setText(getFormetDate(Long.valueOf(jieSuanInfo.getStartStatementDate())) + "~" + getFormetDate(Long.valueOf(jieSuanInfo.getEndStatementDate())));
            accountNoTv.setText(jieSuanInfo.getBillNo());
            jzMoneyTv.setText(getFormetNums(jieSuanInfo.getStatementAmount()));
            accountStateTv.setText(getStatueName(jieSuanInfo.getBillType()));

            // The subtotal is delivered minus refunds plus adjustments. For example, 100
            // delivered, 20 refunded and 5 adjusted gives 85, shown as "85.00=100.00 …-20.00
            // …+5.00 …" in shopMoneyInfoTv and as "85.00 元" in shopXjTv.
            double totalMoney = jieSuanInfo.getTuoTouTotalAmount() - jieSuanInfo.getRefundsTotalAmount() + jieSuanInfo.getAdjustmentTotalAmount();
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(getFormetNums(totalMoney));
            strBuf.append("=");
            strBuf.append(getFormetNums(jieSuanInfo.getTuoTouTotalAmount()));
            strBuf.append(" 妥投订单-");
            strBuf.append(getFormetNums(jieSuanInfo.getRefundsTotalAmount()));
            strBuf.append(" ");
            strBuf.append("退单订单+");
            strBuf.append(getFormetNums(jieSuanInfo.getAdjustmentTotalAmount()));
            strBuf.append(" ");
            strBuf.append("货款差异调整");
            shopMoneyInfoTv.setText(strBuf.toString());
            shopXjTv.setText(getFormetNums(totalMoney) + " 元");
        }
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone. For example, a
     * value of 0 gives 1970-01-01 on a UTC device. A new SimpleDateFormat is built on each call.
     */
    private String getFormetDate(Long timeMilites){
        Date d = new Date(timeMilites);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//格式化
        String retStr = sdf.format(d);
        return retStr;
    }

    /**
     * Always shows two decimals, rounding with DecimalFormat's default HALF_EVEN mode. For
     * example, 3.5 becomes "3.50" and 0.456 becomes "0.46". Any result that starts with a decimal
     * point gets a leading zero.
     */
    private String getFormetNums(double sourNum){
        DecimalFormat df=new DecimalFormat("#0.00");
        String retStr = df.format(sourNum);
        if(retStr.startsWith(".")){
            retStr = "0" + retStr;
        }
        return retStr;
    }

    /**
     * Maps the bill's status code to its display label. Unknown codes and null give an empty
     * string. platformPending and abnormal map to the same label.
     */
    private String getStatueName(String statue){
        String statueName = "";

        if("tenantPending".equals(statue)){
            statueName = "商家待审核";
        } else if("platformPending".equals(statue)){
            statueName = "运营待审核";
        } else if("abnormal".equals(statue)){
            statueName = "运营待审核";
        } else if("financePending".equals(statue)){
            statueName = "财务待审核";
        } else if("pendingAdjustment".equals(statue)){
            statueName = "待调账";
        } else if("pendingPayment".equals(statue)){
            statueName = "待打款";
        } else if("receivable".equals(statue)){
            statueName = "待收款";
        } else if("received".equals(statue)){
            statueName = "已收款";
        }else if("closed".equals(statue)){
            statueName = "账单关闭";
        }

        return statueName;
    }


    /**
     * Loads the delivered-order list for the current bill. A logged-out user is sent to login and
     * no request is made. A missing network only shows a toast.
     */
    private void queryTuoTouOrders(){
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(JieSuanDetailActivity.this)) {
            showToast("请检查网络");
        } else {
            // The loading dialog shown here is dismissed in onFinished, so every path that starts
            // the request also closes the dialog.
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.mall.example/api/bills/v1/getSettlementTuoTouOrderList");
            // The body is the JSON object {token, shopId, id}. Token and shop id are read from
            // dpf, with an empty string as the default. id comes from jieSuanInfo, so this path
            // relies on the bill extra having been supplied.
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
            map.put("id",jieSuanInfo.getId());
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);

                    // The TypeToken keeps the generic element type at run time. Without it, Gson
                    // would not build TuoTouOrderBean objects for the list.
                    BaseResponseBean<TuoTouOrderBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<TuoTouOrderBean>>() {
                    }.getType());
                    // SUCCESS replaces the list contents with the returned list and refreshes the
                    // adapter.
                    if (response.getResultCode().equals("SUCCESS")) {

                        List<TuoTouOrderBean> tmpList = response.getResultObject();
                        tuoTouList.clear();
                        tuoTouList.addAll(tmpList);
                        oneAdapter.notifyDataSetChanged();
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        tuoTouList.clear();
                        oneAdapter.notifyDataSetChanged();
                        showToast("无数据");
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
                        Log.w("HttpException+----",result);

                        if (response.getResultCode().equals("ERROR")) {
                            // Error code -1 means the session expired. The code opens
                            // LoginActivity for a result with request code 901, and
                            // REORDER_TO_FRONT brings an existing login screen forward instead of
                            // stacking a new one.
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(JieSuanDetailActivity.this, LoginActivity.class);
                                relogin.putExtra("from",901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin,901);
                            } else {
                                showToast(""+response.getErrorMsg());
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
    }


    /**
     * Same flow as queryTuoTouOrders against the refund-list endpoint, filling refundList and
     * refreshing twoAdapter. It is first called when the second tab is selected.
     */
    private void queryRefundOrders(){
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(JieSuanDetailActivity.this)) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.mall.example/api/bills/v1/getSettlementRefundsOrderList");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
            map.put("id",jieSuanInfo.getId());
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);

                    // Parsed with RefundOrderBean as the element type. SUCCESS, NO_DATA and other
                    // codes are handled as in the delivered-order query.
                    BaseResponseBean<RefundOrderBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<RefundOrderBean>>() {
                    }.getType());
                    if (response.getResultCode().equals("SUCCESS")) {

                        List<RefundOrderBean> tmpList = response.getResultObject();
                        refundList.clear();
                        refundList.addAll(tmpList);
                        twoAdapter.notifyDataSetChanged();
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        refundList.clear();
                        twoAdapter.notifyDataSetChanged();
                        showToast("无数据");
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
                        Log.w("HttpException+----",result);

                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(JieSuanDetailActivity.this, LoginActivity.class);
                                relogin.putExtra("from",901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin,901);
                            } else {
                                showToast(""+response.getErrorMsg());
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
    }


    /**
     * Same flow against the difference-adjustment endpoint, filling adjustList and refreshing
     * threeAdapter. It is first called when the third tab is selected. This list has no item click
     * handler, so its rows do not open a detail screen.
     */
    private void queryAdjustOrders(){
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(JieSuanDetailActivity.this)) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.mall.example/api/bills/v1/getSettlementBillDiffAdjustmentList");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
            map.put("id",jieSuanInfo.getId());
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);

                    // Parsed with AdjustOrderBean as the element type, and the same result codes
                    // are handled.
                    BaseResponseBean<AdjustOrderBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<AdjustOrderBean>>() {
                    }.getType());
                    if (response.getResultCode().equals("SUCCESS")) {

                        List<AdjustOrderBean> tmpList = response.getResultObject();
                        adjustList.clear();
                        adjustList.addAll(tmpList);
                        threeAdapter.notifyDataSetChanged();
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        adjustList.clear();
                        threeAdapter.notifyDataSetChanged();
                        showToast("无数据");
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
                        Log.w("HttpException+----",result);

                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(JieSuanDetailActivity.this, LoginActivity.class);
                                relogin.putExtra("from",901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin,901);
                            } else {
                                showToast(""+response.getErrorMsg());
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
    }

}
