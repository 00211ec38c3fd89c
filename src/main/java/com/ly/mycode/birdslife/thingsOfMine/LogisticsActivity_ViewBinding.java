/*
 * Binds LogisticsActivity's tracking-number TextView and trace ListView by id from the root view,
 * each required and cast to its type. unbind clears both fields and the stored target, and a
 * second unbind throws IllegalStateException.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class LogisticsActivity_ViewBinding<T extends LogisticsActivity> implements Unbinder {
  /**
   * Null after unbind, which is what the repeat check in unbind tests.
   */
  protected T target;

  @UiThread
  public LogisticsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.logisticsIdTv = Utils.findRequiredViewAsType(source, R.id.logisticsIdTv, "field 'logisticsIdTv'", TextView.class);
    target.wlListv = Utils.findRequiredViewAsType(source, R.id.wlListv, "field 'wlListv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logisticsIdTv = null;
    target.wlListv = null;

    this.target = null;
  }
}
