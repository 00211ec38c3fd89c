/*
 * Shows the goods part of a bill detail: a non-scrolling list of goods rows plus the total price,
 * freight, coupon discount and final amount. onCreateView binds the views and attaches the
 * adapter. A caller then passes a BillsDetailBean.GoodsBean to updateViews, which stores it in
 * curGoodsBean, fills the money fields and tells the adapter to refresh. The inner adapter reads
 * curGoodsBean directly on every call, so the rows follow the most recently passed bean.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.BillsDetailBean;
import com.ly.mycode.birdslife.utils.CommonUtils;
import com.ly.mycode.birdslife.view.NOScollListView;

/**
 * A simple {@link Fragment} subclass.
 */
public class JieSuanGoodsFragment extends Fragment {
    @BindView(R.id.goodsListv)
    NOScollListView goodsListv;
    @BindView(R.id.buyerMsgTv)
    TextView buyerMsgTv;
    @BindView(R.id.totalMoneyTv)
    TextView totalMoneyTv;
    @BindView(R.id.sendMoneyTv)
    TextView sendMoneyTv;
    @BindView(R.id.couponTv)
    TextView couponTv;
    @BindView(R.id.heJiTv)
    TextView heJiTv;
    /**
     * Shared with JSGoodsAdapter and replaced by every updateViews call, even with null. While it
     * is null the adapter reports zero rows and the money fields keep their last text.
     */
    private BillsDetailBean.GoodsBean curGoodsBean;
    private JSGoodsAdapter goodsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jie_suan_goods, container, false);
        ButterKnife.bind(this, rootView);

        initView();

        return rootView;
    }

    /**
     * Must run after ButterKnife.bind, because goodsListv is unset before that. The adapter is
     * attached before any data arrives, so the list starts empty.
     */
    private void initView() {
        goodsAdapter = new JSGoodsAdapter();
        goodsListv.setAdapter(goodsAdapter);
    }

    /**
     * Must be called after onCreateView, because it writes to the bound views. Each amount goes
     * through CommonUtils.getFormatNums with 2 as the second argument and is prefixed with the
     * currency sign. The coupon line also gets a leading minus to show it is subtracted.
     */
    public void updateViews(BillsDetailBean.GoodsBean goodsBean) {
        curGoodsBean = goodsBean;

        if (curGoodsBean != null) {
            totalMoneyTv.setText("￥ " + CommonUtils.getFormatNums(curGoodsBean.getTotalPrice(), 2));
            sendMoneyTv.setText("￥ " + CommonUtils.getFormatNums(curGoodsBean.getFreight(), 2));
            couponTv.setText("-￥ " + CommonUtils.getFormatNums(curGoodsBean.getCouponDiscount(), 2));
            heJiTv.setText("￥ " + CommonUtils.getFormatNums(curGoodsBean.getAmount(), 2));

            goodsAdapter.notifyDataSetChanged();
        }
    }

    public class JSGoodsAdapter extends BaseAdapter {
        /**
         * Returns zero when there is no bean or its goods list is null, so the list shows nothing
         * instead of reading a missing list.
         */
        @Override
        public int getCount() {
            return (curGoodsBean != null && curGoodsBean.getGoodsList() != null)
                    ? curGoodsBean.getGoodsList().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return curGoodsBean.getGoodsList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows. A row is inflated and its ViewHolder stored as the view tag only when
         * convertView is null; otherwise the holder is read back from the tag. Each row shows the
         * name, the quantity and the price formatted to two places, and the freight column is set
         * to the fixed text 0.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.js_goods_listitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BillsDetailBean.GoodsBean.GoodsListBean curBean = curGoodsBean.getGoodsList().get(position);
            holder.goodsNameTv.setText(curBean.getGoodsName());
            holder.numbersTv.setText("" + curBean.getQuantity());
            holder.totalMoneyTv.setText(CommonUtils.getFormatNums(curBean.getPrice(), 2));
            holder.yunFeiTv.setText("0");

            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.goodsNameTv)
            TextView goodsNameTv;
            @BindView(R.id.numbersTv)
            TextView numbersTv;
            @BindView(R.id.totalMoneyTv)
            TextView totalMoneyTv;
            @BindView(R.id.yunFeiTv)
            TextView yunFeiTv;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
