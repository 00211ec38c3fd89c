/*
 * Shows shop search results for a keyword passed in the fragment arguments, in pages of 15 fetched
 * by a JSON POST through xUtils, with pull-down to reload and pull-up to append. onCreateView
 * binds the views, starts the first request through initData, then builds the adapter and
 * listeners in initView. getGoodsList serves every request: refreshes ask for page 0 and replace
 * the list, while load-more asks for curPageIndex + 1 and appends. The callbacks advance
 * curPageIndex, switch load-more off once a page is short or empty, and stop the matching
 * indicator.
 */
package com.ly.mycode.birdslife.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.DianpuListAdapter;
import com.ly.mycode.birdslife.dataBean.SearchDianpuBean;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.view.DividerItemDecoration;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @description 这是店铺搜索结果Fragment
 */


public class DianpuListFragment extends Fragment {

    /**
     * Both views are injected by ButterKnife.bind in onCreateView, so they are null before that
     * call.
     */
    @BindView(R.id.listview)
    RecyclerView listview;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    private String keyWord;
    /**
     * Stays -1 until a successful refresh sets it to 0. Afterwards it holds the last page that
     * loaded successfully.
     */
    private int curPageIndex = -1;
    private DianpuListAdapter adapter;
    /**
     * Static, so the last refresh time is shared across instances and is shown again by a new
     * fragment in initView.
     */
    public static long lastRefreshTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview= inflater.inflate(R.layout.activity_dianpu_list,container,false);
        // Binding must come before initData, because the offline path in getGoodsList calls
        // refreshView at once.
        ButterKnife.bind(this, rootview);
        initData();
        initView();
        return rootview;
    }

    private void initData() {
        // The fragment needs an arguments Bundle. A missing or empty keyword just leaves the
        // search field out of the request.
        keyWord = getArguments().getString("keyWord");
        getGoodsList(false);
    }

    private void initView() {
        adapter = new DianpuListAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(linearLayoutManager);
        listview.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        listview.setAdapter(adapter);
        // The tapped shop is wrapped in a one-element list with index 0, so DianPuActivity opens
        // on that shop only.
        adapter.setOnRecyclerViewItemClickListener((view, i) -> {
            Intent it = new Intent(getContext(),DianPuActivity.class);
            ArrayList<ServiceZoneBean> tmpList = new ArrayList<>();
            ServiceZoneBean bean = new ServiceZoneBean();
            bean.setShopId(""+adapter.getItem(i).getId());
            bean.setName("店铺");
            tmpList.add(bean);
            it.putExtra("shopList", tmpList);
            it.putExtra("shopInx", 0);
            startActivity(it);
        });

        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setDampingRatio(2.1f);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh() {
                getGoodsList(false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getGoodsList(true);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }


    /**
     * isLoadMore decides which page is requested, whether results replace or extend the list, and
     * which indicator (refresh or load-more) is stopped.
     */
    private void getGoodsList(boolean isLoadMore) {
        // When offline, no request is sent, but the active indicator still has to be stopped or it
        // would keep spinning.
        if(!CommonUtils.checkNetWorkStatus(getContext())){
            ((BaseCompatActivity)getActivity()).showToast("请检查网络");
            if(!isLoadMore) {
                refreshView.stopRefresh();
            }else {
                refreshView.stopLoadMore();
            }
        }else{
            ((BaseCompatActivity)getActivity()).getLoadingProgressDialog().setLoadingText("正在请求...");
            ((BaseCompatActivity)getActivity()).getLoadingProgressDialog().show();

            RequestParams params = new RequestParams("https://api.example/api/shop/v1/searchShopList");
            Map<String, Object> map = new HashMap<>();
            if(!TextUtils.isEmpty(keyWord)){
                map.put("search", keyWord);
            }
            // Example: after a refresh, curPageIndex is 0, so a load-more asks for page 1. If that
            // request fails, curPageIndex is not advanced, so a retry asks for page 1 again.
            int tmpInx = curPageIndex + 1;
            if(!isLoadMore){
                tmpInx = 0;
            }
            map.put("pageNumber", tmpInx);
            map.put("pageSize", 15);
            // Example body for a refresh: {"search":"keyword","pageNumber":0,"pageSize":15}, with
            // the key order set by the HashMap.
            String json = new Gson().toJson(map);
            Logger.d(json);
            params.setBodyContent(json);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("搜索", result);
                    // Returns early if the fragment was detached while the request was running,
                    // since getActivity() would be null below.
                    if (getActivity() == null) return;
                    SearchDianpuBean goodResponBean = new Gson().fromJson(result, SearchDianpuBean.class);
                    if(goodResponBean.getResultCode().equals("SUCCESS")){
                        if(!isLoadMore){
                            adapter.setNewData(goodResponBean.getResultObject());
                        }else if(goodResponBean.getResultObject() != null){
                            adapter.addData(goodResponBean.getResultObject());
                        }
                        // A refresh resets the page counter and turns load-more back on, in case
                        // an earlier short page had turned it off.
                        if(!isLoadMore){
                            curPageIndex = 0;
                            refreshView.setPullLoadEnable(true);
                        }else{
                            curPageIndex ++;
                        }
                        if(goodResponBean.getResultObject()==null){
                            refreshView.setPullLoadEnable(false);
                        }else{
                            // The page size is 15, so a page of, say, 9 items is taken as the last
                            // one. A full page of 15 leaves load-more on.
                            if(goodResponBean.getResultObject().size() < 15){
                                refreshView.setPullLoadEnable(false);
                            }
                        }
                    }else if(goodResponBean.getResultCode().equals("NO_DATA")) {
                        // On NO_DATA, a refresh empties the list, while a load-more keeps the rows
                        // already shown. Any other result code changes nothing here.
                        refreshView.setPullLoadEnable(false);
                        if(!isLoadMore){
                            adapter.setNewData(new ArrayList<>());
                        }
                        ((BaseCompatActivity)getActivity()).showToast("无数据");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (getActivity() == null) return;
                    ((BaseCompatActivity)getActivity()).showToast("网络不给力，请稍后再试");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // onFinished runs after both success and error, so this is where the loading
                    // dialog is dismissed and the indicator is stopped.
                    if (getActivity() == null) return;
                    ((BaseCompatActivity)getActivity()).getLoadingProgressDialog().dismiss();
                    if(!isLoadMore) {
                        refreshView.stopRefresh();
                        // Saves the refresh time into the static field so later instances can
                        // restore it.
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        refreshView.restoreLastRefreshTime(lastRefreshTime);
                    }else {
                        refreshView.stopLoadMore();
                    }
                }
            });
        }
    }
}
