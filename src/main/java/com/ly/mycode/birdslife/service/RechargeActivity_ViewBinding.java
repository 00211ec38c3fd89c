/*
 * Binds RechargeActivity's tab layout, pager and back button from a root view; unbind undoes every
 * binding.
 */
package com.ly.mycode.birdslife.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  protected T target;

  private View view2131689620;

  @UiThread
  public RechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is absent from the source view or holds a view of another
    // type.
    target.headTabLayout = Utils.findRequiredViewAsType(source, R.id.headTabLayout, "field 'headTabLayout'", TabLayout.class);
    target.contentPager = Utils.findRequiredViewAsType(source, R.id.contentPager, "field 'contentPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    view2131689620 = view;
    // The debouncing listener ignores rapid repeat clicks, then calls the activity's
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTabLayout = null;
    target.contentPager = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    view2131689620.setOnClickListener(null);
    view2131689620 = null;

    this.target = null;
  }
}
