/*
 * Shows one of two fixed asset images with zoom disabled and scale bounded between 1 and 2. The
 * image is picked by the "type" extra, which GongyiListActivity sends as the tapped row index.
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

public class GongyiInfoActivity extends BaseCompatActivity {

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

        int type = getIntent().getIntExtra("type",0);
        // Only 0 picks the first image. Every other value shows the second, including 1 and any
        // out-of-range index. A missing extra defaults to 0.
        if(type ==0){
            imageView.setImage(ImageSource.asset("社区行.png"), new ImageViewState(0.5f, new PointF(0, 0), 0));

        }else{
            imageView.setImage(ImageSource.asset("重阳节.png"), new ImageViewState(0.5f, new PointF(0, 0), 0));

        }



    }

    /**
     * Only backBtn has a case here, so leftLayout taps do nothing.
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
