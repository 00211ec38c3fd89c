/*
 * Feeds a ListView with tracking entries and draws them as a vertical timeline. setDataList swaps
 * in a new list and refreshes the view. getView reuses rows through a tagged ViewHolder, fills in
 * the status and time, and then sets the connector lines, big logo and divider according to the
 * row's place in the list.
 */
package com.ly.mycode.birdslife.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.queryExpressBean;

import java.util.List;

public class ExpressAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null until setDataList is called; getCount treats that as an empty list.
     */
    private List<queryExpressBean.ResultObjectBean.ListBean> dataList;

    public ExpressAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataList(List<queryExpressBean.ResultObjectBean.ListBean> list) {
        dataList = list;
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
        ViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so the binding lookup runs only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.logistics_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        queryExpressBean.ResultObjectBean.ListBean listBean = dataList.get(position);
        holder.stateNameTv.setText(listBean.getStatus());
        holder.dateTv.setText(listBean.getTime());

        // timeline: first entry gets the big logo and no top line, last entry no bottom line
        if (position == 0) {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bigLogo.setVisibility(View.VISIBLE);
        } else if (position == getCount() - 1) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.bigLogo.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bigLogo.setVisibility(View.GONE);
        }
        // This check is kept apart from the chain above, so the last row hides its divider even
        // when it is also row 0.
        if (position == getCount() - 1) {
            holder.fengeLine.setVisibility(View.GONE);
        } else {
            holder.fengeLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.stateNameTv)
        TextView stateNameTv;
        @BindView(R.id.dateTv)
        TextView dateTv;
        @BindView(R.id.smallLogo)
        ImageView smallLogo;
        @BindView(R.id.bigLogo)
        ImageView bigLogo;
        @BindView(R.id.topLine)
        View topLine;
        @BindView(R.id.bottomLine)
        View bottomLine;
        @BindView(R.id.fengeLine)
        View fengeLine;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
