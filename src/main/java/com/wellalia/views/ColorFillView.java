/*
 * Paints its whole area with one color chosen at construction, white by default, and ignores
 * preferences.
 */
package com.wellalia.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.wellalia.activities.PreferenceHolder;

/**
 * Fills the whole view with a single color.
 */
public final class ColorFillView extends View implements PreferenceHolder {

    /** The paint to fill the screen */
    private Paint paint = new Paint();


    /**
     * Sets up a fill paint with the given color; no setter exists, so the color stays fixed for
     * the life of the view.
     */
    public ColorFillView(final Context context, final int color) {
        super(context);

        paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(color);
    }


    public ColorFillView(final Context context) {
        this(context, Color.WHITE);
    }


    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // drawPaint covers the entire canvas clip, so the full bounds get the color whatever the
        // view's size.
        canvas.drawPaint(this.paint);
    }


    /**
     * Required by PreferenceHolder; the preferences are ignored.
     */
    @Override
    public final void setPreferenceHolder(final SharedPreferences preferences) {
        // not implemented
    }
}
