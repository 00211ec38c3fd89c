/*
 * Collects a real name, ID number and card number, and only when none is empty, the user is logged
 * in and the network is up, posts them with the stored token as a JSON body for validation. A
 * SUCCESS reply opens BindBankCardActivity with the returned id under request code 101. When that
 * screen returns RESULT_OK, this one finishes with RESULT_OK as well. A loading dialog is shown
 * before the post and dismissed in onFinished.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.BankCardDetailResponse;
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

public class AddBankCardActivity extends BaseActivity {

    /**
     * These three inputs stay null until ButterKnife.bind runs in onCreate, so no handler may read
     * them before that.
     */
    @BindView(R.id.et_realName)
    EditText etRealName;
    @BindView(R.id.et_idNumber)
    EditText etIdNumber;
    @BindView(R.id.et_account)
    EditText etAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // Binding must follow setContentView because ButterKnife looks the ids up in the inflated
        // layout.
        ButterKnife.bind(this);
    }


    /**
     * Fields are checked in the order name, ID, card, and the first empty one gets its own toast
     * and stops the tap, so only one message shows at a time. The text is not trimmed, so an entry
     * of only spaces passes.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        if (TextUtils.isEmpty(etRealName.getText().toString())) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(etIdNumber.getText().toString())) {
            showToast("请输入身份证号码");
            return;
        }
        if (TextUtils.isEmpty(etAccount.getText().toString())) {
            showToast("请输入卡号");
            return;
        }
        cofirmCard();
    }

    /**
     * The login check runs before the network check, so a logged-out user is sent to login even
     * when offline, and nothing is posted in either case.
     */
    private void cofirmCard() {
        if (!NetRequestUtils.checkIsLogined()) {
            ((BaseCompatActivity) mContext).intoLogin();
            return;
        }
        if (!CommonUtils.checkNetWorkStatus(mContext)) {
            showToast("请检查网络");
            return;
        }
        // The dialog shown here is dismissed only in onFinished, which xUtils calls after
        // onSuccess or onError.
        getLoadingProgressDialog().setLoadingText("请稍后...");
        getLoadingProgressDialog().show();
        String url = "https://m.app.example/api/v1/bankCard/validate";
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("realName", etRealName.getText().toString());
        map.put("idNumber", etIdNumber.getText().toString());
        map.put("account", etAccount.getText().toString());
        // The map is sent as a JSON request body rather than as form parameters.
        String json = new Gson().toJson(map);
        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BankCardDetailResponse response = new Gson().fromJson(result, BankCardDetailResponse.class);
                Logger.i(result);
                // Only the result code SUCCESS moves on to binding; any other code shows the
                // server's errorMsg and stays on this screen.
                if (response.getResultCode().equals("SUCCESS")) {
                    Intent intent = new Intent(mContext, BindBankCardActivity.class);
                    intent.putExtra("id", response.getResultObject().getId());
                    // Request code 101 is the one onActivityResult watches for.
                    startActivityForResult(intent, 101);
                    return;
                }
                showToast(response.getErrorMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    // The error body is read as a ResponseMoudle. ERROR with errorCode -1 sends
                    // the user to login, any other ERROR shows its message, and other result codes
                    // show a no-response toast. If reading the body throws, the error is printed
                    // and the no-response toast is shown.
                    String result = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    String name = response.getResultCode();
                    if (name.equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // The extra "from" and request code 901 mark a login opened from here.
                            // onActivityResult acts only on 101, so a 901 result changes nothing
                            // on this screen.
                            intent.putExtra("from", 901);
                            intent.addFlags(0x00020000);
                            startActivityForResult(intent, 901);
                        } else {
                            showToast("" + response.getErrorMsg());
                        }
                    } else {
                        showToast("请求无响应，请检查网络");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    showToast("请求无响应，请检查网络");
                }
            }

            public void onFinished() {
                getLoadingProgressDialog().dismiss();
            }

            public void onCancelled(Callback.CancelledException cex) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the bind screen (101) closes this screen with RESULT_OK too.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
