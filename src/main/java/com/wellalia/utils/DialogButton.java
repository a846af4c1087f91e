/*
 * Describes a dialog button as an HtmlText plus a click listener, an optional label resource, an
 * enabled state and a hidden flag. applyTo copies that state onto an Android Button.
 */
package com.wellalia.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;

public class DialogButton extends HtmlText {

    private View.OnClickListener clickListener;
    // -1: come testo del pulsante si usa textResId
    private int buttonTextResId = -1;
    private boolean enabled = true;
    private boolean hidden = false;

    public DialogButton(int textResId, int drawableResId, Context ctx) {
        super(textResId, drawableResId, ctx);
    }

    public DialogButton(Spanned text, Integer drawableResId, Context ctx) {
        super(text, drawableResId, ctx);
    }

    /**
     * The byte argument only selects this overload; its value is never read.
     */
    public DialogButton(Spanned text, Integer drawableResId, Context ctx,
            byte param) {
        super(text, drawableResId, ctx);
        hidden = true; // pulsante nascosto, applyTo lo rende GONE
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setButtonTextResId(int buttonTextResId) {
        this.buttonTextResId = buttonTextResId;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final View.OnClickListener getClickListener() {
        return clickListener;
    }

    public final boolean getHidden() {
        return hidden;
    }

    /**
     * A button with no listener is also hidden, so setClickListener must be called before applyTo
     * for the button to show.
     */
    public final void applyTo(Button button) {

        if (clickListener == null || hidden) {
            button.setVisibility(View.GONE); // button non usato
        } else {

            try {
                // Buttons built from Spanned keep HtmlText's textResId of -999, so without
                // setButtonTextResId setText throws Resources.NotFoundException and the label is
                // left blank.
                button.setText(buttonTextResId != -1 ? buttonTextResId
                        : textResId);
            } catch (Resources.NotFoundException ex) {
                button.setText("");
            }
            button.setOnClickListener(clickListener);
            button.setEnabled(enabled);
        }
    }

}
