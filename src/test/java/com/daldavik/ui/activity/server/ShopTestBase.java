package com.daldavik.ui.activity.server;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.JsonObject;


import org.junit.After;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the shop screens' tests. */
abstract class ShopTestBase extends AppTestBase {

    /**
     * A tap, then the main looper's turn, as on a device: ButterKnife takes clicks again only
     * after the frame that handled one (a static flag, which would else stay off for later tests).
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void letButterKnifeTakeClicksAgain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The resource an ImageView shows. */
    static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static int image(Activity activity, int id) {
        return image(activity.findViewById(id));
    }

    /** Taps the open action sheet's item at this position. */
    static void tapSheetItem(int position) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ActionSheetDialog);
        find(sheet.getWindow().getDecorView(), ListView.class).performItemClick(null, position, position);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    JsonObject institution(String instId) {
        return backend.find("institutions", "inst_id", instId);
    }
}
