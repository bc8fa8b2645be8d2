package com.daldavik.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.daldavik.R;

public class LoadingDialog extends Dialog {
    /**
     * One shared instance serves every caller. It keeps the Context it was created with until it
     * is cleared.
     */
    private static LoadingDialog loadingDialog = null;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * An existing instance is reused only for the context it was built with; for another context,
     * or after a stop has cleared it, a new one is created.
     */
    public static void startProgressDialog(Context context) {
        if (loadingDialog == null || ((ContextWrapper) loadingDialog.getContext()).getBaseContext() != context) {
            loadingDialog = createDialog(context);
        }
        loadingDialog.show();
    }

    /**
     * 停止dialog
     */
    public static void stopProgressDialog(Activity context) {
        // Nothing happens once the activity is destroyed, as its window is gone. The instance is
        // cleared only if it was showing, so a hidden instance stays cached.
        if (loadingDialog != null && context != null && !context.isDestroyed()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * 停止dialog
     */
    public static void stopProgressDialog() {
        // Same as above, but without checking any activity.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Skipping finishing activities avoids attaching a window for an activity that is going away;
     * a dismiss is skipped only once the activity's window is gone.
     */
    public void showDialog(Activity context) {
        if (context.isFinishing()) {
            return;
        }
        this.show();
    }

    public void dismissDialog(Activity context) {
        if (context.isDestroyed()) {
            return;
        }
        this.dismiss();

    }

    /**
     * This also overwrites the shared instance, so the last dialog created is the one the static
     * methods control.
     */
    public static LoadingDialog createDialog(Context context) {
        loadingDialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        loadingDialog.setContentView(R.layout.custom_progress_dialog);
        loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        loadingDialog.getWindow().setWindowAnimations(R.style.showdialog);
        return loadingDialog;

    }

    public static boolean isShow() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The spinner is set up on the shared instance. If that has already been cleared, nothing
        // is animated.
        if (loadingDialog == null) {
            return;
        }
        // 设置动画
        ImageView imageView = (ImageView) loadingDialog.findViewById(R.id.loading_iv);
        // Pivots at 0.5 of the view's own size rotate the image around its centre. It makes one
        // full turn every 1000 ms, repeated without end.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(1000);// 设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);// 设置重复次数
        animation.setFillAfter(true);
        animation.setStartOffset(10);
        imageView.setAnimation(animation);
    }
}
