/*
 * Tests the screen that edits the shop's introduction. It loads the title and text from the
 * backend, saves edits so that they show the next time it opens, and rejects a blank title before
 * any request goes out.
 */
package com.daldavik.ui.activity.business.message;

import android.widget.EditText;

import com.daldavik.AppTestBase;
import com.daldavik.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FactoryEditActivityTest extends AppTestBase {

    /**
     * Opens the screen and waits until the title field is non-empty, which marks that the loaded
     * introduction is shown.
     */
    private FactoryEditActivity open() throws Exception {
        FactoryEditActivity screen = launch(FactoryEditActivity.class);
        waitFor("the introduction", () -> text(screen, R.id.title).length() > 0);
        return screen;
    }

    @Test
    public void theShopsIntroductionLoadsAndTheSavedOneShowsNextTime() throws Exception {
        signIn("token-boss-1001");
        FactoryEditActivity screen = open();
        assertEquals("大鹿汽修", text(screen, R.id.title));
        assertEquals("专业保养维修，欢迎到店。", text(screen, R.id.content));
        // The content counter reads 12/2000: the twelve characters of the loaded text against a
        // limit of 2000.
        assertEquals("12/2000", text(screen, R.id.content_label));

        ((EditText) screen.findViewById(R.id.title)).setText("大鹿汽修 新店");
        ((EditText) screen.findViewById(R.id.content)).setText("新店开业，保养八折。");
        screen.findViewById(R.id.commit).performClick();
        waitFor("the save", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful save the screen closes itself.
        assertTrue(screen.isFinishing());

        // A fresh screen must load the saved values from the backend, not from the one that just
        // finished.
        FactoryEditActivity again = open();
        assertEquals("大鹿汽修 新店", text(again, R.id.title));
        assertEquals("新店开业，保养八折。", text(again, R.id.content));
        // its picture, already online, is kept as it is
        assertTrue(backend.state.get("introductions").toString().contains("{\"url\":\"https://oss.example/files/intro1001.png\"}"));
    }

    @Test
    public void anIntroductionWithoutATitleIsNotSent() throws Exception {
        signIn("token-boss-1001");
        FactoryEditActivity screen = open();
        ((EditText) screen.findViewById(R.id.title)).setText(" ");
        // A title of a single space counts as blank.
        screen.findViewById(R.id.commit).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        // Settling before checking the log catches a save request that might go out late. Code
        // 02014 must be absent from the log.
        settle();
        assertFalse(backend.log.toString().contains("02014"));
        assertFalse(screen.isFinishing());
    }
}
