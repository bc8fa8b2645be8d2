/*
 * Connects FilePDFListActivity's annotated fields and click handler to the views in its layout.
 * The constructor finds six required views under source, stores them on the target, and sends
 * clicks on the back and refresh views through DebouncingOnClickListener to onViewClicked. It
 * keeps those two views in its own fields so unbind can detach their listeners. unbind nulls every
 * field and listener and may run only once.
 */
package com.daldavik.ui.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class FilePDFListActivity_ViewBinding implements Unbinder {
    private FilePDFListActivity target;

    private View view2131296556;

    private View view2131296760;

    @UiThread
    public FilePDFListActivity_ViewBinding(FilePDFListActivity target) {
        // With no explicit root it searches the window's decor view, so setContentView must
        // already have run, as it does in onCreate before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilePDFListActivity_ViewBinding(final FilePDFListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
        target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
        view2131296556 = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not finish the
        // screen twice or open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.product_share_btn, "field 'productShareBtn' and method 'onViewClicked'");
        target.productShareBtn = Utils.castView(view, R.id.product_share_btn, "field 'productShareBtn'", RelativeLayout.class);
        view2131296760 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
        target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilePDFListActivity target = this.target;
        // A second unbind throws here instead of acting on views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeaderLeft = null;
        target.tvHeaderTitle = null;
        target.ivHeaderRight = null;
        target.productShareBtn = null;
        target.topRl = null;
        target.fileList = null;

        view2131296556.setOnClickListener(null);
        view2131296556 = null;
        view2131296760.setOnClickListener(null);
        view2131296760 = null;
    }
}
