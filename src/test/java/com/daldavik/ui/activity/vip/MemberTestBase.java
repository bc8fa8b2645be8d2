package com.daldavik.ui.activity.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.common.event.VipTreeFragmentEvent;
import com.daldavik.MyApplication;
import com.daldavik.model.vip.Group;
import com.daldavik.model.vip.VipInfo;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertNotNull;

/**
 * What the member screens' tests share: finding shown texts and list rows, the cached member and
 * the refresh events posted.
 */
public abstract class MemberTestBase extends AppTestBase {

    /** The VipTreeFragmentEvents posted since listen(). */
    protected final List<VipTreeFragmentEvent.Event> events = new ArrayList<>();

    protected void listen() {
        EventBus.getDefault().register(this);
    }

    public void onEvent(VipTreeFragmentEvent event) {
        events.add(event.getEvent());
    }

    @After
    public void stopListening() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The visible view showing exactly this text under root, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view's nearest ancestor (or itself) with this id. */
    public static View ancestor(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the row showing this text in the first list under root that has one. */
    public static void clickRow(View root, String text) {
        ListView list = rowList(root, text);
        assertNotNull("no row " + text, list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (withText(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
    }

    private static ListView rowList(View root, String text) {
        if (root instanceof ListView && ((ListView) root).getAdapter() != null) {
            ListView list = (ListView) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (withText(list.getAdapter().getView(i, null, list), text) != null) {
                    return list;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = rowList(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Caches the groups of 1001 as the member tab leaves them (02039). */
    public static void cacheGroups() {
        List<Group> groups = new ArrayList<>();
        for (String[] g : new String[][]{{"0", "我的会员"}, {"1", "老客户"}}) {
            Group group = new Group();
            group.setGroup_id(g[0]);
            group.setGroup_name(g[1]);
            groups.add(group);
        }
        MyApplication.preferences.setGroupList(groups);
    }

    /** The cached member with this accid, or null. */
    public static VipInfo cachedMember(String accid) {
        for (VipInfo info : MyApplication.preferences.getVipList()) {
            if (info.getAccid().equals(accid)) {
                return info;
            }
        }
        return null;
    }
}
