/*
 * Robolectric tests of the member info editor, launched for an account id after sign-in. Before
 * launch, the car brand dictionary is copied from the fake backend's state into the file cache.
 * Text fields are edited through the shared text editor screen, whose result is fed back by hand.
 * The brand is chosen on a two-wheel picker dialog. Every save is checked both on the screen and
 * in the backend's member record. Other cases show that a save for a member deleted meanwhile, or
 * an edit made before the detail loaded, changes nothing.
 */
package com.daldavik.ui.activity.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.utils.StringFileUtils;
import com.daldavik.ui.activity.common.EditTextActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class VipInfoEditActivityTest extends MemberTestBase {

    private VipInfoEditActivity edit;

    /** 张三's editor, with the brand dictionary cached as the start-up leaves it. */
    private void open() throws Exception {
        open("u13900000001");
    }

    private void open(String accId) throws Exception {
        signIn("token-boss-1001");
        // The file takes the dictionary's own key as its name, and it must exist before launch so
        // the brand picker has wheels to fill.
        new StringFileUtils().saveFile(backend.state.getAsJsonObject("dictionaries").get("car_brand_type").toString(), "car_brand_type");
        edit = launch(VipInfoEditActivity.class, new Intent(app, VipInfoEditActivity.class).putExtra("accId", accId));
        settle();
    }

    private String text(int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    private JsonObject member() {
        // The backend record is read afresh on each call, so assertions see the state after the
        // latest save.
        return backend.find("members", "accid", "u13900000001");
    }

    /** Taps the field, types the text in the editor it opens, saves and hands the result back. */
    private EditText editWith(int field, String typed) throws Exception {
        click(edit.findViewById(field));
        // The field starts the text editor for a result. The recorded intent is used both to
        // launch the editor and to deliver its answer, so the request matches.
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        EditTextActivity editor = launch(EditTextActivity.class, asked.intent);
        EditText input = (EditText) editor.findViewById(R.id.et_content);
        input.setText(typed);
        // The header's right icon saves. The assertion fails here if the editor did not accept the
        // typed text.
        editor.findViewById(R.id.iv_header_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Robolectric does not pass results between activities on its own, so the editor's code
        // and intent are delivered to the edit screen by hand. Settle then lets the resulting save
        // request complete.
        shadowOf(edit).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
        return input;
    }

    @Test
    public void savesTheRemarkNamePhoneAndPlateFromTheTextEditor() throws Exception {
        open();
        assertEquals("张哥", text(R.id.name));
        assertEquals("大众  朗逸", text(R.id.car_type));

        editWith(R.id.name, "老张");
        assertEquals("老张", text(R.id.name));
        assertEquals("老张", member().get("name_nick").getAsString());

        EditText phone = editWith(R.id.phone_number, "13911112222");
        // The phone field asks the editor for phone input, which shows in the input type of the
        // returned field.
        assertEquals(InputType.TYPE_CLASS_PHONE, phone.getInputType());
        assertEquals("13911112222", text(R.id.phone_number));
        assertEquals("13911112222", member().get("user_phone").getAsString());

        editWith(R.id.car_no, "苏B54321");
        assertEquals("苏B54321", text(R.id.car_no));
        assertEquals("苏B54321", member().get("user_car_code").getAsString());

        // a member deleted meanwhile: the server's message
        backend.list("members").remove(member());
        editWith(R.id.car_no, "苏C00000");
        assertEquals("会员不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("苏B54321", text(R.id.car_no));
    }

    @Test
    public void anEditBeforeTheDetailHasLoadedSendsNothing() throws Exception {
        // 02032 finds no such member: the detail never loads
        open("u13900000099");
        editWith(R.id.name, "老张");
        // Code 02034 never appears in the backend log, which shows no save request went out for
        // this edit.
        assertFalse(backend.log.toString().contains("02034"));
    }

    @Test
    public void savesTheBrandAndSeriesPickedFromTheCachedDictionary() throws Exception {
        open();
        click(edit.findViewById(R.id.car_type));
        Dialog picker = ShadowDialog.getLatestDialog();
        View sheet = picker.getWindow().getDecorView();
        // The picker's title and buttons are found by their text inside the dialog's decor view.
        assertNotNull(withText(sheet, "品牌选择"));
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(sheet, wheels);
        assertEquals("大众", wheels.get(0).getDisplayedValues()[0]);
        // Moving the second wheel to index 1 picks the second series of the first brand. The save
        // stores the joined label and the ids "1" and "12".
        wheels.get(1).setValue(1);
        withText(sheet, "确定").performClick();
        settle();

        assertEquals("大众  帕萨特", text(R.id.car_type));
        assertEquals("大众  帕萨特", member().get("car_brand_name").getAsString());
        assertEquals("1", member().get("car_brand_id_one").getAsString());
        assertEquals("12", member().get("car_brand_id_two").getAsString());
    }

    /**
     * Walks the view tree depth first and collects the NumberPickers in child order, which gives
     * the brand wheel at index 0 and the series wheel at index 1.
     */
    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
