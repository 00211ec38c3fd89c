/*
 * Binds SearchStationActivity's views. It looks up the required search EditText and station
 * ListView, and it routes clicks on clearTv and serchTv to doClickEvent through debouncing
 * listeners. unbind undoes all of this and clears the target, so it can run only once.
 */
package com.ly.mycode.birdslife.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class SearchStationActivity_ViewBinding<T extends SearchStationActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View view2131690059;

  private View view2131690118;

  @UiThread
  public SearchStationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, if the view is missing or has another type.
    target.serarEditv = Utils.findRequiredViewAsType(source, R.id.searchEditv, "field 'serarEditv'", EditText.class);
    target.lvStation = Utils.findRequiredViewAsType(source, R.id.lv_station, "field 'lvStation'", ListView.class);
    view = Utils.findRequiredView(source, R.id.clearTv, "method 'doClickEvent'");
    view2131690118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.serchTv, "method 'doClickEvent'");
    view2131690059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serarEditv = null;
    target.lvStation = null;

    view2131690118.setOnClickListener(null);
    view2131690118 = null;
    view2131690059.setOnClickListener(null);
    view2131690059 = null;

    this.target = null;
  }
}
