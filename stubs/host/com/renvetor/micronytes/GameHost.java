// Host harness, not part of the game: plays Android's part for PlatformActivity under Robolectric.
// It starts the activity as Android would (create, start, resume, window focus), creates the
// game's surface over HostSurface's screen, leaves and comes back as Android does when the user
// switches away, registers media info so that MediaPlayer plays the tracks, mounts the external
// storage and provides an accelerometer, as a phone has them, and runs the main looper while the
// game's own thread runs in real time. The tests and the start (Play) drive the game through it
// as a user would.
package com.renvetor.micronytes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

public final class GameHost {
	public final ActivityController<PlatformActivity> controller;
	public final PlatformActivity activity;
	public final PlatformView view;
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	/** The real time up to which Robolectric's clock has been moved on. */
	private long synced = System.currentTimeMillis();
	/** Whether the user has switched away (leave) and not come back. */
	private boolean away;

	/** The activity's own preferences, which the game reads; set them before start(). */
	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PlatformActivity",
				Context.MODE_PRIVATE);
	}

	public static GameHost start() {
		return new GameHost();
	}

	private GameHost() {
		// Each time a looping track comes round, Robolectric's media player posts its next events
		// twice over; tracks an hour long keep that out of any run here.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
		DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		HostSurface.screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels,
				Bitmap.Config.ARGB_8888);
		controller = Robolectric.buildActivity(PlatformActivity.class).create().start().resume()
				.visible();
		activity = controller.get();
		view = (PlatformView) activity.findViewById(R.id.PlatformView);
		createSurface();
		controller.windowFocusChanged(true);
	}

	private void createSurface() {
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
	}

	private void destroySurface() {
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(view.getHolder());
		}
	}

	public GameThread game() {
		return view.gameThread;
	}

	/**
	 * Runs the main looper for a while as the game runs. The host's own code reads the real clock;
	 * Robolectric's clock, which the game and the media player read, is moved on by the real time
	 * that passed, so a second of the game takes a second.
	 */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - synced));
			synced = now;
		} while (System.currentTimeMillis() < end);
	}

	/** Runs until the condition holds or the time is up, and tells whether it held. */
	public boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			run(10);
		}
		return true;
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(60);
		touch(MotionEvent.ACTION_UP, x, y);
		run(60);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			run(30);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		run(60);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void key(int code) {
		hold(code, 60);
	}

	public void hold(int code, long millis) {
		// A key takes the device out of touch mode, so the view gets the focus
		view.requestFocusFromTouch();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		run(millis);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(60);
	}

	public void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	public void tilt(float x, float y, float z) {
		view.sensorListener.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
		run(60);
	}

	/** Opens the options menu (the window loses focus) and picks an item, as a user would. */
	public void menu(int item) {
		controller.windowFocusChanged(false);
		shadowOf(activity).clickMenuItem(item);
		controller.windowFocusChanged(true);
		run(60);
	}

	/** A copy of the screen as last drawn. */
	public Bitmap screen() {
		HostSurface.frame.lock();
		try {
			return HostSurface.screen.copy(Bitmap.Config.ARGB_8888, false);
		} finally {
			HostSurface.frame.unlock();
		}
	}

	/**
	 * The user switches away, as Android has it: the window loses focus, the activity is paused
	 * and stopped, and the surface goes.
	 */
	public void leave() {
		controller.windowFocusChanged(false);
		controller.pause().stop();
		destroySurface();
		away = true;
		run(60);
	}

	/**
	 * The user comes back: the activity is restarted, started and resumed, the surface is made
	 * again and the window gets the focus back.
	 */
	public void comeBack() {
		controller.restart().resume();
		createSurface();
		controller.windowFocusChanged(true);
		away = false;
		run(60);
	}

	/** Ends the game as Android would: the surface goes, then the activity. */
	public void stop() {
		if (!away) {
			destroySurface();
			controller.pause().stop();
		}
		controller.destroy();
	}
}
