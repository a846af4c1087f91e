package com.google.android.gms.games.appcontent;

import android.content.Context;
import android.database.Cursor;

import com.wellalia.database.CompetitionDao;

/**
 * One row of the gara table: a contest's settings, state and cursor (an app class kept under its
 * former obfuscated package, not Play Games). The comment on each getter and setter names its
 * column.
 */
public class CompetitionRow {

	private long id;
	private final Context context;

	// defaults as CompetitionDao.insert has them
	private int nbAudiz = 1;
	private int nbGara = 3;
	private int nbFinale = 1;
	private int quandoScegli = 0;
	private int tipoScelta = 0;
	private int ugualiDiversi = 1;
	private int currBrano = 0;
	private int currConcorrente = 0;
	private int currFase = 0;
	private int stato = 0;

	public CompetitionRow(long id, Context context) {
		this.id = id;
		this.context = context;
	}

	/**
	 * Reads the row into the fields and returns 3 when it was found, 0 otherwise. A DAO that is
	 * not open is opened for the read and closed again.
	 */
	public int load(CompetitionDao dao) {
		boolean opened = !dao.isOpen();
		if (opened) {
			dao.open();
		}
		int status = 0;
		Cursor cursor = dao.queryById(id);
		if (cursor.moveToFirst()) {
			nbAudiz = cursor.getInt(cursor.getColumnIndex(CompetitionDao.COL_NB_AUDITIONS));
			nbGara = cursor.getInt(cursor.getColumnIndex(CompetitionDao.COL_NB_GARA));
			nbFinale = cursor.getInt(cursor.getColumnIndex(CompetitionDao.COL_NB_FINALS));
			quandoScegli = cursor.getInt(cursor.getColumnIndex(CompetitionDao.COL_WHEN_CHOOSE));
			tipoScelta = cursor.getInt(cursor.getColumnIndex(CompetitionDao.COL_CHOICE_TYPE));
			ugualiDiversi = cursor.getInt(cursor.getColumnIndex(CompetitionDao.COL_SAME_OR_DIFFERENT));
			currBrano = cursor.getInt(cursor.getColumnIndex(CompetitionDao.COL_CURR_SONG_INDEX));
			currConcorrente = cursor.getInt(cursor.getColumnIndex(CompetitionDao.COL_CURR_PERF_INDEX));
			currFase = cursor.getInt(cursor.getColumnIndex(CompetitionDao.COL_PHASE));
			stato = cursor.getInt(cursor.getColumnIndex(CompetitionDao.COL_STATE));
			status = 3;
		}
		cursor.close();
		if (opened) {
			dao.close();
		}
		return status;
	}

	/**
	 * Saves settings, state and cursor; state 6 (ended) also stamps the end date. A negative id
	 * first inserts a new contest row and takes its id.
	 */
	public void save() {
		CompetitionDao dao = new CompetitionDao(context).open();
		if (id < 0) {
			id = dao.insert(1);
		}
		dao.updateConfig(id, nbAudiz, nbGara, nbFinale, quandoScegli, tipoScelta, ugualiDiversi);
		dao.updateCurrentState(id, currConcorrente, currBrano, currFase);
		if (stato == 6) {
			dao.finish(id); // state 6 with its end date
		} else {
			dao.setState(id, stato);
		}
		dao.close();
	}

	/** Sets phase and cursor and writes them to the row. */
	public void saveCursor(int phase, int perfIndex, int songIndex) {
		currFase = phase;
		currConcorrente = perfIndex;
		currBrano = songIndex;
		CompetitionDao dao = new CompetitionDao(context).open();
		dao.updateCurrentState(id, perfIndex, songIndex, phase);
		dao.close();
	}

	// ---- getters ----

	/** config_tipo_scelta: 0 manual, 1 random draw. */
	public int getChoiceType() {
		return tipoScelta;
	}

	/** config_quando_scegli: 0 choose now, 1 during the race. */
	public int getWhenChoose() {
		return quandoScegli;
	}

	/** config_uguali_diversi: 1 same songs for everyone. */
	public int getSameOrDifferent() {
		return ugualiDiversi;
	}

	/** config_nb_audiz */
	public int getAuditionCount() {
		return nbAudiz;
	}

	/** config_nb_finale */
	public int getFinalCount() {
		return nbFinale;
	}

	/** config_nb_gara */
	public int getRaceCount() {
		return nbGara;
	}

	/** _id */
	public long getId() {
		return id;
	}

	/** stato */
	public int getState() {
		return stato;
	}

	/** curr_brano_index */
	public int getSongIndex() {
		return currBrano;
	}

	/** curr_concorrente_index */
	public int getPerformerIndex() {
		return currConcorrente;
	}

	/** curr_fase */
	public int getPhase() {
		return currFase;
	}

	// ---- setters ----

	/** _id */
	public void setId(long id) {
		this.id = id;
	}

	/** config_uguali_diversi */
	public void setSameOrDifferent(int value) {
		ugualiDiversi = value;
	}

	/** config_tipo_scelta */
	public void setChoiceType(int value) {
		tipoScelta = value;
	}

	/** config_quando_scegli */
	public void setWhenChoose(int value) {
		quandoScegli = value;
	}

	/** config_nb_gara */
	public void setRaceCount(int value) {
		nbGara = value;
	}

	/** config_nb_audiz */
	public void setAuditionCount(int value) {
		nbAudiz = value;
	}

	/** config_nb_finale */
	public void setFinalCount(int value) {
		nbFinale = value;
	}

	/** stato */
	public void setState(int value) {
		stato = value;
	}

	/** curr_fase */
	public void setPhase(int value) {
		currFase = value;
	}

	/** curr_brano_index */
	public void setSongIndex(int value) {
		currBrano = value;
	}

	/** curr_concorrente_index */
	public void setPerformerIndex(int value) {
		currConcorrente = value;
	}
}
