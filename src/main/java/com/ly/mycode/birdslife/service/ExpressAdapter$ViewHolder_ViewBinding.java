/*
 * Binds the seven views of an express list row onto a holder. The constructor looks each one up by
 * id in the row view, typed as TextView or ImageView for the text and logo fields and as plain
 * View for the three lines. unbind clears them all. unbind may run only once: afterwards target is
 * null and a second call throws.
 */
package com.ly.mycode.birdslife.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class ExpressAdapter$ViewHolder_ViewBinding<T extends ExpressAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ExpressAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.stateNameTv = Utils.findRequiredViewAsType(source, R.id.stateNameTv, "field 'stateNameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    target.smallLogo = Utils.findRequiredViewAsType(source, R.id.smallLogo, "field 'smallLogo'", ImageView.class);
    target.bigLogo = Utils.findRequiredViewAsType(source, R.id.bigLogo, "field 'bigLogo'", ImageView.class);
    // The line views only have their visibility changed, so they are looked up without a cast to a
    // narrower type.
    target.topLine = Utils.findRequiredView(source, R.id.topLine, "field 'topLine'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.fengeLine = Utils.findRequiredView(source, R.id.fengeLine, "field 'fengeLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stateNameTv = null;
    target.dateTv = null;
    target.smallLogo = null;
    target.bigLogo = null;
    target.topLine = null;
    target.bottomLine = null;
    target.fengeLine = null;

    this.target = null;
  }
}
