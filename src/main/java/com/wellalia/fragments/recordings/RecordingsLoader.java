/*
 * Builds lists of Recording objects by walking race rows from a CompetitionDao and, for each race,
 * the score rows from a ScoreDao, turning every score row into one Recording with date,
 * contestant, time range, file location and scores. Both stores are opened in the constructor and
 * stay open until close(), so one instance can serve many queries. The public getters all delegate
 * to queryRecordings with a fixed type code. The offline flag, fixed at construction, makes every
 * query return null.
 */
package com.wellalia.fragments.recordings;

import android.content.Context;
import android.database.Cursor;

import com.wellalia.auditionjury.AuditionScorer;
import com.wellalia.database.CompetitionDao;
import com.wellalia.database.FestivalUtils;
import com.wellalia.database.ScoreDao;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Contestant;
import com.wellalia.utils.FileInfo;
import com.wellalia.utils.FileNameUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class RecordingsLoader {

	private static final String TAG = RecordingsLoader.class.getSimpleName();
	private ScoreDao scoreStore;
	private CompetitionDao recordingStore;
	private SimpleDateFormat dateFormat;
	/**
	 * Set only in the constructor, true when FestivalUtils.hasRaces finds no races, so an offline
	 * instance stays offline and every query on it returns null.
	 */
	private boolean offline = false;
	private Context context;
	/**
	 * Save-path filter for type 200 queries; it keeps the last text given to searchRecordings
	 * across later calls, and the empty string means no filter.
	 */
	private String searchQuery = "";

	/**
	 * Opens both stores right away; they stay open until close() is called.
	 */
	public RecordingsLoader(Context context){
		this.context = context;
		scoreStore = new ScoreDao(this.context);
		scoreStore.open();
		recordingStore = new CompetitionDao(this.context);
		recordingStore.open();

		if (FestivalUtils.hasRaces(context))
			offline = false;
		else
			offline = true;
		// Pattern for the datainizio column; text that doesn't match leaves the recording without
		// a date.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	}

	public final boolean isOffline() {
		return offline;
	}

	/**
	 * Legge le registrazioni del tipo indicato per tutti i concorrenti e
	 * tutti i brani.
	 * 
	 * @return lista delle registrazioni, null se non disponibili
	 */
	public final ArrayList<Recording> getRecordingsByType(int type) {
		// Passing -3 as songId makes queryRecordings skip the song restriction.
		return queryRecordings(type, -3, true);
	}

	public final ArrayList<Recording> getRecentRecordings(){
		return getRecordingsByType(1);
	}

	public final ArrayList<Recording> getSavedRecordings() {
		return getRecordingsByType(2);
	}

	public final ArrayList<Recording> getRecordingsForSong(long songId) {
		// Type 3 with isAllContestants false restricts the query to the "you" contestant and the
		// given song.
		return queryRecordings(3, songId, false);
	}
	
	public final ArrayList<Recording> searchRecordings(String songName) {
		// The text is stored before querying; with an empty string the type 200 query falls back
		// to the unfiltered score branches.
		searchQuery = songName;
		return getRecordingsByType(200);
	}

	/**
	 * Legge le gare per le tipo filtrato parmetrizzato.
	 * 
	 * @param type
	 *            tipo di gare da leggere
	 * @param songId
	 *            filtro sul brano eseguito: se -3 devono essere ignorati tutti
	 *            i brani sul DB, se altrimenti deve essere applicata una query
	 *            di restrizione su brani
	 * @param isAllContestants
	 *            true per tutti i concorrenti, false per il solo utente
	 * @return lista delle registrazioni, null se offline o senza gare
	 */
	public final ArrayList<Recording> queryRecordings(int type, long songId, boolean isAllContestants) {
		// Stays null when offline or when there are no race rows; races with no matching scores
		// give an empty list instead.
		ArrayList<Recording> recordings = null;
		if (!offline) {
			// Looked up, or created, on every call; its id is the filter used when
			// isAllContestants is false.
			Contestant session = Contestant.findOrCreateByName(context, "you");

			Cursor raceCursor = null;
			// The type code chooses the race ordering; 200 and 100 read every race through
			// queryAll.
			if (type == 5)
				raceCursor = FestivalUtils.queryRacesByStartAsc(recordingStore);
			else if (type == 1)
				raceCursor = FestivalUtils.queryRacesByStartDesc(recordingStore);
			else if (type == 2)
				raceCursor = FestivalUtils.queryAllRaces(recordingStore);
			else if (type == 3)
				raceCursor = FestivalUtils.queryRacesNewestFirst(recordingStore);
			else if (type == 4)
				raceCursor = FestivalUtils.queryRacesUnfiltered(recordingStore);
			else if (type == 200 || type == 100)
				raceCursor = recordingStore.queryAll();
			else
				raceCursor = null;
			Cursor scoreCursor = null;

			if (raceCursor.getCount() > 0) {
				recordings = new ArrayList<Recording>();

				while (raceCursor.moveToNext()) {
					Date raceDate = null;
					try {
						raceDate = dateFormat.parse(raceCursor.getString(raceCursor
								.getColumnIndex("datainizio")));
					} catch (ParseException e) {
						// data non leggibile: la registrazione resta senza data
					}

					long raceId = FestivalUtils.getRowId(raceCursor);

					// carica i punteggi in base al parametro di ordinamento:
					if (type != 2 && type != 4) {
						// Type 200 with search text filters scores by save path; without text it
						// takes the same branches as the other types.
						if (type == 200 && !searchQuery.equals("")) {
							if (isAllContestants == true) {
								scoreCursor = scoreStore.getScoresBySavePath(raceId,
										searchQuery);
							} else {
								scoreCursor = scoreStore.findScoresBySavePath(
										raceId, session.getId(), searchQuery);
							}
						} else if (isAllContestants == true) {
							if (songId == -3) {
								scoreCursor = scoreStore.getScoresByGara(raceId);
							} else {
								scoreCursor = scoreStore.getScoresByGaraCanzone(raceId,
										songId);
							}
						} else {
							if (songId == -3) {
								scoreCursor = scoreStore.getScoresByGaraConcorrente(
										raceId, session.getId());
							} else {
								scoreCursor = scoreStore
										.getScoresByGaraConcorrenteCanzone(raceId,
												session.getId(), songId);
							}
						}
					} else {
						// Types 2 and 4 read scores sorted on punteggio_totale and the finished
						// list is sorted again at the end.
						if (isAllContestants == true) {
							scoreCursor = scoreStore.getSortedScoresByGara(raceId,
									"punteggio_totale");
						} else {
							scoreCursor = scoreStore.findScoresByGaraConcorrente(
									raceId, session.getId(),
									"punteggio_totale");
						}
					}

					if (scoreCursor.getCount() != 0) {
						while (scoreCursor.moveToNext()) {
							Recording recording = null;
							if (raceDate != null)
								recording = new Recording(raceDate);
							else
								recording = new Recording();
							recording.setSession(Contestant
									.findById(scoreCursor.getLong(scoreCursor
											.getColumnIndex("concorrente_id")),
											context));
							recording.setContestId(raceId);
							recording.setScoreId(scoreCursor.getLong(scoreCursor
									.getColumnIndex("_id")));

							// Type 1 and 2 give recording type 2, types 3 and 4 give 0; other
							// types keep the default here, and type 200 is set below from the song
							// lookup.
							switch (type) {
							case 1:
								recording.setType(2);
								break;

							case 2:
								recording.setType(2);
								break;

							case 3:
								recording.setType(0);
								break;

							case 4:
								recording.setType(0);
								break;

							default:
								break;
							}

							long start = scoreCursor
									.getLong(scoreCursor
											.getColumnIndex("inizio_reg"));
							recording.setStartMs(start);

							long end = scoreCursor
									.getLong(scoreCursor
											.getColumnIndex("fine_reg"));
							recording.setEndMs(end);

							// Duration comes from FestivalUtils.countInRange over the stored start
							// and end, not from a plain subtraction here.
							long conta = FestivalUtils
									.countInRange(start, end);
							recording.setDurationMs(conta);

							String fileSavePath = scoreCursor
									.getString(scoreCursor
											.getColumnIndex("path_salvataggio"));
							
							FileInfo fileInfo = null;
							// The file is parsed only for a non-blank save path, with "_orig.wav"
							// appended to it.
							if (fileSavePath!=null && fileSavePath.trim().length()>0)
								fileInfo = FileNameUtils.parseFileInfo(fileSavePath + "_orig.wav");

							if (fileInfo != null) {
								recording.setFolder(fileInfo.getPath());
								// Drops the last five characters of the parsed name; a
								// 12-character name keeps its first 7.
								recording.setName(fileInfo.getName().substring(0,
										fileInfo.getName().length() - 5));
								recording.refreshFileFlags();
							}

							float freq = scoreCursor.getFloat(scoreCursor
									.getColumnIndex("punteggio1"));
							float inton = scoreCursor.getFloat(scoreCursor
									.getColumnIndex("punteggio2"));
							float sustain = scoreCursor.getFloat(scoreCursor
									.getColumnIndex("punteggio3"));
							float tot = scoreCursor.getFloat(scoreCursor
									.getColumnIndex("punteggio_totale"));
							recording.setFrequency(freq);
							recording.setIntonation(inton);
							// Only sustain is remapped through AuditionScorer.interpolate with
							// these bounds; frequency, intonation and total are stored as read.
							sustain = AuditionScorer.interpolate(0.0f, 10.0f, -0.25f, 0.5f,
									sustain);
							recording.setSustain(sustain);
							recording.setTotal((tot));

							if (type == 3 || type == 4
									|| type == 200) {
								Brano raceSong = null;
								// Any exception from the Brano constructor is swallowed, leaving
								// raceSong null; for type 200 that marks the recording type 2,
								// while a found song marks it 0.
								try {
									raceSong = new Brano(
											scoreCursor.getLong(scoreCursor
													.getColumnIndex("canzone_id")),
											context);
								} catch (Exception e) {
									// brano non disponibile: resta null
								}
								if (raceSong != null) {
									raceSong.loadFromDb(false);
									recording.setBrano(raceSong);
									if (type == 200) {
										recording.setType(0);
									}
								} else {
									if (type == 200) {
										recording.setType(2);
									}
								}
							}
							recordings.add(recording);
						}
					}
					scoreCursor.close();
				}
				// riordina la lista di gare:
				if (type == 2 || type == 4) {
					// Uses Recording's natural ordering, after the score rows were already read
					// sorted on punteggio_totale.
					Collections.sort(recordings);
				}
			}
			if (raceCursor != null) {
				raceCursor.close();
			}
		}

		return recordings;
	}

	/**
	 * Releases both stores opened by the constructor.
	 */
	public final void close() {
		scoreStore.close();
		recordingStore.close();
	}


}
