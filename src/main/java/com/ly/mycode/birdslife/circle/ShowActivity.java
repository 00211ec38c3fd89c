/*
 * Shows one site's posts in a paged list, grouped by classification tabs, and lets the user
 * collect, praise, comment on and follow the authors of those posts. onCreate reads siteId and
 * siteName from the intent, then getshowClassify fetches the classifications; a non-empty result
 * goes to initTabLayout, which builds the tabs, selects the first and loads page 1 through
 * initData. Pull-to-refresh, load-more and tab changes also go through initData, which shares
 * pageNumber, showClassifyId and the showBeans list rendered by ShowAdapter. Row actions from the
 * adapter reach onGridClickListener, which dispatches by type to request methods that post a Gson
 * body carrying the stored token via xUtils and then patch the affected TopicBean and notify the
 * adapter.
 */
package com.ly.mycode.birdslife.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ShowAdapter;
import com.ly.mycode.birdslife.dataBean.ShowClassifyBean;
import com.ly.mycode.birdslife.dataBean.TopicBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.InterestTribeListActivity;
import com.ly.mycode.birdslife.network.CollectResponse;
import com.ly.mycode.birdslife.network.FollowResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.network.ShowClassifyResponse;
import com.ly.mycode.birdslife.network.ShowListResponse;
import com.ly.mycode.birdslife.network.ShowPraiseResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.FollowAlertDialog;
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

/**
 * Implements View.OnClickListener only for add_img, which initView registers with this activity;
 * the other buttons go through the ButterKnife onViewClicked handler.
 */
public class ShowActivity extends BaseCompatActivity implements View.OnClickListener{

