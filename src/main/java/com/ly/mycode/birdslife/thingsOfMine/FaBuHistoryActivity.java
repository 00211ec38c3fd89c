/*
 * Shows two pages under a tab strip, a MyInterlocutionFragment and a ContentFragment, and uses the
 * header text view subTitleTv as an edit/done switch for whichever page is visible. Each tap reads
 * the current page index, flips the label between "编辑" and "完成", and calls doActionEvent(true) or
 * doActionEvent(false) on that page's fragment. The label text itself is the only mode state.
 * Selecting another page resets the label to "编辑" but calls no fragment.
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

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.knows.ContentFragment;
import com.ly.mycode.birdslife.view.CustomViewPager;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaBuHistoryActivity extends BaseCompatActivity {

    @BindView(R.id.subTitleTv)
    TextView subTitleTv;

    @BindView(R.id.headTabLayout)
    TabLayout tableLayout;
    @BindView(R.id.contentPager)
    CustomViewPager mViewPager;

    /**
     * Serves as the tab titles and supplies the title argument to ContentFragment; its order must
     * match fragmentList.
     */
    public static final String[] lableAry = {"问答", "知识资讯"};
    MyFragmentPagerAdapter myFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_bu_history);

        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        List<Fragment> fragmentList = new ArrayList<>();

        MyInterlocutionFragment interFragment = new MyInterlocutionFragment();
        fragmentList.add(interFragment);

        ContentFragment cFragment = ContentFragment.newInstance(lableAry[0], false);
        fragmentList.add(cFragment);

        // The list order fixes the page indices that the click handler checks: index 0 must hold
        // the MyInterlocutionFragment and index 1 the ContentFragment, or the casts below throw
        // ClassCastException.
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
                // Runs on every page change, so the next tap on the new page always starts with
                // the edit (true) branch.
                subTitleTv.setText("编辑");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        subTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curInx = mViewPager.getCurrentItem();
                // The casts below assume getItem returns the fragment stored at this index of
                // fragmentList.
                Fragment tmpFragment = myFragmentPagerAdapter.getItem(curInx);
                // The label text decides the mode: "编辑" enters edit mode and "完成" leaves it. Any
                // other text matches neither branch, and the tap does nothing.
                if ("编辑".equals(subTitleTv.getText().toString())) {
                    subTitleTv.setText("完成");
                    if (curInx == 0) {
                        ((MyInterlocutionFragment) tmpFragment).doActionEvent(true);
                    } else if (curInx == 1) {
                        ((ContentFragment) tmpFragment).doActionEvent(true);
                    }
                } else if ("完成".equals(subTitleTv.getText().toString())) {
                    subTitleTv.setText("编辑");
                    if (curInx == 0) {
                        ((MyInterlocutionFragment) tmpFragment).doActionEvent(false);
                    } else if (curInx == 1) {
                        ((ContentFragment) tmpFragment).doActionEvent(false);
                    }
                }
            }
        });
    }
}
