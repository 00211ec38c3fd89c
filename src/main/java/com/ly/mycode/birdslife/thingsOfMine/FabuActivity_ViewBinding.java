/*
 * Assigns FabuActivity's tab layout, pager and actionTv from a source view by resource id, and
 * routes actionTv clicks to doClickEvent. unbind clears the fields and detaches the listener, and
 * it may run only once.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class FabuActivity_ViewBinding<T extends FabuActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after target.actionTv has been set to null.
   */
  private View actionTvView;

  @UiThread
  public FabuActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.headTabLayout, "field 'tableLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.contentPager, "field 'mViewPager'", ViewPager.class);
    View view;
    // The description names both the field and the method, so a missing view reports both in its
    // error.
    view = Utils.findRequiredView(source, R.id.actionTv, "field 'actionTv' and method 'doClickEvent'");
    target.actionTv = Utils.castView(view, R.id.actionTv, "field 'actionTv'", TextView.class);
    actionTvView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClickEvent is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tableLayout = null;
    target.mViewPager = null;
    target.actionTv = null;

    // Detaching the listener stops the view from calling into an activity whose bindings are
    // cleared.
    actionTvView.setOnClickListener(null);
    actionTvView = null;

    this.target = null;
  }
}
