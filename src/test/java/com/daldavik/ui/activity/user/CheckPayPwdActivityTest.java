/*
 * Checks the payment PIN screen, which verifies the PIN with the backend and then opens a QR code
 * screen chosen by the type extra. open signs in, launches the screen with a type and the value
 * "100", and types the PIN. It then waits until either a screen has started or a toast has
 * appeared. A right PIN opens the gift or invite screen and finishes, while a wrong one shows the
 * backend's message and stays open.
 */
package com.daldavik.ui.activity.user;

import android.content.Intent;
import android.widget.EditText;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.daldavik.ui.activity.common.ZixingActivity;
import com.daldavik.ui.activity.mine.GeneralizeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckPayPwdActivityTest extends AppTestBase {

    private CheckPayPwdActivity open(int type, String pin) throws Exception {
        signIn("token-boss-1001");
        CheckPayPwdActivity screen = launch(CheckPayPwdActivity.class, new Intent(app, CheckPayPwdActivity.class)
                .putExtra("type", type).putExtra("value", "100"));
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(pin);
        // No button is pressed, so typing the full PIN is what sends the request, and the wait
        // covers both the success and the refusal outcome.
        waitFor("the reply", () -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return screen;
    }

    @Test
    public void theSixthDigitOfTheRightPinOpensTheGiftQrCode() throws Exception {
        CheckPayPwdActivity screen = open(CheckPayPwdActivity.TYPE_SHARE_SCORE, "123456");

        Intent next = nextStarted();
        assertEquals(ZixingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ZixingActivity.TYPE_SHARE_SCORE, next.getIntExtra("type", 0));
        assertEquals("gift-1001-1-1", next.getStringExtra("qrStr"));
        assertEquals("100", next.getStringExtra("value"));
        // The next screen gets the PIN only in encoded form, and Backend.decode turns it back so
        // it can be compared.
        assertEquals("123456", Backend.decode(next.getStringExtra("pwd")));
        assertTrue(screen.isFinishing());
        // the PIN travels encoded only
        assertTrue(backend.log.toString().contains("02021"));
        // Searching the whole log for the plain digits covers every request made, not only 02021.
        assertFalse(backend.log.toString().contains("123456"));
    }

    @Test
    public void aWrongPinShowsTheMessageAndStays() throws Exception {
        CheckPayPwdActivity screen = open(CheckPayPwdActivity.TYPE_SHARE_SCORE, "654321");

        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anInvitationAsksForTheInviteCode() throws Exception {
        CheckPayPwdActivity screen = open(CheckPayPwdActivity.TYPE_INVITE_FRIEND, "123456");

        Intent next = nextStarted();
        assertEquals(GeneralizeActivity.class.getName(), next.getComponent().getClassName());
        // The invite QR text follows the same pattern as the gift one with a different prefix.
        assertEquals("invite-1001-1-1", next.getStringExtra("qrStr"));
        assertTrue(screen.isFinishing());
    }
}
