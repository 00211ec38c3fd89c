/*
 * Looks up CouponActivity's backBtn, couponHeadTabLayout and couponContentPager in the source view
 * and assigns them to the activity's fields. It fails if any of them is missing or has another
 * type. unbind nulls those fields and the target, and it throws IllegalStateException if called a
 * second time.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.CustomViewPager;

public class CouponActivity_ViewBinding<T extends CouponActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CouponActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.couponHeadTabLayout = Utils.findRequiredViewAsType(source, R.id.coupon_headTabLayout, "field 'couponHeadTabLayout'", TabLayout.class);
    target.couponContentPager = Utils.findRequiredViewAsType(source, R.id.coupon_contentPager, "field 'couponContentPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is set to null only at the end of unbind, so this check is what rejects a second
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;
    target.couponHeadTabLayout = null;
    target.couponContentPager = null;

    this.target = null;
  }
}
