package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.AuthoritiesBean;

import java.util.List;

/**
 * 权限勾选列表 (app / wx / pc 各一个). The tick lives in the bean, so RolesAddingActivity reads the
 * selection back from the same beans when it saves the role.
 */
public class RoleAddAdapter extends BaseAdapter {

    private Context mContext;
    private List<AuthoritiesBean> dataList;

    public RoleAddAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is kept by reference; null shows no rows.
     */
    public void setDataList(List<AuthoritiesBean> dataList) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.role_add_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AuthoritiesBean bean = dataList.get(position);
        holder.roleNameTv.setText(bean.getName());
        holder.roleCheckBox.setChecked(bean.isSelected());
        // The whole row toggles the permission; the check box itself is not clickable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSelected(!bean.isSelected());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.roleCheckBox)
        CheckBox roleCheckBox;
        @BindView(R.id.roleNameTv)
        TextView roleNameTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
