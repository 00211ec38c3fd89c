/*
 * Shows a site's help and customer-service sub-pages in a nested pager, under a header that shows
 * the current site name. The site id, name and normal-site flag are static, so every instance
 * shares them. A site can change in three ways: the station picker result, the shop picker dialog,
 * or SiteActivity calling updateSiteInfo. The first two save the id under "select_station_id",
 * refresh the visible sub-page and call SiteActivity.exchangeSite, which then calls updateSiteInfo
 * back with the same id and name. The root view is inflated once and reused when the view is
 * created again.
 */
package com.ly.mycode.birdslife.mainPage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ZhuanTiShopAdapter;
import com.ly.mycode.birdslife.circle.ExpertFragment;
import com.ly.mycode.birdslife.circle.QusetionFragment;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.view.LoadingProgressDialog;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;
import com.ly.mycode.birdslife.view.NOScollListView;

import java.util.ArrayList;
import java.util.List;

public class SiteServiceFragment extends Fragment {
    /**
     * These are static, so every instance shares them. The latest newInstance, updateSiteInfo,
     * station result or shop pick overwrites them for all instances. The Bundle is written, and
     * onCreate loads these statics from it again for the instance being created.
     */
    public static String siteId;
    public static String siteName;
    public static boolean isNormalSite;
    /**
     * Tab titles, index-matched to the QusetionFragment and ExpertFragment added in initViews.
     */
    public final String[] lableAry= new String[] {"帮助", "客服" };
    /**
     * Set in onCreateView; it stops setUserVisibleHint from touching views that do not exist yet.
     */
    private boolean isPrepared;
    List<Fragment> fragmentList;
    MyFragmentPagerAdapter myFragmentPagerAdapter;
    @BindView(R.id.headTabLayout) TabLayout tableLayout;
    @BindView(R.id.contentPager) ViewPager mViewPager;
    @BindView(R.id.topLayout1) RelativeLayout topLayout1;
    @BindView(R.id.topLayout2) RelativeLayout topLayout2;
    @BindView(R.id.titleTv)    TextView titleTv2;
    @BindView(R.id.tv_site_name)  TextView tv_site_name;
    @BindView(R.id.tv_changeStaition) TextView tv_changeStaition;
    @BindView(R.id.topTypeLayout)   LinearLayout topTypeLayout;
    protected LoadingProgressDialog progressDialog;
    private View rootv;
    /**
     * Owned by this fragment; setShopList replaces its contents, so later changes to the caller's
     * list do not show here.
     */
    private List<ServiceZoneBean>  shopList = new ArrayList<ServiceZoneBean>();;
    public static SiteServiceFragment newInstance(String siteIda, String siteNamea, boolean isNormalSitea) {
        SiteServiceFragment f = new SiteServiceFragment();
        siteId = siteIda;
        siteName  = siteNamea;
        isNormalSite = isNormalSitea;
        Bundle args = new Bundle();
        args.putString("siteId",siteIda);
        args.putString("siteName",siteNamea);
        // Reads the static assigned just above, so it holds the same value as isNormalSitea.
        args.putBoolean("isNormalSite",isNormalSite);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            siteId = args.getString("siteId");
            siteName = args.getString("siteName");
            isNormalSite = args.getBoolean("isNormalSite");
        }

    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and binds the view. Later calls detach the cached view from its
        // old parent, because a View with a parent cannot be added to another container.
        if (rootv == null) {
            rootv = inflater.inflate(R.layout.fragment_service, container, false);
            ButterKnife.bind(this, rootv);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootv.getParent();
            if (parent != null) {
                parent.removeView(rootv);
            }
        }
        isPrepared = true;
        return rootv;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the page becomes visible after its views exist. It shows the static
        // siteName, which updateSiteInfo may have changed while hidden, and refreshes the sub-page
        // on screen.
        if(isVisibleToUser && isPrepared){
            tv_site_name.setText(siteName);
            titleTv2.setText(siteName);
            int curinx = mViewPager.getCurrentItem();
            Fragment tmpFrag = myFragmentPagerAdapter.getItem(curinx);
            if(tmpFrag instanceof QusetionFragment){
                ((QusetionFragment)tmpFrag).refreshPage();
            }else if(tmpFrag instanceof ExpertFragment){
                ((ExpertFragment)tmpFrag).refreshPage();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==100){
            // The result of the NearStationActivity started from tv_changeStaition; the "siteInfo"
            // extra is expected to be a StationDetailBean.
            if(resultCode == getActivity().RESULT_OK){
                StationResponseBean.StationDetailBean siteBean = (StationResponseBean.StationDetailBean)data.getSerializableExtra("siteInfo");
                siteId = siteBean.getId();
                // The choice is saved before the UI updates. The cast to SiteActivity is not
                // checked here, unlike in the shop picker.
                SharedPreferencesHelper.getInstance().putSharedDatas("select_station_id",siteBean.getId());
                siteName = siteBean.getName();
                tv_site_name.setText(siteName);
                titleTv2.setText(siteName);
                int curinx = mViewPager.getCurrentItem();
                Fragment tmpFrag = myFragmentPagerAdapter.getItem(curinx);
                if(tmpFrag instanceof QusetionFragment){
                    ((QusetionFragment)tmpFrag).refreshPage();
                }else if(tmpFrag instanceof ExpertFragment){
                    ((ExpertFragment)tmpFrag).refreshPage();
                }
                ((SiteActivity)getActivity()).exchangeSite(siteId,siteName,siteBean.getUrl());
            }
        }
    }


