/*
 * Lets the user type the SMS code sent to the phone number passed in the "phone" extra, then
 * checks it with the server and opens registration or password reset depending on the "type"
 * extra. The resend countdown lives in the static LifeApplication.time and
 * LifeApplication.codetime, so a new instance of this screen resumes the remaining time instead of
 * restarting at 60 s. Each TimeCount tick writes the remaining milliseconds to codetime and keeps
 * the resend button disabled. When the countdown ends, codetime goes back to 0 and the button is
 * enabled again.
 */
package com.ly.mycode.birdslife.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.LifeApplication;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.view.SecurityCodeView;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckCodeActivity extends BaseCompatActivity implements SecurityCodeView.InputCompleteListener {
    @BindView(R.id.scv_edittext)
    SecurityCodeView scvEdittext;
    @BindView(R.id.btn_send_yzm)
    Button btnSendYzm;
    private int type = 0;//0 注册验证码  1 忘记密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_code);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);

        scvEdittext.setInputCompleteListener(this);
        // A codetime of 0 means no countdown is running, so a full 60000 ms starts; otherwise the
        // remaining time is resumed, e.g. a last tick at 42000 ms starts a new 42 s countdown.
        if (LifeApplication.codetime == 0) {
            LifeApplication.codetime = 60000;
        }


        // Only one timer may write codetime; an earlier timer belongs to a previous instance of
        // this screen and would keep updating that instance's button.
        if (LifeApplication.time != null) {
            LifeApplication.time.cancel();
            LifeApplication.time = null;
        }
        LifeApplication.time = new TimeCount(LifeApplication.codetime, 1000);// 构造CountDownTimer对象
        LifeApplication.time.start();
    }

    /**
     * Verification is triggered only by this callback from SecurityCodeView; the code is sent as
     * getEditContent returns it, with no length check here.
     */
    @Override
    public void inputComplete() {//输入完成就请求去验证
        checkCode();
    }

    @Override
    public void deleteContent(boolean isDelete) {
    }

    @OnClick({R.id.btn_back, R.id.btn_send_yzm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send_yzm:
                sendYzm();
                break;
        }
    }

    /**
     * Asks the server to send a new code to the same phone, with the JSON body {"mobile": phone}.
     */
    private void sendYzm() {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("发送验证码...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.app.example/api/mobile/v1/code");

        Map<String, String> map = new HashMap<>();
        map.put("mobile", getIntent().getStringExtra("phone"));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        Logger.d(json);
        params.setBodyContent(json);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseMoudle respJson = new Gson().fromJson(result, ResponseMoudle.class);
                if (respJson.getResultCode().equals("SUCCESS")) {
                    // A new code was just issued, so the countdown restarts at the full 60 s
                    // rather than from codetime.
                    LifeApplication.time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                    LifeApplication.time.start();
                } else {
                    showToast(respJson.getErrorMsg());
                }
                Logger.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Logger.e("接口错误");
                showToast("网络错误，请重试");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the loading dialog is
                // dismissed in every case.
                getLoadingProgressDialog().dismiss();
            }

        });
    }

    /**
     * Sends the entered code together with the phone, as {"code", "mobile"}, to the verification
     * endpoint.
     */
    private void checkCode() {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.app.example/api/member/v1/verification");

        Map<String, String> map = new HashMap<>();
        map.put("code", scvEdittext.getEditContent());
        map.put("mobile", getIntent().getStringExtra("phone"));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        Logger.d(json);
        params.setBodyContent(json);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseMoudle respJson = new Gson().fromJson(result, ResponseMoudle.class);
                if (respJson.getResultCode().equals("SUCCESS")) {
                    // Both targets get the phone and the verified code as extras because they send
                    // them to the server again; a type other than 0 or 1 does nothing and leaves
                    // this screen open.
                    switch (type){
                        case 0:
                            startActivity(new Intent(getApplicationContext(), RegisterActivity.class).putExtra("phone", getIntent().getStringExtra("phone")).putExtra("code", scvEdittext.getEditContent()));//跳转注册页面
                            finish();
                            break;
                        case 1:
                            startActivity(new Intent(getApplicationContext(), FindPswActivity.class).putExtra("phone", getIntent().getStringExtra("phone")).putExtra("code", scvEdittext.getEditContent()));//跳转设置密码页面
                            finish();
                            break;
                    }

                } else {
                    showToast(respJson.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Logger.e("接口错误");
                showToast("网络错误，请重试");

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

    /**
     * This is a non-static inner class so that each timer updates btnSendYzm of the activity
     * instance that created it.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Resetting to 0 tells the next CheckCodeActivity, and FindPwdFristActivity, that no
            // countdown is pending.
            LifeApplication.codetime = 0;
            btnSendYzm.setEnabled(true);
            btnSendYzm.setText("重新发送");
            btnSendYzm.setBackground(getResources().getDrawable(R.drawable.btn_login));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Remaining time is saved on every tick; with 42500 ms left, integer division shows
            // "重新发送42秒".
            LifeApplication.codetime = millisUntilFinished;
            String str = "重新发送" + millisUntilFinished / 1000 + "秒";
            btnSendYzm.setEnabled(false);
            btnSendYzm.setText(str);
            btnSendYzm.setBackgroundColor(getResources().getColor(R.color.loginBtn_pressed));
        }
    }


}
