/*
 * Binds each row view of the bill list to its holder: the constructor looks up eight TextViews by
 * id in the row and stores them in the holder's fields, and unbind clears them again.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class JieSuanActivity$JieSuanAdapter$ViewHolder_ViewBinding<T extends JieSuanActivity.JieSuanAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws an exception naming the field if the id is missing from the row or is not a
   * TextView, so the row layout must contain all eight ids.
   */
  @UiThread
  public JieSuanActivity$JieSuanAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.accountNoTv = Utils.findRequiredViewAsType(source, R.id.accountNoTv, "field 'accountNoTv'", TextView.class);
    target.czDateTv = Utils.findRequiredViewAsType(source, R.id.czDateTv, "field 'czDateTv'", TextView.class);
    target.jszqTv = Utils.findRequiredViewAsType(source, R.id.jszqTv, "field 'jszqTv'", TextView.class);
    target.jsMoneyTv = Utils.findRequiredViewAsType(source, R.id.jsMoneyTv, "field 'jsMoneyTv'", TextView.class);
    target.acountStateTv = Utils.findRequiredViewAsType(source, R.id.acountStateTv, "field 'acountStateTv'", TextView.class);
    target.oneBtn = Utils.findRequiredViewAsType(source, R.id.oneBtn, "field 'oneBtn'", TextView.class);
    // The holder field towBtn is filled from the view with id twoBtn, so renaming either side
    // needs the other kept in step.
    target.towBtn = Utils.findRequiredViewAsType(source, R.id.twoBtn, "field 'towBtn'", TextView.class);
    target.threeBtn = Utils.findRequiredViewAsType(source, R.id.threeBtn, "field 'threeBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountNoTv = null;
    target.czDateTv = null;
    target.jszqTv = null;
    target.jsMoneyTv = null;
    target.acountStateTv = null;
    target.oneBtn = null;
    target.towBtn = null;
    target.threeBtn = null;

    this.target = null;
  }
}
