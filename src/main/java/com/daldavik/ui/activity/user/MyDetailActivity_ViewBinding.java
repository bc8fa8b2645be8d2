/*
 * Wires a MyDetailActivity to its layout: the constructor looks up each required view by id,
 * stores it in the activity's fields, and gives the back button and the header title debounced
 * click listeners that both forward to onViewClicked. unbind reverses this by nulling the
 * activity's view fields and removing both listeners, and it can run only once per binding.
 */
package com.daldavik.ui.activity.user;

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

public class MyDetailActivity_ViewBinding implements Unbinder {
  private MyDetailActivity target;

  private View ivBackView;

  private View headerTitleView;

  @UiThread
  public MyDetailActivity_ViewBinding(MyDetailActivity target) {
    // With no explicit root, lookups start from the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDetailActivity_ViewBinding(final MyDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception worded from this description if the id is absent from
    // the layout, so a layout without iv_back makes binding fail at once.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
    target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
    // Kept so unbind can detach the listener later.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle' and method 'onViewClicked'");
    target.tvHeaderTitle = Utils.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    headerTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDetailActivity target = this.target;
    // Because target is nulled right after this check, a second unbind call reaches this line with
    // null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.topRl = null;
    target.header = null;
    target.name = null;
    target.phone = null;
    target.address = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    headerTitleView.setOnClickListener(null);
    headerTitleView = null;
  }
}
