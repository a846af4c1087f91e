package com.wellalia.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.games.appcontent.g;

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
		g row = new g(-1000L, context); // cloneFestival's "new row"
		row.e(2); row.d(5); row.f(2); row.c(1); row.b(1); row.a(0); // settings
		row.g(1); row.h(1); row.i(4); row.j(3); // state and cursor
		row.a();
		assertTrue(row.h() >= 0);

		g loaded = new g(row.h(), context);
		assertEquals(3, loaded.a(new CompetitionDao(context))); // FestivalActivity passes a DAO not opened
		assertEquals(2, loaded.e()); assertEquals(5, loaded.g()); assertEquals(2, loaded.f());
		assertEquals(1, loaded.c()); assertEquals(1, loaded.b()); assertEquals(0, loaded.d());
		assertEquals(1, loaded.i()); assertEquals(1, loaded.l()); assertEquals(4, loaded.j()); assertEquals(3, loaded.k());

		loaded.a(3, 0, 1); // FestivalActivity moves the cursor on
		loaded.g(2);
		loaded.a(); // an existing row is updated, not added
		CompetitionDao dao = new CompetitionDao(context).open();
		g again = new g(row.h(), context);
		assertEquals(3, again.a(dao)); // an open DAO (configuration screen) stays open
		assertTrue(dao.isOpen());
		assertEquals(1, dao.countAll());
		assertEquals(3, again.l()); assertEquals(0, again.k()); assertEquals(1, again.j()); assertEquals(2, again.i());
		assertEquals(0, new g(row.h() + 1, context).a(dao)); // no such row
		dao.close();
	}
}
