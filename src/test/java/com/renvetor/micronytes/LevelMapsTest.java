/*
 * Loads every level map and the tutorial in a running game and checks that the start and finish
 * positions in the parsed LevelGrid match where S and F appear in the raw map text. GameHost runs
 * the game on a landscape 800 by 480 dp configuration with native graphics and the HostSurface
 * shadow. After the game reaches state 1, each episode and level is started in turn and the test
 * polls until state 5 and a new grid appear; the tutorial, started with startIntro, is checked the
 * same way with state 9.
 */
package com.renvetor.micronytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = HostSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelMapsTest {
	private GameHost host;
	private GameThread game;

	@After
	public void stop() {
		// Stops the host so its game thread does not outlive the test.
		host.stop();
	}

	/** The first cell holding c in LevelGrid's order (column by column), as "x,y". */
	private static String find(String[] rows, char c) {
		// Columns form the outer loop and rows the inner, so the first match is the leftmost
		// column, topmost within it; rows[0] sets the width for every row.
		for (int x = 0; x < rows[0].length(); x++) {
			for (int y = 0; y < rows.length; y++) {
				if (rows[y].charAt(x) == c) {
					return x + "," + y;
				}
			}
		}
		return "none";
	}

	/** Waits for the map the game asked for to be loaded and checks its start and goal. */
	private void assertLoaded(LevelGrid before, int state) throws IOException {
		// Waiting for a different grid object, not just the state, keeps the previous level's grid
		// from passing the check.
		assertTrue(host.until(() -> game.stateId == state && game.grid != before, 20000));
		String[] rows;
		try (InputStream in = RuntimeEnvironment.getApplication().getResources()
				.openRawResource(game.sprites.mapResource)) {
			rows = new String(in.readAllBytes(), StandardCharsets.US_ASCII).split("\n");
		}
		LevelGrid grid = game.grid;
		String map = RuntimeEnvironment.getApplication().getResources()
				.getResourceEntryName(game.sprites.mapResource);
		// A map without S or F fails here: LevelGrid falls back to 0,0 and find says "none"
		assertEquals(map, find(rows, 'S'), (int) grid.startPosition.x + "," + (int) grid.startPosition.y);
		assertEquals(map, find(rows, 'F'), (int) grid.finishPosition.x + "," + (int) grid.finishPosition.y);
	}

	@Test
	public void everyLevelMapAndTheTutorialLoadWithAStartAndAGoal() throws IOException {
		host = GameHost.start();
		game = host.game();
		// Waits up to eight seconds for state 1 before any level is started.
		assertTrue(host.until(() -> game.stateId == 1, 8000));
		for (int episode = 1; episode <= 5; episode++) {
			// Episodes 1 to 4 have 20 levels each and episode 5 has one, so 4 × 20 + 1 = 81 maps
			// are loaded.
			for (int level = 1; level <= (episode < 5 ? 20 : 1); level++) {
				// The current grid is captured before each start so assertLoaded can tell when the
				// new map has replaced it.
				LevelGrid before = game.grid;
				game.startSavedLevel(episode, level);
				assertLoaded(before, 5);
			}
		}
		LevelGrid before = game.grid;
		game.startIntro();
		assertLoaded(before, 9);
	}
}
