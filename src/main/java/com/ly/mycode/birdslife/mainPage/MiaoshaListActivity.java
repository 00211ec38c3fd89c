/*
 * Shows a pull-to-refresh list of flash-sale activities with a countdown above it. onCreate binds
 * views, sets up the refresh view and adapter, then posts the request; each pull-down posts it
 * again. A successful, non-empty reply replaces the adapter data and restarts a once-per-second
 * countdown from the "time" intent extra. The handler, runnable and time field are shared by the
 * request callback, the countdown and onDestroy.
 */
package com.ly.mycode.birdslife.mainPage;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.AllMiaoshaRecycleAdapter;
import com.ly.mycode.birdslife.dataBean.GetActivityBean;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.view.DividerItemDecoration;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MiaoshaListActivity extends BaseCompatActivity {

    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.tv_daojishi)
    TextView tvDaojishi;
    private ArrayList<GetActivityBean.ResultObjectBean> data = new ArrayList<>();
    /**
     * Seconds left in the countdown, loaded from the "time" intent extra when a non-empty reply
     * arrives and lowered by one on each tick.
     */
    private long time = 0;
    Handler handler = new Handler();

    /**
     * Each tick first lowers time, so a starting value of 90 is shown as 89 seconds. The formatted
     * string is split on the full-width colon, and its first four parts are shown as day, hour,
     * minute and second, each padded to two digits, e.g. 5 becomes "05".
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            String[] strings = MainFragment.formatLongToTimeStr(time).split("：");
            for (int i = 0; i < strings.length; i++) {

                tvDaojishi.setText(new SpanUtils()
                        .append(" " + String.format("%02d", Integer.parseInt(strings[0])) + " ")
                        .setBackgroundColor(Color.BLACK)
                        .setForegroundColor(Color.WHITE)
                        .append("天")
                        .append(" " + String.format("%02d", Integer.parseInt(strings[1])) + " ")
                        .setBackgroundColor(Color.BLACK)
                        .setForegroundColor(Color.WHITE)
                        .append("时")
                        .append(" " + String.format("%02d", Integer.parseInt(strings[2])) + " ")
                        .setBackgroundColor(Color.BLACK)
                        .setForegroundColor(Color.WHITE)
                        .append("分")
                        .append(" " + String.format("%02d", Integer.parseInt(strings[3])) + " ")
                        .setBackgroundColor(Color.BLACK)
                        .setForegroundColor(Color.WHITE)
                        .append("秒").create());

            }
            // Reposts itself only while time stays positive. With a start of 0 the single tick
            // shows -1, then stops.
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    AllMiaoshaRecycleAdapter adapter;

    /**
     * 最后刷新列表时间
     */
    public static long lastRefreshTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaosha_list);
        ButterKnife.bind(this);
        initViews();
        getData();
    }

    private void initViews() {
        // Pull-down refresh is on and pull-up load-more is off, so onLoadMore below never has work
        // to do.
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);//设置是否可以在第一个Item可见的情况下自动刷新
        refreshView.setAutoLoadMore(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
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
        adapter = new AllMiaoshaRecycleAdapter(this, R.layout.item_all_miaosha, data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        listView.setAdapter(adapter);
    }

    private void getData() {

        // With no network nothing is sent, and stopRefresh is called here because onFinished,
        // which normally stops the header, will not run.
        if (!CommonUtils.checkNetWorkStatus(MiaoshaListActivity.this)) {
            showToast("请检查网络");
            refreshView.stopRefresh();
        } else {


            RequestParams params = new RequestParams("https://m.shop.example/api/v1/content/getActivity");
            Map<String, Object> map = new HashMap<>();
            // An empty map serializes to "{}", so the POST body carries no filters.
            String reString = new Gson().toJson(map);
            Logger.d(reString);
            params.setBodyContent(reString);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.i("我擦", result);

                    GetActivityBean response = new Gson().fromJson(result, new TypeToken<GetActivityBean>() {
                    }.getType());
                    // Only SUCCESS with at least one item changes the screen; SUCCESS with an
                    // empty list keeps the old rows and countdown.
                    if (response.getResultCode().equals("SUCCESS")) {

                        if (response.getResultObject().size() > 0) {
                            time = getIntent().getLongExtra("time", 0);
                            // Clears any pending tick first, so a pull-down refresh restarts the
                            // countdown instead of running two chains that each lower time.
                            handler.removeCallbacksAndMessages(null);
                            // Guards against starting the countdown when the reply lands after the
                            // activity is gone.
                            if (!isDestroyed()) {
                                handler.postDelayed(runnable, 0);
                            }
                            adapter.setNewData(response.getResultObject());
                        }

                    } else if (!response.getResultCode().equals("NO_DATA")) {
                        Toast.makeText(MiaoshaListActivity.this, "发生错误,请重试~", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    Log.i("我擦", ex.toString());
                    showToast("网络不给力，请稍后再试");

                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    refreshView.stopRefresh();
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    refreshView.restoreLastRefreshTime(lastRefreshTime);
                }
            });

        }
    }

    @OnClick({R.id.backBtn, R.id.titleRightLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the back button has a case; a click on the title's right layout falls through
            // and does nothing.
            case R.id.backBtn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the runnable does not update the TextView of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }
}
