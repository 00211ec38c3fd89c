/*
 * Entry screen with a search box above two tabs. Submitting a search opens DieaseListActiviy with
 * the trimmed text as key, empty type ids and isKeshi set to false. The tabs page between
 * DieaseDepartmentFragment and DieaseNormalFragment, titled from lableAry in the same order.
 */
package com.ly.mycode.birdslife.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DieaseMainActiviy extends BaseCompatActivity {
  @BindView(R.id.tv_search)
  EditText tvSearch;
  @BindView(R.id.headTabLayout)
  TabLayout headTabLayout;
  @BindView(R.id.contentPager)
  ViewPager contentPager;
  /**
   * Titles are matched to pages by index, so the order must follow fragmentList.
   */
  public static final String[] lableAry = {"按科室查询", "常见疾病"};

  MyFragmentPagerAdapter myFragmentPagerAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activty_diease_main);
    ButterKnife.bind(this);
    initViews();

  }

  private void initViews() {
    tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
          case EditorInfo.IME_ACTION_SEARCH:
            // Empty typeId and subTypeId with isKeshi false make the list screen run a plain
            // keyword search with no label shown.
            startActivity(new Intent(DieaseMainActiviy.this, DieaseListActiviy.class)
                .putExtra("typeId", "")
                .putExtra("subTypeId", "")
                .putExtra("isKeshi", false)
                .putExtra("key", tvSearch.getText().toString().trim()));
            break;
          default:
            break;
        }
        // Returns true for every action id, so any editor action is consumed, not only search.
        return true;
      }
    });

    List<Fragment> fragmentList = new ArrayList<>();

    DieaseDepartmentFragment dieaseDepartmentFragment = new DieaseDepartmentFragment();


    fragmentList.add(dieaseDepartmentFragment);
    fragmentList.add(new DieaseNormalFragment());
    myFragmentPagerAdapter = new MyFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentList, lableAry);
    contentPager.setAdapter(myFragmentPagerAdapter);
    // Creates one tab per page of the pager adapter and keeps tab selection and page swipes in
    // step.
    headTabLayout.setupWithViewPager(contentPager);

  }

  @OnClick(R.id.btn_back)
  public void onViewClicked() {
    finish();

  }

}
