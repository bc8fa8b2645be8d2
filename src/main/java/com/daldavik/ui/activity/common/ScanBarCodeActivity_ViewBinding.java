/*
 * Sends clicks on the iv_header_left and tv_header_title views to
 * ScanBarCodeActivity.onViewClicked and binds no fields. The two views are kept in view2131296547
 * and view2131296580 only so unbind can detach their listeners.
 */
package com.daldavik.ui.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class ScanBarCodeActivity_ViewBinding implements Unbinder {
    private ScanBarCodeActivity target;

    private View view2131296547;

    private View view2131296580;

    @UiThread
    public ScanBarCodeActivity_ViewBinding(ScanBarCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanBarCodeActivity_ViewBinding(final ScanBarCodeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_header_left, "method 'onViewClicked'");
        view2131296547 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title view is clickable too and shares the same handler, which receives the clicked
        // view as its argument.
        view = Utils.findRequiredView(source, R.id.tv_header_title, "method 'onViewClicked'");
        view2131296580 = view;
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
        // No fields of the target are cleared, so the target is not copied to a local; a second
        // call still throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296547.setOnClickListener(null);
        view2131296547 = null;
        view2131296580.setOnClickListener(null);
        view2131296580 = null;
    }
}
