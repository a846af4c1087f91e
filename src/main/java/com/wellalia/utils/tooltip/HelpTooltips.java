/*
 * Offers one entry point per screen that decides which help tips the user still needs and shows
 * them. Each entry point adds a step to a HelpTipBuilder only when HelpManager reports that step's
 * key unseen. If any step was added, it hands the builder to showTips, which turns it into
 * TooltipItems and starts a SequentialTooltipTour that advances on each click. The home screen
 * instead uses a CascadeTooltipTour that shows all its tips on a timer, and the result screen
 * opens a HelperDialog kept in helpDialog. Tours mark a key seen when its tip is shown, so tips do
 * not repeat.
 */
package com.wellalia.utils.tooltip;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.HelperDialog;
import com.wellalia.pro.HelpManager;
import com.wellalia.utils.DialogUtils;

import java.util.ArrayList;

/**
 * Every entry point first checks android.support.v7.app.AppUtils.canShowTooltips() and does nothing when it returns
 * false.
 */
public class HelpTooltips {
	
	private static String TAG = HelpTooltips.class.getSimpleName();
	/**
	 * Set only by showResultDialog and cancelled by HelpDialogListener on dismiss; it stays null
	 * if the dialog helper returned null.
	 */
	static HelperDialog helpDialog = null;

	/**
	 * Tooltip esplicativo in Play Mode; la prossima clearTooltips non
	 * rimuove il layout dei tooltip
	 */
	public static void showYoutubeAdHelp(Activity act) {
		if (android.support.v7.app.AppUtils.canShowTooltips()) {
			String key = "help_yt_ad";
			if (isKeyEnabled(act, key)) {
				HelpTipBuilder builder = new HelpTipBuilder();
				builder.addStep(R.string.help_audition_yt_ad,
						R.id.ButtonStartPlayKaraoke, 25, key);
				// Set before the tour starts; clearTooltips resets the flag on its next call, so
				// exactly one clear is skipped and this tour's layout survives it.
				BaseTooltipTour.skipRemoval = true;
				showTips(act, builder, null);
			}
		}
	}
	
	public static void showFirstElementHelp(Activity act, View container) {
		if (android.support.v7.app.AppUtils.canShowTooltips()) {
			String key = "help_key_click_first_element";
			if (isKeyEnabled(act, key)) {
				HelpTipBuilder builder = new HelpTipBuilder();
				builder.addStep(R.string.help_clicca_primo_elemento, 286331156, 25, key);
				// Passing the container makes the tour inflate and look up the tooltip layout
				// inside it instead of in the window's root view.
				showTips(act, builder, container);
			}
		}
	}
	/**
	 * Help in dettaglio registrazione: canta, melody view ed elimina registrazione,
	 * solo per i pulsanti abilitati e visibili
	 */
	public static void showRecordingHelp (FragmentActivity hostA, Button btnMelodyViewHelp,
			Button btnCantaHelp, Button btnDeleteRecordingHelp) {
		if (android.support.v7.app.AppUtils.canShowTooltips()) {
			HelpTipBuilder builder = new HelpTipBuilder();
			// Steps appear in this order, not parameter order; each needs its button enabled and
			// visible and its key unseen.
			addIfVisible(builder, hostA, "help_key_rec_canta",
					R.string.help_dettaglio_brano_canta, btnCantaHelp);
			addIfVisible(builder, hostA, "help_key_rec_analizza",
					R.string.help_dettaglio_melody_view, btnMelodyViewHelp);
			addIfVisible(builder, hostA, "help_key_rec_delete",
					R.string.help_dettaglio_rec_rimuovi, btnDeleteRecordingHelp);
			// With no step added, no tour is created, so nothing is inflated.
			if (builder.viewIds.size() > 0)
				showTips(hostA, builder, null);
		}
	}

	/**
	 * Tour tooltip di help a dettaglio brano: ricanta, registrazioni,
	 * elimina brano e voto
	 */
	public static void showSongDetailHelp (FragmentActivity hostA, Button btnDeleteSongHelp,
			Button btnRecordingsHelp, RatingBar ratingBarRegHelp) {
		if (android.support.v7.app.AppUtils.canShowTooltips()) {
			HelpTipBuilder builder = new HelpTipBuilder();
			// The replay step only checks its key, not visibility; the other three go through
			// addIfVisible.
			if (isKeyEnabled(hostA, "help_key_brano_canta"))
				builder.addStep(R.string.help_dettaglio_brano_canta,
						R.id.BtnSongRicanta, 20, "help_key_brano_canta");
			addIfVisible(builder, hostA, "help_key_brano_recording",
					R.string.help_dettaglio_recording_brano, btnRecordingsHelp);
			addIfVisible(builder, hostA, "help_key_brano_delete",
					R.string.help_dettaglio_elimina_brano, btnDeleteSongHelp);
			addIfVisible(builder, hostA, "help_key_brano_rating",
					R.string.help_dettaglio_rating, ratingBarRegHelp);
			if (builder.viewIds.size() > 0)
				showTips(hostA, builder, null);
		}
	}


