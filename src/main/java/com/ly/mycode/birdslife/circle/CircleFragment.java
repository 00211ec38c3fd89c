/*
 * Shows the home circle page: a three-page pager (show posts, help posts, group) with a header
 * showing the current site, and a way to switch site. Site id, name and kind come from the
 * arguments in onCreate and can later be replaced by the station picker (onActivityResult), the
 * shop dialog (showShopsPopWindow) or updateSiteInfo. Each switch stores the id under
 * select_station_id, refetches the show and help category lists and tells the host SiteActivity.
 * Fetch callbacks cast pages 0 and 1 of mFragmentList to ShowFragment and HelpFragment, so that
 * list order must stay fixed. The static circleFragment field points at the most recently
 * constructed or view-created instance.
 */
package com.ly.mycode.birdslife.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.FragmentAdapter;
import com.ly.mycode.birdslife.adapter.ZhuanTiShopAdapter;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.dataBean.ShowClassifyBean;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.mainPage.GroupFragment;
import com.ly.mycode.birdslife.mainPage.NearStationActivity;
import com.ly.mycode.birdslife.mainPage.SiteActivity;
import com.ly.mycode.birdslife.network.ShowClassifyResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.view.LoadingProgressDialog;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 主页圈子页面
 */
public class CircleFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ViewPager mPageVp;
    private FragmentAdapter mFragmentAdapter;
    private ImageView iv_contact_type,iv_help_type,iv_show_type,iv_search,moreImgv;
    private TextView tv_show,tv_help,tv_contacts,tv_changeStaition,tv_site_name;
    TextView titleTv2;
    RelativeLayout topLayout1,topLayout2;
    LinearLayout topTypeLayout;
    private LinearLayout id_help_ll,id_tab_contacts_ll,id_tab_show_ll;
    ShowFragment showFragment;
    HelpFragment showFragment2;
    GroupFragment groupFagment;
    /**
     * Pages in pager order; index 0, 1 and 2 are read directly by the fetch callbacks and
     * onActivityResult, so reordering breaks those casts.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Static pointer to the latest instance, set both in the constructor and again in
     * onCreateView.
     */
    public static CircleFragment circleFragment;
    /**
     * Selects the header variant and what tapping the station label does: true opens the
     * nearby-station picker, false opens the shop dialog.
     */
    public boolean isNormalSite;
    /**
     * The system recreates fragments through this no-arg constructor, which is why site data
     * travels in the arguments bundle rather than constructor parameters.
     */
    public CircleFragment() {
        circleFragment = this;
        // Required empty public constructor
    }

    /**
     * Packs the site into the arguments bundle; onCreate unpacks it, and updateSiteInfo can
     * rewrite the same bundle later.
     */
    public static CircleFragment newInstance(String siteId, String siteName, boolean isNormalSite){
        CircleFragment fragment = new CircleFragment();
        Bundle args = new Bundle();
        args.putString("siteId", siteId);
        args.putString("siteName", siteName);
        args.putBoolean("isNormalSite", isNormalSite);
        fragment.setArguments(args);
        return fragment;
    }

    public String siteId, siteName;
    /**
     * Shops offered by the switch dialog; its contents are replaced in place, never the list
     * object, so the dialog adapter's reference stays valid.
     */
    private List<ServiceZoneBean> shopList = new ArrayList<>();
    /**
     * A null argument is ignored and keeps the old shops; otherwise the entries are copied, so
     * later changes to the caller's list do not reach this one.
     */
    public void setShopList(List<ServiceZoneBean> shopList){
        if(shopList != null){
            this.shopList.clear();
            this.shopList.addAll(shopList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent when the fragment was built without newInstance; then siteId,
        // siteName and isNormalSite keep their defaults (null, null, false).
        Bundle bundle = getArguments();
        if (getArguments() != null) {
            siteId = bundle.getString("siteId");
            // Records the starting site as the selected station, the same key every site switch in
            // this class writes.
            SharedPreferencesHelper.getInstance().putSharedDatas("select_station_id", siteId);
            siteName = bundle.getString("siteName");
            // A missing flag counts as a shop site, so the shop header and shop dialog are used.
            isNormalSite = bundle.getBoolean("isNormalSite", false);
        }

    }
    /**
     * Only request code 100 (sent by the station label when isNormalSite is true) with RESULT_OK
     * is handled; a cancelled picker leaves the site unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100){
            if(resultCode == Activity.RESULT_OK) {
                // The picker returns the chosen station as a serializable extra named siteInfo;
                // its id and name replace the current site.
                StationResponseBean.StationDetailBean siteBean = (StationResponseBean.StationDetailBean) data.getSerializableExtra("siteInfo");
                siteId = siteBean.getId();
                SharedPreferencesHelper.getInstance().putSharedDatas("select_station_id", siteBean.getId());
                siteName = siteBean.getName();
                tv_site_name.setText(siteName);
                titleTv2.setText(siteName);
                // Both category lists depend on the site, so they are fetched again; results
                // arrive asynchronously and update the show and help pages.
                gethelpClassify();
                getshowClassify();
                // 将结果传递到群组页面
                if(mFragmentList.get(2) != null) mFragmentList.get(2).onActivityResult(requestCode, resultCode, data);
                // 通知站点页面切换站点
                ((SiteActivity)getActivity()).exchangeSite(siteId, siteName, siteBean.getUrl());
            }
        }
    }
    protected LoadingProgressDialog progressDialog;
    /**
     * Created lazily on first call and reused afterwards; both fetch callbacks dismiss it in
     * onFinished whether the request succeeded or failed.
     */
    public LoadingProgressDialog getLoadingProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(getActivity(), "加载中...");
            // 设置可取消
            progressDialog.setCancelable(true);
            // 设置点击其他地方不能取消
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }
    /**
     * Concatenating with an empty string turns a null message into the text "null" instead of
     * passing null to makeText.
     */
    public void showToast(String text) {
        Toast.makeText(getActivity(), ""+text, Toast.LENGTH_SHORT).show();
    }
    public void showToast(int resId) {
        Toast.makeText(getActivity(), getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }
    //返回
    public void back(View targv){
        getActivity().finish();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_circle, container, false);
        initView(view);
        // Fetch here only when the page is already visible and no fetch happened yet; otherwise
        // setUserVisibleHint does it once the page becomes visible. The callbacks read
        // mFragmentList, which initListener below fills before they can run.
        if(getUserVisibleHint() && !isRequested){
            getshowClassify();
            gethelpClassify();
        }
        // Set even when nothing was fetched, so later visibility changes know the views exist and
        // may be updated.
        isRequested = true;
        initListener();
        // Re-points the static reference at the instance whose view now exists.
        circleFragment = this;
        return view;
    }

    /**
     * Looks up the views, wires the header buttons and shows the starting site name. The show tab
     * is highlighted by hand because the pager does not report a page selection for its starting
     * page.
     */
    public void initView(View view) {
        mPageVp = (ViewPager) view.findViewById(R.id.id_page_vp);
        tv_show = (TextView) view.findViewById(R.id.tv_show);
        tv_changeStaition = (TextView) view.findViewById(R.id.tv_changeStaition);
        tv_changeStaition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shop site opens the shop dialog only when there are at least two shops; with
                // zero or one there is nothing to switch to.
                if(isNormalSite){
                    Intent it = new Intent(getActivity(), NearStationActivity.class);
                    startActivityForResult(it, 100);
                }else{
                    if(shopList != null && shopList.size() > 1) showShopsPopWindow();
                }
            }
        });
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        moreImgv = (ImageView) view.findViewById(R.id.moreImgv);
        moreImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentIndex is kept by onPageSelected; page 2 hides this button, so the else
                // branch serves the help page. The search screen gets the category currently
                // chosen on that page plus the site id.
                if(currentIndex == 0){
                    Intent intent = new Intent(getActivity(), ShowSearchActivity.class);
                    intent.putExtra("showClassifyId", showFragment.showClassifyId);
                    intent.putExtra("stationId", siteId);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), HelpSearchActivity.class);
                    intent.putExtra("help_classifyId", showFragment2.help_classifyId);
                    intent.putExtra("stationId", siteId);
                    startActivity(intent);
                }
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentIndex == 0){
                    Intent intent = new Intent(getActivity(), ShowSearchActivity.class);
                    intent.putExtra("showClassifyId", showFragment.showClassifyId);
                    intent.putExtra("stationId", siteId);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), HelpSearchActivity.class);
                    intent.putExtra("help_classifyId", showFragment2.help_classifyId);
                    intent.putExtra("stationId", siteId);
                    startActivity(intent);
                }
            }
        });
        topTypeLayout = (LinearLayout) view.findViewById(R.id.topTypeLayout);
        topTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shopList != null && shopList.size() > 1) showShopsPopWindow();
            }
        });
        tv_site_name = (TextView) view.findViewById(R.id.tv_site_name);
        titleTv2 = (TextView) view.findViewById(R.id.titleTv);
        tv_site_name.setText(siteName);
        titleTv2.setText(siteName);
        topLayout1 = (RelativeLayout) view.findViewById(R.id.topLayout1);
        topLayout2 = (RelativeLayout) view.findViewById(R.id.topLayout2);
        // Exactly one of the two header layouts is visible, chosen once per view by the site kind.
        if(isNormalSite){
            topLayout1.setVisibility(View.GONE);
            topLayout2.setVisibility(View.VISIBLE);
        }else{
            topLayout1.setVisibility(View.VISIBLE);
            topLayout2.setVisibility(View.GONE);
        }
        tv_help = (TextView) view.findViewById(R.id.tv_help);
        tv_contacts = (TextView) view.findViewById(R.id.tv_contacts);
        iv_show_type = (ImageView) view.findViewById(R.id.iv_show_type);
        iv_help_type = (ImageView) view.findViewById(R.id.iv_help_type);
        iv_contact_type = (ImageView) view.findViewById(R.id.iv_contact_type);
        id_tab_show_ll = (LinearLayout) view.findViewById(R.id.id_tab_show_ll);
        id_tab_contacts_ll = (LinearLayout) view.findViewById(R.id.id_tab_contacts_ll);
        id_help_ll = (LinearLayout) view.findViewById(R.id.id_help_ll);
        // setCompoundDrawables draws nothing without bounds, so bounds are set to the drawable's
        // own minimum size first; the same pattern is repeated for every tab icon.
        Drawable drawable = getResources().getDrawable(R.mipmap.bar_btn_show_pre);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_show.setCompoundDrawables(drawable, null, null, null);
        tv_show.setTextColor(Color.parseColor("#308DE2"));

    }
    //是否已经请求过
    private boolean isRequested = false;
    /**
     * The pager calls this when the page is shown or hidden. isRequested is false until the first
     * onCreateView, which guards the label updates below from touching views that are not yet
     * created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible again both category lists are refetched and the
        // labels refreshed, picking up any site set through updateSiteInfo while it was hidden.
        if (isVisibleToUser && isRequested) {
            getshowClassify();
            gethelpClassify();
            tv_site_name.setText(siteName);
            titleTv2.setText(siteName);

        }
    }

    /**
     * Both lists are public and filled in place with clear and addAll, so any holder of these list
     * objects sees the new categories.
     */
    public List<ShowClassifyBean> showClassify = new ArrayList<>();
    public List<ShowClassifyBean> helpClassify = new ArrayList<>();
    // 展示分类列表
    private void getshowClassify(){
        // Without a network only a toast is shown and the old categories stay; otherwise posts a
        // JSON body with a single shopId entry and updates the show page from the reply.
        if(!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
        }else{
            RequestParams params = new RequestParams("https://m.api-host.example/api/showClassify/v1/getShowClassifyList");
            Map<String, String> map = new HashMap<>();
            // The shopId value is read from shared preferences under the key shopId, with siteId
            // passed as the helper's second argument.
            map.put("shopId", SharedPreferencesHelper.getInstance().getStringSharedDatas("shopId", siteId));
            String body =  new Gson().toJson(map);
            Logger.d(body);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ShowClassifyResponse response = new Gson().fromJson(result, ShowClassifyResponse.class);
                    // SUCCESS replaces the categories and builds the show page tabs, or hides them
                    // if the list came back empty; NO_DATA empties the list and hides them; any
                    // other code only shows the server's error message.
                    if(response.getResultCode().equals("SUCCESS")){
                        showClassify.clear();
                        showClassify.addAll(response.getResultObject());
                        if(showClassify.size() > 0){
                            ((ShowFragment) mFragmentList.get(0)).initTabLayout();
                        }else{
                            ((ShowFragment) mFragmentList.get(0)).hintTabLayout();
                        }
                    }else if(response.getResultCode().equals("NO_DATA")){
                        // Clearing matters here: without it the show page would keep the previous
                        // site's categories.
                        showClassify.clear();
                        ((ShowFragment) mFragmentList.get(0)).hintTabLayout();
                    }else{
                        showToast(response.getErrorMsg());
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
                @Override
                public void onCancelled(CancelledException cex) {
                }
                @Override
                public void onFinished() {
                    // Runs after success and after error, so the loading dialog is closed either
                    // way.
                    getLoadingProgressDialog().dismiss();
                }
            });

        }
    }
    // 求助分类列表
    private void gethelpClassify(){
        // Same flow as getshowClassify but for the help categories, whose results drive page 1
        // (HelpFragment) and the helpClassify list.
        if(!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
        }else{
            RequestParams params = new RequestParams("https://m.api-host.example/api/helpClassify/v1/getHelpClassifyList");
            Map<String, String> map = new HashMap<>();
            map.put("shopId", SharedPreferencesHelper.getInstance().getStringSharedDatas("shopId", siteId));
            String body =  new Gson().toJson(map);
            Logger.d(body);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ShowClassifyResponse response = new Gson().fromJson(result, ShowClassifyResponse.class);
                    if(response.getResultCode().equals("SUCCESS")){
                        helpClassify.clear();
                        helpClassify.addAll(response.getResultObject());
                        if(helpClassify.size() > 0){
                            ((HelpFragment) mFragmentList.get(1)).initTabLayout();
                        }else{
                            ((HelpFragment) mFragmentList.get(1)).hintTabLayout();
                        }
                    }else if(response.getResultCode().equals("NO_DATA")){
                        helpClassify.clear();
                        ((HelpFragment) mFragmentList.get(1)).hintTabLayout();
                    }else{
                        showToast(response.getErrorMsg());
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("请求无响应，请检查网络");
                }
                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });

        }
    }

    /**
     * Builds the pager with its three pages and connects the tab labels to it. The switch-page
     * listener keeps the tab highlight, the visible search button and currentIndex in step with
     * the shown page.
     */
    private void initListener() {
        // The pages are made once: a view made again (the site's pager drops this page when it is
        // far away) gets back the same fragments, which the child fragment manager still holds.
        if (mFragmentList.isEmpty()) {
            showFragment = new ShowFragment();
            showFragment2 = new HelpFragment();
            groupFagment = GroupFragment.newInstance(siteId, siteName);
            //添加3个fragment页面
            mFragmentList.add(showFragment);
            mFragmentList.add(showFragment2);
            mFragmentList.add(groupFagment);
        }
        //页面适配管理器
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        // With three pages a limit of 3 keeps every page alive, so the fetch callbacks and
        // onActivityResult can reach pages that are not on screen.
        mPageVp.setOffscreenPageLimit(3);
        //设置默认Fragment
        mPageVp.setCurrentItem(0);
        //页面切换监听
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // All tabs are reset to the unselected look first, so only the selected one is
                // drawn in the highlight color.
                resetTextView();
                switch (position) {
                    case 0:
                        // Which search button exists depends on the header chosen in initView:
                        // iv_search for normal sites, moreImgv for shops. Pages 0 and 1 show it.
                        if(isNormalSite){
                            iv_search.setVisibility(View.VISIBLE);
                        }else{
                            moreImgv.setVisibility(View.VISIBLE);
                        }
                        Drawable drawable = getResources().getDrawable(R.mipmap.bar_btn_show_pre);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_show.setCompoundDrawables(drawable, null, null, null);
                        tv_show.setTextColor(Color.parseColor("#308DE2"));
                        break;
                    case 1:
                        if(isNormalSite){
                            iv_search.setVisibility(View.VISIBLE);
                        }else{
                            moreImgv.setVisibility(View.VISIBLE);
                        }
                        Drawable drawable_help = getResources().getDrawable(R.mipmap.bar_btn_seek_help_pre);
                        drawable_help.setBounds(0, 0, drawable_help.getMinimumWidth(), drawable_help.getMinimumHeight());
                        tv_help.setCompoundDrawables(drawable_help, null, null, null);
                        tv_help.setTextColor(Color.parseColor("#308DE2"));
                        break;
                    // The group page has no search, so its button is hidden; turning back to page
                    // 0 or 1 shows it again.
                    case 2:
                        if(isNormalSite){
                            iv_search.setVisibility(View.GONE);
                        }else{
                            moreImgv.setVisibility(View.GONE);
                        }
                        Drawable drawable_contacts = getResources().getDrawable(R.mipmap.bar_btn_mail_list_pre);
                        drawable_contacts.setBounds(0, 0, drawable_contacts.getMinimumWidth(), drawable_contacts.getMinimumHeight());
                        tv_contacts.setCompoundDrawables(drawable_contacts, null, null, null);
                        tv_contacts.setTextColor(Color.parseColor("#308DE2"));
                        break;
                }
                // Stored last so the search buttons send the user to the search for the page now
                // shown.
                currentIndex = position;
            }
        });
        // Tapping a tab label only moves the pager; the highlight change happens in
        // onPageSelected.
        tv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(0);
            }
        });
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(1);
            }
        });
        tv_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(2);
            }
        });
    }

    /**
     * 重置 文字颜色
     */
    private void resetTextView() {
            // Gives all three tabs their unselected icon and text color; onPageSelected then
            // repaints the chosen one.
            Drawable drawable = getResources().getDrawable(R.mipmap.bar_btn_show);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_show.setCompoundDrawables(drawable, null, null, null);
            tv_show.setTextColor(Color.parseColor("#404040"));
            Drawable drawable_help = getResources().getDrawable(R.mipmap.bar_btn_seek_help);
            drawable_help.setBounds(0, 0, drawable_help.getMinimumWidth(), drawable_help.getMinimumHeight());
            tv_help.setCompoundDrawables(drawable_help, null, null, null);
            tv_help.setTextColor(Color.parseColor("#404040"));
            Drawable drawable_contacts = getResources().getDrawable(R.mipmap.bar_btn_mail_list);
            drawable_contacts.setBounds(0, 0, drawable_contacts.getMinimumWidth(), drawable_contacts.getMinimumHeight());
            tv_contacts.setCompoundDrawables(drawable_contacts, null, null, null);
            tv_contacts.setTextColor(Color.parseColor("#404040"));
    }

    /**
     * Writing into the arguments bundle lets a later onCreate from these arguments start with the
     * new site. Labels are not touched here; setUserVisibleHint refreshes them when the page next
     * becomes visible.
     */
    public void updateSiteInfo(String siteId, String siteName){
        Bundle b = getArguments();
        if (b != null) {
            b.putString("siteId", siteId);
            b.putString("siteName", siteName);
        }
        this.siteId = siteId;
        this.siteName = siteName;
    }

    /**
     * Index of the shown page; starts at 0, matching the pager's starting page.
     */
    private int currentIndex;

    // ----------------------------------------------------------
    private void showShopsPopWindow(){
        // Shows a bottom dialog listing shopList; picking a shop switches site the same way the
        // station picker does, and cancel just closes it.
        final Dialog mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View root = LayoutInflater.from(getActivity()).inflate(
                R.layout.zhuanti_shop_pop_bg, null);
        NOScollListView listView = (NOScollListView)root.findViewById(R.id.listview);
        TextView cancelTv = (TextView)root.findViewById(R.id.cancelTv);
        // The adapter gets the fragment's own shopList, so positions reported by the click handler
        // index straight into it.
        ZhuanTiShopAdapter ztAdapter = new ZhuanTiShopAdapter(getActivity(), shopList);
        listView.setAdapter(ztAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shop's shopId becomes the site id and is stored as the selected station
                // before the categories are fetched again.
                siteId = shopList.get(position).getShopId();
                SharedPreferencesHelper.getInstance().putSharedDatas("select_station_id", siteId);
                siteName = shopList.get(position).getName();
                tv_site_name.setText(siteName);
                titleTv2.setText(siteName);
                // 重新获取分类
                gethelpClassify();
                getshowClassify();
                // The host is told only when it is a SiteActivity; any other host still gets the
                // local switch.
                if(getActivity() instanceof SiteActivity) ((SiteActivity)getActivity()).exchangeSite(siteId, siteName, shopList.get(position).getUrl());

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
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置尺寸大小
        lp.y = -20;
        // The dialog spans the full screen width and sits at the bottom due to the gravity set
        // above.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }
}
