/*
 * Connects ConcernActivity's annotated fields to views in the source layout and routes clicks on
 * selectAllImgv, actionTv and delAllTv to doClickEvent. The constructor looks up each view by id
 * and fails if a view is missing or has the wrong type. It keeps the three clickable views in
 * fields so that unbind can remove their listeners. unbind clears the activity's view fields,
 * those listeners and the target, and a second call throws IllegalStateException.
 */
package com.ly.mycode.birdslife.thingsOfMine;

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

import com.ly.mycode.birdslife.R;

public class ConcernActivity_ViewBinding<T extends ConcernActivity> implements Unbinder {
  protected T target;

  private View view2131689762;

  private View view2131689743;

  private View view2131689763;

  @UiThread
  public ConcernActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.selectAllImgv, "field 'selectAllImgv' and method 'doClickEvent'");
    target.selectAllImgv = Utils.castView(view, R.id.selectAllImgv, "field 'selectAllImgv'", ImageView.class);
    view2131689762 = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // rapid double tap does not run doClickEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionTv, "field 'actionTv' and method 'doClickEvent'");
    target.actionTv = Utils.castView(view, R.id.actionTv, "field 'actionTv'", TextView.class);
    view2131689743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    // delAllTv has only a click handler and no field in the activity, so this binding keeps the
    // view only to clear its listener later.
    view = Utils.findRequiredView(source, R.id.delAllTv, "method 'doClickEvent'");
    view2131689763 = view;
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

    target.listview = null;
    target.selectAllImgv = null;
    target.actionTv = null;
    target.bottomLayout = null;

    view2131689762.setOnClickListener(null);
    view2131689762 = null;
    view2131689743.setOnClickListener(null);
    view2131689743 = null;
    view2131689763.setOnClickListener(null);
    view2131689763 = null;

    // A null target marks the binding as cleared, which is the condition the check at the top of
    // unbind tests.
    this.target = null;
  }
}
