/*
 * Shows two pages, a ShowFabuFragment and a HelpFabuFragment, under a tab strip, with actionTv as
 * an edit/done switch. Its click is wired through @OnClick to doClickEvent, which flips the label
 * and tells the current page's fragment to enter or leave edit mode. Any page change resets the
 * label to "编辑" without calling a fragment.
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
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FabuActivity extends BaseCompatActivity {

    /**
     * Tab titles; index 0 pairs with ShowFabuFragment and index 1 with HelpFabuFragment.
     */
    public static final String[] lableAry = {"秀场", "求助"};

    @BindView(R.id.actionTv)
    TextView actionTv;
    @BindView(R.id.headTabLayout)
    TabLayout tableLayout;
    @BindView(R.id.contentPager)
    ViewPager mViewPager;
    MyFragmentPagerAdapter myFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        List<Fragment> fragmentList = new ArrayList<>();

        ShowFabuFragment showFabuFragment = ShowFabuFragment.newInstance();
        fragmentList.add(showFabuFragment);

        HelpFabuFragment msgFragment = HelpFabuFragment.newInstance();
        fragmentList.add(msgFragment);

        // The list order sets the indices that doClickEvent checks; reordering the list without
        // changing the casts there causes ClassCastException.
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentList, lableAry);
        mViewPager.setAdapter(myFragmentPagerAdapter);

        // Create a TabLayout with TextView Tab
        tableLayout.setupWithViewPager(mViewPager);

        // set listener
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resets the label on every page selection, so a tap on the newly shown page
                // always starts edit mode.
                actionTv.setText("编辑");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Runs when actionTv is clicked; ButterKnife.bind in onCreate must have run first, or the
     * fields are null.
     */
    @OnClick(R.id.actionTv)
    public void doClickEvent(View v) {
        int curInx = mViewPager.getCurrentItem();
        // The cast assumes the adapter returns the fragment stored at this index of the list.
        Fragment tmpFragment = myFragmentPagerAdapter.getItem(curInx);
        // The label text is the mode state. "编辑" switches to "完成" and calls doActionEvent(true);
        // "完成" does the reverse. Any other text leaves everything unchanged.
        if ("编辑".equals(actionTv.getText().toString())) {
            actionTv.setText("完成");
            if (curInx == 0) {
                ShowFabuFragment lijunFragment = (ShowFabuFragment) tmpFragment;
                lijunFragment.doActionEvent(true);
            } else if (curInx == 1) {
                HelpFabuFragment memberFragment = (HelpFabuFragment) tmpFragment;
                memberFragment.doActionEvent(true);
            }
        } else if ("完成".equals(actionTv.getText().toString())) {
            actionTv.setText("编辑");
            if (curInx == 0) {
                ShowFabuFragment lijunFragment = (ShowFabuFragment) tmpFragment;
                lijunFragment.doActionEvent(false);
            } else if (curInx == 1) {
                HelpFabuFragment memberFragment = (HelpFabuFragment) tmpFragment;
                memberFragment.doActionEvent(false);
            }
        }
    }
}
