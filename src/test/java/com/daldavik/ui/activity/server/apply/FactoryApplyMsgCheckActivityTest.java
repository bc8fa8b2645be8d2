/*
 * Tests the SMS phone check used by the shop application flow and by the application-record
 * lookup, all against the test backend. Codes are read back from the backend's sms list, and
 * answered() waits until a request is served before anything is asserted. The first test runs the
 * whole flow: the third application step starts the check for a result, and the check sends a
 * code, picks a referring provider through the search screen and verifies. The check's result then
 * makes the third step submit the draft, clear it, save the record id and open the record page.
 * The other tests cover which saved phone each mode prefills, rejected input, a missing network,
 * and opening a record from the saved id or after a fresh check.
 */
package com.daldavik.ui.activity.server.apply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.model.common.H5ID;
import com.daldavik.model.server.FactoryInApply;
import com.daldavik.ui.activity.server.FactorySearchActivity;
import com.daldavik.ui.activity.webview.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FactoryApplyMsgCheckActivityTest extends ApplyTestBase {

    /** The code the backend last sent by SMS. */
    private String smsCode() {
        JsonArray sms = backend.list("sms");
        // Takes the last entry, so after repeated sends the newest code is used.
        return sms.get(sms.size() - 1).getAsJsonObject().get("sms_code").getAsString();
    }

    /**
     * Consumes the started intents until one targets the given class and returns it; when the
     * queue runs out it returns null, and the caller then fails on that null.
     */
    private Intent nextStarted(Class<? extends Activity> type) {
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    private void sendCode(FactoryApplyMsgCheckActivity check) throws Exception {
        // The code request must have been served before the code can be read back from the backend
        // and typed.
        answered(() -> click(check, R.id.tv_get_msg));
        type(check, R.id.et_msg_code, smsCode());
    }

    @Test
    public void thePhoneIsCheckedTheProviderPickedAndTheApplicationStored() throws Exception {
        cacheLists();
        // No applying phone is saved in this test, so the check prefills this login phone; the
        // second test shows that a saved applying phone takes its place.
        MyApplication.preferences.setLoginPhone("13900000009");
        // These draft values are found again later in the stored application.
        FactoryInApply draft = MyApplication.preferences.getFactoryInApply();
        draft.setAsk_worker_name("鹿鸣汽修");
        draft.setInst_face_url("https://oss.example/files/face.jpg");
        FactoryInThirdActivity third = launch(FactoryInThirdActivity.class);
        click(third, R.id.tv_right);
        ShadowActivity.IntentForResult toCheck = shadowOf(third).getNextStartedActivityForResult();
        // The right header button starts the check for a result, with request code CHECK_PHONE and
        // type 88888.
        assertEquals(FactoryInThirdActivity.CHECK_PHONE, toCheck.requestCode);
        assertEquals(88888, toCheck.intent.getIntExtra("type", 0));

        FactoryApplyMsgCheckActivity check = launch(FactoryApplyMsgCheckActivity.class, toCheck.intent);
        assertEquals("13900000009", text(check, R.id.et_phone_number));
        // Before a code is sent, the provider row shows and the commit button is hidden; the
        // button appears after a successful send.
        assertEquals(View.VISIBLE, check.findViewById(R.id.inst_layout).getVisibility());
        assertEquals(View.GONE, check.findViewById(R.id.commit).getVisibility());
        sendCode(check);
        assertEquals("验证码发送成功", toast());
        // After the send the button shows a countdown and is disabled, so no second request can
        // start while the countdown runs.
        assertTrue(text(check, R.id.tv_get_msg).startsWith("已发送("));
        assertFalse(check.findViewById(R.id.tv_get_msg).isEnabled());
        assertEquals(View.VISIBLE, check.findViewById(R.id.commit).getVisibility());

        // the referring provider, found by its id
        click(check, R.id.inst_id);
        ShadowActivity.IntentForResult toSearch = shadowOf(check).getNextStartedActivityForResult();
        // In this mode tapping a result sets the search's own result to OK, while the manager
        // page's mode opens the agent detail instead.
        assertEquals(1000001, toSearch.intent.getIntExtra("type", 0));
        FactorySearchActivity search = launch(FactorySearchActivity.class, toSearch.intent);
        type(search, R.id.et_phone, "1001");
        answered(() -> click(search, R.id.search_layout));
        ((ListView) search.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The search's result intent is handed to the check, which then shows the picked id 1001.
        shadowOf(check).receiveResult(toSearch.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("1001", text(check, R.id.inst_id));

        // A correct code passes, and the check's result carries the phone back.
        answered(() -> click(check, R.id.commit));
        assertEquals("校验成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        Intent checked = shadowOf(check).getResultIntent();
        assertEquals("13900000009", checked.getStringExtra("phone"));

        // Delivering that result to the third step triggers the submission; answered waits until
        // the backend stores the application.
        answered(() -> shadowOf(third).receiveResult(toCheck.intent, Activity.RESULT_OK, checked));
        assertEquals("提交成功，请等待审核", toast());
        JsonArray applications = backend.list("applications");
        JsonObject stored = applications.get(applications.size() - 1).getAsJsonObject();
        assertEquals("13900000009", stored.get("manager_phone").getAsString());
        assertEquals("鹿鸣汽修", stored.get("ask_worker_name").getAsString());
        assertEquals("1001", stored.get("inst_id").getAsString());
        assertEquals("https://oss.example/files/face.jpg", stored.get("inst_face_url").getAsString());
        // the draft is cleared, the record kept and shown
        assertEquals("", MyApplication.preferences.getFactoryInApply().getAsk_worker_name());
        H5ID h5ID = MyApplication.preferences.getH5ID();
        assertEquals(stored.get("h5_id").getAsString(), h5ID.getH5_id());
        assertEquals("13900000009", h5ID.getPhone());
        assertEquals("13900000009", MyApplication.preferences.getApplyingPhone());
        // The record page's address ends in the stored h5_id, the same id saved in preferences.
        assertEquals("https://app.example/cool/page5/" + h5ID.getH5_id(),
                nextStarted(WebViewActivity.class).getStringExtra("url"));
        // The third step finishes with result code 6666666.
        assertEquals(6666666, shadowOf(third).getResultCode());
        assertTrue(third.isFinishing());
    }

    @Test
    public void theSavedPhonesComeFirstAndAShortPhoneOrAWrongCodeStops() throws Exception {
        // Three different saved phones show which one each mode prefills: the record mode uses the
        // applied phone and the apply-check mode the applying phone.
        MyApplication.preferences.setApplyingPhone("13900000003");
        MyApplication.preferences.setApplyedPhone("13900000004");
        MyApplication.preferences.setLoginPhone("13900000005");
        Intent intent = new Intent(app, FactoryApplyMsgCheckActivity.class);
        FactoryApplyMsgCheckActivity record = launch(FactoryApplyMsgCheckActivity.class,
                new Intent(intent).putExtra("type", FactoryApplyMsgCheckActivity.TYPE_FACTORY_RESULT));
        assertEquals("13900000004", text(record, R.id.et_phone_number));
        FactoryApplyMsgCheckActivity check = launch(FactoryApplyMsgCheckActivity.class,
                new Intent(intent).putExtra("type", FactoryApplyMsgCheckActivity.TYPE_FACTORY_APPLY_CHECK_PHONE));
        assertEquals("13900000003", text(check, R.id.et_phone_number));

        // A seven-digit number is rejected before any request is made: the toast appears and the
        // backend log stays empty.
        type(check, R.id.et_phone_number, "1390000");
        click(check, R.id.tv_get_msg);
        assertEquals("请填写正确的手机号", toast());
        assertTrue(backend.log.isEmpty());

        type(check, R.id.et_phone_number, "13900000003");
        sendCode(check);
        // Types whichever of 0000 and 1111 differs from the real code, so the code is surely
        // wrong.
        type(check, R.id.et_msg_code, smsCode().equals("0000") ? "1111" : "0000");
        answered(() -> click(check, R.id.commit));
        assertEquals("验证码错误", toast());
        assertFalse(check.isFinishing());
        // A failed check leaves the screen open and the applied phone unchanged.
        assertEquals("13900000004", MyApplication.preferences.getApplyedPhone());
    }

    @Test
    public void aCodeRequestWithoutNetworkLeavesTheButtonToTapAgain() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        FactoryApplyMsgCheckActivity check = launch(FactoryApplyMsgCheckActivity.class, new Intent(app, FactoryApplyMsgCheckActivity.class)
                .putExtra("type", FactoryApplyMsgCheckActivity.TYPE_FACTORY_APPLY_CHECK_PHONE));
        type(check, R.id.et_phone_number, "13900000003");
        click(check, R.id.tv_get_msg);
        assertEquals("网络连接异常", toast());
        // The request fails before any countdown starts, so the button stays enabled.
        assertTrue(check.findViewById(R.id.tv_get_msg).isEnabled());
    }

    @Test
    public void theRecordOpensFromTheSavedIdOrAfterAnSmsCheck() throws Exception {
        cacheLists();
        MyApplication.preferences.setLoginPhone("13900000003");
        // A saved record id for the login phone makes the record screen offer the quick view.
        MyApplication.preferences.setH5ID(new Gson().fromJson("{h5_id: '1700000000000_1', phone: '13900000003'}", H5ID.class));
        FactoryInStartActivity start = launch(FactoryInStartActivity.class);
        click(start, R.id.apply_result);
        FactoryApplyMsgCheckActivity record = launch(FactoryApplyMsgCheckActivity.class, nextStarted(FactoryApplyMsgCheckActivity.class));
        // the saved id still names an application (00010)
        waitFor("the quick view", () -> record.findViewById(R.id.commit2).getVisibility() == View.VISIBLE);
        assertEquals("快速查看:13900000003的记录", text(record, R.id.commit2_text));
        click(record, R.id.commit2);
        assertEquals("https://app.example/cool/page5/1700000000000_1", nextStarted(WebViewActivity.class).getStringExtra("url"));

        // Clearing the saved id forces the SMS path; after the check the same record page opens
        // and the id is saved again.
        MyApplication.preferences.setH5ID(null);
        sendCode(record);
        answered(() -> click(record, R.id.commit));
        assertEquals("https://app.example/cool/page5/1700000000000_1", nextStarted(WebViewActivity.class).getStringExtra("url"));
        H5ID h5ID = MyApplication.preferences.getH5ID();
        // The time field is read through Gson serialization; its value equals the id's part before
        // the underscore.
        assertEquals("1700000000000", new Gson().toJsonTree(h5ID).getAsJsonObject().get("time").getAsString());
        assertEquals("13900000003", h5ID.getPhone());
    }
}
