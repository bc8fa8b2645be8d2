/*
 * Attaches a WebViewActivityAdd to its header, progress, web and offline views. The constructor
 * finds each id under the source view and assigns the view to the activity, and the five clickable
 * views get debounced listeners that all call onViewClicked with the tapped view. Those clickable
 * views are also kept here so that unbind() can detach them. unbind() clears the activity's twelve
 * view fields and the five listeners, and throws if the binding was already cleared.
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

/**
 * Create this on the UI thread once the layout is set; unbind() succeeds only once.
 */
public class WebViewActivityAdd_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); that null is what makes a second unbind() throw.
   */
  private WebViewActivityAdd target;

  /**
   * This field and the four like it below are kept only so unbind() can remove their listeners.
   */
  private View ivHeaderLeftView;

  private View ivHeaderRightView;

  private View ivHeaderLeft2View;

  private View netUnuseableBtnView;

  private View netUnuseableLayoutView;

  @UiThread
  public WebViewActivityAdd_ViewBinding(WebViewActivityAdd target) {
    // The decor view covers the whole window, so the ids must be present by the time
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivityAdd_ViewBinding(final WebViewActivityAdd target, View source) {
    this.target = target;

    View view;
    // iv_back is stored in the field named ivHeaderLeft; if the id is missing, the lookup throws
    // with this description.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
    target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
    ivHeaderLeftView = view;
    // Each of the five listeners forwards to onViewClicked, which has to branch on the view id;
    // the debounce drops a second tap that arrives before the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_header_right, "field 'ivHeaderRight' and method 'onViewClicked'");
    target.ivHeaderRight = Utils.castView(view, R.id.iv_header_right, "field 'ivHeaderRight'", RelativeLayout.class);
    ivHeaderRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_left2, "field 'ivHeaderLeft2' and method 'onViewClicked'");
    target.ivHeaderLeft2 = Utils.castView(view, R.id.iv_header_left2, "field 'ivHeaderLeft2'", RelativeLayout.class);
    ivHeaderLeft2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // Bound without a listener; the binding does nothing to the WebView beyond storing it.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.netUnuseableImg = Utils.findRequiredViewAsType(source, R.id.net_unuseable_img, "field 'netUnuseableImg'", ImageView.class);
    target.netUnuseableTxt1 = Utils.findRequiredViewAsType(source, R.id.net_unuseable_txt1, "field 'netUnuseableTxt1'", TextView.class);
    target.netUnuseableTxt2 = Utils.findRequiredViewAsType(source, R.id.net_unuseable_txt2, "field 'netUnuseableTxt2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.net_unuseable_btn, "field 'netUnuseableBtn' and method 'onViewClicked'");
    target.netUnuseableBtn = Utils.castView(view, R.id.net_unuseable_btn, "field 'netUnuseableBtn'", LinearLayout.class);
    netUnuseableBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The offline layout and the offline button both have listeners, so onViewClicked can receive
    // either id.
    view = Utils.findRequiredView(source, R.id.net_unuseable_layout, "field 'netUnuseableLayout' and method 'onViewClicked'");
    target.netUnuseableLayout = Utils.castView(view, R.id.net_unuseable_layout, "field 'netUnuseableLayout'", RelativeLayout.class);
    netUnuseableLayoutView = view;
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
    WebViewActivityAdd target = this.target;
    // One-shot guard that runs before target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.ivHeaderRight = null;
    target.ivHeaderLeft2 = null;
    target.topRl = null;
    target.progressBar = null;
    // Clearing webView only drops the activity's reference; the WebView itself is not destroyed
    // here.
    target.webView = null;
    target.netUnuseableImg = null;
    target.netUnuseableTxt1 = null;
    target.netUnuseableTxt2 = null;
    target.netUnuseableBtn = null;
    target.netUnuseableLayout = null;

    // Removing the listeners releases the anonymous classes that hold the activity.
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
