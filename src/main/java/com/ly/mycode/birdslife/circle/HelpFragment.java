/*
 * Shows a paged list of help posts for one help category chosen from tabs, and lets the user
 * follow or unfollow that category, open a post or create a new one. The tabs come from the parent
 * CircleFragment's helpClassify list. Selecting a tab sets help_classifyId, resets pageNumber to
 * 1, and calls initData and checkIsFollow. initData posts the category and page to the server and
 * fills helpBeans, which HelpAdapter displays. Pull-down restarts at page 1, while load-more
 * reuses pageNumber, which advances only after a full page of 10. The follow button reads the
 * tv_gz label to choose between follow and cancelFollow, and followId carries the server's follow
 * record id between them.
 */
package com.ly.mycode.birdslife.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.HelpAdapter;
import com.ly.mycode.birdslife.dataBean.HelpListBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.FollowResponse;
import com.ly.mycode.birdslife.network.HelpListResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.LoadingProgressDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 *  求助 fragment
 */

public class HelpFragment extends Fragment implements View.OnClickListener {
    /**
     * Created lazily by getLoadingProgressDialog; follow shows it, and the finish handlers of
     * follow and initData dismiss it.
     */
    protected LoadingProgressDialog progressDialog;
    /**
     * Kept across view recreation so that onCreateView inflates and binds the layout only once per
     * fragment instance.
     */
    View rootView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.conLv)
    ListView conListView;
    @BindView(R.id.add_img)    ImageView add_img;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.ll_gz)    LinearLayout ll_gz;
    @BindView(R.id.tv_gz)    TextView tv_gz;
    /**
     * Backing list shared with HelpAdapter; item clicks index into it by list position, so its
     * order must match what the adapter shows.
     */
    private List<HelpListBean> helpBeans = new ArrayList<>();
    private HelpAdapter adapter;
    /**
     * Static, so every instance shares it; saved after each list request and restored into the
     * refresh view, so the last-refresh time carries over to new fragment instances.
     */
    public static long lastRefreshTime;
    /**
     * Category id of the selected tab, sent by initData and follow and passed to SendHelpActivity;
     * null until initTabLayout runs.
     */
    public String help_classifyId;
    /**
     * Follow record id for the current category; set by checkIsFollow and follow, cleared to an
     * empty string by cancelFollow, and sent by cancelFollow as the record to remove.
     */
    String followId;
    /**
     * Next page to request: reset to 1 on tab change and pull-down, and advanced in initData only
     * after a page returns 10 items, so a load-more after a full page 1 asks for page 2.
     */
    int pageNumber = 1;
    /**
     * Read from the arguments and used as stationId in checkIsFollow; follow and onClick read the
     * parent CircleFragment's siteId instead.
     */
    private String siteId;
    private String siteName;

    /**
     * Stores site id and name in the argument bundle, which the framework keeps across fragment
     * recreation; onCreate reads them back.
     */
    public static HelpFragment newInstance(String siteId, String siteName) {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        args.putString("siteId", siteId);
        args.putString("siteName", siteName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, siteId and siteName stay null.
        if (getArguments() != null) {
            siteId = bundle.getString("siteId");
            siteName = bundle.getString("siteName");
        }
    }

    /**
     * Asks the server whether the user follows this category and sets the follow button's
     * background and label to match; it returns silently when there is no network. The label it
     * writes is what the ll_gz click handler later tests to choose follow or cancelFollow. The
     * body is JSON with token, contentId, followType "helpType" and stationId.
     */
    private void checkIsFollow(String classifyId) {
        BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            return;
        } else {
            RequestParams params = new RequestParams("https://m.app-backend.example/api/follow/v1/isFollow");
            Map<String, String> map = new HashMap<>();
            // Token comes from the activity's dpf preferences helper, with an empty default when
            // none is saved.
            map.put("token", parent.dpf.getStringSharedDatas("token", ""));
            map.put("contentId", classifyId);   //栏目id
            map.put("followType", "helpType");
            map.put("stationId", siteId);
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    try {
                        JSONObject responObj = new JSONObject(result);
                        // Only a "SUCCESS" result changes the button; other codes leave it as it
                        // was. optBoolean gives false when isFollow is missing, so the button then
                        // shows the not-followed state.
                        if (responObj.getString("resultCode").equals("SUCCESS")) {
                            JSONObject contentObj = responObj.getJSONObject("resultObject");
                            boolean isFollow = contentObj.optBoolean("isFollow");
                            // optString yields an empty string when followId is absent.
                            followId = contentObj.optString("followId");
                            if (isFollow) {
                                ll_gz.setBackgroundResource(R.drawable.img_qxgz);
                                tv_gz.setText("取消关注");
                            } else {
                                ll_gz.setBackgroundResource(R.drawable.img_gz);
                                tv_gz.setText("关注");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (!TextUtils.isEmpty(response.getResultCode())) {
                            if (response.getResultCode().equals("ERROR")) {
                                if (response.getErrorCode() == -1) {
                                    parent.showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(HelpFragment.this.getActivity(), LoginActivity.class);
                                    relogin.putExtra("from", 901);
                                    // REORDER_TO_FRONT brings an existing LoginActivity forward
                                    // instead of stacking another copy.
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    HelpFragment.this.startActivityForResult(relogin, 901);
                                } else {
                                    parent.showToast("" + response.getErrorMsg());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate, bind and wire the views only on the first call; later calls reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_help, container, false);
            ButterKnife.bind(this, rootView);
            initView();
        } else {
            // A reused rootView may still be attached to the previous container; detaching it
            // first avoids the IllegalStateException thrown when a view that already has a parent
            // is added again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Hides the tabs and empties the list in place, notifying the adapter so it redraws with no
     * rows; needs initView to have created the adapter.
     */
    public void hintTabLayout() {
        tabLayout.setVisibility(View.GONE);
        helpBeans.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from CircleFragment.circleFragment.helpClassify with the first one
     * selected, then loads page 1 and the follow state for it. get(0) throws on an empty list, so
     * callers need at least one category. Listeners are cleared before tabs are added, so
     * selecting the first tab here does not run onTabSelected; the new listener is attached only
     * afterwards.
     */
    public void initTabLayout() {
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        help_classifyId = CircleFragment.circleFragment.helpClassify.get(0).getId();
        for (int i = 0; i < CircleFragment.circleFragment.helpClassify.size(); i++) {
            String itemName = CircleFragment.circleFragment.helpClassify.get(i).getName();     //得到每个页面的title
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText(itemName), true);    //添加tab选项卡
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(itemName), false);    //添加tab选项卡
            }
        }
        // Reset before loading so the request asks for page 1 and the result replaces the list.
        pageNumber = 1;
        initData(pageNumber);
        //初始化时 还需要处理是否已经关注的操作
        checkIsFollow(help_classifyId);

        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position equals the helpClassify index because the tabs were added in
                // list order.
                int selInx = tabLayout.getSelectedTabPosition();
                help_classifyId = CircleFragment.circleFragment.helpClassify.get(selInx).getId();
                pageNumber = 1;
                initData(pageNumber);
                checkIsFollow(help_classifyId);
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
     * Wires the adapter, the refresh listener, item clicks and the follow button; runs once per
     * inflated rootView, from onCreateView.
     */
    private void initView() {
        add_img.setOnClickListener(this);
        // The adapter holds the same helpBeans list, so initData's changes appear after
        // notifyDataSetChanged or setAdapter.
        adapter = new HelpAdapter(getActivity(), conListView, helpBeans, onGridClickListener);
        conListView.setAdapter(adapter);
        //设置下拉刷新是否可见
        refreshView.setPullRefreshEnable(true);
        //设置是否可以上拉加载
        refreshView.setPullLoadEnable(true);
        //设置上次刷新的时间
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        //设置是否自动刷新
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down resets to page 1, so the result replaces the list.
                pageNumber = 1;
                initData(pageNumber);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more sends pageNumber unchanged; after a full page initData has already
                // moved it to the next page.
                initData(pageNumber);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logged-out users go to login; otherwise the detail screen gets the id of the
                // bean at the clicked position.
                if (!NetRequestUtils.checkIsLogined()) {
                    ((BaseCompatActivity) getActivity()).intoLogin();
                } else {
                    Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                    intent.putExtra("id", helpBeans.get(position).getId());
                    startActivity(intent);
                }
            }
        });

        ll_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action: "关注" means the category is not followed, so follow
                // it; any other label cancels using followId.
                if (tv_gz.getText().toString().equals("关注")) {
                    follow(help_classifyId);
                } else {
                    cancelFollow(followId);
                }
            }
        });
    }

    /***
     * 取消关注
     */
    private void cancelFollow(String id) {
        // After the login and network checks, posts the record id as a one-element followIds list,
        // for example ["abc"] for id "abc". On SUCCESS it resets the button to the follow state
        // and clears followId. It uses the activity's loading dialog, not this fragment's, and
        // onFinished dismisses it.
        BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else {
            if (!CommonUtils.checkNetWorkStatus(parent)) {
                parent.showToast("请检查网络");
                return;
            } else {
                parent.getLoadingProgressDialog().setLoadingText("请稍候...");
                parent.getLoadingProgressDialog().show();

                RequestParams params = new RequestParams("https://m.app-backend.example/api/follow/v1/cancelFollow");
                Map<String, Object> map = new HashMap<>();
                map.put("token", parent.dpf.getStringSharedDatas("token", ""));
                List<String> ids = new ArrayList<>();
                ids.add(id);
                map.put("followIds", ids);
                String body = new Gson().toJson(map);
                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(result);
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        if (response.getResultCode().equals("SUCCESS")) {
                            HelpFragment.this.showToast("关注取消成功！");
                            ll_gz.setBackgroundResource(R.drawable.img_gz);
                            tv_gz.setText("关注");
                            followId = "";
                        } else {
                            HelpFragment.this.showToast(response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        try {
                            String result = ((HttpException) ex).getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            // A body with resultCode ERROR either triggers relogin (errorCode -1)
                            // or shows the server message; any other body, or a parse or cast
                            // failure, shows the no-response toast.
                            if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                                if (response.getErrorCode() == -1) {
                                    parent.showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(HelpFragment.this.getActivity(), LoginActivity.class);
                                    relogin.putExtra("from", 901);
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    HelpFragment.this.startActivityForResult(relogin, 901);
                                } else {
                                    parent.showToast("" + response.getErrorMsg());
                                }
                            } else {
                                parent.showToast("请求无响应，请检查网络");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            parent.showToast("请求无响应，请检查网络");
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        parent.getLoadingProgressDialog().dismiss();
                    }
                });
            }
        }
    }

    /**
     * After the login and network checks, adds a follow for the category with followType helpType
     * and the parent CircleFragment's siteId as stationId. On SUCCESS it stores resultObject as
     * followId, so a later cancelFollow can remove it, and switches the button to the unfollow
     * state. It uses this fragment's own lazily created dialog.
     */
    private void follow(String id) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else {
            if (!CommonUtils.checkNetWorkStatus(getActivity())) {
                showToast("请检查网络");
                return;
            } else {
                getLoadingProgressDialog().setLoadingText("请稍后...");
                getLoadingProgressDialog().show();
                RequestParams params = new RequestParams("https://m.app-backend.example/api/follow/v1/addFollowByType");
                Map<String, String> map = new HashMap<>();
                map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
                map.put("followType", "helpType");
                map.put("contentId", id);
                // Requires this fragment to be nested in a CircleFragment, otherwise the cast or
                // the null parent throws.
                map.put("stationId", ((CircleFragment) getParentFragment()).siteId);
                String body = new Gson().toJson(map);
                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(result);
                        FollowResponse responseMoudle = new Gson().fromJson(result, FollowResponse.class);
                        if (responseMoudle.getResultCode().equals("SUCCESS")) {
                            HelpFragment.this.showToast("关注成功");
                            followId = responseMoudle.getResultObject();
                            ll_gz.setBackgroundResource(R.drawable.img_qxgz);
                            tv_gz.setText("取消关注");
                        } else {
                            showToast(responseMoudle.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        try {
                            String result = ((HttpException) ex).getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                                if (response.getErrorCode() == -1) {
                                    HelpFragment.this.showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(HelpFragment.this.getActivity(), LoginActivity.class);
                                    relogin.putExtra("from", 901);
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    HelpFragment.this.startActivityForResult(relogin, 901);
                                } else {
                                    HelpFragment.this.showToast("" + response.getErrorMsg());
                                }
                            } else {
                                HelpFragment.this.showToast("请求无响应，请检查网络");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            HelpFragment.this.showToast("请求无响应，请检查网络");
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after success or error, so the dialog shown above is always
                        // dismissed.
                        getLoadingProgressDialog().dismiss();
                    }
                });
            }
        }
    }

    private HelpAdapter.OnGridClickListener onGridClickListener = new HelpAdapter.OnGridClickListener() {
        @Override
        public void onGridClick(int position, int type) {
            HelpListBean bean = helpBeans.get(position);
        }
    };

    /**
     * Creates one dialog per fragment on first use, with the default text "加载中..."; the back key
     * can cancel it, but a touch outside cannot. Later calls return the same instance, so text set
     * by follow stays.
     */
    public LoadingProgressDialog getLoadingProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(getActivity(), "加载中...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

    /**
     * Requests one page of 10 help posts for help_classifyId and merges them into helpBeans: page
     * 1 replaces the list and rebinds the adapter, and later pages are appended. A short page
     * turns load-more off, and a full page increments pageNumber. For example, page 1 returns 10,
     * pageNumber becomes 2 and load-more stays on; page 2 returns 4, the list holds 14 and
     * load-more turns off.
     */
    public void initData(final int page) {
        // Without a network both indicators are stopped so the pull gesture does not keep
        // spinning.
        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
            return;
        } else {
            RequestParams params = new RequestParams("https://m.app-backend.example/api/help/v1/getHelpList");
            Map<String, Object> map = new HashMap<>();
            map.put("helpClassifyId", help_classifyId);
            map.put("search", "");
            // pageNumber is sent as a number and pageSize as the string "10"; the size check after
            // a successful response assumes the same 10.
            map.put("pageNumber", page);
            map.put("pageSize", "10");
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    HelpListResponse response = new Gson().fromJson(result, HelpListResponse.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        // Page 1 discards rows left from the previous tab or an earlier refresh.
                        if (page == 1) {
                            helpBeans.clear();
                            refreshView.stopRefresh();
                            helpBeans.addAll(response.getResultObject());
                            // Rebinding the adapter makes the list redraw from the replaced data.
                            conListView.setAdapter(adapter);
                        } else {
                            helpBeans.addAll(response.getResultObject());
                            adapter.notifyDataSetChanged();
                        }
                        if (response.getResultObject().size() < 10) {
                            refreshView.setPullLoadEnable(false);
                        } else {
                            pageNumber++;
                            refreshView.setPullLoadEnable(true);
                        }
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        if (page == 1) {
                            helpBeans.clear();
                        }
                        adapter.notifyDataSetChanged();
                        refreshView.setPullLoadEnable(false);
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // Here errorCode -1 opens login without the reorder flag, and other ERROR
                        // codes show nothing; codes other than ERROR show the no-response toast.
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {  //获取token失败
                                HelpFragment.this.showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(getContext(), LoginActivity.class);
                                relogin.putExtra("from", 901);
                                startActivityForResult(relogin, 901);
                            }
                        } else {
                            showToast("请求无响应，请检查网络");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Runs after success or error, so both indicators stop and the static
                    // lastRefreshTime is updated for later instances.
                    refreshView.stopRefresh();
                    refreshView.stopLoadMore();
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                    getLoadingProgressDialog().dismiss();
                }
            });
        }

    }


    /**
     * The "" prefix turns a null message into the text "null" instead of throwing.
     */
    public void showToast(String text) {
        Toast.makeText(getActivity(), "" + text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks the text up in resources by id.
     */
    public void showToast(int resId) {
        Toast.makeText(getActivity(), getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles only add_img. Logged-out users are sent to login; others open SendHelpActivity with
     * the parent CircleFragment's site id, name and isNormalSite flag, and with the current
     * category.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_img:
                if (!NetRequestUtils.checkIsLogined()) {
                    ((BaseCompatActivity) getActivity()).intoLogin();
                } else {
                    Intent intent = new Intent(getContext(), SendHelpActivity.class);
                    intent.putExtra("siteId", ((CircleFragment) getParentFragment()).siteId);
                    intent.putExtra("help_classifyId", help_classifyId);
                    intent.putExtra("siteName", ((CircleFragment) getParentFragment()).siteName);
                    intent.putExtra("isNormalSite", ((CircleFragment) getParentFragment()).isNormalSite);
                    startActivity(intent);
                }
                break;
        }
    }
}
