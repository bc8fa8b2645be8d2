package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib's Message (the chat service is not served): one text message of a
 * private conversation, as the local chat store keeps it.
 */
public class Message {

    public enum SentStatus {
        SENDING, SENT, FAILED
    }

    private int messageId;
    private String targetId;
    private String senderUserId;
    private String senderName;
    private String content;
    private long sentTime;
    private SentStatus sentStatus = SentStatus.SENDING;

    /**
     * A new text message to targetId, not yet sent.
     */
    public static Message obtain(String targetId, String content) {
        Message message = new Message();
        message.targetId = targetId;
        message.content = content;
        return message;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    /**
     * The sender's name, attached only while setMessageAttachedUserInfo(true) is in force.
     */
    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }
}
