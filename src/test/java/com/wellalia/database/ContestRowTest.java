package com.wellalia.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.games.appcontent.CompetitionRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A contest row saved and loaded the way the festival screens do it, on the app's SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class ContestRowTest {

	@Test
	public void savesAndReloadsContestRow() {
		Context context = RuntimeEnvironment.getApplication();
		CompetitionRow row = new CompetitionRow(-1000L, context); // cloneFestival's "new row"
		row.setAuditionCount(2); row.setRaceCount(5);
		row.setFinalCount(2); row.setWhenChoose(1);
		row.setChoiceType(1); row.setSameOrDifferent(0); // settings
		row.setState(1); row.setPhase(1); row.setSongIndex(4); row.setPerformerIndex(3); // state and cursor
		row.save();
		assertTrue(row.getId() >= 0);

		CompetitionRow loaded = new CompetitionRow(row.getId(), context);
		assertEquals(3, loaded.load(new CompetitionDao(context))); // FestivalActivity passes a DAO not opened
		assertEquals(2, loaded.getAuditionCount()); assertEquals(5, loaded.getRaceCount());
		assertEquals(2, loaded.getFinalCount());
		assertEquals(1, loaded.getWhenChoose()); assertEquals(1, loaded.getChoiceType());
		assertEquals(0, loaded.getSameOrDifferent());
		assertEquals(1, loaded.getState()); assertEquals(1, loaded.getPhase());
		assertEquals(4, loaded.getSongIndex()); assertEquals(3, loaded.getPerformerIndex());

		loaded.saveCursor(3, 0, 1); // FestivalActivity moves the cursor on
		loaded.setState(2);
		loaded.save(); // an existing row is updated, not added
		CompetitionDao dao = new CompetitionDao(context).open();
		CompetitionRow again = new CompetitionRow(row.getId(), context);
		assertEquals(3, again.load(dao)); // an open DAO (configuration screen) stays open
		assertTrue(dao.isOpen());
		assertEquals(1, dao.countAll());
		assertEquals(3, again.getPhase()); assertEquals(0, again.getPerformerIndex());
		assertEquals(1, again.getSongIndex()); assertEquals(2, again.getState());
		assertEquals(0, new CompetitionRow(row.getId() + 1, context).load(dao)); // no such row
		dao.close();
	}
}
