/*
 * Shows five lists of collected items as swipeable tabs, and switches the visible list between
 * normal and edit mode through one action text in the header. initViews builds the fragments in
 * the same order as lableAry, gives them to the pager adapter and links the TabLayout to the
 * pager. doClickEvent reads the current page index and casts the adapter's item to the fragment
 * class placed at that index, so the fragment order and the index checks must change together. The
 * action text itself holds the mode: "编辑" means not editing, "完成" means editing.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.CustomViewPager;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹
 */
public class CollectionActivity extends BaseCompatActivity {
    @BindView(R.id.headTabLayout)
    TabLayout tableLayout;
    @BindView(R.id.contentPager)
    CustomViewPager mViewPager;
    @BindView(R.id.actionTv)
    TextView actionTv;

    MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * Tab titles, matched by index to fragmentList in initViews; the first two titles both use
     * CollectionShopSiteFragment.
     */
    private final String[] lableAry = {"服务站", "店铺", "商品", "秀场", "求助"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // Binding must come after setContentView so the views exist, and before initViews, which
        // uses the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        CollectionShopSiteFragment fragmentSite = new CollectionShopSiteFragment();
        Bundle paramsSite = new Bundle();
        // The pageTag argument ("SITE" here, "SHOP" below) is the only difference between the
        // fragments on tabs 0 and 1.
        paramsSite.putString("pageTag", "SITE");
        fragmentSite.setArguments(paramsSite);
        fragmentList.add(fragmentSite);

        CollectionShopSiteFragment shopFragment = new CollectionShopSiteFragment();
        Bundle paramsShop = new Bundle();
        paramsShop.putString("pageTag", "SHOP");
        shopFragment.setArguments(paramsShop);
        fragmentList.add(shopFragment);

        CollectionGoodsFragment goodsFragment = new CollectionGoodsFragment();
        fragmentList.add(goodsFragment);

        ShowCollectFragment2 showFragment = new ShowCollectFragment2();
        fragmentList.add(showFragment);

        HelpCollectFragment helpFragment = new HelpCollectFragment();
        fragmentList.add(helpFragment);

        // The pager shows fragmentList in order, and the tabs take their titles from lableAry.
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentList, lableAry);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        tableLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change resets the text to "编辑", but doActionEvent(false) is not
                // called on the page that was left, so that fragment's own mode is not reset here.
                actionTv.setText("编辑");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.actionTv})
    public void doClickEvent(View v) {
        int curInx = mViewPager.getCurrentItem();
        Fragment tmpFragment = myFragmentPagerAdapter.getItem(curInx);
        // The text decides the direction of the toggle. For example, on tab 2 with "编辑" showing, a
        // click sets "完成" and calls CollectionGoodsFragment.doActionEvent(true). Any other text
        // does nothing.
        if ("编辑".equals(actionTv.getText().toString())) {
            actionTv.setText("完成");
            if (curInx == 0 || curInx == 1) {
                ((CollectionShopSiteFragment) tmpFragment).doActionEvent(true);
            } else if (curInx == 2) {
                ((CollectionGoodsFragment) tmpFragment).doActionEvent(true);
            } else if (curInx == 3) {
                ((ShowCollectFragment2) tmpFragment).doActionEvent(true);
            } else if (curInx == 4) {
                ((HelpCollectFragment) tmpFragment).doActionEvent(true);
            }
        } else if ("完成".equals(actionTv.getText().toString())) {
            // The reverse case: the text goes back to "编辑" and the same page fragment gets
            // doActionEvent(false).
            actionTv.setText("编辑");
            if (curInx == 0 || curInx == 1) {
                ((CollectionShopSiteFragment) tmpFragment).doActionEvent(false);
            } else if (curInx == 2) {
                ((CollectionGoodsFragment) tmpFragment).doActionEvent(false);
            } else if (curInx == 3) {
                ((ShowCollectFragment2) tmpFragment).doActionEvent(false);
            } else if (curInx == 4) {
                ((HelpCollectFragment) tmpFragment).doActionEvent(false);
            }
        }
    }

}
