/*
 * Draws a horizontal range selector and turns touches into thumb moves. Every position is a double
 * in 0..1, kept in order by the setters and moveThumb. valueToNormalized and normalizedToValue
 * convert to and from T, and normalizedToScreen maps positions to pixels inset by half a thumb
 * width. A touch-down picks a thumb through evalPressedThumb, each move drags it, and the release
 * reports it to the listener.
 */
package com.wellalia.playback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar between an absolute minimum and maximum with two thumbs (MIN, MAX) that select a range, and
 * a current position (CURR) that the subclass draws. Positions are kept normalized (0..1) and
 * turned into T on the way out. When a dragged thumb is released, the change listener is told
 * which one moved.
 */
public abstract class BaseRangeSeekBar<T extends Number> extends View {

    public enum Thumb {
        MIN, MAX, CURR
    }

    private static final int lineColor = Color.GRAY;
    private static final int rangeColor = Color.rgb(51, 181, 229);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Held only so normalizedToValue can return the same boxed type as the bounds.
     */
    private final T absoluteMin;
    private final double minValue;
    private final double maxValue;
    /**
     * Both stay within 0..1 and normalizedMinValue never exceeds normalizedMaxValue; every write
     * in this class clamps to keep that.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    /**
     * Written by subclasses, and by moveThumb when CURR is pressed; adjustCurrentPosition pulls it
     * back into the selected range.
     */
    protected double normalizedCurrentValue = 0d;
    protected Thumb pressedThumb = null;
    protected final float thumbHalfWidth;
    protected final float thumbHalfHeight;
    private final float lineHeight;
    private final float textSize;
    private boolean minimal = false;
    private RangeChangeListener listener;

    public BaseRangeSeekBar(T min, T max, Context context) {
        super(context);
        absoluteMin = min;
        minValue = min.doubleValue();
        maxValue = max.doubleValue();
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are density-independent: at density 2 a thumb is 16 by 24 px, the track 8 px thick
        // and label text 24 px.
        thumbHalfWidth = 8 * density;
        thumbHalfHeight = 12 * density;
        lineHeight = 4 * density;
        textSize = 12 * density;
        setFocusable(true);
    }

    public abstract double getCurrentPosition();

    public abstract void setCurrentPosition(T value);

    public abstract T getSelectedCurrentPosition();

    public final T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public final T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    public final void setSelectedMinValue(T value) {
        // Clamped so MIN cannot pass MAX: with MAX at 0.4, a value normalizing to 0.7 sets MIN to
        // 0.4.
        normalizedMinValue = Math.min(valueToNormalized(value), normalizedMaxValue);
        invalidate();
    }

    public final void setSelectedMaxValue(T value) {
        normalizedMaxValue = Math.max(valueToNormalized(value), normalizedMinValue);
        invalidate();
    }

    /**
     * A current position outside the selected range goes back to the selected minimum. Callable
     * off the UI thread.
     */
    public final void adjustCurrentPosition() {
        // The upper test is >=, so a position exactly at the selected maximum is also sent back to
        // the minimum.
        if (normalizedCurrentValue < normalizedMinValue || normalizedCurrentValue >= normalizedMaxValue) {
            normalizedCurrentValue = normalizedMinValue;
            // postInvalidate rather than invalidate, since this may run off the UI thread.
            postInvalidate();
        }
    }

    /**
     * Minimal: the bar alone, without the labels of the selected values.
     */
    public final void setMinimal(boolean minimal) {
        this.minimal = minimal;
        // requestLayout is needed because the height computed in onMeasure depends on minimal.
        requestLayout();
        invalidate();
    }

    public final void setOnRangeSeekBarChangeListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    protected final float getPadding() {
        // Insetting by half a thumb width keeps thumbs at 0 and 1 fully inside the view.
        return thumbHalfWidth;
    }

    protected final float getLineHeight() {
        return lineHeight;
    }

    protected final Paint getPaint() {
        return paint;
    }

    protected final double getNormalizedMinValue() {
        return normalizedMinValue;
    }

    protected final float normalizedToScreen(double normalized) {
        // With width 216 and padding 8, normalized 0.5 maps to 8 + 0.5 * 200 = 108 px.
        return (float) (getPadding() + normalized * (getWidth() - 2 * getPadding()));
    }

    private double screenToNormalized(float x) {
        float width = getWidth() - 2 * getPadding();
        // Inverse of normalizedToScreen, clamped to 0..1; when the usable width is not positive,
        // as before layout, it yields 0.
        return width <= 0 ? 0d : Math.max(0d, Math.min(1d, (x - getPadding()) / width));
    }

