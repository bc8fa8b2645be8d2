/*
 * Connects VipDetailActivity's annotated view fields and its click handler to the views of the
 * inflated layout. The constructor looks up each id under the source view and casts it to the
 * field's declared type. It routes clicks on six views to onViewClicked through debouncing
 * listeners. unbind undoes this by nulling the activity's fields and detaching every listener, and
 * it may run only once.
 */
package com.daldavik.ui.activity.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class VipDetailActivity_ViewBinding implements Unbinder {
  private VipDetailActivity target;

  /**
   * These fields keep each clickable view so unbind can detach its listener later. This includes
   * the three views that have no field in the activity.
   */
  private View view7f090031;

  private View view7f090104;

  private View view7f090107;

  private View view7f090108;

  private View view7f0901e2;

  private View view7f090515;

  @UiThread
  public VipDetailActivity_ViewBinding(VipDetailActivity target) {
    // With no root given, the search covers the window's decor view, which holds the whole content
    // set by setContentView. That content must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipDetailActivity_ViewBinding(final VipDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
    target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
    view7f090031 = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not start two
    // screens or close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling use the combined lookup-and-cast call, with no view kept for
    // unbinding.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", RelativeLayout.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.carNo = Utils.findRequiredViewAsType(source, R.id.car_no, "field 'carNo'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.send_message, "field 'sendMessage' and method 'onViewClicked'");
    target.sendMessage = Utils.castView(view, R.id.send_message, "field 'sendMessage'", LinearLayout.class);
    view7f090515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_remark, "field 'setRemark' and method 'onViewClicked'");
    target.setRemark = Utils.castView(view, R.id.set_remark, "field 'setRemark'", TextView.class);
    view7f0901e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", RelativeLayout.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.carType = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'carType'", TextView.class);
    // group_layout, layout_info and bt_setting get only a listener. The activity has no fields for
    // them, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.group_layout, "method 'onViewClicked'");
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_info, "method 'onViewClicked'");
    view7f090104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_setting, "method 'onViewClicked'");
    view7f090108 = view;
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
    VipDetailActivity target = this.target;
    // Reading target into a local and nulling it first makes a second unbind call throw instead of
    // failing partway.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released even if the activity object is
    // still referenced.
    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.ivHeaderRight = null;
    target.topRl = null;
    target.header = null;
    target.name = null;
    target.phone = null;
    target.carNo = null;
    target.info = null;
    target.infoLayout = null;
    target.sendMessage = null;
    target.setRemark = null;
    target.realName = null;
    target.edit = null;
    target.groupName = null;
    target.carType = null;

    // Each listener captures target, so detaching them stops the views from keeping the activity
    // reachable.
    view7f090031.setOnClickListener(null);
    view7f090031 = null;
    view7f090515.setOnClickListener(null);
    view7f090515 = null;
    view7f0901e2.setOnClickListener(null);
    view7f0901e2 = null;
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f090104.setOnClickListener(null);
    view7f090104 = null;
    view7f090108.setOnClickListener(null);
    view7f090108 = null;
  }
}
