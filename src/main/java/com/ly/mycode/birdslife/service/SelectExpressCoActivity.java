/*
 * Lets the user pick an express company from a server list and hands the choice back to the
 * caller. onCreate binds the views and sets up the list and its click handling in initViews, then
 * getData posts the saved token. A SUCCESS response replaces the adapter's data. Tapping a row
 * puts that row's bean into the launching intent under "bean" and finishes with RESULT_OK, while
 * the back button finishes without setting a result.
 */
package com.ly.mycode.birdslife.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ExpressCoAdapter;
import com.ly.mycode.birdslife.dataBean.queryExpressCorpBean;
import com.ly.mycode.birdslife.view.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectExpressCoActivity extends BaseCompatActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private ExpressCoAdapter adapter;
    private ArrayList<queryExpressCorpBean.ResultObjectBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_express_co);

        ButterKnife.bind(this);


        // initViews must run before getData, because the response callback writes into the adapter
        // that initViews creates.
        initViews();
        getData();
    }

    /**
     * The loading dialog opens before the request and onFinished closes it after success or error;
     * a response whose resultCode is not "SUCCESS" leaves the list empty and shows no message.
     */
    private void getData() {
        getLoadingProgressDialog().setLoadingText("请稍候...");
        getLoadingProgressDialog().show();
        RequestParams params = new RequestParams("https://m.shop.example/api/express/v1/queryExpressCorp");
        Map<String, Object> map = new HashMap<>();
        // The token comes from the base activity's saved preferences and is empty when none is
        // stored.
        map.put("token", dpf.getStringSharedDatas("token", ""));

        String body = new Gson().toJson(map);
        params.setBodyContent(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                queryExpressCorpBean response = new Gson().fromJson(result, queryExpressCorpBean.class);
                if (response.getResultCode().equals("SUCCESS")) {
                    adapter.setNewData(response.getResultObject());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("获取列表失败", ex.toString());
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

    private void initViews() {

        adapter = new ExpressCoAdapter(SelectExpressCoActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        //设置分割线
        recyclerview.addItemDecoration(new DividerItemDecoration(
                SelectExpressCoActivity.this, 1));
        recyclerview.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

                // The launching intent is reused as the result, so its own extras go back to the
                // caller together with "bean".
                Intent it = getIntent();
                // The cast requires the adapter's item type to be Serializable, and the caller
                // reads the item back under the key "bean".
                it.putExtra("bean",(Serializable)adapter.getData().get(i));
                setResult(RESULT_OK,it);
                finish();

            }
        });
    }

    /**
     * Finishing here sets no result, so the caller receives the default canceled result with no
     * data.
     */
    @OnClick(R.id.backBtn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }
}
