/*
 * Shows the user's orders in four tabs driven by a ViewPager. A radio group switches between goods
 * orders and service orders. The tab labels come from the static lableAry; initViews creates one
 * OrderFragment per label and gives the fragments and labels to MyFragmentPagerAdapter. Changing
 * the radio selection rewrites the last two labels, notifies the adapter and refreshes the visible
 * fragment. getOrderType reports which category is checked.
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

public class OrderActivity extends BaseCompatActivity {
    @BindView(R.id.headTabLayout)
    TabLayout     tableLayout;
    @BindView(R.id.contentPager)
    ViewPager     mViewPager;
    @BindView(R.id.topRadioGroup)
    RadioGroup    topRadioGroup;

    /**
     * 我的订单子界面文字资源
     */
    public static final String[] lableAry = {"全部", "待付款", "待收货", "已收货"};
    MyFragmentPagerAdapter myFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        // Entries 2 and 3 are reset on each create, because the static array can still hold the
        // service labels set by an earlier instance.
        lableAry[2] = "待收货";
        lableAry[3] = "已收货";
        initViews();

    }

    private void initViews() {

        List<Fragment> fragmentList = new ArrayList<>();
        // Fragment i is created with lableAry[i] as it reads at this moment; later label edits do
        // not reach the fragment's argument.
        OrderFragment cFragment = OrderFragment.newInstance(lableAry[0]);
        fragmentList.add(cFragment);
        cFragment = OrderFragment.newInstance(lableAry[1]);
        fragmentList.add(cFragment);
        cFragment = OrderFragment.newInstance(lableAry[2]);
        fragmentList.add(cFragment);
        cFragment = OrderFragment.newInstance(lableAry[3]);
        fragmentList.add(cFragment);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentList, lableAry);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // The tab titles come from the pager adapter, which was given lableAry.
        tableLayout.setupWithViewPager(mViewPager);

        topRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        // 点击不同的Radio
                        if (checkedId == R.id.goodsRadioBtn) {
                            lableAry[2] = "待收货";
                            lableAry[3] = "已收货";
                        } else {
                            lableAry[2] = "待服务";
                            lableAry[3] = "已服务";
                        }
                        myFragmentPagerAdapter.notifyDataSetChanged();
                        int curInx = mViewPager.getCurrentItem();
                        // Every page in fragmentList is an OrderFragment, so this cast holds. Only
                        // the visible page is refreshed; other pages keep their old content until
                        // they refresh themselves.
                        OrderFragment cFragment = (OrderFragment) myFragmentPagerAdapter.getItem(curInx);
                        cFragment.reRreshPage();
                    }
                }

        );
    }

    /**
     * Reads the radio state at call time, so the result matches the labels the listener last set.
     * If no button is checked, the result is "serviceCategory".
     */
    public String getOrderType() {
        String recommendType;
        if (topRadioGroup.getCheckedRadioButtonId() == R.id.goodsRadioBtn) {
            // 实物商品
            recommendType = "goodsCategory";
        } else {
            // 服务
            recommendType = "serviceCategory";
        }
        return recommendType;
    }
}
