/*
 * Connects a FactoryInSecondActivity to its views. The constructor resolves every id under the
 * source view into the activity's fields and gives the four clickable views listeners that all
 * forward to onClick, keeping those views in its own fields. unbind() reverses this once: it
 * clears the activity's fields, then detaches and forgets each listener, and a second call throws.
 */
package com.daldavik.ui.activity.server.apply;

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

/**
 * Binds FactoryInSecondActivity's ID card fields and photo frames by id and sends the taps on the
 * two photos, the back button and "下一步" to onClick; unbind() undoes both.
 */
public class FactoryInSecondActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind(); its null marks the binding as already unbound.
   */
  private FactoryInSecondActivity target;

  private View upView;
  private View downView;
  private View tvRightView;
  private View leftBackView;

  @UiThread
  public FactoryInSecondActivity_ViewBinding(FactoryInSecondActivity target) {
    // The decor view is the root of the whole window, so this overload needs the content view set
    // beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FactoryInSecondActivity_ViewBinding(final FactoryInSecondActivity target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", TextView.class);
    target.cardId = Utils.findRequiredViewAsType(source, R.id.card_id, "field 'cardId'", TextView.class);
    target.cardEndTime = Utils.findRequiredViewAsType(source, R.id.card_end_time, "field 'cardEndTime'", TextView.class);
    // up and down share one handler, so onClick has to branch on the view id to know which photo
    // was tapped.
    view = Utils.findRequiredView(source, R.id.up, "field 'up' and method 'onClick'");
    target.up = Utils.castView(view, R.id.up, "field 'up'", ImageView.class);
    upView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.down, "field 'down' and method 'onClick'");
    target.down = Utils.castView(view, R.id.down, "field 'down'", ImageView.class);
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlPicUp = Utils.findRequiredViewAsType(source, R.id.rl_pic_up, "field 'rlPicUp'", RelativeLayout.class);
    target.rlPicDown = Utils.findRequiredViewAsType(source, R.id.rl_pic_down, "field 'rlPicDown'", RelativeLayout.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    // castView requires top_rl in this activity's layout to be a LinearLayout; if the layout
    // changes it to another class, binding throws IllegalStateException.
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", LinearLayout.class);
    // The tv_right id is stored in the field named commit.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.tv_right, "field 'commit'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // left_back gets only a listener and no activity field, so the activity cannot reach this view
    // through the binding.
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
    FactoryInSecondActivity target = this.target;
    // Guards against unbinding twice: target is nulled right after this check, so a repeated call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.sex = null;
    target.country = null;
    target.cardId = null;
    target.cardEndTime = null;
    target.up = null;
    target.down = null;
    target.rlPicUp = null;
    target.rlPicDown = null;
    target.tip = null;
    target.topRl = null;
    target.commit = null;

    // Detaching the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep it reachable.
    upView.setOnClickListener(null);
    upView = null;
    downView.setOnClickListener(null);
    downView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    leftBackView.setOnClickListener(null);
    leftBackView = null;
  }
}
