/*
 * Exercises ControllerAndroidUi end to end under Robolectric against a StandInController, which
 * plays the device side of the link: it sends or withholds the handshake, moves the stick, presses
 * buttons and ends the stream. Each test builds a fresh Activity, ControllerListener and UI, and
 * the controller is closed after every test. Tests drive the UI through Dialogs helpers by
 * choosing list items by label and reading the latest prompt text. Input reaches the listener on a
 * reader thread rather than the test thread, so tests wait for it with latches bounded by
 * timeouts.
 */
package com.ixrilia.zc.ui.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.ixrilia.device.ControllerListener;
import com.ixrilia.device.StandInController;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ControllerAndroidUiTest {
	private StandInController controller;
	private ControllerListener listener;
	private ControllerAndroidUi ui;

	@Before
	public void start() throws IOException {
		controller = new StandInController();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listener = new ControllerListener();
		ui = new ControllerAndroidUi(activity, listener);
	}

	@After
	public void stop() throws IOException {
		// Closing ends the controller's stream, so a reader thread left over from a test has
		// nothing more to read.
		controller.close();
	}

	@Test
	public void connectingToTheControllerTheSearchFoundEndsInTheConnectedPrompt() throws Exception {
		// The handshake is sent before connect(), so it is already waiting when the UI starts
		// reading.
		controller.sendHandshake();
		assertEquals("Connected to " + Dialogs.FOUND + ".", connect());
	}

	@Test
	public void disconnectingFromTheHomeMenuLeadsBackToTheMainMenu() throws Exception {
		controller.sendHandshake();
		connect();
		// Advances the main looper's clock two seconds so work posted with a delay after
		// connecting runs before the menus are shown again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ui.showMenus();
		Dialogs.choose("Disconnect controller");
		assertEquals("Disconnected from " + Dialogs.FOUND + ".", Dialogs.prompt());
		// Dismissing the prompt leads to the main menu, which now lists the last controller first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertArrayEquals(new String[] {"Connect to last controller", "Search for controllers",
				"Turn auto-connect off"}, shadowOf(Dialogs.latestShown()).getItems());
	}

	@Test
	public void aControllerThatNeverFinishesItsHandshakeMakesConnectFail() throws Exception {
		// No handshake, and the stream ends now: Robolectric's socket close() would not end a
		// blocked read when the connect times out.
		controller.close();
		assertEquals("Could not connect to the controller.", connect());
	}

	@Test
	public void aHandshakeThatArrivesInPiecesStillConnects() throws Exception {
		ui.showMenus();
		Dialogs.choose("Search for controllers");
		Dialogs.choose(Dialogs.FOUND);
		// Here the search and choice come first; sendInPieces precedes the handshake, so the
		// handshake arrives split up while the UI is already reading.
		controller.sendInPieces();
		controller.sendHandshake();
		assertEquals("Connected to " + Dialogs.FOUND + ".", Dialogs.prompt());
	}

	@Test
	public void theReaderEndsWhenTheControllersStreamEnds() throws Exception {
		controller.sendHandshake();
		connect();
		final Thread[] reader = new Thread[1];
		final CountDownLatch moved = new CountDownLatch(1);
		listener.addObserver(slider -> {
			reader[0] = Thread.currentThread();
			moved.countDown();
		});
		controller.moveStick(0);
		// The first stick move shows the reader is running and records its thread.
		assertTrue(moved.await(5, TimeUnit.SECONDS));
		// Ending the stream must let that thread exit within the five-second join.
		controller.close();
		reader[0].join(5000);
		assertFalse(reader[0].isAlive());
	}

	@Test
	public void aButtonPressedAsTheFirstOfSixHeldIsReleasedIsReported() throws Exception {
		controller.sendHandshake();
		connect();
		final CountDownLatch seventh = new CountDownLatch(1);
		listener.addListener(index -> {
			if (index.getValue() == 7) {
				seventh.countDown();
			}
		});
		// The second report drops button 1 and adds 7 while 2 to 6 stay held; the test waits only
		// for 7 to be reported.
		controller.pressButtons(1, 2, 3, 4, 5, 6);
		controller.pressButtons(2, 3, 4, 5, 6, 7);
		assertTrue(seventh.await(5, TimeUnit.SECONDS));
	}

	/** Searches, chooses the controller found and returns the text of the prompt that follows. */
	private String connect() throws InterruptedException {
		ui.showMenus();
		Dialogs.choose("Search for controllers");
		Dialogs.choose(Dialogs.FOUND);
		return Dialogs.prompt();
	}
}
