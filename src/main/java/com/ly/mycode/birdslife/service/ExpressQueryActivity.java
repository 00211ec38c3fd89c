/*
 * Lets the user type or scan a parcel tracking number, settles which courier it belongs to, and
 * opens ExpressInfoActivity with the number and a courier code. Each edit of the number field
 * posts a lookup. If its reply still matches the field, it fills the courier row and the type
 * field. The courier picker (request 100) and a failed lookup also write type. The scanner
 * (REQUEST_CODE) writes its result into the field, which fires the watcher and so starts a new
 * lookup. Confirm only proceeds once both the trimmed number and type are non-empty.
 */
package com.ly.mycode.birdslife.service;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.queryExpressBean;
import com.ly.mycode.birdslife.dataBean.queryExpressCorpBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 物流查询
 */
public class ExpressQueryActivity extends BaseCompatActivity {
    @BindView(R.id.et_express_code)
    EditText etExpressCode;
    @BindView(R.id.ttv_express_name)
    TextView ttvExpressName;
    @BindView(R.id.layout_express_name)
    LinearLayout layoutExpressName;
    /**
     * Courier code sent on confirm. It is null until set. The picker result or a matching lookup
     * reply sets it, and a failed lookup for the number still in the field clears it again.
     */
    private String type;
    /**
     * Request code for the scanner, so onActivityResult can tell its reply apart from the picker's
     * code 100.
     */
    public static final int REQUEST_CODE = 111;//扫码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_query);
        ButterKnife.bind(this);
        // Every change, including text set by a scan, starts a lookup. Fast typing can leave
        // several requests in flight, and the reply checks below drop the stale ones.
        etExpressCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getDefault();
            }
        });
    }

    @OnClick({R.id.backBtn, R.id.scanImgv, R.id.layout_choose_express, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.scanImgv:
                // With the camera allowed, the scanner opens at once. Otherwise the permission is
                // requested with code 2 and the scanner is not opened on this tap.
                if (hasPermission(Manifest.permission.CAMERA)) {
                    Intent intent = new Intent(this,
                            CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    requestPermission(2, Manifest.permission.CAMERA);
                }
                break;
            case R.id.layout_choose_express:
                // Code 100 is matched in onActivityResult, which reads the chosen company from the
                // "bean" extra.
                startActivityForResult(new Intent(ExpressQueryActivity.this, SelectExpressCoActivity.class), 100);
                break;
            case R.id.btn_confirm:
                // The emptiness check and the number sent on both use the trimmed text.
                if (TextUtils.isEmpty(etExpressCode.getText().toString().trim())) {
                    showToast("请输入快递单号!");
                } else if (TextUtils.isEmpty(type)) {
                    showToast("请选择快递公司!");
                } else {
                    startActivity(new Intent(ExpressQueryActivity.this, ExpressInfoActivity.class)
                            .putExtra("no", etExpressCode.getText().toString().trim())
                            .putExtra("type", type));
                }
                break;
        }
    }

    /**
     * 请求权限
     */
    protected void requestPermission(int permsRequestCode, String... permission) {
        // Runtime requests exist only from Android M. On older versions a toast asks for the
        // camera permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permission, permsRequestCode);
        } else {
            showToast("请允许摄像头权限");
        }
    }

    /**
     * 检测权限
     */
    protected boolean hasPermission(String... permissions) {
        // Returns false at the first permission not granted. With no arguments the loop is skipped
        // and the result is true.
        for (String permission :
                permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //处理请求码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // A cancelled pick leaves the row and type as they were. An accepted pick shows
                // the company name and stores its code as type.
                if (resultCode == Activity.RESULT_OK) {
                    layoutExpressName.setVisibility(View.VISIBLE);
                    queryExpressCorpBean.ResultObjectBean bean = (queryExpressCorpBean.ResultObjectBean) data.getSerializableExtra("bean");
                    ttvExpressName.setText(bean.getName());
                    type = bean.getCode();
                }
                break;
            case REQUEST_CODE:
                // A missing intent or missing extras end handling without any change.
                if (data == null) {
                    return;
                }
                //处理扫描结果（在界面上显示）
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Result type 1 carries the decoded text and 2 means decoding failed. Any other
                // value changes nothing.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // Setting the text fires the watcher, so a scanned number is looked up just
                    // like a typed one.
                    etExpressCode.setText(result);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(ExpressQueryActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * 获取默认的快递公司
     */
    private void getDefault() {
        RequestParams params = new RequestParams("https://m.app.example/api/express/v1/query");
        Map<String, Object> map = new HashMap<>();
        map.put("token", dpf.getStringSharedDatas("token", ""));
        // The untrimmed text is both sent and captured in no, so each callback can check whether
        // the field still holds the number it asked about. Type is sent empty to ask for the
        // default courier.
        final String no = etExpressCode.getText().toString();
        map.put("no", no);
        map.put("type", "");
        String reLonString = new Gson().toJson(map);
        Log.i("获取列表请求", reLonString);
        params.setBodyContent(reLonString);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("获取列表请求", result);
                queryExpressBean response = new Gson().fromJson(result, queryExpressBean.class);
                // Only a SUCCESS reply for the text still in the field is applied. For example,
                // typing 123 then 1234 sends two requests; if the 123 reply arrives last, it fails
                // the equals check and is dropped. The row shows the returned type value itself.
                if (response.getResultCode().equals("SUCCESS") && no.equals(etExpressCode.getText().toString())) {
                    layoutExpressName.setVisibility(View.VISIBLE);
                    ttvExpressName.setText(response.getResultObject().getType());
                    type = response.getResultObject().getType();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("获取列表失败", ex.toString());
                // The courier row is hidden; type is cleared if the reply is for the current number.
                layoutExpressName.setVisibility(View.GONE);
                if (no.equals(etExpressCode.getText().toString())) {
                    type = null;
                }
                // The cast fails for errors that are not HTTP errors, and the catch then only
                // prints the trace. An ERROR reply with code -1 sends the user to login with
                // request and from code 901; any other code shows its message.
                try {
                    String str = ((HttpException) ex).getResult();
                    ResponseMoudle response = new Gson().fromJson(str, ResponseMoudle.class);
                    Log.w("HttpException+----", str);
                    if (!TextUtils.isEmpty(response.getResultCode()) && response.getResultCode().equals("ERROR")) {
                        if (response.getErrorCode() == -1) {
                            ExpressQueryActivity.this.showToast("登录失效，请重新登录");
                            Intent intent = new Intent(ExpressQueryActivity.this, LoginActivity.class);
                            intent.putExtra("from", 901);
                            // REORDER_TO_FRONT brings an already running login screen forward
                            // instead of stacking a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            ExpressQueryActivity.this.startActivityForResult(intent, 901);
                        } else {
                            ExpressQueryActivity.this.showToast("" + response.getErrorMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
