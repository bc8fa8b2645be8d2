/*
 * Wires the views of a FactoryCarServierTypeActivity layout to that activity. The constructor
 * looks up each required view by id, stores typed references in the activity's fields, and routes
 * clicks on four views to the activity's onViewClicked(View). The binding keeps its own references
 * to the clickable views so that unbind can later detach their listeners and null every field it
 * set. The layout must already be in the window, since any missing id throws. Call unbind exactly
 * once; a second call throws.
 */
package com.daldavik.ui.activity.server;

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

public class FactoryCarServierTypeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null and uses that as its
   * already-cleared check.
   */
  private FactoryCarServierTypeActivity target;

  /**
   * Clickable views kept so unbind can clear their listeners; the two ll_selected views are bound
   * for clicks only and have no activity field, so these fields are their only references.
   */
  private View ivBackView;
  private View ivHeaderRightView;
  private View llSelectedBigView;
  private View llSelectedSmallView;

  @UiThread
  public FactoryCarServierTypeActivity_ViewBinding(FactoryCarServierTypeActivity target) {
    // Searches from the window's decor view, so lookups cover all content set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FactoryCarServierTypeActivity_ViewBinding(final FactoryCarServierTypeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description if R.id.iv_back is
    // absent; castView throws likewise if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
    target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread runs the reset
    // posted by an earlier click, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_header_right, "field 'ivHeaderRight' and method 'onViewClicked'");
    target.ivHeaderRight = Utils.castView(view, R.id.iv_header_right, "field 'ivHeaderRight'", RelativeLayout.class);
    ivHeaderRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.productShareBtn = Utils.findRequiredViewAsType(source, R.id.product_share_btn, "field 'productShareBtn'", RelativeLayout.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.iconSelectedBig = Utils.findRequiredViewAsType(source, R.id.icon_selected_big, "field 'iconSelectedBig'", ImageView.class);
    target.iconSelectedSmall = Utils.findRequiredViewAsType(source, R.id.icon_selected_small, "field 'iconSelectedSmall'", ImageView.class);
    // Only the click is bound here; the container itself is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.ll_selected_big, "method 'onViewClicked'");
    llSelectedBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_selected_small, "method 'onViewClicked'");
    llSelectedSmallView = view;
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
    FactoryCarServierTypeActivity target = this.target;
    // Because target is cleared first, a second unbind throws here instead of touching views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.ivHeaderRight = null;
    target.productShareBtn = null;
    target.topRl = null;
    target.iconSelectedBig = null;
    target.iconSelectedSmall = null;

    // Each anonymous listener captures the activity, so listeners are removed to stop the views
    // from keeping it reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivHeaderRightView.setOnClickListener(null);
    ivHeaderRightView = null;
    llSelectedBigView.setOnClickListener(null);
    llSelectedBigView = null;
    llSelectedSmallView.setOnClickListener(null);
    llSelectedSmallView = null;
  }
}
