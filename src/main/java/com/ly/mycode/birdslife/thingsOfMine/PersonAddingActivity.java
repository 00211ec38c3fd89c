/*
 * Collects a phone number and an SMS verification code so a member can be added to a department
 * passed in through the launching Intent. Clicking the code button validates the number and posts
 * it to the code endpoint; a success reply starts a 60-second countdown that keeps the button
 * disabled. Submitting validates the number and checks that a code was typed, then posts the
 * token, phone, code and stored shop id. On success it opens the second step with the department
 * and new member ids. A successful return from that step is passed back to this activity's caller
 * before it finishes.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * 添加人员
 */
public class PersonAddingActivity extends BaseActivity {

    @BindView(R.id.departmentTv)
    TextView departmentTv;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.yzBtn)
    Button yzBtn;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    /**
     * Read from the launching Intent and forwarded unchanged to the second step; it stays null
     * when the Intent carries no extras.
     */
    private String departmentId;
    /**
     * Counts 60000 ms in 1000 ms ticks; integer division shows whole seconds, so 59400 ms left is
     * shown as 59. It is started only after the code endpoint reports SUCCESS, and it re-enables
     * the button when it finishes.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            yzBtn.setEnabled(false);
            yzBtn.setTextColor(Color.rgb(170, 170, 170));
            yzBtn.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            yzBtn.setEnabled(true);
            // Restores the enabled look that onTick greyed out with rgb(170,170,170).
            yzBtn.setTextColor(getResources().getColor(R.color.white));
            yzBtn.setText("发送验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_adding);
        ButterKnife.bind(this);
        // Both extras are optional; a missing department name leaves the TextView's layout text in
        // place.
        if (getIntent().getExtras() != null) {
            departmentId = getIntent().getStringExtra("departmentId");
            String departmentName = getIntent().getStringExtra("departmentName");
            if (departmentName != null) {
                departmentTv.setText(departmentName);
            }
        }
    }

    @OnClick({R.id.yzBtn, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yzBtn:
                // isPhoneValid shows its own toast on failure, so the click simply does nothing
                // further.
                if (isPhoneValid(etPhone.getText().toString().trim())) {
                    sendYzm();
                }
                break;
            case R.id.btn_submit:
                if (isPhoneValid(etPhone.getText().toString().trim())) {
                    // Only emptiness is checked here; the trimmed code text is what gets sent, so
                    // a code of spaces passes this check and is sent as empty.
                    if (TextUtils.isEmpty(etYzm.getText().toString())){
                        showToast("请输入验证码！");
                        break;
                    }
                    sendAddingStepOne();
                }
                break;
        }
    }

    /**
     * 验证手机格式
     */
    private boolean isPhoneValid(String phone) {
        // Returns true only for a non-empty number that matches the pattern; each rejection shows
        // a different toast.
        boolean isValid = false;
        // Requires exactly 11 digits: a prefix of 13, 14, 15, 17 or 18 and then eight more. For
        // example 13812345678 matches, while 16812345678 or a 10-digit number does not.
        String phoneFormat = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else if (!phone.matches(phoneFormat)) {
            showToast("手机号格式不正确!");
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void sendYzm() {
        // Returns before the loading dialog is shown, so there is no dialog left to dismiss on
        // this path.
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("发送验证码...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/mobile/v1/code");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString().trim());
        String body = new Gson().toJson(map);
        Logger.d(body);
        // The phone is sent as a JSON body such as {"mobile":"13812345678"} rather than as form
        // parameters.
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                // Only the exact string SUCCESS counts; any other result code shows the server's
                // error message and leaves the button usable.
                if (response.getResultCode().equals("SUCCESS")) {
                    downTimer.start();
                    showToast("发送成功");
                } else {
                    showToast(response.getErrorMsg());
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error, so the dialog is dismissed in both
                // cases.
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    private void sendAddingStepOne() {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/member/v1/addMemberOne");
        Map<String, String> map = new HashMap<>();
        // Token and shop id come from shared preferences and default to an empty string when not
        // stored.
        map.put("token", dpf.getStringSharedDatas("token",""));
        map.put("mobile", etPhone.getText().toString().trim());
        map.put("code", etYzm.getText().toString().trim());
        map.put("shopId", dpf.getStringSharedDatas("default_shop_id","") );
        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                try {
                    JSONObject rootObj = new JSONObject(result);
                    // getString throws when resultCode is absent; that exception lands in the
                    // catch below, which only prints it, so no toast is shown.
                    if (rootObj.getString("resultCode").equals("SUCCESS")) {
                        JSONObject retObj = rootObj.getJSONObject("resultObject");
                        String memberId = retObj.optString("memberId");
                        retObj.optString("memberName");
                        Intent it = new Intent(PersonAddingActivity.this, PersonAddingTwoActivity.class);
                        it.putExtra("departmentId", departmentId);
                        it.putExtra("memberId", memberId);
                        // Request code 100 is what onActivityResult checks to close this screen
                        // after the second step succeeds.
                        startActivityForResult(it, 100);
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
                    // Assumes the failure is an HttpException carrying a response body. Any other
                    // exception type, or a body that cannot be parsed, drops into the catch below
                    // and the no-response toast is shown.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // An errorCode of -1 on an ERROR reply sends the user to LoginActivity with
                    // request code 901; any other code shows the server's message.
                    if (response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(PersonAddingActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            // REORDER_TO_FRONT brings an existing LoginActivity in the task to the
                            // front instead of creating another one.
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of RESULT_OK, so this reacts only when the second step reports success.
        // The original launching Intent is handed back as the result data.
        if (requestCode == 100 && resultCode == -1) {
            Intent it = getIntent();
            setResult(RESULT_OK, it);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that may still be running, so its callbacks do not update the button
        // after the activity is destroyed.
        downTimer.cancel();
    }
}
