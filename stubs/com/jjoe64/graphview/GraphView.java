/*
 * Stands in for the GraphView 3 chart library the app uses (names as the app calls them): a chart
 * View with a title, series, vertical value labels, horizontal labels and a legend. Subclasses
 * draw the series.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;

public abstract class GraphView extends View {

    private static final int VERTICAL_LABELS = 5;

    /** Paint of the texts: title, labels and legend. */
    protected final Paint a = new Paint(Paint.ANTI_ALIAS_FLAG);
    final ArrayList<g> series = new ArrayList<g>();
    private final String title;
    private final float labelTextSize;
    private String[] horizontalLabels;
    private boolean showLegend;

    public GraphView(Context context, String title) {
        super(context);
        this.title = title;
        labelTextSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** Adds a series. */
    public void a(g s) {
        series.add(s);
        invalidate();
    }

    /** Redraws the chart. */
    public void c() {
        invalidate();
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
        invalidate();
    }

    /** Labels spread evenly along the x axis, first at the left edge, last at the right. */
    public void setHorizontalLabels(String[] labels) {
        horizontalLabels = labels;
        invalidate();
    }

    protected abstract void drawSeries(Canvas canvas, g s, RectF area, double minX, double maxX,
            double minY, double maxY);

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        a.setTextSize(labelTextSize);
        a.setStrokeWidth(1);
        // The x and y ranges are always the smallest box around every point of every series.
        // Unlike GraphView, which can show a chosen part of the data through a viewport with
        // scrolling and scaling, this stub always fits the whole data set. If the points have one
        // x or one y, the range is widened by 1 so the divisions below never divide by zero.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (g s : series) {
            for (f p : s.values) {
                minX = Math.min(minX, p.x);
                maxX = Math.max(maxX, p.x);
                minY = Math.min(minY, p.y);
                maxY = Math.max(maxY, p.y);
            }
        }
        if (minX > maxX) return; // no points
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) maxY = minY + 1;

        float border = labelTextSize * 2;
        float left = a.measureText(String.format("%.1f", maxY)) + labelTextSize;
        RectF area = new RectF(left, border, width - labelTextSize * 3, height - border);

        a.setColor(Color.BLACK);
        if (title != null) {
            a.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(title, width / 2, labelTextSize * 1.4f, a);
        }
        // value labels and grid
        a.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < VERTICAL_LABELS; i++) {
            float y = area.bottom - area.height() * i / (VERTICAL_LABELS - 1);
            double value = minY + (maxY - minY) * i / (VERTICAL_LABELS - 1);
            a.setColor(Color.LTGRAY);
            canvas.drawLine(area.left, y, area.right, y, a);
            a.setColor(Color.BLACK);
            canvas.drawText(String.format("%.1f", value), area.left - labelTextSize / 3,
                    y + labelTextSize / 3, a);
        }
        if (horizontalLabels != null && horizontalLabels.length > 0) {
            a.setTextAlign(Paint.Align.CENTER);
            int n = horizontalLabels.length;
            for (int i = 0; i < n; i++) {
                float x = n == 1 ? area.centerX() : area.left + area.width() * i / (n - 1);
                if (horizontalLabels[i] != null) {
                    canvas.drawText(horizontalLabels[i], x, height - labelTextSize / 2, a);
                }
            }
        }
        for (g s : series) {
            drawSeries(canvas, s, area, minX, maxX, minY, maxY);
        }
        if (showLegend) {
            a(canvas, height, width);
        }
    }

    /**
     * Draws the legend in the top right corner: a colour mark and the name of each named series,
     * in the paint's current text size.
     */
    protected void a(Canvas canvas, float height, float width) {
        float textSize = a.getTextSize();
        float lineHeight = textSize * 1.3f;
        float mark = textSize;
        float textWidth = 0;
        int rows = 0;
        for (g s : series) {
            if (s.name != null) {
                textWidth = Math.max(textWidth, a.measureText(s.name));
                rows++;
            }
        }
        if (rows == 0) return;
        float boxWidth = mark + textWidth + textSize;
        float right = width - textSize / 2;
        float top = textSize * 2;
        a.setColor(Color.argb(180, 100, 100, 100));
        canvas.drawRoundRect(new RectF(right - boxWidth, top, right, top + rows * lineHeight
                + textSize / 2), 8, 8, a);
        a.setTextAlign(Paint.Align.LEFT);
        float y = top + lineHeight;
        for (g s : series) {
            if (s.name == null) continue;
            a.setColor(s.style.color);
            canvas.drawRect(right - boxWidth + textSize / 4, y - mark * 0.8f,
                    right - boxWidth + textSize / 4 + mark * 0.8f, y, a);
            a.setColor(Color.WHITE);
            canvas.drawText(s.name, right - boxWidth + mark + textSize / 2, y, a);
            y += lineHeight;
        }
    }
}
