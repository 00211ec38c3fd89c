/*
 * A password change screen. onClick checks that the old password and the first new entry are not
 * blank and that both new entries match. Only then does commit run. commit opens the login flow
 * when no user is logged in, and otherwise posts the token together with MD5 hashes of the old and
 * new passwords. A SUCCESS result shows a toast and closes the screen. Errors are handled as in
 * the other screens: error code -1 reopens login with request code 901, and anything unparseable
 * shows a generic network toast.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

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
import com.xwray.passwordview.PasswordView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.MD5;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangePswActivity extends BaseActivity {


    @BindView(R.id.et_old_psw)
    PasswordView etOldPsw;
    @BindView(R.id.et_new_psw1)
    PasswordView etNewPsw1;
    @BindView(R.id.et_new_psw2)
    PasswordView etNewPsw2;
    @BindView(R.id.btn_login)
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Empty hook, called from onCreate after initView.
     */
    private void initData() {

    }

    private void initView() {

    }

    @OnClick(R.id.btn_login)
    public void onClick() {
        // Trim is used only for the blank checks. The equality check below compares the untrimmed
        // text, so "abc " and "abc" do not match.
        if (TextUtils.isEmpty(etOldPsw.getText().toString().trim())) {
            showToast("请输入旧密码");
        } else if (TextUtils.isEmpty(etNewPsw1.getText().toString().trim())) {
            showToast("请输入新密码");
        } else {
            // The second entry is never checked for blank on its own; it only has to equal the
            // first.
            if (etNewPsw1.getText().toString().equals(etNewPsw2.getText().toString())) {
                commit();


            } else {
                showToast("两次密码不一致");
            }

        }

    }

    private void commit() {
        // When no user is logged in, mContext is cast to BaseCompatActivity to open the login
        // flow, and no request is sent.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else {
            if (!CommonUtils.checkNetWorkStatus(mContext)) {
                showToast("请检查网络");
            } else {

                getLoadingProgressDialog().setLoadingText("提交中...");
                getLoadingProgressDialog().show();
                RequestParams params = new RequestParams("https://m.shop-service.example/api/member/v1/modifyPassword");
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", dpf.getStringSharedDatas("token", ""));
                // The old password's hash is sent as MD5.md5 returns it, while the new one below
                // is upper-cased, so the two fields can differ in letter case.
                map.put("oldPassword", "" + MD5.md5(etOldPsw.getText().toString().toString()));
                // The new password is taken from the second field, which equals the first after
                // the check in onClick.
                map.put("password", "" + MD5.md5(etNewPsw2.getText().toString().toString()).toUpperCase());

                Gson gson = new Gson();
                String bodyy = gson.toJson(map);
                params.setBodyContent(bodyy);
                x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                        // Only "SUCCESS" closes the screen; any other code keeps the user here and
                        // shows the server message.
                        if (response.getResultCode().equals("SUCCESS")) {
                            showToast("修改成功");
                            finish();
                        } else {
                            showToast(response.getErrorMsg());
                        }
                        Logger.i(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        try {
                            String result = ((HttpException) ex).getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            // A null result code throws here and falls into the catch, which shows
                            // the generic network toast.
                            if (response.getResultCode().equals("ERROR")) {
                                if (response.getErrorCode() == -1) {
                                    showToast("登录失效，请重新登录");
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    intent.putExtra("from", 901);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(intent, 901);
                                } else {
                                    showToast("" + response.getErrorMsg());
                                }

                            } else {
                                showToast("请求无响应，请检查网络");
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            showToast("请求无响应，请检查网络");
                        }

                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after every outcome, so the "提交中..." dialog is always dismissed.
                        getLoadingProgressDialog().dismiss();

                    }
                });
            }
        }
    }

    /**
     * Rejects only the exact empty string, showing a toast; a value made of spaces passes.
     */
    private boolean isPasswordValid(String password) {
        if ("".equals(password)) {
            showToast("请输入密码");
            return false;
        } else
            return true;
    }


}
