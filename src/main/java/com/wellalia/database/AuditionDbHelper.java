/*
 * Opens and versions the SQLite file "audition.db" for the DAOs in this package, each of which
 * builds its own instance in open(). onCreate builds the schema and seeds the package and
 * aud_counters rows. onUpgrade walks a stored version step by step up to 6, and drops and rebuilds
 * every table when no step applies. reconcileData is a separate static cleanup pass: it deletes
 * gara rows that have no scores and rows that point at absent gara or brano rows, closes or
 * deletes some competitions, and merges package rows that share a name.
 */
package com.wellalia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AuditionDbHelper extends SQLiteOpenHelper {
	private static final String TAG = AuditionDbHelper.class.getSimpleName();

	/**
	 * Each value keeps its own single quotes because insertSql pastes it into the VALUES list
	 * unchanged: insertSql("package", "'from youtube'") yields INSERT INTO package (nome) VALUES
	 * ('from youtube');.
	 */
	static private String sources[] = { "'from file or gallery'", "'from youtube'", };
	/**
	 * Read only by the version 2 upgrade step, which adds this package row to a database being
	 * upgraded from that version.
	 */
	static private String youtubeSources[] = { "'from youtube'"};

	static private String insertSql(String table, String values) {
		return "INSERT INTO " + table + " (nome) VALUES (" + values + ");";
	}

	public AuditionDbHelper(Context context) {
		// The final check in onUpgrade compares against the literal 6, not against this number, so
		// a higher version here needs its own step added there.
		super(context, "audition.db", null, 6);   
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// All statements share one try, so the first SQLException skips every statement after it,
		// and the exception is absorbed rather than rethrown.
		try {
			db.execSQL("CREATE TABLE brano ("
					+ "_id integer primary key autoincrement,"
					+ "titolo text not null,"
					+ "artista text,"
					+ "genere text,"
					+ "tipo integer,"
					+ "path text,"
					+ "url text,"
					+ "livello integer,"
					+ "nolyrics integer,"
					+ "stelle integer,"
					+ "codice_id integer"
					+ ");");

			db.execSQL("CREATE TABLE concorrente ("
					+ "_id integer primary key autoincrement,"
					+ "nome text not null,"
					+ "contatore_scelta integer );");

			db.execSQL("CREATE TABLE gara ("
					+ "_id integer primary key autoincrement,"
					+ "tipo integer,"
					+ "vincitore_id integer,"
					+ "datainizio date,"
					+ "datafine date,"
					+ "stato integer," 
					+ "config_nb_audiz integer," 
					+ "config_nb_finale integer,"
					+ "config_nb_gara integer," 
					+ "config_quando_scegli integer,"
					+ "config_tipo_scelta integer,"
					+ "config_uguali_diversi integer,"
					+ "curr_brano_index integer," 
					+ "curr_concorrente_index integer," 
					+ "curr_fase integer,"
					+ "active integer" + ");");

			db.execSQL("CREATE TABLE prefbrano ("
					+ "_id integer primary key autoincrement,"
					+ "concorrente_id integer not null,"
					+ "brano_id integer not null,"
					+ "conta_scelte integer);");

			db.execSQL("CREATE TABLE punteggigara ("
					+ "_id integer primary key autoincrement,"
					+ "canzone_id integer,"
					+ "concorrente_id integer,"
					+ "gara_id integer,"
					+ "punteggio1 float,"
					+ "punteggio2 float,"
					+ "punteggio3 float,"
					+ "punteggio_popolare float," 
					+ "punteggio_totale float,"
					+ "inizio_reg integer," 
					+ "fine_reg integer," 
					+ "durata_reg integer,"
					+ "path_salvataggio  text" + ");");

			db.execSQL("CREATE TABLE package ("
					+ "_id integer primary key autoincrement,"
					+ "nome text not null);");

			db.execSQL("CREATE TABLE branipackage ("
					+ "_id integer primary key autoincrement,"
					+ "id_brano integer not null,"
					+ "id_package integer not null" + ");");

			db.execSQL("CREATE TABLE branisceltigara ("
					+ "_id integer primary key autoincrement,"
					+ "gara_id integer,"
					+ "brano_id integer,"
					+ "concorrente_id integer,"
					+ "fase integer);");

			db.execSQL("CREATE TABLE concorrentisceltigara ("
					+ "_id integer primary key autoincrement,"
					+ "concorrente_id integer,"
					+ "gara_id integer,"
					+ "ordine integer);");

			db.execSQL("CREATE TABLE gara_corrente ("
					+ "_id integer primary key autoincrement,"
					+ "gara_id integer not null,"
					+ "stato_gara integer );");

			db.execSQL("CREATE TABLE aiuti ("
					+ "_id integer primary key autoincrement,"
					+ "nome text not null,"
					+ "visto integer not null default 0 );");


			// Seeds one package row per entry in sources; reconcilePackages later merges any rows
			// that end up sharing one of these names.
			for (String s : sources) {
				db.execSQL(insertSql("package", s));
			}

			// Creating the counters table also seeds cview_melody, and insertRtCounter then adds
			// cview_melody_rt. A new database therefore has both counter rows, the same as the
			// version 4 and 5 upgrade steps produce.
			createCountersTable(db);
			insertRtCounter(db);
		} catch (final SQLException e) {
		}
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {
		// Steps run in sequence, each bumping oldVersion so that the next one matches. A database
		// at version 3 gets the punteggigara and gara columns, then the counters table, then the
		// second counter row, and ends at 6.
		if (newVersion > oldVersion) {
			if (oldVersion == 1) {
				// A failure here, such as a column that already exists, is absorbed and the
				// version still advances.
				try {
					db.execSQL("ALTER TABLE brano " + " ADD COLUMN codice_id integer;");
				} catch (final SQLException e) {
				}
				oldVersion++;
			}

			if (oldVersion == 2) {
				for (final String s : youtubeSources) {
					try {
						db.execSQL(insertSql("package", s));
					} catch (final SQLException e) {
					}
				}
				oldVersion++;
			}

			if (oldVersion == 3) {
				try {
					// These four ALTERs share one try, so a failure on any one of them skips the
					// rest; the gara column below has its own try and is attempted either way.
					db.execSQL("ALTER TABLE punteggigara " + " ADD COLUMN inizio_reg integer;");
					db.execSQL("ALTER TABLE punteggigara " + " ADD COLUMN fine_reg integer;");
					db.execSQL("ALTER TABLE punteggigara " + " ADD COLUMN durata_reg integer;");
					db.execSQL("ALTER TABLE punteggigara " + " ADD COLUMN path_salvataggio  text;");
				} catch (final SQLException e) {
				} 
				try {
					db.execSQL("ALTER TABLE gara " + " ADD COLUMN active integer;");
				} catch (final SQLException e) {
				}
				oldVersion++;

			}
			
			if (oldVersion == 4) {
				
				// createCountersTable seeds cview_melody only when its CREATE succeeded, so an
				// existing table does not get a second row.
				createCountersTable(db);
				oldVersion++;
			}

			if (oldVersion == 5) {
				insertRtCounter(db);
				oldVersion++;
			}

			// An oldVersion outside 1 to 5 matches no step and never reaches 6. Every table,
			// aud_counters included, is then dropped and onCreate rebuilds the schema and seed
			// rows, so stored data is lost.
			if (oldVersion != 6) {
				// unknown version: drop everything and recreate
				db.execSQL(dropTableSql("brano"));
				db.execSQL(dropTableSql("concorrente"));
				db.execSQL(dropTableSql("prefbrano"));
				db.execSQL(dropTableSql("gara"));
				db.execSQL(dropTableSql("punteggigara"));
				db.execSQL(dropTableSql("branipackage"));
				db.execSQL(dropTableSql("package"));
				db.execSQL(dropTableSql("branisceltigara"));
				db.execSQL(dropTableSql("concorrentisceltigara"));
				db.execSQL(dropTableSql("gara_corrente"));
				db.execSQL(dropTableSql("aiuti"));
				db.execSQL(dropTableSql("aud_counters"));
				onCreate(db);
			}
		} else {
			Log.w(TAG, "Don't know how to downgrade. Will not touch database and hope they are compatible.");
		}
	}

	/**
	 * The argument is the whole VALUES list, with the name already quoted and followed by the
	 * value, as in "'cview_melody',0".
	 */
	static private String counterInsertSql(String countername) {
		return "INSERT INTO aud_counters (counter_name,counter_value) VALUES (" + countername + ");";
	}


	/**
	 * Creates aud_counters and seeds the cview_melody row at 0 only when the CREATE itself
	 * succeeds. When the table already exists, the CREATE throws, the exception is absorbed and no
	 * row is added.
	 */
	private static void createCountersTable(SQLiteDatabase db) {
		boolean created = false;
		try {
			db.execSQL("CREATE TABLE aud_counters ("
					+ "_id integer primary key autoincrement,"
					+ "counter_name text not null,"
					+ "counter_value integer not null default 0 );");
			created = true;
		} catch (final SQLException e) {
		}
		if (created ){
			try {
				db.execSQL(counterInsertSql("'cview_melody',0" ));
			} catch (final SQLException e) {
			}
		}
	}
	
	/**
	 * Inserts unconditionally, so every call adds another cview_melody_rt row. onCreate and the
	 * version 5 step are the only callers, and no single path runs both.
	 */
	private static void insertRtCounter(SQLiteDatabase db) {
		try {
			db.execSQL(counterInsertSql("'cview_melody_rt',0" ));
		} catch (final SQLException e) {
		}
	}

	/**
	 * IF EXISTS lets the full drop list in onUpgrade run even when some tables, such as
	 * aud_counters on an early version, were never created.
	 */
	private static String dropTableSql(final String tablename) {
		return "DROP TABLE IF EXISTS " + tablename;
	}
	/**
	 * Order matters here. removeEmptyCompetitions runs first, so the orphan passes that follow
	 * also clear link rows of the gara rows it just deleted. deleteAuditionCompetitions runs after
	 * those passes, so link rows of the gara rows it removes remain until the next call. Each step
	 * opens and closes its own DAOs.
	 */
	public static void reconcileData(final Context context) {

		AuditionDbHelper.removeEmptyCompetitions(context);

		final ContestantChoiceDao gsDao = new ContestantChoiceDao(context);
		gsDao.open();
		Cursor garaCursor = null;

		final CompetitionDao gDao = new CompetitionDao(context);
		gDao.open();


		// For each concorrentisceltigara row, looks up its gara_id and deletes the link row when
		// no gara row has that id.
		Cursor garaConConcorrenteCursor = gsDao.queryAll();

		if (garaConConcorrenteCursor.getCount() > 0) {
			while (garaConConcorrenteCursor.moveToNext()) {
				// prendo (ammesso che esista) la gara
				final long garaId = garaConConcorrenteCursor.getLong(garaConConcorrenteCursor.getColumnIndex("gara_id"));
				// controllo che esista la gara
				garaCursor = gDao.queryById(garaId);


				if (garaCursor.getCount() <= 0) {
					gsDao.delete(FestivalUtils.getRowId(garaConConcorrenteCursor));
				}
				garaCursor.close();
			}
		}

		if (garaConConcorrenteCursor != null) {
			garaConConcorrenteCursor.close();
		}

		gsDao.close();
		gDao.close();




		AuditionDbHelper.removeOrphanGaraBranoChoices(context);

		AuditionDbHelper.removeOrphanPackageLinks(context);

		AuditionDbHelper.closeCompetitionsWithWinner(context);

		AuditionDbHelper.deleteAuditionCompetitions(context);

		final PackageRegistry packDao = new PackageRegistry(context);
		packDao.open();

		final SongPackageDao branoPackageDao = new SongPackageDao(context);
		branoPackageDao.open();

		// The names are passed without the SQL quotes that the seed values in sources carry.
		AuditionDbHelper.reconcilePackages(packDao, branoPackageDao, "from file or gallery");
		AuditionDbHelper.reconcilePackages(packDao, branoPackageDao, "from youtube");

		branoPackageDao.close();
		packDao.close();

	}

	/**
	 * When two or more package rows share packagename, the first row the cursor yields is kept.
	 * Every branipackage link of each later row is repointed to it with update(linkId, songId,
	 * keptId), and the later package row is deleted. Example: rows 2 and 5 both named "from
	 * youtube" leave only row 2, which then holds row 5's songs too. Zero or one matching row
	 * changes nothing.
	 */
	private static void reconcilePackages(final PackageRegistry packDao, final SongPackageDao branoPackageDao, final String packagename) {
		Cursor packCursor = packDao.queryPackageByName(packagename);
		if (packCursor.getCount() > 1) {
			packCursor.moveToNext();
			long scelto = packCursor.getLong(packCursor.getColumnIndex("_id"));
			while (packCursor.moveToNext()) {
				long id2rimuovere = packCursor.getLong(packCursor.getColumnIndex("_id"));
				Cursor garaBraniCursor = branoPackageDao.queryByPackage(id2rimuovere);
				if (garaBraniCursor.getCount() > 0) {

					while (garaBraniCursor.moveToNext()) {
						final long branoid = garaBraniCursor.getLong(garaBraniCursor.getColumnIndex("id_brano"));
						final long garabptoid = garaBraniCursor.getLong(garaBraniCursor.getColumnIndex("_id"));
						branoPackageDao.update(garabptoid, branoid, scelto);
					}
				}
				garaBraniCursor.close();
				packDao.deletePackage(id2rimuovere);
			}
		}
		packCursor.close();
	}

	/**
	 * Deletes every gara row that queryAuditionPhaseRunning matches (tipo 1, stato 1, curr_fase
	 * 1); only the gara rows themselves are removed here.
	 */
	private static void deleteAuditionCompetitions(final Context context) {
		final CompetitionDao gDao = new CompetitionDao(context);
		gDao.open();
		Cursor gComp = gDao.queryAuditionPhaseRunning();
		while (gComp.moveToNext()) {
			long gId = FestivalUtils.getRowId(gComp);
			gDao.delete(gId);
		}

		if (gComp != null) {
			gComp.close();
		}
		gDao.close();
	}

	/**
	 * Each gara row with tipo 1, stato 1 and a winner set is passed to finish, which moves it to
	 * stato 6 and stamps datafine.
	 */
	private static void closeCompetitionsWithWinner(final Context context) {
		final CompetitionDao gDao = new CompetitionDao(context);
		gDao.open();
		Cursor gComp = gDao.queryWithWinner();
		while (gComp.moveToNext()) {
			long gId = FestivalUtils.getRowId(gComp);
			gDao.finish(gId);
		}

		if (gComp != null) {
			gComp.close();
		}
		gDao.close();
	}

	/**
	 * Deletes each branipackage row whose id_brano matches no brano row, leaving package rows
	 * untouched.
	 */
	private static void removeOrphanPackageLinks(final Context context) {
		final SongPackageDao brPackDao = new SongPackageDao(context);


		final SongDao branoDao = new SongDao(context);
		branoDao.open();
		brPackDao.open();
		Cursor branoPackageCursor = brPackDao.queryAll();
		if (branoPackageCursor.getCount() > 0) {
			while (branoPackageCursor.moveToNext()) {
				final long branoId = branoPackageCursor.getLong(branoPackageCursor.getColumnIndex("id_brano"));
				final Cursor branoCursor = branoDao.queryIdById(branoId);

				if (branoCursor.getCount() <= 0) {
					final long packagelinkRowId = branoPackageCursor.getLong(branoPackageCursor.getColumnIndex("_id"));

					brPackDao.delete(packagelinkRowId);
				}
				branoCursor.close();
			}
		}
		branoPackageCursor.close();
		brPackDao.close();
		branoDao.close();
	}

	/**
	 * Deletes each row from SongContestDao.queryAll whose gara_id matches no gara row.
	 */
	private static void removeOrphanGaraBranoChoices(final Context context) {
		final SongContestDao gaBrDao = new SongContestDao(context);
		gaBrDao.open();
		final CompetitionDao gDao = new CompetitionDao(context);
		gDao.open();
		Cursor gaBraCursor = gaBrDao.queryAll();
		Cursor garaCursor = null;

		if (gaBraCursor.getCount() > 0) {
			while (gaBraCursor.moveToNext()) {

				final long garaId = gaBraCursor.getLong(gaBraCursor.getColumnIndex("gara_id"));
				garaCursor = gDao.queryById(garaId);


				if (garaCursor.getCount() <= 0) {
					gaBrDao.delete(FestivalUtils.getRowId(gaBraCursor));
				}
				garaCursor.close();
			}
		}
		if (gaBraCursor != null) {
			gaBraCursor.close();
		}

		gaBrDao.close();
		gDao.close();
	}

	/**
	 * Deletes every gara row for which ScoreDao.getIdsByGara returns no rows. A competition just
	 * created by insert and not yet scored is therefore removed as well if this runs.
	 */
	public static void removeEmptyCompetitions(final Context context) {
		final ScoreDao pDao = new ScoreDao(context);
		pDao.open();
		final CompetitionDao gDao = new CompetitionDao(context);
		gDao.open();
		Cursor garaCursor = gDao.queryAll();
		Cursor detailCursor = null;
		while (garaCursor.moveToNext()) {
			long garaId = FestivalUtils.getRowId(garaCursor);
			detailCursor = pDao.getIdsByGara(garaId);
			if (detailCursor.getCount() == 0){
				gDao.delete(garaId);
			}
			detailCursor.close();
		}

		if (garaCursor != null) {
			garaCursor.close();
		}
		pDao.close();
		gDao.close();
	}
}
