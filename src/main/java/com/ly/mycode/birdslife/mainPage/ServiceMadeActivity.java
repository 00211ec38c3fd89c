/*
 * Service menu screen: each handled button opens one service activity, and the back button closes
 * the screen.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.service.DieaseMainActiviy;
import com.ly.mycode.birdslife.service.ExpressQueryActivity;
import com.ly.mycode.birdslife.service.LifePaymentMainActivity;
import com.ly.mycode.birdslife.service.RechargeActivity;
import com.ly.mycode.birdslife.service.ViolationInquiryActivity;

public class ServiceMadeActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_made);
        ButterKnife.bind(this);
    }

    /**
     * Ten ids are bound but the switch handles six; clicks on save, btn_guantian_chaxun,
     * btn_tuya_chaxun and btn_tutor_chaxun match no case and do nothing.
     */
    @OnClick({R.id.btn_chonzhi_jiaofei,R.id.btn_life_service,R.id.backBtn,R.id.save,R.id.btn_weigui_chaxun,R.id.btn_kuaidi_chaxun,
    R.id.btn_jibing_chaxun,R.id.btn_guantian_chaxun,R.id.btn_tuya_chaxun,R.id.btn_tutor_chaxun})
    public void onViewClicked(View view) {
        // Each handled button starts its screen with a plain intent and no extras, so this screen
        // stays beneath it on the back stack and is shown again when that screen closes.
        switch (view.getId()) {
            case R.id.btn_chonzhi_jiaofei:
                startActivity(new Intent(this,RechargeActivity.class));
                break;
            case R.id.btn_life_service:
                startActivity(new Intent(this, LifePaymentMainActivity.class));
                break;
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_weigui_chaxun:
                startActivity(new Intent(this, ViolationInquiryActivity.class));
                break;
            case R.id.btn_kuaidi_chaxun:
                startActivity(new Intent(this, ExpressQueryActivity.class));
                break;
            case R.id.btn_jibing_chaxun:
                startActivity(new Intent(this, DieaseMainActiviy.class));
                break;
        }
    }
}
