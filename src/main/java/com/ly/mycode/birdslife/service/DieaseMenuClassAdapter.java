/*
 * Turns the list of department categories into rows, with one row highlighted. setDataList and
 * setSelectedIndex both refresh the list. getView paints the row at selectedIndex white with the
 * selected text color, and gives every other row a light grey background with the normal text
 * color. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.ly.mycode.birdslife.service;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.DieaseQueryBean;

import java.util.List;

/**
 * 科室大类 (left list of DieaseDepartmentFragment). The selected category is highlighted.
 */
public class DieaseMenuClassAdapter extends BaseAdapter {

    private Context mContext;
    private List<DieaseQueryBean.ResultObjectBean> dataList;
    /**
     * Starts at 0, so the first category is highlighted until another index is set. An index
     * outside the list highlights no row.
     */
    private int selectedIndex;

    public DieaseMenuClassAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataList(List<DieaseQueryBean.ResultObjectBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<DieaseQueryBean.ResultObjectBean> getDataList() {
        return dataList;
    }

    /**
     * Calls notifyDataSetChanged so the rows redraw their colors at once.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.diease_menu_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(dataList.get(position).getTypeName());
        // Both branches set the background and the text color because a recycled row may still
        // carry the other state. For example, a highlighted row reused at another position must
        // turn grey again.
        if (position == selectedIndex) {
            convertView.setBackgroundColor(Color.WHITE);
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.text_color_selected));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.text_color_normal));
        }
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
