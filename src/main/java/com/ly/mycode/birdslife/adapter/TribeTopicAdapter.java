/*
 * Shows a list of topic strings, one text row each, with the list set by setData and read by
 * position in getCount, getItem and getView.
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
 * 部落话题列表, one text row per topic.
 */
public class TribeTopicAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> data;

    public TribeTopicAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<String> data) {
        // Kept by reference; changes made to it show only after notifyDataSetChanged.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An unset list gives zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and binds its TextView once, then reuses the holder from the tag on
        // recycled rows.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.tribe_topic_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The string itself is the row text; a null entry shows as empty text.
        holder.titleTv.setText(data.get(position));
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.titleTv)
        TextView titleTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
