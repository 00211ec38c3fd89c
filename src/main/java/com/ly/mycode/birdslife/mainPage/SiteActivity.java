/*
 * Shows one site in four swipeable pages (site, circle, shop, service), each with a custom tab
 * that holds an icon and a label. initViews reads the site id, name, URL, start page, the
 * normal-site flag and a shop list from the launching Intent, builds the four fragments and hands
 * the shop list to the circle and service pages. When a page changes the site, it calls
 * exchangeSite, which updates this activity and the static selStationName and pushes the new
 * values into each page. Activity results go to the UMShareAPI, and results for request code 100
 * are also passed to three of the pages.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.circle.CircleFragment;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class SiteActivity extends BaseCompatActivity {
    private DianpuFragment dianpuFragment;
    private SiteFragment siteFragment;
    private CircleFragment circleFragment;
    private SiteServiceFragment serviceFragment;
    @BindView(R.id.tabLayout) TabLayout mTabLayout;
    @BindView(R.id.viewPager) ViewPager mViewPager;
    /**
     * Site name taken from the "siteName" extra and replaced by exchangeSite.
     */
    String titeName = "";
    public String siteId="",siteName = "";
    /**
     * Static, so it outlives this instance and is shared with any other SiteActivity; the intent
     * extras and exchangeSite both overwrite it.
     */
    public static String selStationName = "";
    String siteUrl = "";
    /**
     * Labels, tabIcons and the fragments added in initViews are matched by index: 0 site, 1
     * circle, 2 shop, 3 service.
     */
    private final String[] lablesAry = { "站点", "圈子", "店铺","服务"} ;
    private int[] tabIcons = { R.drawable.site_btn_one_selector, R.drawable.site_btn_two_selector,R.drawable.site_btn_three_selector,R.drawable.main_btn_two_selector};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site);
        // Binding must come before initViews, which uses mTabLayout.
        ButterKnife.bind(this);
        initViews();
    }
    List<Fragment> fragmentList;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private void initViews(){
        int curInx = 0;
        boolean isNormalSite = false;
        // Stays empty when the Intent has no extras; if extras exist but have no "shopList", the
        // cast yields null, which SiteServiceFragment.setShopList ignores.
        ArrayList<ServiceZoneBean> shopList = new ArrayList<ServiceZoneBean>();
        if(getIntent().getExtras() != null){
            siteId = getIntent().getStringExtra("siteId");
            titeName = getIntent().getStringExtra("siteName");

            selStationName = titeName;
            siteUrl = getIntent().getStringExtra("siteUrl");
            // Start page index, 0 when absent; for example, pageTag 2 opens the shop page.
            curInx = getIntent().getIntExtra("pageTag",0);
            isNormalSite = getIntent().getBooleanExtra("isNormalSite",false);
            shopList= (ArrayList<ServiceZoneBean>) getIntent().getSerializableExtra("shopList");  //店铺信息
        }
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        fragmentList = new ArrayList<Fragment>();
        siteFragment = SiteFragment.newInstance(siteId,titeName,siteUrl,isNormalSite);
        fragmentList.add(siteFragment);

        circleFragment = CircleFragment.newInstance(siteId,titeName,isNormalSite);
        // Only the circle and service pages receive the shop list.
        circleFragment.setShopList(shopList);
        fragmentList.add(circleFragment);

        dianpuFragment = DianpuFragment.newInstance(siteId,titeName,isNormalSite);
        fragmentList.add(dianpuFragment);

        serviceFragment = SiteServiceFragment.newInstance(siteId,titeName,isNormalSite);
        serviceFragment.setShopList(shopList);
        fragmentList.add(serviceFragment);


        myFragmentPagerAdapter = new MyFragmentPagerAdapter(SiteActivity.this,
                getSupportFragmentManager(), fragmentList, lablesAry);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // The current item is set before the tabs are linked, so setupWithViewPager selects the
        // matching tab.
        mViewPager.setCurrentItem(curInx);

        // setupWithViewPager creates one tab per adapter page. setupTabIcons must run after it,
        // because getTabAt(i) returns those tabs. The listener is added last, so changeTabSelect
        // always finds a custom view.
        mTabLayout.setupWithViewPager(mViewPager);
        setupTabIcons();
        initEvent();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the share SDK first, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // An OK result for code 100 is passed by hand to pages 0, 1 and 3; the shop page at index
        // 2 does not receive it.
        if(requestCode ==100){
            if(resultCode == RESULT_OK) {
                fragmentList.get(0).onActivityResult(requestCode, resultCode, data);
                fragmentList.get(1).onActivityResult(requestCode, resultCode, data);
                if (fragmentList.get(3) != null) {
                    fragmentList.get(3).onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    private void setupTabIcons() {

        for (int i = 0; i < lablesAry.length; i++) {

            // The custom view replaces the default tab content. Tab i gets label i and icon i.
            mTabLayout.getTabAt(i).setCustomView(getTabView(i));

        }

    }



    public View getTabView(int position){

        // Inflated without a parent; the tab gives it its layout params when setCustomView
        // attaches it.
        View view = LayoutInflater.from(this).inflate(R.layout.tablayout_item_tab, null);

        TextView txt_title = (TextView) view.findViewById(R.id.textNameTv);

        txt_title.setText(lablesAry[position]);

        ImageView img_title = (ImageView) view.findViewById(R.id.logioImg);

        img_title.setImageResource(tabIcons[position]);

        return view;

    }


    private void initEvent() {

        /**
         * tablayout切换时，字体颜色变化以及内容切换效果
         */

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabSelect(tab);
            }



            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabNormal(tab);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void changeTabSelect(TabLayout.Tab tab){

        View view = tab.getCustomView();

        ImageView view1 = (ImageView) view.findViewById(R.id.logioImg);

        TextView txt_title = (TextView) view.findViewById(R.id.textNameTv);

        txt_title.setTextColor(getResources().getColor(R.color.text_color_selected));
        // The label text of the selected tab is matched back to a page index, and the pager jumps
        // there without smooth scrolling. For example, the text "店铺" equals lablesAry[2], which
        // selects page 2.
        if (txt_title.getText().toString().equals(lablesAry[0])) {
            mViewPager.setCurrentItem(0, false);
        } else if (txt_title.getText().toString().equals(lablesAry[1])) {
            mViewPager.setCurrentItem(1, false);
        } else if (txt_title.getText().toString().equals(lablesAry[2])) {
            mViewPager.setCurrentItem(2, false);
        }else if(txt_title.getText().toString().equals(lablesAry[3])){
            mViewPager.setCurrentItem(3, false);
        }else{
            mViewPager.setCurrentItem(4, false);
        }


    }

    private void changeTabNormal(TabLayout.Tab tab){

        View view = tab.getCustomView();

        ImageView view1 = (ImageView) view.findViewById(R.id.logioImg);

        TextView txt_title = (TextView) view.findViewById(R.id.textNameTv);

        // Only the text colour goes back to normal; the icon is left untouched here.
        txt_title.setTextColor(getResources().getColor(R.color.text_color_normal));

    }

    //改变这个站点的时候，也需要刷新相应的页面内容
    public  void exchangeSite(String siteIda, String siteNamea,String newSiteUrl){
        // Updates this activity and the static name first, then pushes the new site to each page
        // through its updateSiteInfo.
        this.siteId = siteIda;
        siteUrl = newSiteUrl;
        this.titeName = siteNamea;
        selStationName = titeName;
        // Only the site page receives the URL; the other three pages get just the id and name.
        if(siteFragment != null){
            siteFragment.updateSiteInfo(siteId,titeName,siteUrl);
        }
        if(circleFragment != null){
            circleFragment.updateSiteInfo(siteId,titeName);
        }
        if(dianpuFragment != null){
            dianpuFragment.updateSiteInfo(siteId,titeName);
        }
        if(serviceFragment != null){
            serviceFragment.updateSiteInfo(siteId,titeName);
        }
    }

    public int getCurrentPageInx(){
        int curinx = 0;
        // Returns 0 when the pager is not bound.
        if(mViewPager != null){
            curinx = mViewPager.getCurrentItem();
        }
        return curinx;
    }
}
