/*
 * Binds MsgCheckEditActivity's annotated fields to views found under a source view and routes
 * their clicks to onViewClicked, then undoes both in unbind. The one-argument constructor uses the
 * window's decor view as the source, so it must run after setContentView, as ButterKnife.bind does
 * in onCreate. Each required lookup throws if its id is missing from the layout, and the message
 * names the field. The four click views are kept in fields so that unbind can remove their
 * listeners.
 */
package com.daldavik.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class MsgCheckEditActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; it also marks the binding as already cleared.
     */
    private MsgCheckEditActivity target;

    /**
     * Views whose click listeners unbind must clear; iv_back has no field in the activity, so this
     * class is its only holder.
     */
    private View view2131296556;
    private View view2131296398;
    private View view2131296399;
    private View view2131297231;

    @UiThread
    public MsgCheckEditActivity_ViewBinding(MsgCheckEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgCheckEditActivity_ViewBinding(final MsgCheckEditActivity target, View source) {
        this.target = target;

        View view;
        target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.et_msg_code, "field 'etMsgCode'", EditText.class);
        // tv_get_msg is both a field and a click source, so it is looked up once as a plain View
        // and then cast.
        view = Utils.findRequiredView(source, R.id.tv_get_msg, "field 'tvGetMsg' and method 'onViewClicked'");
        target.tvGetMsg = Utils.castView(view, R.id.tv_get_msg, "field 'tvGetMsg'", TextView.class);
        view2131297231 = view;
        // The debouncing listener drops further clicks until the main thread re-enables it after
        // the current one, so a double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
        target.commit = Utils.castView(view, R.id.commit, "field 'commit'", RelativeLayout.class);
        view2131296398 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.commit2Text = Utils.findRequiredViewAsType(source, R.id.commit2_text, "field 'commit2Text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.commit2, "field 'commit2' and method 'onViewClicked'");
        target.commit2 = Utils.castView(view, R.id.commit2, "field 'commit2'", RelativeLayout.class);
        view2131296399 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.alert = Utils.findRequiredViewAsType(source, R.id.alert, "field 'alert'", TextView.class);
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
        MsgCheckEditActivity target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's view references so the views can be freed; the activity must not
        // use them afterwards.
        target.topRl = null;
        target.etPhoneNumber = null;
        target.etMsgCode = null;
        target.tvGetMsg = null;
        target.commit = null;
        target.commit2Text = null;
        target.commit2 = null;
        target.alert = null;

        view2131297231.setOnClickListener(null);
        view2131297231 = null;
        view2131296398.setOnClickListener(null);
        view2131296398 = null;
        view2131296399.setOnClickListener(null);
        view2131296399 = null;
        view2131296556.setOnClickListener(null);
        view2131296556 = null;
    }
}
