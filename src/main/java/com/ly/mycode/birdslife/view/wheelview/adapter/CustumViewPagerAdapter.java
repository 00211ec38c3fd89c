/*
 * Serves a fixed list of fragments to a ViewPager, with tab titles taken from a parallel list at
 * the same positions. The page count comes from the fragment list alone, and a null list counts as
 * zero, so titles needs at least as many entries.
 */
package com.ly.mycode.birdslife.view.wheelview.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 领券中心 pages, one per coupon category, titled from the list the caller fills ("全部" first).
 */
public class CustumViewPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<Fragment> fragmentList;
    private ArrayList<String> titles;

    public CustumViewPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList, ArrayList<String> titles) {
        super(fm);
        this.mContext = context;
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already
        // attached to the manager.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if titles is shorter than the fragment list.
        return titles.get(position);
    }
}
