/*
 * Shows a short toast either at the default position or centred. Both methods silently skip a null
 * context, and a null, "" or "null" message.
 */
package com.daldavik.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts; an empty message shows nothing.
 */
public class ToastUtil {

    public void Toast(String msg, Context context) {
        // Whitespace-only messages are still shown, because StringUtils.isEmpty does not trim.
        if (StringUtils.isEmpty(msg) || context == null) {
            return;
        }
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public void ToastCenter(String msg, Context context) {
        if (StringUtils.isEmpty(msg) || context == null) {
            return;
        }
        Toast toast = android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT);
        // Zero offsets place the toast exactly at the screen centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
