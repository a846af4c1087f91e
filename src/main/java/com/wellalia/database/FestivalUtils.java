package com.wellalia.database;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.wellalia.auditionjury.R;
import com.wellalia.fragments.festivals.Festival;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Competition;
import com.wellalia.levels.Contestant;
import com.wellalia.levels.FinalLevel;
import com.wellalia.levels.QualifierLevel;
import com.wellalia.levels.SemifinalLevel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Classe con alcuni metodi di utilità per la gestione di una festival.
 */
public class FestivalUtils {

	/**
	 * Tag used for every log line written by this class.
	 */
	private static final String TAG = FestivalUtils.class.getSimpleName();

	/**
	 * Aggiorna lo stato di una competizione e della sua competizione corrente.<br>
	 * se la giornata è -1, non la cambia
	 *
	 * @param festivalData dati del festival, aggiornati e salvati se presenti
	 */
	public static void updateCurrentRaceState(int state,
			Context context, com.google.android.gms.games.appcontent.CompetitionRow festivalData, int giornata) {

		CurrentCompetitionDao currentCompetitionDao = new CurrentCompetitionDao(
				context);
		CompetitionDao raceDao = new CompetitionDao(context);
		currentCompetitionDao.open();
		raceDao.open();
		Cursor currentRacesCursor = currentCompetitionDao.queryAll();
		// A zero count and a failed moveToNext each log their own message, so the log shows which
		// step failed.
		if (currentRacesCursor.getCount() > 0) {
			long currentRaceId = -1;
			if (currentRacesCursor.moveToNext()) {
				currentRaceId = currentRacesCursor.getLong(currentRacesCursor
						.getColumnIndex("_id"));
				if (festivalData != null) {
					festivalData.setState(state);
					if(giornata != -1)
						festivalData.setPhase(giornata);
					festivalData.save();
				}
				if (!currentCompetitionDao.updateState(currentRaceId, state)) {
					Log.e(TAG, "errore aggiornamento stato gara update");
				}
			} else {
				Log.e(TAG,
						"errore aggiornamento stato gara corrente movenext");
			}

		} else {
			Log.e(TAG, "errore aggiornamento stato gara corrente non trovata ");
		}
		// Cursor and both DAOs are closed on every path, including the error branches.
		currentRacesCursor.close();
		currentCompetitionDao.close();
		raceDao.close();
	}

	/** Chiede conferma per l'uscita dal festival. */
	public static void confirmQuitRace(Context context) {
		AlertDialog.Builder dialogBuilder;
		ExitDialogListener dialogListener;
		dialogListener = new ExitDialogListener(context);
		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder
				.setMessage("Sicuro di uscira dalla gara?")
				.setPositiveButton(R.string.si_a_domanda,
						dialogListener)
				.setNegativeButton(R.string.no_a_domanda,
						dialogListener).show();
	}

	/**
	 * Chiede conferma per la proseguimento con la prossima giornata del
	 * festival.
	 */
	public static void showContinueDialog(Context c, Competition race) {
		ContinueDialogListener dialogListener;
		AlertDialog.Builder dialogBuilder;
		dialogListener = new ContinueDialogListener(race);
		dialogBuilder = new AlertDialog.Builder(c);
		String message = c.getString(R.string.continuare_gara_passano);
		for (Contestant partecipante : race.getPassed()) {
			message += " " + partecipante.getName();
		}
		dialogBuilder
				.setMessage(message)
				.setPositiveButton(R.string.si_a_domanda,
						dialogListener).show();
	}

	/** Mostra i vincitori. */
	public static void showWinners(Context c, Competition race) {
		ArrayList<Contestant> winners = race.getPassedContestants();
		WinnerDialogListener dialogListener = new WinnerDialogListener(race);
		String message = "";
		if (winners == null) {
			message = c.getString(R.string.nessun_vincitore_o_errore);
		} else {
			message = winners.size() == 1 ? c.getString(R.string.vince_) : c
					.getString(R.string.vincono_);
			for (Contestant winner : winners) {
				message += " " + winner.getName() + " ";
			}
		}
		new AlertDialog.Builder(c)
				.setIcon(c.getResources().getDrawable(R.drawable.coppa1_72))
				.setMessage(message)
				.setPositiveButton(R.string.ok_string, dialogListener)
				.show();
	}

