/*
 * Measures pulse from camera frames of a fingertip held over the lens. A CountDownTimer ticks
 * every 45 ms for 23.04 s, and after a 1.5 s warm-up each tick hands a job to a single-thread
 * executor. The job grabs the preview bitmap, checks by average redness that a finger covers it,
 * sums the red channel into the MeasureStore and looks for a valley among the last 13 stored
 * values. Each valley records a time, vibrates and posts a running BPM. onFinish turns the valley
 * times into a final BPM and report, hands redness data to the view model, stops the camera and
 * finishes the Activity.
 */
package com.peltavio.ai.heartbeat.beat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.TextureView;

import com.peltavio.ai.R;
import com.peltavio.ai.heartbeat.view.HeartBeatActivity;
import com.peltavio.ai.heartbeat.viewmodel.HeartBeatViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutputAnalyzer {
    /**
     * 23040 / 45 = 512, so a full run nominally has 512 ticks, and the first 33 of them are
     * warm-up.
     */
    private final int measurementInterval = 45; // in milliseconds
    private final int measurementLength = 23040; // in milliseconds.
    private final int clipLength = 1500; // in milliseconds. 1,5 seconds
    private static final int RED_THRESHOLD = 155;

    /**
     * detectedValleys and valleys grow together in the executor job. Both are reset by stop(), and
     * detectedValleys is also reset when a measurement starts.
     */
    private int detectedValleys = 0;
    private int ticksPassed = 0;
    /**
     * Copy-on-write because the executor thread appends to this list while onFinish, on the
     * timer's thread, reads and iterates it.
     */
    private final CopyOnWriteArrayList<Long> valleys = new CopyOnWriteArrayList<>();

    private CountDownTimer timer;
    private MeasureStore store;
    private final Handler mainHandler;
    private final HeartBeatActivity activity;
    private final ChartDrawer chartDrawer;

    private ExecutorService executorService;
    private final Vibrator vibrator; // Vibrator service
    private Bitmap reusableBitmap; // Variable to store the reusable Bitmap
    private final HeartBeatViewModel heartBeatViewModel;

    public OutputAnalyzer(HeartBeatActivity activity, TextureView graphPlot, Handler handler,
                          HeartBeatViewModel vm) {
        this.activity = activity;
        this.chartDrawer = new ChartDrawer(graphPlot);
        this.mainHandler = handler;
        this.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        this.heartBeatViewModel = vm;
    }

    /**
     * The middle value of the window is a valley when no value in the window is smaller and it
     * differs from the value just before it. For example, 9,8,7,6,5,4,3,4,5,6,7,8,9 has 3 at index
     * 6, and 4 ≠ 3, so it counts. On a flat bottom such as 4,3,3,4 only the first 3 qualifies, so
     * a plateau is counted once.
     */
    private boolean detectValley() {
        int comparatorSize = 13; // Six measurements before and six after the valley, DO NOT MODIFY
        CopyOnWriteArrayList<Measurement<Integer>> compareValues = store.getLastStdValues(comparatorSize);
        // With fewer than 13 stored values, as at the start of a run, no valley is reported.
        if (compareValues.size() < comparatorSize) return false;

        // STD algorithm
        int rawValleyValue = compareValues.get(6).measurement;
        return compareValues.stream()
                .allMatch(item -> item.measurement >= rawValleyValue) &&
                !compareValues.get(6).measurement.equals(compareValues.get(5).measurement);
    }

    public void measurePulse(TextureView previewTexture, CameraService camera) {
        activity.startProgressBar();
        // One thread, so the frames are summed, stored and checked for valleys in tick order.
        executorService = Executors.newFixedThreadPool(1);

        // Set up the measure store that will store all the already measured data
        store = new MeasureStore();
        detectedValleys = 0;
        reusableBitmap = Bitmap.createBitmap(previewTexture.getWidth(), previewTexture.getHeight(), Bitmap.Config.ARGB_8888);

        timer = new CountDownTimer(measurementLength, measurementInterval) {
            private JSONArray beatsArray = new JSONArray();
            /**
             * Callback fired on regular interval.
             *
             * @param millisUntilFinished The amount of time until finished.
             */
            @Override
            public void onTick(long millisUntilFinished) {
                // The counter is pre-incremented, so ticks 1 to 33 (33 × 45 = 1485 < 1500) return
                // early, and tick 34 (1530 ms) is the first one measured. ticksPassed is only
                // reset in stop(), so the warm-up applies again only after stop() has run.
                if (clipLength > ++ticksPassed * measurementInterval) {
                    return; // Don't measure at the beginning to start from a stable state.
                }

                executorService.submit(() -> {
                    try {
                        Bitmap frame = previewTexture.getBitmap();
                        if (frame == null) {
                            return; // The texture has no image for this tick; nothing is stored.
                        }
                        // An average sampled red of 155 or less counts as no finger: the UI gets
                        // MESSAGE_FINGER_REMOVED and nothing is stored for that tick.
                        if (frame != null && !isFingerPlaced(frame)) {
                            sendMessage(HeartBeatActivity.MESSAGE_FINGER_REMOVED, null);
                            return;
                        }

                        int outputSize = previewTexture.getWidth() * previewTexture.getHeight();
                        int[] pixelValues = new int[outputSize];

                        frame.getPixels(pixelValues, 0, previewTexture.getWidth(), 0, 0, previewTexture.getWidth(), previewTexture.getHeight());

                        // An int holds about 8.4 million fully red pixels (2,147,483,647 / 255). A
                        // 1080 x 1920 view sums to at most 528,768,000.
                        int redSum = 0;

                        // sum the red channel of all pixels and add it to the store
                        for (int pixelValue : pixelValues) {
                            // Bits 16–23 of an ARGB pixel hold the red channel.
                            redSum += (pixelValue >> 16) & 0xFF;
                        }
                        store.add(redSum);

                        if (detectValley()) {
                            detectedValleys++;
                            // Per the comparator's six-after rule, the valley is confirmed only
                            // once later values have arrived. So this is the store's last
                            // timestamp at confirmation, not the time of the valley sample itself.
                            valleys.add(store.getLastTimestamp().getTime());

                            vibrateForHeartbeat();

                            // Calculate BPM and send message
                            String bpm = String.valueOf(Math.round((detectedValleys - 1) * 60.0f / Math.max(1f, (valleys.get(valleys.size() - 1) - valleys.get(0)) / 1000f)));
                            try {
                                JSONObject beatJson = new JSONObject();
                                beatJson.put("Timestamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault()).format(new Date()));
                                beatJson.put("Heart Beat", bpm);
                                beatsArray.put(beatJson);
                            } catch (JSONException e) {
                                Log.e("HeartRateActivity", "Error creating JSON for heartbeat", e);
                            }
                            sendMessage(HeartBeatActivity.MESSAGE_UPDATE_REALTIME, bpm);
                        }
                        new Thread(() -> chartDrawer.draw(store.getStdValues())).start();
                    } catch (Exception e) {
                        Log.e("HeartRateAnalyzer", "Unhandled exception: " + e.getMessage());
                    }
                });

            }

            @Override
            public void onFinish() {
                CopyOnWriteArrayList<Measurement<Float>> stdValues = store.getStdValues();
                // If no valley was found in the whole run, a camera message is posted and the
                // method returns before any report is built.
                if (valleys.size() == 0) {
                    mainHandler.sendMessage(Message.obtain(mainHandler, HeartBeatActivity.MESSAGE_CAMERA_NOT_AVAILABLE, "No valleys detected - there may be an issue when accessing the camera."));
                    return;
                }
                // n valleys enclose n - 1 beat intervals, hence -1
                float bpm = 60f * (detectedValleys - 1) / Math.max(1f, (valleys.get(valleys.size() - 1) - valleys.get(0)) / 1000f);
                String rounded = String.valueOf(Math.round(bpm));

                sendMessage(HeartBeatActivity.MESSAGE_UPDATE_REALTIME, rounded);

                // Prepare data to the output
                StringBuilder sb = new StringBuilder();
                // Report parts, each ended by row_separator: the rounded BPM, the raw_values
                // header, one "timestamp separator value" row per stored value, the peaks header,
                // then each valley time in ms.
                sb.append(rounded).append(activity.getString(R.string.row_separator));
                // Append the array of measured values and timestamps

                sb.append(activity.getString(R.string.raw_values))
                        .append(activity.getString(R.string.row_separator));
                JSONArray rednessValuesArray = new JSONArray();
                for (int i = 0; i < stdValues.size(); i++) {
                    Measurement<Float> m = stdValues.get(i);
                    // A formatter is built for each row from dateFormatGranular, and the same
                    // formatted time goes into both the text row and the JSON entry.
                    String timestamp = new SimpleDateFormat(activity.getString(R.string.dateFormatGranular), Locale.getDefault()).format(m.timestamp);
                    sb.append(timestamp)
                            .append(activity.getString(R.string.separator))
                            .append(m.measurement)
                            .append(activity.getString(R.string.row_separator));

                    // Create JSON object for each entry and add it to the array
                    JSONObject rednessEntry = new JSONObject();
                    try {
                        rednessEntry.put("Timestamp", timestamp);
                        rednessEntry.put("Redness", m.measurement);
                        rednessValuesArray.put(rednessEntry);
                    } catch (JSONException e) {
                        Log.e("HeartRateActivity", "Error creating JSON", e);
                    }
                }

                heartBeatViewModel.addRednessData(rednessValuesArray);


                JSONArray beatArray = new JSONArray();
                // Append the detected peaks
                sb.append(activity.getString(R.string.output_detected_peaks_header))
                        .append(activity.getString(R.string.row_separator));
                for (Long ms : valleys) {
                    sb.append(ms).append(activity.getString(R.string.row_separator));
                }
                // The final message carries the whole report text; finishWithResult receives only
                // the rounded BPM.
                sendMessage(HeartBeatActivity.MESSAGE_UPDATE_FINAL, sb.toString());

                // Stop camera
                camera.stop();

                // close the activity
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finishWithResult(rounded);
                }
            }
        };
        activity.setViewState(HeartBeatActivity.VIEW_STATE.MEASUREMENT);
        this.timer.start();
    }

    /**
     * Samples every 10th pixel in both directions, averages their red channel and compares that
     * average with RED_THRESHOLD.
     */
    private boolean isFingerPlaced(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixelValues = new int[width * height];

        bitmap.getPixels(pixelValues, 0, width, 0, 0, width, height);

        long redSum = 0;

        // Sampling every 10th pixel to speed up processing
        int sampleRate = 10;

        for (int y = 0; y < height; y += sampleRate) {
            for (int x = 0; x < width; x += sampleRate) {
                int pixel = pixelValues[y * width + x];
                redSum += (pixel >> 16) & 0xFF; // Extract red component
            }
        }

        // Example: 1080 x 1920 gives 108 * 192 = 20736. Partial blocks are sampled and counted too.
        long sampleCount = (long) ((width + sampleRate - 1) / sampleRate) * ((height + sampleRate - 1) / sampleRate);
        // Integer division floors the average, so 155.9 becomes 155 and fails the strict > 155
        // test.
        long averageRed = redSum / sampleCount;

        // Determine if the average red value exceeds a threshold
        return averageRed > RED_THRESHOLD;
    }

    private void vibrateForHeartbeat() {
        if (vibrator != null && vibrator.hasVibrator()) {
            // Vibrate for 50 milliseconds with default amplitude
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    /**
     * Each part is null-checked and cleared, so stop() can run before any measurement or more than
     * once. The executor gets 800 ms to finish queued frames before shutdownNow interrupts what is
     * left.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (executorService != null) {
            executorService.shutdown();
            try {
                if (!executorService.awaitTermination(800, TimeUnit.MILLISECONDS)) {
                    executorService.shutdownNow();
                }
            } catch (InterruptedException e) {
                executorService.shutdownNow();
            }
            executorService = null;
        }
        detectedValleys = 0;
        ticksPassed = 0;
        valleys.clear();
    }

    /**
     * Posts to mainHandler with what = id and obj = message; callers pass null when there is no
     * payload.
     */
    void sendMessage(int id, Object message) {
        Message m = new Message();
        m.what = id;
        m.obj = message;
        mainHandler.sendMessage(m);
    }
}
