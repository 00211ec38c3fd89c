/*
 * Feeds a ListView with one row per ShowClassifyBean, showing its name. setDataList replaces the
 * list and refreshes the view. Until setDataList is called, getCount reports zero rows, so getView
 * and getItem are not reached while the list is null. Each row view is inflated once and then
 * reused through a ViewHolder stored in its tag.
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
import com.ly.mycode.birdslife.dataBean.ShowClassifyBean;

import java.util.List;

/**
 * 圈子分类 popup list: one name per row. getItem gives the name itself, which SpecialFragment puts
 * on the tab it was opened from.
 */
public class CicleTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShowClassifyBean> dataList;

    public CicleTypeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show only after another
     * notifyDataSetChanged.
     */
    public void setDataList(List<ShowClassifyBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the name string rather than the bean, so a click handler that reads getItem gets
        // the same text the row shows.
        return dataList.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and
        // given a holder. Otherwise the holder is read back from the tag and the view lookups are
        // not repeated.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cicle_type_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.typeNameTv.setText(dataList.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.typeNameTv)
        TextView typeNameTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
