/*
 * Hosts two RechargeFragment tabs in a ViewPager. Both fragments get the incoming id and each gets
 * a fixed type string. The activity opens on the tab that the incoming "type" extra names.
 */
package com.ly.mycode.birdslife.service;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值中心
 */
public class RechargeActivity extends BaseCompatActivity {
    @BindView(R.id.headTabLayout)
    TabLayout headTabLayout;
    @BindView(R.id.contentPager)
    ViewPager contentPager;
    /**
     * Tab titles. Their order must match the order in which fragments are added to fragmentList.
     */
    public static final String[] lableAry = {"充话费", "充流量"};
    MyFragmentPagerAdapter myFragmentPagerAdapter;
    private String type;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_recharge_center);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        initViews();
    }

    private void initViews() {
        List<Fragment> fragmentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("type", "huafeichongzhi");
        bundle.putString("id", id);
        RechargeFragment fragmentHome = new RechargeFragment();
        fragmentHome.setArguments(bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putString("id", id);
        // These two type strings also drive the page choice in the switch below, so renaming one
        // means changing both places.
        bundle2.putString("type", "chongliuliang");
        fragmentList.add(fragmentHome);

        RechargeFragment fragmentFind = new RechargeFragment();
        fragmentFind.setArguments(bundle2);
        fragmentList.add(fragmentFind);

        myFragmentPagerAdapter = new MyFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentList, lableAry);
        contentPager.setAdapter(myFragmentPagerAdapter);
        // Ties the tab strip to the pager, so tabs follow swipes, taps switch pages, and titles
        // come from the adapter.
        headTabLayout.setupWithViewPager(contentPager);

        // A missing or unrecognised type leaves the pager on its first page.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "huafeichongzhi":
                    contentPager.setCurrentItem(0);
                    break;
                case "chongliuliang":
                    contentPager.setCurrentItem(1);
                    break;
            }
        }

    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
