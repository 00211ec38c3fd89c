/*
 * Shows the signed-in user's collected help posts in a paged pull-to-refresh list, and lets the
 * user select several and remove them from the collection. Pages of ten come from JSON POST
 * requests sent through xUtils and parsed with Gson into helpBeans. The adapter, the item click
 * handler, select-all and delete all read that same list. pageNumber holds the next page to fetch:
 * it is reset to 1 on refresh, on first display, when the fragment becomes visible and after a
 * delete, and it advances only when a full page arrives. An edit mode switched by doActionEvent
 * shows the bottom bar with select-all and delete, and resetActionState leaves that mode and
 * clears every selection.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.CollectHelpAdapter;
import com.ly.mycode.birdslife.circle.QuestionDetailActivity;
import com.ly.mycode.birdslife.dataBean.HelpListBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.HelpListResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.DialogHelper;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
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

public class HelpCollectFragment extends Fragment {

    @BindView(R.id.selectAllImgv)
    ImageView selectAllImgv;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.conLv)
    ListView conListView;

    private CollectHelpAdapter adapter;
    public String help_classifyId;

    private List<HelpListBean> helpBeans = new ArrayList<>();
    /**
     * The next page to request. The success callback in initData increments it only after a full
     * page arrives, so load-more asks for the following page.
     */
    int pageNumber = 1;
    /**
     * Static, so the last-refresh time shown in the refresh header survives this fragment being
     * recreated and is shared by every instance.
     */
    public static long lastRefreshTime;
    private boolean isRequested = false;

    public static HelpCollectFragment newInstance(String siteId, String siteName) {

        HelpCollectFragment fragment = new HelpCollectFragment();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // conListView is non-null only after ButterKnife has bound the inflated view in
        // onCreateView, so a visibility change before then does nothing here; onCreateView makes
        // the first request itself.
        if(isVisibleToUser && conListView!=null) {
            // Each time the page becomes visible, it leaves edit mode and reloads from page 1.
            resetActionState();
            isRequested = true;
            pageNumber = 1;
            initData(pageNumber);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so binding, list setup and the first
        // fetch run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_show_collect, container, false);
            ButterKnife.bind(this, rootView);
            initView();
            isRequested = true;
            pageNumber = 1;
            initData(pageNumber);
        } else {
            // A reused view can still be attached to its previous container, and a View can have
            // only one parent, so adding it again without removing it first would throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        if (!isRequested) {
            isRequested = true;
            pageNumber = 1;
            initData(pageNumber);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        // The adapter is handed helpBeans, and the success callback fills that same list before
        // refreshing the ListView.
        adapter = new CollectHelpAdapter(getActivity(),conListView, helpBeans, onGridClickListener);
        conListView.setAdapter(adapter);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // With auto refresh and auto load-more off, requests start only from a user pull, from
        // visibility or from the first view creation.
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);

        //刷新、加载更多
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down always restarts at page 1, which makes the success callback replace
                // the list instead of appending to it.
                pageNumber = 1;
                initData(pageNumber);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more reuses pageNumber as it stands, because it was already advanced after
                // the last full page; for example, after page 1 returned 10 items it is 2.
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
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                // The position indexes helpBeans directly, which holds because no header views are
                // added to this ListView.
                intent.putExtra("id", helpBeans.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private CollectHelpAdapter.OnGridClickListener onGridClickListener = new CollectHelpAdapter.OnGridClickListener() {
        @Override
        public void onGridClick(final int pos, final int type) {
            HelpListBean bean = helpBeans.get(pos);
        }
    };

    protected LoadingProgressDialog progressDialog;

    /**
     * Created lazily on first use, so onFinished callbacks can dismiss it even when it was never
     * shown.
     */
    public LoadingProgressDialog getLoadingProgressDialog() {
        if(progressDialog == null) {
            progressDialog = new LoadingProgressDialog(getActivity(), "加载中...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        return progressDialog;
    }
    /**
     * 获取帖子列表
     */
    public void initData(final int page) {
        // The login check comes first: when not logged in, the activity opens login and no request
        // is sent; when offline, only a toast is shown.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity)getActivity()).intoLogin();
            return;
        } else if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            return;
        }
        String url = "https://m.service.example/api/concern/v1/getHelpConcernList";
        final RequestParams params = new RequestParams(url);

        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", page);// 加载第几页
        // The page size of 10 must match the size < 10 end-of-list check in onSuccess.
        map.put("pageSize", "10");// 加载个数
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        String str = new Gson().toJson(map);
        params.setBodyContent(str);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Only an HttpException carries a response body. Any other throwable, or a
                    // body that Gson cannot map, fails the cast or the parse and falls into the
                    // catch, which shows the generic network toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        // ERROR with error code -1 is handled as an expired login and opens the
                        // login screen with request code 901; other ERROR codes show nothing.
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getContext(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            startActivityForResult(relogin, 901);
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
            public void onFinished() {
                // onFinished runs after success, error or cancel, so both indicators stop and the
                // static refresh time is saved in every case.
                refreshView.stopRefresh();
                refreshView.stopLoadMore();
                lastRefreshTime = refreshView.getLastRefreshTime();
                refreshView.restoreLastRefreshTime(lastRefreshTime);
                getLoadingProgressDialog().dismiss();
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                HelpListResponse response = new Gson().fromJson(result, HelpListResponse.class);

                if (response.getResultCode().equals("SUCCESS")){
                    // page is the value captured when the request was made, not the pageNumber
                    // field, so each reply is handled for the page it actually requested.
                    if (page == 1) {
                        helpBeans.clear();
                        refreshView.stopRefresh();
                        helpBeans.addAll(response.getResultObject());
                        // Setting the adapter again makes the list rebuild from the replaced
                        // contents of helpBeans.
                        conListView.setAdapter(adapter);
                    } else {
                        helpBeans.addAll(response.getResultObject());
                        adapter.notifyDataSetChanged();
                    }
                    // Fewer than 10 items marks the last page. For example, page 2 returning 4
                    // items disables load-more and leaves pageNumber at 2, while a full 10
                    // advances it to 3.
                    if (response.getResultObject().size() < 10) {
                        refreshView.setPullLoadEnable(false);
                    } else {
                        pageNumber ++;
                        refreshView.setPullLoadEnable(true);
                    }
                } else if (response.getResultCode().equals("NO_DATA")){
                    // NO_DATA on page 1 empties the list; on later pages the list is kept and only
                    // the load indicator stops.
                    if (page == 1) {
                        helpBeans.clear();
                        refreshView.stopRefresh();
                    } else {
                        refreshView.stopLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Any other result code shows the server's error message.
                    showToast(response.getErrorMsg());
                }
            }

        });

    }

    /**
     * Hides the bottom bar, unselects the select-all icon and every loaded item, and hides the
     * adapter's per-item action images.
     */
    private void resetActionState() {
        bottomLayout.setVisibility(View.GONE);
        selectAllImgv.setSelected(false);
        // clear all selected
        for (HelpListBean item : helpBeans) {
            item.setSlected(false);
        }

        if(adapter != null) {
            adapter.setShowActionImgv(false);
        }
    }

    public void doActionEvent(boolean isEdit) {
        // Unlike resetActionState, leaving edit mode here keeps the item selections and the
        // select-all icon state.
        if(isEdit) {
            bottomLayout.setVisibility(View.VISIBLE);
            adapter.setShowActionImgv(true);
        } else {
            bottomLayout.setVisibility(View.GONE);
            adapter.setShowActionImgv(false);
        }
    }

    @OnClick({R.id.selectAllImgv, R.id.delAllTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selectAllImgv: {
                // The icon's own state decides the result: if it is unselected, every item becomes
                // selected even when some already were, and the next press unselects them all.
                boolean isSelected = selectAllImgv.isSelected();
                selectAllImgv.setSelected(!isSelected);
                for (HelpListBean item : helpBeans) {
                    item.setSlected(!isSelected);
                }

                adapter.notifyDataSetChanged();
            }
            break;

            case R.id.delAllTv: { // 删除选中项
                DialogInterface.OnClickListener okOnClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // These checks run only after the user confirms the dialog.
                        if (helpBeans.isEmpty()) {
                            Toast.makeText(getActivity(), "无收藏数据！", Toast.LENGTH_SHORT).show();
                        } else {
                            List<String> checkedid = new ArrayList<String>();
                            for (HelpListBean tmp : helpBeans) {
                                if (tmp.isSlected()) {
                                    // Removal uses concernId, while the item click opens details
                                    // with getId.
                                    checkedid.add(tmp.getConcernId());
                                }
                            }

                            if (checkedid.size() == 0) {
                                Toast.makeText(getActivity(), "请选择要删除的内容！", Toast.LENGTH_SHORT).show();
                            } else {
                                mutidDelcollect(checkedid);
                            }


                        }
                    }
                };

                DialogInterface.OnClickListener cancleOnClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };

                DialogHelper.ConfirmHome(getActivity(), "提示：", "确定删除？", "确定",
                        okOnClickListener, "取消", cancleOnClickListener);
            }
            break;

            default:
                break;
        }
    }

    /**
     * 选择多个删除收藏内容
     *
     * @param ids 内容id
     */
    private void mutidDelcollect(List<String> ids) {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity)getActivity()).intoLogin();
            return;
        } else if (!CommonUtils.checkNetWorkStatus(getActivity())) {
            showToast("请检查网络");
            return;
        }
        // The dialog is shown only for the delete request; onFinished dismisses it whether the
        // request succeeds or fails.
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        String url = "https://m.service.example/api/concern/v1/deleteConcern";
        final RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token", ""));
        // Gson serialises the id list as a JSON array inside the body.
        map.put("concernIds", ids);


        String str = new Gson().toJson(map);
        params.setBodyContent(str);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                com.ly.mycode.birdslife.network.ResponseMoudle responseMoudle = new Gson().fromJson(result, com.ly.mycode.birdslife.network.ResponseMoudle.class);
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    //刷新列表
                    pageNumber = 1;
                    // On success the list reloads from page 1, so removed entries disappear and
                    // the old beans, along with their selections, are cleared.
                    initData(pageNumber);
                    showToast("取消成功");

                } else {
                    showToast(responseMoudle.getErrorMsg());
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
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    public void showToast(String text) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null to Toast.
        Toast.makeText(getActivity(), "" + text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        // Variant of showToast that takes a string resource id.
        Toast.makeText(getActivity(), getResources().getText(resId), Toast.LENGTH_SHORT).show();
    }
}
