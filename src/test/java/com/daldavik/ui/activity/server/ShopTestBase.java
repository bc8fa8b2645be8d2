/*
 * Helpers shared by the shop screen tests: image() turns an ImageView into the resource id its
 * drawable was created from, so icons can be compared by resource, and institution() looks up an
 * institution record in the test backend by inst_id.
 */
package com.daldavik.ui.activity.server;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.daldavik.AppTestBase;
import com.google.gson.JsonObject;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the shop screens' tests. */
abstract class ShopTestBase extends AppTestBase {

    /** The resource an ImageView shows. */
    static int image(View view) {
        // The cast throws ClassCastException if the view is not an ImageView.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static int image(Activity activity, int id) {
        return image(activity.findViewById(id));
    }

    JsonObject institution(String instId) {
        return backend.find("institutions", "inst_id", instId);
    }
}
