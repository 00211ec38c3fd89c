/*
 * Connects JiFenActivity's four annotated view fields to views under a given root. The constructor
 * finds each view by id, checks its type and stores it on the target, and unbind sets them back to
 * null. unbind may be called only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

public class JiFenActivity_ViewBinding<T extends JiFenActivity> implements Unbinder {
  protected T target;

  @UiThread
  public JiFenActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is missing or the
    // view has another type.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
    target.totalJiFenTv = Utils.findRequiredViewAsType(source, R.id.totalJiFenTv, "field 'totalJiFenTv'", TextView.class);
    target.canUsedJiFenTv = Utils.findRequiredViewAsType(source, R.id.canUsedJiFenTv, "field 'canUsedJiFenTv'", TextView.class);
    target.historyList = Utils.findRequiredViewAsType(source, R.id.historyList, "field 'historyList'", ListView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshView = null;
    target.totalJiFenTv = null;
    target.canUsedJiFenTv = null;
    target.historyList = null;

    this.target = null;
  }
}
