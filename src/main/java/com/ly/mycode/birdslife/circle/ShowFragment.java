/*
 * Shows a paged list of posts for the selected classification tab and lets the user collect,
 * praise, comment on and follow from each row. Tabs come from
 * CircleFragment.circleFragment.showClassify, and choosing one sets showClassifyId and resets
 * pageNumber. initData then posts a JSON request and fills showBeans, the list that ShowAdapter
 * renders. Row taps reach onGridClickListener as a position and an item code, and each action
 * method checks login and network, posts JSON with the stored token, then updates showBeans in
 * place and notifies the adapter. initTabLayout must run once the parent's classification list is
 * filled, because no list request is sent before it or a manual pull.
 */
package com.ly.mycode.birdslife.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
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
 * Must sit under a CircleFragment parent, since follow and onClick cast getParentFragment() to it
 * to read the site fields.
 */
public class ShowFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept across onCreateView calls so the layout is inflated, bound and set up only once. Later
     * calls detach it from its old parent and return the same view.
     */
    View rootView;
    @BindView(R.id.conLv)
    ListView conListView;
    @BindView(R.id.add_img)
    ImageView add_img;
    /**
     * Static, so every instance shares it. onFinished of each list request stores it, and initView
     * restores it into a new refresh view.
     */
    public  static long lastRefreshTime;
    @BindView(R.id.custom_view)
     XRefreshView refreshView ;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * Created lazily by getLoadingProgressDialog. The fragment's action methods and initData's
     * onFinished use this dialog, but cancelPraise and cancelFollow use the activity's.
     */
    protected LoadingProgressDialog progressDialog;

    /**
     * The same list object is given to ShowAdapter and is only cleared, added to or edited in
     * place, never replaced. Each change is followed by an adapter notify or a reset so the rows
     * match.
     */
    private List<TopicBean> showBeans = new ArrayList<>();

    private ShowAdapter adapter;
    /**
     * Null until initTabLayout runs. It is sent with every list request and passed to
     * SendShowActivity.
     */
    public String showClassifyId ;
    /**
     * The next page to request. It is reset to 1 by a pull refresh, a tab change or a successful
     * comment, and initData raises it only after a full page arrives.
     */
    int pageNumber = 1;
    /**
     * Rebuilt on every comment tap. closeKeyboard and alertShowExt act on whichever dialog was
     * built last.
     */
    AlertView mAlertViewExt;//窗口拓展例子
    /**
     * Assigned right after the dialog is built and before it is shown, so the button callback
     * reads the right field.
     */
    EditText etName;//拓展窗口的输入框
    /**
     * Fetched in onCreateView. The focus listener and closeKeyboard both need it.
     */
    private InputMethodManager imm;

    /**
     * Item codes: 0 collect, 1 praise, 2 comment dialog, 3 cancel collect, 4 and 5 do nothing, 6
     * follow dialog, 7 cancel praise. Position indexes showBeans.
     */
    private ShowAdapter.OnGridClickListener onGridClickListener = new ShowAdapter.OnGridClickListener() {
        @Override
        public void onGridClick(int position,int item) {
            // The bean is read at tap time and captured as final, so the comment and follow
            // callbacks act on this post even if the list is reloaded before the user confirms.
            final TopicBean bean = showBeans.get(position);
            if (item==0){ //收藏
            collect(bean.getId(),position);
            }else if (item==1){//点赞
            praise(bean.getId(),position);
            } else if (item==2){ //评论
                mAlertViewExt = new AlertView("请输入评论内容", null, "取消", null,
                        new String[]{"完成"},
                        getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Runs for any button, including cancel, so the keyboard is hidden before
                        // the input is checked.
                        closeKeyboard();
                        //判断是否是拓展窗口View，而且点击的是非取消按钮
                        if(o==mAlertViewExt && position!=-1){
                            String name=etName.getText().toString();
                            // isEmpty checks length only, so input made of spaces alone passes and
                            // is sent.
                            if (name.isEmpty()){
                                Toast.makeText(getActivity(),"请输入评论内容",Toast.LENGTH_SHORT).show();
                            }else {
                                comment(bean.getId(),name);
                            }

                        }
                    }
                });

                // Inflated without a parent and then handed to addExtView.
                ViewGroup extView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.alertext_form, null);
                etName = (EditText) extView.findViewById(R.id.et_content);
                etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean focused) {
                        // The bottom margin is 120 only while the input method is active and the
                        // field has focus, and 0 otherwise.
                        boolean isOpen=imm.isActive();//isOpen若返回true，则表示输入法打开
                        mAlertViewExt.setMarginBottom(isOpen&&focused?120:0);
                        System.out.println(isOpen);
                    }
                });

                mAlertViewExt.addExtView(extView);
                mAlertViewExt.show();
            } else if (item==3){//取消收藏
                // Needs a stored concernId. collect sets it from the server, and delcollect resets
                // it to "", so a second cancel on the same row is skipped with a log warning.
                if (!TextUtils.isEmpty(bean.getConcernId())){
                    delcollect(bean.getConcernId(),position);
                }else {
                    Log.w("取消收藏","收藏id为空");
                }
            } else if (item==4){

            } else if (item==5){

            } else if (item==6){//关注
                // The title and button text come from the follow state when the dialog opens. The
                // button listener reads isFollow again when it is clicked.
                final String msg ;
                final String followMsg;
                if (bean.isFollow()){
                    msg = "已关注"+bean.getNickName();
                    followMsg = "取消关注";
                }else {
                    msg = "是否关注"+bean.getNickName();
                    followMsg = "关注";
                }
                new FollowAlertDialog(getActivity()).builder()
                        .setTitle("关注秀场")
                        .setMsg(msg)
                        .setCancelable(false)
                        .setFollow(followMsg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A followed member is unfollowed by followId, which follow
                                // stored. Otherwise the member is followed by memberId.
                                if (bean.isFollow()){
                                    cancelFollow(bean.getFollowId());
                                }else {
                                    follow(bean.getMemberId());
                                }
                            }
                        })
                      .show();

            }else if (item==7){//取消点赞
                // Finds the first praise on this post whose memberId matches the saved userId,
                // cancels only that one and returns. If none matches, no request is sent. The
                // praises list must not be null here.
                String userId = SharedPreferencesHelper.getInstance().getStringSharedDatas("userId","");
                for (int i = 0; i < showBeans.get(position).getPraises().size(); i++) {
                    if (showBeans.get(position).getPraises().get(i).getMemberId().equals(userId)){
                        String praiseId = showBeans.get(position).getPraises().get(i).getId();
                        cancelPraise(praiseId,position);
                        return;
                    }
                }
            }
        }
    };


    /**
     * No arguments are set. All state comes later from initTabLayout and the parent fragment.
     */
    public static ShowFragment newInstance() {
        ShowFragment fragment = new ShowFragment();
        return  fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First call: inflate, bind views with ButterKnife and run initView. Later calls reuse the
        // view, and a view still attached to a parent must be removed from it before it is
        // returned.
        if (rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_show,container,false);
            ButterKnife.bind(this,rootView);
            initView();
        }else {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every call, so imm is current even when rootView is reused.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        return rootView;
    }

    /**
     * Runs once, with the first inflation. A pull refresh always reloads page 1, and load-more
     * asks for pageNumber, which initData raised after the last full page. Auto refresh and auto
     * load-more are off, so nothing loads until initTabLayout runs or the user pulls.
     */
    private void initView() {
        add_img.setOnClickListener(this);
        adapter = new ShowAdapter(getActivity(),conListView,showBeans,onGridClickListener);
        conListView.setAdapter(adapter);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                pageNumber = 1 ;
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
    }



    /**
     * Adding to "" turns a null message into the text "null" rather than passing null to Toast.
     */
    public void showToast(String text){
        Toast.makeText(getActivity(),""+text,Toast.LENGTH_SHORT).show();
    }
    /**
     * Takes a string resource id, not a number to display.
     */
    public void showToast(int text){
        Toast.makeText(getActivity(),getResources().getText(text),Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the tabs and empties the list, with a notify so the rows disappear. showClassifyId and
     * pageNumber are left as they are.
     */
    public void hintTabLayout(){
        tabLayout.setVisibility(View.GONE);
        showBeans.clear();
        adapter.notifyDataSetChanged();
    }



    /**
     * Rebuilds the tabs in the order of showClassify, with the first one selected, then loads page
     * 1 of the first classification directly. Listeners are cleared before tabs are added, so
     * adding the selected first tab can't fire an old listener and send an extra request.
     * showClassify must not be empty, because get(0) is read.
     */
    public void initTabLayout(){
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        for (int i = 0; i < CircleFragment.circleFragment.showClassify.size(); i++) {
            String itemName = CircleFragment.circleFragment.showClassify.get(i).getName();
            if (i == 0){
                tabLayout.addTab(tabLayout.newTab().setText(itemName),true);
            }else {
                tabLayout.addTab(tabLayout.newTab().setText(itemName),false);
            }
        }
        showClassifyId = CircleFragment.circleFragment.showClassify.get(0).getId();
        pageNumber = 1 ;
        initData(pageNumber);
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab index maps to the same index in showClassify because the tabs were added
                // in list order. Reselecting the current tab does nothing, since onTabReselected
                // is empty.
                int selInx = tabLayout.getSelectedTabPosition();
                showClassifyId = CircleFragment.circleFragment.showClassify.get(selInx).getId();
                pageNumber = 1 ;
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
     * Posts {showClassifyId, token, pageNumber, pageSize 10}. Page 1 replaces the list and later
     * pages append to it. For example, page 1 returns 10 items, so pageNumber becomes 2 and
     * load-more stays on. Page 2 then returns 4 items, which are appended, load-more turns off and
     * pageNumber stays at 2.
     */
    public void initData(final int page){
        // This returns before any request when there is no network, after stopping the refresh
        // animation.
        if (!CommonUtils.checkNetWorkStatus(LifeApplication.getInstance())){
            showToast("请检查网络");
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
            return;
        }
        RequestParams params = new RequestParams("https://api.birdslife.example/api/showStation/v1/getShowStationList");
        Map<String,Object> map = new HashMap<>();
        map.put("showClassifyId",showClassifyId);
        // An empty token is sent if none is saved. The server's reply then decides the error path.
        map.put("token",SharedPreferencesHelper.getInstance().getStringSharedDatas("token",""));
        map.put("pageNumber",page);
        map.put("pageSize",10);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i( result);
                ShowListResponse response = new Gson().fromJson(result, ShowListResponse.class);
                // On page 1 the list is cleared before the new items are added. The adapter is
                // then set again instead of notified.
                if (response.getResultCode().equals("SUCCESS")) {
                    if (page == 1) {
                        showBeans.clear();
                        refreshView.stopRefresh();
                        showBeans.addAll(response.getResultObject());
                        conListView.setAdapter(adapter);
                    } else {
                        refreshView.stopLoadMore();
                        showBeans.addAll(response.getResultObject());
                        adapter.notifyDataSetChanged();
                    }
                    // 10 matches the pageSize sent above. A short page means there is nothing more
                    // to load, so pulling up is turned off until a later full page turns it back
                    // on.
                    if (response.getResultObject().size()<10){
                        refreshView.setPullLoadEnable(false);
                    }else {
                        pageNumber++;
                        refreshView.setPullLoadEnable(true);
                    }
                }else if (response.getResultCode().equals("NO_DATA")){
                    if (page==1){
                        showBeans.clear();
                        refreshView.stopRefresh();
                    }else {
                        refreshView.stopLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                }
                else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (page == 1) {
                    refreshView.stopRefresh();
                } else {
                    refreshView.stopLoadMore();
                }
                try {
                    // Failures that are not an HttpException, or that have an unparsable body,
                    // fail this cast or parse. They end in the catch below and get a toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // Result code ERROR with errorCode -1 opens LoginActivity for a result, with
                    // 901 as both the "from" extra and the request code. Any other ERROR shows the
                    // server's message, and other result codes show the no-response toast.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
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

            // Runs after success or error. It dismisses the fragment's loading dialog, which
            // initData never shows itself; it may be open from an action such as comment. The
            // refresh view's last time is then saved into the static field.
            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
                lastRefreshTime=refreshView.getLastRefreshTime();
                refreshView.restoreLastRefreshTime(lastRefreshTime);

            }
        });
    }

    /**
     * Re-shows the last comment dialog. It needs an earlier comment tap to have built
     * mAlertViewExt.
     */
    public void alertShowExt(View view) {
        mAlertViewExt.show();
    }

    /**
     * Uses the token of the current comment input and resets the margin set by the focus listener,
     * so it needs the dialog to have been built.
     */
    private void closeKeyboard(){
        imm.hideSoftInputFromWindow(etName.getWindowToken(),0);
        mAlertViewExt.setMarginBottom(0);
    }


    /**
     * Checks login, then network, then shows the loading dialog and posts {token, content,
     * showStationId}. On success it reloads page 1 so the new comment comes from the server rather
     * than being added locally.
     */
    private void comment(String id,String content){
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity)getActivity()).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://api.birdslife.example/api/showComment/v1/showComment");
        Map<String,String> map = new HashMap<>();
        map.put("token",SharedPreferencesHelper.getInstance().getStringSharedDatas("token",""));
        map.put("content",content);
        map.put("showStationId",id);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle responseMoudle = new Gson().fromJson(result,ResponseMoudle.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")){
                    // pageNumber must be reset along with the argument, or a later load-more would
                    // continue from the old page count.
                    pageNumber = 1 ;
                    initData(pageNumber);
                    showToast("评论成功");
                }else {
                    showToast(responseMoudle.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Same error handling as initData: login prompt on errorCode -1, server
                    // message for other ERROR results, generic toast otherwise, including a failed
                    // cast or parse.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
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

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });

    }

    /**
     * The show at the position is captured when the request is sent, and the response updates
     * that same show.
     */
    private void collect(String id, final int position) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity)getActivity()).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            return;
        }
        // Shown here and dismissed in onFinished, which runs after both success and error.
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        final TopicBean bean = showBeans.get(position);
        RequestParams params = new RequestParams("https://api.birdslife.example/api/concern/v1/addConcernByType");
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        // Collects with concernType "showStation" and the post id as contentId.
        map.put("concernType", "showStation");
        map.put("contentId", id);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                CollectResponse responseMoudle = new Gson().fromJson(result,CollectResponse.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")){
                    showToast("收藏成功");
                    // The server's concernId is stored so item 3 can later send it to delcollect.
                    bean.setConcernId(responseMoudle.getResultObject().getConcernId());
                    bean.setConcern(true);
                    adapter.notifyDataSetChanged();
                }else {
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
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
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

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Removes one collection by sending its concernId as a single-item concernIds list. On success
     * the captured post is marked not collected.
     */
    private void delcollect(String id, final int position) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity)getActivity()).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        final TopicBean bean = showBeans.get(position);
        RequestParams params = new RequestParams("https://api.birdslife.example/api/concern/v1/deleteConcern");
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        List<String> ids = new ArrayList<>();
        ids.add(id);
        map.put("concernIds", ids);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    // Resetting concernId to "" makes the item 3 guard skip any further cancel
                    // until the post is collected again.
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
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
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

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });

    }

    /**
     * Uses the activity's login prompt, toast, loading dialog and dpf preferences, not the
     * fragment's own. The post is read by position when the response arrives, not when the request
     * is sent.
     */
    private void cancelPraise(String praiseId, final int position) {
        BaseCompatActivity parent = (BaseCompatActivity)getActivity();
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity)getActivity()).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        }
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://api.birdslife.example/api/showPraise/v1/cancel");

        Map<String, Object> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        map.put("id", praiseId);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("取消成功！");
                    TopicBean show = showBeans.get(position);
                    // Removes only the first praise whose id equals praiseId, and stops there.
                    if (show.getPraises() != null && show.getPraises().size() > 0) {
                        for (int i = 0; i < show.getPraises().size(); i++) {
                            if (show.getPraises().get(i).getId()!=null && show.getPraises().get(i).getId().equals(praiseId)){
                                show.getPraises().remove(i);
                                break;
                            }
                        }
                    }
                    // The count never goes below zero: 3 becomes 2, and 0 stays 0.
                    int praiseHits = show.getPraiseHits();
                    if (praiseHits>0){
                        show.setPraiseHits(praiseHits - 1);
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

                    // A null or empty result code goes straight to the generic toast and is not
                    // compared.
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            parent.showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(relogin, 901);
                        } else {
                            parent.showToast("" + response.getErrorMsg());
                        }
                    } else {
                        parent.showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e) {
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
     * Sends followId as a single-item followIds list. On success every post in showBeans with that
     * followId is marked not followed, since one member can appear on several rows.
     */
    private void cancelFollow(String followId) {
        BaseCompatActivity parent = (BaseCompatActivity)getActivity();
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity)getActivity()).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        }
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://api.birdslife.example/api/follow/v1/cancelFollow");

        Map<String, Object> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        List<String> ids = new ArrayList<>();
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
                    for (int i = 0; i < showBeans.size(); i++) {
                        // A null followId is skipped, and the loop runs over the whole list with
                        // no break.
                        if (showBeans.get(i).getFollowId()!=null && showBeans.get(i).getFollowId().equals(followId)){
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
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(relogin, 901);
                        } else {
                            parent.showToast("" + response.getErrorMsg());
                        }
                    } else {
                        parent.showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e) {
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
     * Follows a member by memberId and sends the parent CircleFragment's siteId as stationId. On
     * success the returned followId is stored on every post by that member, so all their rows show
     * as followed.
     */
    private void follow(String id) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity)getActivity()).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://api.birdslife.example/api/follow/v1/addFollowByType");
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        map.put("followType", "member");
        map.put("contentId", id);
        map.put("stationId",((CircleFragment)getParentFragment()).siteId);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                FollowResponse responseMoudle = new Gson().fromJson(result,FollowResponse.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")){
                    showToast("关注成功");
                    String followId = responseMoudle.getResultObject();
                    for (int i = 0; i < showBeans.size(); i++) {
                        // Compares by memberId on each row, so memberId must be set on every bean
                        // in the list.
                        if (showBeans.get(i).getMemberId().equals(id)){
                             showBeans.get(i).setFollowId(followId);
                             showBeans.get(i).setFollow(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    showToast(responseMoudle.getErrorMsg());
                }
            }

            // For follow, errors are printed and shown as no response. No login prompt is shown.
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
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Posts {token, showStationId}. On success the count goes up by one and the returned praise is
     * added to the post, so item 7 can later find it by memberId and cancel it by id. The post is
     * read by position when the response arrives.
     */
    private void praise(String id, final int position) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity)getActivity()).intoLogin();
            return;
        }

        if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://api.birdslife.example/api/showPraise/v1/showPraise");
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        map.put("showStationId", id);
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ShowPraiseResponse responseMoudle = new Gson().fromJson(result,ShowPraiseResponse.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    showToast("点赞成功");
                    int hits = showBeans.get(position).getPraiseHits();
                    showBeans.get(position).setPraiseHits(hits+1);
                    // The post's praises list must not be null for the new praise to be added.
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
                    // Same login, server-message or generic toast handling as the other action
                    // methods.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);

                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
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

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Creates the dialog on first use with the current activity and reuses it after that. It must
     * therefore first be called while the fragment is attached.
     */
    public LoadingProgressDialog getLoadingProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(getActivity(), "加载中...");
            // 设置ProgressDialog 是否可以按退回按键取消
            progressDialog.setCancelable(true);
            // 点击空白区域 不能取消加载中提示
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

    /**
     * Handles only the add button. A user who isn't logged in is sent to login. Otherwise
     * SendShowActivity opens with the current showClassifyId and the parent's site id, name and
     * isNormalSite flag.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.add_img:
                if (!NetRequestUtils.checkIsLogined()) {
                    ((BaseCompatActivity)getActivity()).intoLogin();
                    return;
                }
                Intent intent = new Intent(getContext(),SendShowActivity.class);
                intent.putExtra("showClassifyId",showClassifyId);
                intent.putExtra("siteId",((CircleFragment)getParentFragment()).siteId);
                intent.putExtra("siteName",((CircleFragment)getParentFragment()).siteName);
                intent.putExtra("isNormalSite",((CircleFragment)getParentFragment()).isNormalSite);
                startActivity(intent);
                break;
        }

    }

    /**
     * Only calls super. rootView is kept in its field, so the next onCreateView reuses it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
