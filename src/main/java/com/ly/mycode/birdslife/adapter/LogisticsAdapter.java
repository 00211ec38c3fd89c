/*
 * Draws a shipment trace as a vertical timeline: each row shows a station text and time, and the
 * connector lines, big marker and divider are toggled by the row's place in the list. setDataList
 * stores the list it is given and redraws; getCount treats a null list as empty.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.LogisticsBean;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {
    private Context mContext;
    private List<LogisticsBean.TracesBean> dataList;

    public LogisticsAdapter(Context mContext) {
        this.mContext = mContext;
    }
    public void  setDataList(List<LogisticsBean.TracesBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(this.mContext, R.layout.logistics_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        LogisticsBean.TracesBean dataBean = dataList.get(position);
        holder.stateNameTv.setText(dataBean.getAcceptStation());
        holder.dateTv.setText(dataBean.getAcceptTime());
        // First row: no line above and the big marker shown; last row: no line below and the big
        // marker hidden; middle rows: both lines and no big marker. With a single trace, position
        // 0 takes the first branch, so its bottom line stays visible.
        if (position==0){
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bigLogo.setVisibility(View.VISIBLE);
        }else if (position==getCount()-1){
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.bigLogo.setVisibility(View.GONE);
        }else{
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bigLogo.setVisibility(View.GONE);
        }
        // Each toggled view is set explicitly in every case, since a recycled row keeps the
        // visibility left by its previous position. The divider is hidden only under the last row;
        // for 3 traces, positions 0 and 1 get one and 2 does not.
        if (position==getCount()-1){
            holder.fengeLine.setVisibility(View.GONE);
        }else{
            holder.fengeLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.stateNameTv)
        TextView stateNameTv;
        @BindView(R.id.dateTv)
        TextView dateTv;
        @BindView(R.id.smallLogo)
        ImageView smallLogo;
        @BindView(R.id.bigLogo)
        ImageView bigLogo;
        @BindView(R.id.topLine)
        View topLine;
        @BindView(R.id.bottomLine)
        View bottomLine;
        @BindView(R.id.fengeLine)
        View fengeLine;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
