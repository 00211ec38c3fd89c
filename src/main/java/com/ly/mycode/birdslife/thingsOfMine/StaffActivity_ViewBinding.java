/*
 * Wires a StaffActivity to its layout. The constructor finds the tab layout and the pager in the
 * source view, stores them in the activity's fields, and hooks the add image so its clicks call
 * addPersons through a debouncing listener. unbind reverses this by clearing both fields and the
 * click listener. It must run only once, because a second call finds target already null and
 * throws.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.CustomViewPager;

public class StaffActivity_ViewBinding<T extends StaffActivity> implements Unbinder {
  protected T target;

  private View addingImgvView;

  @UiThread
  public StaffActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.headTabLayout, "field 'tableLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.contentPager, "field 'mViewPager'", CustomViewPager.class);
    View view;
    // Kept in a field so unbind can detach the click listener later.
    view = Utils.findRequiredView(source, R.id.addingImgv, "method 'addPersons'");
    addingImgvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPersons(p0);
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

    addingImgvView.setOnClickListener(null);
    addingImgvView = null;

    this.target = null;
  }
}
