/*
 * Lists shops by name, one text row per ServiceZoneBean, with the list fixed when the adapter is
 * built.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ServiceZoneBean;

import java.util.List;

/**
 * 专题店铺 list in the bottom sheet: one name per shop. Picking a row is handled by the caller.
 */
public class ZhuanTiShopAdapter extends BaseAdapter {

    private Context mContext;
    private List<ServiceZoneBean> dataList;

    public ZhuanTiShopAdapter(Context context, List<ServiceZoneBean> dataList) {
        this.mContext = context;
        // Stored as given; with no setter, refreshing means changing this list and calling
        // notifyDataSetChanged, or building a new adapter.
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list means zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ServiceZoneBean at that position; the position must be below getCount().
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds once per new row; recycled rows only get their name reset.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.zhuanti_shop_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(dataList.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.nameTv)
        TextView nameTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
