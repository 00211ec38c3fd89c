/*
 * Shows the chat groups of one service station that the current user belongs to, and opens a group
 * chat when one is tapped. initData posts the saved token and the station id to the server, then
 * keeps only the returned groups whose id is among the groups the IM client's group manager
 * returns, refilling the one list the adapter draws. Loading runs when the view is first created,
 * on pull to refresh and each time the tab becomes visible. A failed call either shows the
 * server's message or, on error code -1, opens the login screen.
 */
package com.ly.mycode.birdslife.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ChatGroupAdapter;
import com.ly.mycode.birdslife.dataBean.StationGroupBean;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.network.StationGroupListResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的群：本服务站的群组中当前用户已加入的那些，点开进入群聊。
 */
public class MyGroupFragment extends Fragment {

    /**
     * Inflated once and kept across view recreation, so the list and its data survive leaving and
     * returning to the tab.
     */
    private View rootView;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    /**
     * Shared with the adapter; it is cleared and refilled in place, never replaced.
     */
    private List<StationGroupBean> groupList = new ArrayList<>();
    private ChatGroupAdapter chatGroupAdapter;
    private SharedPreferencesHelper dpf = SharedPreferencesHelper.getInstance();
    private String siteId, siteName;
    /**
     * Static, so every instance shows the same last refresh time in the pull header.
     */
    public static long lastRefreshTime;

    public static MyGroupFragment newInstance(String siteId, String siteName) {
        MyGroupFragment fragment = new MyGroupFragment();
        Bundle args = new Bundle();
        args.putString("siteId", siteId);
        args.putString("siteName", siteName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            siteId = getArguments().getString("siteId");
            siteName = getArguments().getString("siteName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.chart_fragment, container, false);
            ButterKnife.bind(this, rootView);
            initView();
            initData();
        } else {
            // A view can have only one parent, so the cached root is detached from the old
            // container before it is handed out again.
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Groups joined or left on the other tab show up when this tab comes back.
        if (isVisibleToUser && rootView != null) {
            // The rootView check keeps this from running before onCreateView, when refreshView and
            // the adapter are not yet bound.
            initData();
        }
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), "" + text, Toast.LENGTH_SHORT).show();
    }

    private void initView() {
        chatGroupAdapter = new ChatGroupAdapter(getActivity());
        chatGroupAdapter.setListData(groupList);
        listView.setAdapter(chatGroupAdapter);
        refreshView.setPullRefreshEnable(true);
        // Only pull-down refresh is enabled; the whole list comes in one request, so there is
        // nothing more to load.
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), EcChatActivity.class);
                // The position indexes groupList, the same list the adapter draws; the group id is
                // passed under the userId extra with chatType 2.
                intent.putExtra("userId", groupList.get(position).getGroupId());
                intent.putExtra("chatType", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * 取本站的群组，只留下已加入的
     */
    public void initData() {
        // When offline, stops the spinning header and skips the request.
        if (!CommonUtils.checkNetWorkStatus(LifeApplication.getInstance())) {
            showToast("请检查网络");
            refreshView.stopRefresh();
            return;
        }
        RequestParams params = new RequestParams("https://m.service.example/api/group/v1/stationGroup");
        Map<String, String> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("stationId", siteId);
        // The body is a JSON object with token and stationId; a missing token is sent as an empty
        // string.
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                StationGroupListResponse response = new Gson().fromJson(result, StationGroupListResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    // Each station group is kept if any known group has the same id; the break
                    // stops after the first match, so a group is added at most once and the
                    // server's order is kept.
                    List<EMGroup> joined = EMClient.getInstance().groupManager().getAllGroups();
                    groupList.clear();
                    for (StationGroupBean bean : response.getResultObject()) {
                        for (EMGroup group : joined) {
                            if (group.getGroupId().equals(bean.getGroupId())) {
                                groupList.add(bean);
                                break;
                            }
                        }
                    }
                    chatGroupAdapter.setListData(groupList);
                } else if (response.getResultCode().equals("NO_DATA")) {
                    groupList.clear();
                    chatGroupAdapter.setListData(groupList);
                } else {
                    // Any other result code only shows the message and leaves the current rows as
                    // they were.
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (ex instanceof HttpException) {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = null;
                    try {
                        // The error body is parsed only to read its result and error codes; a body
                        // Gson cannot parse leaves response null and falls through to the generic
                        // toast.
                        response = new Gson().fromJson(result, ResponseMoudle.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    Log.w("HttpException+----", "" + result);
                    if (response != null && "ERROR".equals(response.getResultCode())) {
                        // Error code -1 sends the user to the login screen with request code 901
                        // and the same value in the from extra.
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
                } else {
                    showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the header always stops; the time is saved
                // in the static field so a new instance restores it in initView.
                refreshView.stopRefresh();
                lastRefreshTime = refreshView.getLastRefreshTime();
                refreshView.restoreLastRefreshTime(lastRefreshTime);
            }
        });
    }
}
