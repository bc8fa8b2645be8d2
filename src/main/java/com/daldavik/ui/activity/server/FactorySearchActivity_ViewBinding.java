/*
 * Connects FactorySearchActivity's annotated fields to views found by id and sends clicks on
 * clear, search_layout and product_share_btn to its onViewClicked through debouncing listeners.
 * product_share_btn gets a listener but no field, since the activity declares none for it. unbind
 * clears the six fields and detaches the three listeners, and it can run only once per binding.
 */
package com.daldavik.ui.activity.server;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class FactorySearchActivity_ViewBinding implements Unbinder {
    private FactorySearchActivity target;

    /**
     * Keeps the three clickable views so unbind can remove the listeners attached to them.
     */
    private View view2131296846;
    private View view2131296565;
    private View view2131296760;

    @UiThread
    public FactorySearchActivity_ViewBinding(FactorySearchActivity target) {
        // Searches from the window's decor view, so every id in the activity's layout is
        // reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FactorySearchActivity_ViewBinding(final FactorySearchActivity target, View source) {
        this.target = target;

        View view;
        target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", LinearLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
        // clear is both assigned to a field and given a click listener, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onViewClicked'");
        target.clear = Utils.castView(view, R.id.clear, "field 'clear'", ImageView.class);
        view2131296846 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_layout, "field 'searchLayout' and method 'onViewClicked'");
        target.searchLayout = Utils.castView(view, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
        view2131296565 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        // Only a click listener is bound here; the description string names just the method
        // because no field receives this view.
        view = Utils.findRequiredView(source, R.id.product_share_btn, "method 'onViewClicked'");
        view2131296760 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FactorySearchActivity target = this.target;
        // Clearing target first makes a second call throw instead of touching views already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topRl = null;
        target.etPhone = null;
        target.search = null;
        target.clear = null;
        target.searchLayout = null;
        target.listView = null;

        // Removing the listeners drops the anonymous classes that still refer to the activity.
        view2131296846.setOnClickListener(null);
        view2131296846 = null;
        view2131296565.setOnClickListener(null);
        view2131296565 = null;
        view2131296760.setOnClickListener(null);
        view2131296760 = null;
    }
}
