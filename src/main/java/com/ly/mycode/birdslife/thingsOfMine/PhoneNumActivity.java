/*
 * Lets a user change the account's phone number in two steps: send a verification code to the
 * entered number, then submit that number with the code. Clicks on both buttons go through
 * onViewClicked, which runs isPhoneValid first. Sending a code posts a JSON body and, on success,
 * starts a TimeCount that keeps the send button disabled for 60 seconds. Submitting posts the
 * saved token, the code and the number; success stores the number and closes the screen, while an
 * error reply with code -1 sends the user to LoginActivity. Both requests are skipped with a toast
 * when CommonUtils reports no network.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.SharedPreferencesHelper;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PhoneNumActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.btn_send_yzm)
    Button btnSendYzm;
    /**
     * Null until the first successful code request; each success replaces it with a fresh timer,
     * and onDestroy cancels whichever one is current.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_num);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating btnSendYzm after the activity is gone; the
        // null check covers the case where no code was ever sent.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void initData() {
    }

    private void initView() {

    }

    private void sendYzm() {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
        } else {
            // The loading dialog is shown here and dismissed in onFinished, which runs after
            // either onSuccess or onError.
            getLoadingProgressDialog().setLoadingText("发送验证码...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.birdapp.example/api/mobile/v1/code");
            Map<String, String> map = new HashMap<>();
            map.put("mobile", etPhone.getText().toString().trim());
            // The body is a JSON object with the single key mobile, holding the trimmed input;
            // validation trims the same way, so the number sent is the one that passed
            // isPhoneValid.
            String body = new Gson().toJson(map);
            Logger.d(body);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                    // Only a resultCode of exactly SUCCESS starts the countdown; any other value
                    // shows the server's error message and leaves the button enabled so the user
                    // can retry.
                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        showToast("发送成功");
                        // 60000 ms in total with 1000 ms steps gives about 60 ticks, one per
                        // second.
                        time = new TimeCount(60000, 1000);
                        time.start();
                    } else {
                        showToast(responseMoudle.getErrorMsg());
                    }
                    Logger.i(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Failures are logged and the user sees a message.
                    ex.printStackTrace();
                    Logger.e("接口错误");
                    showToast("网络错误，请重试");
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

    private boolean isPhoneValid(String user_phone) {
        // Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18; for example 13812345678
        // passes, while 16812345678 or a 10-digit number fails.
        String phoneFormat = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
        // An empty or null input gets its own message before the pattern check.
        if (TextUtils.isEmpty(user_phone)) {
            showToast("请输入手机号码");
            return false;
        } else if (!user_phone.matches(phoneFormat)) {
            showToast("手机号格式不正确!");
            return false;
        }
        return true;
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnSendYzm.setEnabled(true);
            btnSendYzm.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the fraction, so with 59400 ms left the button shows 59
            // seconds.
            String strs = "重新获取" + millisUntilFinished / 1000 + "秒";
            // Disabling on every tick keeps the button unusable for the whole countdown; onFinish
            // is the only place that enables it again.
            btnSendYzm.setEnabled(false);
            btnSendYzm.setText(strs);
        }
    }

    @OnClick({R.id.btn_submit, R.id.btn_send_yzm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Submit requires a valid number and a non-empty code; the code's format is not
                // checked here.
                if (isPhoneValid(etPhone.getText().toString().trim())) {
                    if (TextUtils.isEmpty(etYzm.getText().toString())) {
                        showToast("请输入验证码");
                    } else {
                        changePhone();
                    }
                }
                break;
            case R.id.btn_send_yzm:
                // A code is only requested for a number that passes isPhoneValid, which shows its
                // own toast on failure.
                if (isPhoneValid(etPhone.getText().toString().trim())) {
                    sendYzm();
                }
                break;
        }
    }

    private void changePhone(){
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
        } else {
            RequestParams params = new RequestParams("https://m.birdapp.example/api/member/v1/changeMobile");
            Map<String, String> map = new HashMap<>();
            // Sends the token stored under the key token, or an empty string if none is stored.
            map.put("token", SharedPreferencesHelper.getInstance().getStringSharedDatas("token",""));
            map.put("code", etYzm.getText().toString().trim());
            map.put("mobile", etPhone.getText().toString().trim());
            String body = new Gson().toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                    if (responseMoudle.getResultCode().equals("SUCCESS")) {
                        // The new number is saved locally only after the server confirms the
                        // change, and before the activity finishes.
                        dpf.putSharedDatas("mobile",etPhone.getText().toString().trim());
                        showToast("修改成功");
                        finish();
                    } else {
                        showToast(responseMoudle.getErrorMsg());
                    }
                    Logger.i(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        // Only an HttpException carries a server body. Any other error fails the
                        // cast and ends in the catch below, which shows a network toast.
                        HttpException hx = (HttpException) ex;
                        String result = hx.getResult();
                        ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                        Log.w("HttpException+----", result);
                        // A body whose resultCode is ERROR and whose errorCode is -1 is treated as
                        // an expired login. Other ERROR bodies show the server message, and any
                        // other resultCode falls back to the network message.
                        if (responseMoudle.getResultCode().equals("ERROR")) {
                            if (responseMoudle.getErrorCode() == -1) {
                                showToast("登录失效，请重新登录");
                                Intent intentReLogin = new Intent(mContext, LoginActivity.class);
                                intentReLogin.putExtra("from", 901);
                                intentReLogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                // Request code 901 and the from extra of 901 mark this launch as a
                                // re-login. REORDER_TO_FRONT brings an existing LoginActivity in
                                // the task forward instead of stacking a new one.
                                startActivityForResult(intentReLogin, 901);
                            } else {
                                showToast("" + responseMoudle.getErrorMsg());
                            }
                        } else {
                            showToast("请求无响应，请检查网络");
                        }
                    } catch (Exception jexx) {
                        jexx.printStackTrace();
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
