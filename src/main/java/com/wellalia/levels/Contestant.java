/*
 * A contestant with a name, a database id and one song list for each phase: 1 audition, 3 contest,
 * 4 final. Instance methods keep these lists in line with the song–contest association rows:
 * chooseSong and replaceSong write a row and update a list, clearStage empties both, and
 * clearAllStages rebuilds the lists from stored rows with their scores. Each database method opens
 * its DAOs and closes them and their cursors before returning. Static helpers find or create
 * contestants and count votes, using the contestant named "you" as the voter.
 */
package com.wellalia.levels;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.wellalia.database.ContestantDao;
import com.wellalia.database.PerformerListLoader;
import com.wellalia.database.PreferenceDao;
import com.wellalia.database.SongContestDao;
import com.wellalia.database.SongDao;

import java.util.ArrayList;

public class Contestant { //perfomer
	
	private final static String TAG = Contestant.class.getSimpleName();
	
	private String name;
	private long id;
	
	private ArrayList<Brano> auditionSongs;
	private ArrayList<Brano> finalSongs;
	private ArrayList<Brano> contestSongs;
	
	/**
	 * Leaves id at 0 and all three song lists null, so getSongsForStage returns null for phases 1,
	 * 3 and 4 on such an instance.
	 */
	public Contestant() {
		name = "you";
	}
	
	public Contestant(String name, long id) {
		this.name = name;
		this.id = id;
		auditionSongs = new ArrayList<Brano>();
		contestSongs = new ArrayList<Brano>();
		finalSongs = new ArrayList<Brano>();
	}
	
	public final String getName() {
		return name;
	}
	
	public final long getId() {
		return id;
	}
	
	public final long chooseSong(long contestId, long songId, int phase, Context context) {	
		return chooseSong(contestId, songId, phase, context, true);
	}
	
	/**
	 * Returns the new association row id, or -1 when the song id is not found; in that case
	 * nothing is inserted.
	 */
	public final long chooseSong(long contestId, long songId, int phase, Context context, boolean addToList) {
		long result = -1;
		SongContestDao contestDao = new SongContestDao(context);
		contestDao.open();
		SongDao songDao = new SongDao(context);
		songDao.open();
		Cursor c = songDao.queryById(songId);
		if(c.getCount() > 0) {
			c.moveToNext();
			// The song's genre comes from its "tipo" column and is used to build the Brano.
			int genreId = c.getInt(c.getColumnIndex("tipo"));
			// The row is inserted for any phase. A phase other than 1, 3 or 4 gets a row but no
			// list entry.
			result = contestDao.insert(songId, id, contestId, phase);
			Log.d(TAG, "scelto brano "+songId+" per utente "+name+" per gara: "+contestId+" per fase:"+phase);
			Brano brano = new Brano(genreId,songId);
			brano.loadAndOpen(context);
			brano.setOwner(this);
			if(addToList)
				addSongToStage(phase, brano);
		} else {
			Log.e(TAG, "brano non trovato, id: "+songId);
		}
		c.close();
		contestDao.close();
		songDao.close();
		return result;
	}
	

	// phases: 1 audition, 3 contest, 4 final
	private void addSongToStage(int phase, Brano brano) {
		if(phase == 1) {
			auditionSongs.add(brano);
			Log.d(TAG, "aggiungo brano in audizione "+brano.getTitle());
		}
		if(phase == 3) {
			contestSongs.add(brano);
			Log.d(TAG, "aggiungo brano in gara "+brano.getTitle());
		}
		if(phase == 4) {
			finalSongs.add(brano);
			Log.d(TAG, "aggiungo brano in finale "+brano.getTitle());
		}
	}

	/**
	 * An unknown phase gets a new empty list, so anything added to it is lost.
	 */
	public final ArrayList<Brano> getSongsForStage(int phase) {
		ArrayList<Brano> matching;
		if(phase == 1) {
			matching = auditionSongs;
		} else if(phase == 3) {
			matching =  contestSongs;
		} else if(phase == 4) {
			matching =  finalSongs;
		} else {
			Log.e(TAG, "richiesta fase errata "+phase);
			matching = new ArrayList<Brano>();
		}
		return matching; 
	}

