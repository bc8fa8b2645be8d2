/*
 * Connects FactoryApplyMsgCheckActivity's annotated view fields and its click handler to views in
 * its layout. The constructor looks up each view by id and stores it in the activity. It gives the
 * five clickable views a debouncing listener that forwards to onViewClicked, and it keeps those
 * five views in its own fields. unbind reverses this exactly once: it nulls the activity's view
 * fields and detaches each listener.
 */
package com.daldavik.ui.activity.server.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class FactoryApplyMsgCheckActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It becomes null after unbind, which is how a second unbind is
     * detected.
     */
    private FactoryApplyMsgCheckActivity target;

    /**
     * Each of these holds one clickable view so unbind can remove its listener; the iv_back view
     * is kept only here, because the activity has no field for it.
     */
    private View view2131297231;
    private View view2131296398;
    private View view2131296399;
    private View view2131296545;
    private View view2131296556;

    /**
     * Binds against the window's decor view, so every id is searched in the whole window content.
     */
    @UiThread
    public FactoryApplyMsgCheckActivity_ViewBinding(FactoryApplyMsgCheckActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A required lookup throws, naming the field, when the id is missing from source or when
     * castView finds a view of another type. A layout change that drops or retypes one of these
     * views therefore fails at bind time, not at first use.
     */
    @UiThread
    public FactoryApplyMsgCheckActivity_ViewBinding(final FactoryApplyMsgCheckActivity target, View source) {
        this.target = target;

        View view;
        target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.et_msg_code, "field 'etMsgCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_msg, "field 'tvGetMsg' and method 'onViewClicked'");
        target.tvGetMsg = Utils.castView(view, R.id.tv_get_msg, "field 'tvGetMsg'", TextView.class);
        view2131297231 = view;
        // Forwards a tap to onViewClicked, which picks the action by the clicked view's id;
        // repeated taps are debounced first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
        target.commit = Utils.castView(view, R.id.commit, "field 'commit'", RelativeLayout.class);
        view2131296398 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.commit2Text = Utils.findRequiredViewAsType(source, R.id.commit2_text, "field 'commit2Text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.commit2, "field 'commit2' and method 'onViewClicked'");
        target.commit2 = Utils.castView(view, R.id.commit2, "field 'commit2'", RelativeLayout.class);
        view2131296399 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.alert = Utils.findRequiredViewAsType(source, R.id.alert, "field 'alert'", TextView.class);
        view = Utils.findRequiredView(source, R.id.inst_id, "field 'instId' and method 'onViewClicked'");
        target.instId = Utils.castView(view, R.id.inst_id, "field 'instId'", TextView.class);
        view2131296545 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.instLayout = Utils.findRequiredViewAsType(source, R.id.inst_layout, "field 'instLayout'", LinearLayout.class);
        // iv_back gets only a listener; nothing is assigned to the activity for it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131296556 = view;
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
        FactoryApplyMsgCheckActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topRl = null;
        target.etPhoneNumber = null;
        target.etMsgCode = null;
        target.tvGetMsg = null;
        target.commit = null;
        target.commit2Text = null;
        target.commit2 = null;
        target.alert = null;
        target.instId = null;
        target.instLayout = null;

        // Removing the listeners drops their captured references to the activity along with the
        // views.
        view2131297231.setOnClickListener(null);
        view2131297231 = null;
        view2131296398.setOnClickListener(null);
        view2131296398 = null;
        view2131296399.setOnClickListener(null);
        view2131296399 = null;
        view2131296545.setOnClickListener(null);
        view2131296545 = null;
        view2131296556.setOnClickListener(null);
        view2131296556 = null;
    }
}
