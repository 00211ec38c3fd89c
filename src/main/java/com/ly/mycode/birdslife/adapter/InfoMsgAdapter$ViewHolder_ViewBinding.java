/*
 * Connects an InfoMsgAdapter row holder to its inflated layout: the constructor finds five views
 * by id, casts them to the declared types and stores them in the holder's fields, and unbind later
 * clears those fields and drops the holder.
 */
package com.ly.mycode.birdslife.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.NOScollListView;
import com.ly.mycode.birdslife.view.RichText;

public class InfoMsgAdapter$ViewHolder_ViewBinding<T extends InfoMsgAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InfoMsgAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so the row layout must contain every one of these ids with a
    // matching view type or construction fails.
    target.msgTypeTv = Utils.findRequiredViewAsType(source, R.id.msgTypeTv, "field 'msgTypeTv'", TextView.class);
    target.msgNumsTv = Utils.findRequiredViewAsType(source, R.id.msgNumsTv, "field 'msgNumsTv'", TextView.class);
    target.msgHistoryTv = Utils.findRequiredViewAsType(source, R.id.msgHistoryTv, "field 'msgHistoryTv'", RichText.class);
    target.midTv = Utils.findRequiredViewAsType(source, R.id.midTv, "field 'midTv'", RichText.class);
    target.contentListview = Utils.findRequiredViewAsType(source, R.id.contentListview, "field 'contentListview'", NOScollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgTypeTv = null;
    target.msgNumsTv = null;
    target.msgHistoryTv = null;
    target.midTv = null;
    target.contentListview = null;

    this.target = null;
  }
}
