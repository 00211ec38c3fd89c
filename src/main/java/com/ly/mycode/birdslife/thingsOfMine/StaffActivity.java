/*
 * Shows the shop's staff grouped by department: the department list is fetched by a JSON POST,
 * then one StaffFragment tab is built per department with its id and name as arguments. The add
 * button opens PersonAddingActivity for the department on the current page with request code 100,
 * and an OK result makes that page's fragment reload. An expired session opens login with request
 * code 901, and an OK result from it fetches the departments again. Pager position, tab position
 * and departmentList index refer to the same department because all are built in list order.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.DepartmentBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.CustomViewPager;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StaffActivity extends BaseCompatActivity {

    @BindView(R.id.headTabLayout)
    TabLayout tableLayout;
    @BindView(R.id.contentPager)
    CustomViewPager mViewPager;

    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * Order defines tab order; addPersons and onActivityResult use the pager's current index
     * directly into this list.
     */
    private List<DepartmentBean> departmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff);
        ButterKnife.bind(this);

        getDepartments();
    }

    /**
     * Called only after a successful fetch; with no departments it returns early and the pager
     * keeps no adapter.
     */
    private void initView() {
        if (departmentList == null || departmentList.isEmpty()) {
            return;
        }
        // One label and one fragment per department, same index: 3 departments give tabs 0, 1 and
        // 2.
        String[] lableAry = new String[departmentList.size()];
        List<Fragment> fragmentList = new ArrayList<>();
        DepartmentBean dpBean;
        StaffFragment fragment;
        Bundle bundle;
        for (int i = 0; i < departmentList.size(); i++) {
            dpBean = departmentList.get(i);
            lableAry[i] = dpBean.getName();
            fragment = new StaffFragment();
            bundle = new Bundle();
            bundle.putString("departmentId", dpBean.getId());
            bundle.putString("departmentName", dpBean.getName());
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // A new adapter replaces any earlier one, so a reload after re-login rebuilds every tab.
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentList, lableAry);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // Tabs are created from the pager adapter's page titles, which come from the label array.
        tableLayout.setupWithViewPager(mViewPager);
    }

    private void getDepartments() {
        // Not logged in: opens login and sends nothing.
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
        RequestParams params = new RequestParams("https://m.shop.example/api/shopDepartment/v1/getShopDepartmentByShop");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));

        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                BaseResponseBean<DepartmentBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<DepartmentBean>>() {
                }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    List<DepartmentBean> tmpList = response.getResultObject();
                    // Cleared before adding, so a repeated fetch does not duplicate departments or
                    // tabs.
                    departmentList.clear();
                    departmentList.addAll(tmpList);
                    initView();
                } else if (response.getResultCode().equals("NO_DATA")) {
                    showToast("无数据");
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Errors that are not an HttpException fail this cast. The catch below then
                    // shows the no-response toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // An ERROR body with errorCode -1 means the session expired: login is started
                    // for result with request code 901, handled in onActivityResult by fetching
                    // the departments again.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(StaffActivity.this, LoginActivity.class);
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
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the progress dialog is always dismissed.
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    @OnClick(R.id.addIntoTv)
    public void addPersons(View v) {
        // Also covers a failed or empty fetch, since there is then no page whose department could
        // be used.
        if (departmentList == null || departmentList.isEmpty()) {
            showToast("没有部门，不能添加人员！");
            return;
        }
        Intent it = new Intent(this, PersonAddingActivity.class);
        // The current page index is also the department's index in departmentList, because the
        // tabs were built in list order.
        int curPageInx = mViewPager.getCurrentItem();
        it.putExtra("departmentId", departmentList.get(curPageInx).getId());
        it.putExtra("departmentName", departmentList.get(curPageInx).getName());
        startActivityForResult(it, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from addPersons; only a successful add triggers a reload.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            //需要刷新这一页, 添加完成后跳回来刷新数据
            if (departmentList == null || departmentList.isEmpty()) {
                return;
            }
            // The adapter's item at the current index is cast to StaffFragment and asked to reload
            // its staff.
            int curPageInx = mViewPager.getCurrentItem();
            ((StaffFragment) myFragmentPagerAdapter.getItem(curPageInx)).refreshThisPage();
        } else if (requestCode == 901 && resultCode == RESULT_OK) {
            // Request code 901 is the re-login started from onError; after a successful login the
            // departments are fetched again.
            getDepartments();
        }
    }
}
