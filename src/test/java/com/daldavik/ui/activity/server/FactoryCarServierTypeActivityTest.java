/*
 * Checks the car service type screen opened from the shop admin page: at least one type must stay
 * selected, and saving writes both flags to the backend and changes the admin page's text once
 * that page resumes. The admin page is built through an ActivityController so the test can pause
 * and resume it after the type screen closes.
 */
package com.daldavik.ui.activity.server;

import android.content.Intent;
import android.view.View;

import com.daldavik.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FactoryCarServierTypeActivityTest extends ShopTestBase {

    @Test
    public void theTogglesAreSavedAndThePageShowsTheNewType() throws Exception {
        signIn("token-boss-1001");
        ActivityController<FactoryManagerActivity> page = Robolectric.buildActivity(FactoryManagerActivity.class).setup();
        settle();
        click(page.get(), R.id.ll_car_server_type);
        Intent started = nextStarted();
        assertEquals(FactoryCarServierTypeActivity.class.getName(), started.getComponent().getClassName());
        FactoryCarServierTypeActivity types = launch(FactoryCarServierTypeActivity.class, started);
        // The shop starts with only small cars selected.
        assertEquals(View.INVISIBLE, types.findViewById(R.id.icon_selected_big).getVisibility());
        assertEquals(View.VISIBLE, types.findViewById(R.id.icon_selected_small).getVisibility());

        // the last selected type stays
        click(types, R.id.ll_selected_small);
        // Deselecting the only selected type is refused with a toast and leaves it selected.
        assertEquals("至少选择一个", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, types.findViewById(R.id.icon_selected_small).getVisibility());

        click(types, R.id.ll_selected_big);
        click(types, R.id.ll_selected_small);
        assertEquals(View.VISIBLE, types.findViewById(R.id.icon_selected_big).getVisibility());
        assertEquals(View.INVISIBLE, types.findViewById(R.id.icon_selected_small).getVisibility());
        click(types, R.id.iv_header_right);
        settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(types.isFinishing());
        JsonObject inst = institution("1001");
        // A selected type is stored as "1" and an unselected one as "0".
        assertEquals("1", inst.get("trade_type_bigcar").getAsString());
        assertEquals("0", inst.get("trade_type_smallcar").getAsString());

        // The admin page shows the new type only after it has gone through pause and resume.
        page.pause().resume();
        settle();
        assertEquals("大车维修", text(page.get(), R.id.tv_car_server_type));
    }
}