    @BindView(R.id.conLv)
    ListView conListView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.add_img)
    ImageView add_img;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Assigned only when a comment dialog is built in the type 2 branch of onGridClickListener, so
     * it is null until the first comment dialog has been opened; closeKeyboard reads its window
     * token.
     */
    EditText etName;

    /**
     * Rebuilt on every comment click. The dialog's item listener compares the clicked object with
     * this field, so only clicks from the current dialog can send a comment.
     */
    AlertView mAlertViewExt;//窗口拓展例子

    private ShowAdapter adapter;
    /**
     * Backing list handed to ShowAdapter by reference in initView. Request callbacks mutate it in
     * place and then notify the adapter; it is not reassigned here, so a new list object would
     * detach it from the adapter.
     */
    private List<TopicBean> showBeans = new ArrayList<>();

    /**
     * Next page to request. Reset to 1 on refresh, tab change, new tab set and a successful
     * comment; initData advances it only after a full page of 10. Example: page 1 returns 10 rows,
     * so it becomes 2; page 2 returns 4 rows, so load-more is disabled and it stays 2.
     */
    int pageNumber = 1;

    /**
     * Read from the intent extras in onCreate. Both go on to SendShowActivity; siteId is also sent
     * as stationId when following and is passed as the fallback argument for the shopId preference
     * in getshowClassify.
     */
    public String siteId, siteName;
    /**
     * This class only reads the flag and forwards it to SendShowActivity.
     */
    public boolean isNormalSite = true;

    View rootView;

    /**
     * Created lazily by getLoadingProgressDialog, so it is shared by every request in this
     * activity.
     */
    protected LoadingProgressDialog progressDialog;
    /**
     * 上次刷新的时间
     */
    public static long lastRefreshTime;
    /**
     * Looked up in onCreate and used by closeKeyboard and by the comment field's focus listener,
     * both of which only run after a comment dialog exists.
     */
    private InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must happen before anything
        // below touches tvTitle, the list or the refresh view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        ButterKnife.bind(this);

        siteId = getIntent().getStringExtra("siteId");
        siteName = getIntent().getStringExtra("siteName");

        tvTitle.setText(siteName);

        // initView creates the adapter before getshowClassify starts a request, because that
        // request's callback ends in hintTabLayout or initData, both of which use the adapter and
        // the refresh view.
        initView();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getshowClassify();
    }

    /**
     * Connects the adapter to showBeans and the row-click listener, enables both pull-to-refresh
     * and pull-to-load, and routes both gestures into initData with the shared pageNumber.
     */
    private void initView() {
        add_img.setOnClickListener(this);

        adapter = new ShowAdapter(this, conListView, showBeans, onGridClickListener);
        conListView.setAdapter(adapter);

        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);

        // lastRefreshTime is static, so a new instance of this screen shows the refresh time saved
        // by the previous one in initData's onFinished.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // With auto refresh and auto load-more off, the first data load comes only from
        // initTabLayout once the classifications have arrived.
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean b) {
                // A refresh always starts over at page 1, which makes initData replace the list
                // instead of appending to it.
                pageNumber = 1;
                initData(pageNumber);
            }

            @Override
            public void onLoadMore(boolean b) {
                // Load-more asks for the current pageNumber, which initData advanced after the
                // last full page; a short page disables this gesture instead.
                initData(pageNumber);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }

    @Override
    public void showToast(String text) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null to Toast.
        Toast.makeText(this, ""+text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this, getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Used when there are no classifications: the tabs are hidden and any posts from an earlier
     * classification are removed from the list.
     */
    public void hintTabLayout(){
        tabLayout.setVisibility(View.GONE);
        showBeans.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Id of the selected classification. It is set by initTabLayout and on each tab selection,
     * sent by initData, compared in initData's callback to drop stale responses, and forwarded to
     * SendShowActivity; it stays null until classifications load.
     */
    public String showClassifyId;
    /**
     * Requires showClassify to be non-empty, because it reads element 0; getshowClassify only
     * calls it after checking the size.
     */
    public void initTabLayout(){
        // Old tabs are removed first so a repeated classification response does not append a
        // second set.
        tabLayout.removeAllTabs();
        for (int i = 0; i < showClassify.size(); i++) {
            String itemName = showClassify.get(i).getName();
            // Tab i is added in the same order as showClassify, so a tab's position equals the
            // index of its classification. On the first call no listener is attached yet, so
            // selecting tab 0 here does not load data; the load is started explicitly below.
            if (i==0){
                tabLayout.addTab(tabLayout.newTab().setText(itemName),true);
            }else {
                tabLayout.addTab(tabLayout.newTab().setText(itemName),false);
            }
        }
        showClassifyId = showClassify.get(0).getId();
        pageNumber = 1;
        initData(pageNumber);

        // Clearing listeners before adding one keeps repeated calls from stacking listeners that
        // would each start a load for one tab change.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected position indexes showClassify directly, relying on the tab order
                // built above.
                int selInx = tabLayout.getSelectedTabPosition();
                showClassifyId = showClassify.get(selInx).getId();
                pageNumber = 1;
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
     * Loads one page of posts for showClassifyId. Page 1 replaces showBeans and other pages append
     * to it; the result code decides between filling the list, emptying it, or showing the server
     * message, and every path ends the matching refresh or load-more animation.
     */
    public void initData(final int page){
        // Without a network a toast is shown and the refresh or load-more animation is stopped.
        if (!CommonUtils.checkNetWorkStatus(LifeApplication.getInstance())) {
            showToast("请检查网络");
            stopRefreshState(page);
            return;
        }
        // The body is JSON text set with setBodyContent rather than form parameters, which is the
        // same pattern every request in this activity uses.
        RequestParams params= new RequestParams("https://m.shop.example/api/showStation/v1/getShowStationList");

        Map<String,Object> map = new HashMap<>();
        map.put("showClassifyId",showClassifyId);
        // The classification is captured at send time. Example: a request starts on tab A and the
        // user switches to tab B; when A's response arrives showClassifyId is B, so onSuccess
        // returns before touching the list, and B's own request fills it.
        final String classifyId = showClassifyId;
        map.put("token",SharedPreferencesHelper.getInstance().getStringSharedDatas("token",""));
        map.put("pageNumber",page);
        // The page size of 10 must agree with the size check in onSuccess that decides whether
        // another page exists.
        map.put("pageSize",10);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // TextUtils.equals treats two nulls as equal and does not throw on a null
                // argument.
                if (!TextUtils.equals(classifyId, showClassifyId)) {
                    return;
                }
                ShowListResponse response = new Gson().fromJson(result,ShowListResponse.class);
                if (response.getResultCode().equals("SUCCESS")){

                    // On page 1 the list is cleared before the new rows are added, and the adapter
                    // is set again so the ListView rebuilds its rows from the first item.
                    if (page==1){
                        showBeans.clear();
                        refreshView.stopRefresh();

                        showBeans.addAll(response.getResultObject());
                        conListView.setAdapter(adapter);
                    } else {
                        refreshView.stopLoadMore();
                        showBeans.addAll(response.getResultObject());
                        adapter.notifyDataSetChanged();
                    }
                    //判断是否超过10才显示更多
                    if (response.getResultObject().size()<10){
                        refreshView.setPullLoadEnable(false);
                    } else {
                        pageNumber++;
                        refreshView.setPullLoadEnable(true);
                    }
                }else if (response.getResultCode().equals("NO_DATA")) {

                    if (page==1){
                        showBeans.clear();
                        refreshView.stopRefresh();
                    } else {
                        refreshView.stopLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    stopRefreshState(page);
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // The animation is stopped before the body is parsed so it ends even if parsing
                // throws.
                stopRefreshState(page);
                try {
                    // Only an HttpException carries a server body. Any other error type fails this
                    // cast and lands in the catch below, which shows the generic network message.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // Only a resultCode of ERROR is examined further; an errorCode of -1 opens the
                    // login screen, any other code shows the server message, and any other result
                    // code gets the network toast.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent  relogin= new Intent(getApplicationContext(),LoginActivity.class);
                            relogin.putExtra("from",901);
                            // REORDER_TO_FRONT brings an existing LoginActivity instance forward
                            // rather than stacking a new one. The request code is 901, which
                            // onActivityResult here does not handle, so the result falls to its
                            // default case.
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin,901);
                        }else {
                            showToast(""+response.getErrorMsg());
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

                // onFinished runs after the success or error callback, so the dialog and the saved
                // refresh time are handled on every outcome.
                getLoadingProgressDialog().dismiss();
                // The time is copied into the static field so the next instance of this screen can
                // restore it in initView.
                lastRefreshTime = refreshView.getLastRefreshTime();
                refreshView.restoreLastRefreshTime(lastRefreshTime);

            }
        });
    }

    /**
     * Page 1 is always started by the pull-to-refresh header and later pages by the load-more
     * footer, so the page number tells which animation to end.
     */
    private void stopRefreshState(int page) {
        if (page == 1) {
            refreshView.stopRefresh();
        } else {
            refreshView.stopLoadMore();
        }
    }

    /**
     * Shows the most recently built comment dialog; mAlertViewExt is only set once a comment row
     * action has run.
     */
    public void alertShowExt(View view) {

        mAlertViewExt.show();
    }

    /**
     * Hides the soft keyboard attached to the current comment field and drops the bottom margin
     * that the focus listener raises while the keyboard is open.
     */
    private void closeKeyboard() {
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
        mAlertViewExt.setMarginBottom(0);
    }

    /**
     * Posts a comment on the post with the given id. The list is not patched locally; a successful
     * comment reloads page 1 so the new comment comes back from the server.
     */
    private void comment(String id,String content){
        // Login is checked before the network, so a logged-out user is sent to login even when
        // offline.
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        // The blocking dialog is shown before the request and dismissed in onFinished.
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/showComment/v1/showComment");

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        map.put("content", content);
        map.put("showStationId", id);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle responseMoudle = new Gson().fromJson(result,ResponseMoudle.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {

                    // Resetting to page 1 makes initData clear and refill the list, which also
                    // drops any pages loaded past the first.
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
                try {
                    // Only an HttpException carries a server body; any other error type fails this
                    // cast and ends in the catch below with the network toast. The same handling
                    // repeats in the collect, follow and praise requests.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent  relogin= new Intent(ShowActivity.this,LoginActivity.class);
                            relogin.putExtra("from",901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin,901);
                        }else {
                            showToast(""+response.getErrorMsg());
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

    /**
     * 接口
     * 收藏帖子
     *
     * @param id
     */
    private void collect(String id, final int position) {
        // Like every action request in this activity, collecting requires a login and a network
        // before the dialog is shown; either check failing returns with no request.
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        // showBeans.get throws when position is outside the list, so position must be a current
        // row index from the adapter.
        final TopicBean bean = showBeans.get(position);
        RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/addConcernByType");

        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        // The concern request carries a type alongside the id; this one always sends showStation
        // with the post id as contentId.
        map.put("concernType", "showStation");
        map.put("contentId", id);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                CollectResponse responseMoudle = new Gson().fromJson(result,CollectResponse.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {

                    showToast("收藏成功");
                    // The result is written to the row that was clicked, resolved when the request
                    // was sent. The concern id kept here is what a later un-collect sends.
                    bean.setConcernId(responseMoudle.getResultObject().getConcernId());
                    bean.setConcern(true);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(responseMoudle.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent  relogin= new Intent(ShowActivity.this,LoginActivity.class);
                            relogin.putExtra("from",901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin,901);
                        }else {
                            showToast(""+response.getErrorMsg());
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

    /**
     * Removes a collection. The id is the concern id stored by collect, not the post id; the type
     * 3 branch of onGridClickListener only calls this when that id is non-empty.
     */
    private void delcollect(String id, final int position) {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        final TopicBean bean = showBeans.get(position);
        RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/deleteConcern");

        Map<String, Object> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        // The delete request takes a list of concern ids; this always sends a list with exactly
        // one element.
        List<String> ids = new ArrayList<>();
        ids.add(id);
        map.put("concernIds", ids);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle responseMoudle = new Gson().fromJson(result,ResponseMoudle.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    // Clearing the concern id to an empty string makes TextUtils.isEmpty true, so
                    // a second un-collect on the same row is skipped until the post is collected
                    // again.
                    bean.setConcernId("");
                    bean.setConcern(false);
                    adapter.notifyDataSetChanged();
                    showToast("取消成功");
                } else {
                    showToast(responseMoudle.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent  relogin= new Intent(ShowActivity.this,LoginActivity.class);
                            relogin.putExtra("from",901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin,901);
                        }else {
                            showToast(""+response.getErrorMsg());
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

    /**
     * 取消点赞
     *
     * @param praiseId
     */
    private void cancelPraise(final String praiseId, final int position) {
        // Cancels a praise by its own id rather than by the post id; the type 7 branch finds that
        // id in the row's praise list.
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/showPraise/v1/cancel");

        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("id", praiseId);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                // On success the matching praise entry is removed from the row and the count is
                // lowered, so the row updates without reloading the page.
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("取消成功！");
                    TopicBean show = showBeans.get(position);
                    // A null or empty praise list skips the removal, but the count below is still
                    // lowered.
                    if (show.getPraises() != null && show.getPraises().size() > 0) {
                        for (int i = 0; i < show.getPraises().size(); i++) {
                            // Entries with a null id are skipped so equals is never called on
                            // null, and the loop stops at the first entry whose id matches.
                            if (show.getPraises().get(i).getId() != null) {
                                if (show.getPraises().get(i).getId().equals(praiseId)) {
                                    show.getPraises().remove(i);
                                    break;
                                }
                            }
                        }

                    }
                    // The count is floored at zero. Example: 3 becomes 2, while 0 stays 0 instead
                    // of becoming -1.
                    int praiseHits = show.getPraiseHits();
                    if (praiseHits > 0) {
                        show.setPraiseHits(praiseHits - 1);
                    } else {
                        show.setPraiseHits(0);
                    }
                    adapter.notifyDataSetChanged();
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
                    // A body without a resultCode gets the network toast here instead of throwing
                    // into the catch, which would show the same toast; cancelFollow does the same.
                    if (!TextUtils.isEmpty(response.getResultCode())) {
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(ShowActivity.this, LoginActivity.class);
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

    /**
     * Follows the member with the given id. siteId is sent as stationId, and on success the follow
     * id returned by the server is stored on the rows so that cancelFollow can send it later.
     */
    private void follow(final String id){
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/follow/v1/addFollowByType");

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        map.put("followType", "member");
        map.put("contentId", id);
        map.put("stationId", siteId);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                FollowResponse responseMoudle = new Gson().fromJson(result,FollowResponse.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {

                    showToast("关注成功");
                    String followId = responseMoudle.getResultObject();
                    // Every row by the same member is updated, since one author can have several
                    // posts in the list. Example: member M wrote rows 0 and 3, so both get the new
                    // followId and show as followed.
                    for (int i=0;i<showBeans.size();i++){
                        if (showBeans.get(i).getMemberId().equals(id)){
                            showBeans.get(i).setFollowId(followId);
                            showBeans.get(i).setFollow(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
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
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(ShowActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        }else {
                            showToast(""+response.getErrorMsg());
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

    /**
     * 取消关注
     *
     * @param followId
     */
    private void cancelFollow(final String followId) {
        // Cancels a follow by the follow id that follow stored on the rows, sent as a one-element
        // list.
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/follow/v1/cancelFollow");

        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        List<String> ids = new ArrayList<String>();
        ids.add(followId);
        map.put("followIds", ids);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("关注取消成功！");
                    // As in follow, every row holding this follow id is updated, so all posts by
                    // that author switch back to not followed; rows with a null follow id are
                    // skipped.
                    for (int i=0;i<showBeans.size();i++){
                        if (showBeans.get(i).getFollowId()!=null){
                            if (showBeans.get(i).getFollowId().equals(followId)){
                                // An empty string rather than null is stored, matching
                                // delcollect's handling of the concern id.
                                showBeans.get(i).setFollowId("");
                                showBeans.get(i).setFollow(false);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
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
                    if (!TextUtils.isEmpty(response.getResultCode())) {
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(ShowActivity.this, LoginActivity.class);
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

    /**
     * 点赞
     *
     * @param id
     */
    private void praise(String id, final int position) {
        // Praises the post with the given id. On success the praise count and the praise list are
        // updated locally instead of reloading.
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/showPraise/v1/showPraise");

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        map.put("showStationId", id);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ShowPraiseResponse responseMoudle = new Gson().fromJson(result, ShowPraiseResponse.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {

                    showToast("点赞成功");
                    // The count is raised by one, for example 4 becomes 5, and the praise object
                    // returned by the server is appended so that a later cancel can find it by
                    // member id and send its id.
                    int hits  = showBeans.get(position).getPraiseHits();
                    showBeans.get(position).setPraiseHits(hits + 1);
                    showBeans.get(position).getPraises().add(responseMoudle.getResultObject());
                    adapter.notifyDataSetChanged();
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
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(ShowActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        }else {
                            showToast(""+response.getErrorMsg());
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

    @Override
    public LoadingProgressDialog getLoadingProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(this, "加载中...");
            // 设置点击进度对话框外的区域对话框不消失
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        return progressDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_img:
                if (!NetRequestUtils.checkIsLogined()){
                    intoLogin();
                    return;
                }
                Intent intent = new Intent(getApplicationContext(),SendShowActivity.class);
                intent.putExtra("showClassifyId",showClassifyId);
                intent.putExtra("siteId",siteId);
                intent.putExtra("siteName",siteName);
                intent.putExtra("isNormalSite",isNormalSite);
                startActivity(intent);
                break;
            default:break;
        }
    }

    /**
     * Filled from the classification response in the same order the tabs are built, so tab
     * position and list index match.
     */
    public List<ShowClassifyBean> showClassify = new ArrayList<>();
    /**
     * Loads the classification list that drives the tabs. A non-empty result builds the tabs and
     * loads page 1; an empty list or NO_DATA hides the tabs and clears the posts.
     */
    private void getshowClassify() {
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        RequestParams params = new RequestParams("https://m.shop.example/api/showClassify/v1/getShowClassifyList");

        Map<String,String> map = new HashMap<>();
        // The shopId sent comes from preferences, with siteId passed as the fallback argument.
        map.put("shopId", SharedPreferencesHelper.getInstance().getStringSharedDatas("shopId",siteId));

        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ShowClassifyResponse response = new Gson().fromJson(result,ShowClassifyResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {

                    // The list is cleared before adding so a repeated response replaces the
                    // classifications instead of appending to them.
                    showClassify.clear();
                    showClassify.addAll(response.getResultObject());
                    if (showClassify.size()>0) {
                        initTabLayout();
                    }else {
                        hintTabLayout();
                    }

                } else if (response.getResultCode().equals("NO_DATA")) {

                    showClassify.clear();
                    hintTabLayout();
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the action requests, this error path does not parse a server body; it
                // only shows the network toast and leaves the current tabs and list as they are.
                ex.printStackTrace();
                showToast("请求无响应，请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // The dialog is dismissed here as in the other requests, although this method does
                // not show it.
                getLoadingProgressDialog().dismiss();

            }
        });
    }

    @OnClick({R.id.backBtn, R.id.btn_boutique, R.id.btn_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_switch :
                startActivityForResult(new Intent(getApplicationContext(),InterestTribeListActivity.class).
                        putExtra("isChoose",true).putExtra("type",1),100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                //选择临时兴趣屯
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Receives row actions from ShowAdapter as a position and a numeric type. Types 0, 1 and 7
     * praise and collect, 2 builds the comment dialog, 3 and 6 undo or toggle, and types 4 and 5
     * do nothing here.
     */
    private ShowAdapter.OnGridClickListener onGridClickListener = new ShowAdapter.OnGridClickListener() {
        @Override
        public void onGridClick(int position, int type) {
            // The row is resolved now and kept final because the comment and follow dialogs use it
            // later, after the user answers.
            final TopicBean bean = showBeans.get(position);
            if (type == 0) {  //收藏
                collect(bean.getId(),position);
            } else if (type == 1) { //点赞
                praise(bean.getId(),position);
            } else if (type == 2) { //评论
                // A new dialog is built for every comment click. Inside its listener, position is
                // the dialog button index and shadows the row position, which is why the comment
                // is sent using the captured bean.
                mAlertViewExt = new AlertView("请输入评论内容", null, "取消", null,
                        new String[]{"完成"}, ShowActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        closeKeyboard();
                        // -1 是取消按钮的位置
                        if (o == mAlertViewExt && position != -1) {
                            String name = etName.getText().toString();
                            // Only an empty string is rejected with a toast; the text is sent as
                            // typed, without trimming.
                            if (name.isEmpty()) {
                                Toast.makeText(ShowActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                            }else {
                                comment(bean.getId(),name);
                            }

                        }
                    }
                });
                ViewGroup extView = (ViewGroup) LayoutInflater.from(ShowActivity.this).
                        inflate(R.layout.alertext_form, null);
                // etName is replaced for each dialog, so closeKeyboard always acts on the field of
                // the dialog that was built last.
                etName = (EditText) extView.findViewById(R.id.et_content);
                etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
                        // The dialog is raised by a margin of 120 only while the input method is
                        // active and the field has focus; otherwise the margin goes back to 0.
                        mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                        System.out.println(isOpen);
                    }
                });
                mAlertViewExt.addExtView(extView);

                mAlertViewExt.show();
            } else if (type == 3 ) { //取消收藏
                // Un-collecting needs the concern id that collect stored; when it is null or empty
                // only a warning is logged and no request is made.
                if (!TextUtils.isEmpty(bean.getConcernId())) {
                    delcollect(bean.getConcernId(),position);
                } else {
                    Log.w("取消收藏", "收藏id为空");
                }
            } else if (type == 4) { //举报
            } else if (type == 5) { //更多

            } else if (type == 6){ //关注
                String followMsg;
                String msg;
                // The dialog text and button label come from the follow state at the time the
                // dialog is built.
                if (bean.isFollow()){
                    followMsg = "取消关注";
                    msg = "已关注" + bean.getNickName();
                }else {
                    followMsg = "关注";
                    msg = "是否关注"+bean.getNickName();
                }
                new FollowAlertDialog(ShowActivity.this).builder()
                        .setTitle("关注秀场")
                        .setMsg(msg)
                        .setCancelable(false)
                        .setFollow(followMsg, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The follow state is read again when the button is pressed,
                                // choosing cancelFollow with the stored follow id or follow with
                                // the author's member id.
                                if (bean.isFollow()){
                                    cancelFollow(bean.getFollowId());
                                }else {
                                    follow(bean.getMemberId());
                                }
                            }
                        })
                        .show();
            } else if (type == 7){ //取消点赞
                // The current user's praise is found by comparing each praise's member id with the
                // stored userId; only the first match is cancelled, and when none matches no
                // request is sent.
                String userId = SharedPreferencesHelper.getInstance().getStringSharedDatas("userId", "");
                for (int i = 0; i < showBeans.get(position).getPraises().size(); i++) {
                    if (showBeans.get(position).getPraises().get(i).getMemberId().equals(userId)) {
                        String praiseId = showBeans.get(position).getPraises().get(i).getId();
                        cancelPraise(praiseId,position);
                        break;
                    }
                }
            }
        }
    };
}
