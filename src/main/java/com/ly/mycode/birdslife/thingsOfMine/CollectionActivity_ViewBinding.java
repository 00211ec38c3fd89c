/*
 * Fills CollectionActivity's view fields from the inflated layout and sends clicks on the action
 * text to doClickEvent. unbind later clears those fields and removes the listener.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.CustomViewPager;

public class CollectionActivity_ViewBinding<T extends CollectionActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View actionTvView;

  @UiThread
  public CollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.headTabLayout, "field 'tableLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.contentPager, "field 'mViewPager'", CustomViewPager.class);
    // A required lookup fails at once if the id is missing from the layout, instead of leaving a
    // null field.
    View view = Utils.findRequiredView(source, R.id.actionTv, "field 'actionTv' and method 'doClickEvent'");
    target.actionTv = Utils.castView(view, R.id.actionTv, "field 'actionTv'", TextView.class);
    actionTvView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one is
    // handled, so a double tap does not toggle the mode twice.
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
    // A second call to unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tableLayout = null;
    target.mViewPager = null;
    target.actionTv = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    actionTvView.setOnClickListener(null);
    actionTvView = null;

    this.target = null;
  }
}
