/*
 * Event posted on the EventBus for each location fix. It holds a type telling which purpose the
 * fix serves, plus a payload that BaseActivity fills with a BDLocation.
 */
package com.seltenex.dms.event;

public class GPSInfoEvent {
    public enum GPSInfoEventType {UpdateGPSInfo, CurrentLocation}

    private final GPSInfoEventType eventType;
    private final Object object;

    public GPSInfoEvent(GPSInfoEventType eventType, Object object) {
        this.eventType = eventType;
        this.object = object;
    }

    public GPSInfoEventType getEventType() {
        return eventType;
    }

    public Object getObject() {
        return object;
    }
}
