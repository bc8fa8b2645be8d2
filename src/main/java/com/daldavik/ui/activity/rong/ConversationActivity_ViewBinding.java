/*
 * Binds ConversationActivity's annotated fields to views found under a root view, and routes
 * clicks on the dial button, the right header button and the back button to onViewClicked. unbind
 * reverses this: it clears the fields, detaches the listeners, and can run only once.
 */
package com.daldavik.ui.activity.rong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class ConversationActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is also how a second unbind is
   * detected.
   */
  private ConversationActivity target;

  /**
   * These fields keep the clicked views so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View view2131296571;
  private View view2131296760;
  private View view2131296556;

  @UiThread
  public ConversationActivity_ViewBinding(ConversationActivity target) {
    // Using the window's decor view as the root lets views anywhere in the activity's content be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.product_share_btn, "field 'productShareBtn' and method 'onViewClicked'");
    target.productShareBtn = Utils.castView(view, R.id.product_share_btn, "field 'productShareBtn'", RelativeLayout.class);
    view2131296760 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_right, "field 'ivHeaderRight' and method 'onViewClicked'");
    target.ivHeaderRight = Utils.castView(view, R.id.iv_header_right, "field 'ivHeaderRight'", RelativeLayout.class);
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no field; it is looked up only to attach its click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296556 = view;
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
    ConversationActivity target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to the views after unbinding.
    target.topRl = null;
    target.tvHeaderTitle = null;
    target.productShareBtn = null;
    target.ivHeaderRight = null;

    view2131296760.setOnClickListener(null);
    view2131296760 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
  }
}
