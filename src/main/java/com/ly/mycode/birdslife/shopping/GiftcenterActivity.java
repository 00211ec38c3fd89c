/*
 * Lists gift events in a RecyclerView and opens the tapped event's page in BaseWebviewActivity.
 * onCreate binds the views and connects the adapter to the shared data list, then calls getData.
 * getData POSTs the stored token as JSON and, when the result code is SUCCESS, replaces the
 * adapter contents. Any other result code, or an error, leaves the list as it was.
 */
package com.ly.mycode.birdslife.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.BaseWebviewActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.GiftImageviewAdapter;
import com.ly.mycode.birdslife.dataBean.GiftlistBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GiftcenterActivity extends BaseCompatActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private GiftImageviewAdapter adapter;
    /**
     * Starts empty and is handed to the adapter. The adapter's getData() is what the click handler
     * reads.
     */
    private ArrayList<GiftlistBean.ResultObjectBean> data = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_center);
        ButterKnife.bind(this);

        adapter = new GiftImageviewAdapter(R.layout.item_health_taocan, data, GiftcenterActivity.this);
        recyclerview.setLayoutManager(new LinearLayoutManager(GiftcenterActivity.this));
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Passes the event's name, URL and main picture on to the web view. The loaded URL
                // gets "?source=app" added, while the share URL is left as it came.
                startActivity(new Intent(GiftcenterActivity.this, BaseWebviewActivity.class).putExtra("title",adapter.getData().get(i).getEventName()).putExtra("url",adapter.getData().get(i).getEventUrl()+"?source=app").putExtra("shareimage",adapter.getData().get(i).getMainPic()).putExtra("sharename",adapter.getData().get(i).getEventName()).putExtra("shareUrl",adapter.getData().get(i).getEventUrl()));
            }
        });
        recyclerview.setAdapter(adapter);
        getData();
    }




    @OnClick(R.id.btn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }


    private void getData() {
        RequestParams params = new RequestParams("https://api.example/api/event/v1/getEventGiftList");
        Map<String, String> map = new HashMap<>();
        // Reads the token from the stored preferences, sending an empty string when none is saved.
        map.put("token", dpf.getStringSharedDatas("token", ""));
        String json = new Gson().toJson(map);
        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GiftlistBean response = new Gson().fromJson(result, GiftlistBean.class);
                Log.i("活动", result);
                // Only SUCCESS updates the list, and setNewData replaces whatever was there
                // before.
                if(response.getResultCode().equals("SUCCESS")){
                    adapter.setNewData(response.getResultObject());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("活动error", ex.toString());
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error.
                getLoadingProgressDialog().dismiss();
            }
        });
    }
}
