/*
 * Connects the fragment's annotated fields and its click method to views in the inflated layout,
 * and detaches them again on unbind. The constructor finds each required view and assigns it to
 * the target's field. It adds debouncing listeners that call doClickEvent for the select-all image
 * and the delete-all view, keeping both views so unbind can remove the listeners. unbind clears
 * the fields and listeners, and a second call throws IllegalStateException.
 */
package com.ly.mycode.birdslife.knows;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ly.mycode.birdslife.R;

public class ContentFragment_ViewBinding<T extends ContentFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the select-all listener.
   */
  private View view2131689762;

  /**
   * Kept only so unbind can remove the delete-all listener.
   */
  private View view2131689763;

  @UiThread
  public ContentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
    target.conListView = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conListView'", SwipeMenuListView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    // The select-all image is found as a plain View first because it is both a field and a click
    // source, and it is then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.selectAllImgv, "field 'selectAllImgv' and method 'doClickEvent'");
    target.selectAllImgv = Utils.castView(view, R.id.selectAllImgv, "field 'selectAllImgv'", ImageView.class);
    view2131689762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delAllTv, "method 'doClickEvent'");
    view2131689763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshView = null;
    target.conListView = null;
    target.bottomLayout = null;
    target.selectAllImgv = null;

    view2131689762.setOnClickListener(null);
    view2131689762 = null;
    view2131689763.setOnClickListener(null);
    view2131689763 = null;

    this.target = null;
  }
}
