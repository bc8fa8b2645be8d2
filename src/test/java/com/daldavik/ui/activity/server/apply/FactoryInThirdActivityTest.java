/*
 * Covers step three, the business licence, and the end of the application chain. The first test
 * types each licence field, picks a start date and time, and photographs the licence. It then
 * checks that every typed value and the uploaded image reach the draft. The second test opens an
 * existing application from the record web page through that page's JavaScript interface, walks it
 * through every step and submits it as an edit. It then checks what the backend stored and that
 * result code 6666666 passes back through every step. Last, it checks that a later fresh
 * application starts with an empty draft and goes to a phone check before submitting.
 */
package com.daldavik.ui.activity.server.apply;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.model.server.FactoryInApply;
import com.daldavik.ui.activity.webview.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FactoryInThirdActivityTest extends ApplyTestBase {

    /**
     * The view ids are listed in the same order as the draft getters read in the first test, so
     * index i of both arrays names the same field; typing "v" plus the id gives each field a
     * distinct value.
     */
    private static final int[] FIELDS = {R.id.company_name, R.id.license_credit_code, R.id.license_type,
            R.id.license_addr, R.id.license_owner_name, R.id.license_money, R.id.license_end_time, R.id.license_scope};

    @Test
    public void theLicenceFieldsTheStartDateAndThePhotoGoToTheDraft() throws Exception {
        grantAll();
        FactoryInThirdActivity third = launch(FactoryInThirdActivity.class);
        for (int id : FIELDS) {
            type(third, id, "v" + id);
        }
        click(third, R.id.license_begin_time);
        // The six values come back as the formatted date-time text below, and the draft stores
        // that text unchanged.
        pick(2015, 3, 1, 8, 30, 0);
        assertEquals("2015-03-01 08:30:00", text(third, R.id.license_begin_time));

        click(third, R.id.rl_license_img);
        tapSheetItem(0);
        ShadowActivity.IntentForResult toCamera = shadowOf(third).getNextStartedActivityForResult();
        // The licence uses card type 29294 where step two's identity card used 29292, and its
        // upload is recorded with file type 3 after the card's 1 and 2.
        assertEquals(29294, toCamera.intent.getIntExtra("cardType", 0));
        Intent photo = takePhoto(toCamera.intent);
        shadowOf(third).receiveResult(toCamera.intent, Activity.RESULT_OK, photo);
        waitFor("the licence", () -> !MyApplication.preferences.getFactoryInApply().getLicense_img_url().isEmpty());
        assertEquals("https://oss.example/hy_app/huayouchelian/inst_card/business_licence_card/"
                + new File(photo.getStringExtra("path")).getName(), MyApplication.preferences.getFactoryInApply().getLicense_img_url());
        assertEquals("3", backend.list("uploads").get(0).getAsJsonObject().get("file_type").getAsString());

        // what the stand-in cannot read from the picture leaves the typed fields
        FactoryInApply draft = MyApplication.preferences.getFactoryInApply();
        assertEquals("2015-03-01 08:30:00", draft.getLicense_begin_time());
        String[] stored = {draft.getLicense_name(), draft.getLicense_credit_code(), draft.getLicense_type(),
                draft.getLicense_addr(), draft.getLicense_owner_name(), draft.getLicense_money(),
                draft.getLicense_end_time(), draft.getLicense_scope()};
        // stored[i] pairs with FIELDS[i], so reordering either array without the other would
        // compare the wrong fields.
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals("v" + FIELDS[i], stored[i]);
        }
    }

    @Test
    public void anEditFromTheRecordPageIsSavedWithoutSmsAndANewApplicationStartsAfresh() throws Exception {
        cacheLists();
        // A saved applying phone is set first so the test can show that the edit leaves it alone.
        MyApplication.preferences.setApplyingPhone("13900000009");
        WebViewActivity web = launch(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "https://app.example/cool/page5/1700000000000_1"));
        WebView webView = web.findViewById(R.id.webView);
        WebViewActivity.WebViewJavaScriptInterface jsi =
                (WebViewActivity.WebViewJavaScriptInterface) shadowOf(webView).getJavascriptInterface("jsi");
        // Calling instWorkerLogin with application id 1 and a phone switches preferences into edit
        // mode and starts step one with that application loaded.
        answered(() -> jsi.instWorkerLogin("1", "13900000003"));
        assertTrue(MyApplication.preferences.applyIsEdit());

        // through the chain on the loaded application
        FactoryInOneActivity one = launch(FactoryInOneActivity.class, shadowOf(web).getNextStartedActivity());
        assertEquals("老周汽修", text(one, R.id.et_name));
        assertEquals("江苏省南京市玄武区", text(one, R.id.procinces));
        // Only the name changes here, so every other value should reach the backend exactly as
        // loaded.
        type(one, R.id.et_name, "老周汽车服务");
        click(one, R.id.product_share_btn);
        Intent toImg = shadowOf(one).getNextStartedActivityForResult().intent;
        FactoryInImgActivity img = launch(FactoryInImgActivity.class, toImg);
        click(img, R.id.tv_right);
        Intent toSecond = shadowOf(img).getNextStartedActivityForResult().intent;
        FactoryInSecondActivity second = launch(FactoryInSecondActivity.class, toSecond);
        assertEquals("周师傅", text(second, R.id.name));
        click(second, R.id.tv_right);
        Intent toThird = shadowOf(second).getNextStartedActivityForResult().intent;
        FactoryInThirdActivity third = launch(FactoryInThirdActivity.class, toThird);
        assertEquals("南京老周汽车维修部", text(third, R.id.company_name));
        // In edit mode, submitting from step three saves directly with no SMS phone check, unlike
        // the fresh application at the end.
        answered(() -> click(third, R.id.tv_right));

        assertEquals("修改成功，请等待审核", toast());
        JsonObject stored = backend.find("applications", "ask_id", "1");
        assertEquals("老周汽车服务", stored.get("ask_worker_name").getAsString());
        // The manager phone is the one passed to instWorkerLogin, and the single row in
        // applications shows that the edit replaced the record rather than adding a second one.
        assertEquals("13900000003", stored.get("manager_phone").getAsString());
        // the provider picked at submission stays
        assertEquals("1001", stored.get("inst_id").getAsString());
        assertEquals(1, backend.list("applications").size());
        // the saved applying phone stays
        assertEquals("13900000009", MyApplication.preferences.getApplyingPhone());
        // 6666666 closes every step
        assertEquals(6666666, shadowOf(third).getResultCode());
        shadowOf(second).receiveResult(toThird, 6666666, null);
        assertEquals(6666666, shadowOf(second).getResultCode());
        shadowOf(img).receiveResult(toSecond, 6666666, null);
        assertEquals(6666666, shadowOf(img).getResultCode());
        shadowOf(one).receiveResult(toImg, 6666666, null);
        assertTrue(second.isFinishing() && img.isFinishing() && one.isFinishing());

        // a new application: its own empty draft, and the phone check before 02018
        FactoryInStartActivity start = launch(FactoryInStartActivity.class);
        click(start, R.id.apply_in);
        // Tapping apply on the start screen clears edit mode, so the next step one opens with an
        // empty name.
        assertFalse(MyApplication.preferences.applyIsEdit());
        FactoryInOneActivity newOne = launch(FactoryInOneActivity.class, shadowOf(start).getNextStartedActivity());
        assertEquals("", text(newOne, R.id.et_name));
        FactoryInThirdActivity newThird = launch(FactoryInThirdActivity.class);
        // For a new application, submit starts the phone check for result with CHECK_PHONE instead
        // of saving.
        click(newThird, R.id.tv_right);
        ShadowActivity.IntentForResult check = shadowOf(newThird).getNextStartedActivityForResult();
        assertEquals(FactoryApplyMsgCheckActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(FactoryInThirdActivity.CHECK_PHONE, check.requestCode);
    }
}
