package com.wellalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Questa classe serve per recuperare/scrivere i nomi delle schermate di aiuto su database.
 *
 */
public class HelpDatabase {
	
	private static final String[] COLUMNS = { "_id",
												"nome", "visto" };
	
	/** Database */
	private SQLiteDatabase database;

	/** Helper */
	private AuditionDbHelper dbHelper;

	/** Passed through context */
	private  Context context;

	/** Full constructor */
	public HelpDatabase(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Creates a helper needed to access the full database.
	 * Remember to close it after using, with {@link HelpDatabase#close()}.
	 * @return the HelpDatabase
	 */
	public final HelpDatabase open() {
		dbHelper = new AuditionDbHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the helper before terminating.
	 */
	public final void close() {
		if (dbHelper != null)
			dbHelper.close();
	}


	/**
	 * Inserisce un nuovo aiuto
	 */
	public final long insertName(String nomeAiuto) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("nome", nomeAiuto);

		// insertOrThrow throws on a failed insert instead of returning -1.
		return database.insertOrThrow("aiuti", null, initialValues);
	}

	/**
	 * Imposta se un aiuto è stato visto
	 */
	public final boolean setSeen(long helpId, boolean seen) {
		ContentValues args = new ContentValues();
		// The flag is stored as 1 or 0. The method returns true only when at least one row
		// changed.
		args.put("visto", seen ? 1 : 0);

		return database.update("aiuti", args,
				"_id" + "=" + helpId, null) > 0;
	}

	/**
	 * Restituisce gli aiuti con il nome passato usando SELECT DISTINCT
	 */
	public final Cursor queryByName(String helpName) {
		// String.valueOf turns a null name into the text "null", which is then matched literally.
		return database.query(true, "aiuti", COLUMNS,
				"nome = ?", new String[] { String.valueOf(helpName) }, null,
				null, null, null);
	}


}
