/*
 * Backs a list of order items for sending goods, with a tick on each row that toggles the item's
 * selected flag. setDataList copies the given items into the adapter's own list, and getView binds
 * each item's name, price, quantity, image and tick state. A tap on the tick flips the item,
 * redraws the list and tells the registered listener whether every item is now selected.
 * getSelDataList and getNotSelDataList split the current items by that flag, so the selection
 * state lives in the item beans themselves.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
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
import com.ly.mycode.birdslife.dataBean.ShoppOrdersBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsSendAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stays null until the first non-null setDataList call; getCount treats null as zero rows.
     */
    private List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> dataList;
    private OnSelectedAllLinstener selectedAllLinstener;

    public GoodsSendAdapter(Context context) {
        mContext = context;
    }

    public interface OnSelectedAllLinstener {
        void onSelectedAll(boolean isSel);
    }

    public void setSelectedAllLinstener(OnSelectedAllLinstener selectedAllLinstener) {
        this.selectedAllLinstener = selectedAllLinstener;
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the old rows are replaced by
     * the new list's elements, copied into this list, so later changes to tmpList itself don't
     * reach the adapter.
     */
    public void setDataList(List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> tmpList) {
        if (tmpList != null) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            } else {
                dataList.clear();
            }
            dataList.addAll(tmpList);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list on each call, keeping display order and only the items whose selected flag
     * is set. Returns an empty list if no data was ever set.
     */
    public List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> getSelDataList() {
        List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> tmp = new ArrayList<>();
        if (dataList != null) {
            for (ShoppOrdersBean.OrderShopBean.OrderItemsBean item : dataList) {
                if (item.isSelected()) {
                    tmp.add(item);
                }
            }
        }
        return tmp;
    }

    public List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> getNotSelDataList() {
        List<ShoppOrdersBean.OrderShopBean.OrderItemsBean> tmp = new ArrayList<>();
        if (dataList != null) {
            for (ShoppOrdersBean.OrderShopBean.OrderItemsBean item : dataList) {
                if (!item.isSelected()) {
                    tmp.add(item);
                }
            }
        }
        return tmp;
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
            convertView = View.inflate(mContext, R.layout.good_send_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder as its tag, so its views are not looked up
            // again.
            holder = (ViewHolder) convertView.getTag();
        }

        final ShoppOrdersBean.OrderShopBean.OrderItemsBean itemsBean = dataList.get(position);
        holder.goodNameTv.setText(itemsBean.getGoodsName());
        // The price is shown with two decimals after the currency sign, e.g. 12.5 becomes "￥
        // 12.50".
        holder.priceTv.setText("￥ " + getFormetNums(itemsBean.getPrice()));
        holder.selectImgv.setSelected(itemsBean.isSelected());
        holder.buyNumsTv.setText(itemsBean.getQuantity() + "");
        Phoenix.with(holder.smallImgv).load(itemsBean.getImage());

        // A new listener is attached on every bind and captures this row's bean, so a recycled
        // row's tick always acts on the item it currently shows.
        holder.selectImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean sel = itemsBean.isSelected();
                itemsBean.setSelected(!sel);
                notifyDataSetChanged();

                // After the toggle the listener gets true only when no item is left unselected, so
                // the caller can keep a select-all control in step.
                if (selectedAllLinstener != null) {
                    if (isAllSelected()) {
                        selectedAllLinstener.onSelectedAll(true);
                    } else {
                        selectedAllLinstener.onSelectedAll(false);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Stops at the first unselected item, and an empty list yields true. It reads dataList
     * directly, which holds rows whenever a tick can be clicked.
     */
    private boolean isAllSelected() {
        boolean isSelAll = true;
        for (ShoppOrdersBean.OrderShopBean.OrderItemsBean itemsBean : dataList) {
            if (!itemsBean.isSelected()) {
                isSelAll = false;
                break;
            }
        }

        return isSelAll;
    }

    static class ViewHolder {

        @BindView(R.id.smallImgv)
        SimpleDraweeView smallImgv;
        @BindView(R.id.goodNameTv)
        TextView goodNameTv;
        @BindView(R.id.priceTv)
        TextView priceTv;
        @BindView(R.id.selectImgv)
        ImageView selectImgv;
        @BindView(R.id.buyNumsTv)
        TextView buyNumsTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 格式化小数点至后两位
     */
    private String getFormetNums(double targNum) {

        // With this pattern a zero integer part is dropped, so 0.5 formats as ".50" and gets a
        // leading "0" to become "0.50". A value like 3.456 gives "3.46".
        DecimalFormat df = new DecimalFormat("#.00");
        String buf = df.format(targNum);
        if (buf.startsWith(".")) {
            buf = "0" + buf;
        }

        return buf;
    }
}
