/*
 * Shows stock records on two pager pages, goods and reservations, switched by a top radio group.
 * An add button on the goods page toggles an overlay that holds stock-in and stock-out buttons.
 * Every place that changes the overlay's visibility also swaps the add icon: the add button, a tap
 * on the overlay, the back key and either stock button. The stock buttons open StockDealActivity
 * with the tag "in" or "out".
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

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
 * 出入库记录类
 */
public class StockActivity extends BaseCompatActivity {
    @BindView(R.id.topRadioGroup)
    RadioGroup topRadioGroup;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    MyFragmentPagerAdapter myFragmentPagerAdapter;
    @BindView(R.id.addImgv)
    ImageView addImgv;
    @BindView(R.id.moTaiLayout)
    RelativeLayout motaiLayout;
    /**
     * Tab titles for the pager adapter, in the same order as the fragment list: goods first, then
     * service.
     */
    private final String[] lableAry = new String[]{"商品", "预订"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        List<Fragment> fragmentList = new ArrayList<>();
        Fragment cFragment;

        // Page order matters, because the radio listener maps goodsRadioBtn to index 0 and every
        // other button to index 1.
        cFragment = GoodsStockFragment.newInstance();
        fragmentList.add(cFragment);

        cFragment = ServiceStockFragment.newInstance();
        fragmentList.add(cFragment);

        myFragmentPagerAdapter = new MyFragmentPagerAdapter(this, getSupportFragmentManager(),
                fragmentList, lableAry);
        viewPager.setAdapter(myFragmentPagerAdapter);

        topRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any button other than goodsRadioBtn selects page 1. Passing false skips the page
                // animation, and the add button shows only on the goods page.
                if (checkedId == R.id.goodsRadioBtn) {
                    viewPager.setCurrentItem(0, false);
                    addImgv.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setCurrentItem(1, false);
                    addImgv.setVisibility(View.GONE);
                }
            }
        });
        addImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A hidden overlay opens with the selected icon; a shown one closes with the
                // normal icon.
                if (motaiLayout.getVisibility() == View.GONE) {
                    addImgv.setImageResource(R.drawable.cire_btn_add_sel);
                    motaiLayout.setVisibility(View.VISIBLE);
                } else {
                    addImgv.setImageResource(R.drawable.cire_btn_add);
                    motaiLayout.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the overlay background dismisses it and resets the icon.
        motaiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                motaiLayout.setVisibility(View.GONE);
                addImgv.setImageResource(R.drawable.cire_btn_add);
            }
        });

    }

    /**
     * 触发返回事件
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open overlay and leaves the activity only when no overlay is shown.
        if (motaiLayout.getVisibility() == View.VISIBLE) {
            motaiLayout.setVisibility(View.GONE);
            addImgv.setImageResource(R.drawable.cire_btn_add);
        } else {
            super.onBackPressed();
        }
    }



    /**
     * Closes the overlay before opening the stock-in screen, so it is not still open when the user
     * comes back.
     */
    @OnClick(R.id.intoStockBtn)
    public void intoStock(View v){
        motaiLayout.setVisibility(View.GONE);
        addImgv.setImageResource(R.drawable.cire_btn_add);
        Intent it = new Intent(this, StockDealActivity.class);
        it.putExtra("tag", "in");
        startActivity(it);
    }
    /**
     * Same as intoStock, but opens the screen with the "out" tag.
     */
    @OnClick(R.id.outStockBtn)
    public void outStock(View v){
        motaiLayout.setVisibility(View.GONE);
        addImgv.setImageResource(R.drawable.cire_btn_add);
        Intent it = new Intent(this, StockDealActivity.class);
        it.putExtra("tag", "out");
        startActivity(it);
    }
}
