/*
 * Input arrives as calls that set volatile request or movement flags. handleRequests applies them
 * at the top of each tick on this thread, so a level never changes in the middle of an update.
 * Each tick then locks the surface, runs update and draw, always posts the canvas, and sleeps out
 * the rest of TICK_MS. Starting a level swaps GameAssets images and hands the map to a GameLoader;
 * the loading state waits for loader.loaded, then finishLoading builds the LevelGrid and
 * startAttempt builds a fresh LevelState. During play, updateLevel moves the player against the
 * grid's solid cells and advances the actors that can kill him. Reaching the goal ends in
 * finishLevel, which records progress in LevelProgress.
 */
package com.renvetor.micronytes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * The game loop. About 33 times a second it carries out the requests that input raised, updates
 * the current state and draws it on the view's surface. States: 0 opening screen, 1 main menu,
 * 2 level select, 3 options, 4 loading, 5 a level, 6 dead, 7 intro, 9 the tutorial, 13 the
 * results of a finished level, 15 paused while the window has no focus (set by the activity).
 */
public class GameThread extends Thread {

	/**
	 * A tick that takes longer than this skips the sleep rather than catching up.
	 */
	private static final int TICK_MS = 30;

	/**
	 * Speeds in tiles per tick. A jump rises a little over three tiles and, at full run, carries
	 * the player nearly four tiles across.
	 */
	private static final float RUN_SPEED = 0.15f, JUMP_SPEED = 0.5f, GRAVITY = 0.04f,
			MAX_FALL_SPEED = 0.45f, DROP_SPEED = 0.3f;

	/**
	 * Times in ms: the first-run splash, the intro before the tutorial loads, and the tutorial's
	 * welcome overlay, measured on the level clock.
	 */
	private static final int SPLASH_MS = 2000, INTRO_MS = 4000, WELCOME_MS = 4000;

	/**
	 * How the player died, which picks the frames drawn while dead.
	 */
	private static final int FELL = 0, DISSOLVED = 1, EATEN = 2, TRAPPED = 3, FLATTENED = 4,
			MELTED = 5;

	/**
	 * Written on this thread and read by the input methods, hence volatile.
	 */
	volatile int stateId = 0;

	MenuScreen menu;
	IntroScene introScene;
	/**
	 * Set by the press methods; cleared on release and whenever a level or attempt starts.
	 */
	volatile boolean movingLeft, movingRight;
	volatile TouchHandler touchHandler;
	LevelProgress gameProgress;
	GameAssets sprites;
	/**
	 * Half the view's size; the camera keeps the player's centre here until a map edge stops it.
	 */
	int centerX, centerY;
	float minX, minY;
	float shakeX, shakeY, alphaX;
	/**
	 * Shake strength that counts as a jump; the options slider also starts at this value.
	 */
	float jumpTrigger;
	float sensorLevel;
	/**
	 * Running maximum of the changes fed to updateProgress, copied to sensorLevel for the gauge.
	 */
	float progressValue;
	Resources resources;
	Context context;
	PlatformView screen;
	/**
	 * view.height / 10, so ten rows of tiles fill the screen height; positions and speeds are
	 * pixels scaled by it.
	 */
	int tileSize;
	ButtonLayout levelSelect;
	ScreenLayout controlsScreen;
	HighlightStyle collectCoins;
	/**
	 * The scheme picked in the options; applySettings copies it into the on flags below.
	 */
	boolean useDpad, useGg, useIxrilia, useKeyboard, useOnscreenControls;
	boolean onGyro, onIxrilia, onKeyboard, onScreenControls, onTilt;

	MusicPlayer music;

	private final SurfaceHolder holder;
	private final Handler handler;
	private final SharedPreferences prefs;
	private volatile boolean running = true;

	/**
	 * Set by input and cleared by handleRequests as it carries each one out.
	 */
	private volatile boolean resetRequested, restartRequested, advanceRequested, newGameRequested,
			levelRequested, jumpRequested;
	private volatile int requestedEpisode, requestedLevel;

	private Bitmap picture;
	private long stateStart;
	private boolean levelMusic;

	private GameLoader loader;
	private boolean loadingTutorial, framesLoaded;
	LevelGrid grid;
	LevelState level;
	PlayerSprite player;
	/**
	 * deaths carries the hit count across retries of one level; ticks drives the drop timing.
	 */
	private int deaths, deathType, ticks;
	private boolean secretTaken;
	/**
	 * elapsed advances only in states 5 and 9, so the death screen, results and pauses add no
	 * time.
	 */
	private long elapsed, lastTick;
	private float cameraX, cameraY;
	/**
	 * Scratch cell reused by solid, startAttempt and drawLevel; its value does not survive from
	 * one call to the next.
	 */
	private final Coordinate cell = new Coordinate(0, 0);

	private final Paint textPaint = new Paint();
	private final ShadowPainter shadow = new ShadowPainter();
	private final FlashStyle loadingBar = new FlashStyle();

	public GameThread(PlatformView view, SurfaceHolder holder, Context context, Handler handler,
			float jumpTrigger) {
		this.screen = view;
		this.holder = holder;
		this.context = context;
		this.handler = handler;
		this.jumpTrigger = jumpTrigger;
		resources = context.getResources();
		prefs = view.prefs;

		centerX = view.width / 2;
		centerY = view.height / 2;
		// Example: a 480-pixel-high view gives tileSize 48.
		tileSize = view.height / 10;

		useDpad = prefs.getBoolean("onscreendpad", false);
		useOnscreenControls = prefs.getBoolean("onscreencontrols", false);
		useIxrilia = prefs.getBoolean("onzeemote", false);
		useKeyboard = prefs.getBoolean("onkeyboard", false);
		// Until a scheme is chosen, the shake scheme that the options show is in force
		useGg = prefs.getBoolean("ongg", !(useDpad || useOnscreenControls || useIxrilia || useKeyboard));
		// Copies the scheme into the active flags before any images load.
		applySettings();

		sprites = new GameAssets(resources, tileSize, view.width, view.height, null, prefs,
				view.sdkAtLeast5);
		levelSelect = new ButtonLayout(sprites);
		controlsScreen = new ScreenLayout(sprites);
		gameProgress = new LevelProgress(prefs);
		// The first level is open from the start
		gameProgress.selectLevel(1, 1);
		menu = new MenuScreen(this);
		introScene = new IntroScene();
		collectCoins = new HighlightStyle();
		music = new MusicPlayer(context, prefs);

		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		// Half a tile, e.g. 24 px at tileSize 48.
		textPaint.setTextSize(tileSize / 2);
	}

