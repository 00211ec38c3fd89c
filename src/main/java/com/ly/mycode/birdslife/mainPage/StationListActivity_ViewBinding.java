/*
 * Fills StationListActivity's search icon, search box, refresh view and list fields from its
 * layout, and each lookup fails if its ID is missing. unbind later sets all four back to null.
 */
package com.ly.mycode.birdslife.mainPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

public class StationListActivity_ViewBinding<T extends StationListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StationListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.searchImgv = Utils.findRequiredViewAsType(source, R.id.searchImgv, "field 'searchImgv'", ImageView.class);
    target.searcEditv = Utils.findRequiredViewAsType(source, R.id.searcEditv, "field 'searcEditv'", EditText.class);
    // The refreshView field is bound to the custom_view ID, not to an ID matching its own name.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already cleared, so the binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchImgv = null;
    target.searcEditv = null;
    target.refreshView = null;
    target.listView = null;

    this.target = null;
  }
}
