/*
 * Hosts the game screen and turns Android lifecycle, menu, key and external controller events into
 * requests on the view's game thread. onCreate loads preferences into the view. When the
 * "onzeemote" preference is set, it also wires a controller whose index and slider callbacks map
 * to jump, restart, advance, reset and steering. Losing focus stores the thread's stateId in
 * savedState and parks the thread in state 15 with music paused, and regaining focus restores it.
 * onStop copies savedState to stoppedState, plus the episode and level when that state was 5, and
 * the next onStart uses them to ask the view to restart there.
 */
package com.renvetor.micronytes;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintSettings;
import com.ixrilia.zc.ui.android.ControllerAndroidUi;

public class PlatformActivity extends Activity implements com.ixrilia.zc.control.Listener,
		com.ixrilia.zc.control.Observer, com.ixrilia.zc.control.Tag {
	/**
	 * stoppedState holds savedState as of the last onStop; savedPosX and savedPosY hold episode
	 * and level, set only when that state was 5.
	 */
	private int stoppedState, savedPosX, savedPosY;
	private PlatformView platformView;
	private SharedPreferences prefs;
	/**
	 * The stateId recorded at the last loss of window focus, read by onStop and by the restart
	 * menu item.
	 */
	private int savedState;
	private ControllerAndroidUi controllerUi;
	private com.ixrilia.device.ControllerListener controller;
	/**
	 * True until the first focus gain; while set, onStart queues no start and focus gain restores
	 * nothing.
	 */
	private boolean firstFocus = true;
					
			
	public final void onIndexChanged(com.ixrilia.zc.control.Indexed indexed) {
		// Index values 5 to 7 act as the jump button and 8 as reset; any other value is ignored.
		switch (indexed.getValue()) {
		case 5:
		case 6:
		case 7:
			// Jump
			if (platformView.gameThread != null) {
				// The jump button's meaning follows the game state: jump in 5 or 9, restart in 6,
				// advance in 13, nothing otherwise.
				switch (platformView.gameThread.stateId) {
				case 5:
				case 9:
					platformView.gameThread.jump();
					break;
				case 6:
					platformView.gameThread.requestRestart();
					break;
				case 13:
					platformView.gameThread.requestAdvance();
					break;
				default:
				}
			}
			break;
		case 8:
			if (platformView.gameThread != null)
				platformView.gameThread.requestReset();
			break;
		}
	}

	public final void onSliderMoved(com.ixrilia.zc.control.Slider slider) {
		if (!(platformView.gameThread == null)
				&& (platformView.gameThread.stateId == 5 || platformView.gameThread.stateId == 9)) {
			int pos = slider.getPosition();
			// Positions beyond ±50 pick a direction and anything between stops both, so a position
			// of 30 clears both flags; above 50 sets movingLeft and below -50 sets movingRight.
			if (pos > 50) {
				platformView.gameThread.movingRight = false;
				platformView.gameThread.movingLeft = true;
			} else if (pos < -50) {
				platformView.gameThread.movingRight = true;
				platformView.gameThread.movingLeft = false;
			} else {
				platformView.gameThread.movingRight = false;
				platformView.gameThread.movingLeft = false;
			}
		}
	}

	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// hideNav becomes true only on models whose name contains R800 or Z1i, and only when
		// navigationHidden is neither 0 nor 2 (undefined or hidden).
		platformView.hideNav = (newConfig.navigationHidden == 2 || newConfig.navigationHidden == 0)
				|| !(Build.MODEL.contains("R800") || Build.MODEL
						.contains("Z1i")) ? false : true;

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Finds the platformView
		prefs = PlatformActivity.this.getPreferences(MODE_PRIVATE);
		platformView = (PlatformView) findViewById(R.id.PlatformView);
		// The external controller and its menus are set up only when the "onzeemote" preference is
		// true; otherwise controller and controllerUi stay null.
		if (prefs.getBoolean("onzeemote", false)) {
			controller = new com.ixrilia.device.ControllerListener();
			controller.addListener(this);
			controller.addTagListener(this);
			controller.addObserver(this);
			controllerUi = new ControllerAndroidUi(this, controller);
			controllerUi.showMenus();
		}
		// Preferences must reach the view here, before its surface is created, because
		// surfaceCreated passes the loaded jumpTrigger to the new game thread.
		platformView.loadPreferences(prefs);
		platformView.width = dm.widthPixels;
		platformView.height = dm.heightPixels;

		// Initialize OpenFeint
		OpenFeint.initialize(
				this,
				new OpenFeintSettings("Micronytes", "YOUR_PRODUCT_KEY",
						"YOUR_PRODUCT_SECRET",
						"YOUR_APP_ID"), new FeintDelegate(this));
	}

	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, R.string.menu_menu).setIcon(
				android.R.drawable.ic_menu_slideshow);
		menu.add(0, 2, 0, R.string.menu_restart).setIcon(
				android.R.drawable.ic_menu_rotate);
		// The third item's label and icon follow the stored "muted" preference;
		// onOptionsItemSelected keeps them in step after each toggle.
		if (prefs.getBoolean("muted", false)) {
			menu.add(0, 3, 0, R.string.menu_music_on).setIcon(
					android.R.drawable.ic_lock_silent_mode_off);
		} else {
			menu.add(0, 3, 0, R.string.menu_music_off).setIcon(
					android.R.drawable.ic_lock_silent_mode);
		}
		menu.add(0, 4, 0, R.string.menu_quit).setIcon(
				android.R.drawable.ic_lock_power_off);
		return true;
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case (KeyEvent.KEYCODE_BACK):
			// Back is always consumed: it is ignored in state 0, exits in 1, resets in 5 or 9
			// unless Alt is held, and resets in any other state.
			switch (platformView.gameThread.stateId) {
			case 0:
				// Ignore
				return true;
			case 1:
				platformView.gameThread.exitGame();
				return true;
			case 5:
			case 9:
				if (!event.isAltPressed()) {
					platformView.gameThread.requestReset();
				}
				return true;
			default:
				platformView.gameThread.requestReset();
				return true;
			}
		
		case (KeyEvent.KEYCODE_DPAD_CENTER):
			// A centre press is forwarded to the view only while playing (5 or 9); in other states
			// it falls through to return false and default handling.
			switch (platformView.gameThread.stateId) {
			case 5:
			case 9:
				// Jump... but has to be handled elsewhere
				return platformView.onKeyDown(keyCode, event);
			}
			break;
		}
		return false;
	}

	
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {
		case 1:
			platformView.gameThread.requestReset();
			return true;
		case 2:
			// Uses the state saved on the last focus loss rather than the live stateId, which
			// focus loss sets to 15.
			if (savedState == 5 || savedState == 6) {
				platformView.gameThread.startNewGame();
			}
			return true;
		case 3:
			platformView.gameThread.toggleMute();
			if (platformView.gameThread.isMuted()) {
				item.setIcon(android.R.drawable.ic_lock_silent_mode_off);
				item.setTitle(R.string.menu_music_on);
			} else {
				item.setIcon(android.R.drawable.ic_lock_silent_mode);
				item.setTitle(R.string.menu_music_off);
			}
			return true;
		case 4:
			platformView.gameThread.exitGame();
			return true;
		default:
			return false;
		}
	}

	
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	
	protected void onStart() {
		super.onStart();
		// Skipped on the first start after creation; later starts queue a start on the view, at
		// the saved episode and level when the stopped state was 5.
		if (!firstFocus) {
			if (stoppedState == 5) {
				platformView.requestStartAt(savedPosX, savedPosY);
			} else {
				platformView.requestStart();
			}
		}

		// Decide whether the navigation area of the screen should be hidden
		platformView.hideNav = (getResources().getConfiguration().navigationHidden == 2 || getResources()
				.getConfiguration().navigationHidden == 0)
				|| !(Build.MODEL.contains("R800") || Build.MODEL
						.contains("Z1i")) ? false : true;
	}

	
	protected void onStop() {
		super.onStop();
		// Save state of the current play session
		stoppedState = savedState;
		if (stoppedState == 5) {
			savedPosX = platformView.gameThread.gameProgress.episode;
			savedPosY = platformView.gameThread.gameProgress.level;
		}

	}

	
	public void onWindowFocusChanged(boolean focus) {

		if (focus) {
			// The first focus gain only clears the flag; later gains return the thread from 15 to
			// savedState and resume music, unless the state changed meanwhile.
			if (firstFocus) {
				firstFocus = false;
			} else {
				if (platformView.gameThread != null
						&& platformView.gameThread.stateId == 15) {
					platformView.gameThread.stateId = savedState;
					platformView.gameThread.resumeMusic();
				}
			}
		} else {
			// Losing focus parks the thread in state 15 and pauses music, remembering the prior
			// state for restore and for onStop.
			savedState = platformView.gameThread.stateId;
			platformView.gameThread.stateId = 15;
			platformView.gameThread.pauseMusic();
		}
	}
}
