/*
 * Connects BankCardActivity's annotated fields to views in its layout and routes clicks on the
 * title-bar right view to onViewClicked. The constructor looks up each view by id in the source
 * view and assigns it to the target. unbind nulls those fields, removes the click listener and
 * clears the target, so calling unbind a second time throws IllegalStateException.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.NOScollListView;

public class BankCardActivity_ViewBinding<T extends BankCardActivity> implements Unbinder {
  protected T target;

  private View tvTitleRightView;

  @UiThread
  public BankCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.conListView = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conListView'", NOScollListView.class);
    target.customView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'customView'", XRefreshView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right' and method 'onViewClicked'");
    target.tv_title_right = Utils.castView(view, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    // Kept so that unbind can detach the click listener it sets below.
    tvTitleRightView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not open two
    // add-card screens.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.conListView = null;
    target.customView = null;
    target.tv_title_right = null;

    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;

    this.target = null;
  }
}
