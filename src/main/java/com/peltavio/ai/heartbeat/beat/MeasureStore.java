package com.peltavio.ai.heartbeat.beat;

import android.os.SystemClock;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the red-channel sums of one measurement in the order they arrive. The "Std" values are the
 * same series smoothed by a rolling average over the last few samples, which evens out frame
 * noise before valleys are looked for and the chart is drawn. Safe to fill from several threads.
 */
public class MeasureStore {
    /**
     * Each smoothed value averages its own sample and up to three before it.
     */
    private static final int ROLLING_AVERAGE_SIZE = 4;

    private final CopyOnWriteArrayList<Measurement<Integer>> measurements = new CopyOnWriteArrayList<>();
    // Timestamps follow the monotonic clock, anchored to the wall clock once per store.
    private final long wallClockAtStart = System.currentTimeMillis();
    private final long elapsedAtStart = SystemClock.elapsedRealtime();

    public void add(int measurement) {
        // Later wall-clock changes do not shift these times, because only the elapsed-realtime
        // difference is added.
        Date timestamp = new Date(wallClockAtStart + SystemClock.elapsedRealtime() - elapsedAtStart);
        measurements.add(new Measurement<>(timestamp, measurement));
    }

    /**
     * Builds a new list on each call, so samples added later do not appear in a list already
     * returned.
     */
    public CopyOnWriteArrayList<Measurement<Float>> getStdValues() {
        List<Measurement<Integer>> values = snapshot();
        CopyOnWriteArrayList<Measurement<Float>> stdValues = new CopyOnWriteArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            stdValues.add(new Measurement<>(values.get(i).timestamp, (float) rollingAverage(values, i)));
        }
        return stdValues;
    }

    /**
     * Returns the rounded smoothed values of the last count samples, or fewer if fewer exist, and
     * none for count 0 or less. Earlier samples still feed the first windows.
     */
    public CopyOnWriteArrayList<Measurement<Integer>> getLastStdValues(int count) {
        List<Measurement<Integer>> values = snapshot();
        CopyOnWriteArrayList<Measurement<Integer>> stdValues = new CopyOnWriteArrayList<>();
        for (int i = Math.max(0, values.size() - count); i < values.size(); i++) {
            stdValues.add(new Measurement<>(values.get(i).timestamp, (int) Math.round(rollingAverage(values, i))));
        }
        return stdValues;
    }

    public Date getLastTimestamp() {
        List<Measurement<Integer>> values = snapshot();
        return values.isEmpty() ? null : values.get(values.size() - 1).timestamp;
    }

    /**
     * One copy per call, so the size and the index reads in a single pass see the same list while
     * add runs elsewhere.
     */
    private List<Measurement<Integer>> snapshot() {
        return new CopyOnWriteArrayList<>(measurements);
    }

    /**
     * The first samples average fewer values: index 1 of 10, 20 gives 15, and from index 3 on the
     * window holds 4. A long sum keeps large int totals from overflowing.
     */
    private static double rollingAverage(List<Measurement<Integer>> values, int index) {
        int from = Math.max(0, index - ROLLING_AVERAGE_SIZE + 1);
        long sum = 0;
        for (int i = from; i <= index; i++) {
            sum += values.get(i).measurement;
        }
        return (double) sum / (index - from + 1);
    }
}
