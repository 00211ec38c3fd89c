/*
 * Runs the second step of adding a staff member. It collects a name, a first-level clerk type, an
 * optional second-level category, a role and a description, then posts them together with the
 * memberId and departmentId taken from the launching intent. The type list and the role list are
 * fetched on the first tap of their row and cached in fields, and each list is offered in a
 * PopSelectUtil popup. A pick comes back through onItemSelected, which writes the display text and
 * the id tag onto the matching TextView, and the submit reads those tags back. Each of the three
 * requests checks login and network first, shows the loading dialog and clears it in onFinished.
 * HTTP errors are handled the same way in all three: errorCode -1 opens the login screen with
 * request code 901.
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
import com.ly.mycode.birdslife.dataBean.ManRoleBean;
import com.ly.mycode.birdslife.dataBean.ManTypeBean;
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
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新增人员页面（第二步）
 */
public class PersonAddingTwoActivity extends BaseActivity implements PopSelectUtil.PopselectedLintener {

    /**
     * Filled from the intent extras in onCreate. It stays null when the intent has no extras, and
     * is then sent as null in the submit body.
     */
    private String memberId;
    private String departmentId;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.fistTypeTv)
    TextView fistTypeTv;
    @BindView(R.id.subTypeTv)
    TextView subTypeTv;
    @BindView(R.id.rolesTv)
    TextView rolesTv;
    @BindView(R.id.discribeTv)
    EditText discribeTv;
    @BindView(R.id.subTypeLayout)
    LinearLayout subTypeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_adding_two);
        ButterKnife.bind(this);

        // The check only skips the reads when there is no extras bundle at all. A missing key
        // still yields null from getStringExtra.
        if (getIntent().getExtras() != null) {
            memberId = getIntent().getStringExtra("memberId");
            departmentId = getIntent().getStringExtra("departmentId");
        }
    }

    //店员类型列表
    private List<ManTypeBean> manTypeList;

    //获取店员类型
    private void getPostManTypes() {
        // Without a login the method returns before the dialog is shown or any request is made.
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(PersonAddingTwoActivity.this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        // The body is a JSON string built from a map, not form parameters.
        RequestParams params = new RequestParams("https://api.shop.example/api/shopPost/v1/getShopPostManByShop");

        Map<String, Object> map = new HashMap<>();
        // The token and the default shop id come from shared preferences, with an empty string
        // when unset.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));//店铺id
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // The anonymous TypeToken subclass keeps the generic argument, so resultObject
                // deserializes into ManTypeBean items rather than untyped maps.
                BaseResponseBean<ManTypeBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<ManTypeBean>>() {
                }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    List<ManTypeBean> tmpList = response.getResultObject();
                    if (tmpList != null) {
                        // The list instance is reused and refilled. A non-null manTypeList is also
                        // the flag onViewClicked uses to skip refetching, so a null resultObject
                        // leaves it null and the next tap fetches again.
                        if (manTypeList == null) {
                            manTypeList = new ArrayList<>();
                        } else {
                            manTypeList.clear();
                        }
                        manTypeList.addAll(tmpList);
                        // Opening the popup here lets the first tap both load the types and show
                        // them.
                        showFirstManTypeSelectView();
                    }
                } else if (response.getResultCode().equals("NO_DATA")) {
                    // NO_DATA leaves manTypeList untouched, so if it was never loaded the next tap
                    // retries the request.
                    showToast("无数据");
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Only HTTP errors carry a server body. Any other Throwable fails this cast,
                    // lands in the catch below, and shows the no-response toast.
                    String result = ((HttpException) ex).getResult();
                    // Only the server's error body is parsed here, as a ResponseMoudle, to read
                    // resultCode, errorCode and errorMsg.
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        // errorCode -1 is treated as an expired login. REORDER_TO_FRONT brings an
                        // existing LoginActivity in the task forward instead of stacking a new
                        // one, and 901 is both the "from" extra and the request code.
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(PersonAddingTwoActivity.this, com.ly.mycode.birdslife.login.LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast("" + response.getErrorMsg());
                        }
                    } else {
                        // Any parsed resultCode other than ERROR gets the same no-response toast
                        // as a parse or cast failure.
                        showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
            }

            // Cancellation does nothing here; onFinished still runs afterwards and clears the
            // dialog.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismissing here covers the success, error and cancel paths in one place.
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Roles for the current department. They are cached under the same rule as manTypeList: null
     * means not loaded yet.
     */
    private List<ManRoleBean> manRoleList;

    //根据部门获取角色
    private void getRolesByDepartment() {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(PersonAddingTwoActivity.this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://api.shop.example/api/frontRole/v1/getFrontRoleListByDet");

        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        // The departmentId from the intent scopes which roles the server returns; it may be null.
        map.put("shopDepartmentId", departmentId);//部门id
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));//店铺id
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                BaseResponseBean<ManRoleBean> response = new Gson().fromJson(result, new TypeToken<BaseResponseBean<ManRoleBean>>() {
                }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    List<ManRoleBean> tmpList = response.getResultObject();
                    if (tmpList != null) {
                        if (manRoleList == null) {
                            manRoleList = new ArrayList<>();
                        } else {
                            manRoleList.clear();
                        }
                        manRoleList.addAll(tmpList);
                        // As with the types, a successful load opens the role popup right away.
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
                    // Same error handling as the type request: non-HTTP throwables fail the cast
                    // and fall to the catch.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(PersonAddingTwoActivity.this, com.ly.mycode.birdslife.login.LoginActivity.class);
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
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    //执行提交新增人员
    private void doAddingManSubmit() {
        if (!NetRequestUtils.checkIsLogined()) {
            intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(PersonAddingTwoActivity.this)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        // Submits all the collected fields in one request; both selection lists must already be
        // loaded for the user to have picked values.
        RequestParams params = new RequestParams("https://api.shop.example/api/member/v1/addMemberTwo");

        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("memberId", memberId);//人员id
        map.put("departmentId", departmentId);//部门id
        // Tags hold the ids written by onItemSelected. An untouched field has a null tag, and its
        // key is then left out of the map.
        if (rolesTv.getTag() != null) {
            map.put("frontRoleId", rolesTv.getTag().toString());//角色id
        }
        if (fistTypeTv.getTag() != null) {
            map.put("type", fistTypeTv.getTag().toString());//店员类型
        }
        // postManId is sent only while the category row is visible. When the chosen type has no
        // subtypes the row is GONE, and its tag, reset to an empty string, is not sent.
        if (subTypeLayout.getVisibility() == View.VISIBLE) {
            if (subTypeTv.getTag() != null) {
                map.put("postManId", subTypeTv.getTag().toString());//店员分类id
            }
        }
        // The name and description are sent exactly as typed, without trimming. The description
        // may be empty.
        map.put("name", etName.getText().toString());
        map.put("description", discribeTv.getText().toString());
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id", ""));//店铺id

        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("人员添加成功！");
                    // The launching intent is reused as the result data, so the caller gets its
                    // own extras back plus addSuccessed = true.
                    Intent it = getIntent();
                    it.putExtra("addSuccessed", true);
                    setResult(RESULT_OK, it);
                    finish();
                } else {
                    // Any non-SUCCESS code in a 2xx response only shows errorMsg, and the screen
                    // stays open for another try.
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
                            Intent relogin = new Intent(PersonAddingTwoActivity.this, com.ly.mycode.birdslife.login.LoginActivity.class);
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
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    //展示第一级类型选择视图
    private void showFirstManTypeSelectView() {
        // Names and ids are built as parallel lists, so index i in one matches index i in the
        // other. An empty or unloaded list only shows a toast.
        if (manTypeList != null && !manTypeList.isEmpty()) {
            List<String> nameList = new ArrayList<>();
            List<String> idList = new ArrayList<>();
            for (int i = 0; i < manTypeList.size(); i++) {
                nameList.add(manTypeList.get(i).getName());
                // The id for a first-level type is its type value, not an id. It becomes
                // fistTypeTv's tag and is submitted as "type".
                idList.add(manTypeList.get(i).getType());
            }
            // onItemSelected tells the three popups apart by the id of the view it receives, so
            // the target set here decides which field it updates.
            new PopSelectUtil(PersonAddingTwoActivity.this)
                    .setDatas(nameList)
                    .setIds(idList)
                    .setTargV(fistTypeTv)
                    .setSelectedLintener(PersonAddingTwoActivity.this)
                    .showPopWindow();
        } else {
            showToast("无类型可以选择！");
        }
    }

    //获取当前二级类型
    private List<ManTypeBean.ManSubTypeBean> getCurSubTypes() {
        // Returns null when no types are loaded, no type is shown, no name matches, or the matched
        // bean's cat is null.
        List<ManTypeBean.ManSubTypeBean> list = null;
        String firstTypeStr = fistTypeTv.getText().toString();
        if (manTypeList != null && !manTypeList.isEmpty()) {
            if (!TextUtils.isEmpty(firstTypeStr)) {
                ManTypeBean selFirstBean = null;
                for (ManTypeBean firstBean : manTypeList) {
                    // The match is on the displayed name, not the tag, and the first match wins.
                    // For example, with types A and B loaded and "B" shown, the loop stops at B
                    // and returns B's cat list.
                    if (firstTypeStr.equals(firstBean.getName())) {
                        selFirstBean = firstBean;
                        break;
                    }
                }
                if (selFirstBean != null) {
                    list = selFirstBean.getCat();
                }
            }
        }
        return list;
    }

    //展示第二级类型选择视图
    private void showSubManTypeSelectView() {
        // This reads the same displayed text getCurSubTypes uses, so the two checks agree on what
        // is selected.
        String firstTypeStr = fistTypeTv.getText().toString();
        if (manTypeList != null && !manTypeList.isEmpty()) {
            if (!TextUtils.isEmpty(firstTypeStr)) {
                List<ManTypeBean.ManSubTypeBean> subTypeList = getCurSubTypes();
                // A selected type with no subtypes ends here with a toast. Normally the row is
                // already hidden in that case.
                if (subTypeList != null && !subTypeList.isEmpty()) {
                    List<String> nameList = new ArrayList<>();
                    List<String> idList = new ArrayList<>();
                    for (int i = 0; i < subTypeList.size(); i++) {
                        nameList.add(subTypeList.get(i).getName());
                        idList.add(subTypeList.get(i).getId());
                    }
                    new PopSelectUtil(PersonAddingTwoActivity.this)
                            .setDatas(nameList)
                            .setIds(idList)
                            .setTargV(subTypeTv)
                            .setSelectedLintener(PersonAddingTwoActivity.this)
                            .showPopWindow();
                } else {
                    showToast("无分类可以选择！");
                }
            } else {
                // The two "select a type first" toasts cover an empty type field and a type list
                // that has not been loaded.
                showToast("请先选择类型！");
            }
        } else {
            showToast("请先选择类型！");
        }
    }

    //展示角色选择视图
    private void showRolesSelectView() {
        // Role ids come from getId and become rolesTv's tag, which is sent as frontRoleId.
        if (manRoleList != null && !manRoleList.isEmpty()) {
            List<String> nameList = new ArrayList<>();
            List<String> idList = new ArrayList<>();
            for (int i = 0; i < manRoleList.size(); i++) {
                nameList.add(manRoleList.get(i).getName());
                idList.add(manRoleList.get(i).getId());
            }
            new PopSelectUtil(PersonAddingTwoActivity.this)
                    .setDatas(nameList)
                    .setIds(idList)
                    .setTargV(rolesTv)
                    .setSelectedLintener(PersonAddingTwoActivity.this)
                    .showPopWindow();
        } else {
            showToast("无角色可以选择！");
        }
    }

    @OnClick({R.id.firstTypeLayout, R.id.subTypeLayout, R.id.roleLayout, R.id.addingTv})
    public void onViewClicked(View targv) {
        // One handler serves the three selector rows and the submit button, switching on the
        // clicked view's id.
        switch (targv.getId()) {
            case R.id.addingTv:
                // The checks run in order (name, type, category only when its row is visible,
                // role), and only the first failing one shows a toast. The description is never
                // required.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    showToast("请输入姓名");
                } else if (TextUtils.isEmpty(fistTypeTv.getText().toString())) {
                    showToast("请选择类型");
                } else if (subTypeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(subTypeTv.getText().toString())) {
                    showToast("请选择分类");
                } else if (TextUtils.isEmpty(rolesTv.getText().toString())) {
                    showToast("请选择角色");
                } else {
                    doAddingManSubmit();
                }
                break;
            case R.id.firstTypeLayout:
                // A null list means no successful load yet, so the fetch runs; it opens the popup
                // itself on success. Otherwise the cached list is shown.
                if (manTypeList == null) {
                    getPostManTypes();
                } else {
                    showFirstManTypeSelectView();
                }
                break;
            case R.id.subTypeLayout:
                // There is no separate request for subtypes; they come from the cached first-level
                // beans.
                showSubManTypeSelectView();
                break;
            case R.id.roleLayout:
                if (manRoleList == null) {
                    getRolesByDepartment();
                } else {
                    showRolesSelectView();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(View v, int position, String content, String id) {
        if (v.getId() == R.id.fistTypeTv) {
            // Picking the same type again is ignored, so an already chosen category is not wiped.
            if (!content.equals(fistTypeTv.getText().toString())) {
                fistTypeTv.setText(content);
                // The text must be set before getCurSubTypes runs, because that method looks up
                // the bean by the displayed name.
                fistTypeTv.setTag(id);
                List<ManTypeBean.ManSubTypeBean> tmpSubList = getCurSubTypes();
                if (tmpSubList == null || tmpSubList.isEmpty()) {
                    // Row visibility follows whether the new type has subtypes. Both submit
                    // validation and the postManId key depend on it.
                    subTypeLayout.setVisibility(View.GONE);
                } else {
                    subTypeLayout.setVisibility(View.VISIBLE);
                }

                // Clears the category from the previous type so a stale subtype id cannot be
                // submitted. The tag becomes an empty string rather than null.
                subTypeTv.setText("");
                subTypeTv.setTag("");
            }
        } else if (v.getId() == R.id.subTypeTv) {
            // Category and role picks overwrite their text and tag each time, with no same-value
            // check.
            subTypeTv.setText(content);
            subTypeTv.setTag(id);
        } else if (v.getId() == R.id.rolesTv) {
            rolesTv.setText(content);
            rolesTv.setTag(id);
        }
    }
}
