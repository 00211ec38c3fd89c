/*
 * Lets a logged-in user enter a delivery address and save it, returning the saved record to the
 * caller. On creation it reads an optional agentToken and posts the stored login token to fetch
 * the full area tree. handleArea then flattens that tree into three index-aligned lists that back
 * a three-level wheel picker. Picking a district shows the joined names and stores the district
 * code in `code`. Saving checks four inputs, posts them to one of two endpoints depending on
 * agentToken, and on success finishes with RESULT_OK and the saved AddressBean. Both requests
 * share the same error handling, where an HTTP error body with errorCode -1 opens the login screen
 * for request code 901.
 */
package com.ly.mycode.birdslife.shopping;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.AddressBean;
import com.ly.mycode.birdslife.dataBean.AreaBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.AreaResponse;
import com.ly.mycode.birdslife.network.BaseBeanResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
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

public class AddAddressActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_area_content)
    TextView tvAreaContent;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;
    @BindView(R.id.cb_default)
    CheckBox cbDefault;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    private OptionsPickerView pvOptions;
    /**
     * Index-aligned with options2Items and options3Items: options2Items.get(i) holds the cities of
     * province i, and options3Items.get(i).get(j) holds the districts of city j in province i.
     */
    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean>>> options3Items = new ArrayList<>();
    /**
     * Raw area tree from the server; it stays null until the fetch succeeds, and selectAddress
     * refuses to open the picker while it is null or empty.
     */
    List<AreaBean> areaBeanList;
    /**
     * Null unless the launching intent carries it; when set, it switches the save endpoint and is
     * also sent in the save body.
     */
    private String agentToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_adress);
        ButterKnife.bind(this);
        // getStringExtra returns null when the extras lack the key, so agentToken can stay null
        // even with extras present.
        if(getIntent().getExtras()!=null){
            agentToken=getIntent().getStringExtra("agentToken");
        }
        initData();
    }

    private void initData() {
        // Without a login the area fetch is skipped, so the area picker can never open in this
        // activity instance.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else {

            if (!CommonUtils.checkNetWorkStatus(mContext)) {
                showToast("请检查网络");
            } else {
                // The loading dialog shown here is dismissed in onFinished, which xUtils calls
                // after success, error or cancel alike.
                getLoadingProgressDialog().setLoadingText("请稍后...");
                getLoadingProgressDialog().show();
                RequestParams params = new RequestParams("https://m.shop.example/api/area/v1/all");
                Map<String, Object> map=new HashMap<>();
                // The request body is JSON holding only the stored token, or "" when none is
                // stored.
                map.put("token",dpf.getStringSharedDatas("token",""));
                String contect=new Gson().toJson(map);
                params.setBodyContent(contect);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        AreaResponse response = new Gson().fromJson(result, AreaResponse.class);
                        Logger.i(result);
                        // Only a "SUCCESS" result stores the tree and builds the picker lists; any
                        // other result just shows the server's errorMsg.
                        if (response.getResultCode().equals("SUCCESS")) {
                            areaBeanList = response.getResultObject();
                            // handleArea appends to the lists without clearing them; initData runs
                            // once from onCreate, so the lists are filled once.
                            handleArea();
                        } else {
                            showToast(response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        // Only HttpException bodies are parsed. Other errors get the no-response
                        // toast, and a body that fails to parse is caught and printed.
                        if (ex instanceof HttpException) {
                            try {
                                HttpException httpException = (HttpException) ex;
                                String data = httpException.getResult();
                                ResponseMoudle response = new Gson().fromJson(data, ResponseMoudle.class);
                                Log.w("HttpException+----", data);
                                if (response.getResultCode().equals("ERROR")) {
                                    // errorCode -1 is treated as an expired login: LoginActivity
                                    // is opened with "from" = 901, and REORDER_TO_FRONT brings an
                                    // existing LoginActivity in the task forward instead of
                                    // stacking a new one.
                                    if (response.getErrorCode() == -1) {
                                        showToast("登录失效，请重新登录");
                                         Intent relogin = new Intent(mContext, LoginActivity.class);
                                        relogin.putExtra("from",901);
                                         relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        startActivityForResult(relogin, 901);

                                    } else {
                                        showToast("" + response.getErrorMsg());
                                    }
                                } else {
                                    // Reached when the error body parses but its resultCode is not
                                    // "ERROR".
                                    showToast("请求无响应，请检查网络");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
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

        }
    }

    private void handleArea() {
        // A null or empty tree leaves all three lists empty, and selectAddress then shows its
        // area-data toast.
        if (areaBeanList != null && areaBeanList.size() > 0) {
            for (int i = 0; i < areaBeanList.size(); i++) {//遍历省份
                AreaBean porvince = areaBeanList.get(i);
                options1Items.add(porvince);//省
                // A city list and a district list are created for every province, even one without
                // children, so the indices of the three lists stay aligned.
                ArrayList<AreaBean> options2Items_01 = new ArrayList<>();
                ArrayList<ArrayList<AreaBean>> options3Items_01 = new ArrayList<>();
                if (areaBeanList.get(i).getChildren() != null && areaBeanList.get(i).getChildren().size() > 0) {
                    for (int j = 0; j < areaBeanList.get(i).getChildren().size(); j++) {//遍历该省份的所有城市
                        AreaBean city = areaBeanList.get(i).getChildren().get(j);
                        options2Items_01.add(city);//省-市

                        // A district list is added for every city, even an empty one, so
                        // options3Items.get(i).get(j) exists for every city j; e.g. province P
                        // with cities C1 (D1, D2) and C2 (none) gives [P], [[C1, C2]], [[[D1, D2],
                        // []]].
                        ArrayList<AreaBean> options3Items_01_01 = new ArrayList<>();
                        if (areaBeanList.get(i).getChildren().get(j) != null && areaBeanList.get(i).getChildren().get(j).getChildren() != null && areaBeanList.get(i).getChildren().get(j).getChildren().size() > 0) {
                            for (int k = 0; k < areaBeanList.get(i).getChildren().get(j).getChildren().size(); k++) {//该城市对应地区所有数据
                                AreaBean qu = areaBeanList.get(i).getChildren().get(j).getChildren().get(k);
                                options3Items_01_01.add(qu);//该城市对应地区所有数据
                            }
                        }
                        options3Items_01.add(options3Items_01_01);
                    }
                }

                options2Items.add(options2Items_01);
                options3Items.add(options3Items_01);
            }
        }
    }


    @OnClick({R.id.tv_title_right, R.id.tv_area_content})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                if (!NetRequestUtils.checkIsLogined()) {
                    ((BaseCompatActivity) mContext).intoLogin();
                } else {
                    if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                        showToast("请输入收货人");
                        return;
                    }
                    if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                        showToast("请输入联系电话");
                        return;
                    }
                    // code is only set by a picker selection, so this enforces that an area was
                    // picked rather than checking tvAreaContent's text.
                    if (TextUtils.isEmpty(code)) {
                        showToast("请选择区域");
                        return;
                    }
                    if (TextUtils.isEmpty(etDetailAddress.getText().toString().trim())) {
                        showToast("请输入详细地址");
                        return;
                    }

                    // addAddress repeats the login check and adds a network check before posting.
                    addAddress();
                }

                break;
            case R.id.tv_area_content:
                selectAddress();
                break;
        }
    }

    private void addAddress() {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else {
            if (!CommonUtils.checkNetWorkStatus(mContext)) {
                showToast("请检查网络");
            } else {
                getLoadingProgressDialog().setLoadingText("请稍后...");
                getLoadingProgressDialog().show();
                String reqUrl= "https://m.shop.example/api/receiver/v1/save";
                // A non-null agentToken routes the save to the agentSave endpoint; otherwise the
                // plain save endpoint is used.
                if (agentToken!=null){
                    reqUrl="https://m.shop.example/api/receiver/v1/agentSave";
                }
                RequestParams params = new RequestParams(reqUrl);
                Map<String, Object> map=new HashMap<>();
                map.put("token",dpf.getStringSharedDatas("token",""));
                map.put("consignee",etName.getText().toString().trim());
                // areaId is the district code set by the picker, not any of the displayed names.
                map.put("areaId",code);
                map.put("address",etDetailAddress.getText().toString().trim());
                map.put("phone",etPhone.getText().toString().trim());
                // Gson writes the checkbox state as a JSON boolean.
                map.put("isDefault",cbDefault.isChecked());
                if (agentToken!=null){
                    map.put("agentToken",agentToken);
                }
                String contect=new Gson().toJson(map);
                params.setBodyContent(contect);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(result);
                        // The TypeToken keeps the generic argument, so resultObject is
                        // deserialized as an AddressBean rather than a generic map.
                        BaseBeanResponse<AddressBean> response = new Gson().fromJson(result, new TypeToken<BaseBeanResponse<AddressBean>>(){}.getType());
                        if (response.getResultCode().equals("SUCCESS")) {
                            showToast("保存成功");
                            // The launching intent is reused as the result, so the caller gets its
                            // own extras back plus the saved address under "data".
                            Intent it=getIntent();
                            AddressBean tmp=response.getResultObject();
                            it.putExtra("data",tmp);
                            setResult(RESULT_OK, it);
                            finish();
                        } else {
                            showToast(response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        // Same error handling as the area fetch: a parsed errorCode -1 sends the
                        // user to login, and anything else shows a toast.
                        if (ex instanceof HttpException) {
                            try {
                                HttpException httpException = (HttpException) ex;
                                String data = httpException.getResult();
                                ResponseMoudle response = new Gson().fromJson(data, ResponseMoudle.class);
                                Log.w("HttpException+----", data);
                                if (response.getResultCode().equals("ERROR")) {
                                    if (response.getErrorCode() == -1) {
                                        showToast("登录失效，请重新登录");
                                         Intent relogin = new Intent(mContext, LoginActivity.class);
                                        relogin.putExtra("from",901);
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
                            }
                        } else {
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

        }

    }

    private void selectAddress() {
        if (areaBeanList != null && areaBeanList.size() != 0) {
            // A new picker is built on every tap, preloaded from the lists that handleArea filled.
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // If the chosen province has no cities or the city has no districts, the
                    // selection is rejected and the earlier text and code are kept;
                    // short-circuiting means options3Items.get(options1).get(options2) is only
                    // read when the province has cities.
                    if (options2Items.get(options1).isEmpty() || options3Items.get(options1).get(options2).isEmpty()) {
                        showToast("地区数据有误");
                        return;
                    }
                    // Names are joined with no separator, e.g. province "P", city "C1" and
                    // district "D2" display as "PC1D2".
                    String tx = options1Items.get(options1).getPickerViewText()
                            + options2Items.get(options1).get(options2).getPickerViewText()
                            + options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                    tvAreaContent.setText(tx);
                    // Only the district-level code is kept; it is what addAddress sends as areaId.
                    code = options3Items.get(options1).get(options2).get(options3).getCode();
                }
            })

                    .setTitleText("城市选择")
                    .setDividerType(WheelView.DividerType.WRAP)
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setContentTextSize(20)
                    .setSelectOptions(0, 1, 2)
                    .isDialog(false)
                    .setOutSideCancelable(false)
                    .build();

            pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
            pvOptions.show();
        } else {
            showToast("地区数据有误");
        }


    }

    /**
     * code holds the district code of the last accepted picker selection, or null until one is
     * made.
     */
    String code,province,city,district;

    /**
     * Walks provinces, then cities, then districts, and returns the code of the first district
     * whose name contains the argument as a substring, or null when none matches or the tree is
     * empty.
     */
    private String getAreaCode(String district) {

        String code = null;
        if (areaBeanList != null && areaBeanList.size() > 0) {
            for (int i = 0; i < areaBeanList.size(); i++) {
                if (areaBeanList.get(i).getChildren() != null && areaBeanList.get(i).getChildren().size() > 0) {
                    for (int j = 0; j < areaBeanList.get(i).getChildren().size(); j++) {
                        if (areaBeanList.get(i).getChildren().get(j) != null && areaBeanList.get(i).getChildren().get(j).getChildren().size() > 0) {
                            for (int k = 0; k < areaBeanList.get(i).getChildren().get(j).getChildren().size(); k++) {//该城市对应地区所有数据
                                if (areaBeanList.get(i).getChildren().get(j).getChildren().get(k).getName().contains(district)) {
                                    code = areaBeanList.get(i).getChildren().get(j).getChildren().get(k).getCode();
                                    return code;
                                } else {
                                    // Reset on each miss, so a partial walk never leaves a stale
                                    // code to return.
                                    code = null;
                                }
                            }
                        } else {
                            code = null;
                        }
                    }
                } else {
                    code = null;
                }
            }

        }

        // Only reached without a match, so the value is null here.
        return code;
    }

}
