/*
 * Generated-style view binding. The constructor looks up three views by id in the given root view
 * and stores them in the target activity's fields. unbind clears those fields and drops the
 * target.
 */
package com.ly.mycode.birdslife.mainPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.CustomViewPager;

public class GetCouponCenterActivity_ViewBinding<T extends GetCouponCenterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GetCouponCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view is not of the requested
    // class, so a layout without these ids fails here at bind time.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.couponHeadTabLayout = Utils.findRequiredViewAsType(source, R.id.coupon_headTabLayout, "field 'couponHeadTabLayout'", TabLayout.class);
    target.couponContentPager = Utils.findRequiredViewAsType(source, R.id.coupon_contentPager, "field 'couponContentPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;
    target.couponHeadTabLayout = null;
    target.couponContentPager = null;

    this.target = null;
  }
}
