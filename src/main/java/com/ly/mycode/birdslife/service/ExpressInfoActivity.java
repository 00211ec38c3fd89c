/*
 * Shows one shipment's tracking history. onCreate binds the views and attaches an ExpressAdapter,
 * then posts the token plus the no and type extras from the starting intent to the tracking
 * endpoint while a loading dialog is shown. A SUCCESS reply fills in the carrier name, tracking
 * number and timeline list. An error reply is parsed for its code: an expired login sends the user
 * to LoginActivity, and any other error toasts the server's message. The dialog is closed in
 * onFinished.
 */
package com.ly.mycode.birdslife.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.queryExpressBean;
import com.ly.mycode.birdslife.login.LoginActivity;
import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExpressInfoActivity extends BaseCompatActivity {

    @BindView(R.id.logisticsNameTv)
    TextView logisticsNameTv;
    @BindView(R.id.logisticsIdTv)
    TextView logisticsIdTv;
    @BindView(R.id.wlListv)
    ListView wlListv;

    /**
     * Created in initViews, which must run before getData so that the success callback has an
     * adapter to fill.
     */
    private ExpressAdapter listAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);

        ButterKnife.bind(this);
        initViews();
        getData();
    }

    private void initViews() {
        listAdapter=new ExpressAdapter(this);
        wlListv.setAdapter(listAdapter);
    }

    private void getData() {
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.service-host.example/api/express/v1/query");
        Map<String,Object> map=new HashMap<>();
        // The token is read through the base activity's dpf, and a missing one goes out as an
        // empty string.
        map.put("token", dpf.getStringSharedDatas("token",""));
        map.put("no",getIntent().getStringExtra("no"));
        map.put("type",getIntent().getStringExtra("type"));
        String request = new Gson().toJson(map);
        params.setBodyContent(request);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                queryExpressBean response = new Gson().fromJson(s,queryExpressBean.class);
                // Any other result code leaves the fields and the list unchanged and shows no
                // message.
                if(response.getResultCode().equals("SUCCESS")){
                    logisticsNameTv.setText(response.getResultObject().getType());
                    logisticsIdTv.setText(response.getResultObject().getNumber());
                    listAdapter.setDataList(response.getResultObject().getList());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("获取列表失败", throwable.toString());
                try {
                    // The cast expects an HTTP error. Any other throwable, a null result or a null
                    // code lands in the catch, which prints it and shows a generic message.
                    String  result = ((HttpException) throwable).getResult();
                    ResponseMoudle response = new Gson().fromJson(result,ResponseMoudle.class);
                    Log.w("HttpException+----", result);
                    // An empty code skips all handling, so the user sees no message in that case.
                    if(!TextUtils.isEmpty(response.getResultCode())){
                        if(response.getResultCode().equals("ERROR")) {
                            // error code -1 means the login has expired
                            if(response.getErrorCode()==-1){
                                showToast("登录失效，请重新登录");

                                Intent intent = new Intent(ExpressInfoActivity.this,LoginActivity.class);
                                // The same 901 is sent as the from extra and as the request code.
                                // The reorder flag brings an existing LoginActivity forward
                                // instead of stacking another one.
                                intent.putExtra("from",901);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(intent,901);
                            }
                            else {
                                // Prefixing an empty string turns a null message into the text
                                // null instead of failing.
                                showToast("" + response.getErrorMsg());
                            }

                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    showToast("获取失败，请检查网络后重试");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Closes the dialog opened at the start of getData; neither onSuccess nor onError
                // closes it themselves.
                getLoadingProgressDialog().dismiss();
            }
        });
    }

    @OnClick(R.id.backBtn)
    public void onViewClicked(View view) {
        // The switch lets more ids share this handler, though only the back button is bound to it.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }
}
