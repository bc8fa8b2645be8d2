/*
 * Eight fields of the send screen are looked up by id in a view tree, and three views (add file,
 * commit, back) forward their clicks to the single onViewClicked, which receives the clicked view.
 * Back has no field and is only listened to.
 */
package com.daldavik.ui.activity.business.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

/**
 * Connects MessageInstSendActivity's view fields and click handler to views in its layout.
 * unbind undoes this.
 */
public class MessageInstSendActivity_ViewBinding implements Unbinder {
  private MessageInstSendActivity target;

  /**
   * The three clicked views are kept only so unbind can remove their listeners.
   */
  private View ivBackView;

  private View addFileView;

  private View commitView;

  @UiThread
  public MessageInstSendActivity_ViewBinding(MessageInstSendActivity target) {
    // Without a root, the window's decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageInstSendActivity_ViewBinding(final MessageInstSendActivity target, View source) {
    // Kept so unbind can reach the fields; null once unbound.
    this.target = target;

    View view;
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.title_label, "field 'titleLabel'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.contentLabel = Utils.findRequiredViewAsType(source, R.id.content_label, "field 'contentLabel'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    // Fetched untyped first: the same view is cast for the field and then given the listener, and
    // the description names both uses for the error a missing view raises.
    view = Utils.findRequiredView(source, R.id.add_file, "field 'addFile' and method 'onViewClicked'");
    target.addFile = Utils.castView(view, R.id.add_file, "field 'addFile'", LinearLayout.class);
    addFileView = view;
    // ButterKnife's debouncing wrapper drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvPdfList = Utils.findRequiredViewAsType(source, R.id.lv_pdf_list, "field 'lvPdfList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    MessageInstSendActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRl = null;
    target.titleLabel = null;
    target.title = null;
    target.contentLabel = null;
    target.content = null;
    target.addFile = null;
    target.lvPdfList = null;
    target.commit = null;

    // Removing the listeners ends the views' references to the anonymous handlers, which hold the
    // activity.
    addFileView.setOnClickListener(null);
    addFileView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
