package com.lanlevio.agp.event;

/**
 * Posted on the default EventBus when an ad changes state. Ad type value 2 means the splash ad has
 * ended.
 */
public class AdLoadEvent {
    private final int adTypeValue;

    public AdLoadEvent(int adTypeValue) {
        this.adTypeValue = adTypeValue;
    }

    public int getAdTypeValue() {
        return adTypeValue;
    }
}
