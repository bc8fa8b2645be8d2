package io.rong.imkit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for RongCloud IMKit's ConversationListFragment (the chat service is not served): the
 * signed-in user's conversations from the local chat store; a tap opens the chat. As with the
 * library, the app may give the fragment's view as the layout "rc_fr_conversationlist", whose list
 * has the id "rc_list" (and an optional empty view "rc_empty"); without it the view is a bare list.
 * The list adapter comes from onResolveAdapter, which subclasses override.
 */
public class ConversationListFragment extends Fragment {

    private ConversationListAdapter adapter;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                adapter.setConversations(RongIMClient.getInstance().getConversationList());
            }
        }
    };

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        RongIMClient.getInstance().init(context);
        String pkg = context.getPackageName();
        int layout = getResources().getIdentifier("rc_fr_conversationlist", "layout", pkg);
        View view;
        ListView list;
        if (layout != 0) {
            view = inflater.inflate(layout, container, false);
            list = (ListView) view.findViewById(getResources().getIdentifier("rc_list", "id", pkg));
            int empty = getResources().getIdentifier("rc_empty", "id", pkg);
            if (empty != 0 && view.findViewById(empty) != null) {
                list.setEmptyView(view.findViewById(empty));
            }
        } else {
            list = new ListView(context);
            view = list;
        }
        adapter = onResolveAdapter(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Conversation conversation = adapter.getItem(position);
                RongIM.getInstance().startPrivateChat(getActivity(), conversation.getTargetId(), conversation.getConversationTitle());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addChangedListener(refresh);
        refresh.run();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeChangedListener(refresh);
        super.onPause();
    }
}
