/*
 * Lists top-level ShoppingTypeBean.ResultObjectBean categories by name and highlights the row
 * whose position equals selectedIndex. setDataList stores the list and refreshes. setSelectedIndex
 * only records the index, so the highlight moves at the next refresh. Rows are reused through a
 * ViewHolder kept in the tag.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ShoppingTypeBean;

import java.util.List;

/**
 * 全部分类 left menu: one top-level category per row, the selected one marked.
 */
public class MallMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShoppingTypeBean.ResultObjectBean> dataList;
    /**
     * Defaults to 0, so the first row is highlighted until another index is set. An index outside
     * the list highlights no row.
     */
    private int selectedIndex;

    public MallMenuAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataList(List<ShoppingTypeBean.ResultObjectBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh; AllClassShopActivity calls notifyDataSetChanged or setDataList after it.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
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
            convertView = View.inflate(mContext, R.layout.mall_menu_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.menuNameTv.setText(dataList.get(position).getName());
        // Both branches set the background, the text color and the indicator, so a recycled row
        // that was once selected is fully reset.
        if (position == selectedIndex) {
            convertView.setBackgroundColor(Color.WHITE);
            holder.menuNameTv.setTextColor(mContext.getResources().getColor(R.color.text_color_selected));
            holder.selLine.setVisibility(View.VISIBLE);
        } else {
            // The light gray 0xFFF0F0F0 is fully opaque (alpha FF). selLine is made INVISIBLE
            // rather than GONE, so it keeps its space and the name does not shift between states.
            convertView.setBackgroundColor(0xFFF0F0F0);
            holder.menuNameTv.setTextColor(mContext.getResources().getColor(R.color.text_color_normal));
            holder.selLine.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.menuNameTv)
        TextView menuNameTv;
        @BindView(R.id.selLine)
        View selLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
