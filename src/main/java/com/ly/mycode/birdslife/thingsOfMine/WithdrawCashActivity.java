/*
 * Lets the user ask to withdraw part of their balance to a chosen bank card. The balance shown
 * comes from shared preferences. A card is picked in BankCardActivity and returned through
 * onActivityResult, after which confirm checks the inputs and posts the amount, card number and
 * bank name as JSON with the stored token. A loading dialog covers the request and is closed in
 * onFinished, and the reply only produces a toast.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BankCard;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Withdrawal application screen
 */
public class WithdrawCashActivity extends BaseCompatActivity {

    @BindView(R.id.tv_yue)
    TextView tvYue;
    @BindView(R.id.tv_yinghang_card)
    TextView tvYinghangCard;
    @BindView(R.id.et_yinghang_name)
    EditText etYinghangName;
    @BindView(R.id.et_tixian_cash)
    EditText etTixianCash;
    /**
     * Null until a card comes back from BankCardActivity; confirm refuses to submit while it is
     * null.
     */
    private BankCard cardBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawcash);
        ButterKnife.bind(this);
        // Logs the raw stored balance; the text view below falls back to 0.00 when none is stored.
        Log.i("xinxi", dpf.getStringSharedDatas("balance", "￥"));
        tvYue.setText("￥" + dpf.getStringSharedDatas("balance", "0.00"));
    }

    /**
     * One handler serves the back, card picker and confirm buttons, telling them apart by view id.
     */
    @OnClick({R.id.backBtn, R.id.tv_yinghang_card, R.id.btn_confrim})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.tv_yinghang_card:
                Intent intent = new Intent(mContext, BankCardActivity.class);
                // The launch passes canclick = true and uses request code 1, which
                // onActivityResult matches to read the chosen card.
                intent.putExtra("canclick", true);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_confrim:
                confirm();
                break;
            default:
                break;
        }
    }

    private void confirm() {
        // Checks run in the order card, amount, bank name. Only the first missing input is
        // reported, and no request is sent.
        if (cardBean == null) {
            Toast.makeText(mContext, "请选择银行~", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etTixianCash.getText().toString())) {
            Toast.makeText(mContext, "请输入要提现的金额~", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etYinghangName.getText().toString())) {
            Toast.makeText(mContext, "请输入银行名称~", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog stays up until onFinished, which runs after either outcome.
            getLoadingProgressDialog().setLoadingText("请稍候...");
            getLoadingProgressDialog().show();
            RequestParams params = new RequestParams("https://m.shop.example/api/myWithdraw/v1/withdrawals");
            Map<String, Object> map = new HashMap<>();
            map.put("token", dpf.getStringSharedDatas("token", ""));
            // The amount is sent as the text typed, not as a number.
            map.put("amount", etTixianCash.getText().toString());
            map.put("bank_no", cardBean.getBankNo());
            map.put("open_bank", etYinghangName.getText().toString());
            Gson gson = new Gson();
            String body = gson.toJson(map);
            params.setBodyContent(body);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(result);
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    if (response.getResultCode().equals("SUCCESS")) {
                        // A successful submit leaves the screen open with its fields as they were.
                        showToast("提交成功!");
                    } else {
                        showToast(response.getErrorMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    try {
                        // Only an HttpException carries a body. Other errors fail the cast, are
                        // caught below, and show the no-response toast.
                        String result = ((HttpException) ex).getResult();
                        ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);  // 返回json字符串再次处理
                        Log.w("HttpException+----", result);
                        // A body without a result code, or with one other than ERROR, gets the
                        // no-response toast. Error code -1 sends the user to LoginActivity with
                        // request code 901.
                        if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                            if (response.getErrorCode() == -1) {
                                WithdrawCashActivity.this.showToast("登录失效，请重新登录");
                                Intent relogin = new Intent(WithdrawCashActivity.this, LoginActivity.class);
                                relogin.putExtra("from", 901);
                                relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(relogin, 901);
                            } else {
                                WithdrawCashActivity.this.showToast("" + response.getErrorMsg());
                            }
                        } else {
                            WithdrawCashActivity.this.showToast("请求无响应，请检查网络");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        WithdrawCashActivity.this.showToast("请求无响应，请检查网络");
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Closes the dialog after success or error, so it does not stay up after a
                    // failed request.
                    getLoadingProgressDialog().dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code keeps any previously chosen card.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The chosen card arrives as the serializable extra card, and its bank name labels the
            // picker row.
            cardBean = (BankCard) data.getSerializableExtra("card");
            tvYinghangCard.setText(cardBean.getBankName());
        }
    }
}
