/*
 * Shows service stations, one row per StationDetailBean with its name and address. The caller
 * hands in the list with setDataList and can read it back with getDataList when a row is clicked.
 * Counting, lookup and row binding all go through that one list.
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
import com.ly.mycode.birdslife.dataBean.StationResponseBean;

import java.util.List;

/**
 * 服务站点列表: name and address of each station.
 */
public class StationAdapter extends BaseAdapter {

    private Context mContext;
    private List<StationResponseBean.StationDetailBean> dataList;

    public StationAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the rows with this list (kept by reference); null shows no rows.
     */
    public void setDataList(List<StationResponseBean.StationDetailBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * The list shown now, so a click position indexes the row the user saw.
     */
    public List<StationResponseBean.StationDetailBean> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than a crash before the first setDataList.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Only valid for positions below getCount(), which means a list must have been set.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reused rows keep their ViewHolder in the view tag, so ButterKnife binding runs once per
        // inflated row, not once per bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.station_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both text fields are set on every bind, so a recycled row never shows the previous
        // station's name or address.
        StationResponseBean.StationDetailBean bean = dataList.get(position);
        holder.stationNameTv.setText(bean.getName());
        holder.addressTv.setText(bean.getAddress());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.stationNameTv)
        TextView stationNameTv;
        @BindView(R.id.addressTv)
        TextView addressTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
