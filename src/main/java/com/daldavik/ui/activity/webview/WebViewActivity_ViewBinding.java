/*
 * Connects WebViewActivity's layout to that activity. Each required view is looked up under a root
 * view and written into a field on the activity, and clicks on five views are forwarded to
 * onViewClicked. The clickable views are kept here as well, so that unbind can remove their
 * listeners and null the activity's fields. Build the binding before the activity touches its
 * views, and call unbind at most once.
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

public class WebViewActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; setting it to null is how a repeated unbind is detected.
     */
    private WebViewActivity target;

    /**
     * Retained solely for unbind; only the first two of these five views are also written into
     * fields on the target.
     */
    private View view7f0901b8;
    private View view7f0901ba;
    private View view7f090137;
    private View view7f09012c;
    private View view7f09013b;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        // The decor view covers the whole window, so the lookups below search every view the
        // activity shows.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        View view;
        // Missing ids or views of the wrong class cause an immediate exception naming the quoted
        // field, rather than a null field later.
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.netUnuseableImg = Utils.findRequiredViewAsType(source, R.id.net_unuseable_img, "field 'netUnuseableImg'", ImageView.class);
        target.netUnuseableTxt1 = Utils.findRequiredViewAsType(source, R.id.net_unuseable_txt1, "field 'netUnuseableTxt1'", TextView.class);
        target.netUnuseableTxt2 = Utils.findRequiredViewAsType(source, R.id.net_unuseable_txt2, "field 'netUnuseableTxt2'", TextView.class);
        // The string names both the field and the click method, because this single view fills a
        // field and also receives a listener.
        view = Utils.findRequiredView(source, R.id.net_unuseable_btn, "field 'netUnuseableBtn' and method 'onViewClicked'");
        target.netUnuseableBtn = Utils.castView(view, R.id.net_unuseable_btn, "field 'netUnuseableBtn'", LinearLayout.class);
        view7f0901b8 = view;
        // Each listener is debounced, so rapid repeated taps are collapsed into a single
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.net_unuseable_layout, "field 'netUnuseableLayout' and method 'onViewClicked'");
        target.netUnuseableLayout = Utils.castView(view, R.id.net_unuseable_layout, "field 'netUnuseableLayout'", RelativeLayout.class);
        view7f0901ba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only a listener is attached here, with no field on the target; onViewClicked must
        // distinguish views through the View argument it is given.
        view = Utils.findRequiredView(source, R.id.iv_finish, "method 'onViewClicked'");
        view7f090137 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f09012c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_header_right, "method 'onViewClicked'");
        view7f09013b = view;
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
        WebViewActivity target = this.target;
        // Guards against double release: after the first call target is null and the listeners
        // below are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeaderTitle = null;
        target.topRl = null;
        target.progressBar = null;
        target.webView = null;
        target.netUnuseableImg = null;
        target.netUnuseableTxt1 = null;
        target.netUnuseableTxt2 = null;
        target.netUnuseableBtn = null;
        target.netUnuseableLayout = null;

        // Clearing each listener drops the view's reference to the anonymous listener, which
        // itself refers to the activity.
        view7f0901b8.setOnClickListener(null);
        view7f0901b8 = null;
        view7f0901ba.setOnClickListener(null);
        view7f0901ba = null;
        view7f090137.setOnClickListener(null);
        view7f090137 = null;
        view7f09012c.setOnClickListener(null);
        view7f09012c = null;
        view7f09013b.setOnClickListener(null);
        view7f09013b = null;
    }
}
