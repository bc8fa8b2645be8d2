/*
 * Binds qr_img to QrCodeActivity.qrImg and clears it on unbind. No click listeners are set, so
 * unbind only nulls the field and the target.
 */
package com.daldavik.ui.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldavik.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
    private QrCodeActivity target;

    @UiThread
    public QrCodeActivity_ViewBinding(QrCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QrCodeActivity_ViewBinding(QrCodeActivity target, View source) {
        this.target = target;

        // Throws if the layout has no qr_img view of type ImageView.
        target.qrImg = Utils.findRequiredViewAsType(source, R.id.qr_img, "field 'qrImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QrCodeActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qrImg = null;
    }
}
