/*
 * Shows one detail image chosen by the integer "type" extra, which GongsheServiceActivity sends as
 * the tapped grid position. Cases 0 to 5 each load a fixed asset image with zoom disabled. The
 * asset names here, not the grid labels, decide which file is read.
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

public class GongsheServiceInfoActivity extends BaseCompatActivity {

    @BindView(R.id.image)
    SubsamplingScaleImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongyi_info);
        ButterKnife.bind(this);
        imageView.setMinimumScaleType(3);
        imageView.setZoomEnabled(false);

        // A missing extra gives 0, so the first image shows. Any value outside 0 to 5 falls to
        // default and leaves the view without an image.
        int type = getIntent().getIntExtra("type",0);
        switch (type){
            case 0:
                // Every case uses the same starting state (scale 0.5, centred at (0, 0),
                // orientation 0) and differs only in the asset file name.
                imageView.setImage(ImageSource.asset("活动预约.png"), new ImageViewState(0.5f, new PointF(0, 0), 0));
                break;
            case 1:
                imageView.setImage(ImageSource.asset("健康理疗.png"), new ImageViewState(0.5f, new PointF(0, 0), 0));
                break;
            case 2:
                imageView.setImage(ImageSource.asset("心理咨询.png"), new ImageViewState(0.5f, new PointF(0, 0), 0));
                break;
            case 3:
                imageView.setImage(ImageSource.asset("文创培训.png"), new ImageViewState(0.5f, new PointF(0, 0), 0));
                break;
            case 4:
                imageView.setImage(ImageSource.asset("健康讲座.png"), new ImageViewState(0.5f, new PointF(0, 0), 0));
                break;
            case 5:
                imageView.setImage(ImageSource.asset("义诊预约.png"), new ImageViewState(0.5f, new PointF(0, 0), 0));
                break;
            default:
                break;
        }
    }

    /**
     * Only backBtn finishes the screen; leftLayout clicks reach the switch and match no case.
     */
    @OnClick({R.id.leftLayout,R.id.backBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }
}
