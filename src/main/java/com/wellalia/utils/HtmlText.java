/*
 * Pairs dialog text with a drawable resource id. The resource constructor parses the string as
 * HTML, while the Spanned constructor keeps the given text and leaves textResId at -999.
 */
package com.wellalia.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

/**
 * Testo (html da risorsa o gia' formattato) associato a una risorsa drawable
 */

public class HtmlText {

    /**
     * -999 marks text that was not loaded from a resource.
     */
    protected int textResId = -999;

    private int drawableResId;
    private Spanned text;

    /**
     * Free boolean for callers; nothing in this class reads it.
     */
    private boolean flag = false;

    private static final String TAG = HtmlText.class.getSimpleName();

    public HtmlText(int textResId, int drawableResId, Context ctx) {
        this.textResId = textResId;
        this.drawableResId = drawableResId;
        // The drawable is fetched only to check that the id resolves; a missing id throws
        // Resources.NotFoundException, and the drawable itself is discarded.
        ctx.getResources().getDrawable(this.drawableResId);
        try {
            this.text = Html.fromHtml(ctx.getString(this.textResId));
        }catch (ClassCastException exception) {
            this.text = new SpannedString(ctx.getString(this.textResId));
        }
    }

    public HtmlText(Spanned text, int drawableResId, Context ctx) {
        this.text = text;
        this.drawableResId = drawableResId;
        ctx.getResources().getDrawable(this.drawableResId);
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public final boolean getFlag() {
        return flag;
    }

    public final Spanned getText() {
        return text;
    }

    public final int getDrawableResId() {
        return drawableResId;
    }

    public final int getTextResId() {
        return this.textResId;
    }
}
