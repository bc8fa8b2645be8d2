/*
 * Wires the views and back-button click of LoginShoppingListActivity. The one-argument constructor
 * uses the window's decor view as the root. The two-argument one fills topRl and listView and
 * forwards iv_back clicks to onViewClicked. unbind undoes all of this and may run only once.
 */
package com.daldavik.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class LoginShoppingListActivity_ViewBinding implements Unbinder {
    private LoginShoppingListActivity target;

    private View ivBackView;

    @UiThread
    public LoginShoppingListActivity_ViewBinding(LoginShoppingListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginShoppingListActivity_ViewBinding(final LoginShoppingListActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when the id is absent from the layout or the view has a different
        // type.
        target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        // A debouncing listener drops a repeated click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginShoppingListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the exception above.
        this.target = null;

        target.topRl = null;
        target.listView = null;

        // Removing the listener stops the back view from keeping a reference to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
