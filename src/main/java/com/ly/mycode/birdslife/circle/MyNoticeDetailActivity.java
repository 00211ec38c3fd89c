/*
 * Shows one notice passed in as the Serializable extra "data": its prompt text as the title, its
 * content, and its push time as month-day. setData also copies the shop's name, id and URL into
 * fields. The right-hand title button sends these to SiteActivity as site extras.
 */
package com.ly.mycode.birdslife.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShowNotiBean;
import com.ly.mycode.birdslife.dataBean.TopicBean;
import com.ly.mycode.birdslife.mainPage.SiteActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyNoticeDetailActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    ShowNotiBean data;
    private TopicBean detailBean;
    private String id;
    private String stationName;
    private String stationId;
    private String stationUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mynotice_detail);
        ButterKnife.bind(this);
        data= (ShowNotiBean) getIntent().getSerializableExtra("data");
        initView();
        setData();
    }

    private void initView() {
        // The listener reads the station fields at click time, so values set by setData after
        // initView are still used; with no notice they are null.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, SiteActivity.class);
                it.putExtra("siteId", stationId);
                it.putExtra("siteUrl", stationUrl);
                it.putExtra("siteName", stationName);
                // pageTag 0 and isNormalSite true are the same for every notice.
                it.putExtra("pageTag", 0);
                it.putExtra("isNormalSite", true);
                startActivity(it);
            }
        });
    }

    private void setData() {
        // Without a notice, the views keep their layout defaults.
        if (data != null) {
            stationName = data.getShopName();
            stationId = data.getShopId();
            stationUrl = data.getStationUrl();

            title.setText(data.getPromptContent());
            content.setText(data.getContent());
            // Push time is taken as epoch milliseconds and shown as month and day only in the
            // device's time zone, e.g. March 5 as 03-05.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            date.setText(format.format(new Date(data.getPushTime())));
        }
    }
}
