/*
 * Connects the view fields of a CityGroupActivity to views in its layout and later disconnects
 * them. The constructor looks up each view by resource id under the given root and stores it on
 * the target. unbind clears those fields and drops the target, so it can succeed only once per
 * binding.
 */
package com.ly.mycode.birdslife.mainPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.SideBar;

public class CityGroupActivity_ViewBinding<T extends CityGroupActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public CityGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, and the
    // quoted field name appears in that error message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listv, "field 'listView'", ListView.class);
    target.dialogTv = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialogTv'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sideBar'", SideBar.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_layout_catalog, "field 'title'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.currentCityTv = Utils.findRequiredViewAsType(source, R.id.currentCityTv, "field 'currentCityTv'", TextView.class);
    target.curStationNameTv = Utils.findRequiredViewAsType(source, R.id.curStationNameTv, "field 'curStationNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field stops the activity from keeping references to its views after unbinding.
    target.listView = null;
    target.dialogTv = null;
    target.sideBar = null;
    target.titleLayout = null;
    target.title = null;
    target.backBtn = null;
    target.currentCityTv = null;
    target.curStationNameTv = null;

    this.target = null;
  }
}
