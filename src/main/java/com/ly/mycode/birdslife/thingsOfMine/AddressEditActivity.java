/*
 * Edits an existing shipping address passed in under the Intent extra "data". The form is
 * prefilled from that address, then the full province/city/district tree is fetched and flattened
 * into three index-aligned lists that feed a three-wheel picker. Picking a district replaces the
 * shown area text and the area code. The title-bar action validates the form, posts the update,
 * and on success returns RESULT_OK and finishes. Both requests send the stored token in a JSON
 * body, show a loading dialog that onFinished dismisses, and treat server error code -1 by opening
 * login with request code 901.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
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
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.AddressBean;
import com.ly.mycode.birdslife.dataBean.AreaBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.AreaResponse;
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

public class AddressEditActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.cb_default)
    CheckBox cbDefault;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_area_content)
    TextView tvAreaContent;
    /**
     * Rebuilt on every tap of the area text, so picker settings always reflect the current option
     * lists.
     */
    private OptionsPickerView pvOptions;
    String province, city, district;
    /**
     * Province level of the picker; options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) holds the districts of city j in province i. The picker indexes
     * all three with the same selected positions, so their sizes must stay aligned.
     */
    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean>>> options3Items = new ArrayList<>();
    /**
     * The address being edited; its id identifies the record in the update request.
     */
    AddressBean addressBean;
    /**
     * Raw area tree from the server; it stays null until the area request succeeds, which is what
     * selectAddress checks before opening the picker.
     */
    List<AreaBean> areaBeanList;
    /**
     * Area id sent as areaId. It starts as the edited address's area code and is replaced only by
     * a successful pick of a district.
     */
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_adress);
        ButterKnife.bind(this);
        // initData reads this object at once, so the launching screen has to supply the "data"
        // extra.
        addressBean = (AddressBean) getIntent().getSerializableExtra("data");
        initData();
    }

    private void initData() {
        // The empty check maps a null field to "" so the view never receives null.
        etName.setText(TextUtils.isEmpty(addressBean.getConsignee())?"":addressBean.getConsignee());
        etPhone.setText(TextUtils.isEmpty(addressBean.getPhone())?"":addressBean.getPhone());
        tvAreaContent.setText(TextUtils.isEmpty(addressBean.getAreaName())?"":addressBean.getAreaName());
        etDetailAddress.setText(TextUtils.isEmpty(addressBean.getAddress())?"":addressBean.getAddress());
        // String concatenation turns the code into text, e.g. a code of 110101 becomes "110101",
        // matching the String code returned by the picker.
        code=""+addressBean.getArea().getCode();
        cbDefault.setChecked(addressBean.isIsDefault());

        // Without a login the area request is never sent, so areaBeanList stays null and the
        // picker later only shows its error toast.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else {
            if(!CommonUtils.checkNetWorkStatus(mContext)){
                showToast("请检查网络");
            }else {
                // The dialog is dismissed in onFinished, which the xUtils callback runs after
                // success, error or cancellation alike.
                getLoadingProgressDialog().setLoadingText("请稍后...");
                getLoadingProgressDialog().show();
                RequestParams params = new RequestParams("https://m.shop.example/api/area/v1/all");
                Map<String, Object> map = new HashMap<>();
                // The token comes from shared preferences with "" as default; the body is a
                // one-key JSON object such as {"token":"..."}.
                map.put("token", dpf.getStringSharedDatas("token", ""));
                String body = new Gson().toJson(map);

                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        AreaResponse response = new Gson().fromJson(result, AreaResponse.class);
                        Logger.i(result);
                        // Only a "SUCCESS" result code fills the area tree; any other result shows
                        // the server's message and leaves the picker unusable.
                        if (response.getResultCode().equals("SUCCESS")) {
                            areaBeanList = response.getResultObject();
                            handleArea();
                        } else {
                            showToast(response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        // Only an HttpException carries a response body to parse; any other
                        // failure falls through to the generic toast.
                        if (ex instanceof HttpException) {
                            String result = ((HttpException) ex).getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", "" + result);
                            if (response != null && response.getResultCode().equals("ERROR")) {
                                // Error code -1 is treated as an expired login: LoginActivity
                                // starts with extra from=901 and request code 901, and
                                // REORDER_TO_FRONT brings an existing login screen in the task
                                // forward instead of stacking a new one.
                                if (response.getErrorCode() == -1) {
                                    showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(mContext, LoginActivity.class);
                                    relogin.putExtra("from", 901);
                                    relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(relogin, 901);
                                } else {
                                    showToast("" + response.getErrorMsg());
                                }
                            } else {
                                showToast("请求无响应，请检查网络");
                            }
                        } else {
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

    @OnClick({R.id.tv_title_right, R.id.tv_area_content})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                if (!NetRequestUtils.checkIsLogined()) {
                    ((BaseCompatActivity) mContext).intoLogin();
                } else {
                    // Checks run in order name, phone, area code, detail address; the first empty
                    // one shows its toast and returns. The text fields are trimmed, so
                    // whitespace-only input counts as empty.
                    if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                        showToast("请输入收货人");
                        return;
                    }
                    if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                        showToast("请输入联系电话");
                        return;
                    }
                    if (TextUtils.isEmpty(code)) {
                        showToast("请选择区域");
                        return;
                    }
                    if (TextUtils.isEmpty(etDetailAddress.getText().toString().trim())) {
                        showToast("请输入详细地址");
                        return;
                    }
                    // Reached only when all four checks pass; upadteAddress repeats the login and
                    // network checks on its own.
                    upadteAddress();
                }

                break;
            case R.id.tv_area_content:
                selectAddress();
                break;
            default:
                break;
        }
    }

    /**
     * 更新地址
     */
    private void upadteAddress() {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else {
            if(!CommonUtils.checkNetWorkStatus(mContext)){
                showToast("请检查网络");
            }else {
                getLoadingProgressDialog().setLoadingText("请稍后...");
                getLoadingProgressDialog().show();
                RequestParams params = new RequestParams("https://m.shop.example/api/receiver/v1/update");
                Map<String, Object> map = new HashMap<>();
                // The body carries the token, record id, trimmed form values, the area code as
                // areaId, and isDefault as a JSON boolean taken from the checkbox.
                map.put("token", dpf.getStringSharedDatas("token", ""));
                map.put("id", addressBean.getId());
                map.put("consignee", etName.getText().toString().trim());
                map.put("areaId", code);
                map.put("address", etDetailAddress.getText().toString().trim());
                map.put("phone", etPhone.getText().toString().trim());
                map.put("isDefault", cbDefault.isChecked());
                String body = new Gson().toJson(map);

                params.setBodyContent(body);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        Logger.i(result);
                        if (response.getResultCode().equals("SUCCESS")) {
                            showToast("保存成功");
                            // The result is set before finish so the calling screen's
                            // onActivityResult sees RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        // The cast to HttpException sits inside try. Any other error fails the
                        // cast and ends in the catch below, which shows a generic toast. initData checks
                        // the type with instanceof instead.
                        try {
                            String result = ((HttpException) ex).getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            // Same handling as the area request: "ERROR" with code -1 leads to
                            // login, another code shows the server message, anything else gets the
                            // generic toast.
                            if (response.getResultCode().equals("ERROR")) {
                                if (response.getErrorCode() == -1) {
                                    showToast("登录失效，请重新登录");
                                    Intent relogin = new Intent(mContext, LoginActivity.class);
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
                        getLoadingProgressDialog().dismiss();
                    }
                });
            }
        }
    }

    /**
     * 选择地址
     */
    private void selectAddress() {
        // Blocks the picker until the area tree has loaded and is non-empty, since the option
        // lists are built only from it.
        if (areaBeanList == null || areaBeanList.size() == 0) {
            showToast("地区数据有误");
            return;
        }
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options2 >= options2Items.get(options1).size()
                        || options3 >= options3Items.get(options1).get(options2).size()) {
                    showToast("地区数据有误");
                    return;
                }
                // The three picker texts are joined with no separator, e.g. "A", "B" and "C" give
                // "ABC".
                String tx = options1Items.get(options1).getPickerViewText() +
                        options2Items.get(options1).get(options2).getPickerViewText() +
                        options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                tvAreaContent.setText(tx);
                // Only the district's code is kept; the province and city picks affect the shown
                // text alone.
                code = options3Items.get(options1).get(options2).get(options3).getCode();

            }
        })
                .setTitleBgColor(0x0FF39800)
                .setSubmitColor(0xFFFFFFFF)
                .setCancelColor(0xFFFFFFFF)
                .setTitleText("城市选择")
                .setDividerType(WheelView.DividerType.WRAP)//设置分隔线的类型
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(20)
                .setSelectOptions(0, 1, 2)
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        // With linked lists the second wheel shows options2Items.get(selected province) and the
        // third shows options3Items.get(province).get(city).
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Flattens areaBeanList into the three picker lists. Each province adds exactly one entry to
     * each of options1Items, options2Items and options3Items, even when it has no cities, so index
     * i refers to the same province in all three. The lists are appended to, not reset.
     */
    private void handleArea() {
        if (areaBeanList == null || areaBeanList.size() <= 0) {
            return;
        }
        for (int i = 0; i < areaBeanList.size(); i++) {
            AreaBean porvince = areaBeanList.get(i);
            options1Items.add(porvince);
            ArrayList<AreaBean> options2Items_01 = new ArrayList<>();
            ArrayList<ArrayList<AreaBean>> options3Items_01 = new ArrayList<>();
            if (areaBeanList.get(i).getChildren() != null && areaBeanList.get(i).getChildren().size() > 0) {
                for (int j = 0; j < areaBeanList.get(i).getChildren().size(); j++) {
                    AreaBean city = areaBeanList.get(i).getChildren().get(j);
                    // A city is added before its districts are inspected, so a null city still
                    // gets an empty district list and keeps options3Items.get(i) the same length
                    // as options2Items.get(i).
                    options2Items_01.add(city);
                    ArrayList<AreaBean> options3Items_01_01 = new ArrayList<>();
                    if (areaBeanList.get(i).getChildren().get(j) != null && areaBeanList.get(i).getChildren().get(j).getChildren() != null && areaBeanList.get(i).getChildren().get(j).getChildren().size() > 0) {
                        for (int k = 0; k < areaBeanList.get(i).getChildren().get(j).getChildren().size(); k++) {//遍历该城市的所有地区；列表为空时也要加入，否则三级数据会整体错位
                            AreaBean qu = areaBeanList.get(i).getChildren().get(j).getChildren().get(k);
                            options3Items_01_01.add(qu);
                        }
                    }
                    options3Items_01.add(options3Items_01_01);
                }
            }
            options2Items.add(options2Items_01);
            options3Items.add(options3Items_01);
        }
    }

    /**
     * Searches every district in province, city, district order and returns the code of the first
     * whose name contains the given text, or null when none matches or the tree is empty. For
     * example, searching "X" matches a district named "X District". The assignments of null inside
     * the loops never change the outcome, because a match returns at once and the value is null
     * whenever the loops end.
     */
    private String getAreaCode(String district) {
        String code = null;
        if (areaBeanList == null || areaBeanList.size() <= 0)
            return code;
        for (int i = 0; i < areaBeanList.size(); i++) {
            if (areaBeanList.get(i).getChildren() != null && areaBeanList.get(i).getChildren().size() > 0) {
                for (int j = 0; j < areaBeanList.get(i).getChildren().size(); j++) {
                    if (areaBeanList.get(i).getChildren().get(j) != null && areaBeanList.get(i).getChildren().get(j).getChildren().size() > 0) {
                        for (int k = 0; k < areaBeanList.get(i).getChildren().get(j).getChildren().size(); k++) {
                            if (areaBeanList.get(i).getChildren().get(j).getChildren().get(k).getName().contains(district)) {
                                code = areaBeanList.get(i).getChildren().get(j).getChildren().get(k).getCode();
                                return code;
                            }
                            code = null;
                        }
                    } else {
                        code = null;
                    }
                }
            } else {
                code = null;
            }
        }
        return code;
    }
}
