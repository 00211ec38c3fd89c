/*
 * Lists the signed-in user's collected show-station topics in a pull-to-refresh list, ten per
 * page, and lets the user collect, praise, comment on, follow, or remove items from each row.
 * initData posts the token and page number, then fills the shared showBeans list that the adapter
 * renders. The pageNumber field moves forward only after a full page arrives. Row clicks from the
 * adapter go through onGridClickListener by type code to one request method per action. Each of
 * these shows a loading dialog, posts JSON, then either patches showBeans in place or reloads page
 * 1, and dismisses the dialog in onFinished. An error body carrying errorCode -1 sends the user to
 * LoginActivity with request code 901.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.CollectShowAdapter;
import com.ly.mycode.birdslife.circle.CircleFragment;
import com.ly.mycode.birdslife.dataBean.TopicBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.CollectResponse;
import com.ly.mycode.birdslife.network.FollowResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.network.ShowListResponse;
import com.ly.mycode.birdslife.network.ShowPraiseResponse;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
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
 * 用户中心-收藏-秀场 2
 */
public class ShowCollectFragment2 extends Fragment {
    /**
     * Replaced on every onCreateView bind and released in onDestroyView, so it always belongs to
     * the latest binding.
     */
    Unbinder unbinder;
    @BindView(R.id.conLv)
    ListView conListView;
    /**
     * Kept across view destruction so a returning page reuses the same inflated tree and its bound
     * list, instead of inflating again.
     */
    View rootView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    /**
     * Created once in initView over the showBeans list itself. Every action changes showBeans and
     * then calls notifyDataSetChanged rather than giving the adapter new data.
     */
    private CollectShowAdapter adapter;
    /**
     * A page 1 response clears this list and refills it; later pages append. Adapter positions
     * index straight into it.
     */
    private List<TopicBean> showBeans = new ArrayList<>();
    /**
     * Static, so the value is shared by every instance of this fragment. initView restores it into
     * the refresh header, and each finished load writes it back.
     */
    public static long lastRefreshTime;
    /**
     * Holds the next page to request. Refresh, becoming visible, and any action that reloads all
     * reset it to 1. initData raises it by one only when a response holds a full page.
     */
    int pageNumber = 1;
    /**
     * Makes onCreateView start the first load only once per instance; setUserVisibleHint sets it
     * too, so that path does not load a second time.
     */
    private boolean isRequested = false;
    /**
     * Bottom bar for batch editing, shown by doActionEvent(true) and hidden by
     * doActionEvent(false) and resetActionState.
     */
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.selectAllImgv)
    ImageView selectAllImgv;

    /**
     * Takes no arguments, so the fragment carries no Bundle state.
     */
    public static ShowCollectFragment2 newInstance() {
        ShowCollectFragment2 fragment = new ShowCollectFragment2();
        return fragment;
    }

    /**
     * The framework recreates fragments by reflection through a public no-argument constructor.
     */
    public ShowCollectFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A pager can call this before the view exists. A null conListView means nothing is bound yet,
     * and onCreateView then starts the first load instead. When the page becomes visible, edit
     * mode is cleared and page 1 reloads, so the list is fresh each time the user returns.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (conListView != null) {
                resetActionState();
                isRequested = true;
                pageNumber = 1;
                initData(pageNumber);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Inflated only the first time; initView runs only here, so the adapter and refresh
            // listener are set up once per rootView.
            rootView = inflater.inflate(R.layout.fragment_show_collect, container, false);
            ButterKnife.bind(this, rootView);
            initView();
        } else {
            // A View can have only one parent, and adding the cached rootView to the new container
            // while it is still attached to the old one would throw IllegalStateException. So it
            // is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Fetched on every view creation. The comment dialog's focus listener and closeKeyboard
        // both read it.
        this.imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // On the first creation this binds a second time after the bind inside the null branch.
        // The Unbinder kept here is the one onDestroyView releases.
        unbinder = ButterKnife.bind(this, rootView);
        // Starts the first load only if setUserVisibleHint has not already done it for this
        // instance.
        if (!this.isRequested) {
            isRequested = true;
            pageNumber = 1;
            initData(pageNumber);
        }
        return rootView;
    }

    /**
     * The field initializer for onGridClickListener runs at construction, before onCreateView, so
     * the listener passed to the adapter here is never null.
     */
    private void initView() {
        adapter = new CollectShowAdapter(getActivity(), conListView, showBeans, onGridClickListener);
        conListView.setAdapter(adapter);
        // Both gestures start enabled. initData later turns load-more off when a short page shows
        // there is nothing further, and back on after a full page.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // Auto refresh and auto load-more are off, so loads start only from gestures or from the
        // explicit initData calls in this class.
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down restarts from page 1, which makes initData's success branch clear the
                // list before adding.
                pageNumber = 1;
                initData(pageNumber);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // No increment happens here because pageNumber already points at the next page;
                // initData raised it after the previous full page.
                initData(pageNumber);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }

    /**
     * Network callbacks can arrive after the fragment has left its activity, and then
     * getActivity() returns null. Prefixing "" turns a null text into the string "null" rather
     * than passing null.
     */
    public void showToast(String text) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), "" + text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the resource through getResources(), with the fragment's activity as the toast
     * context.
     */
    public void showToast(int resId) {
        Toast.makeText(getActivity(), getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests one page of collected shows for the stored token. Without a network a toast is
     * shown and the pull is stopped; no request is sent and no callback runs.
     */
    public void initData(final int page) {
        // Uses the application context, so the check still works when getActivity() may be null.
        if (!CommonUtils.checkNetWorkStatus(LifeApplication.getInstance())) {
            showToast("请检查网络");
            // Stops whichever indicator this page started, a refresh for page 1 or a load-more
            // otherwise, so the spinner does not hang.
            if (page == 1) {
                refreshView.stopRefresh();
            } else {
                refreshView.stopLoadMore();
            }
        } else {
            // The body is JSON rather than form fields; setBodyContent carries the Gson output
            // built below.
            RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/getshowStationConcernList");

            Map<String, Object> map = new HashMap<>();
            // The token is read from shared preferences with an empty default, so a user who has
            // not logged in sends an empty token and the server decides the result.
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
            map.put("pageNumber", page);
            // Must match the literal 10 in the size check below. That check is what decides
            // whether another page exists.
            map.put("pageSize", 10);
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    // Parsed straight from the raw string; getResultCode() is then compared with
                    // equals, so the response must carry a result code.
                    ShowListResponse response = new Gson().fromJson(result, ShowListResponse.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        // Uses the captured page argument, not the pageNumber field, to pick
                        // between replacing and appending, so a call made with page 1 always
                        // replaces.
                        if (page == 1) {
                            showBeans.clear();
                            refreshView.stopRefresh();
                        } else {
                            refreshView.stopLoadMore();
                        }
                        // Appends after the optional clear. For page 1 the list ends up holding
                        // exactly the new items.
                        showBeans.addAll(response.getResultObject());
                        adapter.notifyDataSetChanged();
                        // For example, ten items on page 1 move pageNumber to 2 and keep load-more
                        // on. Seven items leave pageNumber at 1 and turn load-more off, because a
                        // short page is taken as the last one.
                        if (response.getResultObject().size() < 10) {
                            refreshView.setPullLoadEnable(false);
                        } else {
                            pageNumber = pageNumber + 1;
                            refreshView.setPullLoadEnable(true);
                        }
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        if (page == 1) {
                            showBeans.clear();
                            refreshView.stopRefresh();
                        } else {
                            refreshView.stopLoadMore();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any other result code shows the server's errorMsg and leaves the list as
                        // it is.
                        showToast(response.getErrorMsg());
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();

                    try {
                        // Only an HttpException carries the server's response body. Any other
                        // Throwable fails this cast and lands in the catch, where it is printed
                        // and the no-response toast is shown.
                        HttpException e = (HttpException) ex;
                        String result = e.getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // Only an ERROR result code is inspected further. Any other code in the
                        // error body falls to the generic no-response toast.
                        if (response.getResultCode().equals("ERROR")) {
                            // errorCode -1 means the login has expired. LoginActivity is opened
                            // for result with code 901, and the same 901 goes in the "from" extra.
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(getActivity(), LoginActivity.class);
                                relogin.putExtra("from", 901);
                                // REORDER_TO_FRONT brings an existing LoginActivity in the task to
                                // the front rather than stacking a new copy.
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                showToast(response.getErrorMsg() + "");
                            }
                        } else {
                            showToast("请求无响应，请检查网络");
                        }

                    } catch (Exception jsonException) {
                        jsonException.printStackTrace();
                        showToast("请求无响应，请检查网络");
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // initData never shows the loading dialog. This call only makes sure a dialog
                    // shown by another request ends up dismissed, and the getter creates the
                    // dialog if it does not exist yet.
                    getLoadingProgressDialog().dismiss();
                    // ButterKnife's unbind sets bound views to null, so a response that arrives
                    // after onDestroyView stops here.
                    if (refreshView == null) {
                        return;
                    }
                    // Repeats the stop for the error and cancel paths, which do not stop the
                    // indicator themselves.
                    if (page == 1) {
                        refreshView.stopRefresh();
                    } else {
                        refreshView.stopLoadMore();
                    }
                    // The header's latest time is copied into the static field, so a new instance
                    // or a recreated view shows the same "last refreshed" value.
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                }
            });
        }
    }

    /**
     * Maps the adapter's type codes to actions on the row at position in showBeans. The codes are
     * 0 collect, 1 praise, 2 comment dialog, 3 remove this collection, 6 follow or unfollow
     * dialog, and 7 withdraw the user's praise; 4 and 5 do nothing.
     */
    private CollectShowAdapter.OnGridClickListener onGridClickListener = new CollectShowAdapter.OnGridClickListener() {

        @Override
        public void onGridClick(final int position, int type) {
            // Taken once and final, so the dialog callbacks below act on this bean even after the
            // list has been reloaded.
            final TopicBean bean = showBeans.get(position);
            if (type == 0) {
                collect(bean.getId(), position);
            } else if (type == 1) {
                praise(bean.getId(), position);
            } else if (type == 2) {
                // Builds a dialog with a cancel button and one confirm button. The click handler's
                // own position parameter shadows the row position, and -1 there marks the cancel
                // button.
                mAlertViewExt = new AlertView("请输入评论内容", null, "取消", null, new String[]{"完成"}, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        closeKeyboard();
                        // The identity check ignores clicks from any dialog other than the one
                        // just built, since mAlertViewExt is replaced on every type 2 click.
                        if (o == mAlertViewExt) {
                            if (position != -1) {
                                // etName is assigned after this listener is created but before
                                // show, so at click time it holds this dialog's input field.
                                String name = etName.getText().toString();
                                // An empty comment is refused with a toast and the dialog flow
                                // ends without a request; a whitespace-only comment is not empty
                                // and is sent.
                                if (name.isEmpty()) {
                                    Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                                } else {
                                    comment(bean.getId(), name);
                                }
                            }
                        }
                    }
                });
                // Inflated with a null root because AlertView attaches the view itself through
                // addExtView.
                ViewGroup extView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.alertext_form, null);
                etName = (EditText) extView.findViewById(R.id.et_content);
                etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // When the field gains focus and the input method is active, the dialog is
                        // raised by a bottom margin of 120 so the keyboard does not cover it.
                        // Losing focus sets the margin back to 0.
                        boolean isOpen = imm.isActive();
                        mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                        System.out.println(isOpen);
                    }
                });
                mAlertViewExt.addExtView(extView);
                mAlertViewExt.show();
            } else if (type == 3) {
                // Removal needs the concernId the server gave when the item was collected. Without
                // one, the click is only logged and no request is sent.
                if (!TextUtils.isEmpty(bean.getConcernId())) {
                    List<String> ids = new ArrayList<>();
                    ids.add(bean.getConcernId());
                    delcollect(ids, position);
                } else {
                    Log.w("取消收藏", "收藏id为空");
                }

            } else if (type == 4) {
                // 不处理
            } else if (type == 5) {
                // 不处理
            } else if (type == 6) {
                // The dialog text and the button label are chosen from the bean's current follow
                // state, one pair for unfollow and one for follow.
                String msg;
                String followMsg;
                if (bean.isFollow()) {
                    msg = "已关注" + bean.getNickName();
                    followMsg = "取消关注";
                } else {
                    msg = "是否关注" + bean.getNickName();
                    followMsg = "关注";
                }
                new FollowAlertDialog(getActivity()).builder()
                        .setTitle("关注秀场")
                        .setMsg(msg)
                        .setCancelable(false)
                        .setFollow(followMsg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // isFollow is read again at click time, so the action matches the
                                // bean's state when the button is pressed, not when the dialog was
                                // built.
                                if (bean.isFollow()) {
                                    cancelFollow(bean.getFollowId());
                                } else {
                                    follow(bean.getMemberId());
                                }

                            }
                        })

                        .show();
            } else if (type == 7) {
                // The stored userId is matched against each praise's memberId to find the praise
                // this user made on the row.
                String userId = SharedPreferencesHelper.getInstance().getStringSharedDatas("userId", "");

                // The loop stops at the first praise made by this user and cancels it. If none is
                // found, nothing happens and no request is sent.
                for (int i = 0; i < showBeans.get(position).getPraises().size(); i++) {
                    if (showBeans.get(position).getPraises().get(i).getMemberId().equals(userId)) {

                        String praiseId = showBeans.get(position).getPraises().get(i).getId();
                        cancelPraise(praiseId, position);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Replaced on each comment click; closeKeyboard and the focus listener act on whichever dialog
     * was built last.
     */
    AlertView mAlertViewExt;//窗口拓展例子
    EditText etName;//拓展View内容
    /**
     * Set in onCreateView; the comment dialog paths use it only after the view exists.
     */
    private InputMethodManager imm;

    /**
     * Shows the dialog built by the most recent comment click, so it needs at least one type 2
     * click first.
     */
    public void alertShowExt(View view) {
        mAlertViewExt.show();
    }

    /**
     * 隐藏软键盘
     */
    private void closeKeyboard() {
        // Hides the keyboard through the comment field's window token, then resets the dialog
        // margin that the focus listener may have raised.
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
        mAlertViewExt.setMarginBottom(0);
    }

    /**
     * Created lazily by getLoadingProgressDialog and shared by every request that this fragment
     * starts itself; cancelPraise and cancelFollow use the host activity's dialog instead.
     */
    protected LoadingProgressDialog progressDialog;

    /**
     * 评论
     *
     * @param id
     * @param content
     */
    private void comment(String id, String content) {
        // When checkIsLogined reports false, login is delegated to the host activity. The cast
        // means the host must be a BaseCompatActivity.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else {

            if (!CommonUtils.checkNetWorkStatus(getActivity())) {
                showToast("请检查网络");
            } else {
                // The text is set before show, so the shared dialog shows this request's wording
                // even if an earlier request changed it.
                getLoadingProgressDialog().setLoadingText("请稍后...");
                getLoadingProgressDialog().show();

                // Sends the comment text with the topic id in showStationId.
                RequestParams params = new RequestParams("https://m.shop.example/api/showComment/v1/showComment");

                Map<String, String> map = new HashMap<>();
                map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
                map.put("content", content);
                map.put("showStationId", id);

                String body = new Gson().toJson(map);
                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(result);
                        ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                        // Success reloads page 1 instead of patching the row, so the displayed
                        // comments come from the server's copy.
                        if (responseMoudle.getResultCode().equals("SUCCESS")) {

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
                            HttpException e = (HttpException) ex;
                            String result = e.getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            if (response.getResultCode().equals("ERROR")) {
                                if (response.getErrorCode() == -1) {
                                    showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(getActivity(), LoginActivity.class);
                                    relogin.putExtra("from", 901);
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(relogin, 901);
                                } else {
                                    showToast(response.getErrorMsg() + "");
                                }
                            } else {
                                showToast("请求无响应，请检查网络");
                            }

                        } catch (Exception jsonException) {
                            jsonException.printStackTrace();
                            showToast("请求无响应，请检查网络");
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Dismissed here rather than in onSuccess or onError, so every outcome
                        // clears the dialog.
                        getLoadingProgressDialog().dismiss();
                    }
                });
            }
        }
    }

    /**
     * 收藏
     *
     * @param id
     */
    private void collect(String id, int position) {
        // Same login, network and loading-dialog sequence as comment. The request collects the
        // topic with concernType showStation.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else {

            if (!CommonUtils.checkNetWorkStatus(getActivity())) {
                showToast("请检查网络");
            } else {
                getLoadingProgressDialog().setLoadingText("请稍后...");
                getLoadingProgressDialog().show();

                // Captured before the request, so the response updates this bean object, the one
                // that was tapped.
                final TopicBean bean = showBeans.get(position);
                RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/addConcernByType");

                Map<String, String> map = new HashMap<>();
                map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
                map.put("concernType", "showStation");
                map.put("contentId", id);

                String body = new Gson().toJson(map);
                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(result);
                        CollectResponse responseMoudle = new Gson().fromJson(result, CollectResponse.class);
                        if (responseMoudle.getResultCode().equals("SUCCESS")) {

                            showToast("收藏成功");
                            // The returned concernId is stored on the bean. Single removal (type
                            // 3) and batch removal both send it back, so a row without it cannot
                            // be removed.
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
                            HttpException e = (HttpException) ex;
                            String result = e.getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            if (response.getResultCode().equals("ERROR")) {
                                if (response.getErrorCode() == -1) {
                                    showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(getActivity(), LoginActivity.class);
                                    relogin.putExtra("from", 901);
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(relogin, 901);
                                } else {
                                    showToast(response.getErrorMsg() + "");
                                }
                            } else {
                                showToast("请求无响应，请检查网络");
                            }

                        } catch (Exception jsonException) {
                            jsonException.printStackTrace();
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
    }

    /**
     * 取消收藏
     *
     * @param ids
     * @param position
     */
    private void delcollect(List<String> ids, int position) {
        // Deletes collections by concernId. The ids go into the body as a JSON array even for one
        // item.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else {

            if (!CommonUtils.checkNetWorkStatus(getActivity())) {
                showToast("请检查网络");
            } else {
                getLoadingProgressDialog().setLoadingText("请稍后...");
                getLoadingProgressDialog().show();

                RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/deleteConcern");

                Map<String, Object> map = new HashMap<>();
                map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
                map.put("concernIds", ids);

                String body = new Gson().toJson(map);
                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(result);
                        ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                        if (responseMoudle.getResultCode().equals("SUCCESS")) {
                            // A removed item has to leave the list, so page 1 is reloaded and
                            // pageNumber restarts at 1.
                            pageNumber = 1;
                            initData(pageNumber);
                            showToast("取消成功");


                        } else {
                            showToast(responseMoudle.getErrorMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        try {
                            HttpException e = (HttpException) ex;
                            String result = e.getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            if (response.getResultCode().equals("ERROR")) {
                                if (response.getErrorCode() == -1) {
                                    showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(getActivity(), LoginActivity.class);
                                    relogin.putExtra("from", 901);
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(relogin, 901);
                                } else {
                                    showToast(response.getErrorMsg() + "");
                                }
                            } else {
                                showToast("请求无响应，请检查网络");
                            }

                        } catch (Exception jsonException) {
                            jsonException.printStackTrace();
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
    }

    /**
     * 取消点赞
     *
     * @param position
     */
    private void cancelPraise(String praiseId, final int position) {
        // Unlike the other actions, this uses the host activity's toast, loading dialog and dpf
        // preferences, so it needs a BaseCompatActivity host for the whole request.
        final BaseCompatActivity parent = ((BaseCompatActivity) getActivity());
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();

        } else {
            if (!CommonUtils.checkNetWorkStatus(parent)) {
                parent.showToast("请检查网络");
            } else {
                parent.getLoadingProgressDialog().setLoadingText("请稍候...");
                parent.getLoadingProgressDialog().show();
                RequestParams params = new RequestParams("https://m.shop.example/api/showPraise/v1/cancel");
                Map<String, Object> map = new HashMap<>();
                // The token comes from the activity's dpf helper, not from SharedPreferencesHelper
                // as the other requests in this fragment do.
                map.put("token", parent.dpf.getStringSharedDatas("token", ""));
                map.put("id", praiseId);

                String body = new Gson().toJson(map);
                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.i(s);
                        ResponseMoudle response = new Gson().fromJson(s, ResponseMoudle.class);
                        if (response.getResultCode().equals("SUCCESS")) {
                            showToast("取消成功！");
                            // position is the row index from the click. The praise is removed from
                            // that row's local list by id, so the adapter no longer shows it.
                            final TopicBean show = showBeans.get(position);
                            if (show.getPraises() != null && show.getPraises().size() > 0) {
                                // Stops at the first praise whose id matches; a null id is skipped
                                // rather than compared.
                                for (int i = 0; i < show.getPraises().size(); i++) {
                                    if (show.getPraises().get(i).getId() != null && show.getPraises().get(i).getId().equals(praiseId)) {
                                        show.getPraises().remove(i);
                                        break;

                                    }
                                }
                            }

                            // The count goes down by one but never below 0. For example, 3 becomes
                            // 2, and 0 stays 0.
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
                    public void onError(Throwable throwable, boolean b) {
                        throwable.printStackTrace();

                        try {
                            HttpException e = (HttpException) throwable;
                            String result = e.getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            // A null or empty result code counts the same as a non-ERROR one.
                            // TextUtils.isEmpty is checked first, so equals is never called on
                            // null.
                            if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {

                                parent.showToast("请求无响应，请检查网络");
                            } else {
                                if (response.getErrorCode() == -1) {
                                    parent.showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(getActivity(), LoginActivity.class);
                                    relogin.putExtra("from", 901);
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(relogin, 901);
                                } else {
                                    parent.showToast(response.getErrorMsg() + "");
                                }
                            }

                        } catch (Exception jsonException) {
                            // A failed cast or parse uses the fragment's own showToast, while the
                            // branches above use the activity's.
                            jsonException.printStackTrace();
                            showToast("请求无响应，请检查网络");

                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                    }

                    @Override
                    public void onFinished() {
                        // Dismisses the activity's dialog, the same one this request showed.
                        parent.getLoadingProgressDialog().dismiss();
                    }
                });
            }

        }
    }

    /**
     * 取消关注
     *
     * @param followId
     */
    private void cancelFollow(String followId) {
        // Unfollows by followId, sent in a one-element followIds array. Like cancelPraise, it
        // relies on the host activity for the dialog, toast and preferences.
        final BaseCompatActivity parent = ((BaseCompatActivity) getActivity());
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();

        } else {
            if (!CommonUtils.checkNetWorkStatus(parent)) {
                parent.showToast("请检查网络");
            } else {
                parent.getLoadingProgressDialog().setLoadingText("请稍候...");
                parent.getLoadingProgressDialog().show();
                RequestParams params = new RequestParams("https://m.shop.example/api/follow/v1/cancelFollow");
                Map<String, Object> map = new HashMap<>();
                map.put("token", parent.dpf.getStringSharedDatas("token", ""));
                List<String> ids = new ArrayList<>();
                ids.add(followId);
                map.put("followIds", ids);

                String body = new Gson().toJson(map);
                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.i(s);
                        ResponseMoudle response = new Gson().fromJson(s, ResponseMoudle.class);
                        if (response.getResultCode().equals("SUCCESS")) {
                            showToast("关注取消成功！");
                            // Every row carrying this followId is reset, because several collected
                            // topics can come from the same member. Rows with a null followId are
                            // skipped.
                            for (int i = 0; i < showBeans.size(); i++) {
                                if (showBeans.get(i).getFollowId() != null && showBeans.get(i).getFollowId().equals(followId)) {
                                    // followId is set to an empty string rather than null, and
                                    // isFollow to false, so the next follow dialog offers to
                                    // follow.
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
                    public void onError(Throwable throwable, boolean b) {
                        throwable.printStackTrace();

                        try {
                            HttpException e = (HttpException) throwable;
                            String result = e.getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            if (TextUtils.isEmpty(response.getResultCode()) || !response.getResultCode().equals("ERROR")) {

                                parent.showToast("请求无响应，请检查网络");
                            } else {
                                if (response.getErrorCode() == -1) {
                                    parent.showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(getActivity(), LoginActivity.class);
                                    relogin.putExtra("from", 901);
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(relogin, 901);
                                } else {
                                    parent.showToast(response.getErrorMsg() + "");
                                }
                            }

                        } catch (Exception jsonException) {
                            jsonException.printStackTrace();
                            showToast("请求无响应，请检查网络");

                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                    }

                    @Override
                    public void onFinished() {
                        parent.getLoadingProgressDialog().dismiss();
                    }
                });
            }

        }
    }

    /**
     * 关注会员（秀场）
     *
     * @param id
     */
    private void follow(String id) {
        // Follows the member with followType member; the request also carries the station id kept
        // in preferences.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else {

            if (!CommonUtils.checkNetWorkStatus(getActivity())) {
                showToast("请检查网络");
            } else {
                getLoadingProgressDialog().setLoadingText("请稍后...");
                getLoadingProgressDialog().show();

                RequestParams params = new RequestParams("https://m.shop.example/api/follow/v1/addFollowByType");

                Map<String, String> map = new HashMap<>();
                map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
                map.put("followType", "member");
                map.put("contentId", id);
                // The station the circle last showed (CircleFragment keeps its siteId there) is sent as stationId.
                map.put("stationId", SharedPreferencesHelper.getInstance().getStringSharedDatas("select_station_id", ""));

                String body = new Gson().toJson(map);
                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(result);
                        FollowResponse responseMoudle = new Gson().fromJson(result, FollowResponse.class);
                        if (responseMoudle.getResultCode().equals("SUCCESS")) {
                            showToast("关注成功");
                            // The new follow's id arrives directly as resultObject and is stored
                            // on the matching rows, so a later unfollow can send it.
                            String followId = responseMoudle.getResultObject();
                            // Every row whose memberId equals the followed id is marked, so all
                            // topics by that member show as followed. A row with a null memberId
                            // would throw here.
                            for (int i = 0; i < showBeans.size(); i++) {
                                if (showBeans.get(i).getMemberId().equals(id)) {
                                    showBeans.get(i).setFollowId(followId);
                                    showBeans.get(i).setFollow(true);
                                }
                            }
                            adapter.notifyDataSetChanged();


                        } else {
                            showToast(responseMoudle.getErrorMsg());
                        }

                    }

                    // Errors are printed and shown as no response. No re-login is offered.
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
        }
    }

    /**
     * 点赞
     *
     * @param id
     * @param position
     */
    private void praise(String id, final int position) {
        // Praises the topic by showStationId. On success the row at position is updated in place
        // rather than reloaded.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else {

            if (!CommonUtils.checkNetWorkStatus(getActivity())) {
                showToast("请检查网络");
            } else {
                getLoadingProgressDialog().setLoadingText("请稍后...");
                getLoadingProgressDialog().show();

                RequestParams params = new RequestParams("https://m.shop.example/api/showPraise/v1/showPraise");

                Map<String, String> map = new HashMap<>();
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
                            // The hit count goes up by one. The new praise object from the
                            // response is appended so that type 7 can later find it by memberId
                            // and cancel it.
                            int hits = showBeans.get(position).getPraiseHits();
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
                            HttpException e = (HttpException) ex;
                            String result = e.getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            if (response.getResultCode().equals("ERROR")) {
                                if (response.getErrorCode() == -1) {
                                    showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(getActivity(), LoginActivity.class);
                                    relogin.putExtra("from", 901);
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(relogin, 901);
                                } else {
                                    showToast(response.getErrorMsg() + "");
                                }
                            } else {
                                showToast("请求无响应，请检查网络");
                            }

                        } catch (Exception jsonException) {
                            jsonException.printStackTrace();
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
    }

    /**
     * 初始化加载框
     *
     * @return
     */
    public LoadingProgressDialog getLoadingProgressDialog() {
        // Created on first use with the current activity. The back key can cancel it, but a touch
        // outside cannot.
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(getActivity(), "加载中...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

    /**
     * Leaves edit mode by hiding the bottom bar, clearing the select-all button and every row's
     * selection flag, and telling the adapter to hide its action images.
     */
    private void resetActionState() {
        bottomLayout.setVisibility(View.GONE);
        selectAllImgv.setSelected(false);
        for (TopicBean item : showBeans) {
            item.setSlected(false);
        }
        // Guarded because initView creates the adapter, while the view fields used above are
        // checked only by the caller.
        if (adapter != null) {

            adapter.setShowActionImgv(false);
        }
    }

    /**
     * Switches edit mode on or off by showing or hiding the batch bar and the adapter's action
     * images. It needs the view to be bound and the adapter to exist.
     */
    public void doActionEvent(boolean isEdit) {
        if (isEdit) {
            bottomLayout.setVisibility(View.VISIBLE);
            adapter.setShowActionImgv(true);
        } else {
            //取消编辑
            bottomLayout.setVisibility(View.GONE);
            adapter.setShowActionImgv(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Handles the two batch controls in the bottom bar: the select-all toggle and the delete
     * button.
     */
    @OnClick({R.id.selectAllImgv, R.id.delAllTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selectAllImgv:
                // Select-all flips from the button's current state. For example, if it is
                // unselected, the button and every row become selected; if it is selected, they
                // are all cleared.
                boolean isSelected = selectAllImgv.isSelected();
                selectAllImgv.setSelected(!isSelected);
                for (TopicBean item : showBeans) {
                    item.setSlected(!isSelected);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delAllTv:
                // Deletion goes through a confirm dialog, and nothing is sent unless the user
                // confirms.
                DialogHelper.ConfirmHome(getActivity(), "提示：", "确定删除？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no rows, a toast is shown and nothing is sent.
                        if (showBeans.isEmpty()) {
                            Toast.makeText(getActivity(), "无收藏数据！", Toast.LENGTH_SHORT).show();
                        } else {
                            List<String> checkedid = new ArrayList<>();
                            // Collects the concernId of each selected row in list order; the ids
                            // are sent as they are, with no filtering.
                            for (TopicBean tmp : showBeans) {
                                if (tmp.isSlected()) {
                                    checkedid.add(tmp.getConcernId());
                                }
                            }
                            // With rows present but none selected, only a toast is shown.
                            if (checkedid.size() == 0) {
                                Toast.makeText(getActivity(), "请选择要删除的内容！", Toast.LENGTH_SHORT).show();
                            } else {
                                mutidDelcollect(checkedid);
                            }
                        }
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 批量取消收藏
     *
     * @param ids
     */
    private void mutidDelcollect(List<String> ids) {
        // Same endpoint and body shape as delcollect, with all the selected ids. It differs only
        // in taking no position.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else {

            if (!CommonUtils.checkNetWorkStatus(getActivity())) {
                showToast("请检查网络");
            } else {
                getLoadingProgressDialog().setLoadingText("请稍后...");
                getLoadingProgressDialog().show();

                RequestParams params = new RequestParams("https://m.shop.example/api/concern/v1/deleteConcern");

                Map<String, Object> map = new HashMap<>();
                map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
                map.put("concernIds", ids);

                String body = new Gson().toJson(map);
                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(result);
                        ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                        if (responseMoudle.getResultCode().equals("SUCCESS")) {
                            // After a batch delete, page 1 reloads so the removed rows disappear
                            // and pagination starts again from 1.
                            pageNumber = 1;
                            initData(pageNumber);
                            showToast("取消成功");


                        } else {
                            showToast(responseMoudle.getErrorMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        try {
                            HttpException e = (HttpException) ex;
                            String result = e.getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            if (response.getResultCode().equals("ERROR")) {
                                if (response.getErrorCode() == -1) {
                                    showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(getActivity(), LoginActivity.class);
                                    relogin.putExtra("from", 901);
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(relogin, 901);
                                } else {
                                    showToast(response.getErrorMsg() + "");
                                }
                            } else {
                                showToast("请求无响应，请检查网络");
                            }

                        } catch (Exception jsonException) {
                            jsonException.printStackTrace();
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
    }
}
