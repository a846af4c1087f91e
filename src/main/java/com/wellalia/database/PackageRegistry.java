package com.wellalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.wellalia.auditionjury.Auditions;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Playlist;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Classe registro dei pacchetti.
 * La classe va inizializzata e renderla disponibile durante tutta l'app
 *
 */
public class PackageRegistry {

	static final String TAG = PackageRegistry.class.getSimpleName();

	/** 
	 * Lista pacchetti caricata.
	 * Il pacchetto con indice 0 contiene i brani preferiti.
	 */
	public static ArrayList<Playlist> packages;

	/** Used to show if track loading has finished */
	public static AsyncTask.Status loadStatus = null;

	/** Total number of tracks */
	public static int trackCount = 0;

	/** Database */
	private SQLiteDatabase database;

	/** Helper */
	private AuditionDbHelper dbHelper;

	/** Passed through context */
	private  Context context;

	/** Full constructor */
	public PackageRegistry(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Start loading packages from database.
	 * @param context
	 */
	public static void loadAll(Context context) {
		PackageRegistry registry = new PackageRegistry(context);
		// Carica tutti i package dal db se ce ne sono
		packages = new ArrayList<>();
		new PackageLoadTask(context, registry).execute();
	}

	/** Finds a package by name */
	public static BranoListWithId findPackageByName(String fileName) {
		BranoListWithId result;
		if (packages != null && !packages.isEmpty()) {
			for (Playlist p : packages) {
				if (p.getName().equals(fileName)) {
					result = new BranoListWithId(p.getBrani(), p.getId());
					return result;
				}
			}
		}
		return null;
	}


	/** Aggiunge un brano alla lista dei brani da file o galleria */
	public static PackageTrackIndex addTrack(Brano brano, boolean clear) {
		return addTrackToPackage(brano, clear, "from file or gallery");
	}


	/** Aggiunge un brano alla lista dei brani */
	public static PackageTrackIndex addYoutubeTrack(Brano brano) {
		// Always clears the selection of the other tracks in that package.
		return addTrackToPackage(brano, true, "from youtube");
	}


	/**
	 * Adds a track to a package.
	 * Deals only with reference number and objects.
	 * Does not deal with database.
	 */
	private static PackageTrackIndex addTrackToPackage(Brano brano, boolean resetLists,
			String source) {

		PackageTrackIndex indexHolder = new PackageTrackIndex();
		int trackIndex = -1;

		int count = 0;
		Playlist fileAndGalleryPlaylist = null;
		// Ciclo per cercare l'indice di quel pacchetto
		for (Playlist p : packages) {
			if (p.getName().equals(source)) {
				fileAndGalleryPlaylist = p;
				break;
			}
			count++;
		}
		int packageIndex = count;

		if (fileAndGalleryPlaylist != null) {
			Iterator<Brano> iterator;
			boolean found = false;
			// A package with no tracks goes straight to addBrano.
			trackIndex = 0;
			if (!fileAndGalleryPlaylist.hasBrani()) {
				found = false;
			} else {
				int index = 0;
				iterator = fileAndGalleryPlaylist.getBrani().iterator();
				while (iterator.hasNext()) {
					Brano el  = iterator.next();
					if (el.getId() == brano.getId()) {
						// trovato brano
						trackIndex = index;
						found = true;
						el.setSelected(true);
					} else {
						// brano non trovato
						if (resetLists)
							el.setSelected(false);
						// index is not advanced on a match, so with a single matching track it
						// equals that track's position.
						index++;
					}
				}
			}
			// caso brano non trovato e lista aggiornata
			if (!found) {
				// aggiunge il brano alla lista della playlist e ottiene l'indice
				trackIndex = fileAndGalleryPlaylist.addBrano(brano);
			}
		}

		indexHolder.packageIndex = packageIndex;
		indexHolder.trackIndex = trackIndex;

		// Any added track clears the Auditions initialized flag.
		if (Auditions.isInitialized())
			Auditions.setInitialized(false);

		return indexHolder;
	}

	/**
	 * Creates a helper needed to access the full database.
	 * Remember to close it after using, with {@link PackageRegistry#close()}.
	 * @return the PackageRegistry
	 */
	public final PackageRegistry open() {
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
	 * Inserisce un nuovo package di brani
	 */
	public final long insertPackage(String uniqueName) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("nome", uniqueName);

		return database
				.insertOrThrow("package", null, initialValues);
	}

	/**
	 * rimuove un pacchetto
	 */
	public final boolean deletePackage(long rowId) {
		return database.delete("package", "_id"
				+ "=" + rowId, null) > 0;
	}

	/**
	 * Restituisce un cursore su tutti i pacchetti memorizzati
	 */
	public final Cursor queryAllPackages() {
		return database.query("package", new String[] {
				"_id", "nome" }, null,
				null, null, null, null);
	}

	/**
	 * Restituisce un cursore sui pacchetti con il nome passato.
	 */
	public final Cursor queryPackageByName(String pkgName) {
		return database
				.query(true, "package", new String[] {
						"_id", "nome" }, "nome = ?",
						new String[] { String.valueOf(pkgName) }, null, null, null,
						null);
	}

	/**
	 * Restituisce un cursore sul pacchetto con l'id passato.
	 */
	public final Cursor queryPackageById(long packageId) {
		return database
				.query(true, "package", new String[] {
						"_id", "nome" }, "_id"
						+ " = " + packageId, null, null, null, null,
						null);
	}

	/**
	 * counts tracks in memory.
	 */
	public static int countTracks() {
		int count = 0;
		for (Playlist p : packages) {
			count += p.getBrani().size();
		}
		return count;
	}

	/**
	 * Removes a package from database and from list in memory if it is part of
	 * the db.
	 * 
	 * @param SongPackage
	 * @param context
	 */
	public static boolean removePackage(Playlist SongPackage, Context context) {
		// Remove playlist from database
		boolean removed = false;
		long id = SongPackage.getId();
		for (Iterator<Playlist> iterator = packages.iterator(); iterator.hasNext();) {
			Playlist p = iterator.next();
			if (p.getId() == id) {
				PackageRegistry playlistDao = new PackageRegistry(context).open();
				// The iterator entry is removed only if the database delete succeeded.
				removed = playlistDao.deletePackage(p.getId());
				playlistDao.close();
				if (removed)
					iterator.remove();
				break;
			}
		}

		return removed;
	}

	/**
	 * Elimina un brano dal pacchetto
	 * 
	 * @param packageId
	 * @param trackId
	 * @return
	 */
	public static boolean removeTrack(long packageId, long trackId,
			Context context) {

		Playlist foundPackage = null;

		// Cerca quel package nella lista
		for (Iterator<Playlist> iterator = packages.iterator(); iterator
				.hasNext();) {
			Playlist tempList = iterator.next();
			if (tempList.getId() == packageId) {
				foundPackage = tempList;
				break;
			}
		}
		boolean removedFromCmemory;
		// IF PACKAGE
		if (foundPackage != null) {
			// CERCA BRANO
			removedFromCmemory = false;
			// Cerca il brano con quell'id nel pacchetto
			for (Iterator<Brano> iterator = foundPackage.getBrani().iterator(); iterator
					.hasNext();) {
				Brano tempTrack = iterator.next();
				if (tempTrack.getId() == trackId) {
					SongPackageDao spDao = new SongPackageDao(context);
					spDao.open();
					// Rimuove da brano package
					removedFromCmemory = spDao.deleteBySongAndPackage(
							packageId, trackId);
					spDao.close();
					if (removedFromCmemory) {
						iterator.remove();
					} else {
						removedFromCmemory = false;
					}
					break;
				}
			}

		} else {
			removedFromCmemory = false;
		}
		return removedFromCmemory;
	}

	/**
	 * Searches a track into a package.
	 * 
	 * @param packageId
	 * @param trackId
	 * @return
	 */
	public static boolean containsTrack(long packageId, long trackId) {

		Playlist foundPackage = null;

		// Cerca quel package nella lista
		for (Iterator<Playlist> iterator = packages.iterator(); iterator
				.hasNext();) {
			Playlist tempList = iterator.next();
			if (tempList.getId() == packageId) {
				foundPackage = tempList;
				break;
			}
		}
		// IF PACKAGE
		if (foundPackage != null) {
			// CERCA BRANO
			// Cerca il brano con quell'id nel pacchetto
			for (Iterator<Brano> iterator = foundPackage.getBrani().iterator(); iterator
					.hasNext();) {
				Brano tempTrack = iterator.next();
				if (tempTrack.getId() == trackId) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * sostituisce, riaggiorna le liste.
	 *
	 * @param brano
	 * @return
	 */
	public static boolean replaceTrack(Brano brano) {

		boolean found = false;
		for (Playlist pkg : packages) {
			// se contiene il brano, lo sostituisce e ritorna
			for (Iterator<Brano> iterator = pkg.getBrani().iterator(); iterator
					.hasNext();) {
				Brano tempTrack = iterator.next();
				if (tempTrack.getId() == brano.getId()) {
					// set keeps the list size, and the method returns right away, so the iteration
					// is not continued after the change.
					pkg.getBrani().set(pkg.getBrani().indexOf(tempTrack), brano);
					found = true;
					return found;
				}
			}
		}
		return found;
	}

	/**
	 * Restituisce i pacchetti utente presenti in memoria, esclusi quelli
	 * riservati
	 *
	 * @return
	 */
	public static ArrayList<SelectionResult> getUserPackages() {
		ArrayList<SelectionResult> userPackages;
		if (PackageRegistry.packages != null && !PackageRegistry.packages.isEmpty()) {
			// [fileandgallery, youtube, faverittracks] = 1-2-3
			userPackages = new ArrayList<>();
			String[] batchList = {
					"from file or gallery",
					"from youtube",
					"Preferiti" };
			for (Playlist pkg : PackageRegistry.packages) {
				if (pkg.getName().equals(batchList[0]))
					continue;
				if (pkg.getName().equals(batchList[1]))
					continue;
				if (pkg.getName().equals(batchList[2]))
					continue;
				userPackages.add(new SelectionResult(pkg.getBrani(), pkg));
			}
		} else {
			userPackages = null;
		}
		return userPackages;
	}

}
