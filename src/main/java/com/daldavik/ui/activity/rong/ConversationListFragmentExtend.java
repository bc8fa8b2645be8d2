/*
 * Conversation list fragment that uses MyConversationListAdapter for its rows. On every resume it
 * looks up the header views in its own layout, makes the header button open the MenuPopwindowAdd
 * popup, and pushes the header down by the status bar height.
 */
package com.daldavik.ui.activity.rong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.ui.activity.rong.adapter.MyConversationListAdapter;
import com.daldavik.ui.dialog.MenuPopwindowAdd;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 说明：会话列表
 */
public class ConversationListFragmentExtend extends ConversationListFragment {

    /**
     * Both views are looked up again on each resume and are not cached across resumes.
     */
    RelativeLayout topRl;
    RelativeLayout relativeLayout;

    @Override
    public void onResume() {
        super.onResume();

        // getView() is set by onResume; the fragment's layout must contain both ids, or the cast
        // result is null and the next lines throw.
        relativeLayout = (RelativeLayout) getView().findViewById(R.id.product_share_btn);
        topRl = (RelativeLayout) getView().findViewById(R.id.top_rl);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuPopwindowAdd menuPopwindowAdd = new MenuPopwindowAdd(getActivity(), relativeLayout);
                menuPopwindowAdd.show();
            }
        });
        // The top margin is replaced, not added to, so repeated resumes do not stack it: a status
        // bar 24 px high always gives a 24 px top margin.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        lp.setMargins(0, statusBarHeight, 0, 0);

    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        // The base list fragment calls this to get the adapter it uses for conversation rows.
        return new MyConversationListAdapter(context);
    }


}
