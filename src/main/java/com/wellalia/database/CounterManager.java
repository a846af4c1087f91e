/*
 * Reads and raises the two view counters through CounterDao, opening and closing the DAO around
 * each step. A getter whose row is missing inserts it with value 0 and returns 0. The increment
 * methods then rely on that row being there when setCounter runs.
 */
package com.wellalia.database;

import android.content.Context;
import android.database.Cursor;

public class CounterManager {
	
	private static final String logTag = CounterManager.class.getSimpleName();
	
	private CounterDao counterDao;
	
	public CounterManager(final Context context) {
		
		counterDao = new CounterDao(context);
	}
	
	public final int getMelodyCount() {
		
		int counter;
		counter = 0;
		counterDao.open();
		
		final Cursor cursor = counterDao.queryByName("cview_melody");
		
		// First read: the row is created here so that later setCounter calls find a row to update.
		if (cursor.getCount() == 0) {
			
			counterDao.insertMelodyCounter();
			cursor.close();
			counterDao.close();
			
		} else {
			// queryByName limits the cursor to one row, so the loop runs at most once.
			while (cursor.moveToNext()) {
				
				final int counter2 = cursor.getInt(cursor
						.getColumnIndex("counter_value"));
				counter = counter2;
			}
			cursor.close();
			counterDao.close();
		}
		
		return counter;
	}
	
	public final int getMelodyRtCount() {
		
		int counter;
		counter = 0;
		counterDao.open();
		
		final Cursor cursor = counterDao.queryByName("cview_melody_rt");
		
		if (cursor.getCount() == 0) {
			
			counterDao.insertMelodyRtCounter();
			cursor.close();
			counterDao.close();
			
		} else {
			while (cursor.moveToNext()) {
				
				final int counter2 = cursor.getInt(cursor
						.getColumnIndex("counter_value"));
				counter = counter2;
			}
			cursor.close();
			counterDao.close();
		}
		
		return counter;
	}
	
	/**
	 * The read and the write use separate open/close cycles. Example: stored 7 is read, then 8 is
	 * written. On the very first call the row is created with 0 and then set to 1.
	 */
	public final boolean incrementMelodyCount() {
		final int cnt = this.getMelodyCount();
		boolean retValue;
		
		counterDao.open();
		retValue = counterDao.setCounter("cview_melody", cnt + 1);
		counterDao.close();
		
		return retValue;
	}
	
	/**
	 * Same steps as incrementMelodyCount, applied to "cview_melody_rt".
	 */
	public final boolean incrementMelodyRtCount() {
		final int cnt = this.getMelodyRtCount();
		boolean retValue;
		
		counterDao.open();
		retValue = counterDao.setCounter("cview_melody_rt", cnt + 1);
		counterDao.close();
		
		return retValue;
	}
}
