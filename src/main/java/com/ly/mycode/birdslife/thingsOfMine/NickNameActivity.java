/*
 * Lets the user change their nickname. The current nickname arrives in the "nickName" intent extra
 * and prefills the edit field. Submitting a non-empty value checks login first, then network, then
 * posts the token and new nickname as a JSON body. On SUCCESS the new name is stored in shared
 * preferences under "nickname" and the screen closes; other results show the server's error
 * message. HTTP errors with errorCode -1 send the user to LoginActivity with request code 901; any
 * other failure shows a toast.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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
import com.ly.mycode.birdslife.view.ClearEditText;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NickNameActivity extends BaseActivity {
    @BindView(R.id.et_nick_name)
    ClearEditText etNickName;
    /**
     * Used only to prefill the field; submit reads the edit text, not this value.
     */
    String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // Precondition: the launching intent carries a non-null nickName extra. An empty value
        // leaves the field blank.
        nickName = getIntent().getStringExtra("nickName");
        if (!nickName.isEmpty()) {
            etNickName.setText(nickName);
        }
    }

    private void initView() {
    }

    @OnClick(R.id.ll_submit)
    public void onViewClicked() {
        // Only an exactly empty string is rejected; whitespace-only input is submitted.
        if (!etNickName.getText().toString().isEmpty()) {
            submit();
        } else {
            showToast("请输入昵称");
        }
    }

    /**
     * Order matters: a logged-out user is sent to login before the network is checked, and the
     * request runs only when both checks pass.
     */
    private void submit() {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
        } else {
            if (!CommonUtils.checkNetWorkStatus(mContext)) {
                showToast("请检查网络");
            } else {
                // 网络情况OK
                getLoadingProgressDialog().setLoadingText("提交中...");
                getLoadingProgressDialog().show();
                // The parameters go as a JSON string in the body, built from the map below.
                RequestParams params = new RequestParams("https://m.app-server.example/api/member/v1/modifyNickName");
                Map<String, String> map = new HashMap<>();
                map.put("token", dpf.getStringSharedDatas("token", ""));
                map.put("nickName", etNickName.getText().toString());
                String sDate = new Gson().toJson(map);
                params.setBodyContent(sDate);
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String string) {
                        ResponseMoudle response = new Gson().fromJson(string, ResponseMoudle.class);
                        // On SUCCESS the name is saved under the key "nickname", which differs in
                        // case from the intent extra "nickName", and then the screen finishes.
                        if (response.getResultCode().equals("SUCCESS")) {
                            // 修改成功，保存新昵称
                            dpf.putSharedDatas("nickname", etNickName.getText().toString());
                            showToast("修改成功");
                            finish();
                        } else {
                            showToast(response.getErrorMsg());
                        }
                        Logger.i(string);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        throwable.printStackTrace();
                        try {

                            // Any throwable that is not an HttpException fails this cast, and the
                            // catch below shows the no-response toast.
                            String result = ((HttpException) throwable).getResult();
                            ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                            Log.w("HttpException+----", result);
                            // A null result code throws here and is also caught below, so the user
                            // sees the no-response toast.
                            if (response.getResultCode().equals("ERROR")) {
                                // An errorCode of -1 is treated as an expired login. The login
                                // screen gets 901 both as the "from" extra and as the request
                                // code.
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
                                // A parsed error body whose code is not ERROR gets the same toast
                                // as a network failure.
                                showToast("请求无响应，请检查网络");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("请求无响应，请检查网络");
                        }

                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancel, so the dialog is dismissed on every
                        // path, including after finish.
                        getLoadingProgressDialog().dismiss();
                    }
                });

            }

        }
    }
}
