/*
 * Shows the shop's goods categories as a two-pane list: a left menu of top-level categories and a
 * right list of the selected category's children. On create, the menu is first filled from JSON
 * cached in shared data under shopMenuInfo and then refetched from the category endpoint. Each
 * successful fetch overwrites that cache, reselects the first menu entry and shows its children.
 * Pull-to-refresh repeats the fetch, and the isRefresh flag tells the request's onFinished to stop
 * the refresh animation. Another button loads the service-zone shops and shows them in a bottom
 * dialog whose entries open DianPuActivity; the remaining buttons open the cart behind a login
 * check, or open search.
 */
package com.ly.mycode.birdslife.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.MallContentAdapter3;
import com.ly.mycode.birdslife.adapter.MallMenuAdapter;
import com.ly.mycode.birdslife.adapter.ZhuanTiShopAdapter;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.dataBean.ShoppingTypeBean;
import com.ly.mycode.birdslife.mainPage.SearchActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *   分类菜单页面
 */
public class AllClassShopActivity extends BaseCompatActivity {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @BindView(R.id.menuListv)
    ListView menuListView;
    @BindView(R.id.contentListv)
    ListView contentListView;

    /**
     * Null until the first service-zone fetch succeeds. doClickEvent uses null to choose between
     * fetching and showing the dialog directly, so requests repeat only until one succeeds, after
     * which the list is reused.
     */
    public ArrayList<ServiceZoneBean> serviceList=null;

    private MallMenuAdapter menuAdapter;
    private MallContentAdapter3 contentAdapter;

    private ShoppingTypeBean shoppingTypeBean;

    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    /**
     * Static, so the last pull-to-refresh time is shared by every instance of this screen and
     * survives the activity being recreated within the same process.
     */
    public static long lastRefreshTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allclass);
        ButterKnife.bind(this);

        // initView must run first because readCacheMenu and the request callbacks write into
        // menuAdapter and contentAdapter, which initView creates.
        initView();
        // The cached menu appears at once; getCategoryList then replaces it when the network
        // answer arrives, with no refresh animation.
        readCacheMenu();
        getCategoryList(false);
    }

    private void initView(){
        menuAdapter=new MallMenuAdapter(this);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored on the adapter and redrawn before the right pane is
                // swapped, so the highlight and the content stay in step.
                menuAdapter.setSelectedIndex(position);
                menuAdapter.notifyDataSetChanged();
                updateContentList(position);
            }
        });

        contentAdapter = new MallContentAdapter3(this);
        contentListView.setAdapter(contentAdapter);


        // Only pull-down refresh is active, with load-more and both automatic modes off. The last
        // refresh time is restored from the static field so the header keeps showing it across
        // instances.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The 5-second timer posted below is a fallback that also stops the animation. It
                // covers the case where getCategoryList returns early without network and so never
                // sets isRefresh or reaches onFinished.
                getCategoryList(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        refreshView.restoreLastRefreshTime(lastRefreshTime);
                    }
                }, 5000);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Loads nothing; the footer is simply stopped after 2 seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 2000);

            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });

    }

    /**
     * Shows the children of the menu entry at menuInx in the right pane. If the adapter has no
     * entry there, only the menu is redrawn and the right pane keeps its previous content.
     */
    private void updateContentList(int menuInx){
        if(menuAdapter.getItem(menuInx)==null){
            menuAdapter.notifyDataSetChanged();
        }else {
            ShoppingTypeBean.ResultObjectBean menuBean=(ShoppingTypeBean.ResultObjectBean)menuAdapter.getItem(menuInx);
            contentAdapter.setDataList(menuBean.getChildren());
        }

    }

    private boolean  isRefresh=false;
    private void getCategoryList(boolean refresh) {
        if(!CommonUtils.checkNetWorkStatus(this)){
            showToast("请检查网络");
            return;
        }

        // Recorded for each request so onFinished knows whether a pull-to-refresh is waiting to be
        // stopped; a later non-refresh call overwrites it.
        isRefresh=refresh;
        RequestParams params = new RequestParams("https://m.mall.example/api/productCategory/v1/productCategoryList");
        Map<String, String> map = new HashMap<>();
        // Asks only for categories of type goodsCategory.
        map.put("categoryType", "goodsCategory");

        String json = new Gson().toJson(map);
        Logger.d(json);

        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);

                shoppingTypeBean = new Gson().fromJson(result, ShoppingTypeBean.class);

                if (shoppingTypeBean.getResultCode().equals("SUCCESS")) {
                    //更新菜单动态
                    dpf.putSharedDatas("shopMenuInfo",result);

                    List<ShoppingTypeBean.ResultObjectBean> menuList = shoppingTypeBean.getResultObject();

                    // The selection resets to the first entry on every successful load, refreshes
                    // included. The right pane is updated only when the list is non-empty;
                    // otherwise it keeps its earlier content.
                    menuAdapter.setSelectedIndex(0);
                    menuAdapter.setDataList(menuList);
                    if(menuList!=null&&menuList.size()>0){
                        updateContentList(0);
                    }
                } else {
                    showToast(shoppingTypeBean.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure, whatever menu is on screen stays, whether it came from the cache or
                // an earlier load.
                showToast("网络不给力，请稍后再试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Only a refresh-initiated request stops the header; the copy in lastRefreshTime
                // lets later instances restore the same timestamp.
                if(isRefresh){
                    isRefresh=false;
                    refreshView.stopRefresh();
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                }
            }
        });
    }

