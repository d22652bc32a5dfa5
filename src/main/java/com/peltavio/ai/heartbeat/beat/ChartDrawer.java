package com.peltavio.ai.heartbeat.beat;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.TextureView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws the smoothed red-channel series as a line across the given TextureView. May be called
 * from any thread; a view whose surface is not ready yet is skipped.
 */
public class ChartDrawer {
    private final TextureView chartTextureView;
    private final Paint linePaint = new Paint();

    public ChartDrawer(TextureView chartTextureView) {
        this.chartTextureView = chartTextureView;
        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);
        linePaint.setAntiAlias(true);
    }

    /**
     * Synchronized so two threads never hold the canvas at once; every successful lockCanvas has
     * to be paired with unlockCanvasAndPost below.
     */
    public synchronized void draw(CopyOnWriteArrayList<Measurement<Float>> data) {
        Canvas chartCanvas = chartTextureView.lockCanvas();
        if (chartCanvas == null) return;
        chartCanvas.drawColor(Color.WHITE);

        if (data.size() > 1) {
            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            for (Measurement<Float> m : data) {
                min = Math.min(min, m.measurement);
                max = Math.max(max, m.measurement);
            }
            float width = chartCanvas.getWidth(), height = chartCanvas.getHeight();
            // At least 1, so a flat series does not divide by zero. Values 10, 10, 10 give range 1
            // and a line along the bottom edge.
            float range = Math.max(1f, max - min);
            Path path = new Path();
            for (int i = 0; i < data.size(); i++) {
                // The first point sits at x 0 and the last at the full width. The size check above
                // keeps the divisor above zero.
                float x = width * i / (data.size() - 1);
                // Canvas y grows downward, so min maps to the bottom edge and max to the top.
                float y = height - height * (data.get(i).measurement - min) / range;
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            chartCanvas.drawPath(path, linePaint);
        }
        chartTextureView.unlockCanvasAndPost(chartCanvas);
    }
}
