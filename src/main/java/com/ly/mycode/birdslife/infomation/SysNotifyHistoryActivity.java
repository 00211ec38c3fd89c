/*
 * Shows the signed-in user's platform notifications as a paged, pull-to-refresh list. Users can
 * tap an item to mark it read, or select items and hide them. initData posts a page number and
 * token, drops every notification whose id is in the per-user deleted table of the local database,
 * and writes the rest into datalist, which the adapter shares. The success path advances
 * pageNumber, so load-more asks for the next page, while refresh and deletes reset it to 1. Read
 * state is kept twice, as a JSON id list in shared preferences and as per-user rows in the local
 * database; deletes by del only add ids to that local table and reload.
 */
package com.ly.mycode.birdslife.infomation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.SysNotiHistoryAdapter;
import com.ly.mycode.birdslife.dataBean.NewsBean.PlatformNotify;
import com.ly.mycode.birdslife.im.db.DemoDBManager;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.NotiDetailActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.network.SysHisListResponse;
import com.ly.mycode.birdslife.shopping.OrderDetailActivity;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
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

public class SysNotifyHistoryActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.lv_orders)
    ListView lvOrders;
    @BindView(R.id.custom_view)
    XRefreshView customView;

    /**
     * Built in initView around the same datalist instance, so the list must be changed in place
     * and followed by notifyDataSetChanged for the ListView to redraw.
     */
    SysNotiHistoryAdapter adapter;
    /**
     * Next page to request. It is reset to 1 by refresh, deletes and server-side changes, and is
     * advanced only in initData's success branch when the returned page has at least 10 items.
     */
    int pageNumber = 1;
    /**
     * The one list the adapter reads, so it is cleared and refilled rather than reassigned.
     */
    private List<PlatformNotify> datalist = new ArrayList<>();
    /**
     * Static, so the last successful refresh time survives a new instance of this activity and is
     * restored into the refresh header by initView.
     */
    public static long lastRefreshTime;
    @BindView(R.id.selectAllImgv)
    ImageView selectAllImgv;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    @BindView(R.id.tv_title_right)
    TextView tv_title_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        ButterKnife.bind(this);

        // initView must run before the first load because the load callbacks use adapter and
        // customView.
        initView();
        pageNumber = 1;
        initData(pageNumber);
    }


    /**
     * Switches edit mode by showing or hiding the bottom delete bar and the adapter's per-row
     * selection images together, so the two never disagree.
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

    private void initView() {
        title.setText("系统通知");

        // The adapter is given datalist before the first load, so rows appear as soon as the load
        // callback fills the list.
        adapter = new SysNotiHistoryAdapter(mContext);
        adapter.setDataList(datalist);
        lvOrders.setAdapter(adapter);
        // Both pull gestures are enabled but neither starts by itself; loading happens only from
        // onCreate, the listener below, or the reload after a delete or server change.
        customView.setPullRefreshEnable(true);
        customView.setPullLoadEnable(true);
        customView.restoreLastRefreshTime(lastRefreshTime);
        customView.setAutoRefresh(false);
        customView.setAutoLoadMore(false);

        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1, whose success branch clears the list before
                // refilling it.
                pageNumber = 1;
                initData(pageNumber);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // No increment here: the previous successful load already advanced pageNumber to
                // the next unseen page.
                initData(pageNumber);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });

        lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Gson gson = new Gson();


                //系统通知阅读记录
                String readidstr = SharedPreferencesHelper.getInstance().getStringSharedDatas("readed_sys_ids", "");
                // Read ids are stored as a JSON array of strings; for example, the stored list
                // ["12"] becomes ["12","15"] after tapping the item with historyId 15.
                ArrayList<String> ids;
                if (!TextUtils.isEmpty(readidstr)) {
                    ids = gson.fromJson(readidstr, new TypeToken<ArrayList<String>>() {
                    }.getType());
                } else {
                    ids = new ArrayList<>();
                }
                // The id is compared as a string made by concatenation, and duplicates are skipped
                // so each id is stored at most once.
                if (!ids.contains(datalist.get(position).getHistoryId() + "")) {
                    ids.add(datalist.get(position).getHistoryId() + "");
                }
                readidstr = gson.toJson(ids);
                SharedPreferencesHelper.getInstance().putSharedDatas("readed_sys_ids", readidstr);

                //本地数据库
                List<String> sysHisIds = DemoDBManager.getInstance().getSysHisIds(SharedPreferencesHelper.getInstance().getStringSharedDatas("username", ""));
                if (!sysHisIds.contains("" + datalist.get(position).getHistoryId())) {
                    DemoDBManager.getInstance().saveSysNotify(datalist.get(position).getHistoryId() + "", SharedPreferencesHelper.getInstance().getStringSharedDatas("username", ""));
                }
                // Redraws the list so the adapter can show the tapped row as read before any
                // navigation.
                adapter.notifyDataSetChanged();

                // The detail screen opens only when the notification has a non-empty url;
                // otherwise the tap only marks it read.
                if (!TextUtils.isEmpty(datalist.get(position).getUrl())) {
                    Intent intent = new Intent(mContext, NotiDetailActivity.class);
                    intent.putExtra("url", datalist.get(position).getUrl());
                    startActivity(intent);
                }


            }
        });
    }

    /**
     * Marks the given ids read on the server with notifyType "business". On success it reloads
     * page 1 and opens the order detail screen with the first id, so callers must pass a non-empty
     * list.
     */
    private void modifyRead(ArrayList<String> ids) {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }
        // The body is a JSON object built from the map, holding the id list, the read flag, the
        // type and the stored token.
        RequestParams params = new RequestParams("https://m.notify-service.example/api/notify/v1/modifyRead");
        Map<String, Object> map = new HashMap<>();
        map.put("historyIds", ids);
        map.put("isRead", true);
        map.put("notifyType", "business");
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);

                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    pageNumber = 1;
                    initData(pageNumber);

                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("orderId", ids.get(0));
                    startActivity(intent);
                } else {
                    showToast(response.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Parsing the error body sits inside try because the cast fails for any throwable
                // that is not an HttpException. The catch then prints the stack trace, and the
                // network toast is shown.
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        // An ERROR result with error code -1 is treated as an expired login: the
                        // login screen starts for a result, with 901 used both as the "from" extra
                        // and as the request code; any other error code shows the server's
                        // message.
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(mContext, LoginActivity.class);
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows both success and error, so the shared loading dialog is
                // dismissed in either case.
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Fetches one page and merges it into datalist. page is captured as final so the callback can
     * tell whether a refresh (1) or a load-more (above 1) is ending and stop the matching
     * indicator. It returns early, with no request, when the user is not logged in or there is no
     * network.
     */
    private void initData(final int page) {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }

        RequestParams params = new RequestParams("https://m.notify-service.example/api/notify/v1/getPlatformHistory");
        Map<String, String> map = new HashMap<>();
        // Every map value is a string, so the page number is turned into text before serialising.
        map.put("pageNumber", page + "");
        map.put("pageSize", "100");
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        // The deleted ids are read once, on the calling thread, before the request is sent, and
        // the callback filters against that snapshot.
        final List<String> delids = DemoDBManager.getInstance().getDelSysHisIds(SharedPreferencesHelper.getInstance().getStringSharedDatas("username", ""));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                SysHisListResponse response = new Gson().fromJson(result, SysHisListResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    // Page 1 replaces the list and stops the refresh spinner; any later page is
                    // appended and stops the load-more footer.
                    if (page == 1) {
                        //清空原来
                        datalist.clear();
                        customView.stopRefresh();
                        lastRefreshTime = System.currentTimeMillis();

                        for (PlatformNotify bean : response.getResultObject()) {
                            if (!delids.contains("" + bean.getHistoryId())) {
                                datalist.add(bean);
                            }
                        }

                        // The stored count is taken after filtering, so it counts only
                        // notifications that are not hidden locally.
                        SharedPreferencesHelper.getInstance().putSharedDatas("sys_info", datalist.size());

                        adapter.notifyDataSetChanged();
                    } else {
                        customView.stopLoadMore();

                        for (PlatformNotify bean : response.getResultObject()) {
                            if (!delids.contains("" + bean.getHistoryId())) {
                                datalist.add(bean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // The end of data is judged by the raw page size before filtering: a page of 6
                    // items disables load-more and leaves pageNumber unchanged, while a page of 40
                    // advances pageNumber from 1 to 2 and keeps load-more on.
                    if (response.getResultObject().size() < 10) {
                        customView.setPullLoadEnable(false);
                    } else {
                        ++pageNumber;
                        customView.setPullLoadEnable(true);
                    }
                } else if (response.getResultCode().equals("NO_DATA")) {
                    if (page == 1) {
                        datalist.clear();
                        customView.stopRefresh();
                    } else {
                        customView.stopLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if (page == 1) {
                        customView.stopRefresh();
                    } else {
                        customView.stopLoadMore();
                    }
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
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(mContext, LoginActivity.class);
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
                // This runs after the try block whatever happened inside it, so the refresh or
                // load-more indicator stops on every error path.
                if (page == 1) {
                    customView.stopRefresh();
                } else {
                    customView.stopLoadMore();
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

    /**
     * ButterKnife routes clicks from the title's right-hand text, the select-all image and the
     * delete-all text to this one handler.
     */
    @OnClick({R.id.tv_title_right, R.id.selectAllImgv, R.id.delAllTv})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // The text of the right-hand title view is the edit-mode state: one label switches
                // edit mode on and changes to the other, which switches it off; any other text
                // does nothing.
                if ("编辑".equals(tv_title_right.getText().toString())) {
                    tv_title_right.setText("完成");
                    doActionEvent(true);
                } else if ("完成".equals(tv_title_right.getText().toString())) {
                    tv_title_right.setText("编辑");
                    doActionEvent(false);
                }
                break;
            case R.id.delAllTv:
                // Ids are collected only once the user confirms, so items selected after the
                // dialog opens are still included.
                DialogHelper.ConfirmHome(mContext, "提示：", "确定删除？", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Selected rows are found through each item's isSlected flag,
                                // which the adapter and the select-all handler set.
                                List<String> checkedid = new ArrayList<>();
                                for (PlatformNotify tmp : datalist) {
                                    if (tmp.isSlected()) {
                                        checkedid.add(tmp.getHistoryId() + "");
                                    }
                                }
                                // An empty selection shows a prompt and changes nothing.
                                if (checkedid.size() == 0) {
                                    Toast.makeText(mContext, "请选择要删除的内容！", Toast.LENGTH_SHORT).show();
                                } else {
                                    //使用本地数据库
                                    del(checkedid);
                                }
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.selectAllImgv:
                // The image's selected state is the select-all state. Every item gets the opposite
                // of the old value, so a first tap selects all rows and a second clears them all.
                boolean isSelected = selectAllImgv.isSelected();
                selectAllImgv.setSelected(!isSelected);

                for (PlatformNotify item : datalist) {
                    item.setSlected(!isSelected);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 删除
     */
    private void del(List<String> checkedid) {
        // Hides items locally and does not call the server. Each checked id not already in the
        // user's deleted table is added, then page 1 is reloaded, and its filter drops the newly
        // hidden items.
        List<String> delids = DemoDBManager.getInstance().getDelSysHisIds(SharedPreferencesHelper.getInstance().getStringSharedDatas("username", ""));

        for (int i = 0; i < checkedid.size(); i++) {
            if (!delids.contains(checkedid.get(i))) {
                DemoDBManager.getInstance().addDelSysNotify("" + checkedid.get(i), SharedPreferencesHelper.getInstance().getStringSharedDatas("username", ""));
            }
        }
        // Reloading from page 1 rebuilds the whole list, so the filter applies to every row and
        // not just to later pages.
        pageNumber = 1;
        initData(pageNumber);
    }

    /**
     * 批量删除
     */
    private void mutidDel(List<String> ids) {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }

        // 显示进度框
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.notify-service.example/api/notify/v1/delete");
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        // The id list goes into the JSON body as an array, which is why this map holds Object
        // values rather than strings.
        map.put("historyIds", ids);
        map.put("notifyType", "base");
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
                } else {
                    showToast(responseMoudle.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                String result = ((HttpException) ex).getResult();
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                Log.w("HttpException+----", result);
                // The result code decides the message: ERROR with error code -1 sends the user to
                // log in, ERROR with another code shows the server's message, and any other code
                // shows the generic no-response toast.
                if (response.getResultCode().equals("ERROR")) {
                    if (response.getErrorCode() == -1) {
                        showToast("登录失效，请重新登录");
                        Intent relogin = new Intent(mContext, LoginActivity.class);
                        relogin.putExtra("from", 901);
                        relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(relogin, 901);
                    } else {
                        showToast("" + response.getErrorMsg());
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
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * 清空
     */
    private void emptyOrder() {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }

        RequestParams params = new RequestParams("https://m.notify-service.example/api/notify/v1/emptyOrder");
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("已清空");
                    pageNumber = 1;
                    initData(pageNumber);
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
                    // The text check keeps an empty or missing result code from reaching equals
                    // and sends it to the generic toast; the catch covers a throwable that is not
                    // an HttpException and a body that cannot be parsed.
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(mContext, LoginActivity.class);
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }
}
