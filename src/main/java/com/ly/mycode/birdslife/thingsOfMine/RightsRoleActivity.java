/*
 * Lists the current shop's roles in a pull-to-refresh list with swipe-to-delete, fetching them
 * page by page from a remote endpoint. onCreate binds the views and runs a refresh. Pull refresh,
 * a RESULT_OK return from the editor opened with request code 100, and a successful delete all
 * call getRolesByShop(true), which resets roleList and curIndex; load-more calls
 * getRolesByShop(false) to append the next page. roleList is the one list the adapter shows, so it
 * is changed in place and then followed by notifyDataSetChanged. Both network methods first check
 * login and connectivity, then show the loading dialog, which their onFinished callback dismisses.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ShopRoleAdapter;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.ShopRoleBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RightsRoleActivity extends BaseActivity {

    /**
     * Handed to the adapter through setDataList, so it is cleared and refilled in place rather
     * than replaced; positions from the list callbacks index straight into it.
     */
    private List<ShopRoleBean> roleList = new ArrayList<ShopRoleBean>();
    private ShopRoleAdapter adapter;
    /**
     * Zero-based index of the last page loaded, with -1 meaning none yet. For example, after a
     * refresh it is 0, so a load-more asks for page 1 and sets it to 1 on success.
     */
    private int curIndex = -1;

    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.conLv)
    SwipeMenuListView conListView;

    /**
     * Static, so the last refresh time shown by the header outlives this activity instance and is
     * restored in initView.
     */
    public static long lastRefreshTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rights_role);
        ButterKnife.bind(this);

        initView();

        curIndex = -1;
        getRolesByShop(true);
    }

    private void initView() {
        // Every row gets one swipe action, a delete button at menu index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        RightsRoleActivity.this);
                // set item background
                openItem.setBackground(new ColorDrawable(getResources()
                        .getColor(R.color.delete_menu_bg)));
                // set item width
                openItem.setWidth((int) getResources()
                        .getDimension(R.dimen.delete_menu_width));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        conListView.setMenuCreator(creator);
        conListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only a position inside roleList becomes a delete request; the row is not removed
                // here but on the reload that follows a confirmed delete.
                if (position < roleList.size()) {
                    String roleId = roleList.get(position).getId();
                    deleteRoles(roleId);
                }
                // Returning false lets the swipe library close the opened menu after the tap.
                return false;
            }
        });

        adapter = new ShopRoleAdapter(this);
        adapter.setDataList(roleList);
        conListView.setAdapter(adapter);
        conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row opens the same editor as the add button, with the role passed
                // under "roleInfo"; the cast requires ShopRoleBean to be Serializable. Request
                // code 100 ties the result back to onActivityResult.
                Intent it = new Intent(RightsRoleActivity.this, RolesAddingActivity.class);
                it.putExtra("roleInfo", (Serializable) roleList.get(position));
                startActivityForResult(it, 100);
            }
        });

        // Only pull-down refresh is on at start; getRolesByShop turns load-more on once a full
        // page of 10 arrives.
        refreshView.setPullRefreshEnable(true);//设置是否可以下拉刷新
        refreshView.setPullLoadEnable(false);//设置是否可以上拉加载
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);//设置自动加载更多
        refreshView.setDampingRatio(2.3f);
        refreshView.setMoveForHorizontal(true);
        // Both gestures route into getRolesByShop, told apart only by the isRefresh flag.
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getRolesByShop(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getRolesByShop(false);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }

    @OnClick(R.id.addingImgv)
    public void onViewCilcked(View targv) {
        // Opens the editor with no role extra; request code 100 makes onActivityResult reload the
        // list when it returns RESULT_OK.
        Intent it = new Intent(this, RolesAddingActivity.class);
        startActivityForResult(it, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 100 reloads from page 0; the 901 login request and cancelled
        // edits leave the list as it is.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getRolesByShop(true);
        }
    }

    /**
     * 获取门店的职位
     */
    private void getRolesByShop(final boolean isRefresh) {
        // Each early return has to stop the pull animation itself, because onFinished, which
        // normally does it, only runs once a request has been sent.
        if (!NetRequestUtils.checkIsLogined()) {
            stopPulling(isRefresh);
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            stopPulling(isRefresh);
            return;
        }
        // The dialog shown here is dismissed only in the request's onFinished.
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/frontRole/v1/getFrontRoleList");
        Map<String, Object> map = new HashMap<>();
        // The JSON body is built from this map: the stored token and default shop id (empty string
        // when missing), the page number and a fixed page size of 10.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
        // Page 0 on refresh, otherwise the page after curIndex; for example, curIndex 2 makes a
        // load-more ask for page 3.
        int tmpIndex = curIndex + 1;
        if (isRefresh) {
            tmpIndex = 0;
        }
        map.put("pageNumber", tmpIndex);
        map.put("pageSize", 10);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                BaseResponseBean<ShopRoleBean> response = new Gson().fromJson(result,
                        new TypeToken<BaseResponseBean<ShopRoleBean>>() {
                        }.getType());
                // SUCCESS with a list replaces or extends roleList. NO_DATA turns load-more off
                // and, on refresh, empties the list. Any other code only shows the server's
                // message.
                if (response.getResultCode().equals("SUCCESS")) {
                    //获取到角色数据
                    List<ShopRoleBean> tmpList = response.getResultObject();
                    if (tmpList != null) {
                        // curIndex moves only after a page actually arrives, so a failed load-more
                        // asks for the same page number again.
                        if (isRefresh) {
                            roleList.clear();
                            curIndex = 0;
                        } else {
                            curIndex++;
                        }
                        roleList.addAll(tmpList);
                        adapter.notifyDataSetChanged();
                        //判断是否加载完
                        if (tmpList.size() < 10) {
                            refreshView.setPullLoadEnable(false);
                        } else {
                            refreshView.setPullLoadEnable(true);
                        }
                    }
                } else if (response.getResultCode().equals("NO_DATA")) {
                    showToast("无数据！");
                    refreshView.setPullLoadEnable(false);
                    if (isRefresh) {
                        roleList.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Any failure that isn't an HttpException, or whose body can't be parsed, lands in
                // the catch and shows the no-response toast.
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // An ERROR body with errorCode -1 opens LoginActivity with request code 901
                    // and "from" set to 901. REORDER_TO_FRONT brings a login activity already in
                    // the task forward instead of stacking a new one.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(RightsRoleActivity.this, LoginActivity.class);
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
                // Runs after success, error or cancellation, so the dialog and the matching pull
                // state are reset whatever the outcome.
                getLoadingProgressDialog().dismiss();
                if (isRefresh) {
                    refreshView.stopRefresh();
                    // Reading the time back from the view stores it in the static field, so a
                    // later instance can restore it.
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                } else {
                    refreshView.stopLoadMore();
                }
            }
        });
    }

    /**
     * Ends whichever animation the given mode started; used on the paths that return before any
     * request is made.
     */
    private void stopPulling(boolean isRefresh) {
        if (isRefresh) {
            refreshView.stopRefresh();
        } else {
            refreshView.stopLoadMore();
        }
    }

    /**
     * 删除角色信息
     */
    private void deleteRoles(String roleId) {
        // No pull animation is running for a delete, so the early returns only need to leave.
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

        RequestParams params = new RequestParams("https://m.shop.example/api/frontRole/v1/delete");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
        List<String> tmpRoles = new ArrayList<>();
        tmpRoles.add(roleId);
        // The endpoint takes a list of ids; one swipe always sends a single-element list.
        map.put("roleIds", tmpRoles);

        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                // A successful delete reloads page 0 instead of removing the row locally, so the
                // list matches the server.
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("删除成功！");
                    getRolesByShop(true);
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Same handling as the list request: -1 forces a new login, other ERROR codes show
                // their message, and anything else shows the network toast.
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(RightsRoleActivity.this, LoginActivity.class);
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
                // Only the dialog needs resetting here; the refresh after a successful delete
                // shows and dismisses its own dialog.
                getLoadingProgressDialog().dismiss();
            }
        });
    }
}
