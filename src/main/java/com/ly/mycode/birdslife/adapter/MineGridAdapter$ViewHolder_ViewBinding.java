/*
 * Binds and clears the two views of a MineGridAdapter.ViewHolder. The constructor finds the
 * caption TextView and icon ImageView by id in the item view and stores them on the holder. unbind
 * nulls both fields and drops the holder reference.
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

public class MineGridAdapter$ViewHolder_ViewBinding<T extends MineGridAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MineGridAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.itemNameTv, "field 'itemNameTv'", TextView.class);
    target.itemPicv = Utils.findRequiredViewAsType(source, R.id.itemPicv, "field 'itemPicv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the target is nulled at the end, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemNameTv = null;
    target.itemPicv = null;

    this.target = null;
  }
}
