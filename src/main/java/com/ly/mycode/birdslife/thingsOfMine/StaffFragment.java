/*
 * Lists the staff of one department in a swipeable, paged list and lets the user edit or delete
 * each member. The department id and name come from the fragment arguments. getPersonsInPartement
 * posts a request for one page, and its callback fills dataList, which the adapter shows.
 * curPageIndex and requestType carry the paging state from the request to its response. Loading
 * starts once the view exists and the fragment is visible, on pull-to-refresh (type 1) or pull-up
 * load more (type 2), and again after an edit returns OK or a delete succeeds. A session-expired
 * error from the server sends the user to LoginActivity.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.StaffAdapter;
import com.ly.mycode.birdslife.dataBean.StaffInfoBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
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

public class StaffFragment extends Fragment {
    @BindView(R.id.conLv)
    SwipeMenuListView conListView;

    /**
     * The adapter is given this list once in initView. Responses clear it or append to it in place
     * and then notify the adapter.
     */
    private List<StaffInfoBean> dataList = new ArrayList<>();
    private StaffAdapter adapter;
    /**
     * False until the first onCreateView finishes. setUserVisibleHint loads only once it is true,
     * and onCreateView loads only while it is still false.
     */
    private boolean isViewPrepared;// 标识fragment视图已经初始化完毕

    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.totalNumTv)
    TextView totalNumTv;

    //刷新时间
    public static long lastRefreshTime;
    private String departmentId;
    private String departmentName;
    /**
     * Type of the latest request: 0 for the initial load, 1 for refresh, 2 for load more. The
     * callbacks read it to decide whether to clear the list, how to move curPageIndex and which
     * spinner to stop.
     */
    private int requestType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.staff_fragment, container, false);
        // Binding must come before initView, which uses conListView and refreshView.
        ButterKnife.bind(this, rootView);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            departmentId = bundle.getString("departmentId");
            departmentName = bundle.getString("departmentName");
        }
        initView();
        // Reset so the next type 0 load asks for page 0 (-1 + 1).
        curPageIndex = -1;
        // Covers a fragment that is already visible when its view is created. If visibility
        // arrives later, setUserVisibleHint starts the load instead.
        if (!isViewPrepared && getUserVisibleHint()) {
            getPersonsInPartement(0);
        }
        isViewPrepared = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists, and the isViewPrepared check keeps it away
        // from unbound views. Each time the fragment becomes visible, loading starts over from
        // page 0.
        if (isVisibleToUser && isViewPrepared) {
            curPageIndex = -1;
            getPersonsInPartement(0);
        }
    }

    /**
     * 初始化views
     */
    private void initView() {
        // Every row gets the same two items: edit at index 0 and delete at index 1.
        // onMenuItemClick depends on that order.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                openItem.setBackground(new ColorDrawable(getResources().getColor(R.color.delete_menu_bg2)));
                // set item width
                openItem.setWidth((int) getResources().getDimension(R.dimen.delete_menu_width));
                // set item title
                openItem.setTitle("编辑");
                // set item title fontsize
                openItem.setTitleSize(20);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);

                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.delete_menu_bg)));
                // set item width
                deleteItem.setWidth((int) getResources().getDimension(R.dimen.delete_menu_width));
                // set item title and fontsize
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(20);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        conListView.setMenuCreator(creator);
        conListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Logger.d("--------->> menu --position ==" + position + "---index ==" + index);
                // Positions beyond the current list are ignored.
                if (position < dataList.size()) {
                    if (index == 0) {
                        //编辑
                        Intent it = new Intent(getActivity(), PersonModifyActivity.class);
                        StaffInfoBean tmp = dataList.get(position);
                        // The same bean object that sits in dataList is changed here, so the
                        // department fields stay on the listed item as well.
                        tmp.setDepartmentId(departmentId);
                        tmp.setDepartmentName(departmentName);
                        it.putExtra("personInfo", tmp);
                        // onActivityResult matches request code 101 and reloads the list when the
                        // edit returns RESULT_OK.
                        startActivityForResult(it, 101);
                    } else if (index == 1) {
                        String memberId = dataList.get(position).getMemberId();
                        deletePostMan(memberId);
                    }
                }

                // Returning false lets the list close the swipe menu after the click.
                return false;
            }
        });
        adapter = new StaffAdapter(getActivity());
        adapter.setDataList(dataList);
        conListView.setAdapter(adapter);
        refreshView.setPullRefreshEnable(true);
        // Load more starts enabled. Each successful response then turns it off or on, depending on
        // whether a full page arrived.
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // With auto refresh and auto load off, loads happen only on user pulls and on the explicit
        // calls in this class.
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setDampingRatio(2.3f);
        //设置横向滑动时给父类分发事件
        refreshView.setMoveForHorizontal(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down maps to type 1 and pull-up to type 2. These types decide the page
                // number and which spinner onFinished stops.
                getPersonsInPartement(1);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getPersonsInPartement(2);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });

    }

    /**
     * Index of the last page loaded, or -1 when none has loaded. Non-refresh requests ask for
     * curPageIndex + 1. Example: after pages 0 and 1 it is 1, so load more asks for page 2, and
     * success moves it to 2.
     */
    int curPageIndex = -1;

    /**
     * 分部门查询员工
     *
     * @param reqType 1,下拉刷新，2上拉加载
     */
    private void getPersonsInPartement(final int reqType) {
        // Checks login and then network. Only after both pass does it show the loading dialog and
        // post the request; onFinished later dismisses the dialog and stops the pull spinner.
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) getActivity()).intoLogin();
            return;
        }
        // With no network the request is never sent, so onFinished will not run. The spinner for
        // this request type is stopped here instead.
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            if (reqType == 1) refreshView.stopRefresh();
            else if (reqType == 2) refreshView.stopLoadMore();
            return;
        }
        // Stored in the field rather than only in the parameter, because the callbacks read
        // requestType when the response arrives.
        this.requestType = reqType;
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop-service.example/api/shopDepartment/v1/getShopDepartmentPostMan");
        Map<String, Object> map = new HashMap<>();
        // Token and shop id come from the activity's stored preferences, with an empty string when
        // absent.
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        map.put("shopId", parent.dpf.getStringSharedDatas("default_shop_id", ""));

        // Refresh always asks for page 0. Types 0 and 2 ask for the page after curPageIndex.
        int tmpInx = curPageIndex + 1;
        if (requestType == 1) {
            tmpInx = 0;
        }
        map.put("pageNumber", tmpInx);
        // Page size 10 must match the 10-row check in onSuccess that decides whether more pages
        // exist.
        map.put("pageSize", 10);
        map.put("shopDepartmentId", departmentId);
        final String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                try {
                    JSONObject rootObj = new JSONObject(result);
                    String retCode = rootObj.getString("resultCode");

                    // There are three outcomes. SUCCESS fills the list; NO_DATA stops paging and
                    // empties the list except on load more; any other code shows the server's
                    // errorMsg.
                    if (retCode.equals("SUCCESS")) {
                        JSONObject retObj = rootObj.getJSONObject("resultObject");
                        // optInt gives 0 when memberCount is absent, so the label then reads "0
                        // 人".
                        int totalManNum = retObj.optInt("memberCount");
                        totalNumTv.setText(totalManNum + " 人");

                        // The member array is read as text and parsed by Gson into a list of
                        // beans.
                        String memberStr = retObj.getString("memberDetail");
                        List<StaffInfoBean> tmpList = new Gson().fromJson(memberStr, new TypeToken<List<StaffInfoBean>>() {
                        }.getType());
                        // Types 0 and 1 replace the list; type 2 appends the new page after the
                        // rows already shown.
                        if (requestType != 2) {
                            dataList.clear();
                        }
                        dataList.addAll(tmpList);
                        adapter.notifyDataSetChanged();

                        //更新当前页码
                        if (requestType == 1) {
                            curPageIndex = 0;
                        } else {
                            curPageIndex++;
                        }

                        // A page shorter than 10 rows means no further pages, so pull-up loading
                        // is turned off. A full page turns it back on.
                        if (tmpList == null || tmpList.size() < 10) {
                            refreshView.setPullLoadEnable(false);
                        } else {
                            refreshView.setPullLoadEnable(true);
                        }

                    } else if (retCode.equals("NO_DATA")) {
                        refreshView.setPullLoadEnable(false);
                        // A load more that gets NO_DATA keeps the rows already shown; the other
                        // types clear them.
                        if (requestType != 2) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        parent.showToast("无数据");
                    } else {
                        String errorMsg = rootObj.optString("errorMsg");
                        parent.showToast(errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    parent.showToast("数据错误");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Only an HttpException carries a response body. Other errors fail the cast
                    // and get the no-response toast in the catch below.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);

                    // Error code -1 means the login has expired. The user goes to LoginActivity
                    // with request code 901, and REORDER_TO_FRONT brings an existing login
                    // activity forward instead of stacking a new one.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            parent.showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            parent.showToast("" + response.getErrorMsg());
                        }
                    } else {
                        parent.showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after the success or error handler, so the dialog and the pull spinner are
                // ended here. After a refresh, the header's last refresh time is saved into the
                // static field.
                parent.getLoadingProgressDialog().dismiss();
                if (requestType == 1) {
                    refreshView.stopRefresh();
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                } else if (requestType == 2) {
                    refreshView.stopLoadMore();
                }
            }
        });

    }

    /**
     * 删除员工
     */
    private void deletePostMan(String memberId) {
        // Deletes one member of this department and, on success, reloads from page 0 so the list
        // reflects the removal. Unlike the loader, it makes no login check.
        final BaseCompatActivity parent = (BaseCompatActivity) getActivity();
        if (!CommonUtils.checkNetWorkStatus(parent)) {
            parent.showToast("请检查网络");
            return;
        }
        parent.getLoadingProgressDialog().setLoadingText("请稍候...");
        parent.getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop-service.example/api/shopDeptMemberFrontRole/v1/delete");

        Map<String, Object> map = new HashMap<>();
        map.put("token", parent.dpf.getStringSharedDatas("token", ""));
        map.put("shopId", parent.dpf.getStringSharedDatas("default_shop_id", ""));
        map.put("departmentId", departmentId);
        // The server takes a list of ids, so the single id is wrapped in one.
        List<String> cIdList = new ArrayList<>();
        cIdList.add(memberId);
        map.put("memberIds", cIdList);
        final String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    parent.showToast("删除成功！");
                    // The type 1 reload replaces the list and resets paging to page 0.
                    getPersonsInPartement(1);
                } else {
                    parent.showToast(response.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // The empty check sends a response without a resultCode to the no-response
                    // toast.
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            parent.showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(getActivity(), LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            parent.showToast("" + response.getErrorMsg());
                        }
                    } else {
                        parent.showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    parent.showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Delete uses no pull spinner, so only the dialog needs closing.
                parent.getLoadingProgressDialog().dismiss();

            }
        });

    }

    /**
     * 详细界面返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 101, the edit screen, triggers a reload. Other codes, including 901 from login,
        // cause none.
        if (requestCode == 101) {
            if (resultCode == getActivity().RESULT_OK) {
                refreshThisPage();
            }
        }


    }

    /**
     * Public entry for a full reload from page 0, the same as a pull-to-refresh.
     */
    public void refreshThisPage() {
        getPersonsInPartement(1);
    }
}
