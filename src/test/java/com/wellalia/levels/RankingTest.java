package com.wellalia.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The ranking rules a contest phase rests on: order, the pass mark of 6, ties at the top. */
public class RankingTest {

	@Test
	public void ordersSplitsAtSixAndKeepsTies() {
		Ranking ranking = new Ranking();
		ranking.setScore(0, 5.5f);
		ranking.setScore(1, 8f);
		ranking.setScore(2, 6f);
		ranking.setScore(3, 8f);
		ranking.setScore(0, 7f); // a new score replaces the old one

		assertEquals(4, ranking.getRanking().size());
		assertEquals(2, ranking.getTopIds().size());
		assertTrue(ranking.getTopIds().containsAll(Arrays.asList(1, 3)));
		assertEquals(Arrays.asList(0, 2), ranking.getGroups().getPassed().subList(2, 4));
		ranking.setScore(2, 5.9f);
		assertEquals(Arrays.asList(2), ranking.getGroups().getFailed());
		assertEquals(0f, ranking.getScore(9), 0f);
	}
}
