/*
 * Checks the pay-city picker: the caller passes the chosen city names as one comma-separated
 * "citys" string, and the picker marks them, lets the user toggle rows, and returns both the names
 * and a JSON list of Commodity.City under "paycity". The cities are listed under their provinces,
 * and the province name shows only over the first city of each. rows forces a layout, because rows
 * exist as child views only after one, and shown and chosen read a single row's header or city
 * text and its check mark.
 */
package com.daldavik.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.daldavik.model.server.Commodity;
import com.daldavik.ui.activity.ecommerce.AddCommodityActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectCityActivityTest extends AppTestBase {

    /** The city rows, laid out. */
    private static RecyclerView rows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // A fixed 480 by 2000 area is tall enough for every row to become a child view, so child
        // index matches list position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static String shown(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // Null when the view is hidden, so a row without a province header reads as null.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static boolean chosen(View row) {
        ImageView mark = (ImageView) row.findViewById(R.id.city_select);
        // Compares the resource the mark's drawable was made from with the checked image.
        return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.web_check_true;
    }

    @Test
    public void theProductsPayCitiesArePreselectedToggledAndReturned() throws Exception {
        signIn("token-boss-1001");
        AddCommodityActivity form = launch(AddCommodityActivity.class,
                new Intent(app, AddCommodityActivity.class).putExtra("commodity_id", "5001"));
        settle();
        form.findViewById(R.id.paycity_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("南京市", pick.intent.getStringExtra("citys"));

        SelectCityActivity cities = launch(SelectCityActivity.class, pick.intent);
        settle();
        RecyclerView list = rows(cities);
        // the provinces' cities, each province's name over its first; a province with none is left out
        assertEquals(3, list.getChildCount());
        assertEquals("北京市", shown(list.getChildAt(0), R.id.head_name));
        assertEquals("江苏省", shown(list.getChildAt(1), R.id.head_name));
        assertEquals(null, shown(list.getChildAt(2), R.id.head_name));
        assertEquals("苏州市", shown(list.getChildAt(2), R.id.city_name));

        // Checking 北京市 adds it to the preselected 南京市; the names come back in list order and
        // joined by commas.
        list.getChildAt(0).findViewById(R.id.city_item).performClick();
        cities.findViewById(R.id.confirm_btn).performClick();
        Intent result = shadowOf(cities).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals("北京市,南京市", result.getStringExtra("citys"));
        // The anonymous TypeToken subclass keeps the generic list type for Gson.
        List<Commodity.City> paid = new Gson().fromJson(result.getStringExtra("paycity"),
                new TypeToken<List<Commodity.City>>() {
                }.getType());
        // Each returned entry carries the city's id and its province's id and name.
        assertEquals("110100", paid.get(0).getCityid());
        assertEquals("110000", paid.get(0).getProvince_id());
        assertEquals("江苏省", paid.get(1).getProvince_name());

        // Hands the result back to the form as the system would; the form then shows the returned
        // names.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals("北京市,南京市", ((TextView) form.findViewById(R.id.paycity)).getText().toString());
    }

    @Test
    public void clearedItReturnsNoCity() throws Exception {
        SelectCityActivity cities = launch(SelectCityActivity.class,
                new Intent(app, SelectCityActivity.class).putExtra("citys", "北京市,苏州市"));
        settle();
        RecyclerView list = rows(cities);
        // The marks follow the passed names: rows 0 and 2 are checked and row 1 is not.
        assertTrue(chosen(list.getChildAt(0)) && !chosen(list.getChildAt(1)) && chosen(list.getChildAt(2)));
        cities.findViewById(R.id.clear_text).performClick();
        // rows is called again so the list is laid out anew before the cleared marks are read.
        assertFalse(chosen(rows(cities).getChildAt(0)));
        cities.findViewById(R.id.confirm_btn).performClick();

        Intent result = shadowOf(cities).getResultIntent();
        // With nothing chosen, the picker returns an empty name string and an empty JSON list.
        assertEquals("", result.getStringExtra("citys"));
        assertEquals("[]", result.getStringExtra("paycity"));
    }
}
