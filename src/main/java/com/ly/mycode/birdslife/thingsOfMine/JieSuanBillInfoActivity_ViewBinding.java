/*
 * Looks up the activity's radio group and pager in the given view when constructed, and clears
 * both fields on unbind, so the activity must not touch them afterwards.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.CustomViewPager;

public class JieSuanBillInfoActivity_ViewBinding<T extends JieSuanBillInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public JieSuanBillInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from the layout or the view has
    // another type, so a layout change fails at bind time.
    target.topRadioGroup = Utils.findRequiredViewAsType(source, R.id.topRadioGroup, "field 'topRadioGroup'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.contentPager, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRadioGroup = null;
    target.viewPager = null;

    this.target = null;
  }
}
