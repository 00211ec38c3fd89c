/*
 * Lists two drawable images in a vertical RecyclerView and opens GongyiInfoActivity for the tapped
 * row, passing its index as "type". The list is filled after the adapter is attached, so
 * notifyDataSetChanged is what makes the rows appear.
 */
package com.ly.mycode.birdslife.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.adapter.BaseImageviewAdapter;

import java.util.ArrayList;

public class GongyiListActivity extends BaseCompatActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private BaseImageviewAdapter adapter;
    private ArrayList<Integer> data = new ArrayList<>();
    @BindView(R.id.image)
    SubsamplingScaleImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongyi);
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        adapter = new BaseImageviewAdapter(R.layout.item_health_gongyi, data, this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Toast.makeText(mContext, "点击了" + i, Toast.LENGTH_SHORT).show();
            }
        });
        recyclerview.setAdapter(adapter);

        // Row order fixes the type sent on tap. Row 0 is shequxing and row 1 is chongyangjie, and
        // GongyiInfoActivity shows its first image only for type 0.
        data.add(R.drawable.shequxing);
        data.add(R.drawable.chongyangjie);
        // Rows are added after setAdapter, so this refresh is needed for the two items to be
        // displayed.
        adapter.notifyDataSetChanged();

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int i) {
                // The tapped index i is sent unchanged as the int extra "type".
                startActivity(new Intent(getApplicationContext(), GongyiInfoActivity.class).putExtra("type",i));
            }
        });


    }

    /**
     * leftLayout is bound as well, but only backBtn has a case that finishes.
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
