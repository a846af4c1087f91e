/*
 * Classifies a MIDI file by counting, across its tracks in order, the events whose exact class is
 * LyricsEvent (G) or TextEvent (P). classify stops as soon as either count passes THRESHOLD and
 * returns that code. If neither does by the last event, or the file is null or has no tracks, it
 * returns the unknown code.
 */
package com.wellalia.utils;

import com.midi.core.MidiFile;
import com.midi.core.MidiTrack;
import com.midi.core.event.MidiEvent;
import com.midi.core.event.meta.LyricsEvent;
import com.midi.core.event.meta.TextEvent;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResultClassifier {
	private static final char[] SEPARATORS = { '/', '\\', '|', ',', '.' };
	private static final int[] COUNTERS = { 0, 0, 0 };
	private static final String TAG = ResultClassifier.class.getSimpleName();
	private static final String[] FILTERED = { "HITSINTERNATIONAL", "(c)", "@",
			"reserved rights", "rightsserved" };
	private static final int THRESHOLD = 40;
	private static final int CODE_G = 0;
	private static final int CODE_P = 1;
	private static final int CODE_UNKNOWN = 2;

	/**
	 * 
	 * @param session
	 *            possibili risultati: G se gli eventi G superano 40, P se gli
	 *            eventi P superano 40, altrimenti UNKNOWN (anche per sessione
	 *            nulla o senza tracce)
	 * @return il risultato della classificazione
	 */
	public static ClassificationResult classify(MidiFile session) {
		Charset charset = Charset.forName("ISO-8859-1");
		int countG = 0;
		int countP = 0;

		// Per-track count of G and P events, keyed by the track's index in getTracks().
		HashMap<Integer, Integer> countryCounts = new HashMap<Integer, Integer>();

		if (session != null) {
			if (!session.getTracks().isEmpty()) {
				int indGroup = 0;
				for (MidiTrack group : session.getTracks()) {
					Iterator<MidiEvent> it = group.getEvents().iterator();
					if (!countryCounts.containsKey(indGroup))
						countryCounts.put(indGroup, 0);
					while (it.hasNext()) {
						MidiEvent code = it.next();
						// Exact class match: subclasses of LyricsEvent or TextEvent are not
						// counted.
						boolean isG = code.getClass().equals(LyricsEvent.class);
						boolean isP = code.getClass().equals(TextEvent.class);
						if (isG) {
							++countG;
						} else if (isP) {
							++countP;
						}
						if (isG || isP) {
							countryCounts.put(indGroup,
									countryCounts.get(indGroup) + 1);
						}
						// Checked after every event, so the first count to reach 41 wins: 30
						// lyrics events in one track and 11 in the next return G on the 41st,
						// while 40 of each returns unknown.
						if (countG > THRESHOLD) {
							indGroup = ResultClassifier
									.mostFrequentKey(countryCounts);
							return new ClassificationResult(CODE_G);
						} else if (countP > THRESHOLD) {
							indGroup = ResultClassifier
									.mostFrequentKey(countryCounts);
							return new ClassificationResult(CODE_P);
						}
					}
					++indGroup;
				}
			} else {
			}
		} else {
		}
		return new ClassificationResult(CODE_UNKNOWN);
	}

	/**
	 * Returns the key with the highest count above zero, or -1 when all counts are zero; because
	 * the test is strict, the first entry met in HashMap order wins a tie. Example: {0=3, 1=5}
	 * gives 1.
	 */
	private static int mostFrequentKey(HashMap<Integer, Integer> map) {
		int maxE = 0;
		int maxK = -1;
		for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
			if (entry.getValue() > maxE) {
				maxE = entry.getValue();
				maxK = entry.getKey();
			}
		}
		return maxK;
	}
}
