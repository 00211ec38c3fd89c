/*
 * Copies the six child views of a coupon list row into the fields of a
 * UserdCouponAdapter.ViewHolder, and clears them again on unbind. The constructor does every
 * lookup at once, and unbind may run only once for each binding.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ly.mycode.birdslife.R;

public class UserdCouponFragment$UserdCouponAdapter$ViewHolder_ViewBinding<T extends UserdCouponFragment.UserdCouponAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UserdCouponFragment$UserdCouponAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // field name appears in the error when a required view is absent.
    target.couponPrice = Utils.findRequiredViewAsType(source, R.id.coupon_price, "field 'couponPrice'", TextView.class);
    target.couponFullSize = Utils.findRequiredViewAsType(source, R.id.coupon_full_size, "field 'couponFullSize'", TextView.class);
    target.couponType = Utils.findRequiredViewAsType(source, R.id.coupon_type, "field 'couponType'", TextView.class);
    target.couponTime = Utils.findRequiredViewAsType(source, R.id.coupon_time, "field 'couponTime'", TextView.class);
    target.couponTv = Utils.findRequiredViewAsType(source, R.id.coupon_tv, "field 'couponTv'", RoundTextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws, so callers must unbind exactly
    // once.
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
