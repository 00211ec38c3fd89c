/*
 * Fills the three TextView fields of a list-row holder by looking each one up by resource id in a
 * row view, and fails at once if one is missing or has another type; unbind later nulls those
 * fields and drops the holder reference.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class InAndOutFragment$InAndOutAdapter$ViewHolder_ViewBinding<T extends InAndOutFragment.InAndOutAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
public InAndOutFragment$InAndOutAdapter$ViewHolder_ViewBinding(T target, View source) {
  this.target = target;

  target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
  target.operaterTv = Utils.findRequiredViewAsType(source, R.id.operaterTv, "field 'operaterTv'", TextView.class);
  target.numsTv = Utils.findRequiredViewAsType(source, R.id.numsTv, "field 'numsTv'", TextView.class);
}

  @CallSuper
  @Override
public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeTv = null;
    target.operaterTv = null;
    target.numsTv = null;

    this.target = null;
  }
}
