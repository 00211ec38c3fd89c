/*
 * Searches help entries by keyword within one help category from the launching intent, and shows
 * the results in a paged, pull-to-refresh list. The keyboard search action or the search button
 * resets to page 1 and calls initData. initData posts a JSON body and, on success, replaces or
 * extends helpBeans, the same list the adapter draws from. pageNumber is shared state: new
 * searches and pull-refresh reset it, and only a full page advances it, so load-more asks for the
 * next page. Clicking a row opens its detail once the user is logged in.
 */
package com.ly.mycode.birdslife.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.HelpAdapter;
import com.ly.mycode.birdslife.dataBean.HelpListBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.HelpListResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HelpSearchActivity extends BaseActivity {
    /**
     * Static so the refresh header's last-refresh time outlives this activity and is restored when
     * the screen opens again; it is updated after each sent request finishes.
     */
    public static long lastRefreshTime;

    @BindView(R.id.conLv)
    ListView conListView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.searchEditv)
    EditText serarEditv;

    private HelpAdapter adapter;
    private List<HelpListBean> helpBeans = new ArrayList<>();

    /**
     * help_classifyId comes from the intent extra of the same name and scopes every search to one
     * help category.
     */
    private String siteId,help_classifyId;
    /**
     * Set only by doSearchEvent, so pull-refresh and load-more repeat the last submitted keyword
     * rather than whatever the box currently holds.
     */
    String keyWord;
    /**
     * Next page to request; starts at 1 and is advanced in onSuccess only after a full page of 10
     * arrives.
     */
    int pageNumber = 1;//page

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_search);
        ButterKnife.bind(this);
        siteId = getIntent().getStringExtra("stationId");
        help_classifyId = getIntent().getStringExtra("help_classifyId");
        initView();

        serarEditv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning false leaves the
                // editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearchEvent();
                }
                return false;
            }
        });
    }

    private void initView() {
        // The adapter receives helpBeans itself, so changes to that list appear once the list is
        // redrawn.
        adapter = new HelpAdapter(mContext, conListView, helpBeans, onGridClickListener);
        conListView.setAdapter(adapter);

        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down refresh restarts from page 1 with the last keyword, which makes
                // onSuccess clear the old rows.
                pageNumber = 1;
                initData(pageNumber);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Requests pageNumber as it stands; onSuccess has already moved it past the last
                // full page, e.g. after one full page of 10 it is 2.
                initData(pageNumber);
            }
        });
        conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a question's detail requires login; otherwise the base activity's login
                // flow starts and no detail is opened.
                if (!NetRequestUtils.checkIsLogined()) {
                    ((BaseCompatActivity) mContext).intoLogin();
                } else {
                    Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                    // helpBeans is the adapter's backing list, so the row position indexes it
                    // directly; the question's id goes out as the "id" extra.
                    intent.putExtra("id", helpBeans.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    private HelpAdapter.OnGridClickListener onGridClickListener = new HelpAdapter.OnGridClickListener() {
        @Override
        public void onGridClick(int position, int type) {
            HelpListBean bean = helpBeans.get(position);
        }
    };

    @OnClick({R.id.serchTv, R.id.clearTv})
    public void doClickEvent(View view) {
        switch (view.getId()) {
            case R.id.serchTv:
                doSearchEvent();
                break;
            case R.id.clearTv:
                serarEditv.setText("");
                break;
        }
    }

    public void doSearchEvent() {
        // An empty box shows a toast and sends nothing; otherwise the keyword is stored and the
        // search restarts at page 1.
        keyWord = serarEditv.getText().toString();
        if (TextUtils.isEmpty(keyWord)) {
            showToast("请输入搜索关键字");
        } else {
            pageNumber = 1;
            initData(pageNumber);
        }
    }

    /**
     * Loads one page of results for keyWord; page 1 replaces the list and later pages append to
     * it.
     */
    public void initData(final int page) {
        // Without network no request is sent, so onFinished does not run and the refresh
        // indicators are stopped here instead.
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
        } else {

            RequestParams params = new RequestParams("https://m.service.example/api/help/v1/getHelpList");
            Map<String, Object> map = new HashMap<>();
            map.put("helpClassifyId", help_classifyId);
            map.put("search", keyWord);
            map.put("pageNumber", page);
            // Page size is fixed at 10, matching the size check in onSuccess that decides whether
            // more pages exist.
            map.put("pageSize", "10");
            // The stored token is sent, or an empty string when none is saved.
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            Gson gson = new Gson();
            String json = gson.toJson(map);
            params.setBodyContent(json);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    Gson gson = new Gson();
                    HelpListResponse response = gson.fromJson(result, HelpListResponse.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        // Page 1 clears old rows before adding, so a new search or refresh never
                        // mixes with earlier results.
                        if (page == 1) {
                            helpBeans.clear();
                            refreshView.stopRefresh();
                            helpBeans.addAll(response.getResultObject());
                            // Re-setting the adapter redraws the list with the replaced contents.
                            conListView.setAdapter(adapter);
                        } else {
                            helpBeans.addAll(response.getResultObject());
                            adapter.notifyDataSetChanged();
                        }
                        // Fewer than 10 rows means the last page was reached, so load-more is
                        // turned off. Example: pages of 10 then 4 give 14 rows; after the first,
                        // pageNumber becomes 2; after the second it stays 2 and pull-load is off.
                        if (response.getResultObject().size() < 10) {
                            refreshView.setPullLoadEnable(false);
                        } else {
                            pageNumber++;
                            refreshView.setPullLoadEnable(true);
                        }
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        // With no data, page 1 empties the list so stale results disappear; on a
                        // later page the rows already shown stay.
                        if (page == 1) {
                            helpBeans.clear();
                            adapter.notifyDataSetChanged();
                        }
                        refreshView.setPullLoadEnable(false);
                        showToast("没有内容");
                    } else {
                        // Other result codes show the server's error message and leave the list
                        // unchanged.
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        // Only an HttpException carries a server body. Any other throwable fails
                        // this cast and ends in the catch, which shows a network message.
                        String result = ((HttpException) ex).getResult();
                        Gson gson = new Gson();
                        ResponseMoudle response = gson.fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // An ERROR body with error code -1 opens LoginActivity for a result, using
                        // 901 as both request code and "from" extra; other ERROR codes show
                        // nothing, and non-ERROR codes show a network toast.
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.putExtra("from", 901);
                                startActivityForResult(intent, 901);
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
                    // Runs after success or error, so the indicators stop for every sent request;
                    // the last refresh time is copied into the static field for the next visit.
                    refreshView.stopRefresh();
                    refreshView.stopLoadMore();
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }
}
