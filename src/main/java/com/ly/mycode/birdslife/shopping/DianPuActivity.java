/*
 * Hosts a single shop page: it takes the shop at index shopInx from the shopList extra and shows a
 * DianpuFragment for that shop's id and name in contentLayout. Without extras the fragment gets an
 * empty id and name.
 */
package com.ly.mycode.birdslife.shopping;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;
import com.ly.mycode.birdslife.mainPage.DianpuFragment;

import java.util.ArrayList;
import java.util.List;

public class DianPuActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dian_pu);
        String dpId = "";
        String dpName = "";
        List<ServiceZoneBean> shopList = new ArrayList<>();
        if (getIntent().getExtras() != null) {
            shopList = (ArrayList<ServiceZoneBean>) getIntent().getSerializableExtra("shopList");
            // shopInx must be a valid index into shopList; the default of 0 selects the first
            // shop.
            int curShopInx = getIntent().getIntExtra("shopInx", 0);
            dpId = shopList.get(curShopInx).getShopId();
            dpName = shopList.get(curShopInx).getName();
        }
        FragmentManager fm = getSupportFragmentManager();
        DianpuFragment dianpuFragment = DianpuFragment.newInstance(dpId, dpName, false);
        fm.beginTransaction().replace(R.id.contentLayout, dianpuFragment).commit();
    }
}
