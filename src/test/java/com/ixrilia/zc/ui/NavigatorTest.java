package com.ixrilia.zc.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixrilia.device.AndroidApplicationStorage;
import com.ixrilia.device.ApplicationStorage;
import com.ixrilia.device.ControllerListener;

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
		mainMenu = (Choice) ((StartStep) navigator.getCurrent()).nextStep();
	}

	@Test
	public void theMenuOffersSearchAndTheToggleThatFlipsTheStoredFlag() {
		assertArrayEquals(new String[] {"Search for controllers", "Turn auto-connect off"},
				mainMenu.getOptions());
		Prompt confirmation = (Prompt) mainMenu.choose(1);
		assertFalse(storage.isAutoConnectEnabled());
		assertEquals("Auto-connect is off.", confirmation.getText());
	}

	@Test
	public void aSearchThatFindsNothingEndsInNoControllersFoundThenTheMainMenu() throws Exception {
		Step search = (Step) mainMenu.choose(0);
		final CountDownLatch ready = new CountDownLatch(1);
		search.setListener(new ScreenListener() {
			public void onTextChanged(String text) {
			}

			public void onReady() {
				ready.countDown();
			}
		});
		assertTrue(ready.await(10, TimeUnit.SECONDS));
		Prompt prompt = (Prompt) search.takeAlternate();
		assertEquals("No controllers found.", prompt.getText());
		assertSame(mainMenu, prompt.advance());
	}
}
