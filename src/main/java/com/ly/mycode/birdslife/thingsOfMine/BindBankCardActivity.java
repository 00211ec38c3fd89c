/*
 * Binds a bank card, taken from the "id" extra, to a phone number confirmed by an SMS code. The
 * send-code view posts the phone number, and on SUCCESS starts a 60-second countdown that keeps
 * that view disabled. Submit checks the id, phone and code fields, then posts all three with the
 * stored token. A SUCCESS reply closes the activity with RESULT_OK. The countdown is held in a
 * field so onDestroy can cancel it.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.utils.record.NetRequestUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BindBankCardActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_send_yzm)
    TextView tv_send_yzm;
    /**
     * Null until a code has been sent successfully, which is why onDestroy checks it.
     */
    private TimeCount time;

    /**
     * Taken from the launching intent. It may be null, and the submit check rejects that before
     * any request is made.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            // Cancelling prevents onTick and onFinish from touching views after the activity is
            // gone.
            time.cancel();
        }
        super.onDestroy();
    }

    private void bindCard() {

        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/v1/bankCard/bind");

        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("id", id);
        // The phone number is trimmed, while the code is sent exactly as typed.
        map.put("mobile", etPhone.getText().toString().trim());
        map.put("code", etYzm.getText().toString());
        Gson gson = new Gson();
        String json = gson.toJson(map);
        params.setBodyContent(json);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                ResponseMoudle response = gson.fromJson(result, ResponseMoudle.class);
                Logger.i(result);
                // SUCCESS returns RESULT_OK with no data intent and closes. Any other code shows
                // the server message and keeps the form open for another try.
                if (response.getResultCode().equals("SUCCESS")) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Non-HTTP failures fail this cast and end in the catch, which shows a network toast.
                    HttpException e = (HttpException) ex;
                    String error = e.getResult();
                    Gson gson = new Gson();
                    ResponseMoudle response = gson.fromJson(error, ResponseMoudle.class);

                    Log.w("HttpException+----", error);
                    // errorCode -1 with resultCode "ERROR" is handled as an expired login and
                    // opens LoginActivity with request code 901. Other ERROR codes show the server
                    // message, and any other resultCode shows the no-response toast.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(mContext, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast(response.getErrorMsg() + "");
                        }

                    } else {
                        showToast("请求无响应，请检查网络");
                    }

                } catch (Exception e1) {
                    // Also reached for an unparsable error body or a null parsed response.
                    e1.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    @OnClick({R.id.submitBtn, R.id.tv_send_yzm})
    public void onViewClicked(View view) {
        // Submit validates the id, then the phone, then the code, and reports the first one that
        // is empty. bindCard runs only when all three are present. Sending a code needs only the
        // phone number.
        switch (view.getId()) {
            case R.id.submitBtn:
                if (TextUtils.isEmpty(id)) {
                    showToast("没有获取到银行卡信息");
                } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    showToast("请输入手机号码");
                } else if (TextUtils.isEmpty(etYzm.getText().toString())) {
                    showToast("请输入验证码");
                } else {
                    bindCard();
                }
                break;
            case R.id.tv_send_yzm:
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    showToast("请输入手机号码");
                } else {
                    sendYzm();
                }
                break;
        }
    }


    private void sendYzm() {
        // There is no login check here, unlike bindCard. Requesting a code needs only the network
        // and a phone number.
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }

        getLoadingProgressDialog().setLoadingText("发送验证码...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.shop.example/api/mobile/v1/code");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString().trim());
        Gson gson = new Gson();
        String json = gson.toJson(map);
        Logger.d(json);
        params.setBodyContent(json);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResponseMoudle response = gson.fromJson(result, ResponseMoudle.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    showToast("发送成功");
                    // 60000 ms in total with 1000 ms ticks. onTick keeps the send view disabled,
                    // so another timer can only be created after this one finishes.
                    time = new TimeCount(60000, 1000);
                    time.start();
                } else {
                    showToast(response.getErrorMsg());
                }
                Logger.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed send only logs the error. No toast is shown and no countdown starts;
                // the dialog still closes in onFinished.
                ex.printStackTrace();
                Logger.e("接口错误");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    /**
     * Non-static inner class, so its callbacks can reach tv_send_yzm on the enclosing activity.
     */
    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the send view and restores its label after the full 60 seconds.
            tv_send_yzm.setEnabled(true);
            tv_send_yzm.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division truncates: 59400 ms remaining becomes 59, shown as "重新获取59秒".
            String strs = "重新获取" + millisUntilFinished / 1000 + "秒";
            tv_send_yzm.setEnabled(false);
            tv_send_yzm.setText(strs);
        }
    }
}
