package com.ly.mycode.birdslife.view.wheelview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import java.util.List;

/**
 * Coupon pages (未使用 / 已使用 / 过期), one tab title each, as MyFragmentPagerAdapter shows them.
 */
public class MyFragmentCouponPagerAdapter extends MyFragmentPagerAdapter {

    public MyFragmentCouponPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(context, fm, fragmentList, titles);
    }
}
