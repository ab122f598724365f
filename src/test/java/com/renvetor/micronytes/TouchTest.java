/*
 * Sends multi-finger touch events to the game's view to check which finger the menus and the
 * on-screen joystick follow. A test saves the control scheme's preference, starts the game at
 * state 1, then builds each event by hand with touch(), which runs the game 60 ms after every
 * event so it handles one before the next.
 */
package com.renvetor.micronytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = {HostSurface.class, TestMaps.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchTest {
	private GameHost host;
	private GameThread game;

	private void startAtTheMainMenu(String scheme) {
		GameHost.prefs().edit().putBoolean(scheme, true).commit();
		host = GameHost.start();
		game = host.game();
		assertTrue(host.until(() -> game.stateId == 1, 8000));
		host.run(200);
	}

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Sends one event of the fingers down, given as id, x, y each; the action's finger is the one
	 * at index.
	 */
	private void touch(int action, int index, float... fingers) {
		int count = fingers.length / 3;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = (int) fingers[i * 3];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fingers[i * 3 + 1];
			coords[i].y = fingers[i * 3 + 2];
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now,
				action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT, count, properties, coords, 0,
				0, 1, 1, 0, 0, 0, 0);
		host.view.dispatchTouchEvent(event);
		event.recycle();
		host.run(60);
	}

	/** Two fingers go down off the buttons, the first lifts, and the second drags onto "Levels". */
	private void secondFingerDragsOntoLevels() {
		touch(MotionEvent.ACTION_DOWN, 0, 0, 20, 200);
		touch(MotionEvent.ACTION_POINTER_DOWN, 1, 0, 20, 200, 1, 20, 210);
		touch(MotionEvent.ACTION_POINTER_UP, 0, 0, 20, 200, 1, 20, 210);
		// Finger 0 has lifted, so this move carries finger 1 alone, at index 0, now at 400, 264,
		// the point the other tests tap to reach state 2.
		touch(MotionEvent.ACTION_MOVE, 0, 1, 400, 264);
	}

	@Test
	public void withTheDpadInTheMenuALaterFingerDragsAndLiftingItPressesWhereItIs() {
		startAtTheMainMenu("onscreendpad");
		secondFingerDragsOntoLevels();
		// Finger 2 lands off the buttons, then finger 1 lifts at 400, 264 as pointer 0; that lift
		// must press and bring state 2.
		touch(MotionEvent.ACTION_POINTER_DOWN, 1, 1, 400, 264, 2, 20, 220);
		touch(MotionEvent.ACTION_POINTER_UP, 0, 1, 400, 264, 2, 20, 220);
		assertTrue(host.until(() -> game.stateId == 2, 2000));
	}

	@Test
	public void withTheJoystickInTheMenuALaterFingerDragsAndPresses() {
		startAtTheMainMenu("onscreencontrols");
		secondFingerDragsOntoLevels();
		// Here the last finger lifting with a plain ACTION_UP at 400, 264 must press.
		touch(MotionEvent.ACTION_UP, 0, 1, 400, 264);
		assertTrue(host.until(() -> game.stateId == 2, 2000));
	}

	@Test
	public void aCancelledGestureLetsTheJoystickGo() {
		TestMaps.put(R.raw.e01m01, "WWWWWWWW", "W......W", "W.S..F.W", "WWWWWWWW");
		startAtTheMainMenu("onscreencontrols");
		host.tap(400, 264);
		host.tap(136, 118);
		host.tap(720, 450);
		assertTrue(host.until(() -> game.stateId == 5, 8000));
		ScreenLayout stick = game.controlsScreen;
		// A finger at the stick's left clamp, just below its top, must set movingRight; the cancel
		// must clear it, release the stick and put dragOffset.x back at restX.
		touch(MotionEvent.ACTION_DOWN, 0, 0, stick.leftClampX, stick.topY + 1);
		assertTrue(game.movingRight);
		touch(MotionEvent.ACTION_CANCEL, 0, 0, stick.leftClampX, stick.topY + 1);
		assertFalse(game.movingRight || game.controlsScreen.touched);
		assertEquals(stick.restX, stick.dragOffset.x, 0);
	}
}
