/*
 * Binds MessageListCancelActivity's annotated fields to views in its layout and sends clicks on
 * the back and add buttons to onViewClicked. The constructor finds each view by id, and unbind
 * later clears those fields and listeners; unbind can be called only once.
 */
package com.daldavik.ui.activity.business.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageListCancelActivity_ViewBinding implements Unbinder {
  private MessageListCancelActivity target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  private View ivBackView;

  private View addMessageView;

  @UiThread
  public MessageListCancelActivity_ViewBinding(MessageListCancelActivity target) {
    // The activity form searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListCancelActivity_ViewBinding(final MessageListCancelActivity target, View source) {
    this.target = target;

    View view;
    // The view is required, so a missing id fails here with a message naming the field and method.
    // The same view fills ivHeaderLeft and gets the back-click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
    target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
    ivBackView = view;
    // DebouncingOnClickListener drops extra clicks that arrive right after one has been handled,
    // so a quick double tap does not call finish or startActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", RelativeLayout.class);
    target.productShareBtn = Utils.findRequiredViewAsType(source, R.id.product_share_btn, "field 'productShareBtn'", RelativeLayout.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.blank = Utils.findRequiredViewAsType(source, R.id.blank, "field 'blank'", LinearLayout.class);
    target.mMessageListView = Utils.findRequiredViewAsType(source, R.id.message_recyclerview, "field 'mMessageListView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.add_message, "method 'onViewClicked'");
    addMessageView = view;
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
    MessageListCancelActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.ivHeaderRight = null;
    target.productShareBtn = null;
    target.topRl = null;
    target.blank = null;
    target.mMessageListView = null;
    target.smartRefreshLayout = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous listeners.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    addMessageView.setOnClickListener(null);
    addMessageView = null;
  }
}
