/*
 * Shows the signed-in user's own help posts in a pull-to-refresh list, fetched from the server ten
 * at a time, and lets the user select posts and delete them in bulk. Loads start when the view is
 * first built, again each time the fragment becomes visible, and on pull-down or load-more, and
 * all of them go through initData. initData posts the stored token and merges the results into
 * topicBeans, the same list the adapter displays. pageNumber is shared by every load path: it is
 * reset to 1 before a fresh load and advanced only after a full page arrives. A bulk delete sends
 * the selected ids and, on success, reloads from page one once the request has finished.
 */
package com.ly.mycode.birdslife.thingsOfMine;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.FabuHelpAdapter;
import com.ly.mycode.birdslife.circle.QuestionDetailActivity;
import com.ly.mycode.birdslife.dataBean.HelpListBean;
import com.ly.mycode.birdslife.dataBean.ShowClassifyBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.HelpListResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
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

public class HelpFabuFragment extends Fragment {


    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.conLv)
    ListView conListView;
    @BindView(R.id.add_img)
    ImageView add_img;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;

    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.selectAllImgv)
    ImageView selectAllImgv;

    private View rootv;
    private FabuHelpAdapter adapter;

    /**
     * The same list instance is handed to the adapter in initView, so it is always changed in
     * place with clear and addAll and never replaced.
     */
    private List<HelpListBean> topicBeans = new ArrayList<>();
    /**
     * Next page to request. For example, if page 1 returns 10 items this becomes 2, so the next
     * load-more asks for page 2.
     */
    int pageNumber = 1;
    /**
     * Static, so it outlives this fragment instance; initView restores it into the refresh view
     * and page-one successes update it.
     */
    public static long lastRefreshTime;
    public static String siteId;
    public static String siteName;
    protected LoadingProgressDialog progressDialog;
    /**
     * Id of the selected classification tab, taken from classifyList by position.
     */
    private String classifyId;

    /**
     * Must be filled, with at least one entry, before initTabLayout is called, because that method
     * reads index 0.
     */
    public List<ShowClassifyBean> classifyList = new ArrayList<>();
    private boolean isRequested = false;

    public static HelpFabuFragment newInstance() {

        HelpFabuFragment fragment = new HelpFabuFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * A null conListView means ButterKnife has not bound the views yet, and the first load will
     * come from onCreateView instead. Once the view exists, each time the fragment becomes visible
     * it leaves edit mode and reloads from page one.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && conListView != null) {
            resetActionState();
            isRequested = true;
            pageNumber = 1;
            initData(pageNumber);
        }
    }

    /**
     * Leaves edit mode by hiding the delete bar and clearing the select-all button and every
     * item's selection flag. The adapter check covers calls made before initView has run.
     */
    private void resetActionState() {
        bottomLayout.setVisibility(View.GONE);
        selectAllImgv.setSelected(false);
        for (HelpListBean item : topicBeans) {
            item.setSlected(false);
        }
        if (adapter != null) {
            adapter.setShowActionImgv(false);
        }
    }

    /**
     * Switches edit mode on or off. It needs the adapter, so it must run only after onCreateView
     * has built the view.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so binding, setup and the first page load happen only once
        // per fragment instance.
        if (rootv == null) {
            rootv = inflater.inflate(R.layout.fragment_question, container, false);
            ButterKnife.bind(this, rootv);
            initView();
            pageNumber = 1;
            initData(pageNumber);
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned again, which avoids an IllegalStateException when it
            // is re-added.
            ViewGroup parent = (ViewGroup) rootv.getParent();
            if (parent != null) {
                parent.removeView(rootv);
            }
        }

        // The tabs start hidden on every view creation and appear only when initTabLayout is
        // called.
        hintTabLayout();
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

    public void hintTabLayout() {
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the tabs from classifyList with the first one selected, sets classifyId to that
     * entry, and loads page one. Each call adds one more selection listener to the same TabLayout.
     */
    public void initTabLayout() {
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.removeAllTabs();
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
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions index classifyList directly, so the tabs must stay in the same
                // order as the list.
                int selInx = tabLayout.getSelectedTabPosition();
                classifyId = classifyList.get(selInx).getId();
                pageNumber = 1;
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
     * Wires the adapter to the shared list and the refresh view to initData. Auto refresh and auto
     * load-more are off, so loads happen only on user gestures or explicit calls.
     */
    private void initView() {
        adapter = new FabuHelpAdapter(getActivity(), conListView, topicBeans, onGridClickListener);
        conListView.setAdapter(adapter);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-down always restarts from page one, and the success path then replaces
                // the whole list.
                pageNumber = 1;
                initData(pageNumber);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // No reset here, because pageNumber was already advanced after the last full page.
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
                // The clicked position indexes topicBeans, and that item's id is passed to the
                // detail screen as "id".
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                intent.putExtra("id", topicBeans.get(position).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * The dialog is created once and shared by the list and delete requests, whose onFinished
     * callbacks dismiss it.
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
     * 查询帮帮我列表数据 getMeHelpList
     *
     * @param page
     */
    public void initData(final int page) {

        // When the user is not logged in, no request is sent and the host activity opens the login
        // flow; the cast requires the host to be a BaseCompatActivity.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        // The body is JSON holding the page number, a fixed page size of 10 and the stored token,
        // with every value sent as a string.
        RequestParams params = new RequestParams("https://m.app.example/api/help/v1/getMeHelpList");
        Map<String, String> map = new HashMap<>();
        map.put("pageNumber", "" + page);
        map.put("pageSize", "10");
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                HelpListResponse response = new Gson().fromJson(result, HelpListResponse.class);
                // Any result code other than SUCCESS or NO_DATA shows the server's error message
                // and leaves the list untouched.
                if (response.getResultCode().equals("SUCCESS")) {
                    // Page one replaces the list and ends the pull-down indicator, while later
                    // pages are appended and end the load-more indicator.
                    if (page == 1) {
                        topicBeans.clear();
                        refreshView.stopRefresh();
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        topicBeans.addAll(response.getResultObject());
                        // The adapter is set again rather than only notified, so the list is
                        // rebound to the refreshed data.
                        conListView.setAdapter(adapter);
                    } else {
                        topicBeans.addAll(response.getResultObject());
                        adapter.notifyDataSetChanged();
                        refreshView.stopLoadMore();
                    }
                    // A short page means the end was reached. For example, if page 2 returns 4
                    // items, pageNumber stays 2 and load-more is disabled; a full page of 10
                    // advances pageNumber and keeps load-more on.
                    if (response.getResultObject().size() < 10) {
                        refreshView.setPullLoadEnable(false);
                    } else {
                        pageNumber++;
                        refreshView.setPullLoadEnable(true);
                    }
                } else if (response.getResultCode().equals("NO_DATA")) {
                    // NO_DATA on page one empties the list, while on later pages it only stops the
                    // load-more spinner and keeps what is shown.
                    if (page == 1) {
                        topicBeans.clear();
                        refreshView.stopRefresh();
                    } else {
                        refreshView.stopLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // The indicator stopped matches the gesture that started this load, judged by the
                // page number.
                if (page == 1) {
                    refreshView.stopRefresh();
                } else {
                    refreshView.stopLoadMore();
                }
                try {
                    // Only an HttpException carries a response body; any other error fails this
                    // cast, lands in the catch and shows the network message.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        // Error code -1 opens the login screen with request code 901 and the extra
                        // "from" set to 901; other ERROR responses show the server's message.
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast("" + response.getErrorMsg());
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
            public void onCancelled(CancelledException cex) {

            }

            // Runs after success, error or cancel, so the progress dialog is always dismissed.
            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Concatenating with an empty string turns a null message into the text "null" instead of
     * passing null to the toast.
     */
    public void showToast(String text) {
        Toast.makeText(getActivity(), "" + text, Toast.LENGTH_SHORT).show();
    }


    public void showToast(int resId) {
        Toast.makeText(getActivity(), getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 帮帮我 点击item
     */
    private FabuHelpAdapter.OnGridClickListener onGridClickListener = new FabuHelpAdapter.OnGridClickListener(){
        @Override
        public void onGridClick(int position, int type) {
            HelpListBean bean = topicBeans.get(position);
        }
    };

    /**
     * Handles the two controls in the delete bar: select-all and delete.
     */
    @OnClick({R.id.selectAllImgv, R.id.delAllTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selectAllImgv: {
                // Select-all flips its own state and copies the new state to every loaded item.
                // For example, if the button was unselected, both the button and all items become
                // selected.
                boolean isSelected = selectAllImgv.isSelected();

                selectAllImgv.setSelected(!isSelected);
                for (HelpListBean item : topicBeans) {
                    item.setSlected(!isSelected);//把checkbox变成全选
                }
                adapter.notifyDataSetChanged();
                break;
            }
            case R.id.delAllTv: {
                DialogHelper.ConfirmHome(getActivity(), "提示：", "确定删除？", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only after the user confirms. It stops with a message if
                                // nothing is loaded or nothing is selected, otherwise it sends the
                                // ids of the selected items.
                                if (topicBeans.isEmpty()) {
                                    Toast.makeText(getActivity(), "没有可删除数据！", Toast.LENGTH_SHORT).show();
                                } else {
                                    List<String> checkedid = new ArrayList<>();
                                    for (HelpListBean tmp : topicBeans) {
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
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            }
            default:
                break;
        }
    }

    /**
     * 批量删除帮帮我 delete
     */
    private void mutidDel(List<String> ids) {
        // Same login and network guards as initData, with no request sent when either check fails.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.app.example/api/help/v1/delete");
        // The map holds Object values so that Gson writes helpIds as a JSON array, next to the
        // token string.
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        map.put("helpIds", ids);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    // On success pageNumber is set back to 1 and a reload is flagged. The reload
                    // itself waits until onFinished, after the progress dialog has been dismissed.
                    pageNumber = 1;
                    reload = true;
                    showToast("删除成功");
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
            public void onCancelled(CancelledException cex) {

            }

            // Per-request flag, written in onSuccess and read in onFinished, so a failed or
            // cancelled delete never triggers a reload.
            private boolean reload;

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
                // initData shows the progress dialog again and replaces the list with page one, so
                // deleted posts drop out of the list.
                if (reload) {
                    initData(pageNumber);
                }
            }
        });
    }
}
