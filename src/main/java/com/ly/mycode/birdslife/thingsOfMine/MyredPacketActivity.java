/*
 * Loads and shows the user's red packet cash balance. onCreate binds the views and at once posts
 * the stored token and mobile number as a JSON body. On success the amount has its trailing zeros
 * trimmed and is written to tvCash. On an HTTP error, the error body is parsed: an errorCode of -1
 * opens LoginActivity for a result with code 901, and other errors show the server message. A
 * loading dialog is shown before the request and dismissed in onFinished.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.GetredpacketBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyredPacketActivity extends BaseCompatActivity {

    /**
     * Set by ButterKnife.bind in onCreate; only the success callback writes to it.
     */
    @BindView(R.id.tv_cash)
    TextView tvCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_packet);
        ButterKnife.bind(this);
        // Called after bind, so tvCash already exists when the callback sets its text.
        getredpacket();
    }

    //去掉后面无用的零
    public static String subZeroAndDot(String s) {
        // Trimming happens only when a dot appears after the first character. For example,
        // "12.500" becomes "12.5", "12.00" becomes "12." and then "12", while "1200" and ".50" are
        // returned unchanged.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }



    private void getredpacket() {
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();

        RequestParams params = new RequestParams("https://m.app-server.example/api/member/v1/getRedPacket");
        Map<String, Object> map = new HashMap<>();
        // Missing preferences give empty strings, and the request is still sent with those values.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        map.put("account", dpf.getStringSharedDatas("mobile", ""));
        String sDate = new Gson().toJson(map);
        params.setBodyContent(sDate);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String string) {
                Logger.i(string);
                GetredpacketBean response = new Gson().fromJson(string, GetredpacketBean.class);
                // Only a SUCCESS result code updates the text; any other code leaves tvCash as it
                // was and shows nothing.
                if (response.getResultCode().equals("SUCCESS")) {
                    tvCash.setText(subZeroAndDot(response.getResultObject().getRedValidAmount()));
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                try {

                    // Any throwable that is not an HttpException fails this cast, and the catch
                    // below shows the no-response toast.
                    String result = ((HttpException) throwable).getResult();
                    ResponseMoudle response = new Gson().fromJson(result, ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // A result code that is empty, or anything other than ERROR, ends here with no
                    // message to the user.
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            showToast("登录失效，请重新登录");
                            Intent relogin = new Intent(MyredPacketActivity.this, LoginActivity.class);
                            relogin.putExtra("from", 901);
                            relogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // The value 901 is sent both as the "from" extra and as the request
                            // code. REORDER_TO_FRONT brings an existing LoginActivity in this task
                            // forward instead of stacking a new one.
                            startActivityForResult(relogin, 901);
                        } else {
                            showToast(response.getErrorMsg() + "");
                        }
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
                // xUtils calls onFinished after success, error or cancel, so the dialog is
                // dismissed on every path.
                getLoadingProgressDialog().dismiss();
            }
        });


    }

    /**
     * Tapping left_img closes this screen without any other action.
     */
    @OnClick(R.id.left_img)
    public void onViewClicked() {
        finish();
    }
}
