/*
 * Shows one of three fixed asset images with zoom disabled and scale kept between 1 and 2. The
 * image is chosen by the "type" extra, which HealthTaocanListActivity sends as the tapped row
 * index.
 */
package com.ly.mycode.birdslife.mainPage;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;

public class HealthTaocanInfoActivity extends BaseCompatActivity {

    @BindView(R.id.image)
    SubsamplingScaleImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongyi_info);
        ButterKnife.bind(this);
        imageView.setMinimumScaleType(3);
        imageView.setMinScale(1.0f);
        imageView.setMaxScale(2.0f);
        imageView.setZoomEnabled(false);

        // A missing extra gives 0. Values 0, 1 and 2 pick the matching asset; for example, tapping
        // the third row sends 2 and loads the third asset. Any other value hits the empty default
        // and shows nothing.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                // Each case uses the same initial state: scale 0.5, centred at (0, 0), orientation
                // 0.
                imageView.setImage(ImageSource.asset("老年人一周健康营养配餐.png"), new ImageViewState(0.5f, new PointF(0, 0), 0));
                break;
            case 1:
                imageView.setImage(ImageSource.asset("三高（高血脂、高血压、高血糖）1周食疗配餐.png"), new ImageViewState(0.5f, new PointF(0, 0), 0));
                break;
            case 2:
                imageView.setImage(ImageSource.asset("老年人早餐营养补充搭配套餐.png"), new ImageViewState(0.5f, new PointF(0, 0), 0));
                break;
            default:
        }


    }

    @OnClick({R.id.leftLayout,R.id.backBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }
}
