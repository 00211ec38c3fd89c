/*
 * Binds the fragment's refresh view, list, bottom bar and select-all button to its fields, and
 * routes clicks on the select-all button and the delete button to doClickEvent. The two clicked
 * views are kept so that unbind can detach their listeners, and unbind may run only once.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ly.mycode.birdslife.R;

public class CollectionShopSiteFragment_ViewBinding<T extends CollectionShopSiteFragment>
  implements Unbinder
{
  protected T target;
  private View view2131689762;
  private View view2131689763;
  
  @UiThread
  public CollectionShopSiteFragment_ViewBinding(final T target, View source)
  {
    this.target = target;
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
    target.conListView = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conListView'", SwipeMenuListView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    // The description names both the field and the click method, so a missing view reports which
    // binding needed it.
    View view = Utils.findRequiredView(source, R.id.selectAllImgv, "field 'selectAllImgv' and method 'doClickEvent'");
    target.selectAllImgv = Utils.castView(view, R.id.selectAllImgv, "field 'selectAllImgv'", ImageView.class);
    this.view2131689762 = view;
    // The debouncing listener filters rapid repeat taps before doClickEvent runs.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.doClickEvent(clickedView);
      }
    });
    // The delete button has no field on the fragment, so this view is kept only here, for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.delAllTv, "method 'doClickEvent'");
    this.view2131689763 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.doClickEvent(clickedView);
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.refreshView = null;
    target.conListView = null;
    target.bottomLayout = null;
    target.selectAllImgv = null;
    // Removing the listeners drops their references to the fragment, so the views no longer call
    // into a fragment whose fields are already null.
    this.view2131689762.setOnClickListener(null);
    this.view2131689762 = null;
    this.view2131689763.setOnClickListener(null);
    this.view2131689763 = null;
    this.target = null;
  }
}
