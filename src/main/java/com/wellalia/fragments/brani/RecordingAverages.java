/*
 * Averages four scores (total, frequency, intonation and sustain) over a list of recordings,
 * computed once in the constructor into package-visible fields.
 */
package com.wellalia.fragments.brani;

import com.wellalia.fragments.recordings.Recording;

import java.util.ArrayList;

public final class RecordingAverages {
	float average1 = 0f, average2 = 0f, average3 = 0f, average4 = 0f;
	public RecordingAverages(ArrayList<Recording> recordings) {
		for (Recording recording : recordings) {
			average1 += recording.getTotal();
			average2 += recording.getFrequency();
			average3 += recording.getIntonation();
			average4 += recording.getSustain();
		}
		// Each sum is divided only when it is positive, so an empty list leaves all four at 0.
		// Totals of 60 and 80 give average1 = 70.
		if(average1>0)
		average1 /= (float) recordings.size();
		if(average2>0)
		average2 /= (float) recordings.size();
		if(average3>0)
		average3 /= (float) recordings.size();
		if(average4>0)
		average4 /= (float) recordings.size();
	}
}
