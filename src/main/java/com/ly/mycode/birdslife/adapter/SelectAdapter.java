/*
 * Backs a RecyclerView that lists coupons under heading rows and lets the user tick coupons
 * against an order price. getItemViewType sorts each bean into a heading or a coupon row,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row and wires
 * its clicks to setItemChecked. Selection is kept in mSelectedPositions, keyed by adapter
 * position. setItemChecked reads the current selection through getSelectedItem, applies the
 * one-platform, one-shop and stacking rules, and redraws the whole list. updateDataSet clears the
 * selection, so it is needed whenever the list contents shift, or ticks stay on the old positions.
 */
package com.ly.mycode.birdslife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.dataBean.SelectCouponBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Order total passed in. A coupon's minimum is tested against this total after the discounts
     * already chosen are subtracted.
     */
    private double price = 0;
    /**
     * Running sum of discounts. It is rebuilt from the current selection at the start of each
     * setItemChecked call.
     */
    private double isChoosePrice;
    private Context ctx;
    private ArrayList<SelectCouponBean.ResultObjectBean> mList = new ArrayList<>();

    /**
     * Maps a position to its checked flag. A position that was never put reads as false.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private boolean mIsSelectable = false;

    /**
     * The list is kept by reference, not copied. The price argument is a boxed Double that is
     * unboxed on assignment, so a null price throws NullPointerException.
     */
    public SelectAdapter(Context context, ArrayList<SelectCouponBean.ResultObjectBean> dataSet, Double price) {
        ctx = context;
        if (dataSet == null) {
            throw new IllegalArgumentException("model Data must not be null");
        }
        mList = dataSet;
        this.price = price;
    }

    public void updateDataSet() {
        mSelectedPositions = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Walks every position in list order and keeps those marked checked. The result drives both
     * the stacking checks and the caller's final choice.
     */
    public ArrayList<SelectCouponBean.ResultObjectBean> getSelectedItem() {
        ArrayList<SelectCouponBean.ResultObjectBean> selectList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i)) {
                selectList.add(mList.get(i));
            }
        }
        return selectList;
    }

    @Override
    public int getItemViewType(int position) {
        // Name "title1" maps to ITEM1, "title2" to ITEM2, and anything else to ITEM3, which is a
        // coupon row. The name is dereferenced, so it must not be null.
        return mList.get(position).getName().equals("title1") ? ITEM_TYPE.ITEM1.ordinal() : mList.get(position).getName().equals("title2") ? ITEM_TYPE.ITEM2.ordinal() : ITEM_TYPE.ITEM3.ordinal();
    }

    public enum ITEM_TYPE {
        ITEM1, ITEM2, ITEM3
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both heading types share one layout; the heading text is chosen later in
        // onBindViewHolder.
        if (i == ITEM_TYPE.ITEM1.ordinal() || i == ITEM_TYPE.ITEM2.ordinal()) {
            return new TitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_coupon_title, viewGroup, false));
        } else if (i == ITEM_TYPE.ITEM3.ordinal()) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_coupon, viewGroup, false));
        } else
            return null;
    }

    /**
     * Example: price 100, a shop coupon with discount 20 is already chosen, and the user taps a
     * stackable platform coupon with minimum 90. isChoosePrice becomes 20, and 100 - 20 = 80 is
     * below 90, so a toast is shown and nothing is stored. With a minimum of 50 the check passes
     * and the position is stored as true.
     */
    private void setItemChecked(int position, boolean isChecked) {
        isChoosePrice = 0;
        if (isChecked) {//选中
            boolean isplatform = false;//是否选中平台优惠券
            boolean isthirdShop = false;//是否选中店铺优惠券
            boolean isDiejia = false;
            // Any type other than "platform" counts as a shop coupon. isDiejia takes its value
            // from the stacking flag of the selected platform coupon.
            for (SelectCouponBean.ResultObjectBean coupon : getSelectedItem()) {
                if (coupon.getType().equals("platform")) {
                    isplatform = true;
                    isDiejia = coupon.isIsSuperposition();
                    isChoosePrice += coupon.getDiscountPrice();
                } else {
                    isthirdShop = true;
                    isChoosePrice += coupon.getDiscountPrice();
                }
            }
            // When a platform coupon is added, stacking is judged on the tapped coupon's own flag.
            // When a shop coupon is added, it is judged on the flag of the platform coupon already
            // chosen.
            if (mList.get(position).getType().equals("platform")) {//点击平台
                if (!isplatform) {//选中的优惠券中不含平台优惠券
                    if (isthirdShop) {//已经选中店铺优惠券
                        if (mList.get(position).isIsSuperposition()) {//可叠加
                            boolean j = (price - isChoosePrice) >= mList.get(position).getMinimumPrice();
                            if (j) {//总价 - 已选优惠券折后价格 >= 此优惠券满多少可用
                                isChoosePrice = isChoosePrice + mList.get(position).getDiscountPrice();
                                mSelectedPositions.put(position, isChecked);
                            } else
                                Toast.makeText(ctx, "减去已选优惠券剩余金额不足以选择另外一张", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(ctx, "该平台优惠券不可与店铺优惠券叠加", Toast.LENGTH_SHORT).show();
                    } else {//店铺一张优惠券也没选
                        isChoosePrice = isChoosePrice + mList.get(position).getDiscountPrice();
                        mSelectedPositions.put(position, isChecked);
                    }
                } else
                    Toast.makeText(ctx, "只能选一张平台优惠券", Toast.LENGTH_SHORT).show();
            } else {//点击店铺
                if (isthirdShop) {
                    Toast.makeText(ctx, "只能选一张店铺优惠券", Toast.LENGTH_SHORT).show();
                } else {//店铺一张优惠券也没选
                    if (isplatform) {//已选择平台优惠券
                        if (isDiejia) {//可叠加
                            boolean j = (price - isChoosePrice) >= mList.get(position).getMinimumPrice();
                            if (j) {//总价 - 已选优惠券折后价格 >= 此优惠券满多少可用
                                isChoosePrice = isChoosePrice + mList.get(position).getDiscountPrice();
                                mSelectedPositions.put(position, isChecked);
                            } else
                                Toast.makeText(ctx, "减去已选优惠券剩余金额不足以选择另外一张", Toast.LENGTH_SHORT).show();
                        } else//已经存在不可叠加平台优惠券
                            Toast.makeText(ctx, "已经存在不可叠加平台优惠券", Toast.LENGTH_SHORT).show();
                    } else {//一张平台优惠券也没选
                        isChoosePrice = isChoosePrice + mList.get(position).getDiscountPrice();
                        mSelectedPositions.put(position, isChecked);
                    }
                }
            }
        } else {//未选中
            // Unticking is never refused. The position is stored as false rather than removed.
            isChoosePrice = isChoosePrice + mList.get(position).getDiscountPrice();
            mSelectedPositions.put(position, isChecked);
        }
        // Refreshes every row, even when a toast refused the change, so the tick icons stay in
        // step with mSelectedPositions.
        notifyDataSetChanged();
    }

    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    private boolean isSelectable() {
        return mIsSelectable;
    }

    private void setSelectable(boolean selectable) {
        mIsSelectable = selectable;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final SelectCouponBean.ResultObjectBean bean = mList.get(position);
        if (holder instanceof ViewHolder) {
            // Only beans whose sign is exactly "usable" get red text and a visible tick icon.
            // Beans with a null or any other sign are greyed out and their icon is hidden.
            if(bean.getSign() != null && bean.getSign().equals("usable")){
                ((ViewHolder) holder).chooseImage.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).couponPrice.setTextColor(ctx.getResources().getColor(R.color.actionsheet_red));
                ((ViewHolder) holder).couponFullSize.setTextColor(ctx.getResources().getColor(R.color.actionsheet_red_gray));
                if (isItemChecked(position)) {
                    ((ViewHolder) holder).chooseImage.setImageResource(R.drawable.bg_xuanzhong_redpacket);
                } else {
                    ((ViewHolder) holder).chooseImage.setImageResource(R.drawable.bg_xuanzhong_redpacket_none);
                }
            }else {
                ((ViewHolder) holder).couponPrice.setTextColor(ctx.getResources().getColor(R.color.grey));
                ((ViewHolder) holder).couponFullSize.setTextColor(ctx.getResources().getColor(R.color.grey));
                ((ViewHolder) holder).chooseImage.setVisibility(View.GONE);
            }
            ((ViewHolder) holder).couponPrice.setText("¥" + bean.getDiscountPrice());
            ((ViewHolder) holder).couponFullSize.setText("满" + bean.getMinimumPrice() + "可用");
            ((ViewHolder) holder).couponType.setText(bean.getShopName() + "\n" + bean.getName());
            // beginDate and endDate are read with Long.valueOf, so each must be a numeric string
            // of epoch milliseconds. SimpleDateFormat formats a Number as that many milliseconds.
            SimpleDateFormat formater = new SimpleDateFormat();
            formater.applyPattern("yyyy-MM-dd");
            ((ViewHolder) holder).couponTime.setText(formater.format(Long.valueOf(bean.getBeginDate())) + "至" + formater.format(Long.valueOf(bean.getEndDate())));
            ((ViewHolder) holder).layoutBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks toggle selection only when the sign is "usable". The position
                    // is the one captured at bind time.
                    if (bean.getSign() != null && bean.getSign().equals("usable")) {
                        // Unticking always succeeds, while ticking may be refused by
                        // setItemChecked with a toast.
                        if (isItemChecked(position)) {
                            setItemChecked(position, false);
                        } else {
                            setItemChecked(position, true);
                        }
                    }
                }
            });
        } else {
            ((TitleViewHolder) holder).title.setText(bean.getName().equals("title1") ? "可用的候鸟优惠券" : "可用的店铺优惠券");
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, although the constructor already rejects null.
        return (null != mList ? mList.size() : 0);
    }

    /**
     * Holds the views of item_select_coupon. layoutBg is the click target wired in
     * onBindViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView couponPrice, couponFullSize, couponType, couponTime;
        RelativeLayout layoutBg;
        ImageView chooseImage;

        ViewHolder(View itemView) {
            super(itemView);
            couponPrice = (TextView) itemView.findViewById(R.id.coupon_price);
            couponFullSize = (TextView) itemView.findViewById(R.id.coupon_full_size);
            couponType = (TextView) itemView.findViewById(R.id.coupon_type);
            couponTime = (TextView) itemView.findViewById(R.id.coupon_time);
            layoutBg = (RelativeLayout) itemView.findViewById(R.id.layout_bg);
            chooseImage = (ImageView) itemView.findViewById(R.id.image_choose);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
