/*
 * Shows the detail of one order as three pager pages (order, receiver and goods), switched by
 * radio buttons at the top. onCreate reads the order id from the intent, builds the pages, then
 * posts the stored token, default shop id and order id as a JSON body to fetch the detail. A
 * successful reply is kept in billsDetailBean and pushed into the first page. The other two pages
 * get their part only when their button is checked after the reply has arrived. Error replies are
 * parsed so that an expired session opens the login screen.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BillsDetailBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.BaseBeanResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.CustomViewPager;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JieSuanBillInfoActivity extends BaseCompatActivity {
    @BindView(R.id.topRadioGroup)
    RadioGroup topRadioGroup;
    @BindView(R.id.contentPager)
    CustomViewPager viewPager;
    private final String[] lableAry = {"订单信息","收货信息","商品信息"};
    MyFragmentPagerAdapter myFragmentPagerAdapter;
    private BillsDetailBean billsDetailBean;
    /**
     * Stays empty when the intent has no extras, and is then sent as an empty orderId in the
     * request body.
     */
    private String curOrderId = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jie_suan_bill_info);
        if (getIntent().getExtras() != null) {
            curOrderId = getIntent().getStringExtra("orderId");
        }
        // Binding has to come before initViews, which uses topRadioGroup and viewPager straight
        // away.
        ButterKnife.bind(this);
        initViews();
        //加载订单的信息
        queryBillsDetailInfo();
    }

    private void initViews() {
        //viewpager切换与点击顶部按钮切换关联
        List<Fragment> fragmentList = new ArrayList<>();// ViewPager的数据源
        Fragment fragment = new JieSuanBillFragment();
        fragmentList.add(fragment);
        Fragment fragmentTwo = new JieSuanReseveFragment();
        fragmentList.add(fragmentTwo);
        Fragment fragmentThree = new JieSuanGoodsFragment();
        fragmentList.add(fragmentThree);
        // The order of this list fixes the indexes 0, 1 and 2 that the radio listener and the
        // success callback cast back to these three fragment types, so the list, the labels and
        // those casts must change together.
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentList, lableAry);
        viewPager.setAdapter(myFragmentPagerAdapter);
        topRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if(checkedId == R.id.orderInfoBtn){//订单信息
                    viewPager.setCurrentItem(0,false);
                    // Before the reply arrives, or when it carried no object, the page is switched
                    // to but not filled. A later check of the same button fills it.
                    if (billsDetailBean != null){
                        JieSuanBillFragment billsDetailFragment = (JieSuanBillFragment) myFragmentPagerAdapter.getItem(0);
                        billsDetailFragment.updateViews(billsDetailBean.getOrder());
                    }
                }else if(checkedId == R.id.reseveInfoBtn){//收货信息
                    viewPager.setCurrentItem(1,false);
                    if (billsDetailBean != null){
                        JieSuanReseveFragment billsReseveFragment = (JieSuanReseveFragment) myFragmentPagerAdapter.getItem(1);
                        billsReseveFragment.updateViews(billsDetailBean.getReceiver());
                    }
                }else if(checkedId == R.id.goodsInfoBtn){//产品信息
                    viewPager.setCurrentItem(2,false);
                    if (billsDetailBean != null){
                        JieSuanGoodsFragment billsGoodsFragment = (JieSuanGoodsFragment)myFragmentPagerAdapter.getItem(2);
                        billsGoodsFragment.updateViews(billsDetailBean.getGoods());
                    }
                }
            }
        });
    }
    private void queryBillsDetailInfo() {
        // The checks run in order. A missing login goes to the login flow and a missing network
        // only shows a toast. In both cases no request is sent and the loading dialog is never
        // shown.
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(JieSuanBillInfoActivity.this)) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/bills/v1/getOrderDetail");
            // The body is a JSON object with three string fields. Token and shop id fall back to
            // empty strings when nothing is stored under those keys.
            Map<String, Object> map = new HashMap<>();
            map.put("token",dpf.getStringSharedDatas("token",""));
            map.put("shopId",dpf.getStringSharedDatas("default_shop_id",""));
            map.put("orderId",curOrderId);
            String bodyContent = new Gson().toJson(map);
            Logger.d(bodyContent);
            params.setBodyContent(bodyContent);
            // xUtils calls onFinished after success, error or cancel, so the dialog shown above is
            // dismissed on every path.
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    BaseBeanResponse<BillsDetailBean> resultBean = new Gson().fromJson(result,
                            new TypeToken<BaseBeanResponse<BillsDetailBean>>() {
                            }.getType());
                    // Only a resultCode of SUCCESS stores the reply. Any other code shows errorMsg
                    // when it is non-empty and otherwise stays silent.
                    if (resultBean.getResultCode().equals("SUCCESS")) {
                        billsDetailBean = resultBean.getResultObject();
                        if (billsDetailBean != null){
                            //直接更新当前的显示
                            JieSuanBillFragment billsDetailFragment = (JieSuanBillFragment) myFragmentPagerAdapter.getItem(0);
                            billsDetailFragment.updateViews(billsDetailBean.getOrder());
                        }
                    } else {
                        if (!TextUtils.isEmpty(resultBean.getErrorMsg())){
                            showToast(resultBean.getErrorMsg());
                        }
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        // Errors that are not HttpException fail this cast and end in the catch
                        // below, which shows the no-response toast.
                        String errorInfo = ((HttpException) ex).getResult();
                        ResponseMoudle resultBean;
                        // Gson returns null for a null errorInfo, so the resultCode call below
                        // then throws and the catch shows the no-response toast.
                        resultBean = new Gson().fromJson(errorInfo, ResponseMoudle.class);
                        Log.w("HttpException+----", errorInfo);
                        // An ERROR body with errorCode -1 is treated as a lost session and opens
                        // LoginActivity with request code 901. Other ERROR codes show the server
                        // message, and any other result code falls back to the no-response toast.
                        if (resultBean.getResultCode().equals("ERROR")) {
                            if (resultBean.getErrorCode() == -1) {// 未登录
                                showToast("登录失效，请重新登录");
                                // 需要登录
                                Intent intent = new Intent(JieSuanBillInfoActivity.this, LoginActivity.class);
                                intent.putExtra("from", 901);
                                // REORDER_TO_FRONT brings an existing LoginActivity in this task
                                // to the front instead of stacking a new one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(intent, 901);
                            } else {
                                showToast("" + resultBean.getErrorMsg());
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
