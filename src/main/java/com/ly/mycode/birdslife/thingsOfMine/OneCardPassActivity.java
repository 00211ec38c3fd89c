/*
 * Shows card consumption records in a non-scrolling list and opens a filter screen from a button.
 * initView fills dataList with 18 identical records and attaches a ConsumptionAdapter. The adapter
 * reads dataList directly, so the activity and adapter share that list. The check button starts
 * CardCondtionActivity with the tag "onCardPass".
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ly.mycode.birdslife.BaseActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.CardPassBean;
import com.ly.mycode.birdslife.view.NOScollListView;

import java.util.ArrayList;
import java.util.List;

public class OneCardPassActivity extends BaseActivity {


    @BindView(R.id.listview)
    NOScollListView listview;
    private ConsumptionAdapter adapter;
    /**
     * Shared by the activity and the adapter. Changes made after setAdapter appear only once the
     * adapter is notified.
     */
    private List<CardPassBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_card_pass);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Each of the 18 entries gets the same time, shop name and amount.
        for (int i = 0; i < 18; i++) {
            CardPassBean bean = new CardPassBean();
            bean.setXfTime("2017.02.16");
            bean.setShopName("格力电器苏宁旗舰店");
            bean.setXfMoney("1000.00");
            dataList.add(bean);
        }

        adapter = new ConsumptionAdapter();
        listview.setAdapter(adapter);
        listview.setFocusable(false);

    }

    @OnClick(R.id.btn_check)
    public void doConditions(){
        Intent it = new Intent(this, CardCondtionActivity.class);
        // The tag extra is the only data passed to the next screen.
        it.putExtra("tag","onCardPass");
        startActivity(it);

    }

    public class ConsumptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids do not follow an item if dataList is
            // reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when the list offers no recycled view. A recycled row reuses
            // the ViewHolder stored in its tag, so view lookup runs once per row view.
            if(convertView == null){
                convertView = View.inflate(OneCardPassActivity.this,R.layout.card_pass_listitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // All three texts are set on every call, because a recycled row still shows the values
            // of its previous position.
            CardPassBean bean = dataList.get(position);
            holder.timeTv.setText(bean.getXfTime());
            holder.shopNameTv.setText(bean.getShopName());
            holder.moneyTv.setText(bean.getXfMoney());

            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.timeTv)
            TextView timeTv;
            @BindView(R.id.shopNameTv)
            TextView shopNameTv;
            @BindView(R.id.moneyTv)
            TextView moneyTv;
            /**
             * Binding fills timeTv, shopNameTv and moneyTv from this row view.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
