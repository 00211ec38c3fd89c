/*
 * Wires a LogisticsAdapter row holder to its layout: the constructor looks up seven views by id,
 * casting the two text views and two images to their types while the three line views stay plain
 * View, and unbind nulls every field and releases the holder.
 */
package com.ly.mycode.birdslife.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class LogisticsAdapter$ViewHolder_ViewBinding<T extends LogisticsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LogisticsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.stateNameTv = Utils.findRequiredViewAsType(source, R.id.stateNameTv, "field 'stateNameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    target.smallLogo = Utils.findRequiredViewAsType(source, R.id.smallLogo, "field 'smallLogo'", ImageView.class);
    target.bigLogo = Utils.findRequiredViewAsType(source, R.id.bigLogo, "field 'bigLogo'", ImageView.class);
    // findRequiredView skips the cast, so these ids may belong to any view class, but each must
    // still exist in the layout.
    target.topLine = Utils.findRequiredView(source, R.id.topLine, "field 'topLine'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.fengeLine = Utils.findRequiredView(source, R.id.fengeLine, "field 'fengeLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; after the first call target is null.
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
