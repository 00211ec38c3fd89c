/*
 * Lets the user change a staff member's department, role, first-level type, subcategory and
 * description, then posts the change to the server. onCreate reads a StaffInfoBean from the intent
 * and prefills the name, department and role. Tapping a selector row either fetches that option
 * list over HTTP and then shows it, or shows the cached list through PopSelectUtil. The
 * onItemSelected callback writes the chosen name into the TextView's text and its id into the
 * view's tag, and modifyPostManInfo sends those tags. Picking a new department or first-level type
 * resets the fields that depend on it.
 */
package com.ly.mycode.birdslife.thingsOfMine;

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
import com.ly.mycode.birdslife.dataBean.BaseResponseBean;
import com.ly.mycode.birdslife.dataBean.DepartmentBean;
import com.ly.mycode.birdslife.dataBean.ManRoleBean;
import com.ly.mycode.birdslife.dataBean.ManTypeBean;
import com.ly.mycode.birdslife.dataBean.StaffInfoBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.PopSelectUtil;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the PopSelectUtil listener for all four pickers; onItemSelected tells them apart by the
 * id of the target view each picker was given.
 */
public class PersonModifyActivity extends BaseActivity implements PopSelectUtil.PopselectedLintener{

    @BindView(R.id.et_name)
    TextView etName;
    /**
     * Text holds the department name; the tag holds its id, which the role request and the modify
     * request both read.
     */
    @BindView(R.id.departmentTv)
    TextView departmentTv;
    /**
     * Tag holds the chosen role id. It is reset to an empty string, not null, when the department
     * changes.
     */
    @BindView(R.id.rolesTv)
    TextView rolesTv;
    /**
     * Tag holds the ManTypeBean.getType value of the chosen entry, sent as "type"; the text is
     * what getCurSubTypes matches against.
     */
    @BindView(R.id.fistTypeTv)
    TextView fistTypeTv;
    @BindView(R.id.subTypeTv)
    TextView subTypeTv;
    /**
     * Visibility decides whether a subcategory is required on submit and whether its id is sent;
     * onItemSelected shows it only when the chosen type has subcategories.
     */
    @BindView(R.id.subTypeLayout)
    LinearLayout subTypeLayout;
    @BindView(R.id.discribeTv)
    EditText discribeTv;

    /**
     * Stays null when the intent carries no extras, in which case the finish button does nothing.
     */
    private StaffInfoBean personInfo;
    private String memberId;

