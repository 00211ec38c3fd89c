/*
 * Lists promotion strings, one TextView row each. setdatalist stores the caller's ArrayList and
 * refreshes. Before it is called, or when it is given null, getCount returns zero and no row is
 * built. Rows are reused through a ViewHolder kept in the view tag.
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

import java.util.ArrayList;

/**
 * 店铺促销 list: one promotion text per row.
 */
public class DianpuYouhuiAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> datalist;

    public DianpuYouhuiAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Held by reference, so edits to the list show only after another notifyDataSetChanged.
     */
    public void setdatalist(ArrayList<String> datalist) {
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the text itself, the same string the row displays.
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.dianpu_youhui_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.youhuiTv.setText(datalist.get(position));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.youhuiTv)
        TextView youhuiTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
