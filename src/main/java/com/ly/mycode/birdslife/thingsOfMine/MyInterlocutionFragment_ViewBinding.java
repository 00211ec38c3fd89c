/*
 * Wires MyInterlocutionFragment's views and click handlers to a given root view, and undoes that
 * on unbind. The constructor looks up each required view by id, assigns four fields and attaches
 * click listeners whose doClick forwards to the fragment: selectAllImgv and delAllTv both go to
 * doClickEvent, and add_img goes to addQuestions. unbind clears those fields, detaches the
 * listeners and drops the target, so a second call throws.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

public class MyInterlocutionFragment_ViewBinding<T extends MyInterlocutionFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove its listener; the three view fields hold selectAllImgv,
   * add_img and delAllTv in that order.
   */
  private View view2131689762;

  private View view2131689835;

  private View view2131689763;

  @UiThread
  public MyInterlocutionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
    target.conListView = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conListView'", ListView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    // selectAllImgv is both a bound field and a click source, so it is found once, cast for the
    // field, and given the listener. findRequiredView throws if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.selectAllImgv, "field 'selectAllImgv' and method 'doClickEvent'");
    target.selectAllImgv = Utils.castView(view, R.id.selectAllImgv, "field 'selectAllImgv'", ImageView.class);
    view2131689762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_img, "method 'addQuestions'");
    view2131689835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addQuestions(p0);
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

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared, so unbind can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshView = null;
    target.conListView = null;
    target.bottomLayout = null;
    target.selectAllImgv = null;

    view2131689762.setOnClickListener(null);
    view2131689762 = null;
    view2131689835.setOnClickListener(null);
    view2131689835 = null;
    view2131689763.setOnClickListener(null);
    view2131689763 = null;

    this.target = null;
  }
}
