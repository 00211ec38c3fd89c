/*
 * Links the three view fields of MasterArticleFragment to views found by id in the inflated
 * layout, and clears them again on unbind so the fragment no longer holds the views.
 */
package com.ly.mycode.birdslife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MasterArticleFragment_ViewBinding<T extends MasterArticleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MasterArticleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the message
    // names the field.
    target.vpHottest = Utils.findRequiredViewAsType(source, R.id.vp_hottest, "field 'vpHottest'", ViewPager.class);
    target.llHottestIndicator = Utils.findRequiredViewAsType(source, R.id.ll_hottest_indicator, "field 'llHottestIndicator'", LinearLayout.class);
    target.picTipTv = Utils.findRequiredViewAsType(source, R.id.headTipTv, "field 'picTipTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpHottest = null;
    target.llHottestIndicator = null;
    target.picTipTv = null;

    this.target = null;
  }
}
