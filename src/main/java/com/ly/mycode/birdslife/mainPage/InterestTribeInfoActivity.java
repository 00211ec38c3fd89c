/*
 * Shows a service station's groups as two swipeable tabs. The station id and name from the intent
 * title the screen and are handed to both fragments: "my groups" first and the station group
 * second, matching the order of the tab labels. The switch button reopens the station list in
 * choose mode. When the list reports success, this screen closes, because the list has already
 * opened a fresh screen for the newly chosen station.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.TribeTopicAdapter;
import com.ly.mycode.birdslife.circle.GroupChatFragment;
import com.ly.mycode.birdslife.circle.MyGroupFragment;
import com.ly.mycode.birdslife.view.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class InterestTribeInfoActivity extends BaseCompatActivity{

    private ArrayList<String> data = new ArrayList<>();
    private TribeTopicAdapter adapter;

    @BindView(R.id.headTabLayout)
    TabLayout headTabLayout;
    @BindView(R.id.contentPager)
    ViewPager contentPager;
    @BindView(R.id.titleTv)
    TextView titleTv;

    private String siteId;
    private String siteName;

    /**
     * Tab titles by position; their order must match the order in which initViews adds the
     * fragments.
     */
    public final static String[] lableAry = new String[]{"我的群", "服务站群"};
    public static long lastRefreshTime;
    MyFragmentPagerAdapter myFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interst_new_tribe_info);
        ButterKnife.bind(this);

        // Either extra is null if the caller omitted it, and both are passed to the fragments as
        // they are.
        siteId = getIntent().getStringExtra("siteId");
        siteName = getIntent().getStringExtra("siteName");
        titleTv.setText(getIntent().getStringExtra("siteName"));

        initViews();
    }

    private void initViews() {
        //消息视图*
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        MyGroupFragment msgFragment = MyGroupFragment.newInstance(siteId, siteName);
        fragmentList.add(msgFragment);

        //聊天固定显示服务站群
        GroupChatFragment chartFragment = GroupChatFragment.newInstance(siteId, siteName);
        fragmentList.add(chartFragment);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentList, lableAry);
        contentPager.setAdapter(myFragmentPagerAdapter);
        //将TabLayout和ViewPager进行关联，让两者联动起来
        headTabLayout.setupWithViewPager(contentPager);
    }

    private void getData() {
        for (int i = 0; i < 10; i++) {
            data.add("");
        }
        adapter.setData(data);
    }

    @OnClick({R.id.backBtn, R.id.btn_switch, R.id.tribe_creat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            // Request code 100 ties this launch to the check in onActivityResult. No "type" extra
            // is sent, so the list falls back to type 0 and reopens this same screen.
            case R.id.btn_switch:
                //需要返回finish
                startActivityForResult(new Intent(getApplicationContext(), InterestTribeListActivity.class).putExtra("isChoose", true), 100);
                break;
            case R.id.tribe_creat:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Only RESULT_OK closes this screen; backing out of the list leaves the current
                // station on show.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }
}
