/*
 * Binds views from a WebViewActivityChoujiang layout to that activity's fields and routes clicks
 * on five of them to its onViewClicked method. The constructor looks up each view by resource id,
 * casts it to the expected widget type and stores it on the target. For each clickable view it
 * also keeps a private reference and attaches a debouncing listener. unbind may run once after
 * construction; it clears the target's fields, detaches the listeners and drops the private
 * references.
 */
package com.daldavik.ui.activity.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class WebViewActivityChoujiang_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private WebViewActivityChoujiang target;

  /**
   * These private references exist only for the clickable views, so unbind can still remove their
   * listeners after the target's fields are nulled.
   */
  private View ivHeaderLeftView;

  private View ivHeaderRightView;

  private View ivHeaderLeft2View;

  private View netUnuseableBtnView;

  private View netUnuseableLayoutView;

  @UiThread
  public WebViewActivityChoujiang_ViewBinding(WebViewActivityChoujiang target) {
    // Searches the whole window's decor view, so the content view must already be set; otherwise
    // findRequiredView throws for the first missing id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivityChoujiang_ViewBinding(final WebViewActivityChoujiang target, View source) {
    this.target = target;

    View view;
    // The message names the field and the method in the exception thrown when the id is absent
    // from source.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
    // castView throws if the view found for this id is not a RelativeLayout.
    target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
    ivHeaderLeftView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread after one click fires.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All five listeners call the same method, so onViewClicked must tell them apart by the
        // clicked view's id.
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_header_right, "field 'ivHeaderRight' and method 'onViewClicked'");
    target.ivHeaderRight = Utils.castView(view, R.id.iv_header_right, "field 'ivHeaderRight'", RelativeLayout.class);
    ivHeaderRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_left2, "field 'ivHeaderLeft2' and method 'onViewClicked'");
    target.ivHeaderLeft2 = Utils.castView(view, R.id.iv_header_left2, "field 'ivHeaderLeft2'", RelativeLayout.class);
    ivHeaderLeft2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.netUnuseableImg = Utils.findRequiredViewAsType(source, R.id.net_unuseable_img, "field 'netUnuseableImg'", ImageView.class);
    target.netUnuseableTxt1 = Utils.findRequiredViewAsType(source, R.id.net_unuseable_txt1, "field 'netUnuseableTxt1'", TextView.class);
    target.netUnuseableTxt2 = Utils.findRequiredViewAsType(source, R.id.net_unuseable_txt2, "field 'netUnuseableTxt2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.net_unuseable_btn, "field 'netUnuseableBtn' and method 'onViewClicked'");
    target.netUnuseableBtn = Utils.castView(view, R.id.net_unuseable_btn, "field 'netUnuseableBtn'", LinearLayout.class);
    netUnuseableBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Both this layout and the button inside the same group get listeners, so either can trigger
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.net_unuseable_layout, "field 'netUnuseableLayout' and method 'onViewClicked'");
    target.netUnuseableLayout = Utils.castView(view, R.id.net_unuseable_layout, "field 'netUnuseableLayout'", RelativeLayout.class);
    netUnuseableLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivityChoujiang target = this.target;
    // A second unbind call throws here instead of calling setOnClickListener on the already-nulled
    // view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields so the guard above catches any later call.
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.ivHeaderRight = null;
    target.ivHeaderLeft2 = null;
    target.topRl = null;
    target.progressBar = null;
    target.webView = null;
    target.netUnuseableImg = null;
    target.netUnuseableTxt1 = null;
    target.netUnuseableTxt2 = null;
    target.netUnuseableBtn = null;
    target.netUnuseableLayout = null;

    // Each anonymous listener holds the final target, so detaching them keeps the views from
    // holding onto the activity.
    ivHeaderLeftView.setOnClickListener(null);
    ivHeaderLeftView = null;
    ivHeaderRightView.setOnClickListener(null);
    ivHeaderRightView = null;
    ivHeaderLeft2View.setOnClickListener(null);
    ivHeaderLeft2View = null;
    netUnuseableBtnView.setOnClickListener(null);
    netUnuseableBtnView = null;
    netUnuseableLayoutView.setOnClickListener(null);
    netUnuseableLayoutView = null;
  }
}
