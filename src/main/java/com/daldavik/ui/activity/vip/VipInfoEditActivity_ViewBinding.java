/*
 * Binds VipInfoEditActivity's views by id inside a root view, sets its five view fields and
 * attaches debounced click listeners that all forward to onViewClicked. The five clickable views
 * are kept in fields so that unbind can detach their listeners. unbind then clears every reference
 * and can run only once.
 */
package com.daldavik.ui.activity.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class VipInfoEditActivity_ViewBinding implements Unbinder {
  private VipInfoEditActivity target;

  private View view2131296556;

  private View view2131296692;

  private View view2131296733;

  private View view2131296354;

  private View view2131296353;

  @UiThread
  public VipInfoEditActivity_ViewBinding(VipInfoEditActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set; onCreate calls
    // setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipInfoEditActivity_ViewBinding(final VipInfoEditActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the quoted description, when the id is missing from the
    // layout, instead of leaving the field null.
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.name, "field 'name' and method 'onViewClicked'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", TextView.class);
    view2131296556 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // editors.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_number, "field 'phoneNumber' and method 'onViewClicked'");
    target.phoneNumber = Utils.castView(view, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    view2131296692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.car_type, "field 'carType' and method 'onViewClicked'");
    target.carType = Utils.castView(view, R.id.car_type, "field 'carType'", TextView.class);
    view2131296733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.car_no, "field 'carNo' and method 'onViewClicked'");
    target.carNo = Utils.castView(view, R.id.car_no, "field 'carNo'", TextView.class);
    view2131296354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_back has no field on the activity; only its listener is bound, and the view is kept so
    // unbind can remove it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296353 = view;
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
    VipInfoEditActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRl = null;
    target.name = null;
    target.phoneNumber = null;
    target.carType = null;
    target.carNo = null;

    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131296692.setOnClickListener(null);
    view2131296692 = null;
    view2131296733.setOnClickListener(null);
    view2131296733 = null;
    view2131296354.setOnClickListener(null);
    view2131296354 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
  }
}
