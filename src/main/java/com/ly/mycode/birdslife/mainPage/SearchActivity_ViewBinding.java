/*
 * Wires a SearchActivity to its layout. The constructor looks up five required views by id and
 * casts them into the activity's fields. Clicks on the type button and the search text view go to
 * the activity's doClickEvent through debouncing listeners. unbind reverses this: it nulls the
 * fields and detaches both listeners, and it may run only once per binding.
 */
package com.ly.mycode.birdslife.mainPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.ly.mycode.birdslife.R;

import scut.carson_ho.searchview.SearchListView;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept here only so unbind can remove their listeners; serchTv has
   * no matching field on the activity.
   */
  private View btnTypeView;

  private View serchTvView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.searchEditv, "field 'serarEditv'");
    target.serarEditv = Utils.castView(view, R.id.searchEditv, "field 'serarEditv'", EditText.class);
    // btn_type is both stored in a field and given a click handler, so it is looked up untyped
    // first and then cast.
    view = Utils.findRequiredView(source, R.id.btn_type, "field 'btnType' and method 'doClickEvent'");
    target.btnType = Utils.castView(view, R.id.btn_type, "field 'btnType'", RoundTextView.class);
    btnTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SearchListView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.serchTv, "method 'doClickEvent'");
    serchTvView = view;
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
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serarEditv = null;
    target.btnType = null;
    target.listView = null;
    target.tvClear = null;
    target.searchLayout = null;

    btnTypeView.setOnClickListener(null);
    btnTypeView = null;
    serchTvView.setOnClickListener(null);
    serchTvView = null;

    this.target = null;
  }
}
