/*
 * Binds an email address to the logged-in account. A click on the commit button runs the entered
 * text through a light format check. commit() then checks login and network state, shows a loading
 * dialog and posts the email with the stored token as a JSON body. The reply decides the outcome:
 * a SUCCESS result closes the screen and caches the email in shared data, an ERROR body with error
 * code -1 sends the user to login, and other failures show a toast. onFinished hides the dialog
 * after either outcome.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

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

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 邮箱绑定
 */

public class MailCheckActivity extends BaseActivity {
    /**
     * Filled in by ButterKnife.bind in onCreate; both views are null until then.
     */
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        // Binding must run after setContentView, because the views are looked up by id in the
        // layout it inflates.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {

    }

    @OnClick(R.id.btn_commit)
    public void onClick() {
        // The trimmed text is only used for the check; commit() reads and trims the field again,
        // so the value sent is whatever the field holds at that moment.
        if (isEmailValid(etEmail.getText().toString().trim())) {
            commit();
        }
    }

    private void commit() {
        // Without a login the request is never sent. mContext is cast to BaseCompatActivity to
        // reach intoLogin, so it must be of that type.
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else {
            if (!CommonUtils.checkNetWorkStatus(mContext)) {
                showToast("请检查网络");
            } else {
                getLoadingProgressDialog().setLoadingText("绑定中...");
                getLoadingProgressDialog().show();
                RequestParams params = new RequestParams("https://m.app.example/api/member/v1/bindEmail");
                Map<String, String> map = new HashMap<>();
                map.put("email", etEmail.getText().toString().trim());
                // The token is read from shared data with an empty default, so a missing token is
                // sent as an empty string rather than left out.
                map.put("token", dpf.getStringSharedDatas("token", ""));
                String json = new Gson().toJson(map);
                params.setBodyContent(json);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ResponseMoudle infoBean = new Gson().fromJson(result, ResponseMoudle.class);
                        // Only the exact code SUCCESS counts as success; any other code shows the
                        // server's error message.
                        if (infoBean.getResultCode().equals("SUCCESS")) {
                            finish();
                            // The email is saved under the "email" key only after the server
                            // accepts it; finish() only schedules closing, so these calls still
                            // run.
                            dpf.putSharedDatas("email", etEmail.getText().toString().trim());
                            showToast("绑定成功");
                        } else {
                            showToast(infoBean.getErrorMsg());
                        }
                        Logger.i(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        try {
                            // Only an HttpException carries a response body. Any other error fails
                            // this cast and lands in the catch below, with the no-response toast.
                            String strEx = ((HttpException) ex).getResult();
                            ResponseMoudle infoBean = new Gson().fromJson(strEx, ResponseMoudle.class);
                            Log.w("HttpException+----", strEx);
                            // An ERROR body with error code -1 is treated as an expired login. The
                            // login screen opens with request code 901 and extra "from" 901, and
                            // REORDER_TO_FRONT brings an existing login activity forward instead
                            // of stacking a new one.
                            if (infoBean.getResultCode().equals("ERROR")) {
                                if (infoBean.getErrorCode() == -1) {
                                    showToast("登录失效，请重新登录");
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    intent.putExtra("from", 901);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivityForResult(intent, 901);
                                } else {
                                    showToast("" + infoBean.getErrorMsg());
                                }
                            } else {
                                // A parsed body whose code is not ERROR gets the same no-response
                                // toast as a body that fails to parse.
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
                        // Hides the loading dialog for every outcome, including a cancel, where
                        // nothing else happens.
                        getLoadingProgressDialog().dismiss();
                    }
                });
            }
        }
    }

    /**
     * Returns true only for a non-empty string containing '@'. For example, "a@b" passes, "ab"
     * shows the format toast and returns false, and "" shows the enter-email toast.
     */
    private boolean isEmailValid(String emial) {
        if (TextUtils.isEmpty(emial)) {
            showToast("请输入邮箱");
        } else if (!emial.contains("@")) {
            showToast("邮箱格式不正确!");
        } else {
            return true;
        }
        return false;
    }
}
