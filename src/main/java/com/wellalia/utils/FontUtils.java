/*
 * Applies the app's asset fonts to views. fontPaths maps a font id to an asset path, and
 * getTypeface loads each Typeface once into a static cache. The applyFont overloads walk a view
 * tree from an Activity's or a dialog's decor view and set the typeface on every TextView they
 * find.
 */
package com.wellalia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class FontUtils {

    /**
     * Read by the static block to register the default path; changing it later points callers at
     * an id with no registered path.
     */
    public static int defaultFontId = 1;
    // gruppo delle font
    private static Map<Integer, String> fontPaths = new HashMap<Integer, String>();
    // cache delle typeface gia' create
    private static Map<Integer, Typeface> typefaces;

    // inserisci gruppo font
    static {
        fontPaths.put(defaultFontId, "fonts/EptKazoo.ttf");
        typefaces = new HashMap<Integer, Typeface>();
    }

    /**
     * restituisce la typeface, creandola dagli asset solo la prima volta
     */
    public static Typeface getTypeface(Context context, int fontId) {
        // The cache is an unsynchronized HashMap filled lazily; a cached Typeface is returned for
        // any later context.
        String fontPath = fontPaths.get(fontId);
        if (!typefaces.containsKey(fontId))
            typefaces.put(fontId, Typeface.createFromAsset(
                    context.getAssets(), fontPath));
        return typefaces.get(fontId);
    }

    public static void applyFont(Context context, final View view, int fontId) {
        // ViewGroups are descended recursively; TextView subclasses such as Button and EditText
        // receive the typeface too, and other leaf views are skipped.
        if (view instanceof ViewGroup) {
            ViewGroup vg = ((ViewGroup) view);
            for (int i = 0; i < vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                applyFont(context, v, fontId);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(getTypeface(context, fontId));
        }
    }

    /**
     * Si applica alla schermata intera
     * 
     * @param activity {@link Activity} oggetto
     * @param fontId id della typeface presente in {@link #fontPaths}
     */
    public static void applyFont(final Activity activity, int fontId) {
        ViewGroup list = (ViewGroup) activity.getWindow().getDecorView();
        applyFont(activity, list, fontId);
    }

    public static void applyFont(final AlertDialog dialog, int fontId) {
        View decor = dialog.getWindow().getDecorView();
        applyFont(dialog.getContext(), decor, fontId);
    }

    public static void applyFont(final Dialog dialog, int fontId) {
        View decor = dialog.getWindow().getDecorView();
        applyFont(dialog.getContext(), decor, fontId);
    }
}
