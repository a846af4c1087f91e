/*
 * Holds one scored audition recording: its date, song, time range, score parts, and the folder and
 * base name from which both audio file paths are built. It travels between screens as a
 * Parcelable, so writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. Only refreshFileFlags and the Parcel constructor set the two file flags, and the delete
 * methods rely on them, so they can lag behind the disk. compareTo puts the highest total first.
 */
package com.wellalia.fragments.recordings;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellalia.database.CompetitionDao;
import com.wellalia.database.ScoreDao;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Contestant;

import java.io.File;
import java.util.Date;

public class Recording implements Parcelable, Comparable {
	private Date date;
	private Contestant session;
	private Brano brano;
	private long contestId, scoreId;
	private long startMs, endMs, durationMs;
	private int type;
	private float total, frequency, intonation, sustain, extra;
	private String name, folder;
	private boolean hasOrigFile, hasSynthFile;
	public Recording() {
	}
	public Recording(Date date) {
		this.date = date;
	}
	public final Date getDate() {
		return date;
	}
	final Contestant getSession() {
		return session;
	}
	final void setSession(Contestant session) {
		this.session = session;
	}
	final String getFolder() {
		return folder;
	}
	final void setFolder(String folder) {
		this.folder = folder;
	}
	public final Brano getBrano() {
		return brano;
	}
	final void setBrano(Brano brano) {
		this.brano = brano;
	}
	final long getStartMs() {
		return startMs;
	}
	final void setStartMs(long startMs) {
		this.startMs = startMs;
	}
	final long getEndMs() {
		return endMs;
	}
	final void setEndMs(long endMs) {
		this.endMs = endMs;
	}
	final long getDurationMs() {
		return durationMs;
	}
	final void setDurationMs(long durationMs) {
		this.durationMs = durationMs;
	}
	public final int getType() {
		return type;
	}
	final void setType(int type) {
		this.type = type;
	}
	public final float getTotal() {
		return total;
	}
	final void setTotal(float total) {
		this.total = total;
	}
	public final float getFrequency() {
		return frequency;
	}
	final void setFrequency(float frequency) {
		this.frequency = frequency;
	}
	public final float getIntonation() {
		return intonation;
	}
	final void setIntonation(float intonation) {
		this.intonation = intonation;
	}
	public final float getSustain() {
		return sustain;
	}
	final void setSustain(float sustain) {
		this.sustain = sustain;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getName() {
		return name;
	}
	public final boolean hasOrigFile() {
		return hasOrigFile;
	}
	public final boolean hasSynthFile() {
		return hasSynthFile;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// A null date is written as -1, and the Parcel constructor turns -1 back into null; the
		// session is reduced to its id, or -1 when there is none.
		out.writeLong(date != null ? date.getTime() : -1);
		out.writeLong(session != null ? session.getId() : -1);
		// A null song is replaced by a new Brano so the reader always finds a parcelable here,
		// which means a null song comes back as a new Brano() instead of null.
		out.writeParcelable(brano != null ? brano : new Brano(), 0);
		out.writeLong(contestId);
		out.writeLong(scoreId);
		out.writeLong(startMs);
		out.writeLong(endMs);
		out.writeLong(durationMs);
		out.writeInt(type);
		out.writeFloat(total);
		out.writeFloat(frequency);
		out.writeFloat(intonation);
		out.writeFloat(sustain);
		out.writeFloat(extra);
		// Null strings are written as empty strings, so after a round trip a null name and folder
		// become "" and getOrigPath yields "/_orig.wav".
		out.writeString(name != null ? name : "");
		out.writeString(folder != null ? folder : "");
		out.writeBooleanArray(new boolean[] { hasOrigFile, hasSynthFile });
	}
	public static final Parcelable.Creator CREATOR = new RecordingParcelCreator();
	public Recording(Parcel in) {
		long dateMillis = in.readLong();
		if (dateMillis != -1)
			date = new Date(dateMillis);
		// the session id is written but not restored
		in.readLong();
		brano = in.readParcelable(Brano.class.getClassLoader());
		contestId = in.readLong();
		scoreId = in.readLong();
		startMs = in.readLong();
		endMs = in.readLong();
		durationMs = in.readLong();
		type = in.readInt();
		total = in.readFloat();
		frequency = in.readFloat();
		intonation = in.readFloat();
		sustain = in.readFloat();
		extra = in.readFloat();
		name = in.readString();
		folder = in.readString();
		boolean[] booleans = new boolean[2];
		in.readBooleanArray(booleans);
		hasOrigFile = booleans[0];
		hasSynthFile = booleans[1];
	}
	public final void setScoreId(long scoreId) {
		this.scoreId = scoreId;
	}
	public final void setContestId(long contestId) {
		this.contestId = contestId;
	}
	public final long getContestId() {
		return contestId;
	}
	public final long getScoreId() {
		return scoreId;
	}
	
	/**
	 * Deletes the score row and the contest row by their ids; only the score deletion's result is
	 * returned.
	 */
	public final boolean removeContestAndScore(ScoreDao dbHelper, CompetitionDao dbHelper2) {
		boolean scoreDeleted = dbHelper.deleteScore(scoreId);
		dbHelper2.delete(contestId);
		return scoreDeleted;
	}
	
	/**
	 * This evaluates as (hasOrigFile && canWrite) ? delete : false, so it returns false without
	 * deleting when the flag is off or the file is not writable.
	 */
	public final boolean deleteOrigFile() {
		return hasOrigFile
				&& new File(getOrigPath()).canWrite() ? new File(getOrigPath())
				.delete() : false;
	}
	
	public final boolean deleteSynthFile() {
		return hasSynthFile
				&& new File(getSynthPath()).canWrite() ? new File(getSynthPath())
				.delete() : false;
	}
	/**
	 * For folder "/rec" and name "take1" this gives "/rec/take1_orig.wav"; getSynthPath uses the
	 * same pattern with "_synth".
	 */
	public final String getOrigPath() {
		return folder + "/" + name + "_orig.wav";
	}
	private String getSynthPath() {
		return folder + "/" + name + "_synth.wav";
	}
	
	/**
	 * Re-checks both files on disk; call it after files are created or removed so the flags and
	 * the delete methods match the disk.
	 */
	public final void refreshFileFlags() {
		hasOrigFile = (new File(getOrigPath())).exists();
		hasSynthFile = (new File(getSynthPath())).exists();
	}
	@Override
	public int compareTo(Object another) {
		Recording another2 = (Recording) another;
		// The arguments are swapped so a higher total sorts first: with this at 8.5 and the other
		// at 6.0, Float.compare(6.0, 8.5) is -1, putting this ahead.
		return Float.compare(another2.total, total);
	}
}
