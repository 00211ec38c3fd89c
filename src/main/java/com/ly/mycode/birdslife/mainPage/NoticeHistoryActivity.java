/*
 * Shows a fixed list of twelve sample notice entries in a ListView inside an XRefreshView
 * pull-to-refresh container. onCreate binds the views, then initData fills dataList, then initView
 * hands that list to a NormalMsgAdapter. The data step must come first, because initData replaces
 * dataList with a new object and the adapter keeps whichever list it was given. Pull-down refresh
 * and pull-up load are both enabled, but neither fetches anything: each only ends its animation
 * after two seconds. The static lastRefreshTime is shared by every instance, so the header's last
 * refresh time carries over to the next opening of this screen.
 */
package com.ly.mycode.birdslife.mainPage;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.NormalMsgAdapter;
import com.ly.mycode.birdslife.dataBean.MsgDescriptionBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeHistoryActivity extends BaseCompatActivity {

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.custom_view)
    XRefreshView refreshView;
    private List<MsgDescriptionBean> dataList = new ArrayList<>();
    private NormalMsgAdapter adapter;
    /**
     * Static, so it outlives this activity: it is written after each refresh and read in initView
     * to restore the header time. It is zero until the first refresh in the process.
     */
    public static long lastRefreshTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_history);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * Builds the sample entries, all with the same address. Types 0_1, 0_2 and 0_3 each appear
     * four times, and each type always carries the same title and description text.
     */
    private void initData() {
        // Replaces the list made by the field initializer, so only lists handed out after this
        // line see these entries.
        dataList = new ArrayList<>();

        MsgDescriptionBean data = new MsgDescriptionBean();
        data.setMsgTitle("[家政]离家3天小狗求收留");
        data.setAddress("兴隆大街");
        data.setMsgType("0_1");
        data.setMsgDesc("您有一条新回复，点击查看");
        dataList.add(data);

        MsgDescriptionBean data2 = new MsgDescriptionBean();
        data2.setMsgTitle("老年人健康广场舞展示");
        data2.setAddress("兴隆大街");
        data2.setMsgType("0_2");
        data2.setMsgDesc("您有99条新评论，点击查看");
        dataList.add(data2);

        MsgDescriptionBean data3 = new MsgDescriptionBean();
        data3.setMsgTitle("【系统公告】 公告标题");
        data3.setAddress("兴隆大街");
        data3.setMsgType("0_3");
        data3.setMsgDesc("您有一条公告信息，点击查看");
        dataList.add(data3);


        MsgDescriptionBean data4 = new MsgDescriptionBean();
        data4.setMsgTitle("老年人健康广场舞展示");
        data4.setAddress("兴隆大街");
        data4.setMsgType("0_2");
        data4.setMsgDesc("您有99条新评论，点击查看");
        dataList.add(data4);

        MsgDescriptionBean data5 = new MsgDescriptionBean();
        data5.setMsgTitle("【系统公告】 公告标题");
        data5.setAddress("兴隆大街");
        data5.setMsgType("0_3");
        data5.setMsgDesc("您有一条公告信息，点击查看");
        dataList.add(data5);


        MsgDescriptionBean data6 = new MsgDescriptionBean();
        data6.setMsgTitle("[家政]离家3天小狗求收留");
        data6.setAddress("兴隆大街");
        data6.setMsgType("0_1");
        data6.setMsgDesc("您有一条新回复，点击查看");
        dataList.add(data6);

        MsgDescriptionBean data7 = new MsgDescriptionBean();
        data7.setMsgTitle("老年人健康广场舞展示");
        data7.setAddress("兴隆大街");
        data7.setMsgType("0_2");
        data7.setMsgDesc("您有99条新评论，点击查看");
        dataList.add(data7);

        MsgDescriptionBean data8 = new MsgDescriptionBean();
        data8.setMsgTitle("【系统公告】 公告标题");
        data8.setAddress("兴隆大街");
        data8.setMsgType("0_3");
        data8.setMsgDesc("您有一条公告信息，点击查看");
        dataList.add(data8);

        MsgDescriptionBean data9 = new MsgDescriptionBean();
        data9.setMsgTitle("[家政]离家3天小狗求收留");
        data9.setAddress("兴隆大街");
        data9.setMsgType("0_1");
        data9.setMsgDesc("您有一条新回复，点击查看");
        dataList.add(data9);

        MsgDescriptionBean data10 = new MsgDescriptionBean();
        data10.setMsgTitle("老年人健康广场舞展示");
        data10.setAddress("兴隆大街");
        data10.setMsgType("0_2");
        data10.setMsgDesc("您有99条新评论，点击查看");
        dataList.add(data10);

        MsgDescriptionBean data11 = new MsgDescriptionBean();
        data11.setMsgTitle("【系统公告】 公告标题");
        data11.setAddress("兴隆大街");
        data11.setMsgType("0_3");
        data11.setMsgDesc("您有一条公告信息，点击查看");
        dataList.add(data11);

        MsgDescriptionBean data12 = new MsgDescriptionBean();
        data12.setMsgTitle("[家政]离家3天小狗求收留");
        data12.setAddress("兴隆大街");
        data12.setMsgType("0_1");
        data12.setMsgDesc("您有一条新回复，点击查看");
        dataList.add(data12);

    }

    private void initView() {
        adapter = new NormalMsgAdapter(this, "0");
        // Must follow initData, since the adapter receives whatever list dataList refers to at
        // this moment.
        adapter.setListData(dataList);
        listView.setAdapter(adapter);

        // 设置是否可以下拉刷新
        refreshView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        refreshView.setPullLoadEnable(true);
        // 设置时间
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        // Neither refresh nor load-more starts by itself; each runs only when the user drags.
        refreshView.setAutoRefresh(false);
        refreshView.setAutoLoadMore(false);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            // Nothing is reloaded here. A new Handler on the thread that delivers this callback
            // posts a task that ends the refresh animation 2000 ms later.
            @Override
            public void onRefresh() {
                // 停止下拉刷新效果
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                        // The view's own last refresh time is copied into the static field and fed
                        // back to the header, so a later instance starts with it.
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        refreshView.restoreLastRefreshTime(lastRefreshTime);
                    }
                }, 2000);
            }

            // Load-more adds no rows; it only ends the loading footer after 2000 ms.
            @Override
            public void onLoadMore(boolean isSilence) {
                // 停止上拉加载效果
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 2000);
            }

            // Only calls the parent, so release behaves as in SimpleXRefreshListener.
            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }
}
