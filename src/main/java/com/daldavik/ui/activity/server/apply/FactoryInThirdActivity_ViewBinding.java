/*
 * Resolves FactoryInThirdActivity's licence form views under a source view into the activity's
 * fields; most of these views are EditTexts. Four tappable views get debounced listeners that
 * route to the one onClick method, and each of them is also kept in a private field. The activity
 * may use its fields only between construction and unbind(). unbind() nulls those fields, detaches
 * each listener, and throws if it is called again.
 */
package com.daldavik.ui.activity.server.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

/**
 * Binds FactoryInThirdActivity's licence fields by id and sends the taps on the start date, the
 * licence photo, the back button and "提交" to onClick; unbind() undoes both.
 */
public class FactoryInThirdActivity_ViewBinding implements Unbinder {
  private FactoryInThirdActivity target;

  /**
   * Held only so unbind() can remove their listeners; leftBackView has no counterpart field on the
   * activity.
   */
  private View licenseBeginTimeView;
  private View rlLicenseImgView;
  private View tvRightView;
  private View leftBackView;

  @UiThread
  public FactoryInThirdActivity_ViewBinding(FactoryInThirdActivity target) {
    // Binding against the decor view means every id is looked up in the full window hierarchy,
    // which exists only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FactoryInThirdActivity_ViewBinding(final FactoryInThirdActivity target, View source) {
    this.target = target;

    View view;
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", EditText.class);
    target.licenseCreditCode = Utils.findRequiredViewAsType(source, R.id.license_credit_code, "field 'licenseCreditCode'", EditText.class);
    target.licenseType = Utils.findRequiredViewAsType(source, R.id.license_type, "field 'licenseType'", EditText.class);
    target.licenseAddr = Utils.findRequiredViewAsType(source, R.id.license_addr, "field 'licenseAddr'", EditText.class);
    target.licenseOwnerName = Utils.findRequiredViewAsType(source, R.id.license_owner_name, "field 'licenseOwnerName'", EditText.class);
    target.licenseMoney = Utils.findRequiredViewAsType(source, R.id.license_money, "field 'licenseMoney'", EditText.class);
    // The start date is a TextView with a tap handler, while the end date below is an EditText
    // with no listener.
    view = Utils.findRequiredView(source, R.id.license_begin_time, "field 'licenseBeginTime' and method 'onClick'");
    target.licenseBeginTime = Utils.castView(view, R.id.license_begin_time, "field 'licenseBeginTime'", TextView.class);
    licenseBeginTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.licenseEndTime = Utils.findRequiredViewAsType(source, R.id.license_end_time, "field 'licenseEndTime'", EditText.class);
    target.licenseScope = Utils.findRequiredViewAsType(source, R.id.license_scope, "field 'licenseScope'", EditText.class);
    // licenseImg is bound without a listener; taps are handled by the separate rl_license_img view
    // below.
    target.licenseImg = Utils.findRequiredViewAsType(source, R.id.license_img, "field 'licenseImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_license_img, "field 'rlLicenseImg' and method 'onClick'");
    target.rlLicenseImg = Utils.castView(view, R.id.rl_license_img, "field 'rlLicenseImg'", RelativeLayout.class);
    rlLicenseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", LinearLayout.class);
    // tv_right is stored in the field named commit; the debounce means a fast double tap on it
    // calls onClick once.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.tv_right, "field 'commit'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    // No field is bound for left_back; the description names only the method.
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onClick'");
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FactoryInThirdActivity target = this.target;
    // One-shot guard: target is nulled right after this check, so a second call throws instead of
    // clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on these activity fields are null, so activity code that may run after unbind()
    // must not rely on them.
    target.companyName = null;
    target.licenseCreditCode = null;
    target.licenseType = null;
    target.licenseAddr = null;
    target.licenseOwnerName = null;
    target.licenseMoney = null;
    target.licenseBeginTime = null;
    target.licenseEndTime = null;
    target.licenseScope = null;
    target.licenseImg = null;
    target.rlLicenseImg = null;
    target.topRl = null;
    target.commit = null;
    target.tip = null;

    // Removing the listeners releases the anonymous classes that capture the activity, so views
    // that outlive it do not keep it in memory.
    licenseBeginTimeView.setOnClickListener(null);
    licenseBeginTimeView = null;
    rlLicenseImgView.setOnClickListener(null);
    rlLicenseImgView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    leftBackView.setOnClickListener(null);
    leftBackView = null;
  }
}
