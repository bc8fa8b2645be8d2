/*
 * Connects an AddCommodityActivity to the widgets of its layout and routes their clicks back to
 * it. The constructor looks up each widget by id under a root view and stores it in an activity
 * field. Twelve clickable views get a debouncing listener that forwards to the activity's single
 * onViewClicked handler. Those twelve views are also kept in this object's own fields, so unbind
 * can later null the activity's widget fields and detach every listener. Binding must happen after
 * the layout exists, and unbind may run only once per instance.
 */
package com.daldavik.ui.activity.ecommerce;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

/**
 * Holds the bound activity from construction until unbind, plus one reference to each view that
 * received a click listener.
 */
public class AddCommodityActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; unbind treats null as "already unbound" and
     * throws.
     */
    private AddCommodityActivity target;

    /**
     * Each view field below keeps one clickable view only so unbind can remove its listener. Six
     * of them (receiver_layout, paycity_layout, ll_ka_check_true, ll_ka_check_false, ll_ship_true,
     * iv_header_right) have no activity field, so these are the only references held to them.
     */
    private View view2131296354;
    private View view2131296480;
    private View view2131296491;
    private View view2131296494;
    private View view2131296495;
    private View view2131296496;
    private View view2131296497;
    private View view2131296498;
    private View view2131296499;
    private View view2131296504;
    private View view2131296505;
    private View view2131296622;

    @UiThread
    public AddCommodityActivity_ViewBinding(AddCommodityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCommodityActivity_ViewBinding(final AddCommodityActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable widget: it is fetched once as a plain View,
        // then cast into its activity field, kept in a view field and given a listener.
        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is absent under source or
        // the widget has another class; the quoted text names the field in that message. So the
        // layout must hold every id below with a matching type.
        target.etCommodityName = Utils.findRequiredViewAsType(source, R.id.et_commodity_name, "field 'etCommodityName'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etCommodityDetail = Utils.findRequiredViewAsType(source, R.id.et_commodity_detail, "field 'etCommodityDetail'", EditText.class);
        target.tvCommodityDetailSize = Utils.findRequiredViewAsType(source, R.id.tv_commodity_detail_size, "field 'tvCommodityDetailSize'", TextView.class);
        target.contentRecycler = Utils.findRequiredViewAsType(source, R.id.content_img_recycler, "field 'contentRecycler'", RecyclerView.class);
        target.etTotalNumber = Utils.findRequiredViewAsType(source, R.id.et_total_number, "field 'etTotalNumber'", EditText.class);
        target.etSoldCount = Utils.findRequiredViewAsType(source, R.id.et_sold_count, "field 'etSoldCount'", EditText.class);
        target.etOriginPlace = Utils.findRequiredViewAsType(source, R.id.et_origin_place, "field 'etOriginPlace'", EditText.class);
        target.ivRefoundTrue = Utils.findRequiredViewAsType(source, R.id.iv_refound_true, "field 'ivRefoundTrue'", ImageView.class);
        target.tvRefoundTrue = Utils.findRequiredViewAsType(source, R.id.tv_refound_true, "field 'tvRefoundTrue'", TextView.class);
        target.ivShipTrue = Utils.findRequiredViewAsType(source, R.id.iv_ship_true, "field 'ivShipTrue'", ImageView.class);
        target.tvShipTrue = Utils.findRequiredViewAsType(source, R.id.tv_ship_true, "field 'tvShipTrue'", TextView.class);
        target.ivShipFalse = Utils.findRequiredViewAsType(source, R.id.iv_ship_false, "field 'ivShipFalse'", ImageView.class);
        target.tvShipFalse = Utils.findRequiredViewAsType(source, R.id.tv_ship_false, "field 'tvShipFalse'", TextView.class);
        target.ivKaCheckTrue = Utils.findRequiredViewAsType(source, R.id.iv_ka_check_true, "field 'ivKaCheckTrue'", ImageView.class);
        target.tvKaCheckTrue = Utils.findRequiredViewAsType(source, R.id.tv_ka_check_true, "field 'tvKaCheckTrue'", TextView.class);
        target.ivKaCheckFalse = Utils.findRequiredViewAsType(source, R.id.iv_ka_check_false, "field 'ivKaCheckFalse'", ImageView.class);
        target.tvKaCheckFalse = Utils.findRequiredViewAsType(source, R.id.tv_ka_check_false, "field 'tvKaCheckFalse'", TextView.class);
        // The quoted description names both the field and the handler, so a missing
        // ll_refound_true reports both in the exception.
        view = Utils.findRequiredView(source, R.id.ll_refound_true, "field 'llRefoundTrue' and method 'onViewClicked'");
        target.llRefoundTrue = Utils.castView(view, R.id.ll_refound_true, "field 'llRefoundTrue'", LinearLayout.class);
        view2131296480 = view;
        // DebouncingOnClickListener drops clicks that arrive before its posted reset runs, so a
        // quick double tap calls the handler once. The reset flag is shared by all such listeners,
        // so a fast tap on a second bound view is dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All twelve listeners call this same method with the tapped view, so
                // onViewClicked must tell them apart by that view, for example by its id.
                target.onViewClicked(p0);
            }
        });
        target.ivRefoundFalse = Utils.findRequiredViewAsType(source, R.id.iv_refound_false, "field 'ivRefoundFalse'", ImageView.class);
        target.tvRefoundFalse = Utils.findRequiredViewAsType(source, R.id.tv_refound_false, "field 'tvRefoundFalse'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_refound_false, "field 'llRefoundFalse' and method 'onViewClicked'");
        target.llRefoundFalse = Utils.castView(view, R.id.ll_refound_false, "field 'llRefoundFalse'", LinearLayout.class);
        view2131296504 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiver_name, "field 'receiverName'", TextView.class);
        target.receiverPhone = Utils.findRequiredViewAsType(source, R.id.receiver_phone, "field 'receiverPhone'", TextView.class);
        target.receiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_address, "field 'receiverAddress'", TextView.class);
        target.etOriginPrice = Utils.findRequiredViewAsType(source, R.id.et_origin_price, "field 'etOriginPrice'", EditText.class);
        target.etCurrentPrice = Utils.findRequiredViewAsType(source, R.id.et_current_price, "field 'etCurrentPrice'", EditText.class);
        target.etPurchasePrice = Utils.findRequiredViewAsType(source, R.id.et_purchase_price, "field 'etPurchasePrice'", EditText.class);
        // refund_num_clear is cast to TextView here, so the layout must declare it as a TextView
        // or a subclass for castView to succeed.
        view = Utils.findRequiredView(source, R.id.refund_num_clear, "field 'refundNumClear' and method 'onViewClicked'");
        target.refundNumClear = Utils.castView(view, R.id.refund_num_clear, "field 'refundNumClear'", TextView.class);
        view2131296354 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etDiamondPrice = Utils.findRequiredViewAsType(source, R.id.et_diamond_price, "field 'etDiamondPrice'", EditText.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.paycity = Utils.findRequiredViewAsType(source, R.id.paycity, "field 'paycity'", TextView.class);
        target.smMoneyChouTxt = Utils.findRequiredViewAsType(source, R.id.sm_money_chou_txt, "field 'smMoneyChouTxt'", TextView.class);
        // ka_layout is both stored in kaLayout and made clickable, so the activity can change it
        // and also react to taps on it.
        view = Utils.findRequiredView(source, R.id.ka_layout, "field 'kaLayout' and method 'onViewClicked'");
        target.kaLayout = Utils.castView(view, R.id.ka_layout, "field 'kaLayout'", LinearLayout.class);
        view2131296491 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.kaPath = Utils.findRequiredViewAsType(source, R.id.ka_path, "field 'kaPath'", TextView.class);
        target.countLimit = Utils.findRequiredViewAsType(source, R.id.count_limit, "field 'countLimit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_ship_false, "field 'llShipFalse' and method 'onViewClicked'");
        target.llShipFalse = Utils.castView(view, R.id.ll_ship_false, "field 'llShipFalse'", LinearLayout.class);
        view2131296499 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The view with id iv_back is stored in ivHeaderLeft and cast to RelativeLayout, so the
        // layout must declare that id as a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivHeaderLeft' and method 'onViewClicked'");
        target.ivHeaderLeft = Utils.castView(view, R.id.iv_back, "field 'ivHeaderLeft'", RelativeLayout.class);
        view2131296505 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
        // Bound only for its click: no activity field receives this view, so view2131296622 is the
        // only reference kept for unbind.
        view = Utils.findRequiredView(source, R.id.receiver_layout, "method 'onViewClicked'");
        view2131296622 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Click-only binding like the one above; paycity_layout has no activity field, and
        // view2131296496 keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.paycity_layout, "method 'onViewClicked'");
        view2131296496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ll_ka_check_true and ll_ka_check_false are click-only here, while their icons and labels
        // were bound to fields earlier, so the handler updates those fields rather than these
        // rows.
        view = Utils.findRequiredView(source, R.id.ll_ka_check_true, "method 'onViewClicked'");
        view2131296494 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ka_check_false, "method 'onViewClicked'");
        view2131296495 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ll_ship_true is click-only, unlike ll_ship_false, which is also stored in llShipFalse.
        view = Utils.findRequiredView(source, R.id.ll_ship_true, "method 'onViewClicked'");
        view2131296497 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Last click-only binding; iv_header_right reaches onViewClicked like every other tap.
        view = Utils.findRequiredView(source, R.id.iv_header_right, "method 'onViewClicked'");
        view2131296498 = view;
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
        // Copied to a local so the remaining steps still reach the activity after the field is
        // cleared.
        AddCommodityActivity target = this.target;
        // A second unbind on the same instance fails here rather than nulling fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the other steps, so any later unbind call stops at the check above.
        this.target = null;

        // Nulls every activity field the constructor assigned, so the activity no longer holds its
        // views. Activity code that reads these fields after unbind gets null and must not
        // dereference them.
        target.etCommodityName = null;
        target.etName = null;
        target.etCommodityDetail = null;
        target.tvCommodityDetailSize = null;
        target.contentRecycler = null;
        target.etTotalNumber = null;
        target.etSoldCount = null;
        target.etOriginPlace = null;
        target.ivRefoundTrue = null;
        target.tvRefoundTrue = null;
        target.ivShipTrue = null;
        target.tvShipTrue = null;
        target.ivShipFalse = null;
        target.tvShipFalse = null;
        target.ivKaCheckTrue = null;
        target.tvKaCheckTrue = null;
        target.ivKaCheckFalse = null;
        target.tvKaCheckFalse = null;
        target.llRefoundTrue = null;
        target.ivRefoundFalse = null;
        target.tvRefoundFalse = null;
        target.llRefoundFalse = null;
        target.receiverName = null;
        target.receiverPhone = null;
        target.receiverAddress = null;
        target.etOriginPrice = null;
        target.etCurrentPrice = null;
        target.etPurchasePrice = null;
        target.refundNumClear = null;
        target.etDiamondPrice = null;
        target.tvHeaderTitle = null;
        target.paycity = null;
        target.smMoneyChouTxt = null;
        target.kaLayout = null;
        target.kaPath = null;
        target.countLimit = null;
        target.llShipFalse = null;
        target.ivHeaderLeft = null;
        target.topRl = null;

        // Each listener captured the activity, so it is removed from its view before the reference
        // is dropped. Without this, a view that outlives unbind would keep the activity reachable
        // and could still call onViewClicked.
        view2131296480.setOnClickListener(null);
        view2131296480 = null;
        view2131296504.setOnClickListener(null);
        view2131296504 = null;
        view2131296354.setOnClickListener(null);
        view2131296354 = null;
        view2131296491.setOnClickListener(null);
        view2131296491 = null;
        view2131296499.setOnClickListener(null);
        view2131296499 = null;
        view2131296505.setOnClickListener(null);
        view2131296505 = null;
        // The six click-only views are released here too, even though no activity field points to
        // them.
        view2131296622.setOnClickListener(null);
        view2131296622 = null;
        view2131296496.setOnClickListener(null);
        view2131296496 = null;
        view2131296494.setOnClickListener(null);
        view2131296494 = null;
        view2131296495.setOnClickListener(null);
        view2131296495 = null;
        view2131296497.setOnClickListener(null);
        view2131296497 = null;
        // After this last pair, the binding holds no activity and no views.
        view2131296498.setOnClickListener(null);
        view2131296498 = null;
    }
}
