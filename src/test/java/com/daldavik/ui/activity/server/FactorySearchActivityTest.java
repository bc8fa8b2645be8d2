/*
 * Walks the provider search from the shop manager page. search() taps the page's provider row,
 * checks that the started intent asks for the set-institution mode, launches the search with that
 * intent, types an id and runs the search. The first test picks the single result, confirms it on
 * the agent detail screen, and checks that institution 1001's backend record now names the
 * provider and that the page shows it after resuming. The second test checks that an unknown id
 * opens a dialog titled with the not-found message and leaves the list with no adapter.
 */
package com.daldavik.ui.activity.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.model.server.Factory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FactorySearchActivityTest extends ShopTestBase {

    /** The search as the page's provider row opens it, with the id typed and searched. */
    private FactorySearchActivity search(FactoryManagerActivity page, String instId) throws Exception {
        click(page, R.id.agent_layout);
        Intent started = nextStarted();
        assertEquals(FactorySearchActivity.FACTORY_SEARCH_ACTIVITY_SET_INST_ID, started.getIntExtra("type", 0));
        FactorySearchActivity search = launch(FactorySearchActivity.class, started);
        ((EditText) search.findViewById(R.id.et_phone)).setText(instId);
        // The typed id is echoed in the search view before the search is tapped.
        assertEquals(instId, text(search, R.id.search));
        click(search, R.id.search_layout);
        // Lets the search request answer before the caller reads the list.
        settle();
        return search;
    }

    @Test
    public void aFoundServiceBecomesTheProviderAndThePageShowsIt() throws Exception {
        signIn("token-boss-1001");
        ActivityController<FactoryManagerActivity> controller = Robolectric.buildActivity(FactoryManagerActivity.class).setup();
        settle();
        FactorySearchActivity search = search(controller.get(), "1002");

        ListView list = search.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals("小鹿洗车", name.getText().toString());
        // Tapping the only row starts the agent detail for a result, carrying the Factory with
        // inst_id 1002.
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(AgentDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("1002", ((Factory) detail.intent.getSerializableExtra("factory")).getInst_id());

        // Launched from that same intent, so the detail shows the serialized factory.
        AgentDetailActivity agent = launch(AgentDetailActivity.class, detail.intent);
        assertEquals("小鹿洗车", text(agent, R.id.tv_name));
        click(agent, R.id.commit);
        settle();
        assertTrue(agent.isFinishing());
        // Both the result code and the backend record are checked: the commit reported OK and
        // stored the provider's name as inst_name_up.
        assertEquals(Activity.RESULT_OK, shadowOf(agent).getResultCode());
        assertEquals("小鹿洗车", institution("1001").get("inst_name_up").getAsString());

        // Robolectric does not pass results between activities on its own, so the detail's OK
        // result is handed to the search here; the search then finishes.
        shadowOf(search).receiveResult(detail.intent, Activity.RESULT_OK, null);
        assertTrue(search.isFinishing());
        // The page reloads on resume, so its provider row shows the new name.
        controller.pause().resume();
        settle();
        assertEquals("小鹿洗车", text(controller.get(), R.id.agent_name));
    }

    @Test
    public void anIdWithNoServiceSaysSoAndListsNothing() throws Exception {
        signIn("token-boss-1001");
        // No controller is kept, because this test never resumes the page.
        FactoryManagerActivity page = launch(FactoryManagerActivity.class);
        settle();
        FactorySearchActivity search = search(page, "9999");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("未搜索到服务", ((TextView) dialog.findViewById(R.id.dl_title)).getText().toString());
        // The list has no adapter at all rather than an empty one.
        assertEquals(null, ((ListView) search.findViewById(R.id.list_view)).getAdapter());
    }
}
