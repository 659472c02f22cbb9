/*
 * Event posted on the EventBus when a push message arrives; GTPushIntentService posts the
 * MessagesToH5 type with a GeTuiMessageData payload.
 */
package com.seltenex.dms.event;

public class PushMessageEvent {
    public enum EventType {MessagesToH5}

    private final EventType eventType;
    private final Object object;

    public PushMessageEvent(EventType eventType, Object object) {
        this.eventType = eventType;
        this.object = object;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Object getObject() {
        return object;
    }
}