//////专区商店处理
    private void getServiceZoneList() {
        if(!CommonUtils.checkNetWorkStatus(this)){
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.mall.example/api/shop/v1/getServicePrefecture");
        // The map is empty, so the request body is the empty JSON object {}.
        Map<String, Object> map = new HashMap<>();

        String json = new Gson().toJson(map);
        Logger.d(json);

        params.setBodyContent(json);
        // Local reference through which the callbacks reach the toast and loading-dialog helpers.
        AllClassShopActivity activity=this;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // The TypeToken keeps the generic argument, so Gson builds ServiceZoneBean
                // elements for the result list.
                Type type = new TypeToken<BaseResponseBean<ServiceZoneBean>>(){}.getType();
                BaseResponseBean<ServiceZoneBean> response= new Gson().fromJson(result,type);
                if(response.getResultCode().equals("SUCCESS")){
                    List<ServiceZoneBean> tmpList=response.getResultObject();

                    // An existing list is cleared before it is refilled, so the new result
                    // replaces the old rather than being appended to it.
                    if(serviceList==null)
                        serviceList=new ArrayList<ServiceZoneBean>();
                    else
                        serviceList.clear();

                    serviceList.addAll(tmpList);

                    // The dialog opens only after a successful load. A failure shows a toast and
                    // leaves serviceList null on a first attempt, so the next click retries.
                    showZhuanTiShopsPopWindow();
                }else{
                    ((BaseCompatActivity)activity).showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ((BaseCompatActivity)activity).showToast("网络不给力，请稍后再试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                ((BaseCompatActivity)activity).getLoadingProgressDialog().dismiss();
            }
        });
    }

    private void showZhuanTiShopsPopWindow(){
        // A new dialog and a new adapter are built on each call, both over the shared serviceList.
        final Dialog mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View root = LayoutInflater.from(this).inflate(R.layout.zhuanti_shop_pop_bg, null);

        NOScollListView listView=(NOScollListView)root.findViewById(R.id.listview);
        TextView cancelTv=(TextView)root.findViewById(R.id.cancelTv);

        ZhuanTiShopAdapter ztAdapter=new ZhuanTiShopAdapter(this,serviceList);
        listView.setAdapter(ztAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it=new Intent(AllClassShopActivity.this.getApplicationContext(),DianPuActivity.class);
                // The whole list and the tapped index are passed on; the ArrayList travels through
                // the Serializable overload of putExtra.
                it.putExtra("shopList",serviceList);
                it.putExtra("shopInx",position);
                startActivity(it);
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
        // With BOTTOM gravity, y is an offset from the bottom edge, here -20 px, and the width is
        // set to the full display width in pixels.
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels ;
        dialogWindow.setAttributes(lp);
        mDialog.show();

    }

    @OnClick({R.id.ztShoptv, R.id.carImgv,R.id.searchImgv})
    public void doClickEvent(View v){
        switch (v.getId()){
            case R.id.ztShoptv: {
                // The first click fetches the list and then shows it; later clicks reuse the
                // loaded list without a new request.
                if(serviceList==null)
                    getServiceZoneList();
                else
                    showZhuanTiShopsPopWindow();
                break;
            }
            case R.id.carImgv: {//购物车
                // The cart opens only for a logged-in user; otherwise intoLogin is called instead.
                if (NetRequestUtils.checkIsLogined()) {
                    Intent it = new Intent(this, ShoppingCartActivity.class);
                    startActivity(it);
                } else {
                    intoLogin();
                }
                break;
            }
            case R.id.searchImgv: {//搜索
                Intent it = new Intent(this, SearchActivity.class);
                startActivity(it);
                break;
            }
        }
    }


    //读取缓存的菜单
    private void readCacheMenu(){
        // TextUtils.isEmpty skips a missing cache entry, in which case the adapters stay empty
        // until the network load.
        String result=dpf.getStringSharedDatas("shopMenuInfo","");
        if(!TextUtils.isEmpty(result)) {
            shoppingTypeBean = new Gson().fromJson(result, ShoppingTypeBean.class);

            // Only a cached SUCCESS response fills the menu, followed by the same selection reset
            // and first-entry content as a live load.
            if (shoppingTypeBean.getResultCode().equals("SUCCESS")) {

                //更新菜单动态
                dpf.putSharedDatas("shopMenuInfo",result);

                List<ShoppingTypeBean.ResultObjectBean> menuList = shoppingTypeBean.getResultObject();

                menuAdapter.setSelectedIndex(0);
                menuAdapter.setDataList(menuList);
                if(menuList!=null&&menuList.size()>0){
                    updateContentList(0);
                }
            }
        }
    }

}
