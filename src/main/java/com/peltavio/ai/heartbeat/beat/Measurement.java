package com.peltavio.ai.heartbeat.beat;

import java.util.Date;

/**
 * One value of the measured series and the time it was taken.
 */
public class Measurement<T> {
    public final Date timestamp;
    public final T measurement;

    /**
     * Package-private, so only classes in this package create values.
     */
    Measurement(Date timestamp, T measurement) {
        this.timestamp = timestamp;
        this.measurement = measurement;
    }
}
