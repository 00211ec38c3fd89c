/*
 * Shows followed members from ConcernItemBean: the nickname, an avatar loaded through Phoenix, and
 * a select icon that appears only while showActionImgv is true. setDataList and setShowActionImgv
 * each store their value and then refresh. Selection state lives in each bean's slected flag,
 * which the row's icon toggles. Because of that, marks survive row recycling and scrolling, and
 * they are kept while edit mode is off.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.ConcernItemBean;

import java.util.List;

/**
 * 我的关注: avatar and nickname of each followed member, with a per-row select toggle in edit mode.
 */
public class ConcernAdapter extends BaseAdapter {

    private Context mContext;
    private List<ConcernItemBean> dataList;
    /**
     * Edit-mode flag. It is false by default, so the select icons start hidden.
     */
    private boolean showActionImgv;

    public ConcernAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference: ConcernActivity reads the selection from the same beans.
     */
    public void setDataList(List<ConcernItemBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setShowActionImgv(boolean show) {
        showActionImgv = show;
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
            convertView = View.inflate(mContext, R.layout.concern_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is final so the click listener below captures the bean for this position. The
        // listener is set again on every bind, so a reused view never toggles a bean from an
        // earlier position.
        final ConcernItemBean bean = dataList.get(position);
        holder.nickNameTv.setText(bean.getNickname());
        // TextUtils.isEmpty covers both null and "". An image is loaded on every bind, so a
        // recycled row never keeps the previous member's avatar.
        if (TextUtils.isEmpty(bean.getLogo())) {
            Phoenix.with(holder.headImgv).load(R.mipmap.img_default_head);
        } else {
            Phoenix.with(holder.headImgv).load(bean.getLogo());
        }
        if (showActionImgv) {
            holder.selectImgv.setVisibility(View.VISIBLE);
            // The icon's selected state mirrors the bean, so the drawable shows as checked when
            // the member is marked.
            holder.selectImgv.setSelected(bean.isSlected());
        } else {
            // GONE rather than INVISIBLE, so the row does not reserve space for the hidden icon.
            holder.selectImgv.setVisibility(View.GONE);
        }
        // The selection lives in the bean; a tap flips it and the redraw shows it.
        holder.selectImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSlected(!bean.isSlected());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.selectImgv)
        ImageView selectImgv;
        @BindView(R.id.headImgv)
        SimpleDraweeView headImgv;
        @BindView(R.id.nickNameTv)
        TextView nickNameTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
