/*
 * Holds the songs of one package. loadFromDb reads the package name from PackageRegistry, then
 * builds a Brano for each linked song id and loads it through one shared SongDao. The list can
 * also be filled with addBrano or setBrani, and countSelected counts the songs marked selected.
 */
package com.wellalia.levels;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.wellalia.database.PackageRegistry;
import com.wellalia.database.SongDao;
import com.wellalia.database.SongPackageDao;

import java.util.ArrayList;

public class Playlist {
	private String TAG = Playlist.class.getSimpleName();
	private ArrayList<Brano> brani;
	private long id;
	private String name;
	
	
	public Playlist(long id){
		this.id = id;
		brani = new ArrayList<Brano>();
	}
	
	
	
	/** * @return false se il pacchetto non esiste */
	public final boolean loadFromDb(Context context){
		PackageRegistry pr = new PackageRegistry(context);
		pr.open();
		Cursor c = pr.queryPackageById(id);
		if(c.getCount() > 0){
			if(c.moveToNext()){
			
				this.name = c.getString(c.getColumnIndex("nome"));
				SongPackageDao pt = new SongPackageDao(context);
				pt.open();
				SongDao songDao = new SongDao(context);
				songDao.open();
				Cursor c2 = pt.queryByPackage(id);
				// The song list is replaced only when the package links at least one song;
				// otherwise the previous list stays, and songs whose row is missing are skipped.
				if(c2.getCount() > 0){
					ArrayList<Brano> brani = new ArrayList<Brano>();
					while(c2.moveToNext()){
						long idBrano = c2.getLong(c2.getColumnIndex("id_brano"));
						// Passing the open songDao makes each Brano reuse it instead of opening
						// its own; it is closed once after the loop.
						Brano b = new Brano(songDao, context, idBrano);
						if(b.loadFromDb(false)){
							brani.add(b);
						}
					}
					this.brani = brani;
				}
				c2.close();
				pt.close();
				songDao.close();
				c.close();
				pr.close();
				return true;
			} else {
				Log.e(TAG, "errore no package con id "+id);
			}
		} else {
			Log.e(TAG, "errore no package con id "+id);
			
		}
		c.close();
		pr.close();
		return false;
		
	}
	
	
	/** * @return numero brani selezionati */
	public final int countSelected(){
		int selectedCount = 0;
		for(Brano b : brani){
			if(b.isSelected()){
				selectedCount++;
			}
		}
		return selectedCount;
	}
	
	
	public final long getId(){
		return this.id;
	}
	
	
	public final ArrayList<Brano> getBrani() {
		return this.brani;
	}
	
	
	public final boolean hasBrani(){
		return this.brani.size() > 0; 
	}
	
	public final String getName(){
		return this.name;
	}
	
	
	public final void setBrani(ArrayList<Brano> brani) {
		this.brani = brani;
	}
	
	
	public final void setName(String name) {
		this.name = name;
	}
	
	
	/**
	 * Returns the new song's index, which is the list size before adding.
	 */
	public final int addBrano(Brano b){
		brani.add(b);
		return brani.size() - 1;
	}
	
	
}
