/*
 * Wires RolesAddingActivity to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type and assigns it on the target. The department row and the finish
 * button each get a debounced listener that forwards to onViewCilcked. unbind clears those fields
 * and listeners, and it may run only once.
 */
package com.ly.mycode.birdslife.thingsOfMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.view.NOScollListView;

public class RolesAddingActivity_ViewBinding<T extends RolesAddingActivity> implements Unbinder {
    protected T target;

    /**
     * These two fields keep the clickable views so unbind can remove their listeners.
     */
    private View view2131690048;
    private View view2131689674;

    @UiThread
    public RolesAddingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.roleNameEditv = Utils.findRequiredViewAsType(source, R.id.roleNameEditv, "field 'roleNameEditv'", EditText.class);
        target.deptNameTv = Utils.findRequiredViewAsType(source, R.id.deptNameTv, "field 'deptNameTv'", TextView.class);
        // The department row is looked up once and serves both as the activity field and as a
        // click source.
        view2131690048 = Utils.findRequiredView(source, R.id.deptSelLayout, "field 'deptSelLayout' and method 'onViewCilcked'");
        target.deptSelLayout = Utils.castView(view2131690048, R.id.deptSelLayout, "field 'deptSelLayout'", LinearLayout.class);
        view2131690048.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCilcked(v);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.appListv = Utils.findRequiredViewAsType(source, R.id.appListv, "field 'appListv'", NOScollListView.class);
        target.wxListv = Utils.findRequiredViewAsType(source, R.id.wxListv, "field 'wxListv'", NOScollListView.class);
        target.pcListv = Utils.findRequiredViewAsType(source, R.id.pcListv, "field 'pcListv'", NOScollListView.class);
        // The finish button is bound only for its click and has no field on the activity.
        view2131689674 = Utils.findRequiredView(source, R.id.finishedTv, "method 'onViewCilcked'");
        view2131689674.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewCilcked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.roleNameEditv = null;
        target.deptNameTv = null;
        target.deptSelLayout = null;
        target.titleTv = null;
        target.appListv = null;
        target.wxListv = null;
        target.pcListv = null;

        view2131690048.setOnClickListener(null);
        view2131690048 = null;
        view2131689674.setOnClickListener(null);
        view2131689674 = null;

        // Clearing the target is what makes a later unbind call fail the check above.
        this.target = null;
    }
}
