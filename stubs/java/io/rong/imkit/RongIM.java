package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit's RongIM (the chat service is not served): the app's entry to the
 * local chat store (RongIMClient). startPrivateChat opens the app's own chat screen through the
 * implicit intent rong://&lt;package&gt;/conversation/private?targetId=…&amp;title=…, which the
 * manifest routes to ConversationActivity.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        RongIMClient.getInstance().setCurrentUserInfo(userInfo);
    }

    /**
     * Whether sent messages carry the sender's name.
     */
    public void setMessageAttachedUserInfo(boolean attach) {
        RongIMClient.getInstance().setMessageAttachedUserInfo(attach);
    }

    /**
     * Signs the user out of the chat store; their conversations stay saved for the next sign-in.
     */
    public void logout() {
        RongIMClient.getInstance().setCurrentUserInfo(null);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        RongIMClient.getInstance().init(context);
        RongIMClient.getInstance().setConversationTitle(targetId, title);
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * pushContent and pushData are for push notices to the receiver, which the local store has not.
     */
    public void sendMessage(Message message, String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, callback);
    }
}
