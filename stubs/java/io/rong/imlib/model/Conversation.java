package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib's Conversation (the chat service is not served): one private
 * conversation of the local chat store with its latest message.
 */
public class Conversation {

    private final String targetId;
    private final String conversationTitle;
    private final Message latestMessage;

    public Conversation(String targetId, String conversationTitle, Message latestMessage) {
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
        this.latestMessage = latestMessage;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }
}
