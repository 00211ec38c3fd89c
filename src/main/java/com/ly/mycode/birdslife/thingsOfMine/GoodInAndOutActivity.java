/*
 * Shows stock-out and stock-in records for one product on two pages, switched by two tab labels
 * rather than by swiping. Both pages receive the productId extra from the starting intent, and
 * tapping a label marks it selected, clears the other label and jumps to its page.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.CustomViewPager;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodInAndOutActivity extends BaseCompatActivity {

    /**
     * Label order matches the fragment order below: index 0 is the out page and index 1 is the in
     * page.
     */
    private final String[] lableAry = new String[]{"出库", "入库"};
    MyFragmentPagerAdapter myFragmentPagerAdapter;

    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    @BindView(R.id.outKuTv)
    TextView outKuTv;
    @BindView(R.id.inKuTv)
    TextView inKuTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_in_and_out);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        String productId = getIntent().getStringExtra("productId");
        List<Fragment> fragmentList = new ArrayList<>();
        // The out page must be added first, since the click handlers jump to index 0 for out and
        // index 1 for in.
        Fragment cFragment = InAndOutFragment.newInstance("stockOut",productId);
        fragmentList.add(cFragment);
        cFragment = InAndOutFragment.newInstance("stockIn",productId);
        fragmentList.add(cFragment);

        myFragmentPagerAdapter = new MyFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentList, lableAry);
        viewPager.setAdapter(myFragmentPagerAdapter);

        // The pager starts on page 0, so the out label starts selected to match it.
        outKuTv.setSelected(true);

        outKuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outKuTv.setSelected(true);
                inKuTv.setSelected(false);
                // Passing false switches pages at once, with no scroll animation.
                viewPager.setCurrentItem(0,false);
            }
        });
        inKuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outKuTv.setSelected(false);
                inKuTv.setSelected(true);
                viewPager.setCurrentItem(1,false);
            }
        });

    }
}
