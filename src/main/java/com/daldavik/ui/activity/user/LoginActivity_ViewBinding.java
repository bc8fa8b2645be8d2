/*
 * Connects LoginActivity's views to its fields and routes taps on five views to its single
 * onViewClicked handler through debouncing listeners. The one-argument constructor binds against
 * the activity window's decor view. The two-argument constructor looks up each view by id in
 * source and fails if a required view is missing or has the wrong type. unbind undoes this exactly
 * once: it nulls the activity's three fields, detaches every listener and drops the stored views.
 */
package com.daldavik.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound fields; unbind sets this to null, and that null marks the
   * binding as already cleared.
   */
  private LoginActivity target;

  /**
   * These views are kept only so unbind can remove the click listeners attached to them.
   */
  private View commitView;
  private View applyInView;
  private View toDeclareUserAgreeView;
  private View toDeclareSecretProtectionView;
  private View toSmsLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view as the lookup root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    // commit is both a field and a click source, so it is found once as a plain View, cast for the
    // field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", RelativeLayout.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view and the ones after it only carry click handling, so nothing is stored on the
    // activity for them.
    view = Utils.findRequiredView(source, R.id.apply_in, "method 'onViewClicked'");
    applyInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_declare_user_agree, "method 'onViewClicked'");
    toDeclareUserAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_declare_secret_protection, "method 'onViewClicked'");
    toDeclareSecretProtectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_sms_login, "method 'onViewClicked'");
    toSmsLoginView = view;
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
    LoginActivity target = this.target;
    // A second unbind call stops here instead of touching the view references that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.password = null;
    target.commit = null;

    commitView.setOnClickListener(null);
    commitView = null;
    applyInView.setOnClickListener(null);
    applyInView = null;
    toDeclareUserAgreeView.setOnClickListener(null);
    toDeclareUserAgreeView = null;
    toDeclareSecretProtectionView.setOnClickListener(null);
    toDeclareSecretProtectionView = null;
    toSmsLoginView.setOnClickListener(null);
    toSmsLoginView = null;
  }
}
