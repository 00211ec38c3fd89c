/*
 * Lists three drawable images in a vertical RecyclerView and opens HealthTaocanInfoActivity for
 * the tapped row. The row index is passed as "type" so the detail screen picks the matching asset.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.BaseImageviewAdapter;

import java.util.ArrayList;

public class HealthTaocanListActivity extends BaseCompatActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private BaseImageviewAdapter adapter;
    private ArrayList<Integer> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_taocan);
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        adapter = new BaseImageviewAdapter(R.layout.item_health_taocan, data, this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);

        // Row order must match the case order in HealthTaocanInfoActivity: health_1 is row 0 and
        // sends type 0, and health_3 is row 2 and sends type 2.
        data.add(R.drawable.health_1);
        data.add(R.drawable.health_2);
        data.add(R.drawable.health_3);
        // Items are added after setAdapter, so this refresh is what makes the three rows appear.
        adapter.notifyDataSetChanged();

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int i) {
                startActivity(new Intent(getApplicationContext(), HealthTaocanInfoActivity.class).putExtra("type", i));
            }
        });


    }

    /**
     * Both ids are bound, yet only backBtn has a case that closes the screen.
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
