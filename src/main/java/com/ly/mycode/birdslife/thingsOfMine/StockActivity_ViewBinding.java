/*
 * Connects a StockActivity to its views. The constructor looks up the radio group, pager, add
 * image and overlay in the source view and assigns them to the activity's fields. It then attaches
 * debouncing click listeners that forward taps on the stock-in and stock-out buttons to intoStock
 * and outStock. The activity's initViews relies on these fields being set by then. unbind nulls
 * the fields and detaches both listeners; a second call throws, since target is then null.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.CustomViewPager;

public class StockActivity_ViewBinding<T extends StockActivity> implements Unbinder {
  protected T target;

  /**
   * The button views are kept so unbind can remove their listeners.
   */
  private View intoStockBtnView;
  private View outStockBtnView;

  @UiThread
  public StockActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.topRadioGroup = Utils.findRequiredViewAsType(source, R.id.topRadioGroup, "field 'topRadioGroup'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.addImgv = Utils.findRequiredViewAsType(source, R.id.addImgv, "field 'addImgv'", ImageView.class);
    target.motaiLayout = Utils.findRequiredViewAsType(source, R.id.moTaiLayout, "field 'motaiLayout'", RelativeLayout.class);
    View view;
    // findRequiredView fails with an error naming the bound method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.intoStockBtn, "method 'intoStock'");
    intoStockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intoStock(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.outStockBtn, "method 'outStock'");
    outStockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outStock(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRadioGroup = null;
    target.viewPager = null;
    target.addImgv = null;
    target.motaiLayout = null;

    intoStockBtnView.setOnClickListener(null);
    intoStockBtnView = null;
    outStockBtnView.setOnClickListener(null);
    outStockBtnView = null;

    this.target = null;
  }
}
