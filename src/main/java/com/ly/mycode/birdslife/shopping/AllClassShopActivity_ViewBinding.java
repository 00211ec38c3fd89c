/*
 * Connects AllClassShopActivity to its layout. The constructor looks up the two list views and the
 * refresh view and assigns them to the activity's fields, then attaches one debounced click
 * listener to each of the three buttons, all calling doClickEvent. The button views are kept so
 * that unbind can detach their listeners; unbind then clears every field it set and may be called
 * only once.
 */
package com.ly.mycode.birdslife.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

public class AllClassShopActivity_ViewBinding<T extends AllClassShopActivity> implements Unbinder {
  protected T target;

  private View view2131689659;

  private View view2131689660;

  private View view2131689661;

  @UiThread
  public AllClassShopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the layout lacks the id or the view has
    // another type.
    target.menuListView = Utils.findRequiredViewAsType(source, R.id.menuListv, "field 'menuListView'", ListView.class);
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.contentListv, "field 'contentListView'", ListView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
    view = Utils.findRequiredView(source, R.id.carImgv, "method 'doClickEvent'");
    view2131689660 = view;
    // DebouncingOnClickListener drops further clicks until the current one has been dispatched, so
    // a quick double tap reaches doClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchImgv, "method 'doClickEvent'");
    view2131689661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ztShoptv, "method 'doClickEvent'");
    view2131689659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.menuListView = null;
    target.contentListView = null;
    target.refreshView = null;

    view2131689660.setOnClickListener(null);
    view2131689660 = null;
    view2131689661.setOnClickListener(null);
    view2131689661 = null;
    view2131689659.setOnClickListener(null);
    view2131689659 = null;

    this.target = null;
  }
}
