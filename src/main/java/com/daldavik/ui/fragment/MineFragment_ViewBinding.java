/*
 * The constructor finds each view in the fragment's root and casts it into the fragment's field.
 * For the four clickable views it also keeps the view in a private field and routes its clicks to
 * target.onViewClicked. identity is bound but has no click handler.
 */
package com.daldavik.ui.fragment;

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

/**
 * Binds MineFragment's header views inside the fragment's inflated view and wires the name,
 * company name, header image and header clicks to onViewClicked. unbind() reverses this and may
 * run only once.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a second unbind is detected.
   */
  private MineFragment target;

  /**
   * These view fields exist only so that unbind can remove the click listeners set below.
   */
  private View imageHeaderView;

  private View nameView;

  private View companyNameView;

  private View topRlView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // If the layout has no image_header, this throws with the quoted description, so a missing
    // view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.image_header, "field 'imageHeader' and method 'onViewClicked'");
    target.imageHeader = Utils.castView(view, R.id.image_header, "field 'imageHeader'", ImageView.class);
    imageHeaderView = view;
    // A DebouncingOnClickListener ignores further taps until the main thread has run its re-enable
    // post, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name, "field 'name' and method 'onViewClicked'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.company_name, "field 'companyName' and method 'onViewClicked'");
    target.companyName = Utils.castView(view, R.id.company_name, "field 'companyName'", TextView.class);
    companyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_rl, "field 'topRl' and method 'onViewClicked'");
    target.topRl = Utils.castView(view, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    topRlView = view;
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
    MineFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageHeader = null;
    target.name = null;
    target.identity = null;
    target.companyName = null;
    target.topRl = null;

    // Removing the listeners drops the views' references back to the fragment.
    imageHeaderView.setOnClickListener(null);
    imageHeaderView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    companyNameView.setOnClickListener(null);
    companyNameView = null;
    topRlView.setOnClickListener(null);
    topRlView = null;
  }
}
