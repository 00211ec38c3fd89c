/*
 * Lets the user give a referrer during registration, either a service station picked in
 * SearchStationActivity or a phone number the server confirms, and hands the choice back through
 * setResult with the extras recommendType, content and name. The radio listener keeps
 * recommendType in step with the visible input, and the commit handler reads it to choose a path.
 * The station path depends on onActivityResult having stored siteInfo first. The phone path
 * finishes only after findMember succeeds, because the returned nickname becomes the name extra.
 */
package com.ly.mycode.birdslife.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.RecommendBean;
import com.ly.mycode.birdslife.dataBean.StationResponseBean;
import com.ly.mycode.birdslife.network.BaseBeanResponse;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册填写推荐人资料
 */
public class RegisterRecommendActivity extends BaseActivity {
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_station)
    TextView tvStation;
    /**
     * Mode read by the commit handler, "station" or "person"; only the radio listener changes it,
     * so it stays "station" until another button is checked.
     */
    String recommendType = "station";
    /**
     * Station picked in SearchStationActivity; null until onActivityResult receives one.
     */
    StationResponseBean.StationDetailBean siteInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_recommend);
        ButterKnife.bind(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_station counts as the person option, which swaps
                // which input is visible.
                if (checkedId == R.id.rb_station) {
                    tvStation.setVisibility(View.VISIBLE);
                    etPhone.setVisibility(View.GONE);
                    recommendType = "station";
                } else {
                    tvStation.setVisibility(View.GONE);
                    etPhone.setVisibility(View.VISIBLE);
                    recommendType = "person";
                }
            }
        });

        tvStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(RegisterRecommendActivity.this, SearchStationActivity.class);
                // The intent carries no extras, so SearchStationActivity keeps fromRecommend false
                // and uses its default endpoint; the pick comes back in onActivityResult.
                startActivityForResult(it, 102);
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (recommendType.equals("station")) {//选择驿站
                    // The label is only filled from siteInfo in onActivityResult, so a non-empty
                    // label is taken to mean siteInfo is set.
                    if (TextUtils.isEmpty(tvStation.getText().toString())) {
                        showToast("请选择服务站");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("recommendType", recommendType);
                        // For a station the caller receives the station id as content and the
                        // station name as name.
                        intent.putExtra("content", siteInfo.getId());
                        intent.putExtra("name", siteInfo.getName());
                        setResult(RESULT_OK, intent);
                        finish();
                    }


                } else {//输入推荐人手机号
                    // Accepts exactly 11 digits starting 13, 14, 15, 17 or 18: "13812345678"
                    // matches ("138" then 8 digits), while "16812345678" and any 10-digit number
                    // fail.
                    String phoneFormat = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";

                    if (TextUtils.isEmpty(etPhone.getText().toString())) {
                        showToast("请输入推荐人号码");
                    } else if (!etPhone.getText().toString().matches(phoneFormat)) {
                        showToast("手机号格式不正确!");
                    } else {
                        // Finishing waits for the lookup, because the result needs the referrer's
                        // nickname.
                        getRecommerInfo();//请求接口获取推荐人昵称
                    }

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data is treated as a station pick; 102 is the only request this
        // activity starts, so requestCode is not checked.
        if (resultCode == RESULT_OK && data != null) {
            siteInfo = (StationResponseBean.StationDetailBean) data.getSerializableExtra("siteInfo");
            tvStation.setText(siteInfo.getName());
        }

    }

    /**
     * 获取注册推荐人信息
     */
    private void getRecommerInfo() {
        // Without a network the method returns before the dialog is shown, so nothing is left to
        // dismiss.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.app.example/api/member/v1/findMember");
        Map<String, Object> map = new HashMap<>();
        // Body is {"account": "<phone>"}, using the untrimmed text that passed the format check.
        map.put("account", etPhone.getText().toString());
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                // The anonymous TypeToken keeps the generic argument, so Gson builds a
                // RecommendBean for the result object.
                BaseBeanResponse<RecommendBean> response = new Gson().fromJson(result, new TypeToken<BaseBeanResponse<RecommendBean>>() {
                }.getType());
                if (response.getResultCode().equals("SUCCESS")) {
                    RecommendBean recommendInfo = response.getResultObject();

                    Intent intent = new Intent();
                    intent.putExtra("recommendType", recommendType);
                    // For a person the content is the phone number and the name is the nickname
                    // from the server.
                    intent.putExtra("content", etPhone.getText().toString());
                    intent.putExtra("name", recommendInfo.getNickname());
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    showToast(response.getErrorMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

                try {
                    // Only an HttpException carries a server body. Any other error fails the cast
                    // and ends in the catch, which shows the network toast.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // Only a parsed body whose resultCode is ERROR shows the server's message; any
                    // other code gets the generic network toast.
                    if (response.getResultCode().equals("ERROR")) {
                        showToast(response.getErrorMsg() + "");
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
                // Runs after success or error alike, so the dialog shown before the post is closed
                // whichever callback ran.
                getLoadingProgressDialog().dismiss();
            }
        });


    }
}
