/*
 * Binds the name text, icon and divider line of a popup menu row to a PopSelAdapter.ViewHolder.
 * unbind clears them along with the target, so the binding can be released once.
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

public class PopSelAdapter$ViewHolder_ViewBinding<T extends PopSelAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PopSelAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.itemNameTv, "field 'itemNameTv'", TextView.class);
    target.iconImgv = Utils.findRequiredViewAsType(source, R.id.iconImgv, "field 'iconImgv'", ImageView.class);
    // The divider needs no particular class, so it is looked up as a plain View, which still
    // throws if the id is absent.
    target.linev = Utils.findRequiredView(source, R.id.linev, "field 'linev'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemNameTv = null;
    target.iconImgv = null;
    target.linev = null;

    this.target = null;
  }
}
