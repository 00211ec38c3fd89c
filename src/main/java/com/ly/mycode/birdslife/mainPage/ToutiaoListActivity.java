/*
 * Lists news items. onCreate sets up the adapter and the pull-down refresh view, then getData
 * posts an empty JSON object to the find-content endpoint and hands the SUCCESS result list to the
 * adapter. A pull-down refresh runs getData again. onFinished ends the refresh and saves its time
 * in a static field, so a later instance shows the same last-refresh time. Tapping a row opens
 * ToutiaoInfoActivity with that row's id.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.ToutiaoListAdapter;
import com.ly.mycode.birdslife.dataBean.FindContentBean;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ToutiaoListActivity extends BaseCompatActivity{

    /**
     * Static, so the value is shared by all instances and outlives this activity for as long as
     * the process runs; it starts at 0.
     */
    public static long lastRefreshTime;
    private ToutiaoListAdapter adapter;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refreshview)
    XRefreshView refreshView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activivty_toutiao_list);
        ButterKnife.bind(this);
        initViews();
        getData();
    }

    private void initViews() {
        adapter = new ToutiaoListAdapter(this);
        listView.setAdapter(adapter);
        //允许横向移动
        refreshView.setMoveForHorizontal(true);
        //设置是否可以下拉刷新
        refreshView.setPullRefreshEnable(true);
        //设置是否可以上拉加载
        refreshView.setPullLoadEnable(false);
        //设置上次刷新的时间
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        //设置是否自动刷新
        refreshView.setAutoRefresh(false);
        //设置是否自动加载更多
        refreshView.setAutoLoadMore(false);
        // Of these callbacks only onRefresh does work; load-more is turned off above.
        refreshView.setXRefreshViewListener( new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh(boolean isPullDown) {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }


            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes adapter.getData() directly. The id is turned into a String
                // with "" + because ToutiaoInfoActivity reads it with getStringExtra, which gives
                // null for an extra of another type.
                startActivity(new Intent(getApplicationContext(), ToutiaoInfoActivity.class)
                        .putExtra("id", "" + adapter.getData().get(i).getId()));
            }
        });
    }

    private void getData() {
        if (!CommonUtils.checkNetWorkStatus(this)) {
            showToast("请检查网络");
            // Without a network no request is sent, so onFinished never runs; the refresh must be
            // stopped here or the header would keep spinning.
            refreshView.stopRefresh();
        } else {
            RequestParams params = new RequestParams("https://m.appserver.example/api/v1/content/findContent");
            Map<String, Object> map = new HashMap<>();
            Gson gson = new Gson();
            // The empty map serializes to "{}", so the request carries no filter or paging fields.
            String json = gson.toJson(map);
            Logger.d(json);
            params.setBodyContent(json);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("我擦", s);
                    Gson gson = new Gson();
                    FindContentBean response = gson.fromJson(s, new TypeToken<FindContentBean>() {
                    }.getType());
                    if (response.getResultCode().equals("SUCCESS")) {
                        // The list in resultObject is handed to the adapter as it stands, so the
                        // rows show whatever this response returned.
                        adapter.setDataList(response.getResultObject());
                    } else {
                        Toast.makeText(ToutiaoListActivity.this, "发生错误,请重试~", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.i("我擦", throwable.toString());
                    showToast("网络不给力，请稍后再试");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // onFinished follows success, error and cancellation alike, so the refresh
                    // header always closes once a request has gone out.
                    refreshView.stopRefresh();
                    // 记录刷新时间
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                }
            });
        }
    }

    @OnClick({R.id.backBtn, R.id.btn_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                // The back button simply closes this screen.
                finish();
                break;

        }
    }
}
