/*
 * Lets the user create a new shop role or edit an existing one by entering a role name, picking a
 * department and selecting authorities, which are shown in three lists: app, wx and pc. If the
 * launching intent carries a ShopRoleBean under "roleInfo", the screen runs in edit mode: it fills
 * in the fields and pre-selects that role's authorities. On start it fetches the shop's authority
 * tree, flattens each platform group into roleTypeMap and gives those lists to three adapters.
 * Submission later reads the selected flags back from the same beans. Departments are fetched on
 * the first tap and cached. All three requests share the same login and network checks, loading
 * dialog and error handling.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.RoleAddAdapter;
import com.ly.mycode.birdslife.dataBean.ALLRolesBean;
import com.ly.mycode.birdslife.dataBean.AuthoritiesBean;
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.DepartmentBean;
import com.ly.mycode.birdslife.dataBean.ShopRoleBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.BaseBeanResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.PopSelectUtil;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RolesAddingActivity extends BaseActivity {
    @BindView(R.id.roleNameEditv)
    EditText roleNameEditv;
    @BindView(R.id.deptNameTv)
    TextView deptNameTv;
    @BindView(R.id.deptSelLayout)
    LinearLayout deptSelLayout;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.appListv)
    NOScollListView appListv;
    @BindView(R.id.wxListv)
    NOScollListView wxListv;
    @BindView(R.id.pcListv)
    NOScollListView pcListv;


    private RoleAddAdapter appAdapter;
    private RoleAddAdapter wxAdapter;
    private RoleAddAdapter pcAdapter;

    /**
     * Cached departments. This stays null until the first fetch. It becomes an empty list when the
     * server answers NO_DATA, and because the click handler needs a non-empty list, the next tap
     * fetches again.
     */
    private List<DepartmentBean> departmentList = null;
    /**
     * Non-null only in edit mode. It decides the title, whether the save or the modify endpoint is
     * used, whether roleId is sent, the success message, and which authorities start selected.
     */
    private ShopRoleBean oldShopRoleBean;
    /**
     * Flattened authorities per platform under the keys "app", "wx" and "pc". A key is absent
     * until the authority query returns that platform's group.
     */
    public Map<String, List<AuthoritiesBean>> roleTypeMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rights_adding);
        ButterKnife.bind(this);
        Intent it = getIntent();
        if (it.getSerializableExtra("roleInfo") != null) {
            oldShopRoleBean = (ShopRoleBean) it.getSerializableExtra("roleInfo");
        }

        if (oldShopRoleBean != null) {
            titleTv.setText("修改权限");
            roleNameEditv.setText(oldShopRoleBean.getName());
            roleNameEditv.setTag(oldShopRoleBean.getId());
            deptNameTv.setText(oldShopRoleBean.getDepartmentName());
            // The department id is kept as the tag of the name view. Submission checks and sends
            // the tag, not the text, as departmentId.
            deptNameTv.setTag(oldShopRoleBean.getDepartmentId());
        } else {
            titleTv.setText("添加权限");
        }

        appAdapter = new RoleAddAdapter(this);
        appListv.setAdapter(appAdapter);
        wxAdapter = new RoleAddAdapter(this);
        wxListv.setAdapter(wxAdapter);
        pcAdapter = new RoleAddAdapter(this);
        pcListv.setAdapter(pcAdapter);

        // This runs before any data arrives, so the map is still empty and all three lists start
        // hidden. The query below fills the map and calls this again.
        updateRoleTypeUi();
        queryAllRolse();
    }


    @OnClick({R.id.deptSelLayout, R.id.finishedTv})
    public void onViewCilcked(View targv) {
        switch (targv.getId()) {
            case R.id.finishedTv:
                // Checks run in order: a non-empty role name, then a department id in the tag,
                // then at least one selected authority. The first failing check shows its prompt
                // and nothing is sent.
                if (TextUtils.isEmpty(roleNameEditv.getText().toString())) {
                    showToast("请输入角色名称！");
                } else if (deptNameTv.getTag() == null) {
                    showToast("请选择部门！");
                } else {
                    List<String> selRoles = getSelectedRolse();
                    if (selRoles != null && selRoles.size() > 0) {
                        addRoles(selRoles);
                    } else {
                        showToast("请选择权限！");
                    }
                }
                break;

            case R.id.deptSelLayout:
                // Uses the cached list when it has entries. Otherwise it fetches, and the fetch
                // opens the picker itself once the data arrives.
                if (departmentList != null && departmentList.size() > 0) {
                    showDepartmentSelPopwindow();
                } else {
                    getDepartments();
                }

                break;
        }
    }


    /**
     * 选择所属部门
     */
    private void showDepartmentSelPopwindow() {
        // The name and id lists are built in the same order, so a picked position maps to the name
        // and id of one department.
        if (departmentList != null) {
            List<String> nameList = new ArrayList<>();
            List<String> idList = new ArrayList<>();
            for (int i = 0; i < departmentList.size(); i++) {
                nameList.add(departmentList.get(i).getName());
                idList.add(departmentList.get(i).getId());
            }
            new PopSelectUtil(this)
                    .setDatas(nameList).setIds(idList).setTitle("请选择部门")
                    .setSelectedLintener(new PopSelectUtil.PopselectedLintener() {
                        @Override
                        public void onItemSelected(View v, int position, String content, String id) {
                            // Writes the name as text and the id as tag, replacing any department
                            // filled in for edit mode.
                            deptNameTv.setText(content);
                            deptNameTv.setTag(id);
                        }
                    }).showPopWindow();
        }
    }


    /**
     * 获取所有部门列表
     */
    private void getDepartments() {
        // All three requests check in the same order: if not logged in, go to login; if there is
        // no network, show a prompt; otherwise show the loading dialog and post.
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams(
                    "https://m.birdslife.example/api/shopDepartment/v1/getShopDepartmentByShop");
            Map<String, Object> map = new HashMap<>();
            // The body is a JSON object built from shared preferences. A missing token or shop id
            // is sent as an empty string.
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
            String body = new Gson().toJson(map);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    BaseResponseBean<DepartmentBean> response = new Gson().fromJson(result,
                            new TypeToken<BaseResponseBean<DepartmentBean>>() {
                            }.getType());
                    if (response.getResultCode().equals("SUCCESS")) {
                        List<DepartmentBean> tmpList = response.getResultObject();
                        // After the first load the cached list object is reused and refilled in
                        // place.
                        if (departmentList == null) {
                            departmentList = new ArrayList<>();
                        } else {
                            departmentList.clear();
                        }
                        departmentList.addAll(tmpList);

                        // The picker opens straight away with the fresh list, so the first tap
                        // needs no second tap.
                        showDepartmentSelPopwindow();
                    } else if (response.getResultCode().equals("NO_DATA")) {
                        // NO_DATA leaves an empty cache and shows a prompt without opening the
                        // picker.
                        departmentList = new ArrayList<>();
                        showToast("无部门数据");
                    } else {
                        showToast(response.getErrorMsg());
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // The cast and parse sit inside the try. An error that is not an
                    // HttpException, or a body that is not a parseable response, lands in the
                    // catch and shows the no-response toast.
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // A -1 error code inside an ERROR result is treated as an expired login.
                        // LoginActivity is started for a result with request code 901, and 901 is
                        // also passed as the "from" extra.
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(RolesAddingActivity.this, LoginActivity.class);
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
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // onFinished runs after success, error or cancel, so the dialog is dismissed
                    // however the request ends.
                    getLoadingProgressDialog().dismiss();
                }
            });
        }

    }


    /**
     * 添加或修改权限角色
     */
    private void addRoles(List<String> selRoles) {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
        } else if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
        } else {
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            String reqUrl = "https://m.birdslife.example/api/frontRole/v1/save";
            // Edit mode posts to the modify endpoint instead of save.
            if (oldShopRoleBean != null) {
                reqUrl = "https://m.birdslife.example/api/frontRole/v1/modify";
            }
            RequestParams params = new RequestParams(reqUrl);
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
            // From the click handler the tag is already known to be non-null. Without a tag the
            // departmentId key is left out of the body.
            if (deptNameTv.getTag() != null) {
                map.put("departmentId", deptNameTv.getTag().toString());
            }
            if (oldShopRoleBean != null) {
                // roleId is sent only when modifying, which ties the request to the existing role.
                map.put("roleId", oldShopRoleBean.getId());
            }
            map.put("roleName", roleNameEditv.getText().toString());
            // Gson writes the list as a JSON array of authority strings, for example ["a","b"].
            map.put("authorities", selRoles);

            String body = new Gson().toJson(map);
            params.setBodyContent(body);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        if (oldShopRoleBean == null) {
                            showToast("添加成功！");
                        } else {
                            showToast("修改成功！");
                        }

                        // The caller gets RESULT_OK along with its own launching intent, and the
                        // screen closes.
                        Intent it = getIntent();
                        setResult(Activity.RESULT_OK, it);
                        finish();
                    } else {
                        // On a non-SUCCESS code the screen stays open with its input kept, so the
                        // user can submit again.
                        showToast(response.getErrorMsg());
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // Errors are handled the same way as in the department request.
                    try {
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        if (response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(RolesAddingActivity.this, LoginActivity.class);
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
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    getLoadingProgressDialog().dismiss();
                }
            });
        }

    }


    /**
     * 获取所有权限
     */
    private void queryAllRolse() {
        {
            if (!NetRequestUtils.checkIsLogined()) {
                intoLogin();
            } else if (!CommonUtils.checkNetWorkStatus(this)) {
                showToast("请检查网络");
            } else {
                getLoadingProgressDialog().setLoadingText("请稍候...");
                getLoadingProgressDialog().show();
                RequestParams params = new RequestParams(
                        "https://m.birdslife.example/api/frontFunction/v1/getFrontFunctionListByShop");
                Map<String, Object> map = new HashMap<>();
                map.put("token", dpf.getStringSharedDatas("token", ""));
                map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
                String body = new Gson().toJson(map);
                params.setBodyContent(body);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(result);
                        BaseBeanResponse<ALLRolesBean> response = new Gson().fromJson(result,
                                new TypeToken<BaseBeanResponse<ALLRolesBean>>() {
                                }.getType());
                        // Only SUCCESS with a non-null object changes the map. There is no NO_DATA
                        // branch here, so any other code shows the server's message.
                        if (response.getResultCode().equals("SUCCESS")) {
                            ALLRolesBean tmpInfo = response.getResultObject();
                            if (tmpInfo != null) {
                                handleRoleTypeRespons(tmpInfo);
                                // Redraws right after flattening, so lists for groups that now
                                // have entries become visible.
                                updateRoleTypeUi();
                            }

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
                            if (response.getResultCode().equals("ERROR")) {
                                if (response.getErrorCode() == -1) {
                                    showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(RolesAddingActivity.this, LoginActivity.class);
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
                    public void onCancelled(Callback.CancelledException cex) {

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
     * 处理所有权限的结果数据
     */
    private void handleRoleTypeRespons(ALLRolesBean allRolseBean) {
        if (allRolseBean != null) {
            // Each platform group is flattened and copied into a new list before it is stored. A
            // null group leaves any earlier entry for that key as it was.
            List<AuthoritiesBean> tmpAppList = getRolesTypeList(allRolseBean.getApp());
            if (tmpAppList != null) {
                List<AuthoritiesBean> appList = new ArrayList<>();
                appList.addAll(tmpAppList);
                roleTypeMap.put("app", appList);
            }
            List<AuthoritiesBean> tmpWXList = getRolesTypeList(allRolseBean.getWx());
            if (tmpWXList != null) {
                List<AuthoritiesBean> wxList = new ArrayList<>();
                wxList.addAll(tmpWXList);
                roleTypeMap.put("wx", wxList);
            }
            List<AuthoritiesBean> tmpPcList = getRolesTypeList(allRolseBean.getPc());
            if (tmpPcList != null) {
                List<AuthoritiesBean> pcList = new ArrayList<>();
                pcList.addAll(tmpPcList);
                roleTypeMap.put("pc", pcList);
            }
        }
    }


    /**
     * 整理权限列表
     */
    private List<AuthoritiesBean> getRolesTypeList(List<ALLRolesBean.RolesTypeBean> typeList) {
        // Returns null when typeList is null, so the caller skips that key. A group whose types
        // hold no authorities gives an empty list, which is stored and then hidden in the UI.
        List<AuthoritiesBean> tmpRoleList = null;
        if (typeList != null) {
            tmpRoleList = new ArrayList<>();
            for (ALLRolesBean.RolesTypeBean rolesTypeBean : typeList) {
                // Handles two shapes. A type with non-empty children contributes each child's
                // authorities; a type without children contributes its own. Example: type A with
                // one child holding [x, y], plus type B with no children but [z], gives [x, y, z].
                List<ALLRolesBean.ChildrenBean> childrenBeenList = rolesTypeBean.getChildren();
                if (childrenBeenList != null && childrenBeenList.size() > 0) {
                    for (ALLRolesBean.ChildrenBean childrenBean : childrenBeenList) {
                        List<AuthoritiesBean> authoritiesList = childrenBean.getAuthorities();
                        if (authoritiesList != null && authoritiesList.size() > 0) {
                            for (AuthoritiesBean authoritiesBean : authoritiesList) {
                                if (authoritiesBean != null) {
                                    // Each authority is compared with the edit-mode role before it
                                    // is added, so pre-selection happens during flattening, not in
                                    // the adapter.
                                    checkRolesIsSelected(authoritiesBean);
                                    tmpRoleList.add(authoritiesBean);
                                }
                            }
                        }
                    }
                } else {
                    List<AuthoritiesBean> autosList = rolesTypeBean.getAuthorities();
                    for (AuthoritiesBean authoritiesBean : autosList) {
                        if (authoritiesBean != null) {
                            checkRolesIsSelected(authoritiesBean);
                            tmpRoleList.add(authoritiesBean);
                        }
                    }
                }
            }
        }

        return tmpRoleList;

    }


    /**
     * 判断是否是已选中的权限
     */
    private void checkRolesIsSelected(AuthoritiesBean sourBean) {
        // Only ever sets the flag to true and never clears it, and in create mode nothing is
        // marked. Matching compares authority strings exactly and stops at the first hit; for
        // example, an old role with ["a","c"] marks the beans for "a" and "c" only.
        if (oldShopRoleBean != null && sourBean != null) {
            List<String> tmpAths = oldShopRoleBean.getAuthorities();
            if (tmpAths != null && !tmpAths.isEmpty()) {
                for (String aThor : tmpAths) {
                    if (aThor.equals(sourBean.getAuthority())) {
                        sourBean.setSelected(true);
                        break;
                    }
                }
            }
        }
    }


    /**
     * 更新UI
     */
    private void updateRoleTypeUi() {
        if (roleTypeMap != null) {
            List<AuthoritiesBean> tmpAppList = roleTypeMap.get("app");
            // A missing or empty group hides its list instead of showing an empty one.
            if (tmpAppList != null && tmpAppList.size() > 0) {
                appListv.setVisibility(View.VISIBLE);
                // The adapter gets the same list instance that is stored in the map.
                // getSelectedRolse reads the isSelected flags from the beans of these lists.
                appAdapter.setDataList(tmpAppList);
            } else {
                appListv.setVisibility(View.GONE);
            }

            List<AuthoritiesBean> tmpWxList = roleTypeMap.get("wx");
            if (tmpWxList != null && tmpWxList.size() > 0) {
                wxListv.setVisibility(View.VISIBLE);
                wxAdapter.setDataList(tmpWxList);
            } else {
                wxListv.setVisibility(View.GONE);
            }

            List<AuthoritiesBean> tmpPcList = roleTypeMap.get("pc");
            if (tmpPcList != null && tmpPcList.size() > 0) {
                pcListv.setVisibility(View.VISIBLE);
                pcAdapter.setDataList(tmpPcList);
            } else {
                pcListv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 获取已选中的权限
     */
    private List<String> getSelectedRolse() {
        // Collects in the order app, then wx, then pc, without removing duplicates. If nothing is
        // selected it returns an empty list, which the click handler treats the same as null.
        List<String> selectIds = null;
        if (roleTypeMap != null) {

            selectIds = new ArrayList<>();

            List<AuthoritiesBean> tmpAppList = roleTypeMap.get("app");
            if (tmpAppList != null) {
                for (AuthoritiesBean authoritiesBean : tmpAppList) {
                    // Only beans whose flag is set contribute their authority string. For example,
                    // a list of x (selected), y and z (selected) adds "x" then "z".
                    if (authoritiesBean.isSelected()) {
                        selectIds.add(authoritiesBean.getAuthority());
                    }
                }
            }

            List<AuthoritiesBean> tmpWxList = roleTypeMap.get("wx");
            if (tmpWxList != null) {
                for (AuthoritiesBean authoritiesBean : tmpWxList) {
                    if (authoritiesBean.isSelected()) {
                        selectIds.add(authoritiesBean.getAuthority());
                    }
                }
            }

            List<AuthoritiesBean> tmpPcList = roleTypeMap.get("pc");
            if (tmpPcList != null) {
                for (AuthoritiesBean authoritiesBean : tmpPcList) {
                    if (authoritiesBean.isSelected()) {
                        selectIds.add(authoritiesBean.getAuthority());
                    }
                }
            }

        }
        return selectIds;
    }


}
