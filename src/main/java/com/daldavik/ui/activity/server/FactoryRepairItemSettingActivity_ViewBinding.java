/*
 * Connects FactoryRepairItemSettingActivity's annotated fields to views found by id, and sends
 * clicks on iv_back and iv_header_right to its onViewClicked through debouncing listeners. The
 * one-argument constructor searches the window's decor view; the two-argument one searches any
 * given root. unbind clears the fields and detaches both listeners, and it can run only once per
 * binding.
 */
package com.daldavik.ui.activity.server;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class FactoryRepairItemSettingActivity_ViewBinding implements Unbinder {
    private FactoryRepairItemSettingActivity target;

    /**
     * The two clickable views are kept here so unbind can remove the listeners it attached.
     */
    private View view2131296571;
    private View view2131296556;

    @UiThread
    public FactoryRepairItemSettingActivity_ViewBinding(FactoryRepairItemSettingActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FactoryRepairItemSettingActivity_ViewBinding(final FactoryRepairItemSettingActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails when the id is absent; the description string names the field
        // and method so the failure says which binding broke.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
        target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
        view2131296571 = view;
        // Clicks are wrapped in a debouncing listener that ignores rapid repeat clicks before
        // forwarding the view to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_header_right, "field 'ivHeaderRight' and method 'onViewClicked'");
        target.ivHeaderRight = Utils.castView(view, R.id.iv_header_right, "field 'ivHeaderRight'", RelativeLayout.class);
        view2131296556 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.productShareBtn = Utils.findRequiredViewAsType(source, R.id.product_share_btn, "field 'productShareBtn'", RelativeLayout.class);
        target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FactoryRepairItemSettingActivity target = this.target;
        // target is cleared before anything else, so a second call finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeaderLeft = null;
        target.tvHeaderTitle = null;
        target.ivHeaderRight = null;
        target.productShareBtn = null;
        target.topRl = null;

        // Detaching the listeners drops the anonymous classes that still refer to the activity
        // through target.
        view2131296571.setOnClickListener(null);
        view2131296571 = null;
        view2131296556.setOnClickListener(null);
        view2131296556 = null;
    }
}
