/*
 * Adds a utility payment account for an item picked on an earlier screen. The user types an
 * account number, and a tap on the query button runs three POST requests in a chain. The first
 * fetches the item's property list. The second uses those properties and the number to look up the
 * account's bill. The third saves the account into the group given by the intent, and each request
 * starts only from the previous one's success callback. The parsed responses are kept in fields
 * for later steps, and a successful save opens BillDetailActivity with the bill data.
 */
package com.ly.mycode.birdslife.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.SelectMechaismBean;
import com.ly.mycode.birdslife.dataBean.WaterCoalGetAccountInfoBean;
import com.ly.mycode.birdslife.dataBean.WaterCoalItemProListBean;
import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//新增账户
public class AddLifeAccountDetailActivity extends BaseCompatActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_number)
    EditText etNumber;
    /**
     * Group the new account is saved into. It is read from the intent and sent only by the save
     * request.
     */
    private String groupId;
    /**
     * Project id from the intent. It is sent by both the lookup and the save, and it also picks
     * the saved record's type.
     */
    private String projectId;
    /**
     * Item chosen on the previous screen. Its id goes into every request, and its name is shown
     * here and passed on.
     */
    SelectMechaismBean.ResultObjectBean.AdminItemResponseBean.ItemsBean.ItemBean bean;
    /**
     * Property list parsed by the first request. Both later requests read their unit, region and
     * mode values from it, so it must be set before they run.
     */
    private WaterCoalItemProListBean waterCoalItemProListBean;
    /**
     * Bill lookup result parsed by the second request. The save reads the customer name from it,
     * and it is handed whole to the bill screen.
     */
    private WaterCoalGetAccountInfoBean waterCoalGetAccountInfoBean;
    /**
     * First bill's customer name, or an empty string, set just before the save request and passed
     * to the bill screen.
     */
    String customerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_life_account);
        ButterKnife.bind(this);
        groupId = getIntent().getStringExtra("groupId");
        projectId = getIntent().getStringExtra("projectId");
        // The intent must carry a "bean" extra, because the next line shows its name right away.
        bean = (SelectMechaismBean.ResultObjectBean.AdminItemResponseBean.ItemsBean.ItemBean) getIntent()
                .getSerializableExtra("bean");
        tvName.setText(bean.getItemName());
    }

    /**
     * Starts the chain by posting only the item id. A SUCCESS result code moves on to the account
     * lookup. Any other code, or a network error, dismisses the dialog and shows a toast.
     */
    private void getThirdInfo() {
        getLoadingProgressDialog().setLoadingText("请稍候...");
        // The dialog stays up across all three requests. It is dismissed wherever an earlier
        // request ends the chain and in the third request's onFinished.
        getLoadingProgressDialog().show();
        RequestParams requestParams = new RequestParams("https://m.lifepay.example/api/lifePayment/v1/waterCoalItemPropsList");
        Map<String, Object> map = new HashMap<>();
        map.put("itemId", bean.getItemId());
        String jsonstr = new Gson().toJson(map);
        Log.i("1请求", jsonstr);
        requestParams.setBodyContent(jsonstr);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("1请求", result);
                // the server returns resultObject as an escaped JSON string; unwrap it into a nested object
                String s = result.replace("\\", "").replace("\"resultObject\":\"", "\"resultObject\":");
                StringBuilder sb = new StringBuilder(s);
                // The second-to-last character is taken to be the closing quote of the
                // resultObject string. This holds only when resultObject is the last field and the
                // body ends right after it.
                sb.setCharAt(sb.length() - 2, ' ');
                Log.i("1请求", sb.toString());
                waterCoalItemProListBean = new Gson().fromJson(sb.toString(), WaterCoalItemProListBean.class);
                if (waterCoalItemProListBean.getResultCode().equals("SUCCESS")) {
                    waterCoalGetAccountInfo();
                } else {
                    getLoadingProgressDialog().dismiss();
                    showToast("查询失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("获取列表失败", ex.toString());
                getLoadingProgressDialog().dismiss();
                showToast("请求失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Left empty so the dialog stays up while the chain moves on to the lookup.
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Second step. It posts the item id, the typed number and the project id, together with values
     * picked from the property list. It goes on to the save only when both the result code and the
     * bill status match.
     */
    private void waterCoalGetAccountInfo() {
        RequestParams requestParams = new RequestParams("https://m.lifepay.example/api/lifePayment/v1/waterCoalGetAccountInfo");
        Map<String, Object> map = new HashMap<>();
        map.put("itemId", bean.getItemId());
        map.put("account", etNumber.getText().toString());
        map.put("projectId", projectId);
        // Only the BRAND, PRVCIN, CITYIN and SPECIAL types are copied, and other types are
        // ignored. If a type appears twice, the later entry overwrites the earlier one. If a type
        // is absent, its keys are left out of the body.
        List<WaterCoalItemProListBean.ResultObjectBean.ItemPropsListResponseBean.ItemPropsBean.ItemPropBean> itemProp = waterCoalItemProListBean.getResultObject().getItem_props_list_response().getItemProps().getItemProp();
        for (WaterCoalItemProListBean.ResultObjectBean.ItemPropsListResponseBean.ItemPropsBean.ItemPropBean itemPropBean : itemProp) {
            if (itemPropBean.getType().equals("BRAND")) {
                map.put("unitId", itemPropBean.getVid());
                map.put("unitName", itemPropBean.getVname());
            }
            if (itemPropBean.getType().equals("PRVCIN")) {
                map.put("province", itemPropBean.getVname());
            }
            if (itemPropBean.getType().equals("CITYIN")) {
                map.put("city", itemPropBean.getVname());
                map.put("cityId", itemPropBean.getVid());
            }
            if (itemPropBean.getType().equals("SPECIAL")) {
                map.put("modeId", itemPropBean.getVid());
            }
        }
        String jsonstr = new Gson().toJson(map);
        Log.i("2请求", jsonstr);
        requestParams.setBodyContent(jsonstr);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("2请求", result);
                String s = result.replace("\\", "").replace("\"resultObject\":\"", "\"resultObject\":");
                StringBuilder sb = new StringBuilder(s);
                sb.setCharAt(sb.length() - 2, ' ');
                Log.i("2请求", sb.toString());
                waterCoalGetAccountInfoBean = new Gson().fromJson(sb.toString(), WaterCoalGetAccountInfoBean.class);
                if (waterCoalGetAccountInfoBean.getResultCode().equals("SUCCESS")) {
                    // Only a status of "1" leads to the save. Any other status ends the chain with
                    // a toast.
                    if (waterCoalGetAccountInfoBean.getResultObject().getWater_coal_ubqs_response().getStatus().equals("1")) {
                        addMemberLifePaymentRecord();
                    } else {
                        getLoadingProgressDialog().dismiss();
                        showToast("未查到账单!");
                    }

                } else {
                    getLoadingProgressDialog().dismiss();
                    showToast("查询失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("2请求", ex.toString());
                getLoadingProgressDialog().dismiss();
                showToast("请求失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Last step. It builds the same property fields as the lookup and adds the group, the record
     * type, a fixed modeType and the customer name. On success it opens the bill screen.
     */
    private void addMemberLifePaymentRecord() {
        RequestParams requestParams = new RequestParams("https://m.lifepay.example/api/memberLifePaymentRecord/v1/addMemberLifePaymentRecord");
        Map<String, Object> map = new HashMap<>();
        map.put("memberLifePaymentGroupId", groupId);
        // The record type follows the project id: "c2670" gives chargeForWater, "c2681" gives
        // gasFees, and every other id gives electricCharge.
        map.put("type", projectId.equals("c2670") ? "chargeForWater" : projectId.equals("c2681") ? "gasFees" : "electricCharge");
        map.put("itemId", bean.getItemId());
        // This body sends the trimmed number, while the lookup and the bill screen get the text as
        // typed.
        map.put("account", etNumber.getText().toString().trim());
        map.put("projectId", projectId);
        List<WaterCoalItemProListBean.ResultObjectBean.ItemPropsListResponseBean.ItemPropsBean.ItemPropBean> itemProp = waterCoalItemProListBean.getResultObject().getItem_props_list_response().getItemProps().getItemProp();
        for (WaterCoalItemProListBean.ResultObjectBean.ItemPropsListResponseBean.ItemPropsBean.ItemPropBean itemPropBean : itemProp) {
            if (itemPropBean.getType().equals("BRAND")) {
                map.put("unitId", itemPropBean.getVid());
                map.put("unitName", itemPropBean.getVname());
            }
            if (itemPropBean.getType().equals("PRVCIN")) {
                map.put("province", itemPropBean.getVname());
            }
            if (itemPropBean.getType().equals("CITYIN")) {
                map.put("city", itemPropBean.getVname());
                map.put("cityId", itemPropBean.getVid());
            }
            if (itemPropBean.getType().equals("SPECIAL")) {
                map.put("modeId", itemPropBean.getVid());
            }
        }
        map.put("modeType", "2");
        // Only the first bill's customer name is used. If the bill list is null or empty, an empty
        // name is sent and passed on.
        if (waterCoalGetAccountInfoBean.getResultObject().getWater_coal_ubqs_response().getWaterCoalBills().getWaterCoalBill() != null && !waterCoalGetAccountInfoBean.getResultObject().getWater_coal_ubqs_response().getWaterCoalBills().getWaterCoalBill().isEmpty()) {
            customerName = waterCoalGetAccountInfoBean.getResultObject().getWater_coal_ubqs_response().getWaterCoalBills().getWaterCoalBill().get(0).getCustomerName();
            map.put("customerName", waterCoalGetAccountInfoBean.getResultObject().getWater_coal_ubqs_response().getWaterCoalBills().getWaterCoalBill().get(0).getCustomerName());
        } else {
            customerName = "";
            map.put("customerName", "");
        }

        String jsonstr = new Gson().toJson(map);
        Log.i("3请求", jsonstr);
        requestParams.setBodyContent(jsonstr);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("3请求", result);
                // A refused save stops here, as a failed one does.
                if (!"SUCCESS".equals(new Gson().fromJson(result, ResponseMoudle.class).getResultCode())) {
                    showToast("保存失败，请稍后重试");
                    return;
                }
                // The bill screen receives the lookup bean, the number, the item name and id, the
                // project id and the customer name worked out above. This activity stays on the
                // back stack.
                startActivity(new Intent(AddLifeAccountDetailActivity.this, BillDetailActivity.class).putExtra("waterCoalGetAccountInfoBean", waterCoalGetAccountInfoBean).putExtra("number", etNumber.getText().toString()).putExtra("itemName", bean.getItemName()).putExtra("projectId", projectId).putExtra("itemId", bean.getItemId()).putExtra("customerName", customerName));

            }

            // The dialog is not closed here, because onFinished closes it.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("3请求", ex.toString());
                showToast("保存失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This runs after success, refusal or error, so it closes the dialog at every end
                // of the save request.
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * The back button only finishes the activity. The query button starts the request chain.
     */
    @OnClick({R.id.backBtn, R.id.btn_chaxun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_chaxun:
                // Only empty text is refused here. A number made only of spaces passes this check
                // and goes to the requests.
                if (TextUtils.isEmpty(etNumber.getText().toString())) {
                    showToast("请输入户号");
                } else {
                    getThirdInfo();
                }
                break;
        }
    }
}
