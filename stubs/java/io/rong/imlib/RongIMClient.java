package io.rong.imlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for RongCloud IMLib's RongIMClient. The chat service (a sign-in and messaging service)
 * cannot be had, so this keeps the chats on the device: the messages the signed-in user sends, by
 * conversation, and the conversations' titles, saved in SharedPreferences. Sending stores the
 * message as sent while a user is signed in and the device is online, and as failed otherwise
 * (sent again, it keeps its place); nothing is delivered to another device and nothing arrives
 * from one.
 */
public class RongIMClient {

    /**
     * The stub reports only NOT_CONNECTED; the real ErrorCode enum has many more values for the
     * library's server and local errors.
     */
    public enum ErrorCode {
        /**
         * No user is signed in to the chat store, or the device is offline.
         */
        NOT_CONNECTED
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    private static final String PREFS = "rong_im_local";
    private static RongIMClient instance;

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> listeners = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, String> titles = new HashMap<>();
    private Context appContext;
    private SharedPreferences prefs;
    private String currentUserId;
    private String currentUserName;
    private boolean userSet;
    private boolean attachUserInfo;

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    /**
     * Opens the saved store of the application once; each entry point with a Context calls it.
     */
    public synchronized void init(Context context) {
        if (appContext == context.getApplicationContext()) {
            return;
        }
        messages.clear();
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        List<Message> saved = gson.fromJson(prefs.getString("messages", "[]"), new TypeToken<List<Message>>() {
        }.getType());
        Map<String, String> savedTitles = gson.fromJson(prefs.getString("titles", "{}"), new TypeToken<Map<String, String>>() {
        }.getType());
        messages.addAll(0, saved);
        for (Map.Entry<String, String> entry : savedTitles.entrySet()) {
            if (!titles.containsKey(entry.getKey())) {
                titles.put(entry.getKey(), entry.getValue());
            }
        }
        if (!userSet && prefs.contains("user_id")) {
            currentUserId = prefs.getString("user_id", null);
            currentUserName = prefs.getString("user_name", null);
        }
        save();
    }

    public synchronized void setCurrentUserInfo(UserInfo userInfo) {
        // Here the id passed to setCurrentUserInfo becomes the signed-in user, and null signs out;
        // in the real library getCurrentUserId gives the user of the token-based connect call
        // instead.
        currentUserId = userInfo != null ? userInfo.getUserId() : null;
        currentUserName = userInfo != null ? userInfo.getName() : null;
        userSet = true;
        save();
        changed();
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized void setMessageAttachedUserInfo(boolean attach) {
        attachUserInfo = attach;
    }

    public synchronized void setConversationTitle(String targetId, String title) {
        if (targetId != null && title != null && title.length() > 0) {
            titles.put(targetId, title);
            save();
        }
    }

    public synchronized String getConversationTitle(String targetId) {
        String title = titles.get(targetId);
        return title != null ? title : targetId;
    }

    /**
     * The signed-in user's messages with targetId, oldest first.
     */
    public synchronized List<Message> getMessages(String targetId) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (same(message.getSenderUserId(), currentUserId) && same(message.getTargetId(), targetId)) {
                result.add(message);
            }
        }
        return result;
    }

    /**
     * The signed-in user's conversations, the latest first.
     */
    public synchronized List<Conversation> getConversationList() {
        Map<String, Message> latest = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (same(message.getSenderUserId(), currentUserId) && !latest.containsKey(message.getTargetId())) {
                latest.put(message.getTargetId(), message);
            }
        }
        List<Conversation> result = new ArrayList<>();
        for (Message message : latest.values()) {
            result.add(new Conversation(message.getTargetId(), getConversationTitle(message.getTargetId()), message));
        }
        return result;
    }

    /**
     * Stores a new message, or sends a stored (failed) one again, and reports on the main thread.
     */
    public void sendMessage(final Message message, final SendMessageCallback callback) {
        final boolean sent;
        synchronized (this) {
            if (message.getMessageId() == 0) {
                message.setMessageId(nextId());
                messages.add(message);
            }
            // Success here needs only a signed-in user and a network the device reports as
            // connected; the real client reports success only once the chat server has accepted
            // the message.
            sent = currentUserId != null && online();
            message.setSenderUserId(currentUserId);
            message.setSenderName(attachUserInfo ? currentUserName : null);
            message.setSentTime(System.currentTimeMillis());
            message.setSentStatus(sent ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            save();
        }
        changed();
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sent) {
                        callback.onSuccess(message.getMessageId());
                    } else {
                        callback.onError(message.getMessageId(), ErrorCode.NOT_CONNECTED);
                    }
                }
            });
        }
    }

    /**
     * listener runs on the main thread after each change of the store.
     */
    public synchronized void addChangedListener(Runnable listener) {
        listeners.add(listener);
    }

    public synchronized void removeChangedListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void changed() {
        final List<Runnable> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (final Runnable listener : copy) {
            mainHandler.post(listener);
        }
    }

    private boolean online() {
        ConnectivityManager manager = appContext == null ? null
                : (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return appContext == null || network != null && network.isConnected();
    }

    private int nextId() {
        int max = 0;
        for (Message message : messages) {
            max = Math.max(max, message.getMessageId());
        }
        return max + 1;
    }

    private void save() {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit()
                .putString("messages", gson.toJson(messages))
                .putString("titles", gson.toJson(titles));
        if (currentUserId != null) {
            editor.putString("user_id", currentUserId).putString("user_name", currentUserName);
        } else {
            editor.remove("user_id").remove("user_name");
        }
        editor.apply();
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
