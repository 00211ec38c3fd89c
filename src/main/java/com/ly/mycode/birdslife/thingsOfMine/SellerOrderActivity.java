/*
 * Shows a seller's orders as five tabbed pages, one SellerOrderFragment per entry of lableAry,
 * under a top radio group that switches between goods and service orders. Changing the radio
 * choice rewrites the fourth tab label, makes the pager re-read its titles and reloads the visible
 * page. getOrderType turns the same choice into a category string.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家的订单
 */

public class SellerOrderActivity extends BaseCompatActivity {

    /**
     * Static and mutable, so any instance shares it and a label changed by the radio group
     * outlives the activity; index 3 is the only entry ever rewritten.
     */
    public static final String lableAry[] = {"全部","待付款","待处理","已发货","退款"};

    @BindView(R.id.headTabLayout)
    TabLayout tableLayout;
    @BindView(R.id.contentPager)
    ViewPager mViewPager;
    @BindView(R.id.topRadioGroup)
    RadioGroup topRadioGroup;

    MyFragmentPagerAdapter myFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        // Resets the fourth label on each creation, since an earlier instance may have left the
        // other wording in the static array.
        lableAry[3] = "已发货";
        initViews();
    }

    private void initViews(){

        List<Fragment> fragmentList = new ArrayList<>();
        Fragment cFragment = SellerOrderFragment.newInstance(lableAry[0]);
        fragmentList.add(cFragment);
        cFragment = SellerOrderFragment.newInstance(lableAry[1]);
        fragmentList.add(cFragment);
        cFragment = SellerOrderFragment.newInstance(lableAry[2]);
        fragmentList.add(cFragment);
        cFragment = SellerOrderFragment.newInstance(lableAry[3]);
        fragmentList.add(cFragment);
        cFragment = SellerOrderFragment.newInstance(lableAry[4]);
        fragmentList.add(cFragment);
        // The adapter gets this same array reference, so later writes to lableAry[3] reach the tab
        // titles once the adapter is notified.
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(this,getSupportFragmentManager(),fragmentList,lableAry);
        mViewPager.setAdapter(myFragmentPagerAdapter);

        // Comes after setAdapter so the tab strip can build its tabs from the adapter's pages and
        // titles.
        tableLayout.setupWithViewPager(mViewPager);

        topRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if(checkedId == R.id.goodsRadioBtn){
                    lableAry[3] = "已发货";
                }else{
                    lableAry[3] = "服务中";
                }
                // Makes the tabs pick up the new fourth label.
                myFragmentPagerAdapter.notifyDataSetChanged();
                int curInx = mViewPager.getCurrentItem();
                // Only the current page is reloaded here; the cast holds because every page added
                // above is a SellerOrderFragment.
                Fragment fragment = myFragmentPagerAdapter.getItem(curInx);
                ((SellerOrderFragment)fragment).reRreshPage();
            }
        });

    }
    /**
     * Returns "goodsCategory" while the goods button is checked, and "serviceCategory" otherwise,
     * including when no button is checked and the id is -1.
     */
    public String getOrderType(){
        String recommendType;
        if(topRadioGroup.getCheckedRadioButtonId() == R.id.goodsRadioBtn){
            recommendType = "goodsCategory";
        }else{
            recommendType = "serviceCategory";
        }
        return recommendType;
    }

}
