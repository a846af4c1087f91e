package com.google.android.gms.games.appcontent;

import android.content.Context;
import android.database.Cursor;

import com.wellalia.database.CompetitionDao;

/**
 * One row of the gara table: a contest's settings, state and cursor (an app class kept under its
 * obfuscated name, not Play Games). Getters and setters with the same letter are not the same
 * field; the comment on each says which column it is.
 */
public class g {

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

	public g(long id, Context context) {
		this.id = id;
		this.context = context;
	}

	/**
	 * Reads the row into the fields and returns 3 when it was found, 0 otherwise. A DAO that is
	 * not open is opened for the read and closed again.
	 */
	public int a(CompetitionDao dao) {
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
	public void a() {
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
	public void a(int phase, int perfIndex, int songIndex) {
		currFase = phase;
		currConcorrente = perfIndex;
		currBrano = songIndex;
		CompetitionDao dao = new CompetitionDao(context).open();
		dao.updateCurrentState(id, perfIndex, songIndex, phase);
		dao.close();
	}

	// ---- getters ----

	/** config_tipo_scelta: 0 manual, 1 random draw. */
	public int b() {
		return tipoScelta;
	}

	/** config_quando_scegli: 0 choose now, 1 during the race. */
	public int c() {
		return quandoScegli;
	}

	/** config_uguali_diversi: 1 same songs for everyone. */
	public int d() {
		return ugualiDiversi;
	}

	/** config_nb_audiz */
	public int e() {
		return nbAudiz;
	}

	/** config_nb_finale */
	public int f() {
		return nbFinale;
	}

	/** config_nb_gara */
	public int g() {
		return nbGara;
	}

	/** _id */
	public long h() {
		return id;
	}

	/** stato */
	public int i() {
		return stato;
	}

	/** curr_brano_index */
	public int j() {
		return currBrano;
	}

	/** curr_concorrente_index */
	public int k() {
		return currConcorrente;
	}

	/** curr_fase */
	public int l() {
		return currFase;
	}

	// ---- setters ----

	/** _id */
	public void a(long id) {
		this.id = id;
	}

	/** config_uguali_diversi */
	public void a(int value) {
		ugualiDiversi = value;
	}

	/** config_tipo_scelta */
	public void b(int value) {
		tipoScelta = value;
	}

	/** config_quando_scegli */
	public void c(int value) {
		quandoScegli = value;
	}

	/** config_nb_gara */
	public void d(int value) {
		nbGara = value;
	}

	/** config_nb_audiz */
	public void e(int value) {
		nbAudiz = value;
	}

	/** config_nb_finale */
	public void f(int value) {
		nbFinale = value;
	}

	/** stato */
	public void g(int value) {
		stato = value;
	}

	/** curr_fase */
	public void h(int value) {
		currFase = value;
	}

	/** curr_brano_index */
	public void i(int value) {
		currBrano = value;
	}

	/** curr_concorrente_index */
	public void j(int value) {
		currConcorrente = value;
	}
}
