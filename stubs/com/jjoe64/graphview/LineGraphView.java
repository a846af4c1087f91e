/*
 * Stands in for the GraphView 3 chart library the app uses: the line chart, each series a line
 * through its points, with optional filled background and data point dots.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class LineGraphView extends GraphView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBackground;
    private boolean drawDataPoints;
    private float dataPointsRadius = 10;

    public LineGraphView(Context context, String title) {
        super(context, title);
        linePaint.setStrokeWidth(3);
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
        invalidate();
    }

    public void setDrawDataPoints(boolean drawDataPoints) {
        this.drawDataPoints = drawDataPoints;
        invalidate();
    }

    public void setDataPointsRadius(float dataPointsRadius) {
        this.dataPointsRadius = dataPointsRadius;
        invalidate();
    }

    @Override
    protected void drawSeries(Canvas canvas, g s, RectF area, double minX, double maxX,
            double minY, double maxY) {
        if (s.values.length == 0) return;
        Path line = new Path();
        float[] xs = new float[s.values.length];
        float[] ys = new float[s.values.length];
        for (int i = 0; i < s.values.length; i++) {
            xs[i] = (float) (area.left + area.width() * (s.values[i].x - minX) / (maxX - minX));
            ys[i] = (float) (area.bottom - area.height() * (s.values[i].y - minY) / (maxY - minY));
            if (i == 0) line.moveTo(xs[i], ys[i]);
            else line.lineTo(xs[i], ys[i]);
        }
        linePaint.setColor(s.style.color);
        if (drawBackground) {
            Path fill = new Path(line);
            fill.lineTo(xs[xs.length - 1], area.bottom);
            fill.lineTo(xs[0], area.bottom);
            fill.close();
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setAlpha(60);
            canvas.drawPath(fill, linePaint);
            linePaint.setAlpha(255);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(line, linePaint);
        if (drawDataPoints) {
            linePaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < xs.length; i++) {
                canvas.drawCircle(xs[i], ys[i], dataPointsRadius, linePaint);
            }
        }
    }
}
