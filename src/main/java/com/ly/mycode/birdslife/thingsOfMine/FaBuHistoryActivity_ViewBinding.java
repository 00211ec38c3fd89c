/*
 * Looks up FaBuHistoryActivity's three bound view fields in a source view by resource id and
 * assigns them. unbind later sets them to null. A binding can be unbound only once.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.CustomViewPager;

public class FaBuHistoryActivity_ViewBinding<T extends FaBuHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FaBuHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // field name is used in that error message.
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.subTitleTv, "field 'subTitleTv'", TextView.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.headTabLayout, "field 'tableLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.contentPager, "field 'mViewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here rather than running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subTitleTv = null;
    target.tableLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
