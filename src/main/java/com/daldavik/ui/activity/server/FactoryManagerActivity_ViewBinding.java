/*
 * Connects the views of a FactoryManagerActivity layout to that activity. The constructor finds
 * each required view by id under the source root, writes typed references into the activity's
 * fields, and attaches a debounced click listener to nineteen views, each forwarding the clicked
 * view to the activity's onViewClicked(View). Some views are both stored and clickable, some are
 * only stored as text or image displays, and some are only clickable and held solely by this
 * binding. unbind reverses all of this once: it nulls the activity fields, detaches every listener
 * and drops the binding's own view references, throwing if called again.
 */
package com.daldavik.ui.activity.server;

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

public class FactoryManagerActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; unbind sets this to null and uses that as its already-cleared
   * check.
   */
  private FactoryManagerActivity target;

  /**
   * One reference per clickable view, nineteen in all, kept so unbind can detach listeners; the
   * ten views bound for clicks only have no activity field, so these are their sole handles.
   */
  private View ivBackView;
  private View headerView;
  private View addressView;
  private View changeFactoryView;
  private View llRepairItemView;
  private View llCarServerTypeView;
  private View ivShoppingSwitchView;
  private View ivMinpSwitchView;
  private View ivAppCodeSwitchView;
  private View ivFactoryInAppHangyeView;
  private View ivFactoryInAppTongyongView;
  private View ivVipTeamManagerView;
  private View addrManagerView;
  private View ivVipApplySettingView;
  private View agentLayoutView;
  private View ivFactoryInDetailView;
  private View ivFactoryInTongjiView;
  private View applyInView;
  private View factoryInfoView;

  @UiThread
  public FactoryManagerActivity_ViewBinding(FactoryManagerActivity target) {
    // Searches from the window's decor view, so the activity's content must be set before this
    // runs, or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FactoryManagerActivity_ViewBinding(final FactoryManagerActivity target, View source) {
    this.target = target;

    View view;
    // The same view object serves as the typed field and the listener host; findRequiredView
    // throws IllegalStateException quoting this description when the id is missing, and castView
    // throws if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
    target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
    ivBackView = view;
    // The debouncing listener's enabled flag is shared by all such listeners and reset by a post
    // to the main thread, so a fast double tap, or a tap on a second bound view in that window, is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are fetched and cast in one call and get no listener.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.header, "field 'header' and method 'onViewClicked'");
    // header is an ImageView that is both kept on the activity and clickable.
    target.header = Utils.castView(view, R.id.header, "field 'header'", ImageView.class);
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address, "field 'address' and method 'onViewClicked'");
    // address is a TextView that also takes clicks, unlike name and phone above it, which are
    // display only.
    target.address = Utils.castView(view, R.id.address, "field 'address'", TextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_factory, "field 'changeFactory' and method 'onViewClicked'");
    // change_factory must be a LinearLayout in the layout; a different type fails here at bind
    // time rather than at first use.
    target.changeFactory = Utils.castView(view, R.id.change_factory, "field 'changeFactory'", LinearLayout.class);
    changeFactoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A run of plain display fields follows; a missing id or wrong type throws here just as for
    // clickable views.
    target.tradeType = Utils.findRequiredViewAsType(source, R.id.trade_type, "field 'tradeType'", TextView.class);
    target.instSearch = Utils.findRequiredViewAsType(source, R.id.inst_search, "field 'instSearch'", TextView.class);
    target.myLore = Utils.findRequiredViewAsType(source, R.id.my_lore, "field 'myLore'", TextView.class);
    target.robotServer = Utils.findRequiredViewAsType(source, R.id.robot_server, "field 'robotServer'", TextView.class);
    target.agentHeader = Utils.findRequiredViewAsType(source, R.id.agent_header, "field 'agentHeader'", ImageView.class);
    target.agentName = Utils.findRequiredViewAsType(source, R.id.agent_name, "field 'agentName'", TextView.class);
    // tvVipApplySetting only shows text; clicks for it come from iv_vip_apply_setting, bound
    // further down without an activity field.
    target.tvVipApplySetting = Utils.findRequiredViewAsType(source, R.id.tv_vip_apply_setting, "field 'tvVipApplySetting'", TextView.class);
    // tvCarServerType and tvCarRepairItem only display values, while the ll_car_server_type and
    // ll_repair_item containers carry the click listeners.
    target.tvCarServerType = Utils.findRequiredViewAsType(source, R.id.tv_car_server_type, "field 'tvCarServerType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_repair_item, "field 'llRepairItem' and method 'onViewClicked'");
    target.llRepairItem = Utils.castView(view, R.id.ll_repair_item, "field 'llRepairItem'", LinearLayout.class);
    llRepairItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_server_type, "field 'llCarServerType' and method 'onViewClicked'");
    target.llCarServerType = Utils.castView(view, R.id.ll_car_server_type, "field 'llCarServerType'", LinearLayout.class);
    llCarServerTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCarRepairItem = Utils.findRequiredViewAsType(source, R.id.tv_car_repair_item, "field 'tvCarRepairItem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_shopping_switch, "field 'ivShoppingSwitch' and method 'onViewClicked'");
    // The three switch images are both stored and clickable, so the activity gets a handle and
    // click events for each.
    target.ivShoppingSwitch = Utils.castView(view, R.id.iv_shopping_switch, "field 'ivShoppingSwitch'", ImageView.class);
    ivShoppingSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_minp_switch, "field 'ivMinpSwitch' and method 'onViewClicked'");
    target.ivMinpSwitch = Utils.castView(view, R.id.iv_minp_switch, "field 'ivMinpSwitch'", ImageView.class);
    ivMinpSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_app_code_switch, "field 'ivAppCodeSwitch' and method 'onViewClicked'");
    target.ivAppCodeSwitch = Utils.castView(view, R.id.iv_app_code_switch, "field 'ivAppCodeSwitch'", ImageView.class);
    ivAppCodeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on each view is bound for clicks only; view is reassigned per lookup, so storing
    // it in its binding field first is what keeps the reference for unbind.
    view = Utils.findRequiredView(source, R.id.iv_factory_in_app_hangye, "method 'onViewClicked'");
    ivFactoryInAppHangyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_factory_in_app_tongyong, "method 'onViewClicked'");
    ivFactoryInAppTongyongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip_team_manager, "method 'onViewClicked'");
    ivVipTeamManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_manager, "method 'onViewClicked'");
    addrManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip_apply_setting, "method 'onViewClicked'");
    ivVipApplySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agent_layout, "method 'onViewClicked'");
    agentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_factory_in_detail, "method 'onViewClicked'");
    ivFactoryInDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_factory_in_tongji, "method 'onViewClicked'");
    ivFactoryInTongjiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_in, "method 'onViewClicked'");
    applyInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup; if any id above is missing, the constructor has already thrown, leaving the
    // activity with the fields set up to that point and those listeners still attached.
    view = Utils.findRequiredView(source, R.id.factory_info, "method 'onViewClicked'");
    factoryInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FactoryManagerActivity target = this.target;
    // A second unbind fails here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field clearing, so if a later step throws, a retry is rejected rather than
    // repeated.
    this.target = null;

    // Only the twenty-two fields written by the constructor are cleared; click-only views never
    // touched the activity.
    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.topRl = null;
    target.header = null;
    target.name = null;
    target.phone = null;
    target.address = null;
    target.changeFactory = null;
    target.tradeType = null;
    target.instSearch = null;
    target.myLore = null;
    target.robotServer = null;
    target.agentHeader = null;
    target.agentName = null;
    target.tvVipApplySetting = null;
    target.tvCarServerType = null;
    target.llRepairItem = null;
    target.llCarServerType = null;
    target.tvCarRepairItem = null;
    target.ivShoppingSwitch = null;
    target.ivMinpSwitch = null;
    target.ivAppCodeSwitch = null;

    // Each anonymous listener captures the activity, so detaching them stops the views from
    // keeping it reachable; the binding's references are then dropped too.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    headerView.setOnClickListener(null);
    headerView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    changeFactoryView.setOnClickListener(null);
    changeFactoryView = null;
    llRepairItemView.setOnClickListener(null);
    llRepairItemView = null;
    llCarServerTypeView.setOnClickListener(null);
    llCarServerTypeView = null;
    ivShoppingSwitchView.setOnClickListener(null);
    ivShoppingSwitchView = null;
    ivMinpSwitchView.setOnClickListener(null);
    ivMinpSwitchView = null;
    ivAppCodeSwitchView.setOnClickListener(null);
    ivAppCodeSwitchView = null;
    // Click-only views are reached solely through these binding fields, so this is the one place
    // their listeners can be removed.
    ivFactoryInAppHangyeView.setOnClickListener(null);
    ivFactoryInAppHangyeView = null;
    ivFactoryInAppTongyongView.setOnClickListener(null);
    ivFactoryInAppTongyongView = null;
    ivVipTeamManagerView.setOnClickListener(null);
    ivVipTeamManagerView = null;
    addrManagerView.setOnClickListener(null);
    addrManagerView = null;
    ivVipApplySettingView.setOnClickListener(null);
    ivVipApplySettingView = null;
    agentLayoutView.setOnClickListener(null);
    agentLayoutView = null;
    ivFactoryInDetailView.setOnClickListener(null);
    ivFactoryInDetailView = null;
    ivFactoryInTongjiView.setOnClickListener(null);
    ivFactoryInTongjiView = null;
    applyInView.setOnClickListener(null);
    applyInView = null;
    // Afterwards the binding holds no views and no activity, and there is no method to bind it
    // again; binding anew needs a new instance.
    factoryInfoView.setOnClickListener(null);
    factoryInfoView = null;
  }
}
