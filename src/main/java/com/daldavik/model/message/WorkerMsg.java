package com.daldavik.model.message;

/**
 * One chat message of a staff member's history (02024): sender, receiver, the chat service's
 * message class ("RC:TxtMsg", "RC:ImgMsg", "RC:VcMsg", "RC:LBSMsg", …), its content and its time in
 * milliseconds. time and send are set on the device: the time shown above the message, and
 * whether the staff member sent it.
 */
public class WorkerMsg {

    private String fromUserId = "";
    private String targetId = "";
    private String classname = "";
    private Content content = new Content();
    private long timestamp;
    private transient String time;
    private transient boolean send;

    public String getFromUserId() {
        return fromUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getClassname() {
        return classname;
    }

    public Content getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    /**
     * The message's content, by class: the text (content) of a text message; the picture's
     * address (imageUri) of a picture; the Base64 AMR sound (content) and its length in seconds
     * (duration) of a voice message; the place (poi, latitude, longitude) of a location.
     */
    public static class Content {
        private String content = "";
        private String imageUri = "";
        private int duration;
        private String poi = "";
        private double latitude;
        private double longitude;

        public String getContent() {
            return content;
        }

        public String getImageUri() {
            return imageUri;
        }

        public int getDuration() {
            return duration;
        }

        public String getPoi() {
            return poi;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
