/*
 * A search screen over show-station posts: the user types a keyword, submits it with the
 * keyboard's search action or the search button, and initData posts a paged query of 10 rows per
 * page whose results fill showBeans, the list ShowAdapter renders. pageNumber is shared state: a
 * new search, a pull-down refresh or a successful comment reset it to 1, and onSuccess advances it
 * only when a full page arrives, so load-more asks for the next page. Row taps from the adapter
 * come through onGridClickListener with a flag that picks collect, praise, comment, uncollect,
 * follow or unfollow, or cancel-praise. Each of these posts a JSON body carrying the stored token.
 * Success callbacks update the matching beans in showBeans in place and notify the adapter. Most
 * error callbacks parse an HttpException body and send the user to LoginActivity with request code
 * 901 when the error code is -1.
 */
package com.ly.mycode.birdslife.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ShowAdapter;
import com.ly.mycode.birdslife.dataBean.TopicBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.CollectResponse;
import com.ly.mycode.birdslife.network.FollowResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.network.ShowListResponse;
import com.ly.mycode.birdslife.network.ShowPraiseResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.FollowAlertDialog;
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
 * Search results screen; ButterKnife fills the bound views in onCreate, so none of them may be
 * touched before bind runs.
 */
public class ShowSearchActivity extends BaseActivity {
    @BindView(R.id.conLv)
    ListView conListView;
    private ShowAdapter adapter;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    /**
     * The only list the adapter holds; it is cleared and refilled in place and never reassigned,
     * so the adapter's reference stays valid across searches.
     */
    private List<TopicBean> showBeans = new ArrayList<>();
    /**
     * Static, so the value lives across instances of this activity in one process; a newly opened
     * search screen restores the last time saved by an earlier one in onFinished.
     */
    public static long lastRefreshTime;
    @BindView(R.id.searchEditv)
    EditText serarEditv;
    /**
     * Taken from the launching intent and sent with every search request.
     */
    private String showClassifyId;
    /**
     * Read from the intent extra "stationId"; among the requests here only follow sends it, as
     * stationId.
     */
    private String siteId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_search);
        // Binding must come before initView, which uses conListView and refreshView.
        ButterKnife.bind(this);
        siteId = getIntent().getStringExtra("stationId");
        showClassifyId = getIntent().getStringExtra("showClassifyId");
        initView();
        // Assigned after initView but before any dialog exists; closeKeyboard and the comment
        // field's focus listener both depend on it.
        imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        serarEditv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a query; other editor actions are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearchEvent();
                }
                // Returning false leaves the editor free to run its default handling for the
                // action as well.
                return false;
            }
        });
    }
    /**
     * The page the next initData call asks for; it starts at 1 and rises by one after each full
     * page.
     */
    int pageNumber=1;
    private void initView() {
        // The adapter is built once over showBeans, with the listener that turns row taps into
        // flagged actions.
        adapter = new ShowAdapter(mContext,conListView,showBeans,onGridClickListener);
        conListView.setAdapter(adapter);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        // Shows the time saved by the last completed request, even one made by an earlier
        // instance.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // Auto refresh is off, so nothing loads until the user searches or pulls.
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down restarts at page 1, which makes onSuccess replace the list instead
                // of appending to it.
                pageNumber=1;
                initData(pageNumber);
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                // No increment here: onSuccess has already moved pageNumber past the last full
                // page it received.
                initData(pageNumber);
            }
            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }
    /**
     * Captured only when a search is submitted, so refresh and load-more keep the last submitted
     * keyword even after the text field changes; before the first search it is null.
     */
    String keyWord;
    public void doSearchEvent(){
        keyWord=serarEditv.getText().toString();
        // An empty box shows a prompt and leaves the current results and paging untouched.
        if(TextUtils.isEmpty(keyWord)){
            showToast("请输入搜索关键字");
        }else {
            // A new keyword always starts from page 1, so the old results are cleared once the
            // response arrives.
            pageNumber=1;
            initData(pageNumber);
        }
    }
    /**
     * Posts one page of the search and applies the outcome to showBeans and the refresh view; page
     * decides between replacing the list (1) and appending to it (anything else).
     */
    public void initData(final int page) {
        if (!CommonUtils.checkNetWorkStatus(LifeApplication.getInstance())) {
            showToast("请检查网络");
            // Both are stopped because this call may come from a refresh or a load-more and the
            // caller is not tracked.
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
            return;
        }
        RequestParams params = new RequestParams("https://m.service.example/api/showStation/v1/getShowStationList");
        Map<String,Object> map=new HashMap<>();
        map.put("showClassifyId",showClassifyId);
        String token=SharedPreferencesHelper.getInstance().getStringSharedDatas("token","");
        map.put("token",token);
        map.put("pageNumber",page);
        map.put("search",keyWord);
        // This page size must match the threshold of 10 in onSuccess that decides whether more
        // pages exist.
        map.put("pageSize", 10);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ShowListResponse response = new Gson().fromJson(result, ShowListResponse.class);
                // Only "SUCCESS" and "NO_DATA" change the list; any other result code just stops
                // the spinner and shows the server's message.
                if (response.getResultCode().equals("SUCCESS")) {
                    if (page == 1) {
                        showBeans.clear();
                        refreshView.stopRefresh();
                        showBeans.addAll(response.getResultObject());
                        // Setting the adapter again rather than notifying returns the ListView to
                        // its top, so a new search starts at the first row.
                        conListView.setAdapter(adapter);
                    } else {
                        refreshView.stopLoadMore();
                        showBeans.addAll(response.getResultObject());
                        // Later pages are appended, so notifying is enough and the scroll position
                        // is kept.
                        adapter.notifyDataSetChanged();
                    }

                    // A short page marks the end. Example: page 1 returns 10 rows, so pageNumber
                    // becomes 2 and load-more stays on; page 2 returns 4 rows, so load-more is
                    // switched off and pageNumber stays 2. If the last page is exactly 10 rows,
                    // the next request answers NO_DATA.
                    if (response.getResultObject().size() < 10) {
                        refreshView.setPullLoadEnable(false);
                    } else {
                        pageNumber++;
                        refreshView.setPullLoadEnable(true);
                    }
                }else if(response.getResultCode().equals("NO_DATA")){
                    // With no matches on page 1 the old results are cleared so the list does not
                    // show rows from a previous keyword; on a later page the rows already shown
                    // are kept.
                    if(page==1){
                        showBeans.clear();
                        refreshView.stopRefresh();
                    }else{
                        refreshView.stopLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                    showToast("没有内容");
                } else {
                    if (page == 1) {
                        refreshView.stopRefresh();
                    } else {
                        refreshView.stopLoadMore();
                    }
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Stops whichever spinner matches the page that was asked for, before the body is
                // examined.
                if (page == 1) {
                    refreshView.stopRefresh();
                } else {
                    refreshView.stopLoadMore();
                }
                try {
                    // Only an HttpException carries a server body. Any other error fails this cast
                    // and the catch below shows the no-response toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // Only an "ERROR" result with error code -1 leads to the login screen; any
                    // other error code shows the server message.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("from", 901);
                            // REORDER_TO_FRONT brings an existing LoginActivity forward instead of
                            // stacking a second one; request code 901 is also passed as the "from"
                            // extra.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(intent, 901);
                        }else {
                            showToast(""+response.getErrorMsg());
                        }
                    }else{
                        // Any other result code is reported as no response.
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
                // onFinished follows success, error and cancel alike, so the saved refresh time is
                // updated after every attempt.
                getLoadingProgressDialog().dismiss();
                // Saved into the static field so the next search screen can restore it in
                // initView.
                lastRefreshTime = refreshView.getLastRefreshTime();
                refreshView.restoreLastRefreshTime(lastRefreshTime);
            }
        });
    }
    @OnClick({R.id.serchTv, R.id.clearTv})
    public void doClickEvent(View view) {
        // Search runs the same path as the keyboard action; clear only empties the box and leaves
        // the results and keyWord as they are.
        switch (view.getId()) {
            case R.id.serchTv:
                doSearchEvent();
                break;
            case R.id.clearTv:
                serarEditv.setText("");
                break;
        }
    }
    /**
     * Receives (row index, flag) from the adapter: 0 collect, 1 praise, 2 comment dialog, 3 remove
     * collect, 6 follow or unfollow dialog, 7 cancel own praise; flags 4 and 5 do nothing.
     */
    private ShowAdapter.OnGridClickListener onGridClickListener = new ShowAdapter.OnGridClickListener() {
        @Override
        public void onGridClick(int position, int flag) {
            // position indexes showBeans at click time. Collect and praise find their row by show
            // id when the response arrives; the other callbacks write to whatever row sits at
            // that index.
            final TopicBean bean = showBeans.get(position);
            if (flag == 0) {
                collect(bean.getId(), position);
            } else if (flag == 1) {
                praise(bean.getId(), position);
            } else if (flag == 2) {
                // The inner position shadows the row index; the check below treats -1 as the
                // cancel button, so only the confirm button sends a comment.
                mAlertViewExt = new AlertView("请输入评论内容", null, "取消", null, new String[]{"完成"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        closeKeyboard();
                        if (o == mAlertViewExt && position != -1) {
                            // etName is assigned at 263, before the dialog is shown, so by the
                            // time this runs it holds this dialog's input field.
                            String name = etName.getText().toString();
                            if (name.isEmpty()) {
                                Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
                            } else {
                                comment(bean.getId(), name);
                            }
                        }
                    }
                });
                // The form is inflated after the AlertView exists because the focus listener below
                // reads mAlertViewExt; addExtView must come before show.
                ViewGroup extView_comment = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.alertext_form, null);
                etName = (EditText) extView_comment.findViewById(R.id.et_content);
                etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // isActive() reports whether the input method is active at all; while it
                        // is and the field has focus, the dialog is raised 120 so the keyboard
                        // does not cover it.
                        boolean isOpen = imm.isActive();
                        mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                        System.out.println(isOpen);
                    }
                });
                mAlertViewExt.addExtView(extView_comment);
                mAlertViewExt.show();

            } else if (flag == 3) {  //取消收藏
                // An empty concernId means no stored collect record to delete, so no request is
                // sent and only a warning is logged.
                if(!TextUtils.isEmpty(bean.getConcernId())){
                    delcollect(bean.getConcernId(),position);
                }else{
                    Log.w("取消收藏","收藏id为空");
                }

            } else if (flag == 4) {

            } else if (flag == 5) {

            }else if(flag==6){
                String content;
                String btnText ;
                // The dialog text and button label follow the follow state at the moment of the
                // tap.
                if(bean.isFollow()){
                    content = "已关注" + bean.getNickName();
                    btnText = "取消关注";
                }else{
                    content = "是否关注" + bean.getNickName() ;
                    btnText = "关注";
                }
                new FollowAlertDialog(mContext)
                        .builder()
                        .setTitle("关注秀场")
                        .setMsg(content)
                        .setCancelable(false)
                        .setFollow(btnText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The state is read again on the button tap, so a follow change
                                // that lands while the dialog is open picks the other request.
                                if(bean.isFollow()){
                                    cancelFollow(bean.getFollowId());
                                }else{
                                    follow(bean.getMemberId());
                                }
                            }
                        }).show();
            }else if(flag==7){ //取消赞
                // Looks for the current user's praise by comparing each praise's memberId with the
                // stored userId; the first match is cancelled and the loop stops, and with no
                // match no request is sent.
                String memId=SharedPreferencesHelper.getInstance().getStringSharedDatas("userId","");
                for(int i=0;i<showBeans.get(position).getPraises().size();i++){
                    if(showBeans.get(position).getPraises().get(i).getMemberId().equals(memId)){
                        String praiseId=showBeans.get(position).getPraises().get(i).getId();
                        cancelPraise(praiseId,position);
                        break;
                    }
                }
            }
        }
    };
    /**
     * Uses etName and mAlertViewExt, so it is valid only after a comment dialog has been built.
     */
    private void closeKeyboard() {
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
        mAlertViewExt.setMarginBottom(0);
    }
    /**
     * Set each time a comment dialog is built; a later dialog replaces both of these references.
     */
    EditText etName;
    AlertView mAlertViewExt;
    private InputMethodManager imm;
    /**
     * Posts a comment on a show. On success the search reloads from page 1 so the new comment
     * appears; that replaces the list and resets paging.
     */
    private void comment(String showid, String msg) {
        // The login check runs before the network check; without a login the user is sent to log
        // in and nothing is posted.
        if (!NetRequestUtils.checkIsLogined()){   //判断是否登录
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }else if(!CommonUtils.checkNetWorkStatus(mContext)){        //判断是否有网
            showToast("请检查网络");
            return;
        }
        // The progress dialog shown here is dismissed in onFinished, which follows success, error
        // and cancel alike.
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.service.example/api/showComment/v1/showComment");
        Map<String,String> map=new HashMap<>();
        String token=SharedPreferencesHelper.getInstance().getStringSharedDatas("token","");
        map.put("token",token);
        map.put("content",msg);
        map.put("showStationId",showid);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // A non-success result code only shows the server's message; the list is left
                // unchanged.
                ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    pageNumber=1;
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
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("from", 901);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(intent, 901);
                        }else {
                            showToast(""+response.getErrorMsg());
                        }
                    }else{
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
     * Adds a collect record of type "showStation" for the show. On success every row with the same
     * show id gets the returned concernId and is marked collected, so delcollect later has an id
     * to send.
     */
    private void collect(final String showid, final int position) {
        if (!NetRequestUtils.checkIsLogined()){   //判断是否登录
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }else if(!CommonUtils.checkNetWorkStatus(mContext)){        //判断是否有网
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.service.example/api/concern/v1/addConcernByType");
        Map<String,String> map=new HashMap<>();
        String token=SharedPreferencesHelper.getInstance().getStringSharedDatas("token","");
        map.put("token",token);
        map.put("concernType","showStation");
        map.put("contentId",showid);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                CollectResponse responseMoudle = new Gson().fromJson(result, CollectResponse.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    showToast("收藏成功");
                    // Rows are matched by show id at response time, not by the tapped index, so a
                    // list replaced by a refresh in the meantime is still updated correctly.
                    for (TopicBean row : showBeans) {
                        if (showid.equals(row.getId())) {
                            row.setConcernId(responseMoudle.getResultObject().getConcernId());
                            row.setConcern(true);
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
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("from", 901);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(intent, 901);
                        }else {
                            showToast(""+response.getErrorMsg());
                        }
                    }else{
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
     * Deletes one collect record by its concernId. On success it clears the id and the collected
     * mark on the bean that sat at position when the request was sent.
     */
    private void delcollect(String collectId,final int position){
        if (!NetRequestUtils.checkIsLogined()){   //判断是否登录
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }else if(!CommonUtils.checkNetWorkStatus(mContext)){        //判断是否有网
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        // The bean object is captured before the request, and onSuccess changes that object, not
        // whatever row holds the index later.
        final TopicBean bean = showBeans.get(position);
        RequestParams params = new RequestParams("https://m.service.example/api/concern/v1/deleteConcern");
        Map<String,Object> map=new HashMap<>();
        String token=SharedPreferencesHelper.getInstance().getStringSharedDatas("token","");
        map.put("token",token);
        // The server takes a list of ids; this always sends a list holding one id.
        List<String> ids=new ArrayList<>();
        ids.add(collectId);
        map.put("concernIds",ids);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    // Clearing the id as well as the flag makes flag 3 skip the request until a
                    // new collect stores a fresh id.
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
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("from", 901);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(intent, 901);
                        }else {
                            showToast(""+response.getErrorMsg());
                        }
                    }else{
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
     * Cancels one praise by its id. On success it removes that praise from the row at position and
     * lowers the row's praise count by one. Toasts, the progress dialog and the token all go
     * through mContext cast to BaseCompatActivity.
     */
    private void cancelPraise(String praiseId,final int position){
        final BaseCompatActivity parent=(BaseCompatActivity)mContext;
        if (!NetRequestUtils.checkIsLogined()){   //判断是否登录
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }else if(!CommonUtils.checkNetWorkStatus(parent)){        //判断是否有网
            parent.showToast("请检查网络");
            return;
        }
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();
        RequestParams requestParams=new RequestParams("https://m.service.example/api/showPraise/v1/cancel");
        Map<String,Object> map=new HashMap<>();
        String token=parent.dpf.getStringSharedDatas("token","");
        map.put("token",token);
        map.put("id",praiseId);
        String body = new Gson().toJson(map);
        requestParams.setBodyContent(body);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("取消成功！");
                    // The row is looked up by index when the response arrives, so it is whichever
                    // row then holds that position.
                    TopicBean show = showBeans.get(position);
                    if(show.getPraises() != null && show.getPraises().size() > 0){
                        for(int i=0 ; i < show.getPraises().size() ; i++){
                            // Only the first praise whose id matches is removed; praises with a
                            // null id are skipped.
                            if(show.getPraises().get(i).getId() != null && show.getPraises().get(i).getId().equals(praiseId)){
                                show.getPraises().remove(i);
                                break;
                            }
                        }
                    }
                    // The count is clamped at zero. Example: 3 becomes 2, while 0 stays 0 instead
                    // of going to -1.
                    int hits = show.getPraiseHits();
                    if(hits > 0){
                        show.setPraiseHits(hits - 1);
                    }else {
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
                    // The empty check lets a body with no result code fall through to the
                    // no-response toast instead of reaching equals on null.
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            parent.showToast("登录失效，请重新登录");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("from", 901);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(intent, 901);
                        }else {
                            parent.showToast(""+response.getErrorMsg());
                        }
                    }else{
                        parent.showToast("请求无响应，请检查网络");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                parent.getLoadingProgressDialog().dismiss();
            }
        });
    }
    /**
     * Cancels a follow by its followId. On success every row carrying that followId is cleared,
     * since one followed member can author several rows in the list.
     */
    private void cancelFollow(String followIds){
        final BaseCompatActivity parent=(BaseCompatActivity)mContext;
        if (!NetRequestUtils.checkIsLogined()){   //判断是否登录
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }else if(!CommonUtils.checkNetWorkStatus(parent)){        //判断是否有网
            parent.showToast("请检查网络");
            return;
        }
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();
        RequestParams requestParams=new RequestParams("https://m.service.example/api/follow/v1/cancelFollow");
        Map<String,Object> map=new HashMap<>();
        String token=parent.dpf.getStringSharedDatas("token","");
        map.put("token",token);
        List<String> ids=new ArrayList<>();
        ids.add(followIds);
        // Sent as a list holding the one id.
        map.put("followIds",ids);
        String body = new Gson().toJson(map);
        requestParams.setBodyContent(body);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("关注取消成功！");
                    for(int i=0;i<showBeans.size();i++){
                        // A null followId is skipped before comparing, so rows that were never
                        // followed are left alone.
                        if(showBeans.get(i).getFollowId() != null && showBeans.get(i).getFollowId().equals(followIds)){
                            showBeans.get(i).setFollowId("");
                            showBeans.get(i).setFollow(false);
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
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            parent.showToast("登录失效，请重新登录");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("from", 901);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(intent, 901);
                        }else {
                            parent.showToast(""+response.getErrorMsg());
                        }
                    }else{
                        parent.showToast("请求无响应，请检查网络");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                parent.getLoadingProgressDialog().dismiss();
            }
        });
    }
    /**
     * Follows a member in the context of siteId. On success the returned follow id goes to every
     * row by that member, so any of them can later cancel it.
     */
    private void follow(String memberId) {
        if (!NetRequestUtils.checkIsLogined()){   //判断是否登录
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }else if(!CommonUtils.checkNetWorkStatus(mContext)){        //判断是否有网
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.service.example/api/follow/v1/addFollowByType");
        Map<String,String> map=new HashMap<>();
        String token=SharedPreferencesHelper.getInstance().getStringSharedDatas("token","");
        map.put("token",token);
        map.put("followType", "member");
        map.put("contentId",memberId);
        map.put("stationId", siteId);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // For this response the result object is read as the new follow id string.
                FollowResponse responseMoudle = new Gson().fromJson(result, FollowResponse.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    showToast("关注成功");
                    String followId=responseMoudle.getResultObject();
                    for (int i = 0; i < showBeans.size(); i++) {
                        if (showBeans.get(i).getMemberId().equals(memberId)) {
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
                // Unlike the other requests, every failure here shows the same no-response toast
                // and no error body is parsed.
                showToast("请求无响应，请检查网络");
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
     * Praises a show. On success the first row with the show id gets its count raised by one and
     * the returned praise appended, which is what flag 7 later searches by memberId to cancel.
     */
    private void praise(final String showid, final int position) {
        if (!NetRequestUtils.checkIsLogined()){   //判断是否登录
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }else if(!CommonUtils.checkNetWorkStatus(mContext)){        //判断是否有网
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.service.example/api/showPraise/v1/showPraise");
        Map<String,String> map=new HashMap<>();
        String token=SharedPreferencesHelper.getInstance().getStringSharedDatas("token","");
        map.put("token",token);
        map.put("showStationId",showid);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ShowPraiseResponse responseMoudle = new Gson().fromJson(result, ShowPraiseResponse.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    showToast("点赞成功");
                    // The row is found by show id at response time, not by the tapped index; the
                    // break stops at the first match.
                    for (TopicBean row : showBeans) {
                        if (showid.equals(row.getId())) {
                            int hits = row.getPraiseHits();
                            row.setPraiseHits(hits + 1);
                            // Appending the returned praise keeps the praise list in step with the
                            // raised count.
                            row.getPraises().add(responseMoudle.getResultObject());
                            break;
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
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("from", 901);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(intent, 901);
                        }else {
                            showToast(""+response.getErrorMsg());
                        }
                    }else{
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
}
