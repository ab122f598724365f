/*
 * Drives the Navigator's step graph under Robolectric with the Android-backed ApplicationStorage,
 * so the auto-connect flag and controller entries live in SharedPreferences. Each test starts from
 * the main menu Choice that follows the StartStep and walks it by choosing option indexes, reading
 * Prompt text and advancing. The search test waits on a latch for the step's
 * ScreenListener.onReady, which arrives on a separate thread, then checks the resulting prompt and
 * that the thread has ended.
 */
package com.ixrilia.zc.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.ixrilia.device.AndroidApplicationStorage;
import com.ixrilia.device.ApplicationStorage;
import com.ixrilia.device.ControllerListener;
import com.ixrilia.device.DeviceLocator;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {
	private ApplicationStorage storage;
	private Choice mainMenu;

	@Before
	public void start() {
		storage = AndroidApplicationStorage.getStorage(RuntimeEnvironment.getApplication());
		Navigator navigator = Navigator.getInstance(new ControllerListener(), storage);
		// The cast requires the navigator to begin at a StartStep; its next step is the main menu
		// Choice.
		mainMenu = (Choice) ((StartStep) navigator.getCurrent()).nextStep();
	}

	@Test
	public void theMenuOffersSearchAndTheToggleThatFlipsTheStoredFlag() {
		assertArrayEquals(new String[] {"Search for controllers", "Turn auto-connect off"},
				mainMenu.getOptions());
		// Option 1 is the auto-connect toggle; the flag is already cleared in storage when the
		// confirmation prompt comes back.
		Prompt confirmation = (Prompt) mainMenu.choose(1);
		assertFalse(storage.isAutoConnectEnabled());
		assertEquals("Auto-connect is off.", confirmation.getText());
	}

	@Test
	public void aSearchThatFindsNothingEndsInNoControllersFoundThenTheMainMenu() throws Exception {
		Step search = (Step) mainMenu.choose(0);
		final CountDownLatch ready = new CountDownLatch(1);
		final Thread[] worker = new Thread[1];
		search.setListener(new ScreenListener() {
			public void onTextChanged(String text) {
			}

			public void onReady() {
				worker[0] = Thread.currentThread();
				ready.countDown();
			}
		});
		// Waits at most ten seconds for onReady, so a search that never finishes fails the test
		// instead of hanging it.
		assertTrue(ready.await(10, TimeUnit.SECONDS));
		// With nothing found, the step's alternate is the prompt, and advancing it must return the
		// very same mainMenu instance.
		Prompt prompt = (Prompt) search.takeAlternate();
		assertEquals("No controllers found.", prompt.getText());
		assertSame(mainMenu, prompt.advance());
		// join is bounded at five seconds, then isAlive confirms the search thread has finished.
		worker[0].join(5000);
		assertFalse(worker[0].isAlive());
	}

	@Test
	public void theMainMenuDropsTheEntriesOfControllersThatAreGone() {
		// One entry is stored through storage and one is written straight into the preferences
		// file, so the menu must pick up both.
		storage.setLastConnector(1, DeviceLocator.connect("Ixrilia A", "btspp://001122334455:1"));
		preferences().edit().putString("controller-quickconnect-1", "Ixrilia B:btspp://001122334466:1")
				.commit();
		// Toggling and advancing back rebuilds the options; two stored entries plus search and
		// toggle make four.
		Prompt confirmation = (Prompt) mainMenu.choose(1);
		confirmation.advance();
		assertEquals(4, mainMenu.getOptions().length);
		// Clearing the preferences removes both entries, so the rebuilt menu drops them.
		preferences().edit().clear().commit();
		// With four options the toggle sits at index 3; this second toggle turns auto-connect back
		// on, which is why the final label reads off again.
		confirmation = (Prompt) mainMenu.choose(3);
		confirmation.advance();
		assertArrayEquals(new String[] {"Search for controllers", "Turn auto-connect off"},
				mainMenu.getOptions());
	}

	private SharedPreferences preferences() {
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrilia.zc.lzp", 0);
	}
}
