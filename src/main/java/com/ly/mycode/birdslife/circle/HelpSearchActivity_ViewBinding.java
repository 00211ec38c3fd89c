/*
 * Connects a HelpSearchActivity to its layout. The constructor looks up the search box, list and
 * refresh view by id in source and assigns them to the activity's fields, then routes clicks on
 * the clear and search views to doClickEvent. unbind undoes this by nulling the fields and
 * removing the click listeners. It works once: a second call finds target null and throws.
 */
package com.ly.mycode.birdslife.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.ly.mycode.birdslife.R;

public class HelpSearchActivity_ViewBinding<T extends HelpSearchActivity> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View view2131690118;
    private View view2131690059;

    @UiThread
    public HelpSearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The quoted string names the member in the error raised when a required view is absent or
        // of the wrong type.
        target.serarEditv = Utils.findRequiredViewAsType(source, R.id.searchEditv, "field 'serarEditv'", EditText.class);
        target.conListView = Utils.findRequiredViewAsType(source, R.id.conLv, "field 'conListView'", ListView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.custom_view, "field 'refreshView'", XRefreshView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.clearTv, "method 'doClickEvent'");
        view2131690118 = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so one tap
        // does not run doClickEvent twice.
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

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.serarEditv = null;
        target.conListView = null;
        target.refreshView = null;

        view2131690118.setOnClickListener(null);
        view2131690118 = null;
        view2131690059.setOnClickListener(null);
        view2131690059 = null;

        this.target = null;
    }
}
