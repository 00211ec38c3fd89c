/*
 * Final registration step: the user enters a password twice and may pick a recommender through
 * RegisterRecommendActivity, whose result Intent is kept for the request. Submission sends the
 * upper-case MD5 of the password, the phone and the verified code from the extras, an agreement
 * flag and any recommender fields. On an HTTP error, the error body is parsed as a ResponseMoudle
 * so that the server's message can be shown. On success the screen closes.
 */
package com.ly.mycode.birdslife.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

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
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_first_psw)
    EditText etFirstPsw;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.cb_xianshi)
    CheckBox cbXianshi;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    /**
     * Null until RegisterRecommendActivity returns RESULT_OK with data; only its "recommendType",
     * "content" and "name" extras are read.
     */
    private Intent recommend;//选填的推荐人：recommendType、content、name

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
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

    private void commit() {
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }
        getLoadingProgressDialog().setLoadingText("注册中...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.app.example/api/member/v1/register");

        Map<String, String> map = new HashMap<>();
        // The trimmed password is hashed and upper-cased, so the server receives the hex digest in
        // capitals.
        map.put("password", MD5.md5((etPsw.getText().toString().trim())).toUpperCase());
        map.put("mobile", getIntent().getStringExtra("phone"));
        map.put("code", getIntent().getStringExtra("code"));
        // The agreement flag is always sent as the string "true"; no checkbox controls it.
        map.put("isagree", "true");
        // Recommender keys are added only after one has been picked, so without one the body has
        // no recommendType or recommendContent.
        if (recommend != null) {
            map.put("recommendType", recommend.getStringExtra("recommendType"));
            map.put("recommendContent", recommend.getStringExtra("content"));
        }
        Gson gson = new Gson();
        String json = gson.toJson(map);
        params.setBodyContent(json);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseMoudle respJson = new Gson().fromJson(result, ResponseMoudle.class);
                if (respJson.getResultCode().equals("SUCCESS")) {
                    showToast("注册成功");
                    finish();
                } else {
                    showToast(respJson.getErrorMsg());
                }

                Logger.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // For an error that is not an HttpException the cast throws, as do an unparsable
                // or null body; the catch below turns all of these into the generic network
                // message.
                try {
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle resp = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // The server's own message is shown only when the parsed resultCode is
                    // "ERROR".
                    if (resp.getResultCode().equals("ERROR")) {
                        showToast(resp.getErrorMsg() + "");
                    } else {
                        showToast("请求无响应，请检查网络");
                    }
                } catch (Exception err) {
                    err.printStackTrace();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing Intent keeps any earlier choice. requestCode is not
        // checked, so any RESULT_OK result with data is taken as a recommender.
        if (resultCode == RESULT_OK && data != null) {
            recommend = data;
            tvRecommend.setText("推荐人：" + data.getStringExtra("name"));
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_login, R.id.tv_recommend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recommend:
                // Request code 103 is passed, but onActivityResult accepts the result without
                // comparing it.
                startActivityForResult(new Intent(this, RegisterRecommendActivity.class), 103);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_login:
                // Registration is sent only when the two passwords match and are not empty.
                if (isPasswordValid()) {
                    commit();
                }
                break;
        }
    }


}
