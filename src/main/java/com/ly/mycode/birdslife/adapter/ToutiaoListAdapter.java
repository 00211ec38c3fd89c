/*
 * Lists headline articles, each row showing a title, a release date and a picture that
 * SimpleDraweeView loads from the bean's image URI. The list is set with setDataList and read back
 * with getData, so a click handler can look up the article at the clicked position.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.FindContentBean;

import java.util.List;

/**
 * 头条列表: title, release date and picture of each article.
 */
public class ToutiaoListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FindContentBean.ResultObjectBean> dataList;

    public ToutiaoListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the rows with this list; null shows no rows.
     */
    public void setDataList(List<FindContentBean.ResultObjectBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the rows are drawn from, so an index from a row click maps straight to
     * its article.
     */
    public List<FindContentBean.ResultObjectBean> getData() {
        return dataList;
    }

    @Override
    public int getCount() {
        // No list means no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; no article id is used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.toutiao_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FindContentBean.ResultObjectBean bean = dataList.get(position);
        holder.titleTv.setText(bean.getTitle());
        holder.timeTv.setText(bean.getReleaseDate());
        // Setting the URI on every bind replaces the picture a recycled row was showing.
        holder.smallImgv.setImageURI(bean.getImage());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.titleTv)
        TextView titleTv;
        @BindView(R.id.timeTv)
        TextView timeTv;
        @BindView(R.id.smallImgv)
        SimpleDraweeView smallImgv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
