/*
 * Holds one festival's id, start and end dates, state, derived type, current phase and winner id,
 * built either from a database row or from a Parcel. loadFestival reads the row returned by
 * CompetitionDao.queryById and fills the fields, and it derives type from state. writeToParcel and
 * the Parcel constructor must keep the same field order: start, end, id, winner, state, type,
 * phase. CREATOR is the hook Android uses to rebuild instances from a Parcel.
 */
package com.wellalia.fragments.festivals;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.wellalia.database.CompetitionDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Festival implements Parcelable {
	
	private static final String TAG = Festival.class.getSimpleName();
	
	private long festivalId;
	private Date startDate;
	private Date endDate;
	private int state;
	private int type;
	private int currentPhase;
	private long winnerId;
	
	public final int getState() {
		return state;
	}

	public final Date getStartDate() {
		return startDate;
	}

	public final Date getEndDate() {
		return endDate;
	}

	public final long getFestivalId() {
		return festivalId;
	}

	public Festival(){
		
		
	}
    
    /**
     * Returns null when the cursor is null, empty or cannot advance. The cursor is closed on every
     * path where it is non-null: inside the branch after reading, or by the final check.
     */
    public static Festival loadFestival(CompetitionDao dbHelper, long festivalId) {
		
		Festival festival = null;
		Cursor cursor = dbHelper.queryById(festivalId);
		if (cursor != null && cursor.getCount() > 0){
			if(cursor.moveToNext()){
				festival = new Festival();
				// The start column is stored as text in this pattern. A parse failure leaves
				// startDate null instead of failing the whole load.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
				festival.state=cursor.getInt(cursor.getColumnIndex("stato"));
				
				Date startD = null;
				try{
					startD = sdf.parse(cursor.getString(cursor.getColumnIndex("datainizio")));
				}catch(ParseException e){
					startD=null;
				}
				// The end column holds epoch milliseconds, so 0 or a negative value means "no end
				// date" and leaves endDate null.
				long dateAsMillis= cursor.getLong(cursor.getColumnIndex("datafine"));
				Date endD = null;
				if(dateAsMillis >0){
					endD= new Date(dateAsMillis);
				}
								
				if(startD !=null){
					festival.startDate=startD;
				}			
				if(endD != null){
					festival.endDate=endD;
				}
				festival.festivalId=festivalId;
				festival.winnerId=cursor.getLong(cursor.getColumnIndex("vincitore_id"));
				
				// State 6 maps to type 2, and every other state maps to type 1. For example, state
				// 5 gives type 1, which the detail screen treats as a festival that can be
				// resumed.
				if(festival.state ==6)
					festival.type=2;
				else
					festival.type=1;
				
				festival.currentPhase = cursor.getInt(cursor.getColumnIndex("curr_fase"));
				
				cursor.close();
						
			}
		}
		
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return festival;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A missing date is written as -1, and the Parcel constructor turns -1 back into null.
		long sd = -1;
		if(startDate != null){
			sd = startDate.getTime();
		}
		dest.writeLong(sd);
		long ed = -1;
		if(endDate != null){
			ed = endDate.getTime();
		}
		dest.writeLong(ed);
		dest.writeLong(festivalId);
		dest.writeLong(winnerId);
		dest.writeInt(state);
		dest.writeInt(type);
		dest.writeInt(currentPhase);
		
	}
	
	/**
	 * Reads the values in exactly the order writeToParcel wrote them; any change to one method
	 * must be mirrored in the other.
	 */
	public Festival(Parcel in){
		long sd = in.readLong();
		if(sd != -1){
			this.startDate = new Date(sd);
		}
		sd = in.readLong();
		if(sd != -1){
			this.endDate = new Date(sd);
		}
		this.festivalId=in.readLong();
		this.winnerId=in.readLong();
		this.state = in.readInt();
		this.type = in.readInt();
		this.currentPhase = in.readInt();
	}
	
	public static final Parcelable.Creator<Festival> CREATOR = new FestivalCreator();

	public final int getType() {
		return type;
	}

	public final int getCurrentPhase() {
		return currentPhase;
	}

	
	
}
