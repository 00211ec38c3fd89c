/*
 * Binds the fragment's coupon list and its pull-to-refresh container from the inflated root view,
 * and clears both on unbind. unbind drops the held target after the first call, so a second call
 * throws.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ly.mycode.birdslife.R;

public class UnuserdCouponFragment_ViewBinding<T extends UnuserdCouponFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UnuserdCouponFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required: a missing id, or a view of another class, throws during binding.
    target.conLv = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conLv'", SwipeMenuListView.class);
    target.customView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'customView'", XRefreshView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.conLv = null;
    target.customView = null;

    this.target = null;
  }
}
