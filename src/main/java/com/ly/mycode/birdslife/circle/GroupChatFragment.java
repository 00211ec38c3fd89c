/*
 * Lists the chat groups of one station, identified by the static `siteId`, and opens a group chat
 * when a row is tapped. `siteId` comes from the fragment arguments in `onCreate`, or from the
 * "siteInfo" extra of a successful result for request code 100, which also triggers a reload.
 * `initData` posts the saved login token and the station id, then replaces `msgDataList2`, which
 * backs the adapter. On an HTTP error carrying an error code of -1, it starts the login screen for
 * a result. The pull-to-refresh and load-more gestures do not fetch anything; they only stop their
 * indicators after two seconds.
 */
package com.ly.mycode.birdslife.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ChatGroupAdapter;
import com.ly.mycode.birdslife.dataBean.StationGroupBean;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.network.StationGroupListResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.view.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GroupChatFragment extends Fragment {

    private View rootView;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    private List<StationGroupBean> msgDataList2 = new ArrayList<>();
    private ChatGroupAdapter ChatGroupAdapter;
    private SharedPreferencesHelper dpf = SharedPreferencesHelper.getInstance();
    protected LoadingProgressDialog progressDialog;
    /**
     * Static, so every instance shares one station: the last value written by any `onCreate` or
     * `onActivityResult` is the one `initData` sends.
     */
    public static String siteId, siteName;
    /**
     * Static, so the refresh time shown by the pull header survives a new view or a new fragment
     * instance.
     */
    public static long lastRefreshTime;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static GroupChatFragment newInstance(String param1, String param2) {
        GroupChatFragment fragment = new GroupChatFragment();
        Bundle args = new Bundle();
        args.putString("siteId", param1);
        args.putString("siteName", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == getActivity().RESULT_OK) {
                    // Expects a serializable `StationDetailBean` under "siteInfo"; its id and name
                    // replace the shared station before the list reloads.
                    StationResponseBean.StationDetailBean siteBean = (StationResponseBean.StationDetailBean) data.getSerializableExtra("siteInfo");
                    siteId = siteBean.getId();
                    siteName = siteBean.getName();
                    initData();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present only when the fragment was built through `newInstance`; otherwise
        // the static values from earlier are kept.
        Bundle bundle = getArguments();
        if (getArguments() != null) {
            siteId = bundle.getString("siteId");
            siteName = bundle.getString("siteName");
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This reloads every time the fragment becomes visible. It waits for the view; onCreateView
        // loads when the fragment is already visible.
        if (isVisibleToUser && rootView != null) {
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // The view is inflated and bound once and kept in `rootView`. Later calls reuse it
            // after detaching it from its previous parent.
            rootView = inflater.inflate(R.layout.chart_fragment, container, false);
            ButterKnife.bind(this, rootView);
            initView();
            if (getUserVisibleHint()) {
                initData();
            }
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }

        return rootView;
    }

    public LoadingProgressDialog getLoadingProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(getActivity(), "加载中...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

    /**
     * Unlike the `ExpertFragment` version, this has no check for a detached activity.
     */
    public void showToast(String text) {
        Toast.makeText(getActivity(), "" + text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }


    /**
     * Network state is checked with the application context, so the check itself does not depend
     * on an attached activity. The token defaults to an empty string when none has been saved.
     */
    public void initData() {
        if (!CommonUtils.checkNetWorkStatus(LifeApplication.getInstance())) {
            showToast("请检查网络");
        } else {
            RequestParams params = new RequestParams("https://m.service.example/api/group/v1/stationGroup");
            Map<String, String> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("stationId", siteId);
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    StationGroupListResponse response = new Gson().fromJson(result, StationGroupListResponse.class);
                    // On "SUCCESS" the list is emptied and refilled, and the same list object is
                    // handed back to the adapter. On "NO_DATA" the list is emptied and the adapter
                    // is told to redraw.
                    if (response.getResultCode().equals("SUCCESS")) {
                        msgDataList2.clear();
                        msgDataList2.addAll(response.getResultObject());
                        ChatGroupAdapter.setListData(msgDataList2);
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        msgDataList2.clear();
                        ChatGroupAdapter.notifyDataSetChanged();
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // An HttpException's body is parsed as ResponseMoudle. Any other throwable
                    // (no connection, a timeout) gets the network message.
                    if (ex instanceof HttpException) {
                        String result = ((HttpException) ex).getResult();
                        // `response` stays null if the body is not valid JSON, which leads to the
                        // generic network message below.
                        ResponseMoudle response = null;
                        try {
                            response = new Gson().fromJson(result, ResponseMoudle.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        Log.w("HttpException+----", "" + result);
                        if (response != null && "ERROR".equals(response.getResultCode())) {
                            // An error code of -1 means the session is no longer valid. The login
                            // screen is brought to the front and started with request code 901,
                            // which `onActivityResult` here does not handle.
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
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }


    private void initView() {
        ChatGroupAdapter = new ChatGroupAdapter(getActivity());
        ChatGroupAdapter.setListData(msgDataList2);
        listView.setAdapter(ChatGroupAdapter);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);//上拉加载更多
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        // Pull gestures never call `initData`; the list reloads only on visibility, on creation,
        // or after a station is picked.
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // Stops the pull-down indicator after 2000 ms and stores the header's refresh time
                // in the static field, so `initView` can restore it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.stopRefresh();
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        refreshView.restoreLastRefreshTime(lastRefreshTime);
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Stops the load-more indicator after 2000 ms; no further page is requested.
                new Handler().postDelayed(new Runnable() {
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), EcChatActivity.class);
                // The row's group id is passed under the same "userId" extra that one-to-one chats
                // use, and `chatType` 2 sets it apart.
                intent.putExtra("userId", msgDataList2.get(position).getGroupId());
                intent.putExtra("chatType", 2);
                startActivity(intent);
            }
        });
    }


}
