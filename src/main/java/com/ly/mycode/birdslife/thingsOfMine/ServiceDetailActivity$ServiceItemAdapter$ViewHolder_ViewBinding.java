/*
 * Butter Knife-style binding for the adapter's row holder. The constructor looks up each row view
 * by id in the inflated row and stores it in the matching holder field, and unbind clears those
 * fields again. One instance serves one holder, and unbind works only once after binding.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;

public class ServiceDetailActivity$ServiceItemAdapter$ViewHolder_ViewBinding<T extends ServiceDetailActivity.ServiceItemAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ServiceDetailActivity$ServiceItemAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the row or the view has
        // another type, and names the field in the message.
        target.productNameTv = Utils.findRequiredViewAsType(source, R.id.productNameTv, "field 'productNameTv'", TextView.class);
        target.updateStockTv = Utils.findRequiredViewAsType(source, R.id.updateStockTv, "field 'updateStockTv'", TextView.class);
        target.fixNumTv = Utils.findRequiredViewAsType(source, R.id.fixNumTv, "field 'fixNumTv'", TextView.class);
        target.leftNumTv = Utils.findRequiredViewAsType(source, R.id.leftNumTv, "field 'leftNumTv'", TextView.class);
        target.historyLayout = Utils.findRequiredViewAsType(source, R.id.historyLayout, "field 'historyLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because target is set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.productNameTv = null;
        target.updateStockTv = null;
        target.fixNumTv = null;
        target.leftNumTv = null;
        target.historyLayout = null;

        this.target = null;
    }
}