    public LoadingProgressDialog getLoadingProgressDialog() {
        if (progressDialog == null) {
            // Created on first use and reused after that; Back cancels it, but a touch outside
            // does not.
            progressDialog = new LoadingProgressDialog(getActivity(), "加载中...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

    public void showToast(String text) {
        // Concatenating with "" turns a null text into the string "null" instead of failing.
        Toast.makeText(getActivity(), "" + text,Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), getResources().getText(resId),Toast.LENGTH_SHORT).show();
    }

    private void initViews(){
        fragmentList = new ArrayList<Fragment>();
        QusetionFragment msgFragment = QusetionFragment.newInstance(siteId,siteName);
        fragmentList.add(msgFragment);
        ExpertFragment chartFragment = ExpertFragment.newInstance(siteId,siteName);
        fragmentList.add(chartFragment);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getActivity(),
                getChildFragmentManager(), fragmentList, lableAry);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        tableLayout.setupWithViewPager(mViewPager);
        tv_changeStaition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The station picker opens only for normal sites; otherwise the click does
                // nothing.
                if(isNormalSite){
                    Intent it = new Intent(getActivity(), NearStationActivity.class);
                    startActivityForResult(it,100);
                }
            }
        });
        topTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when there is more than one shop; with zero or one there
                // is nothing to choose.
                if(shopList != null && shopList.size() > 1)
                    showShopsPopWindow();
            }
        });
        tv_site_name.setText(siteName);
        titleTv2.setText(siteName);
        // Normal sites show topLayout2 and hide topLayout1; other sites get the reverse.
        if(isNormalSite){
            topLayout1.setVisibility(View.GONE);
            topLayout2.setVisibility(View.VISIBLE);
        }else{
            topLayout1.setVisibility(View.VISIBLE);
            topLayout2.setVisibility(View.GONE);
        }
    }

    public void updateSiteInfo(String siteIdb,String siteNameb){
        // Writing into the arguments means onCreate reloads the new site when the fragment is
        // recreated. The assignments below go through this, but they still set the shared statics.
        Bundle args = getArguments();
        if(args != null) {
            args.putString("siteId", siteIdb);
            args.putString("siteName", siteNameb);
        }
        this.siteId = siteIdb;
        this.siteName = siteNameb;
    }

    public void setShopList(List<ServiceZoneBean> shopListb){
        // A null list leaves the current shops unchanged.
        if(shopListb != null){
            shopList.clear();
            shopList.addAll(shopListb);
        }

    }


    private void showShopsPopWindow(){
        final Dialog mDialog = new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.zhuanti_shop_pop_bg,null);
        NOScollListView listView = (NOScollListView)root.findViewById(R.id.listview);
        TextView cancelTv = (TextView)root.findViewById(R.id.cancelTv);
        ZhuanTiShopAdapter ztAdapter = new ZhuanTiShopAdapter(getActivity(),shopList);
        listView.setAdapter(ztAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked shop's id becomes the site id.
                siteId = shopList.get(position).getShopId();
                SharedPreferencesHelper.getInstance().putSharedDatas("select_station_id",siteId);
                siteName = shopList.get(position).getName();
                tv_site_name.setText(siteName);
                titleTv2.setText(siteName);
                int curinx = mViewPager.getCurrentItem();
                Fragment tmpFrag = myFragmentPagerAdapter.getItem(curinx);
                if(tmpFrag instanceof QusetionFragment){
                    ((QusetionFragment)tmpFrag).refreshPage();
                }else if(tmpFrag instanceof ExpertFragment){
                    ((ExpertFragment)tmpFrag).refreshPage();
                }
                // Unlike onActivityResult, this checks the host type before calling exchangeSite.
                if(getActivity() instanceof  SiteActivity)
                    ((SiteActivity)getActivity()).exchangeSite(siteId,siteName,shopList.get(position).getUrl());
                mDialog.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        // The sheet sits at the bottom, shifted by y = -20, and spans the full display width.
        dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        lp.y = -20;    //新位置Y坐标

        lp.width = getResources().getDisplayMetrics().widthPixels; //宽度
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }
}
