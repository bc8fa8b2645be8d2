/*
 * Binds ZixingActivity's view fields to layout views by id and routes clicks on four of them to
 * its onViewClicked. The constructor fills the fields and attaches the listeners, and unbind
 * reverses both.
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

public class ZixingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private ZixingActivity target;

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View ivBackView;
    private View tvHeaderTitleView;
    private View ivHeaderRightView;
    private View productShareBtnView;

    /**
     * Searches the whole window from the decor view, so it must run after setContentView, as
     * onCreate does.
     */
    @UiThread
    public ZixingActivity_ViewBinding(ZixingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZixingActivity_ViewBinding(final ZixingActivity target, View source) {
        this.target = target;

        target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
        target.imageContent = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'imageContent'", ImageView.class);
        target.imageHeader = Utils.findRequiredViewAsType(source, R.id.image_header, "field 'imageHeader'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
        target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
        ivBackView = view;
        // A DebouncingOnClickListener drops rapid repeat clicks before forwarding them to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle' and method 'onViewClicked'");
        target.tvHeaderTitle = Utils.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        tvHeaderTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_header_right, "field 'ivHeaderRight' and method 'onViewClicked'");
        target.ivHeaderRight = Utils.castView(view, R.id.iv_header_right, "field 'ivHeaderRight'", RelativeLayout.class);
        ivHeaderRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.product_share_btn, "field 'productShareBtn' and method 'onViewClicked'");
        target.productShareBtn = Utils.castView(view, R.id.product_share_btn, "field 'productShareBtn'", RelativeLayout.class);
        productShareBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
        target.scoreName = Utils.findRequiredViewAsType(source, R.id.score_name, "field 'scoreName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZixingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topRl = null;
        target.imageContent = null;
        target.imageHeader = null;
        target.name = null;
        target.companyName = null;
        target.ivHeaderLeft = null;
        target.tvHeaderTitle = null;
        target.ivHeaderRight = null;
        target.productShareBtn = null;
        target.score = null;
        target.scoreName = null;

        // Removing the listeners stops the views from holding a reference to the activity after
        // unbinding.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvHeaderTitleView.setOnClickListener(null);
        tvHeaderTitleView = null;
        ivHeaderRightView.setOnClickListener(null);
        ivHeaderRightView = null;
        productShareBtnView.setOnClickListener(null);
        productShareBtnView = null;
    }
}
