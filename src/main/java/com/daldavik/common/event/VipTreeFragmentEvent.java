package com.daldavik.common.event;

/**
 * Posted on EventBus when the members or groups change; the member tab reloads them.
 */
public class VipTreeFragmentEvent {

    public enum Event {
        REFRESH_LIST
    }

    private Event event;

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }
}
