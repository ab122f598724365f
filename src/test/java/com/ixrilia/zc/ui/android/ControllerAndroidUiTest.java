package com.ixrilia.zc.ui.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.ixrilia.device.ControllerListener;
import com.ixrilia.device.StandInController;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ControllerAndroidUiTest {
	private static final String FOUND = "Ixrilia Stand-in(334455)";

	private StandInController controller;
	private ControllerAndroidUi ui;

	@Before
	public void start() throws IOException {
		controller = new StandInController();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ui = new ControllerAndroidUi(activity, new ControllerListener());
	}

	@After
	public void stop() throws IOException {
		controller.close();
	}

	@Test
	public void connectingToTheControllerTheSearchFoundEndsInTheConnectedPrompt() throws Exception {
		controller.sendHandshake();
		assertEquals("Connected to " + FOUND + ".", connect());
	}

	@Test
	public void disconnectingFromTheHomeMenuLeadsBackToTheMainMenu() throws Exception {
		controller.sendHandshake();
		connect();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ui.showMenus();
		choose("Disconnect controller");
		assertEquals("Disconnected from " + FOUND + ".", prompt());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertArrayEquals(new String[] {"Connect to last controller", "Search for controllers",
				"Turn auto-connect off"}, shadowOf(latestShown()).getItems());
	}

	@Test
	public void aControllerThatNeverFinishesItsHandshakeMakesConnectFail() throws Exception {
		// No handshake, and the stream ends now: Robolectric's socket close() would not end a
		// blocked read when the connect times out.
		controller.close();
		assertEquals("Could not connect to the controller.", connect());
	}

	/** Searches, chooses the controller found and returns the text of the prompt that follows. */
	private String connect() throws InterruptedException {
		ui.showMenus();
		choose("Search for controllers");
		choose(FOUND);
		return prompt();
	}

	private void choose(String option) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			AlertDialog dialog = latestShown();
			if (dialog != null && dialog.getListView() != null) {
				int index = Arrays.asList(shadowOf(dialog).getItems()).indexOf(option);
				if (index >= 0) {
					shadowOf(dialog).clickOnItem(index);
					return;
				}
			}
			Thread.sleep(20);
		}
		fail("no menu offered " + option);
	}

	/** Waits for a dialog with an OK button and returns its text. */
	private String prompt() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			AlertDialog dialog = latestShown();
			if (dialog != null
					&& dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
				return shadowOf(dialog).getMessage().toString();
			}
			Thread.sleep(20);
		}
		fail("no prompt");
		return null;
	}

	private AlertDialog latestShown() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}
}
