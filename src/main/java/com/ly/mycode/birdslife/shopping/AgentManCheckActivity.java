/*
 * Lets a member verify an agent link by phone: the user enters the phone number of the member
 * being acted for, requests an SMS code, then submits the number and the code. Clicks on both the
 * send and submit buttons pass through the phone check first. sendYzm posts the number and, on
 * success, starts a 60-second countdown that locks the send button, while verifiedAgent posts the
 * saved token, the number and the code. A successful verification hands the returned agentToken
 * back to the caller as the activity result and closes the screen; an expired session opens the
 * login screen for a result instead.
 */
package com.ly.mycode.birdslife.shopping;

import android.content.Intent;
import android.graphics.Color;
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
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AgentManCheckActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.yzBtn)
    Button yzBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_man_check);
        // Binding must follow setContentView so the annotated fields and the click handler resolve
        // against the inflated layout; the fields stay null before this call.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.yzBtn, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yzBtn:
                // Both branches re-read and trim the field at click time; isPhoneValid shows its
                // own toast on failure, so a false result needs no further message here.
                if (isPhoneValid(etPhone.getText().toString().trim())) {
                    sendYzm();
                }
                break;
            case R.id.btn_submit:
                if (isPhoneValid(etPhone.getText().toString().trim())) {
                    // Only emptiness is checked locally; whether the code is right is decided by
                    // the verifiedAgent response.
                    if (TextUtils.isEmpty(etYzm.getText().toString())) {
                        showToast("请输入验证码！");
                    } else {
                        verifiedAgent();
                    }
                }

                break;
        }
    }

    /**
     * Returns true only for an 11-digit number starting with 13, 14, 15, 17 or 18: 13812345678
     * passes, while 16612345678 and the 10-digit 1381234567 fail. Empty input and malformed input
     * each get a different toast.
     */
    private boolean isPhoneValid(String phone) {
        boolean flag = false;
        String phoneFormat = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入被代理会员手机号");
        } else if (!phone.matches(phoneFormat)) {
            showToast("手机号格式不正确!");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * One countdown of 60 s that ticks every second, shared by the whole screen. It starts only
     * after a successful code send, and the send button stays disabled until onFinish, so a click
     * cannot restart it mid-run.
     */
    private CountDownTimer downTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            yzBtn.setEnabled(false);
            yzBtn.setTextColor(Color.rgb(170, 170, 170));
            // Integer division truncates, so 59,400 ms remaining shows as 59 seconds.
            yzBtn.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            yzBtn.setEnabled(true);
            // Undoes the grey text and disabled state set in onTick so the user can request a new
            // code.
            yzBtn.setTextColor(getResources().getColor(R.color.white));
            yzBtn.setText("发送验证码");
        }
    };

    private void sendYzm() {
        // With no connection nothing is sent and the loading dialog is never shown, so there is
        // nothing for onFinished to dismiss.
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("发送验证码...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.mall.example/api/mobile/v1/code");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString().trim());

        String json = new Gson().toJson(map);
        Logger.d(json);

        // The request body is the JSON object {"mobile": number}, sent as raw content.
        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                // Only a SUCCESS result code starts the countdown; any other code shows the
                // server's errorMsg and leaves the button usable for a retry.
                if (responseMoudle.getResultCode().equals("SUCCESS")) {
                    downTimer.start();
                    showToast("发送成功");
                } else {
                    showToast(responseMoudle.getErrorMsg());
                }
                Logger.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Logger.e("接口错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancellation, so the loading dialog is dismissed on
                // every path.
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    private void verifiedAgent() {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("正在验证...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.mall.example/api/member/v1/verifiedAgent");
        Map<String, String> map = new HashMap<>();
        // Sends the saved login token along with the number and code; a rejected session is
        // handled in onError below.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("mobile", etPhone.getText().toString().trim());
        map.put("code", etYzm.getText().toString().trim());

        String json = new Gson().toJson(map);

        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // Parsed with org.json rather than Gson. A missing resultCode or resultObject
                    // throws into the catch, which only prints the trace and leaves the screen
                    // open with no message.
                    JSONObject rootObj = new org.json.JSONObject(result);
                    if (rootObj.getString("resultCode").equals("SUCCESS")) {
                        JSONObject respObj = rootObj.getJSONObject("resultObject");
                        String agentToken = respObj.optString("agentToken");
                        // The launching intent is reused as the result, so the caller gets its own
                        // extras back plus agentToken.
                        Intent it = getIntent();
                        it.putExtra("agentToken", agentToken);
                        setResult(RESULT_OK, it);
                        finish();
                    } else {
                        String errorMsg = rootObj.optString("errorMsg");
                        showToast(errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // Error responses that carry a body arrive as HttpException. Any other
                    // throwable fails this cast and, like an unparsable body, falls to the catch
                    // and its no-response toast.
                    HttpException httpEx = (HttpException) ex;
                    String result = httpEx.getResult();
                    ResponseMoudle responseMoudle = new Gson().fromJson(result, ResponseMoudle.class);
                    android.util.Log.w("HttpException+----", result);

                    if (responseMoudle.getResultCode().equals("ERROR")) {
                        // errorCode -1 is treated as an expired session: the login screen is
                        // opened for a result with request code 901. REORDER_TO_FRONT brings an
                        // existing login activity in the task forward instead of stacking another
                        // one.
                        if (responseMoudle.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(AgentManCheckActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast("" + responseMoudle.getErrorMsg());
                        }
                    } else {
                        showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no pending tick or finish callback touches yzBtn after the
        // activity is destroyed.
        downTimer.cancel();
    }
}
