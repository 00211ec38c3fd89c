/*
 * Connects RecommendActivity's annotated fields and click method to the views in its layout. The
 * constructor looks up each required view, stores it in the target's fields and forwards clicks on
 * subTitleTv and withdrawTv to onViewCilcked; unbind undoes all of this in one call.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.CustomViewPager;

public class RecommendActivity_ViewBinding<T extends RecommendActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can remove their listeners later.
   */
  private View view2131689796;

  private View view2131690024;

  @UiThread
  public RecommendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topRadioGroup = Utils.findRequiredViewAsType(source, R.id.topRadioGroup, "field 'topRadioGroup'", RadioGroup.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.headTabLayout, "field 'tableLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.contentPager, "field 'mViewPager'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.subTitleTv, "method 'onViewCilcked'");
    view2131689796 = view;
    // Repeated taps in quick succession are suppressed by the debouncing listener before they
    // reach onViewCilcked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCilcked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawTv, "method 'onViewCilcked'");
    view2131690024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCilcked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a second unbind throw instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRadioGroup = null;
    target.tableLayout = null;
    target.mViewPager = null;

    // Removing the listeners drops the references from the views back to the activity.
    view2131689796.setOnClickListener(null);
    view2131689796 = null;
    view2131690024.setOnClickListener(null);
    view2131690024 = null;

    this.target = null;
  }
}
