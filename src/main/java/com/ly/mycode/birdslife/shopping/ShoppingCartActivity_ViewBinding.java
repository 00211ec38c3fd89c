/*
 * Connects a shopping-cart screen's layout to its activity. The constructor looks up eight views
 * by ID and assigns them to the activity's fields. It also gives the delete button a click
 * listener that calls delCartItem. unbind undoes this: it nulls the fields, detaches the listener
 * and clears target. A second unbind call throws IllegalStateException.
 */
package com.ly.mycode.birdslife.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.RichText;

public class ShoppingCartActivity_ViewBinding<T extends ShoppingCartActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ShoppingCartActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or the view has the wrong type, and the quoted
        // field name goes into the error. A layout without any of these views therefore fails at
        // bind time, not at first use.
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.editTv = Utils.findRequiredViewAsType(source, R.id.editTv, "field 'editTv'", TextView.class);
        target.selectAllTv = Utils.findRequiredViewAsType(source, R.id.selectAllTv, "field 'selectAllTv'", RichText.class);
        target.jieSuanTv = Utils.findRequiredViewAsType(source, R.id.jieSuanTv, "field 'jieSuanTv'", TextView.class);
        target.jsMoneyTv = Utils.findRequiredViewAsType(source, R.id.jsMoneyTv, "field 'jsMoneyTv'", TextView.class);
        target.bottomEditLayout = Utils.findRequiredViewAsType(source, R.id.bottomEditLayout, "field 'bottomEditLayout'", RelativeLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);

        View view = Utils.findRequiredView(source, R.id.delBtn, "method 'delCartItem'");
        // The button is kept only in this binding, not on the activity, so unbind can still reach
        // it to remove the listener.
        delBtnView = view;
        // The debouncing listener ignores a click that arrives while an earlier click is still
        // being handled, so a rapid double tap reaches delCartItem once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delCartItem(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The check runs before any field is touched, so a repeated unbind fails without leaving
        // the activity half-cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshView = null;
        target.listView = null;
        target.editTv = null;
        target.selectAllTv = null;
        target.jieSuanTv = null;
        target.jsMoneyTv = null;
        target.bottomEditLayout = null;
        target.bottomLayout = null;

        // Removing the listener drops the anonymous class's reference to target, so the button no
        // longer keeps the activity reachable.
        delBtnView.setOnClickListener(null);
        delBtnView = null;

        this.target = null;
    }

    private View delBtnView;
}
