/*
 * Shows one traffic violation tapped in ViolationInfoActivity. onCreate reads the record and the
 * whole query response as Serializable extras before calling initViews. initViews takes the car
 * number from the response and every other field from the record.
 */
package com.ly.mycode.birdslife.service;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.violationInfoBean;

public class ViolationDetailActivity extends BaseCompatActivity {
    @BindView(R.id.tv_chexing)
    TextView tvChexing;
    @BindView(R.id.tv_chepaihao)
    TextView tvChepaihao;
    @BindView(R.id.tv_weizhangdedaihao)
    TextView tvWeizhangdedaihao;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.tv_koufen)
    TextView tvKoufen;


    /**
     * Read from the recordsBean extra. initViews dereferences both this and response, so the
     * starting Intent must carry both extras.
     */
    violationInfoBean.ResultObjectBean.RecordsBean recordsBean;
    private violationInfoBean response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_detail);

        ButterKnife.bind(this);
        recordsBean = (violationInfoBean.ResultObjectBean.RecordsBean) getIntent().getSerializableExtra("recordsBean");
        response = (violationInfoBean) getIntent().getSerializableExtra("response");
        initViews();
    }


    private void initViews() {
        tvChepaihao.setText(response.getResultObject().getCarNumber());
        tvWeizhangdedaihao.setText(recordsBean.getCode());
        tvReason.setText(recordsBean.getReason());
        tvLocation.setText(recordsBean.getAddress());
        tvCity.setText(recordsBean.getCityName());
        // Money and points get their units appended, e.g. money 200 shows as 200元 and degree 3 as
        // 3分.
        tvCash.setText(recordsBean.getMoney()+"元");
        tvKoufen.setText(recordsBean.getDegree()+"分");
        tvTime.setText(recordsBean.getTime());
    }

    @OnClick(R.id.backBtn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }
}
