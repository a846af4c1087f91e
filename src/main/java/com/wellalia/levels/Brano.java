/*
 * Song record backed by the SongDao table: an instance is built around a row id. loadFromDb or
 * readFromDb copy that row's columns into fields, and openStream then opens an InputStream chosen
 * by the type code and keeps it for getStream. Scores go through a ScoreDao that is built on first
 * use. setOwner and setCalculator must come before saveScores, which records scoreId for later
 * savePopularScore calls, while loadScores reads the values back. fromUri and fromYoutube insert a
 * new row via SongSaver and return an instance carrying its id, and instances travel as
 * Parcelables with the read order in Brano(Parcel) mirroring writeToParcel.
 */
package com.wellalia.levels;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import com.wellalia.auditionjury.AuditionScorer;
import com.wellalia.database.PackageRegistry;
import com.wellalia.database.ScoreDao;
import com.wellalia.database.SongDao;
import com.wellalia.database.SongSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Brano implements Parcelable {
	/**
	 * -1 means no database row; loadScores throws for such an instance, and fromUri and
	 * fromYoutube replace it with the id the save returns.
	 */
	private long id = -1;
	private Contestant owner;
	private String title;
	private int position;
	private String path;
	/**
	 * Path handed out by getPlayPath: each database load copies path into it, and openStream sets
	 * it to path for types 1 to 5, leaving it unchanged for type 6.
	 */
	private String playPath;;
	private String url;
	private int level;
	/**
	 * Stays -1 until setRating is called; it is carried through a Parcel but never read from or
	 * written to the database here.
	 */
	private float rating = -1;
	private String artist;
	private int type;
	private int stars;
	/**
	 * Source of the four scores that saveScores copies; without one saveScores throws and
	 * getCalcScore returns 0.
	 */
	private AuditionScorer calculator;
	private int noLyrics = 2;
	/**
	 * Created once by ensureScoreStore and kept; each score method opens and closes it around its
	 * own work.
	 */
	private ScoreDao scoreStore;
	/**
	 * Row id returned by the last insertScore in saveScores; savePopularScore updates that row.
	 */
	private long scoreId;
	private float score1;
	private float score2;
	private float score3;
	private float totalScore;
	/**
	 * -1 means no popular score yet, and getAverageScore then returns totalScore alone.
	 */
	private float popularScore = -1;
	private boolean selected;
	/**
	 * When supplied by the constructor, loadFromDb reuses this already open SongDao and leaves it
	 * open; otherwise loadFromDb opens and closes its own.
	 */
	private SongDao database;
	/**
	 * Only loadFromDb and copy use the stored context; the other database methods take one as an
	 * argument.
	 */
	private Context context;
	public static final Parcelable.Creator CREATOR = new BranoCreator();
	private static final String TAG = Brano.class.getSimpleName();
	/**
	 * Filled by openStream or fromUri and returned by getStream; nothing in this class closes it.
	 */
	private InputStream stream;
	
	/**
	 * artist and url start as empty strings instead of null; the factory methods build on this
	 * constructor.
	 */
	public Brano(){
		artist = "";
		url = "";
	}
	public Brano(int type, long id){
		this.id = id;
		this.type = type;
		this.selected = false;
	}
	
	public Brano(long id) {
		this.id = id;
		this.selected = false;
	}
	
	public Brano(long id, Context context){
		this.id = id;
		this.context = context;
		this.selected = false;
	}
	
	/**
	 * Creates the song already marked selected; the byte argument is not stored.
	 */
	public Brano(long id, Context context, byte status){
		this.id = id;
		this.context = context;
		this.selected = true;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so a change to one needs the
	 * same change in the other. Owner, context, scores, calculator and stream are not carried and
	 * keep field defaults, e.g. popularScore -1, owner null, selected false.
	 */
	public Brano(Parcel source) {
		playPath = source.readString();
		type = source.readInt();
		id = source.readLong();
		scoreId = source.readLong();
		level = source.readInt();
		stars = source.readInt();
		rating = source.readFloat();
		this.title = source.readString();
		path = source.readString();
		url = source.readString();
		artist = source.readString();
		noLyrics = source.readInt();
		position = source.readInt();
	}
	
	/**
	 * Passing an open SongDao lets loadFromDb skip opening a connection per song, as
	 * Playlist.loadFromDb does when loading many songs.
	 */
	public Brano(SongDao database, Context context, long id){
		this.id = id;
		this.context = context;
		this.database = database;
		this.selected = false;
	}

	/**
	 * True when url is null or empty, or when path is non-empty: url "x" with path "" gives false,
	 * while url "" gives true whatever path holds.
	 */
	public final boolean hasSource(){
		if(
			this.url == null  || this.url.compareTo("") == 0
			||
			(
				this.path != null && this.path.compareTo("") != 0
			)
		){
			return true;
		} else {
			return false;
		}
	}


	public final void setOwner(Contestant owner){
		this.owner = owner;
	}
	
	/**
	 * openStream runs even if readFromDb finds no row, in which case type and path keep their
	 * earlier values; a null context returns false.
	 */
	public final boolean loadAndOpen(Context context){
		boolean canOpen = false;
		if(context != null){
			readFromDb(context);
			canOpen = openStream(context);
		}
		return canOpen;
	}

	/**
	 * Opens its own SongDao, copies the first matching row's columns and sets playPath to the
	 * stored path; with no row it returns false and leaves the fields untouched. The connection is
	 * closed on both branches.
	 */
	private boolean readFromDb(Context context){
		boolean canOpen = true;
		SongDao db = new SongDao(context);

		db.open();
		Cursor c = db.queryById(this.id);
		if(c.getCount() == 0){
			Log.e(TAG, "brano non esistente con id: "+this.id);
			canOpen = false;
			c.close();
			db.close();
		} else {
			c.moveToNext();
			this.path = c.getString(c.getColumnIndex("path"));
			this.url = c.getString(c.getColumnIndex("url"));
			this.title = c.getString(c.getColumnIndex("titolo"));
			this.stars = c.getInt(c.getColumnIndex("stelle"));
			this.level = c.getInt(c.getColumnIndex("livello"));
			this.artist = c.getString(c.getColumnIndex("artista"));
			this.type = c.getInt(c.getColumnIndex("tipo"));
			this.noLyrics = c.getInt(c.getColumnIndex("nolyrics"));
			this.playPath = this.path;
			c.close();
			db.close();
		}
		return canOpen;
	}
	/**
	 * Requires the row to exist; the result is SongDao.setPath's, while the path field changes
	 * whether or not that write succeeded. playPath keeps its old value until the next load or
	 * openStream.
	 */
	public final boolean setPath(Context context, String path){
		boolean canOpen = true;
		SongDao db = new SongDao(context);

		db.open();
		Cursor c = db.queryById(this.id);
		if(c.getCount() == 0){
			Log.e(TAG, "brano non esistente con id: "+this.id);
			canOpen = false;
			c.close();
			db.close();
		} else {

			canOpen = db.setPath(this.id, path);
			this.path = path;
			c.close();
			db.close();
		}
		return canOpen;
	}

	/**
	 * The in-memory stars changes before the row lookup, so it holds the new value even when false
	 * is returned for a missing row.
	 */
	public final boolean setStars(Context context, int stars){
		boolean canOpen = true;

		if(this.stars != stars){
			this.stars = stars;
		}

		SongDao db = new SongDao(context);

		db.open();
		Cursor c = db.queryById(this.id);
		if(c.getCount() == 0){
			Log.e(TAG, "brano non esistente con id: "+this.id);
			canOpen = false;
			c.close();
			db.close();
		} else {

			canOpen = db.setStars(this.id, stars);
			c.close();
			db.close();
		}
		return canOpen;
	}

	/**
	 * Writes the argument through SongDao.setNoLyrics for this id and changes no field of this
	 * object; false when no row has this id.
	 */
	public final boolean setLevel(Context context, int noLyrics){
		boolean canOpen = true;

		SongDao db = new SongDao(context);

		db.open();
		Cursor c = db.queryById(this.id);
		if(c.getCount() == 0){
			Log.e(TAG, "brano non esistente con id: "+this.id);
			canOpen = false;
			c.close();
			db.close();
		} else {

			canOpen = db.setNoLyrics(this.id, noLyrics);
			c.close();
			db.close();
		}
		return canOpen;
	}
	// restituisce true solo se il brano è stato caricato e aperto
	public final boolean loadAndOpenOptional(Context context, boolean open){
		// The && order runs readFromDb before the open flag is checked, so fields load even when
		// open is false; openStream runs only after a row was found.
		boolean canOpen = false;
		if(context != null && readFromDb(context) && open){
			canOpen = openStream(context);
		}
		return canOpen;
	}
	/**
	 * Uses the stored context, so it returns false when built without one. A SongDao passed in is
	 * reused and not closed here, which lets Playlist share one across many songs; one opened
	 * here is closed before returning.
	 */
	public final boolean loadFromDb(boolean open) {
		boolean canOpen = false;
		if(context != null){
			// Remembers whether the connection was opened here so that only that one is closed and
			// the field reset to null, leaving a shared SongDao open.
			boolean ownDatabase = database == null;
			if(ownDatabase){
				database = new SongDao(context);
				database.open();
			}
			Cursor c = database.queryById(this.id);
			if(c.getCount() == 0){
				Log.e(TAG, "brano non esistente con id: "+this.id);
				canOpen = false;
				c.close();
			} else {
				canOpen = true;
				c.moveToNext();
				this.path = c.getString(c.getColumnIndex("path"));
				this.url = c.getString(c.getColumnIndex("url"));
				this.title = c.getString(c.getColumnIndex("titolo"));
				this.stars = c.getInt(c.getColumnIndex("stelle"));
				this.level = c.getInt(c.getColumnIndex("livello"));
				this.artist = c.getString(c.getColumnIndex("artista"));
				this.type = c.getInt(c.getColumnIndex("tipo"));
				this.noLyrics = c.getInt(c.getColumnIndex("nolyrics"));
				this.playPath = this.path;
				c.close();
			}
			if(ownDatabase){
				database.close();
				database = null;
			}
			
			// The stream is opened only after a successful read and after the connection is
			// released.
			if(canOpen && open){
				canOpen = openStream(context);
			}
		}
		return canOpen;
	}
	
	/**
	 * Same as loadAndOpenOptional(context, true), plus a log line when context is null.
	 */
	public final boolean reload(Context context){
		boolean reloaded = false;
		if(context != null){
			reloaded = loadAndOpenOptional(context, true);
		} else {
			Log.e(TAG, "fromDB Brano errore, context null");
			reloaded = false;
		}
		return reloaded;
	}
	
	/**
	 * Picks the source by type: 6 opens nothing and returns true; 1 opens an asset under
	 * "midisongs/"; 2 and 3 open path as a file; 4 and 5 parse path as a URI; any other type,
	 * including BRANO_INVALIDO and the default 0, returns false.
	 */
	public final boolean openStream(Context context){
		boolean canOpen = true;
		if(type == Brano.BRANO_TIPO_NO_KARAOKE_YOUTUBE){
			// niente da aprire per youtube
		}
		else if(type == 1){
			// brano midi dagli assets
			try {
				stream = context.getAssets().open("midisongs/"+path);
			} catch (IOException e) {
				canOpen = false;
			}
			playPath = path;
			
		}
		else if(type == 2 || type == 3){
			canOpen = false;
			if(path != null){
				if(!android.support.v7.app.AppUtils.isExternalStorageWritable()){
					// scheda non pronta o assente
				}
				try {
					stream = new FileInputStream(new File(path));
					canOpen = true;
				} catch (IOException e) {
					// il brano resta non aperto
				}
			}
			playPath = path;
		} else if(type == BRANO_TIPO_DA_URI || type == BRANO_TIPO_NO_KARAOKE){
			canOpen = false;
			if(path != null){
				if(!android.support.v7.app.AppUtils.isExternalStorageWritable()){
					Log.e(TAG, "non posso salvare, scheda non pronta o assente");
				}
				try {
					// A content URI stored by fromUri has a scheme and goes through the
					// ContentResolver, while a bare filesystem path has none and is opened as a
					// file.
					Uri uri = Uri.parse(path);
					String scheme = uri.getScheme();
					if(scheme != null){
						Log.d(TAG, "parse uri per brano con schema per brano: "+title);
						stream = context.getContentResolver().openInputStream(uri);
						canOpen = true;
					} else {
						Log.d(TAG, "parse uri per brano file");
						stream = new FileInputStream(new File(path));
						canOpen = true;
					}
			
				} catch (IOException e) {
					Log.e(TAG, "non apro il brano, "+e.getMessage());
				}
			}
			playPath = path;
		} else {
			canOpen = false;
		}
		
		return canOpen;
	}
	
	public final String getPlayPath(){
		return playPath;
	}

	public final InputStream getStream(){
		return stream;
	}
	
	public final String getTitle(){
		return this.title;
	}
	
	public final void setSelected(boolean selected){
		this.selected = selected;
	}
	
	public final boolean isSelected(){
		return this.selected;
	}
	
	public final long getId(){
		return this.id;
	}
	
	public final void setRating(float rating){
		this.rating = rating;
	}
	
	public final float getRating(){
		return this.rating;
	}
	
	public final void setPosition(int position){
		this.position = position;
	}
	
	public final int getPosition(){
		return this.position;
	}
	
	/**
	 * Sets all four score fields together; used by saveScores and by copy to zero them.
	 */
	private void setScores(float one, float two, float three, float total){
		this.score1 = one;
		this.score2 = two;
		this.score3 = three;
		this.totalScore = total;
	}
	
	
	/** metodo per caricare i punteggi
	 * 
	 */
	public final boolean loadScores(Context context, long idGara) throws Exception{
	
		// Needs an id and an owner because the score row is keyed by contest id, song id and owner
		// id. If several rows match, the loop leaves the last one's values; with none it returns
		// false and the fields stay as they were.
		if(this.id == -1){
			throw new Exception("id gara null in brano");
		} else if(this.owner == null){
			throw new Exception("owner null in brano");
		}
		
		boolean loadedUnPunteggio = false;
		ensureScoreStore(context);
		scoreStore.open();
		Cursor cursore = scoreStore.findScore(idGara, this.id, owner.getId());
		if(cursore.getCount() <= 0){
			loadedUnPunteggio = false;
		} else {
			while(cursore.moveToNext()){
				this.totalScore = cursore.getFloat((cursore.getColumnIndex("punteggio_totale")));
				this.score1 = cursore.getFloat((cursore.getColumnIndex("punteggio1")));
				this.score2 = cursore.getFloat((cursore.getColumnIndex("punteggio2")));
				this.score3 = cursore.getFloat((cursore.getColumnIndex("punteggio3")));
				this.popularScore = cursore.getFloat(cursore.getColumnIndex("punteggio_popolare"));
			}
			loadedUnPunteggio = true;
		}
		cursore.close();
		scoreStore.close();
		
		return loadedUnPunteggio;
	}
	
	/** metodo per salvare i punteggi
	 * 
	 * @param context
	 * @param idGara
	 * @throws Exception
	 */
	public final void saveScores(Context context, long idGara) throws Exception{
		
		// An owner must also be set, since its id goes into the inserted row; frequency, interval,
		// tenuta and final scores map to score1, score2, score3 and totalScore.
		if(calculator == null){
			throw new Exception("Calcolatore PUnteggi nullo");
		}
		
		setScores(
			calculator.getFrequencyScore(),
			calculator.getIntervalScore(),
			calculator.getTenutaScore(),
			calculator.getFinalScore()
		);
		ensureScoreStore(context);
		scoreStore.open();
		// The new row's id is kept so the popular score can be written into the same row now and
		// later; popularScore is stored even while still -1.
		scoreId = scoreStore.insertScore(this.id,this.owner.getId(), idGara, this.score1, this.score2, this.score3, this.totalScore);
		scoreStore.updatePopularScore(scoreId, this.popularScore);
		scoreStore.close();
	}
	
	/**
	 * Targets the row named by scoreId, so saveScores, or a Parcel carrying scoreId, must come
	 * first; a failed update is only logged.
	 */
	public final void savePopularScore(Context context){
		ensureScoreStore(context);
		scoreStore.open();
		boolean updated = scoreStore.updatePopularScore(scoreId, this.popularScore);
		if(!updated){
			Log.e(TAG, "errore salvataggio punteggio popolare");
		}
		scoreStore.close();
	}

	/**
	 * Builds the ScoreDao only once; later calls ignore their context and reuse the first one.
	 */
	private void ensureScoreStore(Context context){
		
		if(scoreStore == null){
			scoreStore = new ScoreDao(context);
		}
	}
	
	public final void setPopularScore(float score){
		popularScore = score;
	}
	
	public final float getTotalScore(){
		return this.totalScore;
	}
	
	/**
	 * Reads the calculator's current final score, unlike getTotalScore which returns the last
	 * saved or loaded value; 0 without a calculator.
	 */
	public final float getCalcScore(){
		float score = 0;
		if(calculator != null){
			score = calculator.getFinalScore();
		}
		return score;
	}
	
	/** * 
	 * @return media tra punteggio calcolato e punteggio popolare*/
	public final float getAverageScore(){
		// Example: totalScore 7 and popularScore 9 give 8; with popularScore still -1 the result
		// is just 7.
		float finalScore = totalScore;
		if(popularScore != -1){
			finalScore = (totalScore+popularScore)/2;
		}
		return finalScore;
	}
	
	public final Contestant getOwner(){
		return owner;
	}
	
	public final void setCalculator(AuditionScorer calculator){
		this.calculator = calculator;
	}
	
	
	public final String getUrl(){
		return this.url;
	}
	
	public final int getStars(){
		return stars;
	}
	
	/**
	 * Returns the type code that openStream dispatches on.
	 */
	public final int getType2(){
		return this.type;
	}
	
	public final String getPath(){
		return this.path;
	}
	
	/** metodo di pulizia del DB
	 * 
	 * @param db aperta
	 * @param context
	 */
	public final boolean removeFrom(SongDao db, Context context, long packageId){
		// db must already be open and is left open. The song's votes and its link in package
		// packageId are removed first, then the song row; only the last delete's result is
		// returned.
		Contestant.removeVote(context, this);
		PackageRegistry.removeTrack(packageId, this.id, context); 
		boolean deleted = db.deleteSong(id);
		return deleted;
	}
	
	/**
	 * Opens the stream immediately, logging a failure and leaving it null, then saves a new song
	 * row and returns an instance with that id; the stored path is the URI string that openStream
	 * parses again later.
	 */
	public static Brano fromUri(Uri uri, Context context, String filename){
		ContentResolver cr = context.getContentResolver();
		Brano b = new Brano();
		
		try {
			b.stream = cr.openInputStream(uri);
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.getMessage()+"");
		}
		String mime = "";
		// N.B. uri.getScheme() ritorna "file" per URI con file://
		// o "content" per URI con content://
		String scheme = uri.getScheme();
		// Only file and content schemes are inspected; for any other scheme mime stays empty.
		if(scheme.equals("file")){
			 mime = cr.getType(uri);
		} else if(scheme.equals("content")){
			String[] projection = {MediaStore.MediaColumns.MIME_TYPE};
			Cursor cursor = cr.query(uri, projection, null, null, null);
			if(cursor == null || cursor.getCount() == 0){
			  mime = "";
			} else {
			    int colIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE);
			    cursor.moveToFirst();
			    mime = cursor.getString(colIndex);
			}
			if(cursor != null){
				cursor.close();
			}
		}
		// Without a usable filename the title falls back to the URI's last path segment.
		if(filename == null || filename.equals("")){
			b.title = uri.getLastPathSegment();
		} else {
			b.title = filename;
		}
		
		Log.d(TAG, "ritornato file: "+filename+" mime: "+mime);
		// midi se l'estensione o il mime lo indicano
		boolean is_midi = false;
		// Example: "Song.KAR" lowercases to "song.kar" and gives type 4; "track.mp3" with mime
		// "audio/midi" also gives 4; anything else gives 5.
		if(filename != null){
			String mid = filename.toLowerCase();
			is_midi = (mid.endsWith(".kar") || mid.endsWith(".mid"));
		}
		if(!is_midi){
			if(mime != null && mime.equalsIgnoreCase("audio/midi")){
				is_midi = true;
			}
		}
		
		if(is_midi){
			b.type = BRANO_TIPO_DA_URI;
			Log.d(TAG, "BRANO_TIPO_DA_URI");
		} else {
			b.type = BRANO_TIPO_NO_KARAOKE;
			Log.d(TAG, "BRANO_TIPO_NO_KARAOKE");
		}
		b.path = uri.toString();
		
		SongSaver ss = new SongSaver(context);
		b.id = ss.saveSongAndGetId(b.title, b.path, "from file or gallery", b.type, "", "");
		ss.close();
		return b;
	}
	
	/** metodo per segnalare brano come invalido
	 * 
	 */
	public final void markInvalid(){
		// Only the in-memory type changes; BRANO_INVALIDO matches no openStream branch, so later
		// opens return false.
		type = Brano.BRANO_INVALIDO;
	}

	
	//creatore da youtube/no karaoke
	public static Brano fromYoutube(Context context, String title, String youtubeUrl){
		// The video URL becomes the path with type 6, which openStream treats as nothing to open;
		// the row is saved at once and its id stored in the object.
		Brano b = new Brano();
		b.path = youtubeUrl;
		b.type = Brano.BRANO_TIPO_NO_KARAOKE_YOUTUBE;
		b.noLyrics = 0;
		b.title = title;
		
		SongSaver ss = new SongSaver(context);
		b.id = ss.saveSongAndGetId(b.title, b.path, "from youtube", b.type, "", "");
		ss.close();
		return b; 
	}
	public static void reset(){}
	
	public final int getNoLyrics(){
		return noLyrics;
	}
	public static final int BRANO_TIPO_DA_URI = 4; //file midi selezionato da contenuti
	public static final int BRANO_TIPO_NO_KARAOKE = 5; //file non midi selezionato da contenuti
	public static final int BRANO_TIPO_NO_KARAOKE_YOUTUBE = 6; //video youtube
	public static final int BRANO_INVALIDO = -3;
	public final ScoreDao getScoreStore(){
		return scoreStore;
	}
	
	public final long getScoreId(){
		return scoreId;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Null strings are written as "", so null title, path, url, artist or playPath come back as
	 * empty strings after a round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		String path = playPath != null ? playPath : "";
		String t = (title != null) ? title : "";
		String pa = (this.path != null) ? this.path : "";
		String u = (url != null) ? url : "";
		String ar  = (artist != null) ? artist : "";
		
		dest.writeString(path);
		dest.writeInt(type);
		dest.writeLong(id);
		dest.writeLong(scoreId);
		dest.writeInt(level);
		dest.writeInt(stars);
		dest.writeFloat(rating);
		dest.writeString(t);
		dest.writeString(pa);
		dest.writeString(u);
		dest.writeString(ar);
		dest.writeInt(noLyrics);
		dest.writeInt(position);
	}



	/**
	 * Reloads by id through the stored context without opening a stream; with no context
	 * loadFromDb returns false and the copy holds only the id. Scores are zeroed, owner cleared
	 * and selection off, while rating and position are not copied.
	 */
	public final Brano copy() {
		Brano b = new Brano(this.id, this.context);
		b.loadFromDb(false);
		b.selected = false;
		b.setScores(0,0,0,0);
		b.owner = null;
		
		return b;
	}

	
	
}
