/*
 * Turns the sub-department list of the chosen category into list rows. setDataList swaps in a new
 * list and refreshes the view. getCount treats a null list as empty, so the adapter can be
 * attached before any data arrives. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag and writes each item's subName into its row.
 */
package com.ly.mycode.birdslife.service;

import android.content.Context;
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
 * 科室 (right list of DieaseDepartmentFragment): the sub-departments of the chosen category.
 */
public class DieaseMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<DieaseQueryBean.ResultObjectBean.SubListBean> dataList;

    public DieaseMenuAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataList(List<DieaseQueryBean.ResultObjectBean.SubListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<DieaseQueryBean.ResultObjectBean.SubListBean> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are not reached before
        // setDataList.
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
            // The tag was set when the row was first inflated, so recycled rows skip inflating and
            // binding.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(dataList.get(position).getSubName());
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
