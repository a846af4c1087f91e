/*
 * Builds lists of Contestant objects for one gara from two link tables. The constructor follows
 * concorrentisceltigara rows and keeps every match. loadPerformers follows song-choice rows whose
 * fase is 1 and keeps each concorrente once. Both look up each concorrente by id, skip ids with no
 * concorrente row, and call clearAllStages on every Contestant built.
 */
package com.wellalia.database;

import android.content.Context;
import android.database.Cursor;

import com.wellalia.levels.Contestant;

import java.util.ArrayList;
import java.util.HashSet;

public class PerformerListLoader {
	private static final String  TAG = PerformerListLoader.class.getSimpleName();
	 private  ContestantChoiceDao contestantChoiceDao;

	  private ContestantDao contestantDao;

	  private   ArrayList<Contestant> performers = new   ArrayList<Contestant> ();
	 
	  /**
	   * All the work happens here: the DAOs are opened, read and closed before the constructor
	   * returns, and getPerformers only hands back the list.
	   */
	  public  PerformerListLoader(final Context context, final long garaId) {

	    this.contestantChoiceDao = new ContestantChoiceDao(context);
	    this.contestantChoiceDao.open();
	    final Cursor garaConcorrentiCursor = this.contestantChoiceDao.queryByGara(garaId);
	    
	    this.contestantDao = new ContestantDao(context);
	    this.contestantDao.open();
	    
	    // There is no de-duplication: a concorrente linked twice to this gara yields two
	    // Contestant entries, and clearAllStages runs for each while both DAOs are still open.
	    while (garaConcorrentiCursor.moveToNext()) {
	      final long concorrenteId =
	          garaConcorrentiCursor.getLong(garaConcorrentiCursor.getColumnIndex(ContestantChoiceDao.COL_CONCORRENTE_ID));
	      // recupero i dati relativi al concorrente
	      final Cursor concorrenteCursor = this.contestantDao.queryById(concorrenteId);
	      // A link with no concorrente row is skipped, and its cursor is closed before continue.
	      if (concorrenteCursor.getCount() == 0) {
	        concorrenteCursor.close();
	        continue;
	      } else {
	        concorrenteCursor.moveToNext();
	      }
	      final String nomeConcorrente =
	          concorrenteCursor
	              .getString(concorrenteCursor.getColumnIndex("nome"));
	      final long concorrenteDbId =
	          concorrenteCursor
	              .getLong(concorrenteCursor.getColumnIndex("_id"));
	      final Contestant concorrente =
	          new Contestant(nomeConcorrente, concorrenteDbId);
	      
	      concorrente.clearAllStages(garaId, context);
	      performers.add(concorrente);
	      concorrenteCursor.close();
	    }
	    garaConcorrentiCursor.close();
	    this.contestantDao.close();
	    this.contestantChoiceDao.close();
	  }

	  public   ArrayList<Contestant> getPerformers() {return performers;}
	  
	  public static  ArrayList<Contestant> loadPerformers(final Context context, final long garaId) {

		  ArrayList<Contestant> performers = new  ArrayList<Contestant> ();
		  final SongContestDao songContDao = new SongContestDao(context);
		  songContDao.open();
		  final Cursor cursori = songContDao.queryByCompetition(garaId);
		  
		  ContestantDao contestaDao = new ContestantDao(context);
		  contestaDao.open();
		  
		  // Holds ids already handled. An id is recorded before its lookup, so an id with no
		  // concorrente row is also skipped on later rows instead of being looked up again.
		  HashSet<Long> aggiunti = new HashSet<Long>();

		  
		  while (cursori.moveToNext()) {
			  final long concorrenteId = cursori.getLong(cursori.getColumnIndex("concorrente_id"));
			  int fasecursor  = cursori.getInt(cursori.getColumnIndex("fase"));
		      if(fasecursor==1 && !aggiunti.contains(concorrenteId))
		      {
		    	aggiunti.add(concorrenteId);
		      // recupero i dati relativi al concorrente
		      final Cursor concorrenteCursor =  contestaDao.queryById(concorrenteId);

		      if (concorrenteCursor.getCount() == 0) {
					concorrenteCursor.close();
					continue;
				} else {
					concorrenteCursor.moveToNext();
				}
		      final String nomeConcorrente =  concorrenteCursor.getString(concorrenteCursor.getColumnIndex("nome"));
		      final long concorrenteDbId =   concorrenteCursor.getLong(concorrenteCursor.getColumnIndex("_id"));
		      
		      final Contestant concorrente =   new Contestant(nomeConcorrente, concorrenteDbId);
		      performers.add(concorrente);
		      concorrenteCursor.close();
		      }
		    }
		  cursori.close();
		  contestaDao.close();
		  songContDao.close();
		  
		  // clearAllStages runs only after the cursor and both DAOs are closed, once per distinct
		  // concorrente.
		  for (Contestant c:performers) {
				c.clearAllStages(garaId, context);
			}
		    
		    return performers;
	  }
	  
	}