    /**
     * Null means the list has not been fetched yet, so the next tap on its row triggers a request
     * instead of a popup.
     */
    private List<ManTypeBean> manTypeList;
    private List<DepartmentBean> departmentList;
    /**
     * Set back to null when a different department is picked, because roles are fetched per
     * department.
     */
    private List<ManRoleBean> manRoleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_modify);
        ButterKnife.bind(this);

        // getSerializableExtra is only reached when extras exist; personInfo otherwise stays null.
        if (getIntent().getExtras() != null) {
            personInfo = (StaffInfoBean) getIntent().getSerializableExtra("personInfo");
        }

        initView();

    }

    /**
     * Only name, department and role are prefilled; the type fields get no text here, so the user
     * must pick a type before submit passes validation.
     */
    private void initView() {
        if (personInfo != null) {
            departmentTv.setText(personInfo.getDepartmentName());
            // The department id goes into the tag so the role row is usable at once without
            // choosing a department again.
            departmentTv.setTag(personInfo.getDepartmentId());

            rolesTv.setText(personInfo.getFrontRoleName());
            rolesTv.setTag(personInfo.getFrontRoleId());

            etName.setText(personInfo.getMemberName());
        }
    }

    @OnClick({R.id.finishedTv,R.id.firstTypeLayout,R.id.subTypeLayout,R.id.roleLayout,R.id.departmentLayout})
    public void onViewCilcked(View targv) {
        switch (targv.getId()) {
            case R.id.finishedTv://完成
                // Checks run in row order and stop at the first empty field, showing one toast;
                // the request is sent only when all pass.
                if (personInfo != null) {
                    if (TextUtils.isEmpty(departmentTv.getText().toString())) {
                        showToast("请选择部门！");
                    } else if (TextUtils.isEmpty(rolesTv.getText().toString())) {
                        showToast("请选择角色！");
                    } else if (TextUtils.isEmpty(fistTypeTv.getText().toString())) {
                        showToast("请选择类型！");
                    }else if (subTypeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(subTypeTv.getText().toString())) {
                        showToast("请选择分类！");
                    } else {
                        modifyPostManInfo();
                    }
                }
                break;
            case R.id.departmentLayout://部门
                // On first tap the fetch's success callback opens the dialog itself, so one tap
                // both loads and shows; later taps reuse the cache.
                if (departmentList == null) {
                    getDepartments();
                } else {
                    showDepartmentSelDialog();
                }
                break;
            case R.id.roleLayout://岗位角色
                // The department tag must be set first, since its id is the filter for the role
                // request.
                if (departmentTv.getTag() == null) {
                    showToast("请先选择部门！");
                } else {
                    // Null here after a department change, so the roles are fetched again for the
                    // new department.
                    if (manRoleList == null) {
                        getRolesByDepartment();
                    } else {
                        showRolesSelectView();
                    }
                }
                break;
            case R.id.firstTypeLayout://一级分类
                if (manTypeList == null) {
                    getPostManTypes();
                } else {
                    showFirstManTypeSelectView();
                }
                break;
            case R.id.subTypeLayout://二级分类
                // No fetch here: the subcategories come from manTypeList, which the first-level
                // row loads.
                showSubManTypeSelectView();
                break;
        }
    }
    /**
     * 获取所有部门
     */
    private void getDepartments() {
        // Login and network are checked before the loading dialog is shown, so the dialog only
        // appears when a request is actually sent.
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

        // The body is a JSON object built from the map; token and shop id come from stored
        // preferences with an empty string as fallback.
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

                BaseResponseBean<DepartmentBean> response = new Gson()
                        .fromJson(result, new TypeToken<BaseResponseBean<DepartmentBean>>(){ }.getType());
                // SUCCESS fills the cache and opens the picker, NO_DATA shows a fixed toast, and
                // any other code shows the server's error message.
                if (response.getResultCode().equals("SUCCESS")) {
                    List<DepartmentBean> tmpList = response.getResultObject();
                    // The list object is reused and cleared rather than replaced. A null result
                    // leaves it empty, so showDepartmentSelDialog then reports that there is
                    // nothing to pick.
                    if (departmentList == null) {
                        departmentList = new ArrayList<>();
                    } else {
                        departmentList.clear();
                    }

                    if (tmpList != null) {
                        departmentList.addAll(tmpList);
                    }
                    showDepartmentSelDialog();
                } else if (response.getResultCode().equals("NO_DATA")) {
                    showToast("无部门数据");
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

                try {
                    // Only an xUtils HttpException carries a response body. Any other failure
                    // makes this cast throw, which is caught below as no response.
                    String result = ((org.xutils.ex.HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);

                    Log.w("HttpException+----", result);
                    // Only a body whose resultCode is ERROR is treated as a server answer;
                    // errorCode -1 sends the user to LoginActivity, any other code shows the
                    // server message.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {

                            showToast("登录失效，请重新登录");

                            Intent relogin = new Intent(PersonModifyActivity.this, LoginActivity.class);
                            // The same value 901 is used as the "from" extra and as the request
                            // code, so the login result comes back under that code.
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast(response.getErrorMsg() + "");
                        }
                    } else {
                        // Any other result code is reported like a missing response.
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
                // Runs once the request has ended, so the loading dialog shown before the post is
                // dismissed for success and error alike.
                getLoadingProgressDialog().dismiss();
            }
        });
    }
    /**
     * 获取部门下的岗位角色
     */
    private void getRolesByDepartment() {
        // Same flow as getDepartments, but the request is filtered by the selected department.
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

        RequestParams params = new RequestParams("https://m.shop.example/api/frontRole/v1/getFrontRoleListByDet");

        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        // onViewCilcked already requires this tag, so the department id is normally always sent.
        if (departmentTv.getTag() != null) {
            map.put("shopDepartmentId", departmentTv.getTag().toString());
        }

        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);

                BaseResponseBean<ManRoleBean> response = new Gson()
                        .fromJson(result, new TypeToken<BaseResponseBean<ManRoleBean>>(){ }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    List<ManRoleBean> tmpList = response.getResultObject();
                    // Unlike the department fetch, a null result leaves the cache untouched and
                    // opens nothing, so the next tap requests again.
                    if (tmpList != null) {
                        if (manRoleList == null) {
                            manRoleList = new ArrayList<>();
                        } else {
                            manRoleList.clear();
                        }

                        manRoleList.addAll(tmpList);
                        showRolesSelectView();
                    }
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
                    String result = ((org.xutils.ex.HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);

                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {

                            showToast("登录失效，请重新登录");

                            Intent relogin = new Intent(PersonModifyActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast(response.getErrorMsg() + "");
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
     * 获取岗位类型
     */
    private void getPostManTypes() {
        // Same request flow again, loading the first-level types; each type carries its own
        // subcategory list from getCat.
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

        RequestParams params = new RequestParams("https://m.shop.example/api/shopPost/v1/getShopPostManByShop");

        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);

                BaseResponseBean<ManTypeBean> response = new Gson()
                        .fromJson(result, new TypeToken<BaseResponseBean<ManTypeBean>>(){ }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    List<ManTypeBean> tmpList = response.getResultObject();
                    // A null list keeps manTypeList null, so both the first-level and subcategory
                    // rows stay unusable until a later fetch succeeds.
                    if (tmpList != null) {
                        if (manTypeList == null) {
                            manTypeList = new ArrayList<>();
                        } else {
                            manTypeList.clear();
                        }

                        manTypeList.addAll(tmpList);
                        showFirstManTypeSelectView();
                    }
                } else if (response.getResultCode().equals("NO_DATA")) {
                    showToast("无类型数据");
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

                try {
                    String result = ((org.xutils.ex.HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);

                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {

                            showToast("登录失效，请重新登录");

                            Intent relogin = new Intent(PersonModifyActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast(response.getErrorMsg() + "");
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
     * 修改人员信息
     */
    private void modifyPostManInfo() {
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

        RequestParams params = new RequestParams("https://m.shop.example/api/shopDeptMemberFrontRole/v1/modify");

        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        // The record id from personInfo identifies which member is modified; the displayed name is
        // not sent.
        map.put("id", personInfo.getId());
        //角色
        if (rolesTv.getTag() != null) {
            map.put("frontRoleId", rolesTv.getTag().toString());
        }
        //部门
        if (departmentTv.getTag() != null) {
            map.put("departmentId", departmentTv.getTag().toString());
        }
        //一级分类
        if (fistTypeTv.getTag() != null) {
            map.put("type", fistTypeTv.getTag().toString());
        }
        //二级分类
        if (subTypeLayout.getVisibility() == View.VISIBLE &&  !TextUtils.isEmpty(subTypeTv.getText().toString())) {
            map.put("postManId", subTypeTv.getTag().toString());
        }

        // The description is always sent, as an empty string when nothing was typed.
        map.put("description", discribeTv.getText().toString());
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));

        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);

                // No list is expected back, so the reply is parsed as the plain ResponseMoudle
                // rather than BaseResponseBean.
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("修改成功！");
                    // The launching intent is returned as the result with isSuccessed set to true,
                    // so the caller gets its own extras back along with the flag.
                    Intent it = getIntent();
                    it.putExtra("isSuccessed",true);
                    setResult(RESULT_OK,it);
                    finish();
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

                try {
                    String result = ((org.xutils.ex.HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);

                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {

                            showToast("登录失效，请重新登录");

                            Intent relogin = new Intent(PersonModifyActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast(response.getErrorMsg() + "");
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
     * Returns early with a toast when the list is null or empty, which covers a successful fetch
     * that returned no departments.
     */
    private void showDepartmentSelDialog() {
        if (departmentList == null || departmentList.isEmpty()) {
            showToast("无部门可以选择！");
            return;
        }

        // Names and ids are built as parallel lists, so index i in both refers to the same
        // department and the picker can return the matching id.
        List<String> nameList = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < departmentList.size(); i++) {
            nameList.add(departmentList.get(i).getName());
            idList.add(departmentList.get(i).getId());
        }

        final PopSelectUtil popSelectUtils = new PopSelectUtil(this);
        popSelectUtils.setDatas(nameList)
                .setIds(idList)
                .setTargV(departmentTv)
                .setSelectedLintener(this)
                .showPopWindow();

    }

    //显示岗位角色
    private void showRolesSelectView() {
        // Same pattern as the department picker, filling rolesTv with role names and ids.
        if (manRoleList == null || manRoleList.isEmpty()) {
            showToast("无角色可以选择！");
            return;
        }

        List<String> nameList = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < manRoleList.size(); i++) {
            nameList.add(manRoleList.get(i).getName());
            idList.add(manRoleList.get(i).getId());
        }

        final PopSelectUtil popSelectUtils = new PopSelectUtil(this);
        popSelectUtils.setDatas(nameList)
                .setIds(idList)
                .setTargV(rolesTv)
                .setSelectedLintener(this)
                .showPopWindow();

    }

    /**
     * 显示第一层分类选择列表
     */
    private void showFirstManTypeSelectView() {
        if (manTypeList == null || manTypeList.isEmpty()) {
            showToast("无类型可以选择！");
            return;
        }

        List<String> nameList = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < manTypeList.size(); i++) {
            nameList.add(manTypeList.get(i).getName());
            // The id handed to the picker here is the type value, not an entity id, and it ends up
            // in the "type" field of the modify request.
            idList.add(manTypeList.get(i).getType());
        }

        final PopSelectUtil popSelectUtils = new PopSelectUtil(this);
        popSelectUtils.setDatas(nameList)
                .setIds(idList)
                .setTargV(fistTypeTv)
                .setSelectedLintener(this)
                .showPopWindow();

    }

    /**
     * 显示第二层分类选择列表
     */
    private void showSubManTypeSelectView() {
        // A first-level type must be chosen and the type list loaded, since the subcategories are
        // looked up from them.
        String firstTypeStr = fistTypeTv.getText().toString();
        if (manTypeList == null || manTypeList.isEmpty() || TextUtils.isEmpty(firstTypeStr)) {
            showToast("请先选择类型！");
            return;
        }

        // Null means no loaded type matches the chosen name; an empty list means the type has no
        // subcategories.
        List<ManTypeBean.ManSubTypeBean> subTypeList = getCurSubTypes();
        if (subTypeList == null || subTypeList.isEmpty()) {
            showToast("无分类可以选择！");
            return;
        }

        List<String> nameList = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < subTypeList.size(); i++) {
            nameList.add(subTypeList.get(i).getName());
            idList.add(subTypeList.get(i).getId());
        }

        final PopSelectUtil popSelectUtils = new PopSelectUtil(this);
        popSelectUtils.setDatas(nameList)
                .setIds(idList)
                .setTargV(subTypeTv)
                .setSelectedLintener(this)
                .showPopWindow();

    }

    /**
     * 获取当前一级类型下的二级分类
     */
    private List<ManTypeBean.ManSubTypeBean> getCurSubTypes() {
        // Finds the chosen first-level type by comparing the displayed text with each bean's name,
        // taking the first match, and returns its getCat list; it returns null when nothing is
        // loaded, no type is chosen or no name matches.
        List<ManTypeBean.ManSubTypeBean> list = null;
        String firstTypeStr = fistTypeTv.getText().toString();
        if (manTypeList == null || manTypeList.isEmpty() || TextUtils.isEmpty(firstTypeStr)) {
            return list;
        }

        ManTypeBean selFirstBean = null;

        for (ManTypeBean firstBean : manTypeList) {
            if (firstTypeStr.equals(firstBean.getName())) {
                selFirstBean = firstBean;
                break;
            }
        }

        if (selFirstBean != null) {
            list = selFirstBean.getCat();
        }

        return list;
    }

    //点击后设置对应目标TextView的内容和tag（id）
    @Override
    public void onItemSelected(View v, int position, String content, String id) {
        // Picking the same type name again changes nothing, so an already chosen subcategory is
        // kept.
        if (v.getId() == R.id.fistTypeTv) {//一级分类列表点击
            if (!content.equals(fistTypeTv.getText().toString())) {
                fistTypeTv.setText(content);
                fistTypeTv.setTag(id);
                // The lookup uses the text set just above. Example: choosing type A with
                // subcategories [x, y] makes the row visible; choosing B with none hides it, so no
                // subcategory is required or sent.
                List<ManTypeBean.ManSubTypeBean> tmpSubList = getCurSubTypes();
                if (tmpSubList == null || tmpSubList.isEmpty()) {
                    subTypeLayout.setVisibility(View.GONE);
                } else {
                    subTypeLayout.setVisibility(View.VISIBLE);
                }
                // The subcategory is cleared on every type change so a subcategory of the previous
                // type cannot be submitted.
                subTypeTv.setText("");
                subTypeTv.setTag("");
            }
        } else if (v.getId() == R.id.subTypeTv) {//二级分类列表点击
            subTypeTv.setText(content);
            subTypeTv.setTag(id);
        } else if (v.getId() == R.id.rolesTv) {//岗位角色列表点击
            rolesTv.setText(content);
            rolesTv.setTag(id);
        } else if (v.getId() == R.id.departmentTv) {//部门列表点击
            // Only a change of department name resets the role; re-picking the same department
            // keeps the role and its cached list.
            if (!content.equals(departmentTv.getText().toString())) {
                departmentTv.setText(content);
                departmentTv.setTag(id);
                // Dropping the cache makes the next tap on the role row fetch roles for the new
                // department.
                manRoleList = null;
                rolesTv.setText("");
                rolesTv.setTag("");
            }
        }
    }
}
