/*
 * Handles the first registration step: it checks that the user agreed to the terms and that the
 * phone number is well formed, then asks the server whether the number is already registered. A
 * SUCCESS answer from isPhone means the number exists and stops the flow with a toast. The onError
 * branch is the only way to go on: it either requests a new code through sendYzm or opens
 * CheckCodeActivity directly, depending on LifeApplication.codetime. onDestroy resets that shared
 * timer state for the next time the screen is used.
 */
package com.ly.mycode.birdslife.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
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
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 填写手机号
 * 协议等同意
 * 网络请求发送验证码
 */
public class RegiterFristActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.cb_read)
    CheckBox cbRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_register);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_send_yzm, R.id.txtPrivacyProtocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_yzm:
                // Agreement is checked before the number, so an unticked box shows only the
                // agreement toast.
                if (cbRead.isChecked()) {
                    // The trimmed text is validated, and sendYzm and the CheckCodeActivity extras
                    // trim too, so every step works with the same value.
                    if (isPhoneValid(etPhone.getText().toString().trim())) {
                        checkisExist();
                    } else {
                        showToast("请输入正确的手机号");
                    }
                } else {
                    showToast("请阅读并同意用户协议");
                }

                break;
            case R.id.txtPrivacyProtocol:// 隐私协议
                Intent intent = new Intent(mContext, ProtocolActivity.class);
                startActivity(intent);
                break;

        }
    }

    //号码是否正确
    private boolean isPhoneValid(String phone) {
        boolean isCorrect = false;

        // Same pattern as the referrer screen: 11 digits with prefix 13, 14, 15, 17 or 18.
        String phoneFormat = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";

        // Each failure shows its own specific toast before false is returned.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else if (!phone.matches(phoneFormat)) {
            showToast("手机号格式不正确!");
        } else {
            isCorrect = true;
        }
        return isCorrect;
    }


    /**
     * 发送验证码
     */
    private void sendYzm() {
        // Shows no loading dialog of its own, yet its onFinished dismisses the shared dialog.
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }



        RequestParams params = new RequestParams("https://m.app.example/api/mobile/v1/code");
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", etPhone.getText().toString().trim());
        String body = new Gson().toJson(map);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                // Only SUCCESS opens the code screen, passing the phone and type 0; any other code
                // shows the server message.
                if (response.getResultCode().equals("SUCCESS")) {

                    startActivity(new Intent(getApplicationContext(), CheckCodeActivity.class)
                            .putExtra("phone", etPhone.getText().toString().trim())
                            .putExtra("type", 0));
                } else {
                    showToast(response.getErrorMsg());
                }
                Logger.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are logged and the user sees a message.
                Log.i("接口错误", ex.toString());
                showToast("验证码发送失败，请稍后重试");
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


    /**
     * 检查是否注册过
     */
    private void checkisExist() {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.app.example/api/member/v1/isPhone");
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", etPhone.getText().toString().trim());
        String body = new Gson().toJson(map);
        Logger.d(body);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                // SUCCESS from isPhone means the number is already registered, so the flow stops
                // here with a toast.
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("该账户已存在~");

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A codetime of 0 leads to a fresh sendYzm; any other value opens
                // CheckCodeActivity directly, with the same extras sendYzm uses, and no new code
                // is sent.
                if (LifeApplication.codetime == 0) {//验证码过期，重新发送
                    sendYzm();
                } else {//进入验证码界面
                    startActivity(new Intent(getApplicationContext(), CheckCodeActivity.class)
                            .putExtra("phone", etPhone.getText().toString().trim())
                            .putExtra("type", 0));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the shared timer and zeroing codetime makes the next isPhone error send a new
        // code instead of skipping straight to the code screen.
        if (LifeApplication.time != null) {//重置定时器
            LifeApplication.time.cancel();
            LifeApplication.codetime = 0;

        }
    }
}
