/*
 * Wires SettingActivity's views. The constructor finds each required view in the given root,
 * assigns the typed fields on the target, and gives the ten clickable views a
 * DebouncingOnClickListener that forwards to target.onViewClicked. Those ten views are kept in
 * fields so unbind can detach their listeners. unbind nulls the target's fields and can run only
 * once; a second call throws. The one-argument constructor uses the activity's decor view as the
 * root, so the content view must be set first.
 */
package com.daldavik.ui.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as "already cleared".
   */
  private SettingActivity target;

  /**
   * Each view field like this keeps a clickable view so unbind can remove its listener; this one
   * holds iv_back.
   */
  private View view2131296556;

  private View view2131296433;

  private View view2131296540;

  private View view2131296778;

  private View view2131296392;

  private View view2131297275;

  private View view2131296680;

  private View view2131296681;

  private View view2131296682;

  private View view2131296638;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Looks up views under the window's decor view, which finds the layout only after
    // setContentView, as SettingActivity does before bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, using the description string in
    // the error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
    // castView throws if the found view is not a RelativeLayout instead of returning a wrongly
    // typed field.
    target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
    view2131296556 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's reset has
    // run on the main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound only as fields get no listener and are not kept here; unbind only nulls them on
    // the target.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", RelativeLayout.class);
    target.productShareBtn = Utils.findRequiredViewAsType(source, R.id.product_share_btn, "field 'productShareBtn'", RelativeLayout.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.device_info, "field 'deviceInfo' and method 'onViewClicked'");
    target.deviceInfo = Utils.castView(view, R.id.device_info, "field 'deviceInfo'", TextView.class);
    view2131296433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pushDeviceIdName = Utils.findRequiredViewAsType(source, R.id.push_device_id_name, "field 'pushDeviceIdName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imei, "field 'imei' and method 'onViewClicked'");
    target.imei = Utils.castView(view, R.id.imei, "field 'imei'", TextView.class);
    view2131296540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with only a click binding are never assigned to the activity; this field is their only
    // reference.
    view = Utils.findRequiredView(source, R.id.push_setting, "method 'onViewClicked'");
    view2131296778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'onViewClicked'");
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unlogin, "method 'onViewClicked'");
    view2131297275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_login_pwd, "method 'onViewClicked'");
    view2131296680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_pay_pwd, "method 'onViewClicked'");
    view2131296681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_phone, "method 'onViewClicked'");
    view2131296682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_address, "method 'onViewClicked'");
    view2131296638 = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the teardown makes any later call fail at the check above.
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.ivHeaderRight = null;
    target.productShareBtn = null;
    target.topRl = null;
    target.deviceInfo = null;
    target.pushDeviceIdName = null;
    target.imei = null;

    // The anonymous listeners capture target, so removing them stops a view that outlives the
    // activity from keeping it reachable.
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131296433.setOnClickListener(null);
    view2131296433 = null;
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
    view2131296778.setOnClickListener(null);
    view2131296778 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
    view2131297275.setOnClickListener(null);
    view2131297275 = null;
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131296681.setOnClickListener(null);
    view2131296681 = null;
    view2131296682.setOnClickListener(null);
    view2131296682 = null;
    view2131296638.setOnClickListener(null);
    view2131296638 = null;
  }
}
