/*
 * Binds and unbinds the two views of a ServiceJiuGongAdapter.ViewHolder for ButterKnife. The
 * constructor looks up each view by id in source and casts it, failing if the view is missing or
 * has the wrong type. unbind sets those fields and the target to null.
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

public class ServiceJiuGongAdapter$ViewHolder_ViewBinding<T extends ServiceJiuGongAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ServiceJiuGongAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.logoImgv = Utils.findRequiredViewAsType(source, R.id.logoImgV, "field 'logoImgv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logoImgv = null;
    target.nameTv = null;

    this.target = null;
  }
}
