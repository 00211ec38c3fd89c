/*
 * Binds each role bean to a row of shop_role_listitem, showing the role name and the department
 * name. Rows are reused through a ButterKnife-bound holder kept in the view tag, and the adapter
 * only reads the beans.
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
import com.ly.mycode.birdslife.dataBean.ShopRoleBean;

import java.util.List;

/**
 * 门店角色列表: role name and its department. Editing and the swipe delete are handled by
 * RightsRoleActivity.
 */
public class ShopRoleAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setDataList; getCount then returns 0 and no row is bound.
     */
    private List<ShopRoleBean> dataList;

    public ShopRoleAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference: the activity refills the same list and calls notifyDataSetChanged.
     */
    public void setDataList(List<ShopRoleBean> dataList) {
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
        // Ids are positions, so they shift whenever rows are removed or added above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated only when no recycled row is given; later binds reuse the holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.shop_role_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopRoleBean bean = dataList.get(position);
        // Both texts are set on each bind, so a recycled row shows only this role.
        holder.roleNameTv.setText(bean.getName());
        holder.deptNameTv.setText(bean.getDepartmentName());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.roleNameTv)
        TextView roleNameTv;
        @BindView(R.id.deptNameTv)
        TextView deptNameTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
