/*
 * Binds the six views of a notification row to the fields of a NotifyAdapter.ViewHolder, and later
 * releases them. The constructor looks up each view by id inside the inflated row and stores it on
 * the holder. unbind clears those fields and the stored target, so it can run only once per
 * binding.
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
import com.ly.mycode.birdslife.view.RichText;

public class NotifyAdapter$ViewHolder_ViewBinding<T extends NotifyAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NotifyAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.smallImgv = Utils.findRequiredViewAsType(source, R.id.smallImgv, "field 'smallImgv'", ImageView.class);
    target.selectImgv = Utils.findRequiredViewAsType(source, R.id.selectImgv, "field 'selectImgv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", RichText.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.descTv, "field 'descTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", RichText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.smallImgv = null;
    target.selectImgv = null;
    target.titleTv = null;
    target.date = null;
    target.descTv = null;
    target.addressTv = null;

    this.target = null;
  }
}