	/** Aggiunge un concorrente al db e alla currentRace del festival. */
	public static void addPerformer(String performerName,
			ArrayList<Contestant> performers, Context c, long currentRaceId) {
		boolean contestantProcessed = false;
		long performerId = 0;
		// controlla se il concorrente è già presente nella lista
		for (Contestant performer : performers) {
			if (performer.getName().equals(performerName)) {
				contestantProcessed = true;
				break;
			}
		}
		/*
		 * inserisce il concorrente nel db se non c'è, altrimenti incrementa
		 * il contatore di quello esistente
		 */
		ContestantDao cdao = new ContestantDao(c);
		cdao.open();
		Cursor performersCursor = cdao.queryByName(performerName);
		// An unknown name gets a new row; a known name reuses its _id and bumps its counter.
		if (performersCursor.getCount() == 0) {
			performerId = cdao.insertContestant(performerName);
		} else {
			performersCursor.moveToNext();
			performerId = performersCursor
					.getLong(performersCursor
							.getColumnIndex("_id"));
			cdao.incrementCounter(performerName);
		}
		// associa concorrente a current race
		ContestantChoiceDao cdsd = new ContestantChoiceDao(c);
		cdsd.open();
		Cursor checkIfExistsCursor = cdsd.queryByGaraAndPerformer(
				currentRaceId, performerId);
		// The race association is inserted only if it does not exist yet, so repeated calls do not
		// duplicate it.
		if (checkIfExistsCursor.getCount() == 0) {
			cdsd.insert(currentRaceId,
					performerId, performers.size() - 1);
		}
		// Both DAOs are closed before the list is changed, so the list is updated only after the
		// database work is done.
		performersCursor.close();
		checkIfExistsCursor.close();
		cdsd.close();
		cdao.close();
		/* memorizza il concorrente in arraylist if not already processed */
		if (!contestantProcessed) {
			performers.add(new Contestant(performerName, performerId));
		}
	}

	/**
	 * Carica i concorrenti dal db nel proprio arraylist
	 */
	public static void loadPerformers(Context context,
			ArrayList<Contestant> contestantsList) {
		ContestantDao cdao = new ContestantDao(context);
		cdao.open();
		Cursor performersCursor = cdao.queryAllOrderedByCounter();
		String performerName;
		long contestantId;
		if (performersCursor.getCount() != 0) {
			while (performersCursor.moveToNext()) {
				performerName = performersCursor
						.getString(performersCursor
								.getColumnIndex("nome"));
				contestantId = performersCursor
						.getLong(performersCursor
								.getColumnIndex("_id"));
				contestantsList.add(new Contestant(performerName,
						contestantId));
			}
		}
		performersCursor.close();
		cdao.close();
	}

