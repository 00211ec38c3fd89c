/*
 * Looks up the six child views of a coupon list row and stores them on its ViewHolder, then clears
 * those references again in unbind. The constructor must run before unbind, and unbind may run
 * only once for each binding.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class AllCouponFragment$AllCouponAdapter$ViewHolder_ViewBinding<T extends AllCouponFragment.AllCouponAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AllCouponFragment$AllCouponAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or names a view of another
    // class, and the quoted field name appears in that error.
    target.couponPrice = Utils.findRequiredViewAsType(source, R.id.coupon_price, "field 'couponPrice'", TextView.class);
    target.couponFullSize = Utils.findRequiredViewAsType(source, R.id.coupon_full_size, "field 'couponFullSize'", TextView.class);
    target.couponType = Utils.findRequiredViewAsType(source, R.id.coupon_type, "field 'couponType'", TextView.class);
    target.couponTime = Utils.findRequiredViewAsType(source, R.id.coupon_time, "field 'couponTime'", TextView.class);
    target.couponIc = Utils.findRequiredViewAsType(source, R.id.coupon_ic, "field 'couponIc'", ImageView.class);
    target.couponTv = Utils.findRequiredViewAsType(source, R.id.coupon_tv, "field 'couponTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.couponPrice = null;
    target.couponFullSize = null;
    target.couponType = null;
    target.couponTime = null;
    target.couponIc = null;
    target.couponTv = null;

    this.target = null;
  }
}
