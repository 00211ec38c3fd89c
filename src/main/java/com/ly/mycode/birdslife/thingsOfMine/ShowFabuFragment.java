/*
 * Shows the signed-in user's own show posts in a pull-to-refresh list, ten per page, and lets the
 * user act on each row: collect or uncollect it, praise it, comment on it, or select rows and
 * delete them in a batch. Each network action follows the same steps: check network (and, for
 * most, login), build a JSON body holding the stored token, post it with xUtils, then turn the
 * result code into a toast. The list lives in showBeans and pageNumber, which initData rewrites:
 * page 1 replaces the list, later pages append, and pageNumber only moves on after a full page.
 * Row buttons reach the fragment through the adapter's grid callback, and the actions that change
 * the list, comment and delete, reload from page 1.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Context;
import android.content.DialogInterface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ShowFabuAdapter;
import com.ly.mycode.birdslife.circle.ShowDetailActivity;
import com.ly.mycode.birdslife.dataBean.ShowClassifyBean;
import com.ly.mycode.birdslife.dataBean.TopicBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.CollectResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.network.ShowListResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.LoadingProgressDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShowFabuFragment extends Fragment {
    @BindView(R.id.conLv)
    ListView conListView;
    /**
     * Its selected state is the select-all toggle: onViewClicked flips it and resetActionState
     * clears it.
     */
    @BindView(R.id.selectAllImgv)
    ImageView selectAllImgv;
    /**
     * Holds the batch controls and is shown only in edit mode, through doActionEvent.
     */
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    //下拉刷新的类
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.add_img)
    ImageView add_img;
    /**
     * Hidden on every onCreateView; only initTabLayout makes it visible again.
     */
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Wraps showBeans by reference, so the list changes only appear after notifyDataSetChanged or
     * a new setAdapter.
     */
    private ShowFabuAdapter adapter;
    /**
     * Backing list for the adapter. Page 1 clears and refills it, later pages append to it, and
     * every row position used in this class is an index into it.
     */
    private List<TopicBean> showBeans = new ArrayList<>();
    /**
     * Static, so it is shared by all instances and outlives a recreated fragment. initView
     * restores it into the refresh view, and each successful page-1 load stores the new value.
     */
    public static long lastRefreshTime;
    public static String siteId;
    public static String siteName;
    private View rootv;
    /**
     * Created lazily by getLoadingProgressDialog and shared by every request. Each request's
     * onFinished dismisses it.
     */
    protected LoadingProgressDialog progressDialog;

    /**
     * The next page to request. Callers set it to 1 before a reload, and it only advances when a
     * page comes back with ten rows. For example, page 1 returns 10 rows and it becomes 2; page 2
     * then returns 4 rows, so it stays 2 and load-more is turned off.
     */
    int pageNumber = 1;

    /**
     * Set to the first classify entry by initTabLayout and to the selected entry by its tab
     * listener.
     */
    private String classifyId;
    private InputMethodManager imm;
    /**
     * Set only when the comment dialog opens; closeKeyboard and the focus listener both read it.
     */
    AlertView mAlertViewExt;//窗口拓展例子
    /**
     * Assigned after the comment dialog is built, so it is non-null only once a comment dialog has
     * been opened.
     */
    EditText etName;//拓展View内容

    /**
     * Must hold at least one entry before initTabLayout runs, because that method reads entry 0.
     */
    public List<ShowClassifyBean> classifyList = new ArrayList<>();

    /**
     * Takes no arguments; the fragment gets its data from requests and from the static fields.
     */
    public static ShowFabuFragment newInstance() {
        ShowFabuFragment fragment = new ShowFabuFragment();


        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then kept in rootv. Binding, initView and the first
        // page load therefore happen only on the first call.
        if (rootv == null) {
            rootv = inflater.inflate(R.layout.fragment_question, container, false);
            //初始化按键绑定
            ButterKnife.bind(this, rootv);
            initView();
            if (!isRequested) {
                isRequested = true;
                pageNumber = 1;
                initData(pageNumber);
            }
        } else {
            // On later calls the cached view may still be attached to the old container. A View
            // can only have one parent, so it is detached here before being returned again.
            ViewGroup parent = (ViewGroup) rootv.getParent();
            if (parent != null) {
                parent.removeView(rootv);
            }
        }

        //评论键盘
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Runs on every view creation, so the tabs stay hidden until initTabLayout is called.
        hintTabLayout();
        return rootv;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Guards the first load in onCreateView. setUserVisibleHint also sets it when it reloads.
     */
    private boolean isRequested = false;

    /**
     * conListView is only non-null after ButterKnife has bound the view, so a visibility call that
     * comes before onCreateView does nothing. Each time the fragment becomes visible afterwards,
     * it leaves edit mode and reloads page 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {

            if (conListView != null) {
                resetActionState();
                isRequested = true;
                pageNumber = 1;
                initData(pageNumber);
            }
        }
    }

    /**
     * Leaves edit mode: hides the batch bar, clears the select-all toggle and every row's
     * selection, and hides the row action icons. The adapter check lets it run before initView.
     */
    private void resetActionState() {
        bottomLayout.setVisibility(View.GONE);
        selectAllImgv.setSelected(false);
        for (TopicBean item : showBeans) {
            item.setSlected(false);
        }
        if (adapter != null) {
            adapter.setShowActionImgv(false);
        }
    }

    /**
     * Needs the adapter, so it can only be called after onCreateView. Unlike resetActionState, it
     * keeps the rows' selections when edit mode is turned off.
     */
    public void doActionEvent(boolean isEdit) {
        if (isEdit) {
            bottomLayout.setVisibility(View.VISIBLE);
            adapter.setShowActionImgv(true);
        } else {
            bottomLayout.setVisibility(View.GONE);
            adapter.setShowActionImgv(false);
        }
    }

    public void hintTabLayout() {
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the tabs from classifyList in list order, selects the first tab, and loads page 1
     * for it. If classifyList is empty, the get(0) call throws.
     */
    public void initTabLayout() {
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.removeAllTabs();
        // 添加 Tab选项卡
        for (int i = 0; i < classifyList.size(); i++) {
            String itemName = classifyList.get(i).getName();
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText(itemName), true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(itemName), false);
            }
        }
        classifyId = classifyList.get(0).getId();
        pageNumber = 1;
        initData(pageNumber);

        // Adds a listener on every call. Selecting a tab updates classifyId and resets pageNumber,
        // but it does not request data.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // 选中 Tab时
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads the position from tabLayout instead of from the tab argument. It matches
                // classifyList because the tabs were added in the same order.
                int selInx = tabLayout.getSelectedTabPosition();
                classifyId = classifyList.get(selInx).getId();
                pageNumber = 1;
            }

            // 未选中 Tab时
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // 选中后再次点击 Tab时
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initView() {
        // onGridClickListener is a field initializer, so it already exists when initView runs and
        // passes it to the adapter.
        adapter = new ShowFabuAdapter(getActivity(), conListView, showBeans, onGridClickListener);
        conListView.setAdapter(adapter);

        // Both pull gestures are enabled, while the automatic refresh and load-more below are off.
        // Loads therefore start only from a user pull or an explicit initData call.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);//上次刷新的时间

        refreshView.setAutoRefresh(false);//列表进入自动刷新
        refreshView.setAutoLoadMore(false);//滑动到底部是否自动加载更多

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts the list from page 1.
                pageNumber = 1;
                initData(pageNumber);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Asks for pageNumber, which the previous successful full page has already
                // advanced.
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
                // The position indexes showBeans directly. The detail screen receives only the
                // show id.
                Intent intent = new Intent(getActivity(), ShowDetailActivity.class);
                intent.putExtra("id", showBeans.get(position).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Creates the dialog on first use. It can be closed with back but not by touching outside it.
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
     * Page 1 belongs to the pull-down refresh and every other page to load-more, so only the
     * matching animation is stopped.
     */
    private void stopPulling(int page) {
        if (page == 1) {
            refreshView.stopRefresh();
        } else {
            refreshView.stopLoadMore();
        }
    }

    /**
     * Loads one page of the user's shows. If the user is not logged in or there is no network, it
     * stops the pull animation and sends no request. Otherwise it posts the page number, a page
     * size of 10 and the token. Its callbacks update showBeans, pageNumber and the load-more
     * switch.
     */
    public void initData(final int page) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
            stopPulling(page);
        } else if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            stopPulling(page);
        } else {
            // The body is sent as JSON text, built from the map with Gson.
            RequestParams params = new RequestParams("https://m.app-server.example/api/showStation/v1/getMeShowStationList");

            Map<String, String> map = new HashMap<>();
            map.put("pageNumber", page + "");
            // Must stay equal to the ten used in the last-page check in onSuccess.
            map.put("pageSize", "10");
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));

            String body = new Gson().toJson(map);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ShowListResponse response = new Gson().fromJson(result, ShowListResponse.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        // A first page replaces the list. The list is cleared, the refresh time is
                        // saved to the static field, the new rows are added, and the adapter is
                        // attached again.
                        if (page == 1) {
                            showBeans.clear();
                            refreshView.stopRefresh();
                            lastRefreshTime = refreshView.getLastRefreshTime();
                            showBeans.addAll(response.getResultObject());
                            conListView.setAdapter(adapter);
                        } else {
                            // Later pages are appended in place, and only a data-changed notice is
                            // needed.
                            showBeans.addAll(response.getResultObject());
                            refreshView.stopLoadMore();
                            adapter.notifyDataSetChanged();
                        }
                        // A short page means there is nothing more to load, so load-more is
                        // switched off and pageNumber stays put. A full page advances pageNumber,
                        // so the next load-more asks for the following page.
                        if (response.getResultObject().size() < 10) {
                            refreshView.setPullLoadEnable(false);
                        } else {
                            pageNumber++;
                            refreshView.setPullLoadEnable(true);
                        }
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        // With no data, page 1 empties the list. A later page keeps the rows
                        // already loaded. Neither case changes pageNumber or the load-more switch.
                        if (page == 1) {
                            showBeans.clear();
                            refreshView.stopRefresh();
                        } else {
                            refreshView.stopLoadMore();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any other result code shows the server's message and ends the running
                        // pull.
                        showToast(response.getErrorMsg());
                        stopPulling(page);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // The pull is stopped before the body is parsed, so the animation ends
                    // whatever happens in the parsing below.
                    stopPulling(page);
                    // Only an HttpException carries a server body. Any other error fails the cast,
                    // and so does a null body once Gson returns null for it. Both land in the
                    // catch, which shows the network message.
                    try {
                        HttpException httpEx = (HttpException) ex;
                        String result = httpEx.getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // An empty result code, or any code other than ERROR, is treated as no
                        // response.
                        if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {
                            showToast("请求无响应，请检查网络");
                        } else {
                            // An error code of -1 means the login has expired. LoginActivity opens
                            // with "from" set to 901 and request code 901. The reorder flag brings
                            // an existing login screen to the front instead of stacking a new one.
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(getActivity(), LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                showToast("" + response.getErrorMsg());
                            }
                        }

                    } catch (Exception eex) {
                        eex.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Runs after both success and error, so the shared dialog is always dismissed
                    // when the page request ends.
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    /**
     * Needs etName and mAlertViewExt from an open comment dialog. It also undoes the lift that the
     * focus listener applies.
     */
    private void closeKeyboard() {
        //关闭软键盘
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
        //恢复位置
        mAlertViewExt.setMarginBottom(0);
    }

    /**
     * 评论
     */
    private void comment(String id, final String content) {
        // Posts the comment text against the show id. A success reloads page 1, so the list shows
        // the new comment.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
        } else {
            // The text is set before show, so the shared dialog displays the wait text for this
            // request.
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.app-server.example/api/showComment/v1/showComment");

            Map<String, String> map = new HashMap<>();
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            map.put("content", content);
            map.put("showStationId", id);

            String body = new Gson().toJson(map);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        pageNumber = 1;
                        initData(pageNumber);
                        showToast("评论成功");
                    } else {
                        showToast(responseMoudle.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    /**
     * 收藏
     */
    private void collect(String id, final int position) {
        // Adds the show to the user's collections, with concern type showStation. The bean is read
        // by position before the request goes out.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.app-server.example/api/concern/v1/addConcernByType");
            // The bean object is kept rather than the index, so the reply writes to this same
            // object even if showBeans changes in the meantime.
            final TopicBean target = showBeans.get(position);

            Map<String, String> map = new HashMap<>();
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            map.put("concernType", "showStation");
            map.put("contentId", id);

            String body = new Gson().toJson(map);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    CollectResponse responseMoudle = new Gson().fromJson(result, CollectResponse.class);
                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        showToast("收藏成功");
                        // The stored concernId is what the uncollect action (type 3) later sends
                        // to remove this collection.
                        target.setConcernId(responseMoudle.getResultObject().getConcernId());
                    } else {
                        showToast(responseMoudle.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }


    /**
     * 取消收藏
     */
    private void delcollect(String id) {
        // Removes a collection by its concern id, not by the show id, sent as a one-item list
        // under concernIds. The map holds Objects so that Gson writes the list as a JSON array.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.app-server.example/api/concern/v1/deleteConcern");

            Map<String, Object> map = new HashMap<>();
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));

            List<String> ids = new ArrayList<>();
            ids.add(id);

            map.put("concernIds", ids);

            String body = new Gson().toJson(map);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        showToast("取消成功");
                    } else {
                        showToast(responseMoudle.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }


    /**
     * 关注
     */
    private void follow(String id) {
        // Only checks the network, not the login; the stored token is sent as it is. It follows a
        // member, with the passed id as contentId.
        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.app-server.example/api/follow/v1/addFollowByType");

            Map<String, String> map = new HashMap<>();
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            map.put("followType", "member");
            map.put("contentId", id);

            String body = new Gson().toJson(map);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        showToast("关注成功");
                    } else {
                        showToast(responseMoudle.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    /**
     * 点赞
     */
    private void praise(String id, int position) {
        // Only checks the network before posting the praise for the show id. On success it shows a
        // toast and does not reload the list.
        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.app-server.example/api/showPraise/v1/showPraise");

            Map<String, String> map = new HashMap<>();
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            map.put("showStationId", id);

            String body = new Gson().toJson(map);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        showToast("点赞成功");
                    } else {
                        showToast(responseMoudle.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    /**
     * Returns early when the fragment has no activity, as network callbacks can arrive after it is
     * detached. Concatenating with the empty string turns a null message into the text "null"
     * instead of throwing.
     */
    public void showToast(String text) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), "" + text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks up the text from resources and shows it as a short toast.
     */
    public void showToast(int resId) {
        Toast.makeText(getActivity(), getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles a row button by its type code: 0 collects, 1 praises, 2 opens the comment dialog, 3
     * uncollects, and 4 shows a toast.
     */
    private ShowFabuAdapter.OnGridClickListener onGridClickListener = new ShowFabuAdapter.OnGridClickListener() {

        @Override
        public void onGridClick(int position, int type) {
            final TopicBean bean = showBeans.get(position);
            if (type == 0) {
                // The raw position is passed on and resolved to its row when the request is sent.
                collect(bean.getId(), position);
            } else if (type == 1) {
                praise(bean.getId(), position);
            } else if (type == 2) {
                // Builds a dialog with a cancel button and a single confirm button, then adds the
                // text field as an extra view.
                mAlertViewExt = new AlertView("请输入评论内容", null, "取消", null,
                        new String[]{"完成"},
                        getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // The keyboard is closed before any check, so it is also hidden when the
                        // user cancels.
                        closeKeyboard();
                        // -1 为点击取消按钮
                        if (o != mAlertViewExt || position == -1) {
                            return;
                        }

                        String name = etName.getText().toString();
                        // Only an empty string blocks the request; text made only of spaces is
                        // still sent.
                        if (name.isEmpty()) {
                            Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                        } else {
                            comment(bean.getId(), name);
                        }
                    }
                });
                // The field is inflated after the dialog is built but before it is shown. The
                // listeners read etName and mAlertViewExt only when they fire, so both are set by
                // then.
                ViewGroup extView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.alertext_form, null);
                etName = (EditText) extView.findViewById(R.id.et_content);
                etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean focus) {
                        //输入框出来则往上移动
                        boolean isOpen = imm.isActive();
                        // Lifts the dialog by 120 while the field has focus and the keyboard is
                        // active, and drops it back to 0 otherwise.
                        mAlertViewExt.setMarginBottom(isOpen && focus ? 120 : 0);
                        System.out.println(isOpen);
                    }
                });
                mAlertViewExt.addExtView(extView);
                mAlertViewExt.show();
            } else if (type == 3) {
                // Uncollecting needs a concernId, either loaded with the row or stored by a
                // successful collect. Without one, only a warning is logged.
                if (!TextUtils.isEmpty(bean.getConcernId())) {
                    delcollect(bean.getConcernId());
                } else {
                    Log.w("取消收藏", "收藏id为空");
                }
            } else if (type == 4) {
                showToast("没有秀场类别，无法关注");
            }

        }
    };

    /**
     * The select-all toggle flips every row. The delete button asks for confirmation first, then
     * deletes the selected rows.
     */
    @OnClick({R.id.selectAllImgv, R.id.delAllTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selectAllImgv:
                // Reads the current state before flipping it, then applies the new value to every
                // row. This keeps the toggle and the rows in step.
                boolean isSelected = selectAllImgv.isSelected();
                selectAllImgv.setSelected(!isSelected);

                for (TopicBean item : showBeans) {
                    item.setSlected(!isSelected);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delAllTv:
                // The confirm callback does the work, and the cancel callback only closes the
                // dialog.
                DialogHelper.ConfirmHome(getActivity(), "提示：", "确定删除？", "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 删除所选

                        if (showBeans.isEmpty()) {
                            Toast.makeText(getActivity(), "没有选择数据！", Toast.LENGTH_SHORT).show();
                        } else {
                            List<String> checkedid = new ArrayList<>();
                            for (TopicBean tmp : showBeans) {
                                if (tmp.isSlected()) {
                                    checkedid.add(tmp.getId());
                                }
                            }
                            if (checkedid.size() == 0) {
                                Toast.makeText(getActivity(), "请选择要删除的内容！", Toast.LENGTH_SHORT).show();
                            } else {
                                mutidDel(checkedid);
                            }
                        }


                    }
                }, "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消

                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Deletes the given shows in one request, sent as a JSON array under showIds. A success
     * reloads page 1.
     */
    private void mutidDel(List<String> ids) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.app-server.example/api/showStation/v1/deleteShowStation");

            Map<String, Object> map = new HashMap<>();
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            map.put("showIds", ids);

            String body = new Gson().toJson(map);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        pageNumber = 1;
                        initData(pageNumber);
                        showToast("删除成功");
                    } else {
                        showToast(responseMoudle.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // The error handling follows initData: the server body is parsed, -1 opens the
                    // login for result 901, and any other failure gets the no-response toast.
                    try {
                        HttpException httpEx = (HttpException) ex;
                        String result = httpEx.getResult();

                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // A missing result code throws inside the try, so it also ends in the
                        // no-response toast from the catch.
                        if (!response.getResultCode().equals("ERROR")) {
                            showToast("请求无响应，请检查网络");
                        } else {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(getActivity(), LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                showToast("" + response.getErrorMsg());
                            }
                        }
                    } catch (Exception eex) {
                        eex.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }
}
