/*
 * Links CommodityActivity's annotated fields to the views in its layout, routes the six clickable
 * controls to intoShoppingCart, and undoes both on unbind. The constructor looks up each view by
 * id in source, and each required lookup fails if that view is absent. The clickable views are
 * kept in fields so that unbind can detach their listeners. unbind clears every target field and
 * listener and then drops the target, so a second call throws.
 */
package com.ly.mycode.birdslife.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

/**
 * Holds the activity until unbind sets it to null; that null is how a repeated unbind is detected.
 */
public class CommodityActivity_ViewBinding<T extends CommodityActivity> implements Unbinder {
  protected T target;

  /**
   * One field per click-bound view, kept only so that unbind can remove the listener set on it.
   */
  private View view2131689660;

  private View view2131689661;

  private View view2131689748;

  private View view2131689750;

  private View view2131689753;

  private View view2131689756;

  @UiThread
  public CommodityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has the wrong type;
    // the quoted text names the field or method in that error.
    target.conditionLayout = Utils.findRequiredViewAsType(source, R.id.conditionLayout, "field 'conditionLayout'", LinearLayout.class);
    target.topLine = Utils.findRequiredView(source, R.id.topLine, "field 'topLine'");
    target.zongHeTv = Utils.findRequiredViewAsType(source, R.id.zongHeTv, "field 'zongHeTv'", TextView.class);
    target.xiaoLiangTv = Utils.findRequiredViewAsType(source, R.id.xiaoLiangTv, "field 'xiaoLiangTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.shopTv = Utils.findRequiredViewAsType(source, R.id.shopTv, "field 'shopTv'", TextView.class);
    target.xlImgv = Utils.findRequiredViewAsType(source, R.id.xiaoliangImgv, "field 'xlImgv'", ImageView.class);
    target.priceImgv = Utils.findRequiredViewAsType(source, R.id.priceImgv, "field 'priceImgv'", ImageView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.carImgv, "method 'intoShoppingCart'");
    view2131689660 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on a sort control does
    // not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intoShoppingCart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchImgv, "method 'intoShoppingCart'");
    view2131689661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intoShoppingCart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhLayout, "method 'intoShoppingCart'");
    view2131689748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intoShoppingCart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xlLayout, "method 'intoShoppingCart'");
    view2131689750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intoShoppingCart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.priceLayout, "method 'intoShoppingCart'");
    view2131689753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intoShoppingCart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopLayout, "method 'intoShoppingCart'");
    view2131689756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intoShoppingCart(p0);
      }
    });
  }

  /**
   * Call at most once, on the UI thread; afterwards the activity's bound view fields are null and
   * must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.conditionLayout = null;
    target.topLine = null;
    target.zongHeTv = null;
    target.xiaoLiangTv = null;
    target.priceTv = null;
    target.shopTv = null;
    target.xlImgv = null;
    target.priceImgv = null;
    target.refreshView = null;
    target.listView = null;

    // The listeners are removed before the views are dropped so that the views no longer hold the
    // target.
    view2131689660.setOnClickListener(null);
    view2131689660 = null;
    view2131689661.setOnClickListener(null);
    view2131689661 = null;
    view2131689748.setOnClickListener(null);
    view2131689748 = null;
    view2131689750.setOnClickListener(null);
    view2131689750 = null;
    view2131689753.setOnClickListener(null);
    view2131689753 = null;
    view2131689756.setOnClickListener(null);
    view2131689756 = null;

    this.target = null;
  }
}
