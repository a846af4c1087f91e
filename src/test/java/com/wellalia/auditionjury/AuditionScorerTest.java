package com.wellalia.auditionjury;

import static com.wellalia.auditionjury.AuditionScorer.midiFrequencies;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellalia.pro.AnalysisParams;
import com.wellalia.tasks.IndiciPrimenote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The jury's rules: pitch against equal temperament, intervals, holding, how much of the take is sung. */
@RunWith(RobolectricTestRunner.class)
public class AuditionScorerTest {

	static final int HOP = 80; // samples per pitch frame at 8 kHz
	static final int[] TUNE = { 72, 74, 76, 77, 79 }; // Do5 Re5 Mi5 Fa5 Sol5

	static double[] tune(double... centsOff) {
		double[] hz = new double[TUNE.length];
		for (int i = 0; i < hz.length; i++) {
			hz[i] = midiFrequencies[TUNE[i]] * Math.pow(2, centsOff[i % centsOff.length] / 1200);
		}
		return hz;
	}

	/** Scores notes of 50 frames each, back to back, all held with that deviation, in a take of takeFrames frames. */
	static AuditionScorer score(double[] hz, double holding, int takeFrames) throws Exception {
		ArrayList<IndiciPrimenote> notes = new ArrayList<>();
		double[] deviations = new double[hz.length];
		for (int i = 0; i < hz.length; i++) {
			notes.add(new IndiciPrimenote(i * 50, i * 50 + 49));
			deviations[i] = holding;
		}
		AuditionScorer scorer = new AuditionScorer();
		scorer.analyze(hz, deviations, notes, takeFrames * HOP, HOP, new double[takeFrames]);
		return scorer;
	}

	@Test
	public void inTuneNotesScoreAboveOffKeyOnes() throws Exception {
		AuditionScorer inTune = score(tune(0), 0.01, 250);
		AuditionScorer offKey = score(tune(40, -40), 0.01, 250);
		assertArrayEquals(new String[] { "Do5", "Re5", "Mi5", "Fa5", "Sol5" }, inTune.getNoteNames());
		assertEquals(10f, inTune.getFrequencyScore(), 1e-4);
		assertEquals(0f, offKey.getFrequencyScore(), 1e-4);
		assertEquals(40, offKey.getCentsDeviations()[0], 1e-6);
		assertArrayEquals(new int[] { 3, 3, 3, 3, 3 }, AuditionScorer.getCentsCategories());
		assertEquals(10f, inTune.getFinalScore(), 0f);
		assertTrue(offKey.getFinalScore() < 7f);
	}

	@Test
	public void intervalsJudgeTheStepsNotTheKey() throws Exception {
		AuditionScorer sharp = score(tune(40), 0.01, 250); // every note 40 cents sharp
		assertEquals(0f, sharp.getFrequencyScore(), 1e-4);
		assertEquals(10f, sharp.getIntervalScore(), 1e-4);
		assertEquals(2, sharp.getIntervals()[0].getCount()); // Do5-Re5: 2 semitones
		assertEquals("2m", AuditionScorer.intervalNames[sharp.getIntervals()[2].getCount()]); // Mi5-Fa5

		AuditionScorer oneWrong = score(tune(0, 0, -45, 0, 0), 0.01, 250); // Mi5 45 cents flat
		assertArrayEquals(new int[] { 1, 3, 3, 1 }, AuditionScorer.getIntervalCategories());
		assertEquals(5f, oneWrong.getIntervalScore(), 1e-4);
		assertEquals(8f, oneWrong.getFrequencyScore(), 1e-4);
	}

	@Test
	public void holdingBonusFollowsHowSteadyTheNotesAre() throws Exception {
		double[] deviations = { 0.01, 0.03, 0.07, 0.2 };
		float[] bonus = { 0.5f, 0.25f, -0.1f, -0.25f };
		for (int i = 0; i < deviations.length; i++) {
			assertEquals(bonus[i], score(tune(0), deviations[i], 250).getTenutaScore(), 0f);
			assertEquals(i + 1, AuditionScorer.getTenutaCategories()[0]);
		}
		// a note shorter than a third of a second is not judged on its holding
		ArrayList<IndiciPrimenote> notes = new ArrayList<>(Arrays.asList(new IndiciPrimenote(0, 49),
				new IndiciPrimenote(50, 99), new IndiciPrimenote(100, 119)));
		AuditionScorer scorer = new AuditionScorer();
		scorer.analyze(Arrays.copyOf(tune(0), 3), new double[] { 0.01, 0.01, 0.5 }, notes, 120 * HOP, HOP, new double[120]);
		assertEquals(0.5f, scorer.getTenutaScore(), 0f);
	}

	@Test
	public void tooLittleSingingIsPenalisedOrExcluded() throws Exception {
		AuditionScorer third = score(tune(0), 0.01, 1000); // notes cover a quarter of the take
		assertEquals(10.6375f - 2, third.getFinalScore(), 1e-4);
		ArrayList<String> feedback = AuditionScorer.buildFeedback(null, third, RuntimeEnvironment.getApplication());
		assertTrue(feedback.toString(), feedback.contains(
				RuntimeEnvironment.getApplication().getString(R.string.penalty_durata) + " -2. "));

		AuditionScorer sixth = score(tune(0), 0.01, 1600); // under a sixth: not judged
		assertEquals(0f, sixth.getFinalScore(), 0f);
		assertEquals(0f, sixth.getFrequencyScore(), 0f);
		assertEquals(Arrays.asList(RuntimeEnvironment.getApplication().getString(R.string.penalty_esclusione_analisi) + " "),
				AuditionScorer.buildFeedback(null, sixth, RuntimeEnvironment.getApplication()));
	}

	/** A take is refused as too few notes when its first notes are all blips, not when only the first one is. */
	@Test
	public void onlyATakeOpeningWithBlipsIsRefused() {
		ArrayList<IndiciPrimenote> notes = new ArrayList<>(Arrays.asList(new IndiciPrimenote(0, 1),
				new IndiciPrimenote(10, 59), new IndiciPrimenote(60, 109), new IndiciPrimenote(110, 159)));
		int blip = HOP * AnalysisParams.noteCount; // four frames
		assertFalse(AuditionScorer.allNotesWithin(notes, blip, AnalysisParams.notesToStart, HOP));
		for (int i = 1; i < notes.size(); i++) {
			notes.set(i, new IndiciPrimenote(i * 10, i * 10 + 2));
		}
		assertTrue(AuditionScorer.allNotesWithin(notes, blip, AnalysisParams.notesToStart, HOP));
	}
}
