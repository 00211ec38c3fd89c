/*
 * Lists traffic violation records, one row per record with time, place, reason, fine and penalty
 * points. The caller sets the records with setDataList and reads the same list back through
 * getDataList, so click positions match what the rows show.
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
import com.ly.mycode.birdslife.dataBean.violationInfoBean;

import java.util.List;

/**
 * 违章记录列表: time, place, reason, fine and points of each record.
 */
public class ViolationInfodapter extends BaseAdapter {

    private Context mContext;
    private List<violationInfoBean.ResultObjectBean.RecordsBean> dataList;

    public ViolationInfodapter(Context context) {
        this.mContext = context;
    }

    public void setDataList(List<violationInfoBean.ResultObjectBean.RecordsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<violationInfoBean.ResultObjectBean.RecordsBean> getDataList() {
        // Returns the live list, not a copy, so it is null until setDataList is called.
        return dataList;
    }

    @Override
    public int getCount() {
        // An unset list shows no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row layout is inflated once and its ViewHolder stored in the tag, so recycled rows
        // only have their five texts rewritten.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.violation_info_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        violationInfoBean.ResultObjectBean.RecordsBean bean = dataList.get(position);
        holder.timeTv.setText(bean.getTime());
        holder.addressTv.setText(bean.getAddress());
        holder.reasonTv.setText(bean.getReason());
        // Fine and points are wrapped in fixed text: a money of 200 shows as 罚款200元 and a degree
        // of 3 as 扣分3分.
        holder.moneyTv.setText("罚款" + bean.getMoney() + "元");
        holder.degreeTv.setText("扣分" + bean.getDegree() + "分");
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.timeTv)
        TextView timeTv;
        @BindView(R.id.addressTv)
        TextView addressTv;
        @BindView(R.id.reasonTv)
        TextView reasonTv;
        @BindView(R.id.moneyTv)
        TextView moneyTv;
        @BindView(R.id.degreeTv)
        TextView degreeTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
