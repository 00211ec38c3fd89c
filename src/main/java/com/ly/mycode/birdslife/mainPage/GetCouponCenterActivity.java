/*
 * Builds a coupon centre screen with one tab per coupon category fetched from the server, plus a
 * leading tab for all coupons. initTitle first requires a logged-in user and a network connection,
 * then posts the request. On success it refills the category list and the parallel titles list and
 * calls initViews. initViews creates one fragment per title in the same order, passing each its
 * category id, with an empty id for the leading tab. It then connects the pager and the tab bar,
 * which receive the fragments and titles as separate lists that must stay index-aligned.
 */
package com.ly.mycode.birdslife.mainPage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.CouponTitleBean;
import com.ly.mycode.birdslife.thingsOfMine.AllGetCouponCentreFragment;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.CustomViewPager;
import com.ly.mycode.birdslife.view.wheelview.adapter.CustumViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetCouponCenterActivity extends BaseCompatActivity {
    @BindView(R.id.coupon_headTabLayout)
    TabLayout couponHeadTabLayout;
    @BindView(R.id.coupon_contentPager)
    CustomViewPager couponContentPager;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    private CustumViewPagerAdapter getCouponPagerAdapter;
    /**
     * Replaced wholesale on each successful response and read by initViews to create one fragment
     * per category.
     */
    private ArrayList<CouponTitleBean> couponTitleBeanArrayList = new ArrayList<>();
    /**
     * Tab titles in page order: the all tab first, then one per category, matching the fragment
     * list built in initViews.
     */
    ArrayList<String> titles = new ArrayList<>();
    private static final String TAG = "GetCouponCenterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getcoupon);
        ButterKnife.bind(this);
        initTitle();
    }

    private void initTitle() {
        // When the user is not logged in, the request is skipped and intoLogin is called. With no
        // network only a toast appears. In both cases no tabs are built.
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(this)) {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams("https://m.shop.example/api/coupon/v1/getCouponProductCategory");
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.i("GetCouponCenterActivity", result);

                    Gson gson = new Gson();
                    BaseResponseBean<CouponTitleBean> responseBean = gson.fromJson(result, new TypeToken<BaseResponseBean<CouponTitleBean>>() {
                    }.getType());
                    if (responseBean.getResultCode().equals("SUCCESS")) {
                        List<CouponTitleBean> tmpList = responseBean.getResultObject();
                        // Clearing first means both lists hold only this response's categories.
                        couponTitleBeanArrayList.clear();
                        couponTitleBeanArrayList.addAll(tmpList);
                        titles.clear();
                        // This fixed first title pairs with the fragment given an empty id in
                        // initViews. A response with three categories gives four titles and four
                        // pages.
                        titles.add("全部");
                        for (CouponTitleBean bean : couponTitleBeanArrayList) {
                            titles.add(bean.getName());
                        }
                        // Views are built only after both lists are filled, so a failed request
                        // leaves the screen without tabs.
                        initViews();
                    } else {
                        showToast("访问网络失败");

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e(TAG, "getCouponProductCategory failed", ex);
                    showToast("访问网络失败");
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

    private void initViews() {
        //tablayout的设定　
        Log.d(TAG, "" + couponTitleBeanArrayList.size());
        List<Fragment> fragmentList = new ArrayList<>();
        // The leading fragment receives an empty id, and each category fragment receives its
        // category's id under the same key.
        Bundle b = new Bundle();
        b.putString("id", "");
        AllGetCouponCentreFragment tmpFragmentAll = new AllGetCouponCentreFragment();
        tmpFragmentAll.setArguments(b);
        fragmentList.add(tmpFragmentAll);
        for (CouponTitleBean bean : couponTitleBeanArrayList) {
            Bundle tmpBundle = new Bundle();
            tmpBundle.putString("id", bean.getId());
            AllGetCouponCentreFragment tmpFragment = new AllGetCouponCentreFragment();
            tmpFragment.setArguments(tmpBundle);
            fragmentList.add(tmpFragment);

        }
        getCouponPagerAdapter = new CustumViewPagerAdapter(GetCouponCenterActivity.this, getSupportFragmentManager(), fragmentList, titles);
        couponContentPager.setAdapter(getCouponPagerAdapter);
        couponHeadTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        couponHeadTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Linking after the adapter is set lets the tab bar build its tabs from the pager's pages,
        // and scrollable mode lets many categories fit.
        couponHeadTabLayout.setupWithViewPager(couponContentPager);

        // Opens on the all tab.
        couponContentPager.setCurrentItem(0);

    }

}