	/** Controlla che la stringa sia maggiore di zero e minore di tot caratteri */
	public static boolean isValidName(String name) {
		// Controlla se il campo non è vuoto e presenta una lunghezza <100 e >0
		Log.i(TAG, "testo scritto: " + name);
		if ((name != null) && (name.trim().length() > 0) && (name.length() < 100)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rimuove un concorrente dal festival.<br>
	 * ricordare di aggiornare la view, notifyDataSetChanged.
	 */
	public static void removePerformerAt(ArrayList<Contestant> performers,
			int index, Context c, long currentRaceId) {
		int count = 0;
		Contestant concoElement = null;
		for (Iterator<Contestant> iter = performers.iterator(); iter
				.hasNext();) {
			concoElement = iter.next();
			if (count == index) {
				iter.remove();
				break;
			}
			count++;
		}
		removePerformerFromRace(concoElement.getName(), c, currentRaceId);
	}

	/**
	 * removes a performer from the current race and decrease its counter by 1
	 */
	public static void removePerformerFromRace(String performerName, Context c,
			long currentRaceId) {
		ContestantDao cdao = new ContestantDao(c);
		cdao.open();
		Cursor performersCursor = cdao.queryByName(performerName);
		ContestantChoiceDao cdsd = new ContestantChoiceDao(c);
		// se il concorrente esiste
		if (performersCursor.getCount() > 0) {
			performersCursor.moveToNext();
			long performerId = performersCursor
					.getLong(performersCursor
							.getColumnIndex("_id"));
			cdao.decrementCounter(performerName);
			// if contestant_race choice exists, deletes it
			cdsd.open();
			cdsd.deleteByGaraAndPerformer(
					currentRaceId, performerId);
		}
		performersCursor.close();
		cdsd.close();
		cdao.close();
	}

	/** rimuove tutte le gare correnti dal db */
	public static void clearRaces(Context context) {
		CurrentCompetitionDao currentRaceDao = new CurrentCompetitionDao(context);
		currentRaceDao.open();
		currentRaceDao.deleteAll();
		currentRaceDao.close();
	}

	/** restituisce un cursore puntato su tutte le gare */
	public static android.database.Cursor getRacesCursor(
			CurrentCompetitionDao raceDao, Context context) {
		if (raceDao == null)
			raceDao = new CurrentCompetitionDao(context);
		raceDao.open();
		Cursor raceCursor = raceDao.queryAll();
		return raceCursor;
	}

	/** true se c'e' almeno una gara */
	public static boolean hasRaces(Context context) {
		CompetitionDao raceDao = new CompetitionDao(
				context);
		raceDao.open();
		// controlla numero gare a db
		int numberOfRaces = raceDao.countAll();
		raceDao.close();
		boolean hasRaces = (numberOfRaces > 0);
		return hasRaces;
	}
	
	/** true se c'e' almeno una gara attiva */
	public static boolean hasActiveRaces(Context context) {
		CompetitionDao raceDao = new CompetitionDao(
				context);
		raceDao.open();
		// controlla numero gare a db
		int numberOfRaces = raceDao.countActiveAuditions();
		raceDao.close();
		boolean hasRaces = (numberOfRaces > 0);
		return hasRaces;
	}

	/** restituisce un cursore di gare */
	public static Cursor queryAllRaces(CompetitionDao raceDao) {
		return raceDao.queryOfTypeTwo();
	}

	/** restituisce un cursore di gare ordinate per data di inizio decrescente */
	public static Cursor queryRacesByStartDesc(CompetitionDao raceDao) {
		return raceDao.queryTypeTwoOrdered("datainizio DESC");
	}

	/** restituisce un cursore di gare ordinate per data di inizio crescente */
	public static Cursor queryRacesByStartAsc(CompetitionDao raceDao) {
		return raceDao.queryTypeTwoOrdered("datainizio ASC");
	}

	/** restituisce un cursore di gare */
	public static Cursor queryRacesUnfiltered(CompetitionDao raceDao) {
		return raceDao.queryNotTypeTwo();
	}

	/** restituisce un cursore di gare ordinate per data di inizio decrescente */
	public static Cursor queryRacesNewestFirst(CompetitionDao raceDao) {
		return raceDao.queryNotTypeTwoOrdered("datainizio DESC");
	}

	/** calcola in range */
	public static long countInRange(long startIndex, long endIndex) {
		return (endIndex - startIndex) + 1;
	}

	/** aggiorna il vincitore della gara */
	public static void updateRaceWinner(Context context, long raceId, long winnerId) {
		CompetitionDao raceDao = new CompetitionDao(context);
		raceDao.open();
		Cursor cursorRace = raceDao.queryById(raceId);
		if(cursorRace != null && cursorRace.getCount() > 0){
			cursorRace.moveToNext();
			long audizioneId = cursorRace.getLong(cursorRace.getColumnIndex("_id"));
			raceDao.setWinner(audizioneId, winnerId);
		}
		if (cursorRace != null) {
			cursorRace.close();
		}
		raceDao.close();
	}

	/** estrae dal cursore l'audizioneID */
	public static long getRaceId(Cursor raceCursor) {
		return raceCursor.getLong(raceCursor
				.getColumnIndex("gara_id"));
	}

	/** restituisce dal cursore il rowid delle gare */
	public static long getRowId(Cursor raceCursor) {
		return raceCursor.getLong(raceCursor
				.getColumnIndex("_id"));
	}

	/** restituisce dal cursore lo stato della gara */
	public static int getRaceState(Cursor raceCursor) {
		return raceCursor.getInt(raceCursor
				.getColumnIndex("stato_gara"));
	}

	/**
	 * Crea una competizione del tipo corretto a seconda della fase passata.
	 *
	 * @param currentPhase - fase da cui parte (in caso di competizioni complete)
	 * @return the competition
	 */
	public static Competition createPhaseRace(Context context, int currentPhase,
			Competition activeCompetition, ArrayList<Contestant> performers,
			com.google.android.gms.games.appcontent.CompetitionRow festivalData,
			int activeRound, int resembleLive) {
		Competition race;
		if (activeCompetition == null || activeCompetition.isActive()) {
			switch (currentPhase) {
			case 1:
				race = new SemifinalLevel(context, performers, festivalData,
						activeRound, resembleLive);
				break;
			case 3: // festival.FINAL
				race = new FinalLevel(context, performers, festivalData,
						activeRound, resembleLive);
				break;
			case 4: // festival.QUALIFICA
				race = new QualifierLevel(context, performers, festivalData,
						activeRound, resembleLive);
				break;
			default:
				race = null;
			}
		} else { // dalla semifinale o finale
			race = activeCompetition.setup(performers, festivalData, activeRound, resembleLive);
		}
		return race;
	}

	/** clona un festival concluso */
	public static Festival cloneFestival(Context context,
			com.google.android.gms.games.appcontent.CompetitionRow festivalData) {
		CompetitionDao raceDao = new CompetitionDao(context);
		raceDao.open();
		// The original values are read before being overwritten, so they can be written back once
		// newId is known.
		long oldId = festivalData.getId();
		int phase = festivalData.getPhase();
		int state = festivalData.getState();
		int round = festivalData.getPerformerIndex();
		int performer = festivalData.getSongIndex();
		if (state < 5 || phase < 1) {
			raceDao.close();
			return null;
		}
		festivalData.setId(-1000L);
		festivalData.setSongIndex(0);
		festivalData.setPerformerIndex(0);
		festivalData.setPhase(1);
		festivalData.setState(5);
		// salva come nuovo festival per ottenerne l'id
		festivalData.save();
		// newId must be read after save() and before the original id is put back.
		long newId = festivalData.getId();
		// ripristina i dati del festival originale
		festivalData.setId(oldId);
		festivalData.setSongIndex(performer);
		festivalData.setPerformerIndex(round);
		festivalData.setPhase(phase);
		festivalData.setState(state);
		// carica getPerformers se ci sono (non è detto)
		ArrayList<Contestant> performers = PerformerListLoader.loadPerformers(context, oldId);
		ContestantChoiceDao choiceDao = new ContestantChoiceDao(context);
		choiceDao.open();
		if (performers != null && !performers.isEmpty()) {
			int index = 0;
			for (Contestant performer2 : performers) {
				long performerId = performer2.getId();
				choiceDao.insert(newId, performerId, index++);
				for (int i = 1; i <= 4; i++) {
					ArrayList<Brano> songsForStage = performer2.getSongsForStage(i);
					// se c'è l'array dei brani per quella fase
					if (songsForStage != null && !songsForStage.isEmpty()) {
						for (Brano song : songsForStage) {
							performer2.chooseSong(newId, song.getId(), i, context, false);
						}
					}
				}
			}
		}
		choiceDao.close();
		Festival clone = Festival.loadFestival(raceDao, newId);
		raceDao.close();
		return clone;
	}

}