	/**
	 * The list is stored by reference. An unknown phase is logged and ignored.
	 */
	public final void setSongsForStage(int phase, ArrayList<Brano> songs) {
		if(phase == 1) {
			auditionSongs = songs;
		} else if(phase == 3) {
			contestSongs = songs;
		} else if(phase == 4) {
			finalSongs = songs;
		} else {
			Log.e(TAG, "richiesta fase errata "+phase);
		}
	}
	
	/**
	 * The position must already exist, because set replaces and cannot extend the list.
	 */
	private void setSongAt(int phase, Brano song, int position) {
		if(song.getOwner() == null) {
			song.setOwner(this);
		}
		getSongsForStage(phase).set(position, song);
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a bad position. The owner is filled in only when
	 * missing.
	 */
	public final Brano getSongAt(int phase, int position) {
		Brano song = getSongsForStage(phase).get(position);
		if(song.getOwner() == null) {
			song.setOwner(this);
		} 
		return song;
	}
	
	/**
	 * Resets the local list and deletes the stored rows for that contest and phase. Other phases
	 * do nothing.
	 */
	public final void clearStage(int phase, long contestId, Context context) {
		if(phase == 1) {
			auditionSongs = new ArrayList<Brano>();
			removeStageSongs(contestId, context, phase);
		}
		if(phase == 3) {
			contestSongs = new ArrayList<Brano>();
			removeStageSongs(contestId, context, phase);
		}
		if(phase == 4) {
			finalSongs = new ArrayList<Brano>();
			removeStageSongs(contestId, context, phase);
		}
	}

	private void removeStageSongs(long contestId, Context context, int phase) {
		SongContestDao contestDao = new SongContestDao(context);
		contestDao.open();
		int affectedRows = contestDao.deleteByContestantAndPhase(id, contestId, phase);
		Log.d(TAG, "rimossi brani per gara "+contestId+" per concorrente "+name+" n brani:"+affectedRows);
		contestDao.close();
	}
	
	/**
	 * Loads the stored songs for phases 1, 3 and 4 and appends them to the current lists without
	 * emptying them first.
	 */
	public final void clearAllStages(long contestId, Context context) {
		loadSongsFromDb(contestId, 1, context);
		loadSongsFromDb(contestId, 3, context);
		loadSongsFromDb(contestId, 4, context);
	}

	public final void replaceSong(long contestId, int phase,
			Context context, Brano song, int position) {
		// The chooser hands the archive's shared song: the contestant keeps its own copy, with its
		// own owner and scores.
		song = song.copy();
		Brano oldSong = getSongAt(phase, position);
		SongContestDao contestDao = new SongContestDao(context);
		contestDao.open();
		// Looks up the association row that points at the old song in this slot.
		Cursor c = contestDao.queryByContestantPhaseAndSong(contestId, id, phase, oldSong.getId());
		if(c.getCount() > 0) {
			c.moveToNext();
			long assocId = c.getLong(c.getColumnIndex("_id"));
			boolean result = contestDao.update(assocId, song.getId(), id, contestId, phase);
			if(result) {
				// The list changes only if the database update succeeded, which keeps the two in
				// line.
				setSongAt(phase, song, position);
				song.loadAndOpen(context);
				song.setOwner(this);
				Log.d(TAG, "sostituito brano per gara conco fase "+contestId+" "+id+" "+phase);
			} else {
				Log.d(TAG, "brano non trovato, non posso sostituire. gara conco fase "+contestId+" "+id+" "+phase);
			}
		} else {
			// With no stored row, only the local slot is replaced; no row is inserted.
			Log.d(TAG, "brano non trovato gara conco fase "+contestId+" "+id+" "+phase+" lo associo adesso");
			setSongAt(phase, song, position);
			song.loadAndOpen(context);
			song.setOwner(this);
		}
		c.close();
		contestDao.close();
	}

	/**
	 * Rebuilds one Brano for each stored row from its brano_id and reloads its data and its scores
	 * for this contest.
	 */
	private void loadSongsFromDb(long contestId, int phase, Context context) {
		SongContestDao contestDao = new SongContestDao(context);
		contestDao.open();
		Cursor c = contestDao.queryByContestantAndPhase(contestId, id, phase);
		Log.d(TAG, "cerco brani scelti in db, gara conco fase "+contestId+" "+id+" "+phase);
		if(c.getCount() > 0) {
			while(c.moveToNext()) {
				long songId = c.getLong(c.getColumnIndex("brano_id"));
				Brano song = new Brano(songId);
				song.setOwner(this);
				song.reload(context);
				try {
					song.loadScores(context, contestId);
				} catch (Exception e) {
					Log.e(TAG, "Errore caricamento punteggi "+e.getMessage());
				}
				addSongToStage(phase, song);
			}
			
		} else {
			Log.d(TAG, "brano non trovato gara conco fase "+contestId+" "+id+" "+phase);
		}
		c.close();
		contestDao.close();
	}

	/**
	 * Returns null when no row has this id, and closes the cursor and DAO on both paths.
	 */
	public final static Contestant findById(long performerId, Context context) {
		ContestantDao dao = new ContestantDao(context);
		dao.open();
		Cursor cursor = dao.queryById(performerId);
		
		Contestant contestant = null;
		if (cursor.getCount() == 0) {
			contestant = null;
			cursor.close();
			dao.close();
		} else {
			cursor.moveToNext();
			long id = cursor.getLong(cursor.getColumnIndex("_id"));
			String name = cursor.getString(cursor
					.getColumnIndex("nome"));
			cursor.close();
			dao.close();
			contestant = new Contestant(name, id);
		}
		return contestant;
	}
	
	/**
	 * Inserts a new row when the name is missing, so a contestant is returned on either path.
	 */
	public final static Contestant findOrCreateByName(Context context, String name) {
		ContestantDao dao = new ContestantDao(context);
		dao.open();
		Cursor cursor = dao.queryByName(name);
		long id;
		if (cursor.getCount() == 0) {
			id = dao.insertContestant(name);
		} else {
			cursor.moveToNext();
			id = cursor.getLong(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		dao.close();
		return new Contestant(name,id);
	}
	
	/**
	 * Stores the vote under the contestant "you". The returned entry's position is -1 when there
	 * is no preference; its songId is used as the preference row id. A new preference gets count
	 * 1, and an existing one at position 2 is set to 3.
	 */
	public static void voteForSong(Context context, Brano song) {
		final String COMPETITION = "you";
		Contestant contestant = Contestant.findOrCreateByName(context, COMPETITION);
		if (contestant != null) {
			PreferenceDao dao = new PreferenceDao(context);
			dao.open();
			
			// vedo se l'utente ha già votato quella canzone
			RankEntry entry = dao.findPreference(song.getId(), contestant.id);
			int position = entry.position;
			
			// se non ha già votato, inserisco la nuova preferenza
			long prefId;
			if (position == -1) {
				prefId = dao.insertPreference(song.getId(), contestant.id);
			} else {
				prefId = entry.songId;
			}
			
			// aggiorno il numero di votazioni
			dao.updateChoiceCount(prefId, (position >= 0 ? position+1 : 1));

			dao.close();
		}
	}
	
	/**
	 * Deletes the preference row only when findPreference reports one (position not -1).
	 */
	public static void removeVote(Context context, Brano song) {
		final String COMPETITION = "you";
		Log.d(TAG, "rimuovo voto per gara 'you'");
		Contestant contestant = Contestant.findOrCreateByName(context, COMPETITION);
		PreferenceDao dao = new PreferenceDao(context);
		dao.open();
		
		// vedo se l'utente ha già votato quella canzone
		RankEntry entry = dao.findPreference(song.getId(), contestant.id);
		int position = entry.position;
		long id = entry.songId;
		
		// se ha votato, la rimuovo
		if (position != -1) {
			dao.deletePreference(id);
		}
		
		dao.close();
	}

	/**
	 * Returns -1 if this contestant already appears among the contest's stored performers.
	 * Otherwise it returns 4 when there are contest-phase songs and 3 when there are none.
	 */
	public final int getNextStage(Context context, long contestId) {
		int phase;
		
		PerformerListLoader loader = new PerformerListLoader(context, contestId);
		ArrayList<Contestant> oldPerformers = loader.getPerformers();
		for(Contestant old : oldPerformers) {
			if(old.id == id) {
				return -1;
			}
		}
		
		if(contestSongs.size()>0) {
			phase = 4;
		} else {
			phase = 3;
		}
		
		return phase;
		
	}
	
}
