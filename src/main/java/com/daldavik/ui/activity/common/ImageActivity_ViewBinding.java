/*
 * Looks up topRl, myHeader and tvHeaderTitle for ImageActivity and sends back-button clicks to
 * onViewClicked through a debouncing listener. The back view is stored only in view2131296556, not
 * on the activity, and unbind uses it to remove the listener after clearing the three fields.
 */
package com.daldavik.ui.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class ImageActivity_ViewBinding implements Unbinder {
    private ImageActivity target;

    private View view2131296556;

    @UiThread
    public ImageActivity_ViewBinding(ImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageActivity_ViewBinding(final ImageActivity target, View source) {
        this.target = target;

        View view;
        target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
        target.myHeader = Utils.findRequiredViewAsType(source, R.id.my_header, "field 'myHeader'", ImageView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        // The back view is needed only for the click handler, yet it is still required, so a
        // layout without iv_back fails here.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131296556 = view;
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
        ImageActivity target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topRl = null;
        target.myHeader = null;
        target.tvHeaderTitle = null;

        view2131296556.setOnClickListener(null);
        view2131296556 = null;
    }
}