	/**
	 * Help dettaglio brano festival
	 */
	public static void showFestivalHelp (FragmentActivity hostA, Button btnClassificaHelp,
			Button btnRiprendiHelp, Button btnClonaHelp) {
		if (android.support.v7.app.AppUtils.canShowTooltips()) {
			HelpTipBuilder builder = new HelpTipBuilder();
			addIfVisible(builder, hostA, "help_key_festival_classifica",
					R.string.help_dettaglio_festival_classifica,
					btnClassificaHelp);
			addIfVisible(builder, hostA, "help_key_festival_riprendi",
					R.string.help_dettaglio_festival_riprendi, btnRiprendiHelp);
			addIfVisible(builder, hostA, "help_key_festival_clona",
					R.string.help_dettaglio_festival_clona, btnClonaHelp);
			if (builder.viewIds.size() > 0)
				showTips(hostA, builder, null);
		}
	}

	/**
	 * Permette di costruire a partire da idview messaggi di help
	 * usa per semplificare tooltip single step
	 */
	private static void addIfVisible(HelpTipBuilder builder, Activity activity,
			String key, int stringResIdHelp, View view) {
		// view must be non-null. INVISIBLE or GONE views are skipped, and the view's own id is
		// stored so the tour can find it again with findViewById; text size is fixed at 20.
		if (view.isEnabled() && (view.getVisibility() == View.VISIBLE)
				&& isKeyEnabled(activity, key))
			builder.addStep(stringResIdHelp, view.getId(), 20, key);
	}

	/**
	 * Questi tre quesiti dopo aver visto i risultati della verifica
	 */
	public static void showResultDialog(Activity a) {
		if (android.support.v7.app.AppUtils.canShowTooltips()) {
			ArrayList<String> listHelp = new ArrayList<String>();
			// Rows pair by position with imageHelpList: "Info" with null_image, and the two help
			// strings with the info icon.
			listHelp.add("Info");
			listHelp.add(a.getString(R.string.help_riascolta_reg));
			listHelp.add(a.getString(R.string.help_salva_wav));
			Integer[] imageHelpList = { R.drawable.null_image, R.drawable.info,
					R.drawable.info };
			helpDialog = DialogUtils.showVerifiedTrackDialog(a, listHelp,
					imageHelpList, "mostra_help_dialog_result", false);
			// The listener is set before show, so HelpDialogListener receives the dialog's
			// callbacks.
			if (helpDialog != null) {
				helpDialog.setListener( new HelpDialogListener());
				helpDialog.show();
			}
		}
	}

	public static void showFestivalListHelp(Activity a) {
		if (android.support.v7.app.AppUtils.canShowTooltips()) {
			HelpTipBuilder builder = new HelpTipBuilder();
			// showSongListHelp and showRecordingListHelp use the same key, so whichever of these
			// tips is shown first marks it seen for all three screens.
			String key = "help_key_new_song";
			if ((isKeyEnabled(a, key)))
				builder.addStep(R.string.festival_add_new, R.id.new_festival, 25, key);			
			if (builder.viewIds.size() > 0)
				showTips(a, builder, null);
		}
	}

	/**
	 * True while HelpManager still reports the key unseen; tours flip it by marking the key seen
	 * once its tip is shown.
	 */
	private static boolean isKeyEnabled(Context applicationC, String key) {
		boolean ret = HelpManager.getState(applicationC, key).isUnseen();
		return ret;
	}

	/**
	 * Help durante ascolto base audition
	 */
	public static void showPlayHelp(Activity a) {
		if (android.support.v7.app.AppUtils.canShowTooltips()) {
			HelpTipBuilder builder = new HelpTipBuilder();
			// Three independent keys: any subset of the seek, play and switch steps may be added,
			// always in that order.
			String key = "help_seek";
			if (isKeyEnabled(a, key))
				builder.addStep(R.string.help_audition_seek, 17895697, 25, key);
			key = "help_play";
			if (isKeyEnabled(a, key))
				builder.addStep(R.string.help_audition_play, R.id.ButtonStartPlayKaraoke, 25, key);
			key = "help__switch_mode";
			if (isKeyEnabled(a, key))
				builder.addStep(R.string.help_audition_switch, R.id.ButtonSwitchPlayRecordMode, 25, key);
			if (builder.viewIds.size() > 0)
				showTips(a, builder, null);
		}
	}

