/*
 * Shows a message page with system and order notification rows carrying unread badges above a
 * paged, pull-to-refresh list of notification history. refresh() is the hub: it fetches the header
 * summary through getNewInfo and reloads page 1 of history through getShowhistory. It runs when
 * the view is created, on pull-down, on the new-message broadcast, on return from started
 * activities, and after a successful delete or mark-read. datalist backs the adapter and
 * pageNumber tracks the next page to load. Each request posts a JSON body holding the stored
 * token, and error code -1 in an HttpException body sends the user to LoginActivity.
 */
package com.ly.mycode.birdslife.infomation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.NotifyAdapter;
import com.ly.mycode.birdslife.circle.HelpNotiDetailActivity;
import com.ly.mycode.birdslife.circle.MyNoticeDetailActivity;
import com.ly.mycode.birdslife.circle.ShowDetailActivity;
import com.ly.mycode.birdslife.dataBean.ShowNotiBean;
import com.ly.mycode.birdslife.im.db.DemoDBManager;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.GonggaoDetailActivity;
import com.ly.mycode.birdslife.network.NewsResponse;
import com.ly.mycode.birdslife.network.NotifyListResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.thingsOfMine.ConcernActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A simple {@link Fragment} subclass.
 */
public class MsgFragment2 extends Fragment {

    @BindView(R.id.sys_num)
    TextView sysNum;
    @BindView(R.id.sys_date)
    TextView sysDate;
    @BindView(R.id.sys_content)
    TextView sysContent;
    @BindView(R.id.order_num)
    TextView orderNum;
    /**
     * Badge for the range count from getNewInfo; the history request also hides it on NO_DATA or
     * an error result code.
     */
    @BindView(R.id.msgNumsTv)
    TextView msgNumsTv;
    @BindView(R.id.order_date)
    TextView orderDate;
    @BindView(R.id.order_content)
    TextView orderContent;
    @BindView(R.id.contentListview)
    ListView contentListview;
    @BindView(R.id.custom_view)
    XRefreshView customView;
    @BindView(R.id.edit)
    TextView edit;
    /**
     * Registered on the host activity in onCreateView and unregistered in onDestroyView, so the
     * two calls must stay paired on the same instance.
     */
    private NewReceiver receiver;
    /**
     * Next history page for load-more; refresh resets it to 1, and getShowhistory advances it only
     * after a full page of 10 arrives.
     */
    int pageNumber = 1;

