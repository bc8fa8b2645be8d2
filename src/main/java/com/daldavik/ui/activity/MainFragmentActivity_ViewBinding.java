/*
 * Connects MainFragmentActivity's view fields to views in its layout and routes clicks on four tab
 * layouts to the activity's onViewClicked. The constructor looks up each view by id under a root
 * view, writes the result into the activity's fields, and keeps the four clickable layouts so
 * their listeners can be removed later. unbind reverses this: it nulls the activity's fields and
 * detaches each listener. It can run only once per binding, because a second call finds target
 * already cleared and throws.
 */
package com.daldavik.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldavik.R;

public class MainFragmentActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind so it can clear the activity's fields; it is null afterwards, which is how
     * a repeated unbind is detected.
     */
    private MainFragmentActivity target;

    /**
     * The four clickable layouts are kept only so unbind can detach their listeners.
     */
    private View viewMessageLayout;
    private View viewVipLayout;
    private View viewShoppingLayout;
    private View viewMineLayout;

    @UiThread
    public MainFragmentActivity_ViewBinding(MainFragmentActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set or every required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainFragmentActivity_ViewBinding(final MainFragmentActivity target, View source) {
        this.target = target;

        // Each required lookup throws an IllegalStateException naming the quoted field if the id
        // is absent under source or the view is not of the given class, so a layout change that
        // drops or retypes one of these views fails here rather than later.
        target.mineImage = Utils.findRequiredViewAsType(source, R.id.mine_image, "field 'mineImage'", ImageView.class);
        target.mineText = Utils.findRequiredViewAsType(source, R.id.mine_text, "field 'mineText'", TextView.class);
        target.mainActivity = Utils.findRequiredViewAsType(source, R.id.main_activity, "field 'mainActivity'", LinearLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.rc_viewpager, "field 'mViewPager'", ViewPager.class);
        target.messageImage = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'messageImage'", ImageView.class);
        target.messageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageText'", TextView.class);
        target.vipImage = Utils.findRequiredViewAsType(source, R.id.vip_image, "field 'vipImage'", ImageView.class);
        target.vipText = Utils.findRequiredViewAsType(source, R.id.vip_text, "field 'vipText'", TextView.class);
        target.shoppingImage = Utils.findRequiredViewAsType(source, R.id.shopping_image, "field 'shoppingImage'", ImageView.class);
        target.shoppingText = Utils.findRequiredViewAsType(source, R.id.shopping_text, "field 'shoppingText'", TextView.class);
        target.vipCount = Utils.findRequiredViewAsType(source, R.id.vip_count, "field 'vipCount'", TextView.class);
        target.unReadCount = Utils.findRequiredViewAsType(source, R.id.un_read_count, "field 'unReadCount'", TextView.class);
        viewMessageLayout = Utils.findRequiredView(source, R.id.message_layout, "method 'onViewClicked'");
        // DebouncingOnClickListener drops a click that arrives while another debounced click is
        // still being handled, so a quick double tap calls onViewClicked once; all four layouts
        // pass the clicked view to the same handler so it can tell them apart.
        viewMessageLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewVipLayout = Utils.findRequiredView(source, R.id.vip_layout, "method 'onViewClicked'");
        viewVipLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewShoppingLayout = Utils.findRequiredView(source, R.id.shopping_layout, "method 'onViewClicked'");
        viewShoppingLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewMineLayout = Utils.findRequiredView(source, R.id.mine_layout, "method 'onViewClicked'");
        viewMineLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragmentActivity target = this.target;
        // Reading target into a local lets the field be cleared before the work below; a second
        // unbind sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mineImage = null;
        target.mineText = null;
        target.mainActivity = null;
        target.mViewPager = null;
        target.messageImage = null;
        target.messageText = null;
        target.vipImage = null;
        target.vipText = null;
        target.shoppingImage = null;
        target.shoppingText = null;
        target.vipCount = null;
        target.unReadCount = null;

        // Detaching the listeners matters because each anonymous listener keeps a reference to the
        // activity through the captured target.
        viewMessageLayout.setOnClickListener(null);
        viewMessageLayout = null;
        viewVipLayout.setOnClickListener(null);
        viewVipLayout = null;
        viewShoppingLayout.setOnClickListener(null);
        viewShoppingLayout = null;
        viewMineLayout.setOnClickListener(null);
        viewMineLayout = null;
    }
}
