/*
 * Connects NewsCommentActivity's three annotated view fields to views found by id in the given
 * root, and clears them again on unbind. Each lookup throws if the id is absent or the view has
 * the wrong type.
 */
package com.ly.mycode.birdslife.knows;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

public class NewsCommentActivity_ViewBinding<T extends NewsCommentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewsCommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
    target.conListView = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bottomLayout = null;
    target.refreshView = null;
    target.conListView = null;

    this.target = null;
  }
}