	@Override
	public void run() {
		// The splash picture drawn in states 0 and 7 until startIntro replaces it.
		picture = BitmapLoader.loadBitmapScaled(resources, R.drawable.menu_splash,
				screen.width, screen.height);
		stateStart = lastTick = System.currentTimeMillis();
		while (running) {
			long now = System.currentTimeMillis();
			// Only states 5 and 9 add the wall time since the previous tick, so the clock freezes
			// in every other state.
			if (stateId == 5 || stateId == 9) {
				elapsed += now - lastTick;
			}
			lastTick = now;
			// Requests go first, so a state they set is updated and drawn in this same tick.
			handleRequests();
			// State 15 neither updates nor draws, so the game freezes while the loop keeps
			// ticking.
			if (stateId != 15) {
				Canvas canvas = holder.lockCanvas();
				// lockCanvas returns null when the surface is not ready; the update is then
				// skipped as well, so game time does not move either.
				if (canvas != null) {
					try {
						update();
						draw(canvas);
					} finally {
						// In finally, so the canvas is posted even if update or draw throws.
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
			// Example: work that took 12 ms sleeps 18 ms; work that took 35 ms does not sleep.
			long wait = TICK_MS - (System.currentTimeMillis() - now);
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					// An interrupt ends the loop for good.
					return;
				}
			}
		}
	}

	/**
	 * Ends the loop and waits for it, so nothing is drawn once the surface is gone.
	 */
	public void shutdown() {
		running = false;
		// Joining from the game thread itself would wait forever, so that case skips the join.
		if (Thread.currentThread() != this) {
			try {
				join();
			} catch (InterruptedException e) {
			}
		}
		// Called from another thread, this runs only after the loop has ended.
		music.releasePlayers();
	}

	public void exitGame() {
		// finish is posted through the handler rather than called from this thread.
		handler.post(new Runnable() {
			public void run() {
				((Activity) context).finish();
			}
		});
	}

	/* Requests raised by input on the UI thread, carried out on the game thread */

	public void jump() {
		// Jumps outside play are dropped; startAttempt also clears any left pending.
		if (stateId == 5 || stateId == 9) {
			jumpRequested = true;
		}
	}

	public void pressLeft() {
		// These two methods always leave at most one direction set.
		movingLeft = true;
		movingRight = false;
	}

	public void pressRight() {
		movingRight = true;
		movingLeft = false;
	}

	public void requestReset() {
		resetRequested = true;
	}

	public void requestRestart() {
		restartRequested = true;
	}

	public void requestAdvance() {
		advanceRequested = true;
	}

	public void startNewGame() {
		newGameRequested = true;
	}

	public void startSavedLevel(int episode, int level) {
		requestedEpisode = episode;
		requestedLevel = level;
		levelRequested = true;
	}

	private void handleRequests() {
		// Flags are handled in a fixed order: reset, saved level, new game, restart, advance. If
		// several are set in one tick, all of them run and the later one wins. For example, reset
		// together with new game ends in the loading state.
		if (resetRequested) {
			resetRequested = false;
			startMenu();
		}
		if (levelRequested) {
			levelRequested = false;
			startLevel(gameProgress.selectLevel(requestedEpisode, requestedLevel), false);
		}
		if (newGameRequested) {
			newGameRequested = false;
			startLevel(gameProgress.getLevelMap(), false);
		}
		if (restartRequested) {
			restartRequested = false;
			// Restart applies only on the death screen; in any other state the flag is simply
			// cleared.
			if (stateId == 6) {
				// Keeps the hit count so far; startAttempt copies it onto the new player.
				deaths = player.hitCount;
				startAttempt();
			}
		}
		if (advanceRequested) {
			advanceRequested = false;
			// Advancing applies only on the results screen. In the check below && binds tighter
			// than ||, so episode 5 always returns to the menu. Level 20 of episode 4 returns to
			// the menu only while a secret is still missing.
			if (stateId == 13) {
				// The bonus level follows episode 4 only when every secret has been found
				if (gameProgress.episode == 5 || gameProgress.episode == 4 && gameProgress.level == 20
						&& !gameProgress.allSecretsFound()) {
					startMenu();
				} else {
					startLevel(gameProgress.advanceLevel(), false);
				}
			}
		}
	}

	/* Menus */

	public void startMenu() {
		// Fills the GameAssets image fields used by the main menu, loaded fresh on every entry.
		sprites.hudBackground = BitmapLoader.loadMenuBackground(resources, screen.width,
				screen.height);
		sprites.keyIcon = BitmapLoader.loadBitmapScaled(resources, R.drawable.menu_layer_back,
				screen.width, screen.height);
		sprites.heartIcon = BitmapLoader.loadBitmapScaled(resources, R.drawable.menu_layer_front,
				screen.width, screen.height);
		sprites.tileSpike = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_title,
				screen.height * 18 / 100);
		// Plain and highlighted buttons share one height, e.g. 52 px on a 480-pixel screen (480 *
		// 11 / 100, truncated).
		int button = screen.height * 11 / 100;
		sprites.tileGrass = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_play, button);
		sprites.tileTwo = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_play_h, button);
		sprites.tileDirt = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_levels, button);
		sprites.leverOff = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_levels_h, button);
		sprites.tileIce = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_options, button);
		sprites.tileStone = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_options_h,
				button);
		sprites.tileSand = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_quit, button);
		sprites.tileLadder = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_quit_h,
				button);
		int link = screen.height * 14 / 100;
		sprites.switchIcon = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_facebook,
				link);
		sprites.leverOn = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_facebook_h,
				link);
		sprites.ropeIcon = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_twitter, link);
		sprites.leverIcon = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_twitter_h,
				link);
		sprites.waterIcon = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_dashboard,
				link);
		sprites.boxIcon = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_dashboard_h,
				link);
		// Input is unlocked on every entry to the menu.
		menu.inputLocked = false;
		setState(1);
		playMenuMusic();
	}

	/**
	 * Shows the options for the scheme stored in the preferences: 0 shake, 1 on-screen d-pad,
	 * 2 joystick, 3 controller, 4 keyboard. The trigger slider starts at the jump trigger.
	 */
	public void startControlsMenu() {
		int mode = 0;
		int backdrop = R.drawable.options_shake;
		// Preferences are checked in this order, so when several are true the first wins; none
		// true means shake.
		if (prefs.getBoolean("onscreendpad", false)) {
			mode = 1;
			backdrop = R.drawable.options_dpad;
		} else if (prefs.getBoolean("onscreencontrols", false)) {
			mode = 2;
			backdrop = R.drawable.options_joystick;
		} else if (prefs.getBoolean("onzeemote", false)) {
			mode = 3;
			backdrop = R.drawable.options_controller;
		} else if (prefs.getBoolean("onkeyboard", false)) {
			mode = 4;
			backdrop = R.drawable.options_keyboard;
		}
		int h = screen.height;
		sprites.hudBackground = BitmapLoader.loadMenuBackground(resources, screen.width, h);
		sprites.heartIcon = BitmapLoader.loadBitmapScaled(resources, backdrop, screen.width, h);
		sprites.keyIcon = BitmapLoader.loadBitmapScaled(resources, R.drawable.options_unavailable,
				screen.width, h);
		sprites.starIcon = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_arrow_l,
				h * 13 / 100);
		sprites.bombStack = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_arrow_l_h,
				h * 13 / 100);
		sprites.boxStack = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_arrow_r,
				h * 13 / 100);
		sprites.tileWood = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_arrow_r_h,
				h * 13 / 100);
		sprites.signPost = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_back, h / 10);
		sprites.crateImage = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.menu_back_h,
				h / 10);
		Bitmap segment = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.options_gauge,
				h * 9 / 100);
		Bitmap lit = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.options_gauge_lit,
				h * 9 / 100);
		// All six gauge segments share one image, and all six lit segments share another.
		sprites.gaugeSegment1 = sprites.gaugeSegment2 = sprites.gaugeSegment3 = segment;
		sprites.gaugeSegment4 = sprites.gaugeSegment5 = sprites.gaugeSegment6 = segment;
		sprites.gaugeSegment1Lit = sprites.gaugeSegment2Lit = sprites.gaugeSegment3Lit = lit;
		sprites.gaugeSegment4Lit = sprites.gaugeSegment5Lit = sprites.gaugeSegment6Lit = lit;
		sprites.sliderTrack = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.options_slider,
				h / 2);
		sprites.tileCloud = BitmapLoader.loadBitmapFitHeight(resources, R.drawable.options_knob,
				h / 5);
		sprites.indicatorActive = BitmapLoader.loadBitmapFitHeight(resources,
				R.drawable.options_shake_on, h / 8);
		sprites.indicatorIdle = BitmapLoader.loadBitmapFitHeight(resources,
				R.drawable.options_shake_off, h / 8);
		menu.controlMode = mode;
		// A trigger of 10 puts the knob at 27% of the height, and each point lower moves it down
		// 4%. Example: h 480 and trigger 5 give 129.6 + 96 = 225.
		menu.dragY = (int) (h * 0.27f + h * 0.04f * (10.0f - jumpTrigger));
		menu.topButton = 0;
		menu.saveRequested = false;
		menu.inputLocked = false;
		setState(3);
	}

	/**
	 * Puts the scheme chosen in the options in force for the touch handler and the loaders. The
	 * next level loads its control images anew.
	 */
	public void applySettings() {
		// onTilt follows useDpad; drawLevel uses it to show the d-pad buttons.
		onGyro = useGg;
		onTilt = useDpad;
		onScreenControls = useOnscreenControls;
		onIxrilia = useIxrilia;
		onKeyboard = useKeyboard;
		framesLoaded = false;
	}

	/**
	 * Feeds the options screen's shake gauge with the change of one axis: the gauge shows the
	 * largest change since the phone was last still, and a shake past the jump trigger lights
	 * the indicator.
	 */
	public void updateProgress(float delta) {
		float change = Math.abs(delta);
		// Example: changes 0.3, 0.8, 0.2 leave progressValue at 0.8.
		if (change > progressValue) {
			progressValue = change;
		}
		sensorLevel = progressValue;
		// Changes above 0.1 count as movement and stamp the menu's last-move time.
		if (change > 0.1f) {
			menu.lastMoveTime = System.currentTimeMillis();
		}
		if (change > jumpTrigger) {
			menu.saveRequested = true;
		}
	}

	public void onPointerDrag(float x, float y) {
		switch (stateId) {
		case 1:
			menu.onMainMenuMove(x, y);
			break;
		case 2:
			menu.onLevelSelectMove(x, y);
			break;
		case 3:
			menu.onTouchDown(x, y);
			break;
		case 5:
		case 9:
			// Touching left of centre calls pressRight, which movePlayer turns into a move toward
			// smaller x, so the player heads toward the touched side.
			if (x < centerX) {
				pressRight();
			} else {
				pressLeft();
			}
			break;
		}
	}

	public void onPointerPress(float x, float y) {
		switch (stateId) {
		case 0:
			// A touch leaves the splash only once introFirstTime has been cleared; on the first
			// run the splash waits for SPLASH_MS instead.
			if (!prefs.getBoolean("introFirstTime", true)) {
				menu.ready = true;
			}
			break;
		case 1:
			menu.onMainMenuUp(x, y);
			break;
		case 2:
			menu.onLevelSelectUp(x, y);
			break;
		case 3:
			menu.onTouchUp(x, y);
			break;
		case 5:
		case 9:
			// In play this ends any running; the death screen restarts and the results screen
			// advances.
			movingLeft = false;
			movingRight = false;
			break;
		case 6:
			requestRestart();
			break;
		case 7:
			// Skipping works only after update has set skipIntro, which happens once an intro has
			// played to its end.
			if (prefs.getBoolean("skipIntro", false)) {
				introScene.skipRequested = true;
			}
			break;
		case 13:
			requestAdvance();
			break;
		}
	}

	/* Music */

	private void playMenuMusic() {
		levelMusic = false;
		music.playMusic();
	}

	private void playLevelMusic() {
		// The menu track is paused, not released, so resumeMusic can restart it.
		music.primaryPlayer.pause();
		// The previous level player is released before being replaced.
		music.secondaryPlayer.release();
		music.secondaryPlayer = MediaPlayer.create(context, gameProgress.getMusic());
		music.secondaryPlayer.setLooping(true);
		levelMusic = true;
		// A muted game still creates the player, so unmuting can start it.
		if (!isMuted()) {
			music.secondaryPlayer.start();
		}
	}

	public boolean isMuted() {
		return prefs.getBoolean("muted", false);
	}

	public void toggleMute() {
		// The new value is written first and read back, so the branch follows the stored
		// preference.
		prefs.edit().putBoolean("muted", !isMuted()).commit();
		if (isMuted()) {
			pauseMusic();
		} else {
			resumeMusic();
		}
	}

	public void pauseMusic() {
		music.primaryPlayer.pause();
		music.secondaryPlayer.pause();
	}

	public void resumeMusic() {
		if (!isMuted()) {
			if (levelMusic) {
				music.secondaryPlayer.start();
			} else {
				music.primaryPlayer.start();
			}
		}
	}

	/* States */

	private void setState(int state) {
		// Each state change restarts stateStart, which update uses for the splash and intro
		// timeouts.
		stateId = state;
		stateStart = System.currentTimeMillis();
	}

	private void update() {
		long inState = System.currentTimeMillis() - stateStart;
		switch (stateId) {
		case 0:
			// menu.ready is set by a touch on the splash. Without one, only the first run leaves
			// by timeout, and leaving records that the splash was seen.
			if (menu.ready) {
				startMenu();
			} else if (prefs.getBoolean("introFirstTime", true) && inState > SPLASH_MS) {
				prefs.edit().putBoolean("introFirstTime", false).commit();
				startMenu();
			}
			break;
		case 7:
			// Reaching INTRO_MS without a skip records skipIntro. In either case the tutorial
			// loads as a tutorial.
			if (introScene.skipRequested || inState > INTRO_MS) {
				if (!introScene.skipRequested) {
					prefs.edit().putBoolean("skipIntro", true).commit();
				}
				startLevel(R.raw.tutorial, true);
			}
			break;
		case 4:
			// finishLoading runs here, on the game thread, once the loader reports done.
			if (loader.loaded) {
				finishLoading();
			}
			break;
		case 5:
		case 9:
			updateLevel();
			break;
		}
	}

	private void draw(Canvas canvas) {
		switch (stateId) {
		case 0:
		case 7:
			canvas.drawBitmap(picture, 0, 0, null);
			break;
		case 1:
			menu.drawMainMenu(canvas);
			break;
		case 2:
			menu.drawLevelSelect(canvas);
			break;
		case 3:
			menu.drawOptions(canvas);
			break;
		case 4:
			canvas.drawColor(Color.BLACK);
			// The bar runs from a quarter of the width up to three quarters at progress 100.
			// Example: width 800 and progress 50 end it at 200 + 400 * 50 / 100 = 400.
			canvas.drawRect(screen.width / 4, centerY - tileSize / 4,
					screen.width / 4 + screen.width / 2 * loader.progress / 100,
					centerY + tileSize / 4, loadingBar.highlightPaint);
			break;
		case 5:
		case 9:
			drawLevel(canvas);
			break;
		case 6:
			drawLevel(canvas);
			canvas.drawRect(0, 0, screen.width, screen.height, shadow.shadowPaint);
			canvas.drawText("Try again", centerX - tileSize, centerY, textPaint);
			break;
		case 13:
			drawLevel(canvas);
			canvas.drawRect(0, 0, screen.width, screen.height, shadow.shadowPaint);
			drawResults(canvas);
			break;
		}
	}
	/* Play */

	/**
	 * The main menu's play button: the intro, then the tutorial, then the first level.
	 */
	public void startIntro() {
		picture = BitmapLoader.loadBitmapScaled(resources, R.drawable.intro_scene, screen.width,
				screen.height);
		// Cleared so a skip from an earlier intro does not carry over.
		introScene.skipRequested = false;
		setState(7);
	}

	/**
	 * Loads a map on the loader's own thread while the loading screen shows its progress. The
	 * actors' frames are loaded with the first level and again after a change of controls.
	 */
	private void startLevel(int map, boolean tutorialMap) {
		// The previous level's tile images are recycled before the new map is set.
		sprites.recycleTiles();
		sprites.mapResource = map;
		sprites.backgroundResource = gameProgress.getBackground();
		sprites.wallTexture = gameProgress.getWallTexture();
		loadingTutorial = tutorialMap;
		movingLeft = false;
		movingRight = false;
		// The tutorial always loads actor frames; other maps load them only while framesLoaded is
		// false.
		loader = new GameLoader(this, tutorialMap || !framesLoaded, tutorialMap);
		setState(4);
	}

	private void finishLoading() {
		// The tutorial skips the background and music and leaves framesLoaded false, so the first
		// real level loads frames again.
		if (!loadingTutorial) {
			SpriteLoader.loadBackground(sprites);
			framesLoaded = true;
		}
		grid = new LevelGrid(sprites);
		// The hit count starts from zero for each newly loaded level.
		deaths = 0;
		startAttempt();
		if (!loadingTutorial) {
			playLevelMusic();
		}
	}

	/**
	 * Puts the player on the map's S and everything else where the map has it, and starts the
	 * clock.
	 */
	private void startAttempt() {
		int t = tileSize;
		level = new LevelState();
		// Map cells become pixels by multiplying by the tile size.
		player = new PlayerSprite(new Coordinate(grid.startPosition.x * t,
				grid.startPosition.y * t), sprites.mobSprites, t);
		player.hitCount = deaths;
		level.player = player;
		// The goal square is two tiles wide and sits half a tile left of and a tile above its
		// cell. Example: cell (10, 5) at tileSize 48 gives corner (456, 192).
		level.goal = new PhasedAnimation(new Coordinate(grid.finishPosition.x * t - t / 2,
				grid.finishPosition.y * t - t), sprites.badCellSprites, t * 2);
		for (Object o : grid.findTopHazards()) {
			level.tentacles.add(new RandomAnimation(at((Coordinate) o), sprites.tentacleSprites, t, false));
		}
		for (Object o : grid.findBottomHazards()) {
			level.tentacles.add(new RandomAnimation(at((Coordinate) o), sprites.tentacleSprites, t, true));
		}
		for (Object o : grid.findHazards()) {
			level.acids.add(new CollisionAnimation(at((Coordinate) o), sprites.effectSprites, t));
		}
		for (Object o : grid.findPlatforms()) {
			// A drop hangs under the lowest point of each column of points.
			Coordinate top = (Coordinate) o;
			int tip = (int) top.y;
			// Walks down while the cell below is also P. Example: P at rows 3, 4 and 5 of one
			// column, starting at 3, gives tip 5.
			while (grid.tiles[(int) top.x][tip + 1] == 'P') {
				tip++;
			}
			level.drops.add(newDrop(top.x * t, tip));
		}
		for (Object o : grid.findMonsters()) {
			level.enemies.add(new SpriteAnimation(at((Coordinate) o), sprites.itemSprites, t));
		}
		// Beside the letters LevelGrid finds (S start, F the bad cell, h acid, T tentacles,
		// P points that drip, M the walking ball), the map marks V a mouth, U an unstable wall
		// and * the secret.
		for (int x = 0; x < grid.rows; x++) {
			for (int y = 0; y < grid.columns; y++) {
				cell.set(x, y);
				switch (grid.tiles[x][y]) {
				case 'V':
					level.enemies.add(new PhasedFramePlayer(at(cell), sprites.enemySprites,
							level.enemies.size()));
					break;
				case 'U':
					// The unstable wall is solid until updateActors sees its phase reach 2.
					grid.solid[x][y] = true;
					level.walls.add(new UnstableWallAnimation(at(cell), sprites.unstableWallSprites,
							level.walls.size()));
					break;
				case '*':
					level.secrets.add(new HalfSizeIcon(at(cell), sprites.secretSprite, t));
					break;
				}
			}
		}
		// Clock, secret, jump and movement reset on every attempt; deaths carry over through
		// player.hitCount.
		elapsed = 0;
		secretTaken = false;
		jumpRequested = false;
		movingLeft = false;
		movingRight = false;
		setState(loadingTutorial ? 9 : 5);
	}

	/**
	 * Converts a map cell to its top-left pixel: cell (3, 2) at tileSize 48 gives (144, 96).
	 */
	private Coordinate at(Coordinate mapCell) {
		return new Coordinate(mapCell.x * tileSize, mapCell.y * tileSize);
	}

	/**
	 * A drop starts half a tile below the top of its tip row and keeps that row as its slot for
	 * respawns.
	 */
	private StateAnimation newDrop(float x, int tip) {
		return new StateAnimation(new Coordinate(x, tip * tileSize + tileSize / 2),
				sprites.dropSprites, tip);
	}

	private void updateLevel() {
		ticks++;
		PhasedAnimation goal = level.goal;
		// Phase 2 ends the level: the tutorial goes on to the first level, any other level to its
		// results.
		if (goal.phase == 2) {
			if (stateId == 9) {
				startLevel(gameProgress.startFirstLevel(), false);
			} else {
				finishLevel();
			}
			return;
		}
		// Play goes on only while the player is alive and the goal is still in phase 0; phase 1 is
		// set below on touching the goal.
		boolean playing = player.alive && goal.phase == 0;
		if (playing) {
			movePlayer();
		} else if (!player.alive && --player.cooldown <= 0) {
			setState(6);
			return;
		}
		// Actors move even when not playing but only kill while playing.
		updateActors(playing);
		// LevelGrid's columns count the map's rows
		if (playing && player.position.y > grid.columns * tileSize) {
			kill(FELL);
		}
		if (playing && touches(goal.position, goal.size)) {
			// The clock at the moment of touching is what finishLevel scores.
			level.startTime = elapsed;
			goal.phase = 1;
		}
	}

	/**
	 * Runs and jumps the player, stopping him at solid cells, and picks his frames.
	 */
	private void movePlayer() {
		int t = tileSize;
		Coordinate p = player.position;
		if (jumpRequested) {
			jumpRequested = false;
			// Only a grounded player jumps; a jump asked for in the air is dropped.
			if (player.grounded) {
				player.verticalSpeed = -JUMP_SPEED * t;
			}
		}
		// movingLeft runs toward larger x, movingRight toward smaller x
		float speed = movingLeft ? RUN_SPEED * t : movingRight ? -RUN_SPEED * t : 0;
		player.horizontalSpeed = speed;
		boolean pushing = false;
		if (speed != 0) {
			player.facingRight = speed > 0;
			float x = p.x + speed;
			// The leading edge is the last pixel inside the right bound when moving to larger x,
			// otherwise the left bound.
			float edge = speed > 0 ? x + player.rightBound - 1 : x + player.leftBound;
			if (solidBetween(edge, p.y + player.topBound, edge, p.y + player.bottomBound - 1)) {
				int column = (int) Math.floor(edge / t);
				// Example: t 48, rightBound 40 and an edge at 100 give column 2, so x snaps to 96
				// - 40 = 56 and the right edge sits at 95, flush with the wall.
				x = speed > 0 ? column * t - player.rightBound : (column + 1) * t - player.leftBound;
				pushing = true;
			}
			p.x = x;
		}
		// Gravity adds 0.04 tiles per tick up to a cap; at t 48 that is 1.92 px per tick, capped
		// at 21.6.
		player.verticalSpeed = Math.min(player.verticalSpeed + GRAVITY * t, MAX_FALL_SPEED * t);
		float y = p.y + player.verticalSpeed;
		float edge = player.verticalSpeed > 0 ? y + player.bottomBound - 1 : y + player.topBound;
		// grounded is worked out anew every tick, so walking off a ledge clears it.
		player.grounded = false;
		if (solidBetween(p.x + player.leftBound, edge, p.x + player.rightBound - 1, edge)) {
			int row = (int) Math.floor(edge / t);
			if (player.verticalSpeed > 0) {
				y = row * t - player.bottomBound;
				player.grounded = true;
			} else {
				y = (row + 1) * t - player.topBound;
			}
			player.verticalSpeed = 0;
		}
		p.y = y;
		if (!player.grounded) {
			// In the air: 3 while rising, else 4 or 5 by facing. On the ground: 2 pushing a wall,
			// 1 running, 0 standing.
			player.state = player.verticalSpeed < 0 ? 3 : player.facingRight ? 4 : 5;
		} else {
			player.state = pushing ? 2 : speed != 0 ? 1 : 0;
		}
	}

	/**
	 * Checks every cell the rectangle from (x0, y0) to (x1, y1) covers. floor keeps negative
	 * coordinates in negative cells instead of rounding them toward 0.
	 */
	private boolean solidBetween(float x0, float y0, float x1, float y1) {
		int t = tileSize;
		for (int x = (int) Math.floor(x0 / t); x <= (int) Math.floor(x1 / t); x++) {
			for (int y = (int) Math.floor(y0 / t); y <= (int) Math.floor(y1 / t); y++) {
				if (solid(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Off the sides and the top of the map count as solid, as LevelGrid has it; below the map
	 * is open, so the player can fall out.
	 */
	private boolean solid(int x, int y) {
		if (y >= grid.columns) {
			return false;
		}
		cell.set(x, y);
		return grid.isSolid(cell);
	}

	/**
	 * True when the player's centre lies strictly inside the square of the given size at corner.
	 */
	private boolean touches(Coordinate corner, int size) {
		float x = player.position.x + player.halfSize, y = player.position.y + player.halfSize;
		return x > corner.x && x < corner.x + size && y > corner.y && y < corner.y + size;
	}

	/**
	 * Moves what the map holds and lets it catch the player while he plays.
	 */
	private void updateActors(boolean playing) {
		int t = tileSize;
		for (Object o : level.tentacles) {
			// && short-circuits, so a tentacle is started only while the player is playing.
			if (playing && ((RandomAnimation) o).checkCollisionAndStart(player)) {
				kill(TRAPPED);
			}
		}
		for (Object o : level.acids) {
			CollisionAnimation acid = (CollisionAnimation) o;
			// Acid advances every tick, playing or not; a splash is added only on a kill.
			if (acid.advanceAndCollide(player) && playing) {
				kill(DISSOLVED);
				level.splashes.add(new AcidSplashAnimation(new Coordinate(acid.owner.x, acid.owner.y),
						sprites.acidSplashSprites, 1, false));
			}
		}
		List drops = level.drops;
		for (int i = 0; i < drops.size(); i++) {
			StateAnimation drop = (StateAnimation) drops.get(i);
			// The y a resting drop sits at: half a tile below the top of its slot row.
			float home = drop.slot * t + t / 2;
			// A finished drop, or one fallen below the map, is replaced by a fresh one at its
			// column and tip.
			if (drop.phase == 2 || drop.owner.y > grid.columns * t) {
				drops.set(i, newDrop(drop.owner.x, drop.slot));
			} else if (drop.phase == 0
					&& (drop.owner.y > home || (ticks + (int) drop.owner.x / t * 11) % 66 == 0)) {
				// A resting drop falls on ticks where (ticks + column * 11) % 66 is 0, i.e. once
				// every 66 ticks, each column offset by 11; column 1 starts at ticks 55, 121, ...
				// Once below home, it falls every tick.
				drop.owner.y += DROP_SPEED * t;
				// The cell just under the drop, which is taken as one tile tall; landing rests it
				// on top of that cell.
				int row = (int) Math.floor((drop.owner.y + t) / t);
				if (solid((int) (drop.owner.x / t), row)) {
					drop.owner.y = row * t - t;
					drop.phase = 1;
				}
				if (playing && touches(drop.owner, t)) {
					kill(MELTED);
				}
			}
		}
		for (Object o : level.enemies) {
			if (o instanceof PhasedFramePlayer) {
				PhasedFramePlayer mouth = (PhasedFramePlayer) o;
				// A mouth can kill only on ticks where advance returns true.
				if (mouth.advance() && playing && touches(mouth.position, t)) {
					kill(FLATTENED);
				}
				continue;
			}
			SpriteAnimation ball = (SpriteAnimation) o;
			// Only balls in state 0 walk; biting (1) and squashed (2) balls stay put.
			if (ball.state != 0) {
				continue;
			}
			float step = ball.delta * t;
			// The probe column is the one the leading edge would enter after this step.
			int column = (int) Math.floor((step > 0 ? ball.position.x + t - 1 + step : ball.position.x + step) / t);
			int row = (int) (ball.position.y / t);
			// Turns around at a wall ahead or where the next column has no floor.
			if (solid(column, row) || !solid(column, row + 1)) {
				ball.mirrored = !ball.mirrored;
				ball.delta = -ball.delta;
			} else {
				ball.position.x += step;
			}
			if (playing && touches(ball.position, t)) {
				// A stomp needs the player falling with his centre above the ball's middle; the
				// bounce is 70% of a jump.
				if (player.verticalSpeed > 0 && player.position.y + player.halfSize < ball.position.y + t / 2) {
					// Stepped on: the ball is squashed and the player bounces off
					ball.state = 2;
					player.verticalSpeed = -JUMP_SPEED * t * 0.7f;
				} else {
					ball.state = 1;
					kill(EATEN);
				}
			}
		}
		// The row just under the player's feet.
		int below = (int) Math.floor((player.position.y + player.bottomBound) / t);
		for (Object o : level.walls) {
			UnstableWallAnimation wall = (UnstableWallAnimation) o;
			int x = (int) (wall.position.x / t), y = (int) (wall.position.y / t);
			if (wall.phase == 0 && playing && player.grounded && y == below
					&& x >= (int) Math.floor((player.position.x + player.leftBound) / t)
					&& x <= (int) Math.floor((player.position.x + player.rightBound - 1) / t)) {
				// Stood on: the alarm, then the wall vanishes
				wall.phase = 1;
				wall.frameIndex = 0;
			} else if (wall.phase >= 2) {
				// From phase 2 on, the wall's cell stops being solid.
				grid.solid[x][y] = false;
			}
		}
		for (int i = 0; i < level.secrets.size(); i++) {
			HalfSizeIcon secret = (HalfSizeIcon) level.secrets.get(i);
			if (playing && touches(secret.position, t)) {
				secretTaken = true;
				// i-- keeps the loop on the element that shifted into this index.
				level.secrets.remove(i--);
			}
		}
	}

	/**
	 * Records the death type, which drawLevel uses to pick frames; FELL, TRAPPED and MELTED leave
	 * player.state as it was.
	 */
	private void kill(int type) {
		player.kill(2);
		deathType = type;
		switch (type) {
		case DISSOLVED:
			player.state = 13;
			break;
		case EATEN:
			player.state = 11;
			break;
		case FLATTENED:
			player.state = 8;
			player.verticalSpeed = -1;
			break;
		}
	}

	/**
	 * Records the medals and the best time, sends the score online, and the achievement when the
	 * time is within the level's target, and composes the results.
	 */
	private void finishLevel() {
		long time = level.startTime;
		// level.startTime holds the clock at the moment the goal was touched.
		if (time <= gameProgress.getAchievementTime()) {
			gameProgress.recordTime();
		}
		// The no-death medal needs a hit count of zero, meaning no restart in this level.
		if (player.hitCount == 0) {
			gameProgress.recordDeath();
		}
		if (secretTaken) {
			gameProgress.recordSecret();
		}
		// A time lower than the saved one replaces it.
		if (time < gameProgress.getTimeScore()) {
			gameProgress.saveTimeScore(time);
		}
		gameProgress.unlockNext();
		// Only episodes 1 to 4 have a leaderboard and an achievement per level
		if (gameProgress.episode < 5) {
			gameProgress.submitScore(time);
			if (time <= gameProgress.getAchievementTime()) {
				gameProgress.unlockAchievement();
			}
		}
		gameProgress.flushSettings();
		// Set before loadHudBitmaps, which receives the level along with the progress.
		level.score = gameProgress.countCompletedFlags(gameProgress.episode, gameProgress.level);
		level.lives = 3;
		SpriteLoader.loadHudBitmaps(sprites, level, gameProgress);
		setState(13);
	}

	private void drawLevel(Canvas canvas) {
		int t = tileSize;
		// LevelGrid's rows run across the map and its columns down
		float width = grid.rows * t, height = grid.columns * t;
		// The camera centres the player but is clamped to the map. Example: a 1440-pixel map, an
		// 800-pixel screen and the player's centre at 1300 give min(900, 640) = 640. A map
		// narrower than the screen gives 0.
		cameraX = Math.max(0, Math.min(player.position.x + player.halfSize - centerX,
				width - screen.width));
		cameraY = Math.max(0, Math.min(player.position.y + player.halfSize - centerY,
				height - screen.height));
		canvas.drawColor(Color.BLACK);
		Bitmap background = grid.getBackground();
		if (background != null) {
			// The background scrolls the same fraction of its spare size as the camera does of the
			// map's. Example: a 1000-pixel background, an 800-pixel screen and cameraX 640 on a
			// 1440-pixel map give -640 * 200 / 640 = -200.
			float x = width > screen.width
					? -cameraX * (background.getWidth() - screen.width) / (width - screen.width) : 0;
			float y = height > screen.height
					? -cameraY * (background.getHeight() - screen.height) / (height - screen.height) : 0;
			canvas.drawBitmap(background, x, y, null);
		}
		// Only cells within the visible area are drawn.
		for (int x = (int) (cameraX / t); x <= (cameraX + screen.width) / t && x < grid.rows; x++) {
			for (int y = (int) (cameraY / t); y <= (cameraY + screen.height) / t && y < grid.columns;
					y++) {
				cell.set(x, y);
				Bitmap tile = grid.getTileImage(cell);
				if (tile != null) {
					canvas.drawBitmap(tile, x * t - cameraX, y * t - cameraY, null);
				}
			}
		}
		for (Object o : level.walls) {
			UnstableWallAnimation wall = (UnstableWallAnimation) o;
			// Walls in phase 3 are no longer drawn.
			if (wall.phase < 3) {
				drawAt(canvas, wall.nextFrame(), wall.position);
			}
		}
		for (Object o : level.acids) {
			CollisionAnimation acid = (CollisionAnimation) o;
			drawAt(canvas, acid.currentFrame(), acid.owner);
		}
		for (Object o : level.splashes) {
			AcidSplashAnimation splash = (AcidSplashAnimation) o;
			// Splashes play their start frames, then loop frames for good, since they are built
			// with looping off.
			drawAt(canvas, splash.state == 1 ? splash.nextStartFrame() : splash.nextLoopFrame(),
					splash.owner);
		}
		for (Object o : level.drops) {
			StateAnimation drop = (StateAnimation) o;
			drawAt(canvas, drop.nextFrame(), drop.owner);
		}
		for (Object o : level.enemies) {
			if (o instanceof PhasedFramePlayer) {
				drawAt(canvas, ((PhasedFramePlayer) o).getCurrentFrame(), ((PhasedFramePlayer) o).position);
			} else {
				drawAt(canvas, ((SpriteAnimation) o).nextFrame(), ((SpriteAnimation) o).position);
			}
		}
		for (Object o : level.secrets) {
			drawAt(canvas, ((HalfSizeIcon) o).getBitmap(), ((HalfSizeIcon) o).position);
		}
		for (Object o : level.tentacles) {
			RandomAnimation tentacle = (RandomAnimation) o;
			drawAt(canvas, tentacle.nextFrame(), tentacle.owner);
		}
		drawAt(canvas, level.goal.nextFrame(), level.goal.position);
		Bitmap frame = null;
		// Dissolved, flattened and eaten-while-biting deaths animate, and melted shows the first
		// extra frame. Fell, trapped, or eaten in any other state draws no player.
		if (player.alive || deathType == DISSOLVED || deathType == FLATTENED
				|| (deathType == EATEN && player.state == 11)) {
			frame = player.updateFrame();
		} else if (deathType == MELTED) {
			frame = (Bitmap) (player.facingRight ? player.extraFramesA : player.extraFramesB).get(0);
		}
		if (frame != null) {
			drawAt(canvas, frame, player.position);
		}
		if (stateId == 9 && elapsed < WELCOME_MS) {
			canvas.drawBitmap(sprites.overlayTop, 0, 0, null);
		}
		// Minutes, seconds and milliseconds: 83456 ms shows 01:23:456.
		canvas.drawText(String.format("%02d:%02d:%03d", elapsed / 60000, elapsed / 1000 % 60,
				elapsed % 1000), t / 2, t * 3 / 4, textPaint);
		// Controls show only in play and while hideNav is off.
		if ((stateId == 5 || stateId == 9) && !screen.hideNav) {
			if (onScreenControls) {
				// Offsets of 0 keep these controls fixed on screen instead of following the
				// camera.
				drawAt(canvas, sprites.winBanner, controlsScreen.leftPosition, 0, 0);
				drawAt(canvas, sprites.titleBanner, controlsScreen.dragOffset, 0, 0);
				drawAt(canvas, sprites.pauseIcon, controlsScreen.playArea, 0, 0);
			} else if (onTilt) {
				drawAt(canvas, sprites.menuBackground, levelSelect.centerButton, 0, 0);
				drawAt(canvas, sprites.buttonImage, levelSelect.leftButton, 0, 0);
				drawAt(canvas, sprites.loseBanner, levelSelect.rightButton, 0, 0);
			}
		}
	}

	/**
	 * World positions are shifted by the camera offset.
	 */
	private void drawAt(Canvas canvas, Bitmap bitmap, Coordinate position) {
		drawAt(canvas, bitmap, position, cameraX, cameraY);
	}

	private void drawAt(Canvas canvas, Bitmap bitmap, Coordinate position, float left, float top) {
		canvas.drawBitmap(bitmap, position.x - left, position.y - top, null);
	}

	/**
	 * The time against the target, the deaths, the secret and the medals of the level, with a
	 * tick beside each medal earned.
	 */
	private void drawResults(Canvas canvas) {
		int t = tileSize, x = screen.width / 4, y = t;
		canvas.drawBitmap(sprites.iconTimer, centerX - sprites.iconTimer.getWidth() / 2, y, null);
		// Rows sit a tile and a half apart, starting a tile down.
		y += t * 3 / 2;
		drawResultRow(canvas, sprites.iconCoin, sprites.iconShield, gameProgress.isTimeRecorded(), x, y);
		y += t * 3 / 2;
		drawResultRow(canvas, sprites.iconGem, sprites.iconBox, gameProgress.isDeathRecorded(), x, y);
		y += t * 3 / 2;
		drawResultRow(canvas, sprites.iconStar, null, gameProgress.isSecretRecorded(), x, y);
		y += t * 3 / 2;
		canvas.drawBitmap(sprites.iconLife, x, y, null);
		canvas.drawBitmap(sprites.iconKey, x + sprites.iconLife.getWidth() + t / 2, y, null);
		canvas.drawBitmap(sprites.iconBomb, x + sprites.iconLife.getWidth() + sprites.iconKey.getWidth()
				+ t, y, null);
	}

	/**
	 * Draws the icon, then the value image (if any) centred on it vertically, then the medal tick,
	 * each half a tile apart.
	 */
	private void drawResultRow(Canvas canvas, Bitmap icon, Bitmap value, boolean medal, int x, int y) {
		canvas.drawBitmap(icon, x, y, null);
		int right = x + icon.getWidth() + tileSize / 2;
		if (value != null) {
			canvas.drawBitmap(value, right, y + (icon.getHeight() - value.getHeight()) / 2, null);
			right += value.getWidth() + tileSize / 2;
		}
		if (medal) {
			canvas.drawBitmap(sprites.digitSix, right, y, null);
		}
	}
}
