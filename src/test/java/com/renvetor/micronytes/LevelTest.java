package com.renvetor.micronytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = {HostSurface.class, TestMaps.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelTest {
	private GameHost host;
	private GameThread game;

	/** Starts episode 1 level 1 from the level select, with the given map in its place. */
	private void play(String... map) {
		TestMaps.put(R.raw.e01m01, map);
		GameHost.prefs().edit().putBoolean("introFirstTime", false).commit();
		host = GameHost.start();
		game = host.game();
		host.tap(400, 240);
		assertTrue(host.until(() -> game.stateId == 1, 4000));
		host.tap(400, 264);
		host.tap(136, 118);
		host.tap(720, 450);
		assertTrue(host.until(() -> game.stateId == 5, 8000));
	}

	@After
	public void stop() {
		host.stop();
	}

	private int column() {
		return (int) ((game.player.position.x + game.player.halfSize) / game.tileSize);
	}

	private int row() {
		return (int) ((game.player.position.y + game.player.halfSize) / game.tileSize);
	}

	@Test
	public void theLevelStartsWithThePlayerOnItsStart() {
		play("WWWWWWWWWWWW",
			 "W..........W",
			 "W..S.....F.W",
			 "WWWWWWWWWWWW");
		assertEquals(3, column());
		assertEquals(2, row());
	}
}
