/*
 * Shows a ranked list of distribution entries in a vertical RecyclerView. initViews fills the list
 * with 100 beans and hands it to an inner adapter, which binds each row's name and price and marks
 * the row with its rank. The rank is the item's index in the list, found again on every bind. The
 * top three rows show medal images and the rest show a number.
 */
package com.ly.mycode.birdslife.mainPage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ly.mycode.birdslife.BaseCompatActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.DistrubutionBean;
import com.ly.mycode.birdslife.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DistributionListActivity extends BaseCompatActivity {

    @BindView(R.id.list_view)
    RecyclerView listView;
    private DistributionAdapter adapter;
    private ArrayList<DistrubutionBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distrubution_list);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // Fills the list with 100 beans built with the no-argument constructor; nothing here sets
        // their fields.
        for(int i=0;i<100;i++){
            DistrubutionBean distrubutionBean = new DistrubutionBean();
            data.add(distrubutionBean);
        }
        adapter = new DistributionAdapter(data);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        listView.setAdapter(adapter);
    }

    @OnClick({R.id.backBtn, R.id.paihangBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.paihangBtn:
                break;
        }
    }

    private class DistributionAdapter extends BaseQuickAdapter<DistrubutionBean> {

        /**
         * Shared across binds: each call to convert points these at the current row's views before
         * using them.
         */
        ImageView paimingImage;
        TextView paimingTextView;
        public DistributionAdapter(List<DistrubutionBean> data) {
            super(R.layout.item_distribution, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DistrubutionBean distrubutionBean) {
            helper.setText(R.id.tv_name, distrubutionBean.getName());
            helper.setText(R.id.tv_price, distrubutionBean.getPrice());

            paimingImage = helper.getView(R.id.image_paiming);
            paimingTextView = helper.getView(R.id.tv_paiming);


            // Finds the bound bean's index by reference equality, scanning from the start, so each
            // bind costs time in proportion to its position. A bean not found in the list leaves
            // the rank views as they were.
            for(int i=0;i<data.size();i++){
                if(distrubutionBean==data.get(i)){
                    // Indices 0, 1 and 2 get the first, second and third image, and the text view
                    // is hidden so the row shows only the image.
                    if(i<=2){
                        paimingTextView.setVisibility(View.GONE);
                        paimingImage.setVisibility(View.VISIBLE);
                        switch (i){
                            case 0:
                                paimingImage.setImageResource(R.drawable.one);
                                break;
                            case 1:
                                paimingImage.setImageResource(R.drawable.two);
                                break;
                            case 2:
                                paimingImage.setImageResource(R.drawable.three);
                                break;
                        }
                    }else {
                        paimingTextView.setVisibility(View.VISIBLE);
                        paimingImage.setVisibility(View.GONE);
                        // The rank is the index plus one, capped in the text: index 3 shows "4",
                        // index 98 shows "99", and index 99 or above shows "99+". Both views'
                        // visibility is set on every bind because a recycled row may still carry
                        // the other state.
                        paimingTextView.setText(i>98?"99+":i+1+"");

                    }
                    return;
                }
            }

        }
    }

}
