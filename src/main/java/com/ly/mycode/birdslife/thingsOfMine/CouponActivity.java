/*
 * Shows the user's coupons in four swipeable pages under a TabLayout header. initViews builds the
 * four fragments in a fixed order and wraps them, together with lableAry, in a
 * MyFragmentCouponPagerAdapter. It sets that adapter on couponContentPager and then links the tabs
 * to the pager, so the tabs are built from the pager's adapter.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.CustomViewPager;
import com.ly.mycode.birdslife.view.wheelview.MyFragmentCouponPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 优惠券
 */
public class CouponActivity extends BaseActivity {
    @BindView(R.id.backBtn)
    ImageView backBtn;

    @BindView(R.id.coupon_headTabLayout)
    TabLayout couponHeadTabLayout;
    @BindView(R.id.coupon_contentPager)
    CustomViewPager couponContentPager;

    /**
     * Tab labels, in the order unused, used, expired, all. Index i must match the fragment at index i
     * in initViews.
     */
    private  final  String[] lableAry = new String[]{ "未使用","已使用","过期","全部"};
    MyFragmentCouponPagerAdapter myFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_activity);
        // Binding must come before initViews, which uses the bound pager and tab layout.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        List<Fragment> fragmentList = new ArrayList<>();
        UnuserdCouponFragment fragment1 = new UnuserdCouponFragment();
        fragmentList.add(fragment1);
        UserdCouponFragment fragment2 = new UserdCouponFragment();
        fragmentList.add(fragment2);
        ExpiredCouponFragment fragment3 = new ExpiredCouponFragment();
        fragmentList.add(fragment3);
        fragmentList.add(new AllCouponFragment());
        // The adapter receives the fragment list and the label array side by side, together with
        // this activity and the support fragment manager.
        myFragmentPagerAdapter = new MyFragmentCouponPagerAdapter(this,getSupportFragmentManager(), fragmentList,lableAry);
        couponContentPager.setAdapter(myFragmentPagerAdapter);
        // setupWithViewPager runs after setAdapter so the tabs are created from the adapter's
        // pages.
        couponHeadTabLayout.setupWithViewPager(couponContentPager);
    }
}
