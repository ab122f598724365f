/*
 * Drives the menus of a freshly started game through GameHost: every test starts at state 1, then
 * taps, presses keys or picks options menu items and checks the state, the saved preferences, the
 * music and the pixels on screen. The screen is 800 by 480, from the Config qualifier, and a
 * screen check compares one pixel of a sprite with the same pixel of the drawn frame.
 */
package com.renvetor.micronytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = HostSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	private GameHost host;
	private GameThread game;

	@Before
	public void startAtTheMainMenu() {
		host = GameHost.start();
		game = host.game();
		assertTrue(host.until(() -> game.stateId == 1, 8000));
		// 200 ms more after state 1, so the game runs a while before a test taps or reads the
		// screen.
		host.run(200);
	}

	@After
	public void stop() {
		host.stop();
	}

	/** The screen shows the image's pixel at (x, y) of the image drawn at (left, top). */
	private static void assertDrawn(Bitmap image, int x, int y, Bitmap screen, int left, int top) {
		assertEquals(image.getPixel(x, y), screen.getPixel(left + x, top + y));
	}

	@Test
	public void theMainMenuIsDrawn() {
		Bitmap play = game.sprites.tileGrass;
		// Centred on x 400 of 800, top at 33 % of 480, which is 158; the pixel checked is a tenth
		// of the way across and half way down.
		assertDrawn(play, play.getWidth() / 10, play.getHeight() / 2, host.screen(),
				400 - play.getWidth() / 2, 480 * 33 / 100);
	}

	@Test
	public void theNextSchemeIsSavedAndPutInForceOnBack() {
		host.tap(400, 345);
		assertTrue(host.until(() -> game.stateId == 3, 2000));
		host.tap(720, 48);
		// Tapping 720, 48 in state 3 must give controlMode 1 and save onscreendpad; onTilt, the
		// touch handler and jumpTrigger are checked once 100, 456 brings back state 1.
		assertTrue(host.until(() -> game.menu.controlMode == 1, 2000));
		assertTrue(GameHost.prefs().getBoolean("onscreendpad", false));
		host.tap(100, 456);
		assertTrue(host.until(() -> game.stateId == 1, 2000));
		assertTrue(game.onTilt);
		assertTrue(game.touchHandler instanceof PlayerTouchHandler);
		assertEquals(1.5f, GameHost.prefs().getFloat("jumpTrigger", 0), 0);
	}

	@Test
	public void beforeASchemeIsChosenTheShakeSchemeThatTheOptionsShowIsInForce() {
		assertTrue(game.touchHandler instanceof MultiTouchListener);
		host.tap(400, 345);
		assertTrue(host.until(() -> game.stateId == 3, 2000));
		assertEquals(0, game.menu.controlMode);
	}

	@Test
	public void theLevelSelectShowsLevelOneUnlocked() {
		host.tap(400, 264);
		assertTrue(host.until(() -> game.stateId == 2, 2000));
		host.run(200);
		Bitmap screen = host.screen(), lock = game.sprites.digitThree;
		int x = lock.getWidth() / 2, y = lock.getHeight() / 2, top = (int) (0.235f * 480);
		// Must match at x 0.345 × 800 = 276, top 0.235 × 480 cut to 112, and must differ at x 0.18
		// × 800 = 144.
		assertDrawn(lock, x, y, screen, (int) (0.345f * 800), top);
		assertNotEquals(lock.getPixel(x, y), screen.getPixel((int) (0.18f * 800) + x, top + y));
	}

	@Test
	public void musicOffMutesAndStopsTheMusic() {
		assertTrue(game.music.primaryPlayer.isPlaying());
		host.menu(3);
		assertTrue(GameHost.prefs().getBoolean("muted", false));
		assertFalse(game.music.primaryPlayer.isPlaying());
	}

	@Test
	public void backOnTheMainMenuQuits() {
		host.back();
		assertTrue(host.activity.isFinishing());
	}
}
