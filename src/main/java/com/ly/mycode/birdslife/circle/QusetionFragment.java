/*
 * Shows a paged list of help questions for one site, split into category tabs that are loaded from
 * the server. When the fragment is visible, its views are bound and the parent SiteActivity is on
 * page index 3, getClassify fetches the categories. It then either builds the tabs through
 * initTabLayout, which selects the first tab and loads page 1 through initData, or hides them
 * through hintTabLayout. initData posts the selected classifyId and the page number, and the
 * results fill topicBeans, the list the adapter also draws from. pageNumber and classifyId are
 * shared by the tab listener, the pull-to-refresh listener and the network callbacks.
 */
package com.ly.mycode.birdslife.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.QuestionAdapter;
import com.ly.mycode.birdslife.dataBean.HelpListBean;
import com.ly.mycode.birdslife.dataBean.ShowClassifyBean;
import com.ly.mycode.birdslife.mainPage.SiteActivity;
import com.ly.mycode.birdslife.mainPage.SiteServiceFragment;
import com.ly.mycode.birdslife.network.HelpListResponse;
import com.ly.mycode.birdslife.network.ShowClassifyResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.view.LoadingProgressDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QusetionFragment extends Fragment implements View.OnClickListener{
    /**
     * These are static, so every instance sees the values from the latest newInstance call; the
     * category request reads SiteServiceFragment.siteId instead of these.
     */
    public static String siteId;
    public static String siteName;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.conLv)
    ListView conListView;
    @BindView(R.id.add_img)
    ImageView add_img;

    private QuestionAdapter adapter;
    /**
     * The same list object is handed to QuestionAdapter, so changes made here show after
     * notifyDataSetChanged. Page 1 replaces its contents, later pages append to it, and
     * hintTabLayout empties it.
     */
    private List<HelpListBean> topicBeans=new ArrayList<>();
    /**
     * Static so the refresh time outlives view re-creation: initView restores it, and each list
     * request's onFinished updates it.
     */
    public static long lastRefreshTime;
    protected LoadingProgressDialog progressDialog;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * The next page to request. It starts at 1, is reset to 1 on refresh or tab change, and is
     * incremented only after a page returns a full 10 items.
     */
    int pageNumber=1;
    public List<ShowClassifyBean> classifyList = new ArrayList<>();
    /**
     * Sent as helpClassifyId. It is set from the first or the selected tab, and to "" when the
     * server answers NO_DATA for categories.
     */
    private String classifyId;
    /**
     * Stays false until onCreateView has bound the views, so setUserVisibleHint does not touch
     * tabLayout or the adapter before they exist.
     */
    private boolean isPrepared;

    /**
     * 新建一个fragment 并传值
     */
    public static QusetionFragment newInstance(String siteId, String siteName) {
        QusetionFragment fragment = new QusetionFragment();
        fragment.siteId=siteId;
        fragment.siteName=siteName;
        Bundle args = new Bundle();
        args.putString("siteId", fragment.siteId);
        args.putString("siteName", fragment.siteName);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only reloads after the view exists; the case where the fragment is visible before its
        // view is built is handled in onCreateView.
        if (isVisibleToUser && isPrepared) {
            if (getParentInx() == 3) {
                getClassify();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootv = inflater.inflate(R.layout.fragment_question, container, false);
        ButterKnife.bind(this, rootv);
        initView();
        // If the fragment was already visible when its view was built, the earlier
        // setUserVisibleHint call was skipped because isPrepared was false, so the categories load
        // here once.
        if (getUserVisibleHint() && !isPrepared) {
            if (getParentInx() == 3) {
                getClassify();
            }
        }
        isPrepared=true;

        return rootv;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * 获取当前现实的tabLayout结构
     */
    private void getClassify() {
        // Without a network only a toast is shown and no request is sent.
        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
        } else {
            RequestParams params = new RequestParams("https://m.sample-host.example/api/helpClassify/v1/getAnswerClassifyList");
            Map<String, String> map = new HashMap<>();
            map.put("shopId", SiteServiceFragment.siteId);
            String body = new Gson().toJson(map);
            Logger.d(body);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ShowClassifyResponse response =new Gson().fromJson(result,ShowClassifyResponse.class);
                    // SUCCESS with at least one category builds the tabs, while an empty list or
                    // NO_DATA hides them and clears the questions. Any other code shows the
                    // server's error message.
                    if (response.getResultCode().equals("SUCCESS")){
                        classifyList.clear();
                        classifyList.addAll(response.getResultObject());
                        if (classifyList.size()>0){
                            initTabLayout();
                        }else {
                            hintTabLayout();
                        }
                    }else if (response.getResultCode().equals("NO_DATA")) {
                        classifyList.clear();
                        classifyId="";
                        hintTabLayout();
                    } else {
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
                    // onFinished runs after success, error or cancellation, so the shared dialog
                    // is dismissed on every path.
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK reloads the categories; every other result is
        // ignored.
        switch (requestCode){
            case 100:
                switch (resultCode){
                    case Activity.RESULT_OK:
                        getClassify();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏tab分类
     */
    public void hintTabLayout(){
        // Hides the tabs and clears the list; the adapter is notified so the ListView redraws
        // empty.
        tabLayout.setVisibility(View.GONE);
        topicBeans.clear();
        adapter.notifyDataSetChanged();
    }
    /**
     * 初始化tab分类layout选择
     */

    public void initTabLayout(){
        tabLayout.setVisibility(View.VISIBLE);
        // Listeners are removed before the tabs are rebuilt, so selecting the first tab during the
        // rebuild does not trigger a load through an old listener.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        for (int i = 0; i < classifyList.size(); i++) {
            String itemName = classifyList.get(i).getName();
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText(itemName), true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(itemName), false);
            }
        }
        // Needs a non-empty classifyList, which getClassify checks before calling. For example,
        // categories [A, B, C] leave tab A selected, classifyId set to A's id and page 1
        // requested.
        classifyId=classifyList.get(0).getId();
        pageNumber=1;
        initData(pageNumber);
        // 避免多次初始化时重复注册监听
        tabLayout.clearOnTabSelectedListeners();
        // Tabs were added in list order, so the selected position indexes classifyList directly.
        // For example, tapping the second tab uses classifyList.get(1).getId() and reloads from
        // page 1.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int selInx = tabLayout.getSelectedTabPosition();
                classifyId=classifyList.get(selInx).getId();
                pageNumber=1;
                initData(pageNumber);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 初始化XRefreshView特性(下拉刷新上拉加载特性)
     */
    private void initView() {
        adapter = new QuestionAdapter(getActivity(), conListView, topicBeans,onGridClickListener);
        conListView.setAdapter(adapter);
        add_img.setOnClickListener(this);
        // Both pull directions start enabled; initData turns load-more off when a page comes back
        // short.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down restarts at page 1, so the callback replaces the list rather than
                // appending.
                pageNumber=1;
                initData(pageNumber);
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more requests the current pageNumber, which was already advanced after the
                // last full page.
                initData(pageNumber);
            }
            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }

    /**
     * 等待框
     */
    public LoadingProgressDialog getLoadingProgressDialog() {
        // Created lazily once and reused by both requests; the back key can cancel it, but touches
        // outside cannot.
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(getActivity(), "加载中...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

    /**
     * 网络请求获取问答内容
     */
    public void initData(final int page){
        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
        }else {
            // Shown before each list request and dismissed in onFinished.
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.sample-host.example/api/help/v1/getHelpList");
            Map<String, String> map =new HashMap<>();
            // The body carries the category, an empty search, the page as a string, a fixed page
            // size of 10 and the stored token (default "").
            map.put("helpClassifyId",classifyId);
            map.put("search","");
            map.put("pageNumber",""+page);
            map.put("pageSize","10");
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token","") );
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    HelpListResponse response = new Gson().fromJson(result,HelpListResponse.class);
                    if (response.getResultCode().equals("SUCCESS")){
                        // Page 1 replaces the list and stops the refresh indicator; later pages
                        // append and stop the load-more indicator.
                        if (page==1) {
                            topicBeans.clear();
                            refreshView.stopRefresh();
                        }else {
                            refreshView.stopLoadMore();
                        }
                        topicBeans.addAll(response.getResultObject());
                        adapter.notifyDataSetChanged();
                        // For example, if page 1 returns 10 items, pageNumber becomes 2 and
                        // load-more stays on. If it returns 7, load-more is disabled and
                        // pageNumber is left unchanged.
                        if (response.getResultObject().size()<10){
                            refreshView.setPullLoadEnable(false);
                        }else {
                            pageNumber++;
                            refreshView.setPullLoadEnable(true);
                        }
                    }else if (response.getResultCode().equals("NO_DATA")) {
                        // NO_DATA on page 1 empties the list; on later pages the items already
                        // loaded are kept.
                        if (page == 1) {
                            topicBeans.clear();
                            refreshView.stopRefresh();
                        } else {
                            refreshView.stopLoadMore();
                        }
                        adapter.notifyDataSetChanged();
                        showToast("没有内容");
                    } else {
                        if (page == 1) {
                            refreshView.stopRefresh();
                        } else {
                            refreshView.stopLoadMore();
                        }
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    if (page == 1) {
                        refreshView.stopRefresh();
                    } else {
                        refreshView.stopLoadMore();
                    }
                    showToast("请求无响应，请检查网络");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                    // Copies the view's refresh time into the static field, so a rebuilt view can
                    // restore it in initView.
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                }
            });
        }
    }
    /**
     * 吐司提示信息
     */
    public void showToast(String text) {
        // Concatenating with "" turns a null message into the text "null" rather than passing
        // null.
        Toast.makeText(getActivity(), "" + text, Toast.LENGTH_SHORT).show();
    }
    public void showToast(int resId){
        Toast.makeText(getActivity(), getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }
    private QuestionAdapter.OnGridClickListener onGridClickListener=new QuestionAdapter.OnGridClickListener() {
        @Override
        public void onGridClick(int position, int type) {
            HelpListBean bean = topicBeans.get(position);
        }
    };

    @Override
    public void onClick(View view) {
        // The add button starts SendHelpActivity with startActivity.
        switch (view.getId()){
            case R.id.add_img:
                Intent intent = new Intent(getContext(),SendHelpActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取此Fragment的父Activity,当前所在的page。
     */
    private int getParentInx() {

        // Returns 0 when the fragment is not attached to a SiteActivity, so the page-3 checks skip
        // loading in that case.
        int pageInx = 0;
            if (getActivity() != null && (getActivity() instanceof SiteActivity)) {
                pageInx = ((SiteActivity) getActivity()).getCurrentPageInx();
            }
        return pageInx;
    }
    /**
     * 刷新页面
     */
    public void refreshPage(){

        // Reloading the categories also reloads the questions from page 1 of the first tab
        // whenever any categories come back.
        getClassify();
    }
}
