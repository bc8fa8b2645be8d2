/*
 * Binds MyHeaderImageActivity: the constructor fills its topRl and myHeader fields from the layout
 * and makes the iv_back view call onViewClicked through a debounced listener, while unbind clears
 * those fields and that listener.
 */
package com.daldavik.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class MyHeaderImageActivity_ViewBinding implements Unbinder {
  private MyHeaderImageActivity target;

  private View ivBackView;

  @UiThread
  public MyHeaderImageActivity_ViewBinding(MyHeaderImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHeaderImageActivity_ViewBinding(final MyHeaderImageActivity target, View source) {
    this.target = target;

    View view;
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.myHeader = Utils.findRequiredViewAsType(source, R.id.my_header, "field 'myHeader'", ImageView.class);
    // iv_back is looked up only for its click, since the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    MyHeaderImageActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRl = null;
    target.myHeader = null;

    // Removing the listener ends the view's reference to the anonymous listener, which itself
    // holds the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
