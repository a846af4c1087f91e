/*
 * Dialog that shows the contestants of a Competition with their totals in an expandable list. It
 * keeps the phase's ranking map and contestant list, which RankingListAdapter reads through
 * getParticipant and getScore. Both methods walk the map in iteration order, so list position n
 * maps to the map's n-th entry.
 */
package com.wellalia.controlAdapters;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Competition;
import com.wellalia.levels.Contestant;
import com.wellalia.levels.Ranking;
import com.wellalia.utils.FontUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * dialog che mostra la classifica dei partecipanti, con la possibilita'
 * di espandere ogni riga e leggere i punteggi dei singoli brani
 *
 */
public class RankingDialog extends Dialog {
	static final String TAG = RankingDialog.class.getSimpleName();
	DecimalFormat numberFormat;

	Context context;
	private Ranking scores;
	private ArrayList<Contestant> participants;
	/**
	 * Maps a contestant index to a total score; its keys are positions in participants.
	 */
	TreeMap<Integer, Float> rankedScores;
	private RankingListView rankingList;

	public RankingDialog(Context context, Competition phase) {
		super(context, R.style.WhiteCustomDialogTheme);

		this.setContentView(R.layout.dialog_partecipanti_classifica);

		this.context = context;
		this.phase = phase;

		scores = phase.getRanking();
		participants = phase.getContestants();

		// "##.#" keeps at most one decimal and drops a trailing zero, so 12.34 shows as 12.3 and
		// 8.0 shows as 8.
		numberFormat = new DecimalFormat("##.#");

		if (scores != null) {
			rankedScores = scores.getRanking();
		}

		String message = "chiamata classifica dialog, fase: " + phase + " partecipanti_in_classifica: "
				+ rankedScores.size();

		LinearLayout main2 = (LinearLayout) this
				.findViewById(R.id.partecipantiClassificaExpListLayout);
		this.rankingList = new RankingListView(this, context);
		main2.addView(rankingList);

		Button mButtonOk = (Button) this.findViewById(R.id.button_ok_classifica);
		mButtonOk.setOnClickListener(new RankingCloseListener(this));
		FontUtils.applyFont(this, FontUtils.defaultFontId);
	}

	Competition phase;

	/**
	 * Walks to the index-th entry and uses its key as a list index. For example, with keys 0, 2
	 * and 5, index 1 returns participants.get(2), and an index past the end returns null. Each
	 * call costs time linear in the map's size.
	 */
	public final Contestant getParticipant(int index) {
		int count = 0;
		for (Map.Entry<Integer, Float> entry : rankedScores.entrySet()) {
			Integer key = entry.getKey();
			if (count == index) {
				String message = "indice in classifica " + count + " index: " + index + " key: " + key;
				return participants.get(key);

			}
			count++;
		}
		return null;

	}

	/**
	 * Uses the same walk as getParticipant but returns the entry's score, or 0 when the index is
	 * out of range.
	 */
	public final float getScore(int index) {
		int count = 0;
		float returnScore = 0.0f;
		for (Map.Entry<Integer, Float> entry : rankedScores.entrySet()) {
			Float value = entry.getValue();
			if (count == index) {
				returnScore = value;
				return returnScore;
			}
			count++;
		}

		return returnScore;
	}
}
