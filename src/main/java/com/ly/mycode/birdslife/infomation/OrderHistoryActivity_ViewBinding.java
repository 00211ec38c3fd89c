/*
 * Connects OrderHistoryActivity's fields and click handling to the inflated layout. Each field is
 * found by id and cast to its declared type. The title button, the select-all image and the delete
 * button all forward clicks to onViewClicked through debouncing listeners. Those three clickable
 * views are kept in fields, so unbind can detach their listeners after clearing the activity's
 * fields.
 */
package com.ly.mycode.birdslife.infomation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

public class OrderHistoryActivity_ViewBinding<T extends OrderHistoryActivity> implements Unbinder {
  /**
   * Activity receiving the bindings; set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  private View tvTitleRightView;
  private View selectAllImgvView;
  private View delAllTvView;

  @UiThread
  public OrderHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The message names both the
    // field and the method, so the failure points at the binding that needs it.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right' and method 'onViewClicked'");
    target.tv_title_right = Utils.castView(view, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvOrders = Utils.findRequiredViewAsType(source, R.id.lv_orders, "field 'lvOrders'", ListView.class);
    target.customView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'customView'", XRefreshView.class);
    view = Utils.findRequiredView(source, R.id.selectAllImgv, "field 'selectAllImgv' and method 'onViewClicked'");
    target.selectAllImgv = Utils.castView(view, R.id.selectAllImgv, "field 'selectAllImgv'", ImageView.class);
    selectAllImgvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    // delAllTv has no field in the activity; only its click is bound, so this class is its only
    // holder.
    view = Utils.findRequiredView(source, R.id.delAllTv, "method 'onViewClicked'");
    delAllTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may succeed only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title_right = null;
    target.lvOrders = null;
    target.customView = null;
    target.selectAllImgv = null;
    target.bottomLayout = null;

    // Removing the listeners stops the views from referencing this binding and, through it, the
    // activity.
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    selectAllImgvView.setOnClickListener(null);
    selectAllImgvView = null;
    delAllTvView.setOnClickListener(null);
    delAllTvView = null;

    this.target = null;
  }
}
