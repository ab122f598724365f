/*
 * Provides the surface the game thread draws on and routes key, touch and accelerometer input to
 * it. Each surfaceCreated builds a new GameThread with the preference-loaded jumpTrigger and
 * attaches a touch handler and an accelerometer listener. It then starts the thread and applies
 * any start queued earlier by requestStart or requestStartAt. Key presses are dispatched by the
 * thread's stateId to the menu, intro, options or play handlers, and surfaceDestroyed shuts the
 * thread down. loadPreferences must run before the surface exists so the thread receives the
 * loaded trigger value.
 */
package com.renvetor.micronytes;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PlatformView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Set by requestStart or requestStartAt and read by surfaceCreated to decide whether to launch
	 * a level or reset.
	 */
	private boolean hasPendingStart = false;

	boolean hideNav = false;

	/**
	 * startMode 5 means resume at startX (episode) and startY (level); 1 means a plain reset.
	 */
	private int startX, startY, startMode;

	private SurfaceHolder holder;

	private Context context;

	SensorManager sensorManager;

	SensorEventListener sensorListener;

	int width, height;

	public boolean sdkAtLeast5;

	SharedPreferences prefs;

	public GameThread gameThread = null;

	private float jumpTrigger;

	public PlatformView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		// Makes click events work
		setClickable(true);

		// Keep the screen lit while the view is shown
		setKeepScreenOn(true);

		// register our interest in hearing about changes to our surface
		holder = getHolder();
		holder.addCallback(this);

		// Enable screen focus
		setFocusable(true);

		// Build.VERSION.SDK is the API level as a string; levels 5 and up set the flag.
		if (Integer.parseInt(Build.VERSION.SDK) >= 5)
			sdkAtLeast5 = true;
		else
			sdkAtLeast5 = false;

	}

	public final void requestStart() {
		startMode = 1;
		hasPendingStart = true;

	}

	public final void requestStartAt(int x, int y) {

		startMode = 5;
		startX = x;
		startY = y;
		hasPendingStart = true;

	}

	public final void loadPreferences(SharedPreferences p) {
		prefs = p;
		// A missing value defaults to 1.5, and a stored value outside 0 to 10, such as 12, is
		// replaced by 1.5.
		jumpTrigger = p.getFloat("jumpTrigger", 1.5f);
		if (jumpTrigger < 0.0f || jumpTrigger > 10.0f)
			jumpTrigger = 1.5f;

	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// System keys are left to the default handling
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_VOLUME_MUTE:
			return false;
		}
		// Non-system keys are routed by game state; only the play (5, 9) and dead (6) states can
		// report the key as handled.
		switch (gameThread.stateId) {
		case 9:
		case 5:
			return handlePlayingKeys(keyCode);
		case 1:
			gameThread.menu.onKeyDownMainMenu(keyCode);
			return false;
		case 2:
			gameThread.menu.onKeyDownSelect(keyCode);
			return false;
		case 3:
			return handleOptionsKeys(keyCode);
		case 6:
			return handleDeadKeys();
		case 7:
			return handleIntroKeys();
		case 13:
			gameThread.requestAdvance();
			return false;
		case 0:
			return handleFirstIntroKeys();
		}
		return false;
	}

	private boolean handleFirstIntroKeys() {
		// Once the intro has been seen (introFirstTime false), any key marks the menu ready.
		if (!prefs.getBoolean("introFirstTime", true)) {
			gameThread.menu.ready = true;
		}
		return false;
	}

	private boolean handleOptionsKeys(int keyCode) {
		MenuScreen m = gameThread.menu;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Up and down both select button 3, the only one centre acts on, which raises
			// optionsBackRequested.
			m.topButton = 3;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Requests are dropped while the menu's inputLocked is set.
			if (!m.inputLocked)
				m.previousControlsRequested = true;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (!m.inputLocked)
				m.nextControlsRequested = true;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			switch (m.topButton) {
			case 3:
				if (!m.inputLocked)
					m.optionsBackRequested = true;
				break;
			}
		}
		return false;
	}

	private boolean handleIntroKeys() {
		// The intro can be skipped only when the skipIntro preference is on.
		if (prefs.getBoolean("skipIntro", false)) {
			gameThread.introScene.skipRequested = true;
		}
		return false;
	}

	private boolean handleDeadKeys() {
		gameThread.requestRestart();
		return true;
	}

	private boolean handlePlayingKeys(int keyCode) {
		// Left and right start movement until onKeyUp clears the matching flag; up and down are
		// passed on; any other key jumps.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			gameThread.pressRight();
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			gameThread.pressLeft();
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			return false;
		default:
			gameThread.jump();
		}
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// Releasing left clears movingRight and releasing right clears movingLeft, pairing with
		// the press handling in handlePlayingKeys.
		switch (gameThread.stateId) {
		case 9:
		case 5:
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				gameThread.movingRight = false;
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				gameThread.movingLeft = false;
				return true;

			}
			break;
		}
		return false;
	}

	public synchronized boolean onTouchEvent(MotionEvent e) {

		// Touches arriving before the first surface exists are consumed and dropped.
		if (gameThread != null) {
			gameThread.touchHandler.handleTouch(e);
		}
		return true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Set up screen
		gameThread = new GameThread(this, holder, context, new Handler(),
				jumpTrigger);
		gameThread.touchHandler = TouchHandler.create(gameThread,
				new ViewMarker(this));
		sensorListener = new AccelerometerListener(this);
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		// Accelerometer readings go to a listener bound to this view, at normal sensor delay.
		sensorManager.registerListener(sensorListener, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		gameThread.start();
		gameThread.setPriority(Thread.MAX_PRIORITY);
		// The queued start is applied after the thread is running: mode 5 resumes the saved
		// episode and level, and any other mode resets.
		if (hasPendingStart) {
			if (startMode == 5) {
				// Resume at the saved position
				gameThread.startSavedLevel(startX, startY);
			} else {
				gameThread.requestReset();
			}
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// shutdown game thread
		gameThread.shutdown();
	}

}
