/*
 * Renders ExpertBean rows with the nickname, the introduction and an avatar. setDataList stores
 * the list and refreshes. getCount reads the list's current size on each layout, so appended items
 * appear once notifyDataSetChanged runs. The avatar is loaded through Phoenix, with a default head
 * image when no logo is set. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ExpertBean;

import java.util.List;

/**
 * 专家列表: avatar, name and introduction of each expert. A row tap (handled by ExpertFragment)
 * opens the chat with that expert.
 */
public class ExpertListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setDataList is called; getCount then returns 0 and no row is built.
     */
    private List<ExpertBean> dataList;

    public ExpertListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference: ExpertFragment appends pages to the same list and calls
     * notifyDataSetChanged.
     */
    public void setDataList(List<ExpertBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean, so a click handler can cast the result back to ExpertBean.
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
            convertView = View.inflate(mContext, R.layout.expert_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExpertBean bean = dataList.get(position);
        holder.nameTv.setText(bean.getNickname());
        holder.introTv.setText(bean.getIntroduction());
        // Both null and empty logos fall back to the default head image. An image is loaded on
        // every bind, which replaces any avatar left on a recycled row.
        if (TextUtils.isEmpty(bean.getLogo())) {
            Phoenix.with(holder.headImgv).load(R.mipmap.img_default_head);
        } else {
            Phoenix.with(holder.headImgv).load(bean.getLogo());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.headImgv)
        SimpleDraweeView headImgv;
        @BindView(R.id.nameTv)
        TextView nameTv;
        @BindView(R.id.introTv)
        TextView introTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
