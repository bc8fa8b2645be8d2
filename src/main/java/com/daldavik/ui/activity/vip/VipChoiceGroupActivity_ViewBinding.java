/*
 * Binds VipChoiceGroupActivity's top_rl and list_view fields and routes debounced iv_back clicks
 * to onViewClicked. unbind clears both fields and the listener. It throws IllegalStateException if
 * called again after the target has been cleared.
 */
package com.daldavik.ui.activity.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class VipChoiceGroupActivity_ViewBinding implements Unbinder {
  private VipChoiceGroupActivity target;

  /**
   * Held only so that unbind can detach the back button's listener.
   */
  private View view2131296556;

  @UiThread
  public VipChoiceGroupActivity_ViewBinding(VipChoiceGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipChoiceGroupActivity_ViewBinding(final VipChoiceGroupActivity target, View source) {
    this.target = target;

    View view;
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296556 = view;
    // Rapid repeat clicks are dropped before the call is forwarded.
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
    VipChoiceGroupActivity target = this.target;
    // Clearing target first makes any later unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRl = null;
    target.listView = null;

    view2131296556.setOnClickListener(null);
    view2131296556 = null;
  }
}
