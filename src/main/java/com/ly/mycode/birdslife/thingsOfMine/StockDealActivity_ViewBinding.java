/*
 * Connects a StockDealActivity to its layout. The constructor looks up each required view in
 * source, stores it in the activity's fields, and attaches click listeners that forward taps on
 * the reduce and add images to reduceKuCun and addKuCun. unbind reverses this by clearing the
 * fields and listeners, and it can succeed only once per binding.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class StockDealActivity_ViewBinding<T extends StockDealActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the reduce view so unbind can remove its listener; view2131689765 does the same for the
   * add view.
   */
  private View view2131690145;

  private View view2131689765;

  @UiThread
  public StockDealActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from source or has the wrong type, so the
    // layout must contain every bound id.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.curKuCunNumTv = Utils.findRequiredViewAsType(source, R.id.curKuCunNumTv, "field 'curKuCunNumTv'", TextView.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.btn_stock_action, "field 'actionBtn'", Button.class);
    target.gysTv = Utils.findRequiredViewAsType(source, R.id.gysTv, "field 'gysTv'", TextView.class);
    target.gysRLayout = Utils.findRequiredViewAsType(source, R.id.gysRLayout, "field 'gysRLayout'", RelativeLayout.class);
    target.scanRLayout = Utils.findRequiredViewAsType(source, R.id.scanRLayout, "field 'scanRLayout'", RelativeLayout.class);
    target.scanResultLayout = Utils.findRequiredViewAsType(source, R.id.scanResultLayout, "field 'scanResultLayout'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.reduceImgv, "method 'reduceKuCun'");
    view2131690145 = view;
    // DebouncingOnClickListener can drop a tap that arrives before the previous one has finished
    // posting, so a quick repeat tap may not reach reduceKuCun.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reduceKuCun(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addImgv, "method 'addKuCun'");
    view2131689765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addKuCun(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second call fails here instead of touching
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.curKuCunNumTv = null;
    target.actionBtn = null;
    target.gysTv = null;
    target.gysRLayout = null;
    target.scanRLayout = null;
    target.scanResultLayout = null;

    // The listeners are removed from the kept views so those views no longer reference this
    // binding or its target.
    view2131690145.setOnClickListener(null);
    view2131690145 = null;
    view2131689765.setOnClickListener(null);
    view2131689765 = null;

    this.target = null;
  }
}
