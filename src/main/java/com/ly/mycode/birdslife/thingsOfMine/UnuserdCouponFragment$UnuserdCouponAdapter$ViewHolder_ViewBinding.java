/*
 * Binds the six views of one coupon list row onto the matching fields of a row holder and later
 * clears them. The constructor looks up each view by id and expected class in the inflated row.
 * unbind sets the same fields back to null and then drops the held target, so calling unbind a
 * second time throws.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class UnuserdCouponFragment$UnuserdCouponAdapter$ViewHolder_ViewBinding<T extends UnuserdCouponFragment.UnuserdCouponAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UnuserdCouponFragment$UnuserdCouponAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: an id absent from the row layout, or a view of another class,
    // throws an exception naming the field, so the row layout must contain all six ids with these
    // view types.
    target.couponPrice = Utils.findRequiredViewAsType(source, R.id.coupon_price, "field 'couponPrice'", TextView.class);
    target.couponFullSize = Utils.findRequiredViewAsType(source, R.id.coupon_full_size, "field 'couponFullSize'", TextView.class);
    target.couponType = Utils.findRequiredViewAsType(source, R.id.coupon_type, "field 'couponType'", TextView.class);
    target.couponTime = Utils.findRequiredViewAsType(source, R.id.coupon_time, "field 'couponTime'", TextView.class);
    target.couponTv = Utils.findRequiredViewAsType(source, R.id.coupon_tv, "field 'couponTv'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.couponPrice = null;
    target.couponFullSize = null;
    target.couponType = null;
    target.couponTime = null;
    target.couponTv = null;
    target.background = null;

    this.target = null;
  }
}
