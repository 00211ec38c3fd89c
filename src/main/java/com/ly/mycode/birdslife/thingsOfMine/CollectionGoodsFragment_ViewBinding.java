/*
 * Wires the fragment's list, refresh, bottom bar and select-all views from its inflated layout. It
 * also routes clicks on the select-all image and the delete text to doClickEvent. The constructor
 * stores the views and both click targets. unbind clears the fields, removes both listeners and
 * drops the target, after which a second unbind throws.
 */
package com.ly.mycode.birdslife.thingsOfMine;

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

public class CollectionGoodsFragment_ViewBinding<T extends CollectionGoodsFragment> implements Unbinder {
  protected T target;

  private View selectAllImgvView;

  /**
   * Kept only so unbind can remove its click listener; the delete text has no field in the
   * fragment.
   */
  private View delAllTvView;

  @UiThread
  public CollectionGoodsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
    target.conListView = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conListView'", SwipeMenuListView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.selectAllImgv, "field 'selectAllImgv' and method 'doClickEvent'");
    target.selectAllImgv = Utils.castView(view, R.id.selectAllImgv, "field 'selectAllImgv'", ImageView.class);
    selectAllImgvView = view;
    // A debouncing listener, so rapid repeated taps are ignored instead of each one calling
    // doClickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delAllTv, "method 'doClickEvent'");
    delAllTvView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshView = null;
    target.conListView = null;
    target.bottomLayout = null;
    target.selectAllImgv = null;

    selectAllImgvView.setOnClickListener(null);
    selectAllImgvView = null;
    delAllTvView.setOnClickListener(null);
    delAllTvView = null;

    this.target = null;
  }
}
