/*
 * First step of password recovery: the phone number is checked against a mobile-number pattern,
 * and then the server is asked whether an account exists for it. If it does and no resend
 * countdown is pending (LifeApplication.codetime is 0), a new SMS code is requested before
 * CheckCodeActivity opens with type 1. If a countdown is still running, CheckCodeActivity opens
 * directly so that the code already sent is reused. onDestroy stops the shared timer and clears
 * codetime, so the next attempt starts fresh.
 */
package com.ly.mycode.birdslife.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindPwdFristActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_find_pwd);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_send_yzm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_yzm:
                if (isPhoneValid(etPhone.getText().toString().trim())) {
                    checkisExist();
                } else
                    showToast("请输入正确的手机号");
                break;
        }
    }

    /**
     * Shows its own toast for an empty or malformed number and returns true only when the pattern
     * matches.
     */
    private boolean isPhoneValid(String mobiles) {
        boolean isSure = false;
        // The pattern accepts exactly 11 digits: a three-digit prefix from 130–149, 150–159,
        // 170–189 followed by eight digits, so "13800000000" passes and "16800000000" fails.
        String telRegex = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";//13、14、15、17、18开头，后接8位数字
        if (TextUtils.isEmpty(mobiles)) {
            showToast("请输入手机号码");
        } else if (!mobiles.matches(telRegex)) {
            showToast("手机号格式不正确!");
        } else {
            isSure = true;
        }
        return isSure;
    }

    /**
     * Runs only after the account check succeeds and no countdown is pending; on SUCCESS it opens
     * CheckCodeActivity with type 1, which then starts a full 60 s countdown because codetime is
     * 0.
     */
    private void sendYzm() {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }

        RequestParams params = new RequestParams("https://m.app.example/api/mobile/v1/code");

        Map<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString().trim());
        Gson gson = new Gson();
        String json = gson.toJson(map);
        Logger.d(json);
        params.setBodyContent(json);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseMoudle respJson = new Gson().fromJson(result, ResponseMoudle.class);
                if (respJson.getResultCode().equals("SUCCESS")) {
                    startActivity(new Intent(getApplicationContext(), CheckCodeActivity.class).putExtra("phone", etPhone.getText().toString().trim()).putExtra("type", 1));//跳转验证码页面
                } else {
                    showToast(respJson.getErrorMsg());
                }
                Logger.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("接口错误",ex.toString());
                showToast("验证码发送失败，请稍后重试");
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

    private void checkisExist() {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.app.example/api/member/v1/isPhone");

        Map<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString().trim());
        Gson gson = new Gson();
        String json = gson.toJson(map);
        Logger.d(json);
        params.setBodyContent(json);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseMoudle respJson = new Gson().fromJson(result, ResponseMoudle.class);
                if (respJson.getResultCode().equals("SUCCESS")) {
                    // codetime is 0 once CheckCodeActivity's countdown has finished or this
                    // screen's onDestroy has reset it, so only then is a new code requested.
                    if (LifeApplication.codetime == 0) {
                        Log.i("哈哈", "已经倒计时完成");
                        sendYzm();
                    }else{
                        Log.i("哈哈", "倒计时未完成");
                        startActivity(new Intent(getApplicationContext(), CheckCodeActivity.class)
                                .putExtra("phone", etPhone.getText().toString().trim())
                                .putExtra("type",1));//跳转验证码页面
                    }
                } else {
                    // Any result other than SUCCESS is treated as the account not existing.
                    showToast("该账户不存在~");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("接口错误",ex.toString());
                // An HttpException means the server answered with an error status and is shown as
                // a missing account; any other failure gets the generic retry message.
                showToast(ex instanceof HttpException ? "该账户不存在~" : "请求失败，请稍后重试");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("哈哈", "倒计时复位啊");
        // Cancelling the timer and zeroing codetime makes the next CheckCodeActivity start a full
        // countdown and makes checkisExist request a new code.
        if (LifeApplication.time!=null){
            LifeApplication.time.cancel();
            LifeApplication.codetime = 0;
        }
    }
}
