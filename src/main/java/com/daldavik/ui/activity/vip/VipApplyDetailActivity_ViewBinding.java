/*
 * Binds VipApplyDetailActivity to its layout. The constructor looks up every view the activity
 * uses, casting each to its expected widget type. It gives the back button and the send-message,
 * accept and refuse panels debounced listeners that all call onViewClicked, and it keeps those
 * four views in fields. unbind clears all sixteen view fields on the activity, then removes the
 * four listeners, and refuses to run twice.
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

public class VipApplyDetailActivity_ViewBinding implements Unbinder {
  private VipApplyDetailActivity target;

  /**
   * Each of these four fields holds a clickable view so that unbind can detach its listener after
   * the activity's own fields are cleared.
   */
  private View ivBackView;

  private View sendMessageView;

  private View checkOkView;

  private View checkRefuseView;

  @UiThread
  public VipApplyDetailActivity_ViewBinding(VipApplyDetailActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipApplyDetailActivity_ViewBinding(final VipApplyDetailActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once with findRequiredView and
    // then cast, instead of using findRequiredViewAsType; the cast throws with the given
    // description if the widget type differs.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
    target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a repeated tap that arrives before the previous click has
    // been dispatched, which limits duplicate calls to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler need only the typed lookup.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", RelativeLayout.class);
    target.productShareBtn = Utils.findRequiredViewAsType(source, R.id.product_share_btn, "field 'productShareBtn'", RelativeLayout.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.accid = Utils.findRequiredViewAsType(source, R.id.accid, "field 'accid'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.send_message, "field 'sendMessage' and method 'onViewClicked'");
    target.sendMessage = Utils.castView(view, R.id.send_message, "field 'sendMessage'", LinearLayout.class);
    sendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_ok, "field 'checkOk' and method 'onViewClicked'");
    target.checkOk = Utils.castView(view, R.id.check_ok, "field 'checkOk'", LinearLayout.class);
    checkOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_refuse, "field 'checkRefuse' and method 'onViewClicked'");
    target.checkRefuse = Utils.castView(view, R.id.check_refuse, "field 'checkRefuse'", LinearLayout.class);
    checkRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", TextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipApplyDetailActivity target = this.target;
    // The target is captured and nulled first, so a repeated unbind throws rather than running the
    // clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.ivHeaderRight = null;
    target.productShareBtn = null;
    target.topRl = null;
    target.header = null;
    target.name = null;
    target.accid = null;
    target.address = null;
    target.info = null;
    target.infoLayout = null;
    target.sendMessage = null;
    target.checkOk = null;
    target.checkRefuse = null;
    target.realName = null;
    target.layoutInfo = null;

    // Listeners are removed after the activity's fields are nulled; these view references still
    // work because this binding holds them, not the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    checkOkView.setOnClickListener(null);
    checkOkView = null;
    checkRefuseView.setOnClickListener(null);
    checkRefuseView = null;
  }
}
