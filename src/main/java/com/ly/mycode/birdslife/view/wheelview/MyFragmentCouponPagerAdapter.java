package com.ly.mycode.birdslife.view.wheelview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Coupon pages (未使用 / 已使用 / 过期), one tab title each. getItem hands back the caller's own
 * fragment instances, so a screen can reach the page it shows.
 */
public class MyFragmentCouponPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<Fragment> fragmentList;
    private String[] titles;

    public MyFragmentCouponPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        this.mContext = context;
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
