/*
 * Fills each row from an AddressBean and turns button taps into listener calls that carry a type
 * and the row position; the adapter itself never changes the list or the beans. The list arrives
 * through setDataList after construction, so the adapter shows nothing until then. Agent mode
 * hides the default box on every row from the next redraw.
 */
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
import com.ly.mycode.birdslife.dataBean.AddressBean;

import java.util.List;

/**
 * 收货地址列表: receiver, phone and full address, with 设为默认 / 编辑 / 删除 on each row. The row
 * buttons only report to the listener: type 0 edit, 1 delete, 3 set as default.
 */
public class AddressListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AddressBean> dataList;
    /**
     * Every row button calls this without a null check, so the constructor must get a non-null
     * listener.
     */
    private onDelClickListener mOnDelClickListener;
    /**
     * Agent addresses: the default mark belongs to the user's own list, so it is hidden here.
     */
    private boolean isAgentAddress;

    public AddressListAdapter(Context context, onDelClickListener listener) {
        this.mContext = context;
        this.mOnDelClickListener = listener;
    }

    public void setAgentAddress(boolean agentAddress) {
        isAgentAddress = agentAddress;
    }

    /**
     * Kept by reference: AddressManageActivity removes deleted rows from the same list.
     */
    public void setDataList(List<AddressBean> dataList) {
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
        // Row ids are just positions, so they change when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a reused view brings its ViewHolder in the tag, and everything below
        // is set again for the new position.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.address_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddressBean bean = dataList.get(position);
        holder.nameTv.setText(bean.getConsignee());
        holder.phoneTv.setText(bean.getPhone());
        // Null parts become empty so the text never shows null; area and street are joined with no
        // separator.
        String areaName = bean.getAreaName() == null ? "" : bean.getAreaName();
        String address = bean.getAddress() == null ? "" : bean.getAddress();
        holder.addressTv.setText(areaName + address);
        holder.defaultCb.setChecked(bean.isIsDefault());
        // INVISIBLE keeps the box's space in the row, unlike GONE.
        holder.defaultCb.setVisibility(isAgentAddress ? View.INVISIBLE : View.VISIBLE);

        final ViewHolder finalHolder = holder;
        holder.defaultCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box shows the server's state until the list is reloaded after the change.
                finalHolder.defaultCb.setChecked(bean.isIsDefault());
                // Tapping the row that is already default sends nothing; only a non-default row
                // asks for type 3.
                if (!bean.isIsDefault()) {
                    // Listeners are replaced on each getView, so a recycled row reports the
                    // position it shows now.
                    mOnDelClickListener.onDelPicClick(3, position);
                }
            }
        });
        holder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDelClickListener.onDelPicClick(0, position);
            }
        });
        holder.delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDelClickListener.onDelPicClick(1, position);
            }
        });
        return convertView;
    }

    /**
     * Binds the six row views once per inflated row, so getView avoids repeated lookups.
     */
    class ViewHolder {
        @BindView(R.id.nameTv)
        TextView nameTv;
        @BindView(R.id.phoneTv)
        TextView phoneTv;
        @BindView(R.id.addressTv)
        TextView addressTv;
        @BindView(R.id.defaultCb)
        CheckBox defaultCb;
        @BindView(R.id.editTv)
        TextView editTv;
        @BindView(R.id.delTv)
        TextView delTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface onDelClickListener {
        void onDelPicClick(int type, int position);
    }
}
