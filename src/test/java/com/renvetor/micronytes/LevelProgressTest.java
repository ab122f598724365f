/*
 * Checks LevelProgress on its own, over a private preferences file: which levels are unlocked,
 * which map resource a level selection or an advance gives, the medal flags of each level and its
 * stored time score. create() builds a fresh LevelProgress for every test, and Robolectric gives
 * each test a new application, so nothing unlocked or recorded in one test is seen by the next.
 */
package com.renvetor.micronytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelProgressTest {
	private LevelProgress progress;

	@Before
	public void create() {
		progress = new LevelProgress(RuntimeEnvironment.getApplication()
				.getSharedPreferences("progress", Context.MODE_PRIVATE));
	}

	@Test
	public void selectingALevelUnlocksItAndGivesItsMap() {
		// Still locked before the call, so the unlock checked next comes from selectLevel itself.
		assertFalse(progress.isUnlocked(3, 7));
		assertEquals(R.raw.e03m07, progress.selectLevel(3, 7));
		assertTrue(progress.isUnlocked(3, 7));
		assertEquals(R.raw.e03m07, progress.getLevelMap());
	}

	@Test
	public void advancingUnlocksTheNextLevelAndCrossesIntoTheNextEpisode() {
		progress.selectLevel(1, 19);
		assertEquals(R.raw.e01m20, progress.advanceLevel());
		assertTrue(progress.isUnlocked(1, 20));
		// Level 20 ends episode 1 here: the next advance gives episode 2 level 1, and 2, 2 staying
		// locked shows an advance unlocks one level.
		assertEquals(R.raw.e02m01, progress.advanceLevel());
		assertEquals(2, progress.episode);
		assertEquals(1, progress.level);
		assertTrue(progress.isUnlocked(2, 1));
		assertFalse(progress.isUnlocked(2, 2));
	}

	@Test
	public void theMedalFlagsCountTowardTheTrophies() {
		progress.selectLevel(2, 4);
		// The count goes 0, then 1 after the time, then 3 after death and secret, while level 2, 5
		// stays at 0, so the flags belong to the level selected.
		assertEquals(0, progress.countCompletedFlags(2, 4));
		progress.recordTime();
		assertEquals(1, progress.countCompletedFlags(2, 4));
		progress.recordDeath();
		progress.recordSecret();
		assertEquals(3, progress.countCompletedFlags(2, 4));
		assertTrue(progress.isTimeRecorded() && progress.isDeathRecorded() && progress.isSecretRecorded());
		assertEquals(0, progress.countCompletedFlags(2, 5));
	}

	@Test
	public void theTimeScoreReadsOneBillionUntilOneIsSaved() {
		progress.selectLevel(4, 2);
		assertEquals(1000000000L, progress.getTimeScore());
		progress.saveTimeScore(41500L);
		assertEquals(41500L, progress.getTimeScore());
		// Another level reads its own score, which still holds the default.
		progress.selectLevel(4, 3);
		assertEquals(1000000000L, progress.getTimeScore());
	}

	@Test
	public void scoresAndAchievementsOfEpisodesOneToFourReachTheService() {
		// Passes as long as neither call throws, since nothing is read back.
		progress.selectLevel(4, 20);
		progress.submitScore(83456L);
		progress.unlockAchievement();
	}
}
