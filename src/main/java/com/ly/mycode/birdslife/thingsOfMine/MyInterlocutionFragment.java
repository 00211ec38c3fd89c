/*
 * Shows the user's question-and-answer entries for the default shop in a pull-to-refresh list and
 * lets them be selected and deleted in bulk. The list loads when the fragment becomes visible:
 * onCreateView loads it if the page is already visible, and later visibility changes reset the
 * edit state and reload. Pull-down and a successful return from the add screen also reload.
 * getInterlocutionList posts the token and shop id, replaces dataList on success and stops the
 * refresh header through the shared isRefresh flag. Selection lives on each bean; doActionEvent
 * switches edit mode, and deleteInterLocution sends the selected ids and then reloads the list.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.InterlocutionAdapter;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.InterlocutionBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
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

/**
 * FileName：我的问答页面
 */
public class MyInterlocutionFragment extends Fragment {
    @BindView(R.id.conLv)
    ListView conListView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.selectAllImgv)
    ImageView selectAllImgv;
    /**
     * The list handed to the adapter in initView. It is only cleared and refilled, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<InterlocutionBean> dataList = new ArrayList<>();
    private InterlocutionAdapter newsAdapter;
    /**
     * Set when a pending load was started by a pull-down. It is ORed in, so a plain reload started
     * during a refresh does not clear it; onFinished resets it after stopping the header.
     */
    private boolean isRefresh;
    /**
     * Static, so the last refresh time outlives this fragment instance; initView restores it into
     * each new header.
     */
    public static long lastRefreshTime;

    /**
     * setUserVisibleHint can arrive before onCreateView, while the bound views are still null;
     * this flag keeps it from loading until the views exist.
     */
    private boolean isViewPrepared; // 标识fragment视图已经初始化完毕

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_my_interlocution, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        // On first creation while already visible, the load happens here, because any earlier
        // setUserVisibleHint(true) skipped it while the flag was false. Once the flag is set,
        // later visibility changes do the loading.
        if (!isViewPrepared && getUserVisibleHint()) {
            getInterlocutionList(false);
        }
        isViewPrepared = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewPrepared) {
            // Each time the page is shown again, edit mode and selections are cleared before the
            // list is reloaded.
            resetActionState();
            getInterlocutionList(false);
        }
    }

    private void initView() {
        newsAdapter = new InterlocutionAdapter(getActivity());
        newsAdapter.setDataList(dataList);
        conListView.setAdapter(newsAdapter);
        refreshView.setPullRefreshEnable(true);
        // Only pull-down is enabled; load-more is off and onLoadMore is empty, so the list comes
        // from a single unpaged request.
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setDampingRatio(2.3f);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true makes onFinished stop the refresh header when the request ends.
                getInterlocutionList(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);

            }
        });
    }

    private void getInterlocutionList(boolean isRefreshed) {
        // The host must be a BaseCompatActivity. It supplies the toast, the loading dialog and the
        // shared data store, and it is captured for the callbacks below.
        final BaseCompatActivity parent = ((BaseCompatActivity) getActivity());
        if (!NetRequestUtils.checkIsLogined()) {
            // The header is stopped only for a pull-down, since a plain load never started it.
            if (isRefreshed) {
                refreshView.stopRefresh();
            }
            ((BaseCompatActivity) getActivity()).intoLogin();
        } else {
            if (!CommonUtils.checkNetWorkStatus(parent)) {
                parent.showToast("请检查网络");
                refreshView.stopRefresh();
            } else {
                // For example, a pull-down (true) followed before it ends by a visibility reload
                // (false) leaves isRefresh true, so the header is still stopped.
                isRefresh = isRefresh || isRefreshed;
                parent.getLoadingProgressDialog().setLoadingText("请稍候...");
                parent.getLoadingProgressDialog().show();
                RequestParams params = new RequestParams("https://m.app.example/api/help/v1/getQuestionsList");
                Map<String, Object> map = new HashMap<>();
                map.put("token", parent.dpf.getStringSharedDatas("token", ""));
                // The list is scoped to the shop id kept in shared data; both token and shop id
                // default to empty strings.
                map.put("shopId", parent.dpf.getStringSharedDatas("default_shop_id", ""));
                String json = new Gson().toJson(map);
                params.setBodyContent(json);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(result);
                        // The TypeToken keeps the generic argument, so the result object
                        // deserializes into InterlocutionBean items rather than untyped maps.
                        BaseResponseBean<InterlocutionBean> infoBean = new Gson()
                                .fromJson(result, new TypeToken<BaseResponseBean<InterlocutionBean>>() {
                                }.getType());
                        if (infoBean.getResultCode().equals("SUCCESS")) {
                            List<InterlocutionBean> tmpList = infoBean.getResultObject();
                            // A SUCCESS reply with a null list leaves the current rows as they
                            // are, while NO_DATA empties them and shows a toast.
                            if (tmpList != null) {
                                dataList.clear();
                                dataList.addAll(tmpList);
                                newsAdapter.notifyDataSetChanged();
                            }
                        } else if (infoBean.getResultCode().equals("NO_DATA")) {
                            dataList.clear();
                            newsAdapter.notifyDataSetChanged();
                            parent.showToast("无数据");
                        } else {
                            parent.showToast(infoBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        try {
                            // A non-HTTP error, or a body without a result code, throws here. Such
                            // errors get the no-response toast.
                            String strEx = ((HttpException) ex).getResult();
                            ResponseMoudle infoBean = new Gson().fromJson(strEx, ResponseMoudle.class);
                            Log.w("HttpException+----", strEx);
                            // An ERROR body with error code -1 is taken as an expired login and
                            // opens the login screen with request code 901 through the fragment's
                            // own startActivityForResult.
                            if (infoBean.getResultCode().equals("ERROR")) {
                                if (infoBean.getErrorCode() == -1) {
                                    parent.showToast("登录失效，请重新登录");
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.putExtra("from", 901);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(intent, 901);
                                } else {
                                    parent.showToast("" + infoBean.getErrorMsg());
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
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        parent.getLoadingProgressDialog().dismiss();
                        // Only a load flagged by a pull-down stops the header. The time read back
                        // is kept in the static field so that a recreated fragment can show it.
                        if (isRefresh) {
                            refreshView.stopRefresh();
                            isRefresh = false;
                            lastRefreshTime = refreshView.getLastRefreshTime();
                            refreshView.restoreLastRefreshTime(lastRefreshTime);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reached only from the confirm dialog, after at least one row has been found selected. All
     * selected entries are deleted in a single request.
     */
    private void deleteInterLocution() {
        final BaseCompatActivity parent = ((BaseCompatActivity) getActivity());
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
        } else {
            parent.getLoadingProgressDialog().setLoadingText("请稍候...");
            parent.getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.app.example/api/help/v1/delete");
            Map<String, Object> map = new HashMap<>();
            map.put("token", parent.dpf.getStringSharedDatas("token", ""));
            // Collects the ids of selected beans in list order; Gson writes them as a JSON array
            // under helpIds, next to token and shopId.
            List<String> cIdList = new ArrayList<>();
            if (dataList != null) {
                for (InterlocutionBean tmpBean : dataList) {
                    if (tmpBean.isSlected()) {
                        cIdList.add(tmpBean.getId());
                    }
                }
            }
            map.put("helpIds", cIdList);
            map.put("shopId", parent.dpf.getStringSharedDatas("default_shop_id", ""));

            String json = new Gson().toJson(map);
            params.setBodyContent(json);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle infoBean = new Gson().fromJson(result, ResponseMoudle.class);
                    if (infoBean.getResultCode().equals("SUCCESS")) {
                        // On success the list is reloaded from the server instead of being edited
                        // locally, so the shown rows come from the server's state.
                        getInterlocutionList(false);
                        parent.showToast("删除成功！");
                    } else {
                        parent.showToast(infoBean.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        String strEx = ((HttpException) ex).getResult();
                        ResponseMoudle infoBean = new Gson().fromJson(strEx, ResponseMoudle.class);
                        Log.w("HttpException+----", strEx);
                        // A missing result code is checked before comparing, so it falls through
                        // to the no-response toast instead of throwing.
                        if (!TextUtils.isEmpty(infoBean.getResultCode()) && infoBean.getResultCode().equals("ERROR")) {
                            if (infoBean.getErrorCode() == -1) {
                                parent.showToast("登录失效，请重新登录");
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.putExtra("from", 901);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(intent, 901);
                            } else {
                                parent.showToast("" + infoBean.getErrorMsg());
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
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    parent.getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    @OnClick(R.id.add_img)
    public void addQuestions(View targv) {
        Intent it = new Intent(this.getActivity(), AddinterlocutionActivity.class);
        // Request code 100 pairs with onActivityResult, which reloads the list only when the add
        // screen returns RESULT_OK.
        startActivityForResult(it, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            doRefreshPage();
        }
    }


    @OnClick({R.id.selectAllImgv, R.id.delAllTv})
    public void doClickEvent(View v) {
        switch (v.getId()) {
            case R.id.selectAllImgv:
                // The button's selected state acts as the toggle. Every row is set to the opposite
                // of the button's old state, so individual selections are overwritten.
                boolean isSelected = selectAllImgv.isSelected();
                selectAllImgv.setSelected(!isSelected);
                for (InterlocutionBean item : dataList) {
                    item.setSlected(!isSelected);
                }
                newsAdapter.notifyDataSetChanged();
                break;
            case R.id.delAllTv:
                // Deletion happens only after the user confirms. The positive handler then checks
                // for an empty list and for no selected rows, each with its own toast, before
                // calling deleteInterLocution.
                DialogHelper.ConfirmHome(getActivity(), "提示：", "确定删除？", "确定"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!dataList.isEmpty()) {
                                    // Stays true until a selected row is found; the loop stops at
                                    // the first one.
                                    boolean dontDel = true;
                                    for (InterlocutionBean tmp : dataList) {
                                        if (tmp.isSlected()) {
                                            dontDel = false;
                                            break;
                                        }
                                    }
                                    if (dontDel) {
                                        Toast.makeText(getActivity(), "请选择要删除的内容！", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    deleteInterLocution();
                                } else {
                                    Toast.makeText(getActivity(), "无问答数据！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        , "取消", new DialogInterface.OnClickListener() {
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

    //将状态初始化
    private void resetActionState() {
        // Hides the delete bar, unticks select-all and clears every bean's flag, so a page that is
        // shown again starts outside edit mode.
        bottomLayout.setVisibility(View.GONE);
        selectAllImgv.setSelected(false);
        for (InterlocutionBean item : dataList) {
            item.setSlected(false);
        }
        if (newsAdapter != null) {
            newsAdapter.setShowActionImgv(false);
        }
    }

    /**
     * Switches edit mode on or off. Unlike resetActionState, it keeps the beans' selection flags
     * and the select-all state.
     */
    public void doActionEvent(boolean isEdit) {
        if (isEdit) {
            bottomLayout.setVisibility(View.VISIBLE);
            newsAdapter.setShowActionImgv(true);
        } else {
            bottomLayout.setVisibility(View.GONE);
            newsAdapter.setShowActionImgv(false);
        }
    }

    /**
     * A plain reload; it stops the header only if a pull-down is still pending.
     */
    public void doRefreshPage() {
        getInterlocutionList(false);
    }

}
