/*
 * Shows a vertical list of help-call entries loaded from the server. onCreate binds the views,
 * then initViews attaches an adapter built on the empty data list and calls getData. getData posts
 * a request, and its callback replaces the adapter's items on success. The activity never fills
 * the data list itself, so content reaches the screen only through setNewData.
 */
package com.ly.mycode.birdslife.mainPage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.CallForhelpAdapter;
import com.ly.mycode.birdslife.dataBean.CallHelpBean;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.view.DividerItemDecoration;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CallForHelpActivity extends BaseCompatActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    //创建一个数据源
    private ArrayList<CallHelpBean.ResultObjectBean> data = new ArrayList<>();
    private CallForhelpAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_for_help);
        ButterKnife.bind(this);

        initViews();

    }

    private void initViews() {
        adapter = new CallForhelpAdapter(this, data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerview.setAdapter(adapter);
        // Called last, so the adapter and layout manager are already attached when the response
        // arrives and setNewData runs.
        getData();
    }

    private void getData() {
        // Without a connection no request is sent, the list stays empty and only a toast is shown.
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
        } else {
            RequestParams params = new RequestParams("https://m.shop.example/api/shop/v1/callHelp");
            // An empty map serialises to the JSON object {}, so the request body carries no
            // parameters.
            Map<String, Object> map = new HashMap<>();
            Gson gs = new Gson();
            String json = gs.toJson(map);
            Logger.d(json);
            params.setBodyContent(json);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.i("我擦", result);
                    Gson gson = new Gson();
                    CallHelpBean ResponseCallHelbean = gson.fromJson(result, new TypeToken<CallHelpBean>() {
                    }.getType());
                    // The result code decides the outcome. SUCCESS replaces the items, NO_DATA
                    // leaves the current list (empty at first) as it is, and any other code shows
                    // a retry toast.
                    if (ResponseCallHelbean.getResultCode().equals("SUCCESS")) {
                        adapter.setNewData(ResponseCallHelbean.getResultObject());
                    } else if (ResponseCallHelbean.getResultCode().equals("NO_DATA")) {
                        // nothing to show
                    } else {
                        Toast.makeText(CallForHelpActivity.this, "发生错误,请重试~", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Request failures reported by the HTTP library end here with a log line and a
                    // toast, and the list is not changed.
                    Log.i("我擦", ex.toString());
                    showToast("网络不给力，请稍后再试");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Both ids share this handler and are told apart by view id; the back button ends the
     * activity.
     */
    @OnClick({R.id.backBtn, R.id.helpTitleRightLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }
}
