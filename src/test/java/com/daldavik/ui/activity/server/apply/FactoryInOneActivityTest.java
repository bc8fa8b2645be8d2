/*
 * Drives step one of the factory-in application through Robolectric and checks that it fills the
 * shared draft held in MyApplication.preferences. The first test enters through the login and
 * start screens. Because the cached province list is cleared, step one has to fetch the regions
 * itself; the test then fills every field and checks both the draft and the for-result launch of
 * the photo step. The second test presses next after each field in turn and expects one refusal
 * message per missing value. It then shows that a result code of 6666666 from the photo step
 * finishes step one.
 */
package com.daldavik.ui.activity.server.apply;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.model.server.FactoryInApply;
import com.daldavik.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FactoryInOneActivityTest extends ApplyTestBase {

    @Test
    public void stepOneFetchesTheRegionsFillsTheDraftAndGoesOnToThePhotos() throws Exception {
        cacheLists();
        // Clearing the province list after cacheLists forces step one to request the regions
        // itself, and the wait below ends only once that request has stored a list.
        MyApplication.preferences.setProvinceList(null);
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.apply_in);
        // Each screen is launched from the intent its predecessor started, so the chain runs as
        // the app runs it and not from a bare intent.
        FactoryInStartActivity start = launch(FactoryInStartActivity.class, nextStarted());
        click(start, R.id.apply_in);
        FactoryInOneActivity one = launch(FactoryInOneActivity.class, nextStarted());
        // no cached regions: step one fetches them
        waitFor("the regions", () -> MyApplication.preferences.getProvinceList() != null);
        settle();
        assertEquals(2, MyApplication.preferences.getProvinceList().size());

        type(one, R.id.et_name, "鹿鸣汽修");
        click(one, R.id.procinces);
        // The three picker indexes choose province, city and district, and the shown text and the
        // three ids read from the draft below must both follow from this one choice.
        pick(1, 0, 1);
        assertEquals("江苏省南京市秦淮区", text(one, R.id.procinces));
        type(one, R.id.address, "中山路8号");
        click(one, R.id.trade_type);
        pick(0);
        assertEquals("汽车维修", text(one, R.id.trade_type));
        // trade type 1: the car toggles and the repair items
        assertEquals(View.VISIBLE, one.findViewById(R.id.ll_selected_big).getVisibility());
        click(one, R.id.ll_selected_big);
        GridView items = one.findViewById(R.id.gv_items_of_business);
        assertEquals(4, items.getAdapter().getCount());
        // Tapping grid position 2 is what leads to the draft's repair project of "3" checked
        // below.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);

        click(one, R.id.product_share_btn);
        // The draft is read only after next is pressed, once step one has handed over to the photo
        // step with request code 999999.
        ShadowActivity.IntentForResult next = shadowOf(one).getNextStartedActivityForResult();
        assertEquals(FactoryInImgActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(999999, next.requestCode);
        FactoryInApply draft = MyApplication.preferences.getFactoryInApply();
        assertEquals("鹿鸣汽修", draft.getAsk_worker_name());
        assertEquals("320000/320100/320104", draft.getProvince_id() + "/" + draft.getCity_id() + "/" + draft.getArea_id());
        assertEquals("中山路8号", draft.getAddr());
        assertEquals("1", draft.getTrade_type());
        assertEquals("1/1", draft.getTrade_type_bigcar() + "/" + draft.getTrade_type_smallcar());
        assertEquals("3", draft.getCar_repair_project());
    }

    @Test
    public void eachFieldIsCheckedInTurnAndTheChainsEndClosesTheStep() throws Exception {
        cacheLists();
        FactoryInOneActivity one = launch(FactoryInOneActivity.class);
        settle();
        View next = one.findViewById(R.id.product_share_btn);
        // With nothing typed, the name is the first check to fail, and each later click shows the
        // next missing field's message, so the order of these asserts follows the order of the
        // checks.
        click(next);
        assertEquals("请输入服务名称", toast());
        type(one, R.id.et_name, "鹿鸣汽修");
        click(next);
        assertEquals("请输入省市区地址", toast());
        click(one, R.id.procinces);
        pick(0, 0, 0);
        click(next);
        assertEquals("请输入详细地址", toast());
        type(one, R.id.address, "中山路8号");
        click(next);
        assertEquals("请选择行业类型", toast());
        // Four refusals in a row must not have started the photo step.
        assertEquals(null, shadowOf(one).getNextStartedActivityForResult());

        // The trade type also opens from its row container, ll_trade_type, and not only from the
        // field clicked in the first test.
        click(one, R.id.ll_trade_type);
        pick(1);
        // another trade type has no car toggles or repair items
        assertEquals(View.GONE, one.findViewById(R.id.ll_selected_big).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.gv_items_of_business).getVisibility());
        click(next);
        Intent img = shadowOf(one).getNextStartedActivityForResult().intent;
        // Returning 6666666 with no data from the photo step makes step one finish itself.
        shadowOf(one).receiveResult(img, 6666666, null);
        assertTrue(one.isFinishing());
    }
}
