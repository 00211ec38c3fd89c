/*
 * Connects the layout's views to AddressManageActivity. The constructor fills the title text, list
 * and refresh view fields and sends clicks on both title buttons to target.onClick through
 * debouncing listeners. unbind clears those fields and listeners, and it throws if called a second
 * time.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

public class AddressManageActivity_ViewBinding<T extends AddressManageActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the title text view.
   */
  private View view2131689623;

  /**
   * Kept so unbind can remove the click listener from the title image view.
   */
  private View view2131689622;

  @UiThread
  public AddressManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right' and method 'onClick'");
    target.tv_title_right = Utils.castView(view, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    view2131689623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvAddress = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'lvAddress'", ListView.class);
    target.customView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'customView'", XRefreshView.class);
    view = Utils.findRequiredView(source, R.id.img_title_right, "method 'onClick'");
    view2131689622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a repeated call fails here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title_right = null;
    target.lvAddress = null;
    target.customView = null;

    view2131689623.setOnClickListener(null);
    view2131689623 = null;
    view2131689622.setOnClickListener(null);
    view2131689622 = null;

    this.target = null;
  }
}
