/*
 * Shows a services screen: a fixed, non-zoomable asset image above a grid of six entries. Each
 * grid cell's index is sent as the "type" extra to GongsheServiceInfoActivity, which picks its
 * detail image from that number. The order here must therefore match the case order there.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.JiuGongAdapter;
import com.ly.mycode.birdslife.view.NoScrollGridView;

/**
 * 功能：公社服务
 */

public class GongsheServiceActivity extends BaseCompatActivity {

    @BindView(R.id.image)
    SubsamplingScaleImageView imageView;
    @BindView(R.id.gridView)
    NoScrollGridView gridView;

    /**
     * Parallel to jgIcons: index i of both arrays forms grid cell i, so both arrays must keep the
     * same length and order.
     */
    private final String[] jgLables = new String[]{
            "活动预约", "健康理疗", "心理咨询", "文艺培训", "健康讲座", "义诊预约",
    };
    private final int[] jgIcons = new int[]{
            R.drawable.btn_rijian_zhaoliao, R.drawable.btn_jiankang_liliao,
            R.drawable.btn_xinli_zixun, R.drawable.btn_wenyi_peixun,
            R.drawable.btn_jiankang_jianzuo, R.drawable.btn_yizheng_yuyue,

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongshe_service);
        ButterKnife.bind(this);
        imageView.setMinimumScaleType(3);
        imageView.setMinScale(1.4f);
        imageView.setMaxScale(2f);
        // Pinch zoom is off. The image is read from the app's assets folder with a starting state
        // of scale 0.5, centred at (0, 0), orientation 0.
        imageView.setZoomEnabled(false);
        imageView.setImage(ImageSource.asset("往期回顾.png"), new ImageViewState(0.5f, new PointF(0, 0), 0));

        JiuGongAdapter jgAdapter = new JiuGongAdapter(this, jgLables, jgIcons);
        gridView.setAdapter(jgAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 to 5 becomes type 0 to 5; for example, tapping the fourth cell sends
                // type 3.
                startActivity(new Intent(getApplicationContext(), GongsheServiceInfoActivity.class).putExtra("type",position));
            }
        });
    }

    /**
     * Both ids are bound, but only backBtn has a case, so a tap on leftLayout reaches the switch
     * and does nothing.
     */
    @OnClick({R.id.leftLayout, R.id.backBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }
}
