/*
 * Maps each help screen name to per-row data (title string, icon, visibility, button) sliced from
 * four static tables, and tracks in a database whether each help name has been seen. The static
 * block builds these maps at class load, and the static getters serve the data to the help list.
 * showHelpDialog checks the seen state before opening a dialog. An instance owns an open database
 * connection, which verifyAll uses to create missing records, and it must be closed; the static
 * methods each open and close their own connection.
 */
package com.wellalia.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.text.Spanned;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.HelpListView;
import com.wellalia.controlAdapters.HelperDialog;
import com.wellalia.database.HelpDatabase;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HelpManager {
    private static final String TAG = HelpManager.class.getSimpleName();
    /**
     * Name to the title string ids of its rows; the same names key helpIcons, helpVisible and
     * helpButtons with arrays of equal length.
     */
    private static Map<String, Integer[]> helpTextIds = new HashMap();
    /**
     * Names that get database seen-records but no row data in the maps, so getIconIds,
     * getVisibleFlags, the button getters and getCount throw NullPointerException for them.
     */
    private static ArrayList<String> helpKeys = new ArrayList();
    private static Map<String, Integer[]> helpIcons = new HashMap();
    private static Map<String, HelpButton[]> helpButtons = new HashMap();
    private static Map<String, Boolean[]> helpVisible = new HashMap();
    /**
     * Last dialog opened by showHelpDialog, kept so dismissDialog can cancel it; each new dialog
     * replaces it, and it is never reset to null.
     */
    private static Dialog currentDialog = null;
    /**
     * Row index i in iconIds, visibleFlags, titleIds and buttons describes the same help row. All
     * four tables hold 31 entries and must be edited together, with the ranges in the static block
     * shifted to match.
     */
    private static Integer[] iconIds = new Integer[]{
            R.drawable.null_image,
            R.drawable.info,
            R.drawable.info,
            R.drawable.null_image,
            R.drawable.rec_focused,
            R.drawable.stop_focused,
            R.drawable.menu_focused,
            R.drawable.info,
            R.drawable.null_image,
            R.drawable.play_focused,
            R.drawable.stop_focused,
            R.drawable.menu_focused,
            R.drawable.info,
            R.drawable.null_image,
            R.drawable.info,
            R.drawable.null_image,
            R.drawable.info,
            R.drawable.null_image,
            R.drawable.info,
            R.drawable.null_image,
            R.drawable.unknown_lyrics,
            R.drawable.unknown_lyrics,
            R.drawable.unknown_lyrics,
            R.drawable.unknown_lyrics,
            R.drawable.unknown_lyrics,
            R.drawable.unknown_lyrics,
            R.drawable.unknown_lyrics,
            R.drawable.unknown_lyrics,
            R.drawable.unknown_lyrics,
            R.drawable.unknown_lyrics,
            R.drawable.unknown_lyrics};
    /**
     * Rows 20 to 30 are true; these are the entries of cmd_altre_funzioni after its title row 19.
     */
    private static Boolean[] visibleFlags = new Boolean[]{
            false, false, false, false, false,
            false, false, false, false, false,
            false, false, false, false, false,
            false, false, false, false, false,
            true, true, true, true, true,
            true, true, true, true, true, true};
    private static Integer[] titleIds = new Integer[]{
            R.string.help_archivio_vuoto,
            R.string.help_vai_scansione,
            R.string.help_consigli_scaricare,
            R.string.help_canto_libero_title,
            R.string.help_canto_libero_per_iniziare,
            R.string.help_canto_libero_per_fermare,
            R.string.help_canto_libero_setting,
            R.string.help_canto_libero_consigli_cantato,
            R.string.help_audizione_title,
            R.string.help_audizione_per_iniziare,
            R.string.help_audizione_per_fermare,
            R.string.help_audizione_setting,
            R.string.help_canto_libero_consigli_cantato,
            R.string.help_festival_title,
            R.string.help_festival_desc1,
            R.string.help_result_title,
            R.string.help_result_valori,
            R.string.help_brani_title,
            R.string.help_brani_desc,
            R.string.home_extra_title,
            R.string.home_extra_scanfolder,
            R.string.home_extra_altre_app,
            R.string.helper_extra_consigli_scaricare,
            R.string.home_extra_sblocca_funzioni,
            R.string.home_extra_vota,
            R.string.home_extra_credits,
            R.string.home_extra_pitchviewer,
            R.string.home_extra_send_feedback,
            R.string.home_extra_send_translate,
            R.string.home_ripristina_helper,
            R.string.home_extra_esci};
    /**
     * Disabled entries carry -999 as their text id, which getButtonTextId returns unchanged.
     */
    private static HelpButton[] buttons = new HelpButton[]{
            new HelpButton(false, -999),
            new HelpButton(true, R.string.azione_scansiona),
            new HelpButton(true, R.string.azione_consigli_scaricare),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(false, -999),
            new HelpButton(true, R.string.home_extra_scanfolder_btn),
            new HelpButton(true, R.string.home_extra_altre_app_btn),
            new HelpButton(true, R.string.helper_extra_consigli_scaricare_btn),
            new HelpButton(true, R.string.home_extra_acquista_btn),
            new HelpButton(true, R.string.home_extra_vota_btn),
            new HelpButton(true, R.string.home_extra_credits_btn),
            new HelpButton(true, R.string.home_extra_pitchviewer_btn),
            new HelpButton(true, R.string.home_extra_send_feedback_btn),
            new HelpButton(true, R.string.home_extra_send_translate_btn),
            new HelpButton(true, R.string.home_ripristina_helper),
            new HelpButton(true, R.string.home_extra_esci_btn)};

    /**
     * Connection opened by the constructor, used by ensureRecord through verifyAll, and released
     * by close.
     */
    private HelpDatabase helpDb;

    /**
     * Copies source[from..to] inclusive, so (3, 7) gives 5 entries and to == from - 1 gives an
     * empty array.
     */
    private static Integer[] copyRange(int from, int to, Integer[] source) {
        Integer[] result = new Integer[(to - from) + 1];
        int j = 0;
        for (int i = from; i <= to; i++)
            result[j++] = source[i];
        return result;
    }

    /**
     * Slices the same inclusive index range from all four tables under one name; the HelpButton
     * objects are shared with buttons rather than copied.
     */
    private static void registerRange(int from, int to, String nome) {
        helpTextIds.put(nome, copyRange(from, to, titleIds));
        helpIcons.put(nome, copyRange(from, to, iconIds));
        Boolean[] v = new Boolean[(to - from) + 1];
        int j = 0;
        for (int i = from; i <= to; i++)
            v[j++] = visibleFlags[i];
        helpVisible.put(nome, v);
        HelpButton[] b = new HelpButton[(to - from) + 1];
        int k = 0;
        for (int i = from; i <= to; i++)
            b[k++] = buttons[i];
        helpButtons.put(nome, b);
    }

    /**
     * Opens the database at once, so the caller must call close when done.
     */
    public HelpManager(Context ctx) {
        helpDb = new HelpDatabase(ctx);
        helpDb.open();
    }

    /**
     * Inserts a record for nome when the query finds none and returns false in that case; returns
     * true when a record already existed.
     */
    private boolean ensureRecord(String nome) {
        boolean existed = true;
        Cursor c = helpDb.queryByName(nome);
        if (c.getCount() == 0) {
            existed = false;
            helpDb.insertName(nome);
        }
        c.close();
        return existed;
    }

    public final void close() {
        helpDb.close();
    }

    /**
     * Ensures a database record for every name with row data and for every name in helpKeys; the
     * instance connection must still be open.
     */
    public final void verifyAll() {
        for (Map.Entry<String, Integer[]> entry : helpTextIds.entrySet()) {
            String message = "verifico helper : " + entry.getKey();
            ensureRecord(entry.getKey());
        }
        for (String nome : helpKeys)
            ensureRecord(nome);
    }

    /**
     * Reads the first matching record's id and its visto flag, where 0 means unseen. With no
     * record, the returned state keeps id 0 and unseen false.
     */
    public static HelpState getState(Context ctx, String nome) {
        HelpState state = new HelpState();
        HelpDatabase db = new HelpDatabase(ctx);
        db.open();
        Cursor c = db.queryByName(nome);
        if (c.getCount() > 0) {
            c.moveToNext();
            state.setRecordId(c.getLong(c.getColumnIndex("_id")));
            if (c.getInt(c.getColumnIndex("visto")) == 0)
                state.setUnseen(true);
            else
                state.setUnseen(false);
        }
        c.close();
        db.close();
        return state;
    }

    /**
     * Marks the first matching record as seen. It does nothing when no record exists, so the name
     * needs a record from verifyAll first.
     */
    public static void markSeen(Context ctx, String nome) {
        HelpDatabase db = new HelpDatabase(ctx);
        db.open();
        Cursor c = db.queryByName(nome);
        if (c.getCount() > 0) {
            c.moveToNext();
            long id = c.getLong(c.getColumnIndex("_id"));
            db.setSeen(id, true);
        }
        c.close();
        db.close();
    }

    /**
     * Cancels the last dialog shown, if any; a second call cancels the same dialog again.
     */
    public static void dismissDialog() {
        if (currentDialog != null)
            currentDialog.cancel();
    }

    /**
     * With checkBoxVisible false, the dialog always opens with a null state. With true, it opens
     * only when a record exists and is unseen, so a name without a record shows nothing.
     * checkBoxVisible must not be null, since it is unboxed.
     */
    public static void showHelpDialog(Context ctx, String nome, Boolean checkBoxVisible, DialogCallback callback) {
        HelpState state = null;
        if (checkBoxVisible)
            state = getState(ctx, nome);
        if ((state != null && state.unseen) || !checkBoxVisible) {
            HelpListView v = DialogUtils.createHelpListFromText(ctx, nome, callback);
            currentDialog = new HelperDialog(ctx, v, state, checkBoxVisible, callback, (byte) 0);
            currentDialog.show();
            FontUtils.applyFont(currentDialog, FontUtils.defaultFontId);
        }
    }

    /**
     * Applies the same check as showHelpDialog, with no callback.
     */
    public static void showHelp(Context ctx, String nome, Boolean checkBoxVisible) {
        showHelpDialog(ctx, nome, checkBoxVisible, null);
    }

    /**
     * Turns the name's title string ids into styled text, one entry per row in row order.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<Spanned> getTexts(String nome, Context ctx) {
        return DialogUtils.resourcesToSpanned(ctx, helpTextIds.get(nome));
    }

    /**
     * Boxes the name's icon ids into a list in row order.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<Integer> getIconIds(String nome) {
        ArrayList<Integer> out = new ArrayList<Integer>();
        Integer[] arr = helpIcons.get(nome);
        for (int i = 0; i < arr.length; i++)
            out.add(arr[i]);
        return out;
    }

    /**
     * Works like getIconIds, but for the visibility flags; for cmd_altre_funzioni, the first of
     * its 12 entries is false.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<Boolean> getVisibleFlags(String nome) {
        ArrayList<Boolean> out = new ArrayList<Boolean>();
        Boolean[] arr = helpVisible.get(nome);
        for (int i = 0; i < arr.length; i++)
            out.add(arr[i]);
        return out;
    }

    /**
     * index is relative to the name's range: for aiuto_home, index 1 maps to table row 1, which is
     * enabled with text azione_scansiona.
     */
    public static boolean isButtonEnabled(String nome, int index) {
        return helpButtons.get(nome)[index].enabled;
    }

    public static int getButtonTextId(String nome, int index) {
        return helpButtons.get(nome)[index].textId;
    }

    /**
     * Row count of the name's range, for example 12 for cmd_altre_funzioni (rows 19 to 30).
     */
    public static int getCount(String nome) {
        return helpIcons.get(nome).length;
    }

    /**
     * Calls setSeen with false for each helpKeys name that has a record, so those helps show
     * again; the names registered from the tables are left as they are.
     */
    public static void markAllSeen(Activity activity) {
        HelpDatabase db = new HelpDatabase(activity);
        db.open();
        for (String nome : helpKeys) {
            Cursor c = db.queryByName(nome);
            if (c.getCount() > 0) {
                c.moveToNext();
                long id = c.getLong(c.getColumnIndex("_id"));
                db.setSeen(id, false);
            }
            c.close();
        }
        db.close();
    }

    static {
        // Runs at class load, before any static method, so the maps are filled by first use; the
        // seven ranges cover rows 0 to 30 with no gaps or overlaps.
        registerRange(0, 2, "aiuto_home");
        registerRange(3, 7, "aiuto_canto_libero");
        registerRange(8, 12, "aiuto_audizione");
        registerRange(13, 14, "aiuto_festival");
        registerRange(15, 16, "aiuto_result");
        registerRange(17, 18, "aiuto_brani");
        registerRange(19, 30, "cmd_altre_funzioni");
        helpKeys.add("aiuto_youtube");
        helpKeys.add("spiega_sendus");
        helpKeys.add("conta_con_cuffie");
        helpKeys.add("help_yt_ad");
        helpKeys.add("help_play");
        helpKeys.add("help_primo_record_switch");
        helpKeys.add("help_seek");
        helpKeys.add("help__switch_mode");
        helpKeys.add("mostra_help_dialog_result");
        helpKeys.add("help_key_home");
        helpKeys.add("help_key_new_song");
        helpKeys.add("help_key_search_song");
        helpKeys.add("help_key_brano_canta");
        helpKeys.add("help_key_brano_recording");
        helpKeys.add("help_key_brano_delete");
        helpKeys.add("help_key_brano_rating");
        helpKeys.add("help_key_new_search_rec");
        helpKeys.add("help_key_rec_canta");
        helpKeys.add("help_key_rec_analizza");
        helpKeys.add("help_key_rec_delete");
        helpKeys.add("help_key_festival_classifica");
        helpKeys.add("help_key_festival_riprendi");
        helpKeys.add("help_key_festival_clona");
    }
}
