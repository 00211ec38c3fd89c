/*
 * Shows a site's help posts grouped into help classifications, one tab per classification, with
 * paging and a follow toggle for the selected classification. onCreate reads the site from the
 * intent, initView wires the adapter and listeners, and gethelpClassify fetches the
 * classifications; on success initTabLayout builds the tabs, loads page 1 for the first one and
 * checks its follow state, and each tab switch repeats that for the chosen classification.
 * initData fills helpBeans, the list HelpAdapter reads, ten posts per page, and pageNumber only
 * advances after a full page. checkIsFollow, follow and cancelFollow keep followId and the
 * ll_gz/tv_gz look in step, and the button picks its action from the label text. A server error
 * with errorCode -1 is treated as an expired login and opens LoginActivity with request code 901.
 */
package com.ly.mycode.birdslife.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ly.mycode.birdslife.adapter.HelpAdapter;
import com.ly.mycode.birdslife.dataBean.HelpListBean;
import com.ly.mycode.birdslife.dataBean.ShowClassifyBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.mainPage.InterestTribeListActivity;
import com.ly.mycode.birdslife.network.FollowResponse;
import com.ly.mycode.birdslife.network.HelpListResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.network.ShowClassifyResponse;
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

public class HelpActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Rows come from helpBeans through the adapter, so row positions index that list directly.
     */
    @BindView(R.id.conLv)
    ListView conListView;
    View rootView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    /**
     * Static, so the value outlives this screen: it is saved after every list request finishes and
     * restored in initView, and a new instance shows the previous refresh time in the pull header.
     */
    public static long lastRefreshTime;
    private HelpAdapter adapter;
    /**
     * Mutated in place (cleared, appended) and never replaced, because HelpAdapter holds this same
     * instance; replacing it would leave the adapter showing a stale list.
     */
    private List<HelpListBean> helpBeans = new ArrayList<>();
    @BindView(R.id.add_img)
    ImageView add_img;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * Next page to request. It is reset to 1 on pull refresh and tab change and incremented only
     * when a page comes back with 10 items.
     */
    int pageNumber = 1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String siteId,siteName;
    @BindView(R.id.ll_gz)
    LinearLayout ll_gz;
    @BindView(R.id.tv_gz)
    TextView tv_gz;
    /**
     * Server id of the current follow, set by checkIsFollow or follow and sent by cancelFollow;
     * after a successful cancel it becomes an empty string.
     */
    String followId;
    /**
     * Id of the selected classification. initData, follow, the SendHelpActivity extras and the
     * stale-reply check in checkIsFollow all read it.
     */
    public String help_classifyId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        // siteId is sent as stationId in follow requests and is the fallback shopId when loading
        // classifications.
        siteId= getIntent().getStringExtra("siteId");
        siteName= getIntent().getStringExtra("siteName");
        tvTitle.setText(siteName);
        // initView must run before gethelpClassify, because the classification callback calls
        // initData and hintTabLayout, which use adapter and refreshView.
        initView();
        gethelpClassify();
    }

    /**
     * Posts token, contentId, followType "helpType" and stationId, and sets the button look from
     * the reply. It does nothing when offline and shows no toast on failure.
     */
    private void checkIsFollow(final String classifyId) {
        if(CommonUtils.checkNetWorkStatus(this)){
            String url= "https://m.service.example/api/follow/v1/isFollow";
            RequestParams params = new RequestParams(url);
            Map<String, String> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("contentId",classifyId);
            map.put("followType","helpType");
            map.put("stationId",siteId);
            final String body =  new Gson().toJson(map);
            params.setBodyContent(body);
            final BaseCompatActivity activity = this;
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    try {
                        JSONObject responObj = new JSONObject(result);
                        // The classifyId check drops replies for a tab the user has already left.
                        // For example, if the user selects tab A and then tab B before A's reply
                        // arrives, A's id no longer equals help_classifyId, so B's button is not
                        // overwritten.
                        if(responObj.getString("resultCode").equals("SUCCESS") && TextUtils.equals(classifyId, help_classifyId)){
                            JSONObject contentObj= responObj.getJSONObject("resultObject");
                            // optBoolean and optString fall back to false and "" when the fields
                            // are absent, so a bare reply shows the not-followed look.
                            boolean isFollow= contentObj.optBoolean("isFollow");
                            followId= contentObj.optString("followId");
                            if(isFollow){
                                ll_gz.setBackgroundResource(R.drawable.img_qxgz);
                                tv_gz.setText("取消关注");
                            }else{
                                ll_gz.setBackgroundResource(R.drawable.img_gz);
                                tv_gz.setText("关注");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        // Failures that are not HttpException, such as a timeout, throw
                        // ClassCastException here; the catch only logs it, so no toast appears for
                        // this request.
                        HttpException httpex = (HttpException) ex;
                        String result = httpex.getResult();

                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (!TextUtils.isEmpty(response.getResultCode())) {
                            if (response.getResultCode().equals("ERROR")) {
                                // errorCode -1 means the login expired. REORDER_TO_FRONT brings an
                                // existing LoginActivity in the task forward instead of stacking
                                // another one.
                                if(response.getErrorCode() == -1){
                                    activity.showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(HelpActivity.this, LoginActivity.class);
                                    relogin.putExtra("from", 901);
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    activity.startActivityForResult(relogin, 901);
                                }else{
                                    activity.showToast("" + response.getErrorMsg());
                                }
                            }
                        }
                    }catch (Exception e){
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
     * Used when there are no classifications: it hides the tabs and empties the list.
     * help_classifyId keeps whatever value it had before.
     */
    public void hintTabLayout()
    {
        tabLayout.setVisibility(View.GONE);
        helpBeans.clear();
        adapter.notifyDataSetChanged();

    }
    /**
     * Created lazily by getLoadingProgressDialog; read it through that method, not directly.
     */
    protected LoadingProgressDialog progressDialog;
    /**
     * Requires helpClassify to be non-empty because of get(0); gethelpClassify only calls it when
     * size is above zero. Tab order matches list order, so tab position i maps to
     * helpClassify.get(i).
     */
    public void initTabLayout ()
    {
        tabLayout.removeAllTabs();
        help_classifyId=helpClassify.get(0).getId();
        for (int i = 0; i < helpClassify.size(); i++) {
            String itemName=helpClassify.get(i).getName(); //获取标签
            // On the first build no listener is attached yet, so selecting tab 0 while adding it
            // starts no load; the first load is started explicitly below.
            if(i==0){tabLayout.addTab(tabLayout.newTab().setText(itemName),true);
            }else{tabLayout.addTab(tabLayout.newTab().setText(itemName),false);}

        }
            pageNumber = 1;
            initData(pageNumber);//初始化数据
            checkIsFollow(help_classifyId); //检查是否关注
        // Clearing first keeps repeated builds from stacking listeners, each of which would fire
        // its own initData and checkIsFollow per selection.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected position indexes helpClassify directly, which relies on tabs being
                // added in list order.
                int selInx = tabLayout.getSelectedTabPosition();
                help_classifyId=helpClassify.get(selInx).getId();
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
     * Binds helpBeans to the list, sets up pull refresh and load more, and attaches item and
     * follow-button clicks. It must run before any request callback touches adapter.
     */
    private void initView() {
        add_img.setOnClickListener(this);
        // The adapter gets the same helpBeans instance that initData mutates, and the grid
        // listener declared at the end of the class.
        adapter = new HelpAdapter(this, conListView, helpBeans,onGridClickListener);
        conListView.setAdapter(adapter);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // With auto refresh and auto load off, loads start only from a user gesture or an explicit
        // initData call.
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                //刷新
                pageNumber = 1;
                // A refresh always restarts at page 1, and initData replaces the list for page 1.
                initData(pageNumber);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                //加载更多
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
                // Opening a post requires login; position maps straight to helpBeans because the
                // list has no header rows.
                boolean isLogined = NetRequestUtils.checkIsLogined();
                if (!isLogined) {
                    intoLogin();
                    return;
                }else {
                    Intent intent = new Intent(HelpActivity.this, QuestionDetailActivity.class);
                    intent.putExtra("id", helpBeans.get(position).getId());
                    startActivity(intent);
                }

            }
        });

        ll_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text is the only follow state the button reads. Cancelling uses
                // followId from the last checkIsFollow or follow reply.
                if(tv_gz.getText().toString().equals("关注")){
                    follow(help_classifyId);
                }else {
                    cancelFollow(followId);
                }
            }
        });

    }

    /**
     * Checks login, then network, then shows the shared dialog; onFinished dismisses it whether
     * the request succeeds or fails.
     */
    private void cancelFollow(String id) {
        boolean isLogined = NetRequestUtils.checkIsLogined();
        if (!isLogined) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)){
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();

        String url= "https://m.service.example/api/follow/v1/cancelFollow";
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        // The endpoint takes a list of follow ids, so the single id is wrapped in a one-element
        // list.
        List<String> ids =new ArrayList<>();
        ids.add(id);
        map.put("followIds",ids);
        final String body =  new Gson().toJson(map);
        params.setBodyContent(body);
        final BaseCompatActivity activity =this;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("关注取消成功！");
                    ll_gz.setBackgroundResource(R.drawable.img_gz);
                    tv_gz.setText("关注");
                    // Clearing followId together with resetting the label keeps the button in the
                    // follow state until a new follow id arrives.
                    followId="";
                } else {
                    showToast(response.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    HttpException httpex = (HttpException) ex;
                    String result = httpex.getResult();

                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // An empty or non-ERROR result code falls to the network toast, as do parse
                    // failures and non-HTTP errors in the catch below.
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if(response.getErrorCode() == -1){
                            activity.showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(HelpActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            activity.startActivityForResult(relogin, 901);
                        }else{
                            activity.showToast("" + response.getErrorMsg());
                        }
                    }else {
                        activity.showToast("请求无响应，请检查网络");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                activity.getLoadingProgressDialog().dismiss();
            }
        });
    }


    /**
     * Same guard order as cancelFollow. The body carries followType "helpType", the content id and
     * stationId, and the token comes from the SharedPreferencesHelper singleton.
     */
    private void follow(String contentId) {
        boolean isLogined = NetRequestUtils.checkIsLogined();
        if (!isLogined) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)){
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        String url= "https://m.service.example/api/follow/v1/addFollowByType";
        RequestParams params = new RequestParams(url);
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token",""));
        map.put("followType","helpType");
        map.put("contentId",contentId);
        map.put("stationId",siteId);
        final String body =  new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                FollowResponse responseMoudle= new Gson().fromJson(result,FollowResponse.class);
                if(responseMoudle.getResultCode().equals("SUCCESS")){
                    showToast("关注成功");
                    // resultObject of this response is the new follow id, kept so a later
                    // cancelFollow can send it.
                    followId=responseMoudle.getResultObject();
                    ll_gz.setBackgroundResource(R.drawable.img_qxgz);
                    tv_gz.setText("取消关注");
                }else{
                    showToast(responseMoudle.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    HttpException httpex = (HttpException) ex;
                    String result = httpex.getResult();

                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if(response.getErrorCode() == -1){
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(HelpActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        }else{
                            showToast("" + response.getErrorMsg());
                        }
                    }else {
                        showToast("请求无响应，请检查网络");
                    }
                }catch (Exception e){
                    e.printStackTrace();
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

    /**
     * One dialog is created on first use and shared by every request in this screen; it closes on
     * back but not on an outside touch.
     */
    @Override
    public LoadingProgressDialog getLoadingProgressDialog() {
        if(progressDialog == null){
            progressDialog = new LoadingProgressDialog(this, "加载中...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

    //获取求助列表
    public void initData(final int page) {
        if (!CommonUtils.checkNetWorkStatus(HelpActivity.this)) {
            showToast("请检查网络");
            // Stopping both indicators when offline keeps the pull header from spinning with no
            // request in flight.
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
            return;
        }
        String url= "https://m.service.example/api/help/v1/getHelpList";
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        map.put("helpClassifyId", help_classifyId);
        map.put("search","");
        map.put("pageNumber",page);
        map.put("pageSize","10");
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token",""));
        final String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                HelpListResponse response = new Gson().fromJson(result, HelpListResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    if (page == 1) {
                        helpBeans.clear();
                        refreshView.stopRefresh();
                        helpBeans.addAll(response.getResultObject());
                        // Setting the adapter again redraws the list from the top, so a refresh
                        // returns to the first row.
                        conListView.setAdapter(adapter);
                    } else {
                        helpBeans.addAll(response.getResultObject());
                        adapter.notifyDataSetChanged();
                    }
                    // Fewer than 10 items marks the last page. For example, page 1 returns 10, so
                    // pageNumber becomes 2 and load more stays on; page 2 then returns 4, which
                    // are appended, load more turns off, and pageNumber stays 2.
                    if (response.getResultObject().size() < 10) {
                        refreshView.setPullLoadEnable(false);
                    } else {
                        pageNumber++;
                        refreshView.setPullLoadEnable(true);
                    }
                }
                else if(response.getResultCode().equals("NO_DATA")){
                    // NO_DATA clears the list only for page 1; on later pages the items already
                    // loaded stay.
                    if (page == 1) {
                        helpBeans.clear();
                    }
                    refreshView.setPullLoadEnable(false);
                    adapter.notifyDataSetChanged();
                }else {
                    showToast(response.getErrorMsg());
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    HttpException httpex = (HttpException) ex;
                    String result = httpex.getResult();

                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // Unlike the follow requests there is no empty check here, so a missing result
                    // code throws, and the catch shows the network toast.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            // This login redirect uses the application context and sets no reorder
                            // flag.
                            Intent relogin = new Intent(HelpActivity.this.getApplicationContext(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            startActivityForResult(relogin, 901);
                        }
                    }else{
                        showToast( "请求无响应，请检查网络");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error: it ends the refresh and load-more animations
                // and stores the refresh time in the static field for later screens.
                refreshView.stopRefresh();
                refreshView.stopLoadMore();
                lastRefreshTime = refreshView.getLastRefreshTime();
                refreshView.restoreLastRefreshTime(lastRefreshTime);
                getLoadingProgressDialog().dismiss();

            }
        });

    }

    @Override
    public void showToast(String text) {
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to the toast.
        Toast.makeText(HelpActivity.this, "" + text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(HelpActivity.this, getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only add_img is handled here; the other buttons go through onViewClicked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_img: {
                boolean isLogined = NetRequestUtils.checkIsLogined();
                if (!isLogined) {
                    intoLogin();
                    return;
                }
                // Posting a help needs login and carries the site, the selected classification and
                // isNormalSite true to SendHelpActivity.
                Intent intent = new Intent(getApplicationContext(), SendHelpActivity.class);
                intent.putExtra("siteId", siteId);
                intent.putExtra("help_classifyId", help_classifyId);
                intent.putExtra("siteName",siteName);
                intent.putExtra("isNormalSite",true);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }
    /**
     * Tab positions index this list. Each successful fetch replaces its contents before the tabs
     * are rebuilt.
     */
    public List<ShowClassifyBean> helpClassify = new ArrayList<>();
    /**
     * shopId falls back to siteId when none is stored. Any failure only shows the network toast,
     * with no login-expiry handling.
     */
    private void gethelpClassify() {
        if(!CommonUtils.checkNetWorkStatus(this)){
            showToast("请检查网络");
            return;
        }

        String url= "https://m.service.example/api/helpClassify/v1/getHelpClassifyList";
        RequestParams params = new RequestParams(url);
        Map<String, String > map= new HashMap<>();
        map.put("shopId",SharedPreferencesHelper.getInstance().getStringSharedDatas("shopId",siteId));
        final String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ShowClassifyResponse response = new Gson().fromJson(result, ShowClassifyResponse.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    helpClassify.clear();
                    helpClassify.addAll(response.getResultObject());
                    // The size check guards initTabLayout's get(0); an empty SUCCESS reply is
                    // handled like NO_DATA.
                    if (helpClassify.size()>0){initTabLayout(); }//初始化导航栏
                    else{hintTabLayout();} //如果没数据隐藏导航栏
                }
                else if(response.getResultCode().equals("NO_DATA")){
                    hintTabLayout();
                }
                else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("请求无响应，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismisses the shared dialog after the classification request ends, whatever the
                // outcome.
                getLoadingProgressDialog().dismiss();
            }
        });

    }
    @OnClick({R.id.backBtn, R.id.btn_switch, R.id.titleRightLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_switch:
                // Opens the tribe list in choose mode with type 2 under request code 100; a
                // successful pick closes this screen in onActivityResult.
                startActivityForResult(new Intent(getApplicationContext(), InterestTribeListActivity.class).putExtra("isChoose", true).putExtra("type", 2), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 100 with RESULT_OK is acted on, by finishing this screen; other codes,
        // including the 901 login requests, go only to the super call.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    finish();

                }
                break;
        }
    }
    /**
     * HelpAdapter reports the row and grid positions, and the post is looked up in helpBeans by
     * the row position, which must be a valid index there.
     */
    private HelpAdapter.OnGridClickListener onGridClickListener
            = new HelpAdapter.OnGridClickListener() {
        @Override
        public void onGridClick(int listPosition, int gridPosition) {
            HelpListBean info= helpBeans.get(listPosition);
        }
    };
}
