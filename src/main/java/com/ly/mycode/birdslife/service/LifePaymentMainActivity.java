/*
 * Shows the member's first utility payment group with its account list, and starts adding water,
 * gas or electricity accounts. onResume reloads the groups whenever the user is logged in, so
 * returning from SelectMechaismActivity refreshes the list. Adding first posts a group-creation
 * request, then opens SelectMechaismActivity with the tapped project id and a group id. That id is
 * the new group's on SUCCESS, or the loaded groupId otherwise. The edit button's label doubles as
 * the delete-mode flag and is passed to the adapter on each toggle and each reload.
 */
package com.ly.mycode.birdslife.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.AddmemberpaymentBean;
import com.ly.mycode.birdslife.dataBean.MemLifeListBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.ly.mycode.birdslife.view.MyEvaluateListView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LifePaymentMainActivity extends BaseCompatActivity {
    @BindView(R.id.btn_edit)
    RoundTextView btnEdit;
    @BindView(R.id.list)
    MyEvaluateListView list;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Null until a non-empty group list loads, and reset to null when the list comes back empty.
     * The edit toggle checks for null before using it.
     */
    private LifeAccountListAdapter lifeAccountListAdapter;
    /**
     * Id of the first group from the last load. It is the fallback when group creation does not
     * return SUCCESS, and stays null if no load has filled it.
     */
    private String groupId;
    /**
     * Set by the tapped add button just before the request and read in that request's callback. A
     * second tap before the reply arrives replaces the value the reply will use.
     */
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_payment_main);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When not logged in, nothing is requested and the list already on screen stays.
        if (NetRequestUtils.checkIsLogined()) {
            getData();
        }
    }

    private void getData() {
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.app.example/api/memberLifePaymentGroup/v1/getMemberLifePaymentGroupList");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        // Only page 0, of up to 100 groups, is requested.
        map.put("pageNumber", "0");
        map.put("pageSize", "100");
        String reLonString = new Gson().toJson(map);
        params.setBodyContent(reLonString);
        // onFinished dismisses the dialog shown above whether the call succeeds or fails. onError
        // only logs.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("分组列表", result);
                MemLifeListBean response = new Gson().fromJson(result, MemLifeListBean.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    // An empty result removes the adapter so the empty view set in initViews
                    // shows.
                    if (response.getResultObject().isEmpty()) {
                        lifeAccountListAdapter = null;
                        list.setAdapter(null);
                        return;
                    }
                    // Only the first group is shown; any others in the result are ignored.
                    groupId = response.getResultObject().get(0).getGroupId();
                    lifeAccountListAdapter = new LifeAccountListAdapter(LifePaymentMainActivity.this, groupId);
                    list.setAdapter(lifeAccountListAdapter);
                    lifeAccountListAdapter.setDataList(response.getResultObject().get(0).getMemberLifePaymentRecords());
                    // Reapplies the current mode, so a reload while editing keeps delete mode on.
                    lifeAccountListAdapter.setDeletMode(btnEdit.getText().equals("完成"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("分组列表", ex.toString());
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

    private void initViews() {
        list.setFocusable(false);
        // The list shows tvEmpty whenever it has no adapter or no rows.
        list.setEmptyView(tvEmpty);
    }

    @OnClick({R.id.btn_back, R.id.btn_edit, R.id.btn_water_add, R.id.btn_gas_add, R.id.btn_electricity_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_edit:
                // The label "完成" means delete mode is on. Tapping flips the label, then passes the
                // new mode to the adapter if one exists.
                if (btnEdit.getText().equals("完成")) {
                    btnEdit.setText("编辑");
                } else {
                    btnEdit.setText("完成");
                }
                if (lifeAccountListAdapter != null) {
                    lifeAccountListAdapter.setDeletMode(btnEdit.getText().equals("完成"));
                }
                break;
            case R.id.btn_water_add: //自来水
                // Each add button stores its project id before the shared request, and that id is
                // then passed on to SelectMechaismActivity.
                projectId = "c2670";
                addMemberLifePaymentGroup();
                break;
            case R.id.btn_gas_add: //燃气费
                projectId = "c2681";
                addMemberLifePaymentGroup();
                break;
            case R.id.btn_electricity_add: //电费
                projectId = "c2680";
                addMemberLifePaymentGroup();
                break;
        }
    }

    private void addMemberLifePaymentGroup() {
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.app.example/api/memberLifePaymentGroup/v1/addMemberLifePaymentGroup");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        // Every tap requests a new group with this fixed name; the token is the only other field
        // sent.
        map.put("groupName", "我家");
        String reLonString = new Gson().toJson(map);
        params.setBodyContent(reLonString);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AddmemberpaymentBean response = new Gson().fromJson(result, AddmemberpaymentBean.class);
                // Both branches open the same screen. Only the group id differs: the newly created
                // one on SUCCESS, the loaded groupId otherwise.
                if (response.getResultCode().equals("SUCCESS")) {
                    startActivity(new Intent(LifePaymentMainActivity.this, SelectMechaismActivity.class)
                            .putExtra("projectId", projectId)
                            .putExtra("groupId", response.getResultObject().getGroupId()));
                }else {
                    startActivity(new Intent(LifePaymentMainActivity.this, SelectMechaismActivity.class)
                            .putExtra("projectId", projectId)
                            .putExtra("groupId", groupId));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // An ERROR reply with code -1 routes to login with code 901, and other ERROR
                // replies show their message. A body without ERROR, or a failure that is not an
                // HTTP error, shows the no-response toast.
                try {
                    String str = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(str, ResponseMoudle.class);
                    Log.w("HttpException+----", str);
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            LifePaymentMainActivity.this.showToast("登录失效，请重新登录");
                            Intent intent = new Intent(LifePaymentMainActivity.this, LoginActivity.class);
                            intent.putExtra("from", 901);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            LifePaymentMainActivity.this.startActivityForResult(intent, 901);
                        } else {
                            LifePaymentMainActivity.this.showToast("" + response.getErrorMsg());
                        }
                    } else {
                        // Shown when the error body has no "ERROR" result code. Failures that are
                        // not HTTP errors end in the catch and show the same message.
                        LifePaymentMainActivity.this.showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LifePaymentMainActivity.this.showToast("请求无响应，请检查网络");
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
