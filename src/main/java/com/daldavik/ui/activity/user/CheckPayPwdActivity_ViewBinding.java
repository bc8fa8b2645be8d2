/*
 * Binds CheckPayPwdActivity's views and click handlers from a root view, and releases them on
 * unbind. The constructor fills topRl, etPwd and commit. It routes clicks on commit and iv_back
 * through DebouncingOnClickListener to onViewClicked. It keeps those two views so unbind can clear
 * their listeners. unbind works once; a second call throws.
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

public class CheckPayPwdActivity_ViewBinding implements Unbinder {
  private CheckPayPwdActivity target;

  private View view2131296398;

  private View view2131296556;

  @UiThread
  public CheckPayPwdActivity_ViewBinding(CheckPayPwdActivity target) {
    // The window's decor view is used as the root, so lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPayPwdActivity_ViewBinding(final CheckPayPwdActivity target, View source) {
    this.target = target;

    View view;
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    // The commit view is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", RelativeLayout.class);
    view2131296398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    CheckPayPwdActivity target = this.target;
    // The target is cleared here, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRl = null;
    target.etPwd = null;
    target.commit = null;

    // Listeners are removed so the kept views no longer reference the activity.
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
  }
}
