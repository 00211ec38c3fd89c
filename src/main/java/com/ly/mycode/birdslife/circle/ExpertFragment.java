/*
 * Shows a paged list of experts for the shop in `SiteServiceFragment.siteId`, ten per page, and
 * keeps a local cache of chat profiles for the listed users. Data loads when the fragment becomes
 * visible, on pull-to-refresh, on load-more, on a successful result for request code 100, or
 * through `refreshPage`. `initData` posts the page request and appends or replaces rows in
 * `msgDataList`, which the adapter displays. After a non-empty successful page, `getImInfo`
 * fetches member records for every listed username and merges them into the JSON map stored under
 * "iminfo". Tapping a row opens a chat with that expert, or the login screen if no one is logged
 * in.
 */
package com.ly.mycode.birdslife.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.ContactsDetail;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ExpertListAdapter;
import com.ly.mycode.birdslife.dataBean.ExpertBean;
import com.ly.mycode.birdslife.im.EcChatActivity;
import com.ly.mycode.birdslife.mainPage.SiteActivity;
import com.ly.mycode.birdslife.mainPage.SiteServiceFragment;
import com.ly.mycode.birdslife.network.ExpertListResponse;
import com.ly.mycode.birdslife.network.MemberListResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.LoadingProgressDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExpertFragment extends Fragment {

    View rootView;
    /**
     * Set true at the end of the first `onCreateView`, so `setUserVisibleHint` loads data only
     * once views are bound.
     */
    private boolean isPrepared;//页面是否已经加载过了
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    private ExpertListAdapter msgAdapter;
    protected LoadingProgressDialog progressDialog;
    public static String siteId, siteName;
    /**
     * Static, so the refresh time shown by the pull header survives a new view or a new fragment
     * instance.
     */
    public static long lastRefreshTime;
    private ArrayList<ExpertBean> msgDataList = new ArrayList<>();
    /**
     * The next page to request: reset to 1 on a full reload and advanced only after a page comes
     * back with ten or more rows.
     */
    int pageNumber = 1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static ExpertFragment newInstance(String param1, String param2) {
        ExpertFragment fragment = new ExpertFragment();
        Bundle args = new Bundle();
        args.putString("siteId", param1);
        args.putString("siteName", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.chart_fragment, container, false);
            ButterKnife.bind(this, rootView);
            initView();
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        if (getUserVisibleHint() && !isPrepared && getParentInx() == 3) {
            pageNumber = 1;
            initData(pageNumber);
        }
        isPrepared = true;

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //懒加载
        //所以在setUserVisibleHint()方法中做数据加载,对于这种一级Tab下有二级Tab的情况，需要进行判断，
        // 当前的一级Tab是否被选中，二级Tab是在当前一级Tab被选中的情况下才进行数据加载
        if (isVisibleToUser && isPrepared && getParentInx() == 3) {
            pageNumber = 1;
            initData(pageNumber);
        }
    }

    /**
     * `page` selects the page to fetch: page 1 replaces the list and any other page appends to it.
     * With no network, it only stops both pull indicators. Otherwise it shows the dialog and posts
     * a JSON body with `shopId`, `pageNumber` and `pageSize`; `onFinished` dismisses the dialog.
     */
    private void initData(int page) {
        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
        } else {
            getLoadingProgressDialog().setLoadingText("请稍后...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.service.example/api/shopPost/v1/getShopPostManList");
            Map<String, Object> map = new HashMap<>();
            map.put("shopId", SiteServiceFragment.siteId);
            map.put("pageNumber", page);
            map.put("pageSize", "10");
            String body = new Gson().toJson(map);
            Logger.d(body);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    // The list is cleared before the result code is checked, so a page-1 answer of
                    // "NO_DATA" also leaves the list empty.
                    if (page == 1) {
                        msgDataList.clear();
                    }
                    ExpertListResponse response = new Gson().fromJson(result, ExpertListResponse.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        msgDataList.addAll(response.getResultObject());
                        msgAdapter.notifyDataSetChanged();
                        // A short page marks the end. Example with 25 experts: page 1 returns 10
                        // rows and `pageNumber` becomes 2, page 2 returns 10 and it becomes 3,
                        // page 3 returns 5 and load-more is switched off while `pageNumber` stays
                        // 3.
                        if (response.getResultObject().size() < 10) {
                            refreshView.setPullLoadEnable(false);
                        } else {
                            pageNumber++;
                            refreshView.setPullLoadEnable(true);
                        }
                        // Fetches chat profiles for all rows loaded so far, not only the new page.
                        if (msgDataList.size() > 0)
                            getImInfo();
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        // Only redraws, which shows the clear done above when `page` is 1.
                        msgAdapter.notifyDataSetChanged();
                    } else {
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
     * Collects usernames without duplicates, in list order, and posts them as the `userNames`
     * array. Failures and non-"SUCCESS" results are ignored and the cache stays as it was.
     */
    private void getImInfo() {
        List<String> userNames = new ArrayList<>();
        for (int i = 0; i < msgDataList.size(); i++) {
            if (!userNames.contains(msgDataList.get(i).getUsername())) {
                userNames.add(msgDataList.get(i).getUsername());
            }
        }
        RequestParams params = new RequestParams("https://m.service.example/api/member/v1/getMemberListByUserName");
        Map<String, Object> map = new HashMap<>();
        map.put("userNames", userNames);
        String body = new Gson().toJson(map);
        Logger.d("IM--member" + body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Logger.i("IM--member" + result);
                MemberListResponse response = new Gson().fromJson(result, MemberListResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    ArrayList<ContactsDetail> resultObject = response.getResultObject();
                    // Merges into the existing cache instead of replacing it: entries for other
                    // users stay, and a returned username overwrites its old entry. An empty
                    // stored string starts a new map.
                    String imMap = SharedPreferencesHelper.getInstance().getStringSharedDatas("iminfo", "");
                    HashMap<String, ContactsDetail> maps;
                    if (!TextUtils.isEmpty(imMap)) {
                        maps = new Gson().fromJson(imMap, new TypeToken<HashMap<String, ContactsDetail>>() {
                        }.getType());
                    } else {
                        maps = new HashMap<>();
                    }
                    for (int i = 0; i < resultObject.size(); i++) {
                        maps.put(resultObject.get(i).getUsername(), resultObject.get(i));
                    }
                    String all = new Gson().toJson(maps);
                    SharedPreferencesHelper.getInstance().putSharedDatas("iminfo", all);
                }
                Logger.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reloads from page 1 only when the activity started with request code 100 returns
            // `RESULT_OK`.
            case 100:
                if (resultCode == getActivity().RESULT_OK) {
                    pageNumber = 1;
                    initData(pageNumber);
                }
                break;
        }
    }

    private void initView() {
        msgAdapter = new ExpertListAdapter(getActivity());
        // The adapter is given `msgDataList`, which `initData` later changes in place before
        // calling `notifyDataSetChanged`.
        msgAdapter.setDataList(msgDataList);
        listView.setAdapter(msgAdapter);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);//上拉加载更多
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                pageNumber = 1;
                initData(pageNumber);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                initData(pageNumber);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host must be a `BaseCompatActivity` for the login redirect. Otherwise the
                // tapped row's username is passed as "userId" to the chat screen.
                if (!NetRequestUtils.checkIsLogined()) {
                    ((BaseCompatActivity) getActivity()).intoLogin();
                } else {
                    Intent intent = new Intent(getActivity(), EcChatActivity.class);
                    intent.putExtra("userId", msgDataList.get(position).getUsername());
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Returns early when the fragment is detached, because network callbacks can arrive after the
     * activity is gone.
     */
    public void showToast(String text) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), "" + text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Created lazily and reused for every request. Back dismisses it, but a touch outside does
     * not.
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
     * Returns 0 unless the host is a `SiteActivity`, so the visibility-driven loads never run
     * under another host.
     */
    private int getParentInx() {
        int pageInx = 0;
        if (getActivity() != null && getActivity() instanceof SiteActivity) {
            pageInx = ((SiteActivity) getActivity()).getCurrentPageInx();
        }
        return pageInx;
    }

    /**
     * Public entry point that reloads from the first page, replacing the current rows.
     */
    public void refreshPage() {
        pageNumber = 1;
        initData(pageNumber);
    }


}
