/*
 * Connects MineInfoEditActivity's annotated fields to views found by id under a root view and
 * sends clicks on six views to its onClick. The constructor does every lookup and listener setup
 * at once; unbind undoes them and may run only once, after construction.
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

public class MineInfoEditActivity_ViewBinding implements Unbinder {
  private MineInfoEditActivity target;

  /**
   * Kept so unbind can remove the listeners from the six click views.
   */
  private View commitClickView;
  private View rlEmailClickView;
  private View ivBackClickView;
  private View headerLayoutClickView;
  private View nameLayoutClickView;
  private View sexLayoutClickView;

  @UiThread
  public MineInfoEditActivity_ViewBinding(MineInfoEditActivity target) {
    // The window's decor view is the root, so ids anywhere in the activity layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineInfoEditActivity_ViewBinding(final MineInfoEditActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent from the layout or the view has another type; the description
    // string names the field in that error.
    target.imageHeader = Utils.findRequiredViewAsType(source, R.id.image_header, "field 'imageHeader'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.registerTime = Utils.findRequiredViewAsType(source, R.id.register_time, "field 'registerTime'", TextView.class);
    // commit is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitClickView = view;
    // The debouncing listener drops a tap that follows right after another one, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.accid = Utils.findRequiredViewAsType(source, R.id.accid, "field 'accid'", TextView.class);
    // These ids only take clicks and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.rl_email, "method 'onClick'");
    rlEmailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_layout, "method 'onClick'");
    headerLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_layout, "method 'onClick'");
    nameLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_layout, "method 'onClick'");
    sexLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineInfoEditActivity target = this.target;
    // Because target is nulled in the first call, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the activity holding no views after unbind.
    target.imageHeader = null;
    target.name = null;
    target.sex = null;
    target.phoneNumber = null;
    target.registerTime = null;
    target.commit = null;
    target.topRl = null;
    target.accid = null;

    // Removing the listeners stops the anonymous classes, which capture target, from calling into
    // the activity.
    commitClickView.setOnClickListener(null);
    commitClickView = null;
    rlEmailClickView.setOnClickListener(null);
    rlEmailClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    headerLayoutClickView.setOnClickListener(null);
    headerLayoutClickView = null;
    nameLayoutClickView.setOnClickListener(null);
    nameLayoutClickView = null;
    sexLayoutClickView.setOnClickListener(null);
    sexLayoutClickView = null;
  }
}
