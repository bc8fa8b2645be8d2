/*
 * Binds VipApplyListActivity's views by id and wires its back button; ButterKnife.bind in the
 * activity creates this binding. The constructor looks up top_rl, list_view and blank as required
 * views and installs a debounced click listener on iv_back that forwards to onViewClicked. unbind
 * nulls those fields and detaches the listener. A second unbind throws IllegalStateException
 * because target is already null.
 */
package com.daldavik.ui.activity.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class VipApplyListActivity_ViewBinding implements Unbinder {
  private VipApplyListActivity target;

  /**
   * Keeps the back button so that unbind can remove its click listener.
   */
  private View view2131296556;

  @UiThread
  public VipApplyListActivity_ViewBinding(VipApplyListActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipApplyListActivity_ViewBinding(final VipApplyListActivity target, View source) {
    this.target = target;

    View view;
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.blank = Utils.findRequiredViewAsType(source, R.id.blank, "field 'blank'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296556 = view;
    // Rapid repeat clicks are dropped before reaching onViewClicked.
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
    VipApplyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRl = null;
    target.listView = null;
    target.blank = null;

    view2131296556.setOnClickListener(null);
    view2131296556 = null;
  }
}
