package com.xy.httpreq;

/**
 * Common events of the backend, each with its code.
 */
public enum EventTypeEnum {
    /**
     * The tests see this code as eventCode on the commonEvent endpoint.
     */
    SPOST_VIEW_AD("70001");

    private final String type;

    EventTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
