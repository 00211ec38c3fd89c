/*
 * Final step of password recovery: the user enters the new password twice, can toggle both fields
 * between masked and plain text, and submits it. The submitted body holds the MD5 of the password
 * plus the phone and the verified code from the "phone" and "code" extras set by
 * CheckCodeActivity. On a SUCCESS result the screen closes; any other result shows the server's
 * error message.
 */
package com.ly.mycode.birdslife.login;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindPswActivity extends BaseActivity {
    @BindView(R.id.et_first_psw)
    EditText etFirstPsw;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.cb_xianshi)
    CheckBox cbXianshi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_psw);
        ButterKnife.bind(this);
        // One checkbox drives both fields so that they are always masked or shown together.
        cbXianshi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etFirstPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etFirstPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_login:
                // The request is sent only when both entries match and are not empty.
                if (isPasswordValid())
                    commit();
                break;
        }
    }

    private void commit() {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("提交中...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.app.example/api/member/v1/findPassword");

        Map<String, String> map = new HashMap<>();
        // The trimmed text is hashed, so leading and trailing spaces are not part of the password;
        // only the hash is put in the body.
        map.put("password", MD5.md5((etPsw.getText().toString().trim())));
        map.put("mobile", getIntent().getStringExtra("phone"));
        map.put("code", getIntent().getStringExtra("code"));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        params.setBodyContent(json);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseMoudle respJson = new Gson().fromJson(result, ResponseMoudle.class);
                if (respJson.getResultCode().equals("SUCCESS")) {
                    // Closing returns the user to the previous screen in the back stack.
                    finish();
                    showToast("找回密码成功");
                } else {
                    showToast(respJson.getErrorMsg());
                }
                Logger.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport or HTTP error shows the wrong-code message, whatever the actual
                // cause was.
                showToast("验证码不正确");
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
     * Mismatch is checked first; two empty fields are equal, so they reach the empty check and
     * show "请输入密码". Both comparisons use trimmed text.
     */
    private boolean isPasswordValid() {
        boolean isSure = false;
        if (!etFirstPsw.getText().toString().trim().equals(etPsw.getText().toString().trim()))
            showToast("两次输入密码不一致");
        else {
            if ("".equals(etPsw.getText().toString().trim())) {
                showToast("请输入密码");
            } else {
                isSure = true;
            }
        }

        return isSure;
    }
}
