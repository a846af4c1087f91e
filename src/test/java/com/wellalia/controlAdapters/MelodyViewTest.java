package com.wellalia.controlAdapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.wellalia.App;
import com.wellalia.auditionjury.R;
import com.wellalia.database.CounterManager;
import com.wellalia.pro.PurchaseState;
import com.wellalia.views.ScoreView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The melody view of a take, opened from its result dialog, and its purchase / trial gate. */
@RunWith(RobolectricTestRunner.class)
public class MelodyViewTest {

	@After
	public void tearDown() throws Exception {
		paid(false);
	}

	/** Test code only: the billing stand-in answers unpaid, so a purchase is set here. */
	static void paid(boolean on) throws Exception {
		Field melody = PurchaseState.class.getDeclaredField("melodyUnlocked");
		melody.setAccessible(true);
		melody.setBoolean(null, on);
	}

	@Test
	public void showsNotesIntervalsAndHoldingAndPlaysTheNextNote() throws Exception {
		// Do5, then Re5 sung 25 cents sharp, Mi5, Fa5
		ResultDialog result = App.sing(523.25, 0.5, 595.87, 0.5, 659.26, 0.5, 698.46, 0.5);
		result.findViewById(R.id.ButtonMelodyResult).performClick();
		MelodyPlayerDialog melody = App.shown(MelodyPlayerDialog.class);
		assertEquals(29, PurchaseState.getRemainingFirstTrial(result.context)); // one free use spent
		ScoreView score = (ScoreView) melody.findViewById(-9999999);
		List<String> first = App.drawnTexts(score); // the first note selected: name, cents, holding
		assertTrue(first.toString(), first.stream().anyMatch(t -> t.matches("F: Do5 \\([+-]?\\d\\)")));
		assertTrue(first.contains("T: 0"));

		AtomicInteger played = new AtomicInteger();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
		melody.findViewById(R.id.ButtonApriPlayer).performClick();
		melody.findViewById(R.id.ButtonCompleteAvantiPasso).performClick(); // the next note, played
		App.waitFor(() -> played.get() > 0, 5000);
		assertTrue("bytes " + played, played.get() > 0.4 * 16000 && played.get() < 0.6 * 16000);
		List<String> second = App.drawnTexts(score);
		assertTrue(second.toString(), second.stream().anyMatch(t -> t.matches("F: Re5 \\(\\+2\\d\\)")));
		assertTrue(second.toString(), second.stream().anyMatch(t -> t.matches("I: 2 \\(2\\d[.\\d]*\\)")));

		// the interval chosen with Nota A (Re5) and Nota B (Mi5) plays those two notes only
		float[][] notes = App.field(ScoreView.class, score, "noteBounds");
		melody.findViewById(R.id.ButtonCompleteMultiSelectMode).performClick();
		tap(score, notes[1]);
		melody.findViewById(R.id.ButtonSelectNotaA).performClick();
		tap(score, notes[2]);
		melody.findViewById(R.id.ButtonSelectNotaB).performClick();
		played.set(0);
		melody.findViewById(R.id.ButtonCompletePlay).performClick();
		App.waitFor(() -> played.get() > 0, 5000);
		assertTrue("bytes " + played, played.get() > 0.8 * 16000 && played.get() < 1.2 * 16000);
	}

	/** A finger's tap on the middle of a note (notes are drawn 100 px to the right). */
	private static void tap(View view, float[] note) {
		float x = 100 + (note[0] + note[1]) / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
	}

	@Test
	public void gateOpensForTheFreeTrialOrAPurchaseOnly() throws Exception {
		ResultDialog result = App.sing(523.25, 0.5, 587.33, 0.5, 659.26, 0.5, 698.46, 0.5);
		CounterManager counter = new CounterManager(result.context);
		while (!PurchaseState.isFirstTrialOver(result.context)) {
			counter.incrementMelodyCount();
		}
		int used = counter.getMelodyCount();
		Dialog before = ShadowDialog.getLatestDialog();
		result.findViewById(R.id.ButtonMelodyResult).performClick(); // trial over, unpaid: the shop
		ShadowLooper.idleMainLooper();
		assertNull(App.shown(MelodyPlayerDialog.class));
		assertNotSame(before, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog() instanceof HelperDialog);

		paid(true);
		result.findViewById(R.id.ButtonMelodyResult).performClick();
		assertNotNull(App.shown(MelodyPlayerDialog.class));
		assertEquals(used, counter.getMelodyCount());
	}
}
