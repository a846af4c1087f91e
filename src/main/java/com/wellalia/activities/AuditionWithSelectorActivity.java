package com.wellalia.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.BraniChoiceDialog;
import com.wellalia.levels.Contestant;
import com.wellalia.pro.HelpManager;

import java.util.ArrayList;

/**
 * Audition: "you" sings one song (extra com.wellalia.auditions.curr_brano_id) over its backing,
 * optionally only the excerpt brano_inizio_ms..brano_fine_ms ("sing again"). Each take is scored
 * and stored under the song in a competition of type 3: the recordings screen lists takes of
 * races other than type 2 (free singing) as auditions, and type 1 is a festival.
 */
public class AuditionWithSelectorActivity extends KaraokeNoSecondWithSelectorActivity {

	/** A take is stored in this screen's current race. */
	private boolean taken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreIds(getIntent().getExtras());
		Contestant you = Contestant.findOrCreateByName(this, "you");
		loadGaraId(3);
		phase = 1;
		you.chooseSong(garaId, songId, phase, this);
		participants = new ArrayList<Contestant>();
		participants.add(you);
		setupLayout();
		refreshUiNow();
		if (song == null) {
			android.support.v7.app.AppUtils.showMessage(this, R.string.non_posso_aprire_file);
		}
		HelpManager.showHelpDialog(this, "aiuto_audizione", true, this);
	}

	@Override
	protected void addMenuItems() {
		addMenuItem(R.string.lay_cambia_brano, R.drawable.null_image, R.string.lay_cambia_brano,
				new AuditionSelectorClickListener(this));
		super.addMenuItems();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 3) {
			initSelection();
			showSelection(selection != null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** A selector that replaces the song of this audition. */
	void initSelection() {
		selection = new BraniChoiceDialog(participantIndex, this, participants, phase, songIndex, garaId, true);
	}

	void showSelection(boolean show) {
		if (show) {
			selection.show();
		}
	}

	void setControlsEnabled(boolean enabled) {
		setButtonsEnabled(enabled, false);
	}

	/** Each stored take after the first gets a race of its own, as in free singing, so deleting one keeps the others. */
	@Override
	public void onSaveResult(boolean saved) {
		if (saved && taken) {
			loadGaraId(3);
		}
		taken |= saved;
		super.onSaveResult(saved);
	}

	/** After the result: vote for the song, or simply sing again. */
	@Override
	public void onAction() {
		super.onAction();
		new AlertDialog.Builder(this).setTitle(R.string.ricanta).setMessage(R.string.audizione_vota_brano)
				.setPositiveButton(R.string.si_a_domanda, new AuditionUpdatePrefsListener(this))
				.setNegativeButton(R.string.no_a_domanda, new AuditionRetryDialogListener(this)).show();
	}
}