    NotifyAdapter adapter;
    /**
     * The same list instance is given to the adapter in initView, so it is changed in place and
     * then notified; assigning a new list would detach it from the adapter.
     */
    ArrayList<ShowNotiBean> datalist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootv = inflater.inflate(R.layout.msg_fragment2, container, false);
        // Binding must come before initView, which configures the bound list and refresh views.
        ButterKnife.bind(this, rootv);
        initView();
        refresh();
        // The receiver is registered after the first refresh; broadcasts with this exact action
        // string trigger another refresh.
        receiver = new NewReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ly.mycode.birdslife.newmsg");
        getActivity().registerReceiver(receiver, intentFilter);
        return rootv;
    }

    private void refresh() {
        // When logged out, both requests are skipped and the list and header keep whatever they
        // showed.
        if (NetRequestUtils.checkIsLogined()) {
            getNewInfo();
            // The page is reset before the request so that a full first page moves pageNumber to 2
            // for the next load-more.
            pageNumber = 1;
            getShowhistory(pageNumber);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Loads one page of history; page 1 replaces datalist and stops the refresh indicator, later
     * pages append and stop the load-more indicator.
     */
    private void getShowhistory(final int page) {
        if (!NetRequestUtils.checkIsLogined()) return;
        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
        } else {
            RequestParams requestParams = new RequestParams("https://m.api.example/api/notify/v1/getHistory");
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageNumber", page + "");
            // The page size of 10 is also the threshold at the size check below that decides
            // whether more pages exist.
            map.put("pageSize", 10 + "");
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            String json = new Gson().toJson(map);
            requestParams.setBodyContent(json);

            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    NotifyListResponse response = new Gson().fromJson(result, NotifyListResponse.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        // Page 1 clears the old entries first and re-attaches the adapter; later
                        // pages append and call notifyDataSetChanged.
                        if (page == 1) {
                            datalist.clear();
                            customView.stopRefresh();
                            datalist.addAll(response.getResultObject());
                            contentListview.setAdapter(adapter);
                        } else {
                            datalist.addAll(response.getResultObject());
                            customView.stopLoadMore();
                            adapter.notifyDataSetChanged();
                        }
                        // A page shorter than the page size ends paging. Example: page 1 with 10
                        // items sets pageNumber to 2 and enables load-more; page 1 with 7 items
                        // disables load-more and leaves pageNumber at 1.
                        if (response.getResultObject().size() < 10) {
                            customView.setPullLoadEnable(false);
                        } else {
                            pageNumber += 1;
                            customView.setPullLoadEnable(true);
                        }
                    } else {
                        // NO_DATA disables load-more and, on page 1, empties the list so stale
                        // entries disappear.
                        if (response.getResultCode().equals("NO_DATA")) {
                            customView.setPullLoadEnable(false);
                            if (page == 1) {
                                datalist.clear();
                                customView.stopRefresh();
                            } else {
                                customView.stopLoadMore();
                            }
                            adapter.notifyDataSetChanged();
                            msgNumsTv.setVisibility(View.GONE);
                        } else {
                            showToast(response.getErrorMsg());
                            msgNumsTv.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // Only load-more is stopped here; a failed page-1 request leaves the refresh
                    // indicator to the 5-second timer in onRefresh.
                    if (page != 1) {
                        customView.stopLoadMore();
                    }
                    try {
                        // The error body is read only when the failure is an HttpException; any
                        // other failure makes this cast throw, and the catch below shows the
                        // network toast.
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (!TextUtils.isEmpty(responseMoudle.getResultCode()) && responseMoudle.getResultCode().equals("ERROR")) {
                            // Error code -1 opens login with request code 901; when that screen
                            // returns, onActivityResult calls refresh.
                            if (responseMoudle.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent it = new Intent(getActivity(), LoginActivity.class);
                                it.putExtra("from", 901);
                                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(it, 901);
                            } else {
                                showToast("" + responseMoudle.getErrorMsg());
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

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Returns without showing anything when the fragment has no activity, which can happen when a
     * network callback arrives after detach.
     */
    public void showToast(String text) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), "" + text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the text through getResources(), so the fragment must be attached when this
     * overload is called.
     */
    public void showToast(int strResId) {
        Toast.makeText(getActivity(), getResources().getText(strResId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }


    /**
     * Fetches the header summary: the system badge, the latest order notice and its count, and the
     * range count shown in msgNumsTv.
     */
    private void getNewInfo() {

        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
        } else {
            RequestParams requestParams = new RequestParams("https://m.api.example/api/notify/v1/getNewInfo");
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            String json = new Gson().toJson(map);
            requestParams.setBodyContent(json);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    // Order push times are shown as month-day only.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                    NewsResponse response = new Gson().fromJson(result, NewsResponse.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        if (response.getResultObject().getPlatformNotify() != null) {
                            // The system badge is the stored total "sys_info" minus the number of
                            // system history ids saved locally for the current username. Example:
                            // total 12 with 9 saved ids gives badge 3; a result of 0 or less hides
                            // it.
                            List<String> ids = DemoDBManager.getInstance().getSysHisIds(SharedPreferencesHelper.getInstance().getStringSharedDatas("username", ""));
                            int total = SharedPreferencesHelper.getInstance().getIntSharedDatas("sys_info", 0);
                            int num = total - ids.size();
                            if (num > 0) {
                                sysNum.setText("" + num);
                                sysNum.setVisibility(View.VISIBLE);
                            } else {
                                sysNum.setVisibility(View.GONE);
                            }

                        } else {
                            sysContent.setText("暂无最新消息");
                            sysDate.setText("");
                            sysNum.setVisibility(View.GONE);
                        }

                        if (response.getResultObject().getOrderNotify() != null) {
                            orderContent.setText(response.getResultObject().getOrderNotify().getPromptContent());
                            // The push time goes through its string form into Long.parseLong and
                            // is read as epoch milliseconds, so it has to be numeric.
                            orderDate.setText(sdf.format(new Date(Long.parseLong(response.getResultObject().getOrderNotify().getPushTime() + ""))));

                        } else {
                            orderContent.setText("暂无最新消息");
                            orderDate.setText("");

                        }
                        // The date is hidden after either branch has set it, so only the content
                        // text is visible in the order row.
                        orderDate.setVisibility(View.GONE);
                        // The order badge shows the count only when it is positive; otherwise it
                        // is hidden and reset to "0".
                        if (response.getResultObject().getOrderCount() > 0) {
                            orderNum.setVisibility(View.VISIBLE);
                            orderNum.setText("" + response.getResultObject().getOrderCount());
                        } else {
                            orderNum.setVisibility(View.GONE);
                            orderNum.setText("0");
                        }

                        if (response.getResultObject().getRangeCount() > 0) {
                            msgNumsTv.setVisibility(View.VISIBLE);
                            msgNumsTv.setText("" + response.getResultObject().getRangeCount());
                        } else {
                            msgNumsTv.setVisibility(View.GONE);
                            msgNumsTv.setText("0");
                        }

                    } else if (response.getResultCode().equals("NO_DATA")) {
                        showToast("没有内容");

                    } else {
                        showToast(response.getErrorMsg());

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Every header view is first reset to its empty state, so a failed summary
                    // request never leaves older badges showing.
                    ex.printStackTrace();
                    sysContent.setText("暂无最新消息");
                    sysDate.setText("");
                    orderContent.setText("暂无最新消息");
                    orderDate.setText("");
                    orderNum.setVisibility(View.GONE);
                    orderNum.setText("0");
                    msgNumsTv.setVisibility(View.GONE);
                    msgNumsTv.setText("0");
                    sysNum.setVisibility(View.GONE);
                    sysNum.setText("0");
                    // Unlike the other handlers, a body that is not ERROR, or that cannot be
                    // parsed, only logs here and shows no toast.
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (!TextUtils.isEmpty(responseMoudle.getResultCode()) && responseMoudle.getResultCode().equals("ERROR")) {
                            if (responseMoudle.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent it = new Intent(getActivity(), LoginActivity.class);
                                it.putExtra("from", 901);
                                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(it, 901);
                            } else {
                                showToast("" + responseMoudle.getErrorMsg());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Deletes the given history ids of type "base" in one request; on success refresh reloads the
     * header and page 1.
     */
    private void mutidDel(List<String> onestr) {
        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
        } else {
            RequestParams requestParams = new RequestParams("https://m.api.example/api/notify/v1/delete");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            // The ids come from getHistoryId of the selected entries, sent as a JSON array.
            map.put("historyIds", onestr);
            map.put("notifyType", "base");
            String json = new Gson().toJson(map);
            requestParams.setBodyContent(json);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        refresh();

                    } else {
                        showToast(responseMoudle.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // The result code is not checked for emptiness here; a body without one
                        // makes equals throw, and the catch shows the network toast.
                        if (responseMoudle.getResultCode().equals("ERROR")) {
                            if (responseMoudle.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent it = new Intent(getActivity(), LoginActivity.class);
                                it.putExtra("from", 901);
                                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(it, 901);
                            } else {
                                showToast("" + responseMoudle.getErrorMsg());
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

                @Override
                public void onFinished() {

                }
            });

        }
    }


    /**
     * Static, so the last refresh time outlives this fragment instance and is restored into the
     * refresh header when the view is rebuilt.
     */
    public static long lastRefreshTime;
    /**
     * The most recently clicked entry; modifyRead reloads the page on success only once this is
     * set.
     */
    ShowNotiBean notiBean;

    /**
     * Wires the adapter to datalist and sets up the refresh view and item clicks; it must run
     * after ButterKnife binding.
     */
    private void initView() {

        adapter = new NotifyAdapter(getActivity());
        adapter.setDataList(datalist);
        contentListview.setAdapter(adapter);
        customView.setPullRefreshEnable(true);
        customView.setPullLoadEnable(true);
        customView.restoreLastRefreshTime(lastRefreshTime);
        // Automatic refresh and load-more are off, so paging happens only through user gestures
        // and explicit refresh calls.
        customView.setAutoRefresh(false);
        customView.setAutoLoadMore(false);
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                refresh();
                // The refresh indicator is stopped 5 seconds after the pull whatever the requests
                // return, and that moment is stored in the static lastRefreshTime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customView.stopRefresh();
                        lastRefreshTime = customView.getLastRefreshTime();
                        customView.restoreLastRefreshTime(lastRefreshTime);
                    }
                }, 5000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                if (NetRequestUtils.checkIsLogined()) {
                    // pageNumber here is the page that getShowhistory set after the last full page
                    // arrived.
                    getShowhistory(pageNumber);
                }

            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        contentListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes datalist directly, which assumes the list has no
                // header rows.
                notiBean = datalist.get(position);
                final ArrayList<String> ids = new ArrayList<String>();
                ids.add(notiBean.getHistoryId() + "");
                // Marks the entry as read before opening it; a successful mark reloads the header
                // and page 1 in the background.
                modifyRead(ids);
                // The type picks the screen: "show" opens ShowDetailActivity, "notice" opens
                // GonggaoDetailActivity with a url and no id (MyNoticeDetailActivity with the
                // notice itself when it has no page), and any other type opens
                // HelpNotiDetailActivity.
                if (notiBean.getType().equals("show")) {
                    if (!NetRequestUtils.checkIsLogined()) {
                        ((BaseCompatActivity) getActivity()).intoLogin();
                    } else {
                        Intent itshow = new Intent(getActivity(), ShowDetailActivity.class);
                        itshow.putExtra("id", notiBean.getId() + "");
                        itshow.putExtra("stationName", notiBean.getShopName());
                        itshow.putExtra("stationId", notiBean.getShopId());
                        itshow.putExtra("stationUrl", notiBean.getStationUrl());
                        startActivity(itshow);
                    }
                } else if (notiBean.getType().equals("notice")) {
                    if (!NetRequestUtils.checkIsLogined()) {
                        ((BaseCompatActivity) getActivity()).intoLogin();
                    } else {
                        Intent itshow = new Intent(getActivity(), GonggaoDetailActivity.class);
                        itshow.putExtra("stationName", notiBean.getShopName());
                        itshow.putExtra("stationId", notiBean.getShopId());
                        itshow.putExtra("stationUrl", notiBean.getStationUrl());
                        itshow.putExtra("url", notiBean.getUrl());
                        if (TextUtils.isEmpty(notiBean.getUrl())) itshow = new Intent(getActivity(), MyNoticeDetailActivity.class).putExtra("data", notiBean);
                        startActivity(itshow);
                    }
                } else {
                    if (!NetRequestUtils.checkIsLogined()) {
                        ((BaseCompatActivity) getActivity()).intoLogin();
                    } else {
                        Intent itshow = new Intent(getActivity(), HelpNotiDetailActivity.class);
                        itshow.putExtra("id", notiBean.getId() + "");
                        itshow.putExtra("stationName", notiBean.getShopName());
                        itshow.putExtra("stationId", notiBean.getShopId());
                        itshow.putExtra("stationUrl", notiBean.getStationUrl());
                        startActivity(itshow);
                    }
                }
            }
        });
    }

    /**
     * Shows or hides the adapter's selection images for edit mode.
     */
    public void doActionEvent(boolean isEdit) {
        if (isEdit) {
            adapter.setShowActionImgv(true);
        } else {

            adapter.setShowActionImgv(false);
        }
    }

    /**
     * Marks the given history ids of type "base" as read; success calls refresh only when notiBean
     * has been set by an item click.
     */
    private void modifyRead(ArrayList<String> ids) {
        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
        } else {
            RequestParams requestParams = new RequestParams("https://m.api.example/api/notify/v1/modifyRead");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("historyIds", ids);
            map.put("isRead", true);
            map.put("notifyType", "base");
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            String json = new Gson().toJson(map);
            requestParams.setBodyContent(json);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        if (notiBean != null) {
                            refresh();
                        }
                    } else {
                        showToast(responseMoudle.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // An empty result code skips the login and message branches and falls
                        // through to the network toast.
                        if (!TextUtils.isEmpty(responseMoudle.getResultCode()) && responseMoudle.getResultCode().equals("ERROR")) {
                            if (responseMoudle.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent it = new Intent(getActivity(), LoginActivity.class);
                                it.putExtra("from", 901);
                                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(it, 901);
                            } else {
                                showToast("" + responseMoudle.getErrorMsg());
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

                @Override
                public void onFinished() {

                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        // Must run while the activity is still reachable and must match the registration in
        // onCreateView.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * The edit button is a two-state toggle by its label: "编辑" enters selection mode, and "确定"
     * collects the selected ids and either leaves the mode or asks for confirmation to delete.
     */
    @OnClick({R.id.midTv, R.id.sys_more, R.id.order_more, R.id.edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit:
                //编辑
                if ("编辑".equals(edit.getText().toString())) {
                    edit.setText("确定");
                    doActionEvent(true);
                } else if ("确定".equals(edit.getText().toString())) {

                    // Final because the confirm listener captures it and sends these ids to
                    // mutidDel.
                    final List<String> checkedid = new ArrayList<>();
                    for (ShowNotiBean tmp : datalist) {
                        if (tmp.isSlected()) {
                            checkedid.add("" + tmp.getHistoryId());
                        }
                    }
                    // With nothing selected, the button goes back to "编辑" and selection mode ends
                    // without a request.
                    if (checkedid.size() == 0) {
                        edit.setText("编辑");
                        doActionEvent(false);
                    } else {
                        DialogHelper.ConfirmHome(getActivity(), "提示：", "确定删除？", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mutidDel(checkedid);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                }

                break;
            case R.id.midTv:
                if (!NetRequestUtils.checkIsLogined()) {
                    ((BaseCompatActivity) getActivity()).intoLogin();
                } else {
                    Intent it = new Intent(getActivity(), ConcernActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.sys_more:
                // 系统消息
                if (!NetRequestUtils.checkIsLogined()) {
                    ((BaseCompatActivity) getActivity()).intoLogin();
                } else {
                    Intent sys = new Intent(getActivity(), SysNotifyHistoryActivity.class);
                    // Request codes 501 and 502 are not examined on return; onActivityResult
                    // refreshes for every code.
                    startActivityForResult(sys, 501);
                }

                break;
            case R.id.order_more:
                // 订单消息
                if (!NetRequestUtils.checkIsLogined()) {
                    ((BaseCompatActivity) getActivity()).intoLogin();
                } else {
                    Intent order = new Intent(getActivity(), OrderHistoryActivity.class);
                    startActivityForResult(order, 502);
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes after any started activity returns, including the 901 login screen, whatever
        // the request or result code.
        refresh();
    }

    /**
     * Reloads the header and history whenever the new-message broadcast arrives while the view
     * exists.
     */
    public class NewReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }
}
