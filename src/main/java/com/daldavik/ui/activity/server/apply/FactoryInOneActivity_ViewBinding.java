/*
 * Wires a FactoryInOneActivity to the views under a source view. The constructor looks up each id
 * and stores the result in the activity's fields. For each clickable id it also keeps the view in
 * a field of its own and attaches a listener that forwards the tap to the activity's single
 * handler. The activity's fields are valid only between construction and unbind(), which can
 * succeed once, on the UI thread, after the layout holding every id has been inflated. A missing
 * id or a view of the wrong class makes the constructor throw.
 */
package com.daldavik.ui.activity.server.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;
import com.daldavik.ui.view.MyGridView;

/**
 * Binds FactoryInOneActivity's fields by id and sends the clicks of its header, region, trade type
 * and big/small car views to onViewClicked; unbind() undoes both.
 */
public class FactoryInOneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); the null check there is what turns a second call into an exception.
   */
  private FactoryInOneActivity target;

  /**
   * These views are kept only so unbind() can detach their click listeners; llTradeTypeView has no
   * matching activity field and exists just for its listener.
   */
  private View ivBackView;
  private View ivHeaderRightView;
  private View productShareBtnView;
  private View procincesView;
  private View tradeTypeView;
  private View llSelectedBigView;
  private View llSelectedSmallView;
  private View llTradeTypeView;

  @UiThread
  public FactoryInOneActivity_ViewBinding(FactoryInOneActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window; call
    // it after setContentView or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FactoryInOneActivity_ViewBinding(final FactoryInOneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException with the quoted description if the id is
    // absent or the view is not a RelativeLayout, so a layout change shows up here rather than as
    // a later null.
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    // The id iv_back is bound to the field named ivHeaderLeft; the description names both the
    // field and the method, so an error message points at either one.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
    // castView checks the view found above against the field's declared type; finding and casting
    // are split so the same untyped view can also be stored and given a listener.
    target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
    ivBackView = view;
    // DebouncingOnClickListener drops further taps until the main thread runs its re-enable post,
    // so a quick double tap reaches onViewClicked once; its gate is shared by all these listeners,
    // so a tap on another bound view in the same moment is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view here calls the same handler with itself as the argument, so
        // onViewClicked tells them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_right, "field 'ivHeaderRight' and method 'onViewClicked'");
    target.ivHeaderRight = Utils.castView(view, R.id.iv_header_right, "field 'ivHeaderRight'", RelativeLayout.class);
    ivHeaderRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.product_share_btn, "field 'productShareBtn' and method 'onViewClicked'");
    target.productShareBtn = Utils.castView(view, R.id.product_share_btn, "field 'productShareBtn'", RelativeLayout.class);
    productShareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.procinces, "field 'procinces' and method 'onViewClicked'");
    target.procinces = Utils.castView(view, R.id.procinces, "field 'procinces'", TextView.class);
    procincesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.trade_type, "field 'tradeType' and method 'onViewClicked'");
    target.tradeType = Utils.castView(view, R.id.trade_type, "field 'tradeType'", TextView.class);
    tradeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.llItemsOfBusiness = Utils.findRequiredViewAsType(source, R.id.ll_items_of_business, "field 'llItemsOfBusiness'", LinearLayout.class);
    target.gvItemsOfBusiness = Utils.findRequiredViewAsType(source, R.id.gv_items_of_business, "field 'gvItemsOfBusiness'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.ll_selected_big, "field 'llSelectedBig' and method 'onViewClicked'");
    target.llSelectedBig = Utils.castView(view, R.id.ll_selected_big, "field 'llSelectedBig'", LinearLayout.class);
    llSelectedBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iconSelectedBig = Utils.findRequiredViewAsType(source, R.id.icon_selected_big, "field 'iconSelectedBig'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_selected_small, "field 'llSelectedSmall' and method 'onViewClicked'");
    target.llSelectedSmall = Utils.castView(view, R.id.ll_selected_small, "field 'llSelectedSmall'", LinearLayout.class);
    llSelectedSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iconSelectedSmall = Utils.findRequiredViewAsType(source, R.id.icon_selected_small, "field 'iconSelectedSmall'", ImageView.class);
    // Only a listener is attached here: the description lists no field, so the activity holds no
    // reference to ll_trade_type and unbind() only detaches it.
    view = Utils.findRequiredView(source, R.id.ll_trade_type, "method 'onViewClicked'");
    llTradeTypeView = view;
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
    FactoryInOneActivity target = this.target;
    // Reading target into a local and nulling the field at once makes unbind() one-shot: a second
    // call finds null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the view tree, so activity code that
    // runs after unbind() meets null rather than a stale view.
    target.topRl = null;
    target.ivHeaderLeft = null;
    target.ivHeaderRight = null;
    target.tvHeaderTitle = null;
    target.etName = null;
    target.productShareBtn = null;
    target.procinces = null;
    target.tradeType = null;
    target.address = null;
    target.llItemsOfBusiness = null;
    target.gvItemsOfBusiness = null;
    target.llSelectedBig = null;
    target.iconSelectedBig = null;
    target.llSelectedSmall = null;
    target.iconSelectedSmall = null;

    // Each listener's anonymous class holds the activity, so detaching it breaks the
    // view-to-activity link before the view field is dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivHeaderRightView.setOnClickListener(null);
    ivHeaderRightView = null;
    productShareBtnView.setOnClickListener(null);
    productShareBtnView = null;
    procincesView.setOnClickListener(null);
    procincesView = null;
    tradeTypeView.setOnClickListener(null);
    tradeTypeView = null;
    llSelectedBigView.setOnClickListener(null);
    llSelectedBigView = null;
    llSelectedSmallView.setOnClickListener(null);
    llSelectedSmallView = null;
    llTradeTypeView.setOnClickListener(null);
    llTradeTypeView = null;
  }
}