	public static void showSongListHelp(Activity a) {
		if (android.support.v7.app.AppUtils.canShowTooltips()) {
			HelpTipBuilder builder = new HelpTipBuilder();
			String key = "help_key_new_song";
			if ((isKeyEnabled(a, key)))
				builder.addStep(R.string.brani_add_new, R.id.new_song, 25, key);			
			// Both list screens anchor the search tip to R.id.search_item, but with separate keys.
			key = "help_key_search_song";
			if ((isKeyEnabled(a, key)))
				builder.addStep(R.string.brani_search, R.id.search_item, 25, key);

			if (builder.viewIds.size() > 0)
				showTips(a, builder, null);
		}
	}

	public static void showRecordingListHelp(Activity a) {
		if (android.support.v7.app.AppUtils.canShowTooltips()) {
			HelpTipBuilder builder = new HelpTipBuilder();
			String key = "help_key_new_song";
			if ((isKeyEnabled(a, key)))
				builder.addStep(R.string.rec_add_new, R.id.new_recording, 25, key);
			key = "help_key_new_search_rec";
			if ((isKeyEnabled(a, key)))
				builder.addStep(R.string.rec_search, R.id.search_item, 25, key);

			if (builder.viewIds.size() > 0)
				showTips(a, builder, null);
		}
	}

	/**
	 * Help tap to switch to record mode
	 */
	public static void showRecordHelp(Activity a) {
		if (android.support.v7.app.AppUtils.canShowTooltips()) {
			// A single step on the same button as showYoutubeAdHelp, but without setting
			// skipRemoval.
			String key = "help_primo_record_switch";
		if (isKeyEnabled(a, key)) {
				HelpTipBuilder builder = new HelpTipBuilder();
				builder.addStep(R.string.help_audition_record,
						R.id.ButtonStartPlayKaraoke, 25, key);
				showTips(a, builder, null);
			}
		}
	}

	/**
	 * @param host
	 *            activity
	 */
	public static void showHomeHelp(Activity host) {
		
		if (android.support.v7.app.AppUtils.canShowTooltips()) {
			// One key covers all four steps, so it is marked seen the first time any of the four
			// tips appears.
			String key = "help_key_home";
			if ((isKeyEnabled(host, key))){
				HelpTipBuilder builder = new HelpTipBuilder();
				 final int BLU = R.color.azzurroAudition;
				 final int RED = R.color.Bordeaux;
				 
				 // Background colors for the tour come from the loop below, which picks them by
				 // index.
				 builder.addColoredStep(R.string.help_home_audition,BLU,
						 R.id.ButtonAudition, key);
				 builder.addColoredStep(R.string.help_home_festival,RED,
						 R.id.ButtonSfida, key);
				 builder.addColoredStep(R.string.help_home_cantolibero,BLU,
						 R.id.ButtonCantolibero, key);
				 builder.addColoredStep(R.string.help_home_archive,RED,
						 R.id.ButtonGestioneBrani, key);

			
				ArrayList<TooltipItem> items = new ArrayList<TooltipItem>();
				int colori;
				// populate the item list (text resource, background color id, view id to attach with,
		        //  html flag, text size, key)
		        for(int i=0; i<builder.viewIds.size();i++){
		            
		            // alternate the background colors of items
		            if(i%2 ==0)
		            	colori = BLU;
		            else 
		            	colori = RED;
		            
		            // Index parity picks the color: steps 0 and 2 get BLU, 1 and 3 get RED,
		            // matching the colors given to addColoredStep above.
		            TooltipItem bc = new TooltipItem(builder.textResIds.get(i),
		            		  colori, builder.viewIds.get(i),
		            		  builder.htmlFlags.get(i), builder.textSizes.get(i), builder.keys.get(i));
		            items.add(bc);
		        }

		        

		           

					// The cascade shows the four tips 500 ms apart without waiting for clicks, and
					// a click on any of them removes the layout holding them all.
					CascadeTooltipTour tour = new CascadeTooltipTour( items, host); // create new instance of tour class 
		            
		            tour.partiCascade(); // call this method to show the tooltips in cascade

		        
			
			}
		}
	}

	private static void showTips(Activity a, HelpTipBuilder builder, View v) {
		// Every step gets the azzurroAudition background whatever color the builder recorded, plus
		// the builder's HTML flag, size and key at the same index.
		ArrayList<TooltipItem> tips = new ArrayList<TooltipItem>();
		for (int i = 0; i < builder.viewIds.size(); i++)
			tips.add(new TooltipItem(builder.textResIds.get(i),
					R.color.azzurroAudition, builder.viewIds.get(i),
					builder.htmlFlags.get(i), builder.textSizes.get(i),
					builder.keys.get(i)));
		// v may be null, in which case the tour attaches its layout to the window's root view;
		// start shows the first tip and each click on a tip shows the next.
		SequentialTooltipTour tour = new SequentialTooltipTour(tips, a, v);
		tour.start();
	}

}
