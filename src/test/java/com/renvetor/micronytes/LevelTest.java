/*
 * Plays real levels end to end through GameHost, with the game running in real time: each test
 * writes preferences, starts the activity, taps from the main menu to a level select button, then
 * holds keys and waits with until() for the game's stateId to change. TestMaps swaps a level's raw
 * map for a few text rows given by the test, and TestAchievements records the achievement ids the
 * game unlocks. The states checked are those the tests reach: 5 once a level runs, 6 after a kill,
 * 13 when a level is finished.
 */
package com.renvetor.micronytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.ixrilia.device.StandInController;
import com.ixrilia.zc.ui.android.Dialogs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = {HostSurface.class, TestMaps.class,
		TestAchievements.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelTest {
	private GameHost host;
	// Set again after comeBack(); the until() conditions read this field each time they run, not a
	// copy, so they follow the new value.
	private GameThread game;

	/** Starts episode 1 level 1 from the level select, with the given map in its place. */
	private void play(String... map) {
		// Put before start() so that the level reads this map when it loads.
		TestMaps.put(R.raw.e01m01, map);
		start(1, 136, 118);
	}

	/** Starts the level whose button in the level select of the given episode is at x, y. */
	private void start(int episode, int x, int y) {
		GameHost.prefs().edit().putBoolean("introFirstTime", false).commit();
		host = GameHost.start();
		game = host.game();
		host.tap(400, 240);
		// The first tap must bring state 1 within 4 s, as the taps that follow are aimed at that
		// screen.
		assertTrue(host.until(() -> game.stateId == 1, 4000));
		host.tap(400, 264);
		// One tap at 528, 40 per episode past the first, each after 500 ms of running: episode 4
		// gives three taps, episode 1 none.
		for (int i = 1; i < episode; i++) {
			host.run(500);
			host.tap(528, 40);
		}
		startSelected(x, y);
	}

	private void startSelected(int x, int y) {
		host.tap(x, y);
		host.tap(720, 450);
		assertTrue(host.until(() -> game.stateId == 5, 8000));
	}

	@After
	public void stop() {
		host.stop();
	}

	private int column() {
		// Column of the player's middle: position.x plus halfSize, divided by tileSize and cut to
		// an int; for example a tile of 32, halfSize 8 and x = 100 give 108 / 32, column 3; row()
		// does the same with y.
		return (int) ((game.player.position.x + game.player.halfSize) / game.tileSize);
	}

	private int row() {
		return (int) ((game.player.position.y + game.player.halfSize) / game.tileSize);
	}

	private float y() {
		return game.player.position.y;
	}

	@Test
	public void theLevelStartsWithThePlayerOnItsStart() {
		play("WWWWWWWWWWWW",
			 "W..........W",
			 "W..S.....F.W",
			 "WWWWWWWWWWWW");
		// S is the fourth character of the third row, so the player starts at column 3, row 2,
		// counting from 0.
		assertEquals(3, column());
		assertEquals(2, row());
	}

	@Test
	public void holdingADirectionMovesAndAJumpLeavesTheGroundAndLands() {
		play("WWWWWWWWWWWW",
			 "W..........W",
			 "W..........W",
			 "W..........W",
			 "W.....S...FW",
			 "WWWWWWWWWWWW");
		// S is in column 6, so 600 ms of left must leave the player in a lower column.
		host.hold(KeyEvent.KEYCODE_DPAD_LEFT, 600);
		assertTrue(column() < 6);
		float floor = y();
		host.key(KeyEvent.KEYCODE_SPACE);
		// A smaller y counts as higher: the jump must rise more than a tile above the floor within
		// 1 s, then land back at the same height, within 0.01.
		assertTrue(host.until(() -> y() < floor - game.tileSize, 1000));
		assertTrue(host.until(() -> game.player.grounded, 2000));
		assertEquals(floor, y(), 0.01f);
	}

	@Test
	public void reachingTheGoalFinishesTheLevelUnlocksTheNextAndOnlyAFastTimeEarnsTheAchievement() {
		String[] map = {"WWWWWWWWW",
						"W.......W",
						"W.S..F..W",
						"WWWWWWWWW"};
		// The same map serves level 2, which follows once level 1 is finished; the list is static,
		// so it is emptied before this test counts on it.
		TestMaps.put(R.raw.e01m02, map);
		TestAchievements.unlocked.clear();
		play(map);
		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 1500);
		// Walking right from column 2 to the F in column 5 must reach state 13 within 4 s.
		assertTrue(host.until(() -> game.stateId == 13, 4000));
		assertTrue(game.gameProgress.isUnlocked(1, 2));
		assertTrue(game.gameProgress.isTimeRecorded());
		assertEquals(1, TestAchievements.unlocked.size());
		host.key(KeyEvent.KEYCODE_SPACE);
		assertTrue(host.until(() -> game.stateId == 5 && game.gameProgress.level == 2, 8000));
		// A limit of 1 for level 2, so the second finish records no time and the achievement count
		// stays at 1.
		GameHost.prefs().edit().putLong("timeForAchievement_e1m2", 1).commit();
		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 1500);
		assertTrue(host.until(() -> game.stateId == 13, 4000));
		assertFalse(game.gameProgress.isTimeRecorded());
		assertEquals(1, TestAchievements.unlocked.size());
	}

	@Test
	public void fallingOutOfTheMapKillsAndARestartPutsThePlayerBackOnTheStart() {
		play("WWWWWWWWWW",
			 "W........W",
			 "W.S....F.W",
			 "WWWW..WWWW");
		// The floor has a gap in columns 4 and 5; walking right drops the player through it, and a
		// kill must follow within 10 s.
		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 1200);
		assertTrue(host.until(() -> game.stateId == 6, 10000));
		host.key(KeyEvent.KEYCODE_SPACE);
		// Space after the kill restarts the level: the player is back on column 2 and hitCount
		// shows the one death.
		assertTrue(host.until(() -> game.stateId == 5, 2000));
		assertEquals(2, column());
		assertEquals(1, game.player.hitCount);
	}

	@Test
	public void restartInTheOptionsMenuStartsTheLevelAgain() {
		play("WWWWWWWWWWWW",
			 "W..........W",
			 "W.S......F.W",
			 "WWWWWWWWWWWW");
		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 400);
		assertTrue(column() > 2);
		// Item 2 of the options menu must bring the player back to column 2 in state 5.
		host.menu(2);
		assertTrue(host.until(() -> game.stateId == 5 && column() == 2, 8000));
	}

	@Test
	public void leavingALevelAndComingBackStartsThatLevelAgainWithItsMusic() {
		TestMaps.put(R.raw.e01m02, "WWWWWWWWWWWW", "W..........W", "W.S......F.W", "WWWWWWWWWWWW");
		// Unlocks level 2 so that start() can pick its button at 300, 118.
		GameHost.prefs().edit().putBoolean("unlocked_e1m2", true).commit();
		start(1, 300, 118);
		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 400);
		host.leave();
		assertEquals(15, game.stateId);
		host.comeBack();
		// Read again, as the view may hold another GameThread after its surface is made again; the
		// level must restart from column 2 with the secondary music player running.
		game = host.game();
		assertTrue(host.until(() -> game.stateId == 5, 8000));
		assertEquals(2, game.gameProgress.level);
		assertEquals(2, column());
		assertTrue(game.music.secondaryPlayer.isPlaying());
	}

	/** Starts a level on a map that holds one thing, and lets the player stand or walk into it. */
	private void meet(long walk, String... map) {
		play(map);
		// A walk of 0 leaves the player standing, for things that come to it.
		if (walk > 0) {
			host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, walk);
		}
	}

	@Test
	public void theTentacleKills() {
		// Each of these maps puts one thing near S; the test passes once state 6 comes within 15
		// s.
		meet(800, "WWWWWWWW", "W......W", "WF.S.TWW", "WWWWWWWW");
		assertTrue(host.until(() -> game.stateId == 6, 15000));
	}

	@Test
	public void theAcidKills() {
		meet(800, "WWWWWWWW", "W......W", "WF.S.hhW", "WWWWWWWW");
		assertTrue(host.until(() -> game.stateId == 6, 15000));
	}

	@Test
	public void theDropKills() {
		// The P sits in the ceiling straight above S, so the player stands still.
		meet(0, "WWWWWWWW", "WWWWPWWW", "W......W", "WF..S..W", "WWWWWWWW");
		assertTrue(host.until(() -> game.stateId == 6, 15000));
	}

	@Test
	public void theBallKills() {
		meet(0, "WWWWWWWWW", "W.......W", "WF.S...MW", "WWWWWWWWW");
		assertTrue(host.until(() -> game.stateId == 6, 15000));
	}

	@Test
	public void theMouthKills() {
		meet(600, "WWWWWW", "W....W", "WF.SVW", "WWWWWW");
		assertTrue(host.until(() -> game.stateId == 6, 15000));
	}

	@Test
	public void theUnstableWallVanishesAfterItsAlarm() {
		meet(0, "WWWWWWW", "W.....W", "WF.S..W", "WWWUWWW");
		// The map's one U is taken as the level's first wall animation; it is the floor tile under
		// S.
		UnstableWallAnimation wall = (UnstableWallAnimation) game.level.walls.get(0);
		// The tile must stay solid while phase 1 runs, stop being solid within 3 s, and then leave
		// the player ungrounded.
		assertTrue(host.until(() -> wall.phase == 1, 2000));
		assertTrue(game.grid.solid[3][3]);
		assertTrue(host.until(() -> !game.grid.solid[3][3], 3000));
		assertTrue(host.until(() -> !game.player.grounded, 1000));
	}

	@Test
	public void theSecretCountsOnlyWhenTheLevelIsFinished() {
		// Walking right from column 3 picks up the * in column 4 and dies in the h in column 8.
		meet(1500, "WWWWWWWWWW", "W........W", "WF.S*...hW", "WWWWWWWWWW");
		assertTrue(host.until(() -> game.stateId == 6, 15000));
		assertFalse(game.gameProgress.isSecretRecorded());
		host.key(KeyEvent.KEYCODE_SPACE);
		assertTrue(host.until(() -> game.stateId == 5, 2000));
		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 300);
		// After the restart the secret is picked up again and gone from the level, yet it is
		// recorded only once the walk left to F finishes the level.
		assertTrue(game.level.secrets.isEmpty());
		assertFalse(game.gameProgress.isSecretRecorded());
		host.hold(KeyEvent.KEYCODE_DPAD_LEFT, 1500);
		assertTrue(host.until(() -> game.stateId == 13, 4000));
		assertTrue(game.gameProgress.isSecretRecorded());
	}

	@Test
	public void theBonusLevelFollowsTheLastLevelOfEpisodeFourOnlyWhenEverySecretIsFound() {
		// Sets the secrets of all 80 levels of episodes 1 to 4, all true but e4m20's, since e < 4
		// || m < 20 fails only for 4, 20.
		SharedPreferences.Editor prefs = GameHost.prefs().edit().putBoolean("unlocked_e4m20", true);
		for (int e = 1; e <= 4; e++) {
			for (int m = 1; m <= 20; m++) {
				prefs.putBoolean("secret_e" + e + "m" + m, e < 4 || m < 20);
			}
		}
		prefs.commit();
		TestMaps.put(R.raw.e04m20, "WWWWWWWWWW", "W........W", "W*S...F..W", "WWWWWWWWWW");
		start(4, 664, 293);
		// The first run walks right and leaves the * in column 1, so finishing leads to state 1;
		// the second steps left onto it first, and then the level that follows is in episode 5.
		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 1500);
		assertTrue(host.until(() -> game.stateId == 13, 4000));
		host.key(KeyEvent.KEYCODE_SPACE);
		assertTrue(host.until(() -> game.stateId == 1, 4000));
		host.tap(400, 264);
		startSelected(664, 293);
		host.hold(KeyEvent.KEYCODE_DPAD_LEFT, 300);
		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 1500);
		assertTrue(host.until(() -> game.stateId == 13, 4000));
		host.key(KeyEvent.KEYCODE_SPACE);
		assertTrue(host.until(() -> game.stateId == 5 && game.gameProgress.episode == 5, 8000));
	}

	@Test
	public void playRunsTheIntroThenTheTutorialThenTheFirstLevel() {
		TestMaps.put(R.raw.tutorial, "WWWWWWWW", "W......W", "W.S..F.W", "WWWWWWWW");
		GameHost.prefs().edit().putBoolean("introFirstTime", false).putBoolean("skipIntro", true)
				.commit();
		host = GameHost.start();
		game = host.game();
		host.tap(400, 240);
		assertTrue(host.until(() -> game.stateId == 1, 4000));
		// The tap at 400, 178 must give state 7, space then state 9 on the tutorial map, and
		// finishing that map episode 1 level 1.
		host.tap(400, 178);
		assertTrue(host.until(() -> game.stateId == 7, 2000));
		host.key(KeyEvent.KEYCODE_SPACE);
		assertTrue(host.until(() -> game.stateId == 9, 8000));
		host.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 1500);
		assertTrue(host.until(() -> game.stateId == 5, 8000));
		assertEquals(1, game.gameProgress.episode);
		assertEquals(1, game.gameProgress.level);
	}

	@Test
	public void theControllersButtonJumpsAndItsStickMovesThePlayer() throws Exception {
		StandInController controller = new StandInController();
		// The handshake is written before the game starts, so its frames wait in the socket's
		// feeder until a connection reads them.
		controller.sendHandshake();
		GameHost.prefs().edit().putBoolean("onzeemote", true).commit();
		play("WWWWWWWWWWWW",
			 "W..........W",
			 "W..........W",
			 "W..........W",
			 "W.S......F.W",
			 "WWWWWWWWWWWW");
		Dialogs.choose("Search for controllers");
		Dialogs.choose(Dialogs.FOUND);
		assertEquals("Connected to " + Dialogs.FOUND + ".", Dialogs.prompt());
		float floor = y();
		// Button 6 must lift the player a tile within 2 s; after the release, a stick x of 100
		// must move the player past column 3 from column 2.
		controller.pressButton(6);
		assertTrue(host.until(() -> y() < floor - game.tileSize, 2000));
		controller.releaseButtons();
		controller.moveStick(100);
		assertTrue(host.until(() -> column() > 3, 2000));
		controller.close();
	}
}
