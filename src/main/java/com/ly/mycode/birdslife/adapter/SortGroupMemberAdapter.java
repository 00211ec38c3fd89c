package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.AddressBookBean;

import java.util.ArrayList;

/**
 * 通讯录列表, grouped by first letter. The list must already be sorted; the first row of each
 * letter shows the letter above it. The fixed entries ("@") carry no letter header.
 */
public class SortGroupMemberAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private ArrayList<AddressBookBean> dataList;

    public SortGroupMemberAdapter(Context context, ArrayList<AddressBookBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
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
            convertView = View.inflate(mContext, R.layout.sort_group_member_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressBookBean bean = dataList.get(position);
        int section = getSectionForPosition(position);
        // The letter is shown only on the first row of its section.
        if (section != '@' && position == getPositionForSection(section)) {
            holder.catalogTv.setVisibility(View.VISIBLE);
            holder.catalogTv.setText(bean.getSortLetters());
        } else {
            holder.catalogTv.setVisibility(View.GONE);
        }
        holder.nameTv.setText(bean.getName());
        // A local icon (the fixed entries) wins over the picture address.
        if (bean.getResId() != 0) {
            holder.headImgv.setActualImageResource(bean.getResId());
        } else {
            holder.headImgv.setImageURI(bean.getPicUrl());
        }
        return convertView;
    }

    /**
     * The section of a row is the character code of its sort letter, e.g. "A" gives 65 and "@"
     * gives 64.
     */
    @Override
    public int getSectionForPosition(int position) {
        return dataList.get(position).getSortLetters().charAt(0);
    }

    /**
     * First row whose sort letter has the given character code, or -1 when no row has it.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = dataList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    class ViewHolder {
        @BindView(R.id.catalogTv)
        TextView catalogTv;
        @BindView(R.id.headImgv)
        SimpleDraweeView headImgv;
        @BindView(R.id.nameTv)
        TextView nameTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
