/*
 * Connects the three view fields of SellerOrderActivity to views in a layout and clears them
 * again. The constructor looks each one up by id in source and casts it to the field's type,
 * raising an error if it is missing or of another type. unbind sets those fields and the stored
 * target to null, so calling it a second time throws.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class SellerOrderActivity_ViewBinding<T extends SellerOrderActivity> implements Unbinder {
  /**
   * Holds the activity only from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public SellerOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when this view cannot be found.
    target.topRadioGroup = Utils.findRequiredViewAsType(source, R.id.topRadioGroup, "field 'topRadioGroup'", RadioGroup.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.headTabLayout, "field 'tableLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.contentPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRadioGroup = null;
    target.tableLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
