/*
 * Lists staff members, one row per StaffInfoBean with the member name and front role name. A
 * caller sets the list through setDataList, and getCount, getItem and getView all read that same
 * list. Rows reuse inflated views through a ViewHolder kept in the view tag.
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
import com.ly.mycode.birdslife.dataBean.StaffInfoBean;

import java.util.List;

/**
 * 部门人员列表: member name and role. Editing and the swipe delete are handled by StaffFragment.
 */
public class StaffAdapter extends BaseAdapter {

    private Context mContext;
    private List<StaffInfoBean> dataList;

    public StaffAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference: the fragment refills the same list and calls notifyDataSetChanged.
     */
    public void setDataList(List<StaffInfoBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list not yet set counts as empty, so the ListView draws no rows before setDataList is
        // called.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds the row only for a fresh view; a recycled row brings its ViewHolder
        // in the tag and only its texts are rewritten.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.staff_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StaffInfoBean bean = dataList.get(position);
        holder.nameTv.setText(bean.getMemberName());
        holder.roleNameTv.setText(bean.getFrontRoleName());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.nameTv)
        TextView nameTv;
        @BindView(R.id.roleNameTv)
        TextView roleNameTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
