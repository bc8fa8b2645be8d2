/*
 * Connects LoginMsgActivity's views to its fields and routes taps on six views, including the
 * code-request label, to its onViewClicked through debouncing listeners. Each lookup is by id
 * inside source and fails if a required view is missing or has the wrong type. The stored views
 * exist so unbind can reverse the wiring. unbind must run at most once: it nulls the activity's
 * four fields, detaches each listener and drops the stored views.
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

public class LoginMsgActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound fields; unbind sets this to null, and that null is what marks
   * the binding as cleared.
   */
  private LoginMsgActivity target;

  /**
   * Kept only so unbind can detach the listeners; each holds the same view object that was given a
   * listener below.
   */
  private View commitView;
  private View tvGetMsgView;
  private View applyInView;
  private View toDeclareUserAgreeView;
  private View toDeclareSecretProtectionView;
  private View toSmsLoginView;

  @UiThread
  public LoginMsgActivity_ViewBinding(LoginMsgActivity target) {
    // Looks views up under the window's decor view, so setContentView must already have run;
    // LoginMsgActivity binds right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginMsgActivity_ViewBinding(final LoginMsgActivity target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    // commit is both a field and a click source, so the view is found once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", RelativeLayout.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvGetMsg is also bound as a field, because the countdown rewrites its text and toggles its
    // enabled state. A tap on it reaches sendMsg through onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_get_msg, "field 'tvGetMsg' and method 'onViewClicked'");
    target.tvGetMsg = Utils.castView(view, R.id.tv_get_msg, "field 'tvGetMsg'", TextView.class);
    tvGetMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views only need click handling, so none of them is assigned to a field on the
    // activity.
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
    LoginMsgActivity target = this.target;
    // A second unbind call throws here rather than touching views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.password = null;
    target.commit = null;
    target.tvGetMsg = null;

    commitView.setOnClickListener(null);
    commitView = null;
    tvGetMsgView.setOnClickListener(null);
    tvGetMsgView = null;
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