    protected final double valueToNormalized(T value) {
        // Equal bounds would divide by zero, so every value maps to 0.
        if (maxValue == minValue) {
            return 0d;
        }
        // With bounds 10 and 110, 35 maps to 0.25 and 200 is clamped to 1.
        return Math.max(0d, Math.min(1d, (value.doubleValue() - minValue) / (maxValue - minValue)));
    }

    @SuppressWarnings("unchecked")
    protected final T normalizedToValue(double normalized) {
        double v = minValue + normalized * (maxValue - minValue);
        // The boxed type follows absoluteMin. Integer and Long results are rounded, so 0.255 on
        // 10..110 gives 35.5 and returns 36; any other Number type comes back as a Double.
        if (absoluteMin instanceof Float) {
            return (T) Float.valueOf((float) v);
        } else if (absoluteMin instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(v));
        } else if (absoluteMin instanceof Long) {
            return (T) Long.valueOf(Math.round(v));
        }
        return (T) Double.valueOf(v);
    }

    protected final boolean isInThumbRange(float touchX, double normalizedThumbValue) {
        // A touch counts when it lies within half a thumb width of the thumb's centre in pixels.
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= thumbHalfWidth;
    }

    /**
     * The thumb under touchX, null for none. Where MIN and MAX overlap, a touch in the right half
     * of the bar takes MIN (so it can move left) and one in the left half takes MAX.
     */
    protected Thumb evalPressedThumb(float touchX) {
        boolean onMin = isInThumbRange(touchX, normalizedMinValue);
        boolean onMax = isInThumbRange(touchX, normalizedMaxValue);
        if (onMin && onMax) {
            return touchX > getWidth() / 2f ? Thumb.MIN : Thumb.MAX;
        }
        return onMin ? Thumb.MIN : (onMax ? Thumb.MAX : null);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200
                : MeasureSpec.getSize(widthMeasureSpec);
        // Full thumb height plus twice the text size unless minimal: at density 1 that is 2 * (12
        // + 12) = 48 px, or 24 px when minimal, and a given height caps it.
        int height = (int) (2 * (thumbHalfHeight + (minimal ? 0 : textSize)));
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = (getHeight() - lineHeight) * 0.5f;
        float left = normalizedToScreen(normalizedMinValue);
        float right = normalizedToScreen(normalizedMaxValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        // The grey full track is drawn first so the coloured span between the thumbs paints over
        // it.
        canvas.drawRect(getPadding(), top, getWidth() - getPadding(), top + lineHeight, paint);
        paint.setColor(rangeColor);
        canvas.drawRect(left, top, right, top + lineHeight, paint);
        drawThumb(canvas, left, Thumb.MIN.equals(pressedThumb));
        drawThumb(canvas, right, Thumb.MAX.equals(pressedThumb));
        if (!minimal) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // Labels sit on a baseline one text size from the top, centred over each thumb.
            canvas.drawText(String.valueOf(getSelectedMinValue()), left, textSize, paint);
            canvas.drawText(String.valueOf(getSelectedMaxValue()), right, textSize, paint);
        }
    }

    private void drawThumb(Canvas canvas, float x, boolean pressed) {
        float centre = getHeight() * 0.5f;
        paint.setColor(pressed ? Color.WHITE : Color.LTGRAY);
        canvas.drawRoundRect(new RectF(x - thumbHalfWidth, centre - thumbHalfHeight, x + thumbHalfWidth,
                centre + thumbHalfHeight), thumbHalfWidth / 2, thumbHalfWidth / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar consumes no touches.
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = evalPressedThumb(event.getX());
                if (pressedThumb == null) {
                    // A touch away from both thumbs gets the default View handling and starts no
                    // drag.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                if (getParent() != null) {
                    // Stops an enclosing scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The thumb jumps to the finger at once, not only on the first move.
                moveThumb(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that began on a thumb applies a last move and reports the
                // release; pressedThumb is cleared before the listener runs.
                if (pressedThumb != null) {
                    moveThumb(event.getX());
                    Thumb released = pressedThumb;
                    pressedThumb = null;
                    setPressed(false);
                    if (listener != null) {
                        listener.onThumbReleased(this, released);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    private void moveThumb(float x) {
        double value = screenToNormalized(x);
        // Each thumb is clamped by the other, so with MAX at 0.6, dragging MIN to 0.8 leaves it at
        // 0.6.
        if (Thumb.MIN.equals(pressedThumb)) {
            normalizedMinValue = Math.min(value, normalizedMaxValue);
        } else if (Thumb.MAX.equals(pressedThumb)) {
            normalizedMaxValue = Math.max(value, normalizedMinValue);
        } else if (Thumb.CURR.equals(pressedThumb)) {
            // CURR is held inside the selected span.
            normalizedCurrentValue = Math.max(normalizedMinValue, Math.min(value, normalizedMaxValue));
        }
    }
}
