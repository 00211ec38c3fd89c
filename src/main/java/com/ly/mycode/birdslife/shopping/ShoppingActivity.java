/*
 * Shopping home screen. On first creation it places a banner fragment and an unfiltered goods list
 * fragment into their containers. Its header buttons go back, open search, open the category list,
 * or open the cart.
 */
package com.ly.mycode.birdslife.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.MasterArticleFragment;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.mainPage.SearchActivity;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;

/**
 * 购物首页：商城轮播图和全部商品，可进入搜索、分类和购物车。
 */
public class ShoppingActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        ButterKnife.bind(this);
        // After recreation the fragment manager restores the fragments already added. Adding them
        // only on a fresh start keeps them from being stacked twice.
        if (savedInstanceState == null) {
            initViews();
        }
    }

    private void initViews() {
        // 商城轮播图
        MasterArticleFragment bannerFragment = new MasterArticleFragment();
        Bundle args = new Bundle();
        args.putInt("type", 3);
        bannerFragment.setArguments(args);
        // Without a category or keyword the goods list shows all goods.
        GoodsListFragment goodsListFragment = new GoodsListFragment();
        // Both fragments go into one transaction, so they appear together.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.bannerLayout, bannerFragment)
                .add(R.id.goodsLayout, goodsListFragment)
                .commit();
    }

    @OnClick({R.id.backBtn, R.id.searchTv, R.id.classTv, R.id.cartTv})
    public void onViewClicked(View view) {
        // Only the four ids bound in the annotation reach this switch. Any other id would fall
        // through and do nothing.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.searchTv:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.classTv:
                startActivity(new Intent(this, AllClassShopActivity.class));
                break;
            case R.id.cartTv:
                // The cart needs a login.
                if (NetRequestUtils.checkIsLogined()) {
                    startActivity(new Intent(this, ShoppingCartActivity.class));
                } else {
                    // Without a login the user goes to the base activity's intoLogin instead of
                    // the cart.
                    intoLogin();
                }
                break;
        }
    }
}
