/*
 * Binds each points record bean to a row of score_listitem, setting the memo, creation date and
 * points in three text views. Rows have no click handling, and the adapter never changes the list.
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
import com.ly.mycode.birdslife.dataBean.ScoreBean;

import java.util.List;

/**
 * 积分记录列表: what the points were for, when, and how many.
 */
public class ScoreAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setDataList, in which case getCount returns 0 and no rows are drawn.
     */
    private List<ScoreBean> dataList;

    public ScoreAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference: JiFenActivity refills the same list and only calls notifyDataSetChanged.
     */
    public void setDataList(List<ScoreBean> dataList) {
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
        // The id is just the position, so it carries no identity across list refills.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; the holder travels in the
        // tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.score_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScoreBean bean = dataList.get(position);
        // All three fields are set on every bind, so a recycled row never keeps text from an
        // earlier record.
        holder.memoTv.setText(bean.getMemo());
        holder.timeTv.setText(bean.getCreateDate());
        holder.pointTv.setText(bean.getPoint());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.memoTv)
        TextView memoTv;
        @BindView(R.id.timeTv)
        TextView timeTv;
        @BindView(R.id.pointTv)
        TextView pointTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
