/*
 * Builds the game's bitmaps from drawable resources and stores them in fields of a shared
 * GameAssets object: HUD strips and control icons, per-state animation lists, a scaled background
 * and a per-cell tile image grid. The animation lists repeat frame references to set how many list
 * positions each frame covers. loadLevel reads the level text into assets.tileMap and allocates
 * tileMap and tileImages, so it must run before the build passes that read them. buildBoneWalls
 * sets every cell that is not 'B' or 'P' to null, while buildWalls and buildDetails set only the
 * cells they match, so the bone pass must come first or it would erase their images. The two wall
 * passes pick pieces from each cell's four neighbours through isBlockAt or isSolidAt, and rewrite
 * 'H' cells in tileMap only while they run.
 */
package com.renvetor.micronytes;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Holds only static methods; each public one takes the GameAssets that receives its results, so no
 * state is kept here between calls and the order of calls is the only coupling between them.
 */
public final class SpriteLoader {

	/**
	 * Loads dpad.
	 * 
	 * @param assets
	 *            the assets
	 */
	public static void loadDpad(GameAssets assets) {
		
		//Creates the sprites for the on screen D-pad controls.
		assets.menuBackground = BitmapLoader.loadBitmapHalfSquare(
				assets.resources, R.drawable.dpad_arrow_left, (assets.tileSize*3)/2);
		// The three D-pad images share one size, tileSize*3/2 in integer arithmetic, so tileSize
		// 64 gives 96 and tileSize 33 gives 49. The left arrow is stored in assets.menuBackground,
		// this right arrow in assets.buttonImage and the button in assets.loseBanner.
		assets.buttonImage = BitmapLoader.loadBitmapHalfSquare(
				assets.resources, R.drawable.dpad_arrow_right, (assets.tileSize*3)/2);
		assets.loseBanner = BitmapLoader.loadBitmapHalfSquare(
				assets.resources, R.drawable.dpad_button, (assets.tileSize*3)/2);
				
	}
	
	/**
	 * Load hud bitmaps.
	 * 
	 * @param assets
	 *            the assets
	 * @param objectives
	 *            the objectives
	 * @param achievements
	 *            the achievements
	 */
	public static void loadHudBitmaps(GameAssets assets,
			LevelState objectives, LevelProgress achievements) {
		
		//Bitmap configuration for the composed icons
        final Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		
		//Load the signs: ':', '/'
		Bitmap updowndot = BitmapLoader.loadBitmapHalfFitHeight(
				assets.resources, R.drawable.letter_updowndot, (assets.tileSize*2)/3);
		// The ':' and '/' glyphs are requested at tileSize*2/3 while the digits below use
		// tileSize/2, so with tileSize 60 the signs get 40 and the digits 30.
		Bitmap slash = BitmapLoader.loadBitmapHalfFitHeight(
				assets.resources, R.drawable.letter_slash, (assets.tileSize*2)/3);
		
		// digitBitmaps is indexed by digit value, so get(d) returns the glyph for d; the other
		// three lists collect glyphs left to right for the three composed strips.
		List<Bitmap> digitBitmaps = new LinkedList<Bitmap>();
		List<Bitmap> timerBitmaps = new LinkedList<Bitmap>();
		List<Bitmap> scoreBitmaps = new LinkedList<Bitmap>();
		List<Bitmap> objectiveBitmaps = new LinkedList<Bitmap>();
		//Load the digits: 0-9
		digitBitmaps.add(BitmapLoader.loadBitmapHalfFitHeight(assets.resources,
				R.drawable.letter_0, assets.tileSize/2));
		// Insertion order is what makes the index equal the digit value, so every lookup below
		// depends on 0 to 9 being added in this order.
		digitBitmaps.add(BitmapLoader.loadBitmapHalfFitHeight(assets.resources,
				R.drawable.letter_1, assets.tileSize/2));
		digitBitmaps.add(BitmapLoader.loadBitmapHalfFitHeight(assets.resources,
				R.drawable.letter_2, assets.tileSize/2));
		digitBitmaps.add(BitmapLoader.loadBitmapHalfFitHeight(assets.resources,
				R.drawable.letter_3, assets.tileSize/2));
		digitBitmaps.add(BitmapLoader.loadBitmapHalfFitHeight(assets.resources,
				R.drawable.letter_4, assets.tileSize/2));
		digitBitmaps.add(BitmapLoader.loadBitmapHalfFitHeight(assets.resources,
				R.drawable.letter_5, assets.tileSize/2));
		digitBitmaps.add(BitmapLoader.loadBitmapHalfFitHeight(assets.resources,
				R.drawable.letter_6, assets.tileSize/2));
		digitBitmaps.add(BitmapLoader.loadBitmapHalfFitHeight(assets.resources,
				R.drawable.letter_7, assets.tileSize/2));
		digitBitmaps.add(BitmapLoader.loadBitmapHalfFitHeight(assets.resources,
				R.drawable.letter_8, assets.tileSize/2));
		digitBitmaps.add(BitmapLoader.loadBitmapHalfFitHeight(assets.resources,
				R.drawable.letter_9, assets.tileSize/2));
		
		// The timer strip is start time, a slash, then the achievement time, each as MM:SS:mmm,
		// which gives 9 + 1 + 9 = 19 glyphs. The same slash Bitmap is also added to the score
		// strip below.
		addTimeDigits(timerBitmaps, digitBitmaps, updowndot,
				objectives.startTime);
		timerBitmaps.add(slash);
		addTimeDigits(timerBitmaps, digitBitmaps, updowndot,
				achievements.getAchievementTime());
		
		//Create the timer icon
		int width = 0;
		// The strip width is the sum of the glyph widths. Its height comes from the '0' glyph
		// alone, and every glyph is drawn from the top edge into a strip that tall.
		for (Bitmap bitmap : timerBitmaps) {
			width+= bitmap.getWidth();
		}
		// The timer strip goes into assets.iconShield. ARGB_8888 keeps an alpha channel, and a new
		// bitmap starts fully transparent, so any area no glyph covers stays see-through.
		assets.iconShield = Bitmap.createBitmap(width, digitBitmaps.get(0).getHeight(), conf);
		Canvas canvas = new Canvas(assets.iconShield);
		// width is reused as the running x offset: each glyph is drawn at the sum of the widths
		// before it, so widths 20, 20 and 10 place glyphs at x 0, 20 and 40.
		width=0;
		for (Bitmap bitmap : timerBitmaps) {
			canvas.drawBitmap(bitmap, width, 0, null);
			width += bitmap.getWidth();
		}
		
		//Add the score and lives digits
		scoreBitmaps.add(digitBitmaps.get(objectives.score));
		// The score glyph just added and the lives glyph below are looked up by value, so both
		// values must lie between 0 and 9. A value of 10 or more, or below 0, makes get throw
		// IndexOutOfBoundsException.
		scoreBitmaps.add(slash);
		scoreBitmaps.add(digitBitmaps.get(objectives.lives));
		
		//Create the score icon
		width = 0;
		for (Bitmap bitmap : scoreBitmaps) {
			width+= bitmap.getWidth();
		}
		// The score/lives strip is measured and drawn the same way as the timer strip and stored
		// in assets.iconBomb.
		assets.iconBomb = Bitmap.createBitmap(width, digitBitmaps.get(0).getHeight(), conf);
		canvas = new Canvas(assets.iconBomb);
		width=0;
		for (Bitmap bitmap : scoreBitmaps) {
			canvas.drawBitmap(bitmap, width, 0, null);
			width += bitmap.getWidth();
		}
		
		//Add the digits of the goal value		
		for (int i=Integer.valueOf(objectives.player.hitCount).toString().length(); i>0; i--) {
			// i counts down from the number of decimal digits, and hitCount / 10^(i-1) % 10 picks
			// the digit at that place, most significant first. For hitCount 42 the string length
			// is 2: i = 2 gives 4.2 % 10 = 4.2, cast to 4, and i = 1 gives 42 % 10 = 2. A hitCount
			// of 0 still yields one '0' glyph.
			objectiveBitmaps.add(digitBitmaps.get((int) (objectives.player.hitCount/Math.pow(10, i-1)%10)));
		}
		
		//Create the goal icon
		width = 0;
		for (Bitmap bitmap : objectiveBitmaps) {
			width+= bitmap.getWidth();
		}
		// The goal strip is stored in assets.iconBox. The loop above adds at least one glyph, so
		// its width is never 0, a width that createBitmap would reject.
		assets.iconBox = Bitmap.createBitmap(width, digitBitmaps.get(0).getHeight(), conf);
		canvas = new Canvas(assets.iconBox);
		width=0;
		for (Bitmap bitmap : objectiveBitmaps) {
			canvas.drawBitmap(bitmap, width, 0, null);
			width += bitmap.getWidth();
		}
		
		//Add level score icon
		assets.iconTimer = BitmapLoader.loadBitmapHalfFitHeight(assets.resources,
				R.drawable.good_job, (assets.tileSize*2)/3);
			
		// The remaining icons are loaded whole, not composed: the two text images at tileSize*2/3
		// through loadBitmapHalfFitHeight, the others at full tileSize through
		// loadBitmapFitHeight.
		assets.iconKey = BitmapLoader.loadBitmapHalfFitHeight(assets.resources,
				R.drawable.achievements_text, (assets.tileSize*2)/3);
		assets.iconLife = BitmapLoader.loadBitmapFitHeight(assets.resources,
				R.drawable.achievements, assets.tileSize);
		// Each drawable is stored under the field on the left as it stands, e.g. the tick in
		// assets.digitSix, the skull in assets.iconGem and the clock in assets.iconCoin.
		assets.digitSix = BitmapLoader.loadBitmapFitHeight(assets.resources,
				R.drawable.tick, assets.tileSize);
		assets.iconGem = BitmapLoader.loadBitmapFitHeight(assets.resources, 
				R.drawable.skull, assets.tileSize);
		assets.iconCoin = BitmapLoader.loadBitmapFitHeight(assets.resources,
				R.drawable.clock, assets.tileSize);
		assets.iconStar = BitmapLoader.loadBitmapFitHeight(assets.resources,
				R.drawable.pill, assets.tileSize);
		
	}

	/**
	 * Add time digits to the sprite list based on the time length.
	 * 
	 * @param timerSprites
	 *            the timer sprites
	 * @param digitSprites
	 *            the digit sprites
	 * @param colon
	 *            the colon
	 * @param time
	 *            the time
	 */
	private static void addTimeDigits(List<Bitmap> timerSprites,
			List<Bitmap> digitSprites, Bitmap colon, long time) {
		
		//Calculate the time components
		int m = ((int) (time/60000));
		// m, s and ms split a millisecond count into whole minutes, leftover seconds and leftover
		// milliseconds. For 83456 ms, m = 1, s = 83 - 60 = 23 and ms = 83456 - 23000 - 60000 =
		// 456, which the glyphs below show as 01:23:456.
		int s = ((int) (time/1000 - m*60));
		// time must be non-negative: a negative value yields a negative component, and get then
		// throws IndexOutOfBoundsException, e.g. -5 gives ms = -5 and ms % 10 = -5.
		int ms = ((int) (time - s*1000 - m*60000));
		
		//Add them to the sprite list
		timerSprites.add(digitSprites.get(m/10%10));
		// Minutes take two glyphs, tens then ones. m/10%10 wraps, so 125 minutes show as 25.
		// Seconds need no wrap because s is always below 60.
		timerSprites.add(digitSprites.get(m%10));
		timerSprites.add(colon);
		timerSprites.add(digitSprites.get(s/10));
		timerSprites.add(digitSprites.get(s%10));
		timerSprites.add(colon);
		// Milliseconds take three glyphs. ms is below 1000, so ms/100 is a single digit: 456 gives
		// 4, 5, 6 and 7 gives 0, 0, 7.
		timerSprites.add(digitSprites.get(ms/100));
		timerSprites.add(digitSprites.get(ms/10%10));
		timerSprites.add(digitSprites.get(ms%10));
		
	}
	
	/**
	 * Checks if is solid at.
	 * 
	 * @param assets
	 *            the assets
	 * @param here
	 *            the here
	 * @return true, if is solid at
	 */
	private static boolean isSolidAt(GameAssets assets, Coordinate here) {
		
		// A cell counts as solid when it is 'W' or 'B', or when it is a 'P' directly under a 'W'.
		// The coordinates are cast to int, so fractional positions are truncated toward zero.
		try {
			if (assets.tileMap[(int) here.x][(int) here
				.y] == 'W'
					|| assets.tileMap[(int) here.x][(int) here
							.y] == 'B'
					|| (assets.tileMap[(int) here.x][(int) here.y - 1] == 'W' && assets.tileMap[(int) here.x][(int) here
							.y] == 'P')) {
				return true;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Any index outside tileMap reports solid, so the map border behaves like wall in the
			// neighbour tests. This includes the y-1 read: on row 0, a cell that is neither 'W'
			// nor 'B' reaches that read and also reports solid.
			return true;
		}
		return false;
	}

	/**
	 * Loads joystick.
	 * 
	 * @param assets
	 *            the assets
	 */
	public static void loadJoystick(GameAssets assets) {

		//Load the correct joystick icons
		assets.winBanner = BitmapLoader.loadBitmapHalfSquare(assets.resources,
				R.drawable.joystick_back, (assets.tileSize*3)/2);

		// The bud and button use the same tileSize*3/2 size as the back image above. The back goes
		// into assets.winBanner, the bud into assets.titleBanner and the button into
		// assets.pauseIcon.
		assets.titleBanner = BitmapLoader.loadBitmapHalfSquare(assets.resources,
				R.drawable.joystick_bud, (assets.tileSize*3)/2);

		assets.pauseIcon = BitmapLoader.loadBitmapHalfSquare(assets.resources,
				R.drawable.joystick_button, (assets.tileSize*3)/2);

	}
	
	/**
	 * Checks if is block at.
	 * 
	 * @param assets
	 *            the assets
	 * @param here
	 *            the here
	 * @return true, if is block at
	 */
	private static boolean isBlockAt(GameAssets assets, Coordinate here) {
		
		// The bone-pass counterpart of isSolidAt: true for 'B', or for a 'P' directly under a 'B'.
		// 'W' cells count as open here, so bone pieces are cut as edges where they meet plain
		// wall.
		try {
			if (assets.tileMap[(int) here.x][(int) here
					.y] == 'B'
						|| (assets.tileMap[(int) here.x][(int) here.y - 1] == 'B' && assets.tileMap[(int) here.x][(int) here
								.y] == 'P')) {
					return true;
				}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Out-of-range indexes report true, including the y-1 read on row 0 for a cell that is
			// not 'B', so the map border acts as bone.
			return true;
		}
		return false;
	}

	/**
	 * Load bad cell.
	 * 
	 * @param assets
	 *            the assets
	 */
	public static void loadBadCell(GameAssets assets) {
		
		//Create the images for each animation frame of a bad cell
		List<Integer> pillNormalIds = new LinkedList<Integer>();
		List<Integer> pillExplodeIds = new LinkedList<Integer>();
		List<Integer> pillDeadIds = new LinkedList<Integer>();
		
		pillNormalIds.add(R.drawable.badcell_normal);
		// Bad-cell frames are requested at tileSize*2, where most sprites use tileSize.
		assets.badCellSprites.normal = BitmapLoader.loadBitmapsFromIds(
				assets.resources, pillNormalIds, assets.tileSize*2);
		
		// The seven explode drawables are decoded once into pillFrames. The explode list then
		// refers to those Bitmaps by index, so repeated entries are the same object and nothing is
		// decoded twice.
		pillExplodeIds.add(R.drawable.badcell_explode_0);
		pillExplodeIds.add(R.drawable.badcell_explode_1);
		pillExplodeIds.add(R.drawable.badcell_explode_2);
		pillExplodeIds.add(R.drawable.badcell_explode_3);
		pillExplodeIds.add(R.drawable.badcell_explode_4);
		pillExplodeIds.add(R.drawable.badcell_explode_5);
		pillExplodeIds.add(R.drawable.badcell_explode_6);
		List<Bitmap> pillFrames = BitmapLoader.loadBitmapsFromIds(
				assets.resources, pillExplodeIds, assets.tileSize*2);
		
		// Each explode frame takes three entries except frame 4, which takes five, for 3*6 + 5 =
		// 23 entries. The repetition count sets how many list positions a frame covers, so frame 4
		// covers the most.
		assets.badCellSprites.explode = new LinkedList<Bitmap>();
		assets.badCellSprites.explode.add(pillFrames.get(0));
		assets.badCellSprites.explode.add(pillFrames.get(0));
		assets.badCellSprites.explode.add(pillFrames.get(0));
		assets.badCellSprites.explode.add(pillFrames.get(1));
		assets.badCellSprites.explode.add(pillFrames.get(1));
		assets.badCellSprites.explode.add(pillFrames.get(1));
		assets.badCellSprites.explode.add(pillFrames.get(2));
		assets.badCellSprites.explode.add(pillFrames.get(2));
		assets.badCellSprites.explode.add(pillFrames.get(2));
		assets.badCellSprites.explode.add(pillFrames.get(3));
		assets.badCellSprites.explode.add(pillFrames.get(3));
		assets.badCellSprites.explode.add(pillFrames.get(3));
		assets.badCellSprites.explode.add(pillFrames.get(4));
		assets.badCellSprites.explode.add(pillFrames.get(4));
		assets.badCellSprites.explode.add(pillFrames.get(4));
		assets.badCellSprites.explode.add(pillFrames.get(4));
		assets.badCellSprites.explode.add(pillFrames.get(4));
		assets.badCellSprites.explode.add(pillFrames.get(5));
		assets.badCellSprites.explode.add(pillFrames.get(5));
		assets.badCellSprites.explode.add(pillFrames.get(5));
		assets.badCellSprites.explode.add(pillFrames.get(6));
		assets.badCellSprites.explode.add(pillFrames.get(6));
		assets.badCellSprites.explode.add(pillFrames.get(6));
		
		// normal and dead each come from a single drawable, so those lists hold one entry, while
		// explode is built by hand from pillFrames.
		pillDeadIds.add(R.drawable.badcell_dead);
		assets.badCellSprites.dead = BitmapLoader.loadBitmapsFromIds(
				assets.resources, pillDeadIds, assets.tileSize*2);
		
	}

	/**
	 * Load drop.
	 * 
	 * @param assets
	 *            the assets
	 */
	public static void loadDrop(GameAssets assets) {
		
		//Create the images for each animation frame of a drop
		List<Integer> dropSmallIds = new LinkedList<Integer>();
		List<Integer> dropBigIds = new LinkedList<Integer>();
		
		dropSmallIds.add(R.drawable.drop_0);
		// Only drop_0 is decoded. The drops list holds it twice and then its mirror twice:
		// original, original, mirrored, mirrored.
		List<Bitmap> dropSmallFrames = BitmapLoader.loadBitmapsFromIds(
				assets.resources, dropSmallIds, assets.tileSize);
		
		assets.dropSprites.drops = new LinkedList<Bitmap>();
		assets.dropSprites.drops.add(dropSmallFrames.get(0));
		assets.dropSprites.drops.add(dropSmallFrames.get(0));
		// mirrorBitmaps takes and returns a list, so the single frame is mirrored as a one-item
		// list and read back with get(0). It is called once per mirrored entry.
		assets.dropSprites.drops.add(BitmapLoader.mirrorBitmaps(dropSmallFrames).get(0));
		assets.dropSprites.drops.add(BitmapLoader.mirrorBitmaps(dropSmallFrames).get(0));
				
		dropBigIds.add(R.drawable.drop_ground_0);
		dropBigIds.add(R.drawable.drop_ground_1);
		dropBigIds.add(R.drawable.drop_ground_2);
		dropBigIds.add(R.drawable.drop_ground_3);
		dropBigIds.add(R.drawable.drop_ground_4);
		List<Bitmap> dropBigFrames = BitmapLoader.loadBitmapsFromIds(
				assets.resources, dropBigIds, assets.tileSize);
		
		assets.dropSprites.groundDrops = new LinkedList<Bitmap>();
		// Ground frames 0 to 4 each take two entries, and the whole run is added twice:
		// 0,0,1,1,2,2,3,3,4,4 repeated, 20 entries.
		assets.dropSprites.groundDrops.add(dropBigFrames.get(0));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(0));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(1));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(1));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(2));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(2));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(3));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(3));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(4));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(4));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(0));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(0));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(1));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(1));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(2));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(2));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(3));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(3));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(4));
		assets.dropSprites.groundDrops.add(dropBigFrames.get(4));
				
	}

	/**
	 * Load mouth.
	 * 
	 * @param assets
	 *            the assets
	 */
	public static void loadMouth(GameAssets assets) {
		
		//Create the images for each animation frame of a mouth
		List<Integer> skullNormalIds = new LinkedList<Integer>();
		List<Integer> skullSplitIds = new LinkedList<Integer>();
		
		skullNormalIds.add(R.drawable.mouth_normal_0);
		skullNormalIds.add(R.drawable.mouth_normal_1);
		skullNormalIds.add(R.drawable.mouth_normal_2);
		skullNormalIds.add(R.drawable.mouth_normal_3);
		skullNormalIds.add(R.drawable.mouth_normal_4);
		skullNormalIds.add(R.drawable.mouth_normal_5);
		skullNormalIds.add(R.drawable.mouth_normal_6);
		List<Bitmap> skullFrames = BitmapLoader.loadBitmapsFromIds(
				assets.resources, skullNormalIds, assets.tileSize);
		
		assets.enemySprites.normal = new LinkedList<Bitmap>();
		// normal plays frames 0 up to 6 and back down to 1, four entries each: 7 rising and 5
		// falling frames make 48 entries. Because the list ends on frame 1, going from its end
		// back to its head steps 1 to 0, and the run of 0 stays four entries long.
		assets.enemySprites.normal.add(skullFrames.get(0));
		assets.enemySprites.normal.add(skullFrames.get(0));
		assets.enemySprites.normal.add(skullFrames.get(0));
		assets.enemySprites.normal.add(skullFrames.get(0));
		assets.enemySprites.normal.add(skullFrames.get(1));
		assets.enemySprites.normal.add(skullFrames.get(1));
		assets.enemySprites.normal.add(skullFrames.get(1));
		assets.enemySprites.normal.add(skullFrames.get(1));
		assets.enemySprites.normal.add(skullFrames.get(2));
		assets.enemySprites.normal.add(skullFrames.get(2));
		assets.enemySprites.normal.add(skullFrames.get(2));
		assets.enemySprites.normal.add(skullFrames.get(2));
		assets.enemySprites.normal.add(skullFrames.get(3));
		assets.enemySprites.normal.add(skullFrames.get(3));
		assets.enemySprites.normal.add(skullFrames.get(3));
		assets.enemySprites.normal.add(skullFrames.get(3));
		assets.enemySprites.normal.add(skullFrames.get(4));
		assets.enemySprites.normal.add(skullFrames.get(4));
		assets.enemySprites.normal.add(skullFrames.get(4));
		assets.enemySprites.normal.add(skullFrames.get(4));
		assets.enemySprites.normal.add(skullFrames.get(5));
		assets.enemySprites.normal.add(skullFrames.get(5));
		assets.enemySprites.normal.add(skullFrames.get(5));
		assets.enemySprites.normal.add(skullFrames.get(5));
		assets.enemySprites.normal.add(skullFrames.get(6));
		assets.enemySprites.normal.add(skullFrames.get(6));
		assets.enemySprites.normal.add(skullFrames.get(6));
		assets.enemySprites.normal.add(skullFrames.get(6));
		assets.enemySprites.normal.add(skullFrames.get(5));
		assets.enemySprites.normal.add(skullFrames.get(5));
		assets.enemySprites.normal.add(skullFrames.get(5));
		assets.enemySprites.normal.add(skullFrames.get(5));
		assets.enemySprites.normal.add(skullFrames.get(4));
		assets.enemySprites.normal.add(skullFrames.get(4));
		assets.enemySprites.normal.add(skullFrames.get(4));
		assets.enemySprites.normal.add(skullFrames.get(4));
		assets.enemySprites.normal.add(skullFrames.get(3));
		assets.enemySprites.normal.add(skullFrames.get(3));
		assets.enemySprites.normal.add(skullFrames.get(3));
		assets.enemySprites.normal.add(skullFrames.get(3));
		assets.enemySprites.normal.add(skullFrames.get(2));
		assets.enemySprites.normal.add(skullFrames.get(2));
		assets.enemySprites.normal.add(skullFrames.get(2));
		assets.enemySprites.normal.add(skullFrames.get(2));
		assets.enemySprites.normal.add(skullFrames.get(1));
		assets.enemySprites.normal.add(skullFrames.get(1));
		assets.enemySprites.normal.add(skullFrames.get(1));
		assets.enemySprites.normal.add(skullFrames.get(1));
		
		skullSplitIds.add(R.drawable.mouth_split_0);
		skullSplitIds.add(R.drawable.mouth_split_1);
		skullSplitIds.add(R.drawable.mouth_split_2);
		skullSplitIds.add(R.drawable.mouth_split_3);
		skullSplitIds.add(R.drawable.mouth_split_4);
		skullSplitIds.add(R.drawable.mouth_split_5);
		skullSplitIds.add(R.drawable.mouth_split_6);
		skullSplitIds.add(R.drawable.mouth_split_7);
		skullSplitIds.add(R.drawable.mouth_split_8);
		skullSplitIds.add(R.drawable.mouth_split_9);
		skullSplitIds.add(R.drawable.mouth_split_10);
		// skullFrames is reused for the eleven split drawables. normal already holds its own
		// references, so reassigning the variable leaves it untouched.
		skullFrames = BitmapLoader.loadBitmapsFromIds(
				assets.resources, skullSplitIds, assets.tileSize);
		
		// The split frames are divided between two lists: frames 0 to 4 go to split and frames 5
		// to 10 to splitFinal, two entries each, for 10 and 12 entries.
		assets.enemySprites.split = new LinkedList<Bitmap>();
		assets.enemySprites.splitFinal = new LinkedList<Bitmap>();
		assets.enemySprites.split.add(skullFrames.get(0));
		assets.enemySprites.split.add(skullFrames.get(0));
		assets.enemySprites.split.add(skullFrames.get(1));
		assets.enemySprites.split.add(skullFrames.get(1));
		assets.enemySprites.split.add(skullFrames.get(2));
		assets.enemySprites.split.add(skullFrames.get(2));
		assets.enemySprites.split.add(skullFrames.get(3));
		assets.enemySprites.split.add(skullFrames.get(3));
		assets.enemySprites.split.add(skullFrames.get(4));
		assets.enemySprites.split.add(skullFrames.get(4));
		assets.enemySprites.splitFinal.add(skullFrames.get(5));
		assets.enemySprites.splitFinal.add(skullFrames.get(5));
		assets.enemySprites.splitFinal.add(skullFrames.get(6));
		assets.enemySprites.splitFinal.add(skullFrames.get(6));
		assets.enemySprites.splitFinal.add(skullFrames.get(7));
		assets.enemySprites.splitFinal.add(skullFrames.get(7));
		assets.enemySprites.splitFinal.add(skullFrames.get(8));
		assets.enemySprites.splitFinal.add(skullFrames.get(8));
		assets.enemySprites.splitFinal.add(skullFrames.get(9));
		assets.enemySprites.splitFinal.add(skullFrames.get(9));
		assets.enemySprites.splitFinal.add(skullFrames.get(10));
		assets.enemySprites.splitFinal.add(skullFrames.get(10));
		
	}

	/**
	 * Load player.
	 * 
	 * @param assets
	 *            the assets
	 */
	public static void loadPlayer(GameAssets assets) {
		
		//Create the images for each animation frame of the player
		List<Integer> manRunIds = new LinkedList<Integer>();
		List<Integer> manIdleIds = new LinkedList<Integer>();
		List<Integer> manFallIds = new LinkedList<Integer>();
		List<Integer> manJumpIds = new LinkedList<Integer>();
		List<Integer> manFlatIds = new LinkedList<Integer>();
		List<Integer> manCorpseIds = new LinkedList<Integer>();
		List<Integer> manSkeletonIds = new LinkedList<Integer>();
		List<Integer> manWallIds = new LinkedList<Integer>();
		List<Integer> manEatenIds = new LinkedList<Integer>();
		List<Integer> manAcidIds = new LinkedList<Integer>();
		
		manAcidIds.add(R.drawable.player_acid_0);
		manAcidIds.add(R.drawable.player_acid_1);
		manAcidIds.add(R.drawable.player_acid_2);
		manAcidIds.add(R.drawable.player_acid_3);
		manAcidIds.add(R.drawable.player_acid_4);
		manAcidIds.add(R.drawable.player_acid_5);
		manAcidIds.add(R.drawable.player_acid_6);
		// The seven acid frames get three entries each, 21 in all, for mobSprites.dissolve.
		List<Bitmap> manAcidFrames = BitmapLoader.loadBitmapsFromIds(
				assets.resources, manAcidIds, assets.tileSize);
		
		assets.mobSprites.dissolve = new LinkedList<Bitmap>();
		assets.mobSprites.dissolve.add(manAcidFrames.get(0));
		assets.mobSprites.dissolve.add(manAcidFrames.get(0));
		assets.mobSprites.dissolve.add(manAcidFrames.get(0));
		assets.mobSprites.dissolve.add(manAcidFrames.get(1));
		assets.mobSprites.dissolve.add(manAcidFrames.get(1));
		assets.mobSprites.dissolve.add(manAcidFrames.get(1));
		assets.mobSprites.dissolve.add(manAcidFrames.get(2));
		assets.mobSprites.dissolve.add(manAcidFrames.get(2));
		assets.mobSprites.dissolve.add(manAcidFrames.get(2));
		assets.mobSprites.dissolve.add(manAcidFrames.get(3));
		assets.mobSprites.dissolve.add(manAcidFrames.get(3));
		assets.mobSprites.dissolve.add(manAcidFrames.get(3));
		assets.mobSprites.dissolve.add(manAcidFrames.get(4));
		assets.mobSprites.dissolve.add(manAcidFrames.get(4));
		assets.mobSprites.dissolve.add(manAcidFrames.get(4));
		assets.mobSprites.dissolve.add(manAcidFrames.get(5));
		assets.mobSprites.dissolve.add(manAcidFrames.get(5));
		assets.mobSprites.dissolve.add(manAcidFrames.get(5));
		assets.mobSprites.dissolve.add(manAcidFrames.get(6));
		assets.mobSprites.dissolve.add(manAcidFrames.get(6));
		assets.mobSprites.dissolve.add(manAcidFrames.get(6));
		
		// dissolveCorpse is a single Bitmap, not a frame list, loaded with loadBitmapHalfSquare at
		// tileSize.
		assets.mobSprites.dissolveCorpse = BitmapLoader.loadBitmapHalfSquare(
				assets.resources, R.drawable.player_acid_corpse, assets.tileSize);
		
		manRunIds.add(R.drawable.player_run_0);
		manRunIds.add(R.drawable.player_run_1);
		manRunIds.add(R.drawable.player_run_2);
		manRunIds.add(R.drawable.player_run_3);
		manRunIds.add(R.drawable.player_run_4);
		manRunIds.add(R.drawable.player_run_5);
		manRunIds.add(R.drawable.player_run_6);
		manRunIds.add(R.drawable.player_run_7);
		manRunIds.add(R.drawable.player_run_8);
		// run, idle and wall use the decoded lists as they are, one entry per drawable with no
		// repetition, and each gets a mirrored counterpart built from that list.
		assets.mobSprites.run = BitmapLoader.loadBitmapsFromIds(
				assets.resources, manRunIds, assets.tileSize);
		assets.mobSprites.runMirrored = BitmapLoader
				.mirrorBitmaps(assets.mobSprites.run);
		
		manIdleIds.add(R.drawable.player_stop);
		assets.mobSprites.idle = BitmapLoader.loadBitmapsFromIds(
				assets.resources, manIdleIds, assets.tileSize);
		assets.mobSprites.idleMirrored = BitmapLoader
				.mirrorBitmaps(assets.mobSprites.idle);
		
		manWallIds.add(R.drawable.player_wall);
		assets.mobSprites.wall = BitmapLoader.loadBitmapsFromIds(
				assets.resources, manWallIds, assets.tileSize);
		assets.mobSprites.wallMirrored = BitmapLoader
				.mirrorBitmaps(assets.mobSprites.wall);
		
		manJumpIds.add(R.drawable.player_jump_0);
		manJumpIds.add(R.drawable.player_jump_1);
		manJumpIds.add(R.drawable.player_jump_2);
		manJumpIds.add(R.drawable.player_jump_3);
		manJumpIds.add(R.drawable.player_jump_4);
		manJumpIds.add(R.drawable.player_jump_5);
		manJumpIds.add(R.drawable.player_jump_6);
		List<Bitmap> manJumpFrames = BitmapLoader.loadBitmapsFromIds(
				assets.resources, manJumpIds, assets.tileSize);
		// jump repeats each of its seven frames twice, for 14 entries.
		assets.mobSprites.jump = new LinkedList<Bitmap>();
		assets.mobSprites.jump.add(manJumpFrames.get(0));
		assets.mobSprites.jump.add(manJumpFrames.get(0));
		assets.mobSprites.jump.add(manJumpFrames.get(1));
		assets.mobSprites.jump.add(manJumpFrames.get(1));
		assets.mobSprites.jump.add(manJumpFrames.get(2));
		assets.mobSprites.jump.add(manJumpFrames.get(2));
		assets.mobSprites.jump.add(manJumpFrames.get(3));
		assets.mobSprites.jump.add(manJumpFrames.get(3));
		assets.mobSprites.jump.add(manJumpFrames.get(4));
		assets.mobSprites.jump.add(manJumpFrames.get(4));
		assets.mobSprites.jump.add(manJumpFrames.get(5));
		assets.mobSprites.jump.add(manJumpFrames.get(5));
		assets.mobSprites.jump.add(manJumpFrames.get(6));
		assets.mobSprites.jump.add(manJumpFrames.get(6));
		
		// manJumpFrames is replaced by its mirrored list only after jump has taken its references,
		// so jump keeps the unmirrored frames and jumpMirrored gets the same 14-entry pattern from
		// the mirrored ones.
		manJumpFrames = BitmapLoader.mirrorBitmaps(manJumpFrames);
		assets.mobSprites.jumpMirrored = new LinkedList<Bitmap>();
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(0));
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(0));
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(1));
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(1));
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(2));
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(2));
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(3));
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(3));
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(4));
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(4));
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(5));
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(5));
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(6));
		assets.mobSprites.jumpMirrored.add(manJumpFrames.get(6));
		
		manFallIds.add(R.drawable.player_jump_down_0);
		manFallIds.add(R.drawable.player_jump_down_1);
		manFallIds.add(R.drawable.player_jump_down_2);
		manFallIds.add(R.drawable.player_jump_down_3);
		manFallIds.add(R.drawable.player_jump_down_4);
		manFallIds.add(R.drawable.player_jump_down_5);
		manFallIds.add(R.drawable.player_jump_down_6);
		List<Bitmap> manFallFrames = BitmapLoader.loadBitmapsFromIds(
				assets.resources, manFallIds, assets.tileSize);
		// fall follows the jump pattern: seven frames, two entries each, 14 entries.
		assets.mobSprites.fall = new LinkedList<Bitmap>();
		assets.mobSprites.fall.add(manFallFrames.get(0));
		assets.mobSprites.fall.add(manFallFrames.get(0));
		assets.mobSprites.fall.add(manFallFrames.get(1));
		assets.mobSprites.fall.add(manFallFrames.get(1));
		assets.mobSprites.fall.add(manFallFrames.get(2));
		assets.mobSprites.fall.add(manFallFrames.get(2));
		assets.mobSprites.fall.add(manFallFrames.get(3));
		assets.mobSprites.fall.add(manFallFrames.get(3));
		assets.mobSprites.fall.add(manFallFrames.get(4));
		assets.mobSprites.fall.add(manFallFrames.get(4));
		assets.mobSprites.fall.add(manFallFrames.get(5));
		assets.mobSprites.fall.add(manFallFrames.get(5));
		assets.mobSprites.fall.add(manFallFrames.get(6));
		assets.mobSprites.fall.add(manFallFrames.get(6));
		
		// As with jump, the variable switches to the mirrored frames only after fall is filled, so
		// fall and fallMirrored differ only in direction.
		manFallFrames = BitmapLoader.mirrorBitmaps(manFallFrames);
		assets.mobSprites.fallMirrored = new LinkedList<Bitmap>();
		assets.mobSprites.fallMirrored.add(manFallFrames.get(0));
		assets.mobSprites.fallMirrored.add(manFallFrames.get(0));
		assets.mobSprites.fallMirrored.add(manFallFrames.get(1));
		assets.mobSprites.fallMirrored.add(manFallFrames.get(1));
		assets.mobSprites.fallMirrored.add(manFallFrames.get(2));
		assets.mobSprites.fallMirrored.add(manFallFrames.get(2));
		assets.mobSprites.fallMirrored.add(manFallFrames.get(3));
		assets.mobSprites.fallMirrored.add(manFallFrames.get(3));
		assets.mobSprites.fallMirrored.add(manFallFrames.get(4));
		assets.mobSprites.fallMirrored.add(manFallFrames.get(4));
		assets.mobSprites.fallMirrored.add(manFallFrames.get(5));
		assets.mobSprites.fallMirrored.add(manFallFrames.get(5));
		assets.mobSprites.fallMirrored.add(manFallFrames.get(6));
		assets.mobSprites.fallMirrored.add(manFallFrames.get(6));
		
		// fallRotated, spin and acidPool each come from createRotatedFrames applied to one
		// drawable. The last argument is 12 for the first two and 10 for acidPool.
		assets.mobSprites.fallRotated = BitmapLoader.createRotatedFrames(
				assets.resources, R.drawable.player_fall, assets.tileSize, 12);
		
		assets.mobSprites.spin = BitmapLoader.createRotatedFrames(
				assets.resources, R.drawable.player_spin, assets.tileSize, 12);
		
		manFlatIds.add(R.drawable.player_flat);
		assets.mobSprites.flat = BitmapLoader.loadBitmapsFromIds(
				assets.resources, manFlatIds, assets.tileSize);
		
		// corpse holds its two frames with no repetition. skeleton, like run, gets a mirrored
		// copy.
		manCorpseIds.add(R.drawable.player_corpse_0);
		manCorpseIds.add(R.drawable.player_corpse_1);
		assets.mobSprites.corpse = BitmapLoader.loadBitmapsFromIds(
				assets.resources, manCorpseIds, assets.tileSize);
		
		manSkeletonIds.add(R.drawable.player_skeleton);
		assets.mobSprites.skeleton = BitmapLoader.loadBitmapsFromIds(
				assets.resources, manSkeletonIds, assets.tileSize);
		assets.mobSprites.skeletonMirrored = BitmapLoader
				.mirrorBitmaps(assets.mobSprites.skeleton);
		
		assets.mobSprites.acidPool = BitmapLoader.createRotatedFrames(
				assets.resources, R.drawable.acid, assets.tileSize, 10);
		
		manEatenIds.add(R.drawable.player_eaten_0);
		manEatenIds.add(R.drawable.player_eaten_1);
		manEatenIds.add(R.drawable.player_eaten_2);
		manEatenIds.add(R.drawable.player_eaten_3);
		manEatenIds.add(R.drawable.player_eaten_4);
		manEatenIds.add(R.drawable.player_eaten_5);
		List<Bitmap> manEatenFrames = BitmapLoader.loadBitmapsFromIds(
				assets.resources, manEatenIds, assets.tileSize);
		// eaten takes six frames at two entries each, 12 entries. eatenMirrored repeats the
		// pattern after manEatenFrames is replaced by its mirror, the same order of steps as jump
		// and fall.
		assets.mobSprites.eaten = new LinkedList<Bitmap>();
		assets.mobSprites.eaten.add(manEatenFrames.get(0));
		assets.mobSprites.eaten.add(manEatenFrames.get(0));
		assets.mobSprites.eaten.add(manEatenFrames.get(1));
		assets.mobSprites.eaten.add(manEatenFrames.get(1));
		assets.mobSprites.eaten.add(manEatenFrames.get(2));
		assets.mobSprites.eaten.add(manEatenFrames.get(2));
		assets.mobSprites.eaten.add(manEatenFrames.get(3));
		assets.mobSprites.eaten.add(manEatenFrames.get(3));
		assets.mobSprites.eaten.add(manEatenFrames.get(4));
		assets.mobSprites.eaten.add(manEatenFrames.get(4));
		assets.mobSprites.eaten.add(manEatenFrames.get(5));
		assets.mobSprites.eaten.add(manEatenFrames.get(5));
		
		manEatenFrames = BitmapLoader.mirrorBitmaps(manEatenFrames);
		assets.mobSprites.eatenMirrored = new LinkedList<Bitmap>();
		assets.mobSprites.eatenMirrored.add(manEatenFrames.get(0));
		assets.mobSprites.eatenMirrored.add(manEatenFrames.get(0));
		assets.mobSprites.eatenMirrored.add(manEatenFrames.get(1));
		assets.mobSprites.eatenMirrored.add(manEatenFrames.get(1));
		assets.mobSprites.eatenMirrored.add(manEatenFrames.get(2));
		assets.mobSprites.eatenMirrored.add(manEatenFrames.get(2));
		assets.mobSprites.eatenMirrored.add(manEatenFrames.get(3));
		assets.mobSprites.eatenMirrored.add(manEatenFrames.get(3));
		assets.mobSprites.eatenMirrored.add(manEatenFrames.get(4));
		assets.mobSprites.eatenMirrored.add(manEatenFrames.get(4));
		assets.mobSprites.eatenMirrored.add(manEatenFrames.get(5));
		assets.mobSprites.eatenMirrored.add(manEatenFrames.get(5));
		
	}

	/**
	 * Load splash.
	 * 
	 * @param assets
	 *            the assets
	 */
	public static void loadSplash(GameAssets assets) {
		
		//Create the images for each animation frame of splashes, bubbles and dissolving
		List<Integer> waterSplashIds = new LinkedList<Integer>();
		List<Integer> waterBubblesIds = new LinkedList<Integer>();
		List<Integer> waterDissolveIds = new LinkedList<Integer>();
		
		waterSplashIds.add(R.drawable.splash_0);
		waterSplashIds.add(R.drawable.splash_1);
		waterSplashIds.add(R.drawable.splash_2);
		waterSplashIds.add(R.drawable.splash_3);
		waterSplashIds.add(R.drawable.splash_4);
		waterSplashIds.add(R.drawable.splash_5);
		waterSplashIds.add(R.drawable.splash_6);
		waterSplashIds.add(R.drawable.splash_7);
		waterSplashIds.add(R.drawable.splash_8);
		waterSplashIds.add(R.drawable.splash_9);
		List<Bitmap> waterSplashFrames = BitmapLoader.loadBitmapsFromIds(
				assets.resources, waterSplashIds, assets.tileSize);
		
		// Ten splash frames at two entries each give 20 entries.
		assets.acidSplashSprites.splash = new LinkedList<Bitmap>();
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(0));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(0));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(1));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(1));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(2));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(2));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(3));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(3));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(4));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(4));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(5));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(5));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(6));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(6));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(7));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(7));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(8));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(8));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(9));
		assets.acidSplashSprites.splash.add(waterSplashFrames.get(9));
		
		waterBubblesIds.add(R.drawable.bubbles_0);
		waterBubblesIds.add(R.drawable.bubbles_1);
		waterBubblesIds.add(R.drawable.bubbles_2);
		waterBubblesIds.add(R.drawable.bubbles_3);
		waterBubblesIds.add(R.drawable.bubbles_4);
		List<Bitmap> waterBubblesFrames = BitmapLoader.loadBitmapsFromIds(
				assets.resources, waterBubblesIds, assets.tileSize);
		
		// Five bubble frames at two entries each give 10 entries.
		assets.acidSplashSprites.bubbles = new LinkedList<Bitmap>();
		assets.acidSplashSprites.bubbles.add(waterBubblesFrames.get(0));
		assets.acidSplashSprites.bubbles.add(waterBubblesFrames.get(0));
		assets.acidSplashSprites.bubbles.add(waterBubblesFrames.get(1));
		assets.acidSplashSprites.bubbles.add(waterBubblesFrames.get(1));
		assets.acidSplashSprites.bubbles.add(waterBubblesFrames.get(2));
		assets.acidSplashSprites.bubbles.add(waterBubblesFrames.get(2));
		assets.acidSplashSprites.bubbles.add(waterBubblesFrames.get(3));
		assets.acidSplashSprites.bubbles.add(waterBubblesFrames.get(3));
		assets.acidSplashSprites.bubbles.add(waterBubblesFrames.get(4));
		assets.acidSplashSprites.bubbles.add(waterBubblesFrames.get(4));
			
		waterDissolveIds.add(R.drawable.dissolve_0);
		waterDissolveIds.add(R.drawable.dissolve_1);
		waterDissolveIds.add(R.drawable.dissolve_2);
		waterDissolveIds.add(R.drawable.dissolve_3);
		waterDissolveIds.add(R.drawable.dissolve_4);
		waterDissolveIds.add(R.drawable.dissolve_5);
		waterDissolveIds.add(R.drawable.dissolve_6);
		waterDissolveIds.add(R.drawable.dissolve_7);
		waterDissolveIds.add(R.drawable.dissolve_8);
		waterDissolveIds.add(R.drawable.dissolve_9);
		waterDissolveIds.add(R.drawable.dissolve_10);
		waterDissolveIds.add(R.drawable.dissolve_11);
		waterDissolveIds.add(R.drawable.dissolve_12);
		waterDissolveIds.add(R.drawable.dissolve_13);
		List<Bitmap> waterDissolveFrames = BitmapLoader.loadBitmapsFromIds(
				assets.resources, waterDissolveIds, assets.tileSize);
		
		// dissolve uses only frames 0 to 9 of the fourteen decoded. Frames 10 to 13 appear only in
		// dissolveLoop.
		assets.acidSplashSprites.dissolve = new LinkedList<Bitmap>();
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(0));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(0));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(1));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(1));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(2));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(2));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(3));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(3));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(4));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(4));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(5));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(5));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(6));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(6));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(7));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(7));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(8));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(8));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(9));
		assets.acidSplashSprites.dissolve.add(waterDissolveFrames.get(9));
		
		// dissolveLoop runs frames 4 to 9 twice and then 10 to 13, each frame taking two entries:
		// 12 + 12 + 8 = 32 entries.
		assets.acidSplashSprites.dissolveLoop = new LinkedList<Bitmap>();
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(4));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(4));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(5));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(5));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(6));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(6));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(7));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(7));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(8));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(8));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(9));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(9));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(4));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(4));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(5));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(5));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(6));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(6));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(7));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(7));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(8));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(8));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(9));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(9));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(10));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(10));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(11));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(11));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(12));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(12));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(13));
		assets.acidSplashSprites.dissolveLoop.add(waterDissolveFrames.get(13));
		
	}

	/**
	 * Load waves.
	 * 
	 * @param assets
	 *            the assets
	 */
	public static void loadWaves(GameAssets assets) {
		
		//Create the images for each animation frame of water waves
		List<Integer> waterMovingIds = new LinkedList<Integer>();
		@SuppressWarnings("unused")
		List<Integer> waterDropletsIds = new LinkedList<Integer>();
		
		waterMovingIds.add(R.drawable.waves_0);
		waterMovingIds.add(R.drawable.waves_1);
		waterMovingIds.add(R.drawable.waves_2);
		waterMovingIds.add(R.drawable.waves_3);
		waterMovingIds.add(R.drawable.waves_4);
		waterMovingIds.add(R.drawable.waves_5);
		waterMovingIds.add(R.drawable.waves_6);
		waterMovingIds.add(R.drawable.waves_7);
		waterMovingIds.add(R.drawable.waves_8);
		waterMovingIds.add(R.drawable.waves_9);
		waterMovingIds.add(R.drawable.waves_10);
		List<Bitmap> waterMovingFrames = BitmapLoader.loadBitmapsFromIds(
				assets.resources, waterMovingIds, assets.tileSize);
		
		// Eleven wave frames at three entries each give 33 entries. The list holds references to
		// waterMovingFrames, so each frame is decoded once.
		assets.effectSprites.waves = new LinkedList<Bitmap>();
		assets.effectSprites.waves.add(waterMovingFrames.get(0));
		assets.effectSprites.waves.add(waterMovingFrames.get(0));
		assets.effectSprites.waves.add(waterMovingFrames.get(0));
		assets.effectSprites.waves.add(waterMovingFrames.get(1));
		assets.effectSprites.waves.add(waterMovingFrames.get(1));
		assets.effectSprites.waves.add(waterMovingFrames.get(1));
		assets.effectSprites.waves.add(waterMovingFrames.get(2));
		assets.effectSprites.waves.add(waterMovingFrames.get(2));
		assets.effectSprites.waves.add(waterMovingFrames.get(2));
		assets.effectSprites.waves.add(waterMovingFrames.get(3));
		assets.effectSprites.waves.add(waterMovingFrames.get(3));
		assets.effectSprites.waves.add(waterMovingFrames.get(3));
		assets.effectSprites.waves.add(waterMovingFrames.get(4));
		assets.effectSprites.waves.add(waterMovingFrames.get(4));
		assets.effectSprites.waves.add(waterMovingFrames.get(4));
		assets.effectSprites.waves.add(waterMovingFrames.get(5));
		assets.effectSprites.waves.add(waterMovingFrames.get(5));
		assets.effectSprites.waves.add(waterMovingFrames.get(5));
		assets.effectSprites.waves.add(waterMovingFrames.get(6));
		assets.effectSprites.waves.add(waterMovingFrames.get(6));
		assets.effectSprites.waves.add(waterMovingFrames.get(6));
		assets.effectSprites.waves.add(waterMovingFrames.get(7));
		assets.effectSprites.waves.add(waterMovingFrames.get(7));
		assets.effectSprites.waves.add(waterMovingFrames.get(7));
		assets.effectSprites.waves.add(waterMovingFrames.get(8));
		assets.effectSprites.waves.add(waterMovingFrames.get(8));
		assets.effectSprites.waves.add(waterMovingFrames.get(8));
		assets.effectSprites.waves.add(waterMovingFrames.get(9));
		assets.effectSprites.waves.add(waterMovingFrames.get(9));
		assets.effectSprites.waves.add(waterMovingFrames.get(9));
		assets.effectSprites.waves.add(waterMovingFrames.get(10));
		assets.effectSprites.waves.add(waterMovingFrames.get(10));
		assets.effectSprites.waves.add(waterMovingFrames.get(10));
		
	}

	/**
	 * Load background.
	 * 
	 * @param assets
	 *            the assets
	 */
	public static void loadBackground(GameAssets assets) {
		
		//Load a background image
		if (assets.mapResource != R.raw.tutorial) {
			
			// Nothing is loaded when assets.mapResource is the tutorial level, so assets.background
			// keeps its previous value there. backgroundResource is the drawable decoded, screenHeight the
			// minimum height and screenWidth*1.2 the target width.
			Resources resources = assets.resources;
			int resource = assets.backgroundResource;
	    	int width = assets.screenHeight;
	    	// screenWidth*1.2 is computed in floating point and then truncated, so screenWidth 501
	    	// gives 601.2, which becomes 601.
	    	int totalWidth = (int) (assets.screenWidth*1.2);
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inSampleSize = 2;
	        Bitmap originalBitmap = BitmapFactory.decodeResource(resources, resource, options);
	        // Scales to totalWidth wide and keeps the aspect ratio. inSampleSize 2 decodes at half
	        // width and half height. Example: screenWidth 500 gives totalWidth 600, and a 300×200
	        // decode gives scale 2 and a 600×400 background.
	        float scale = (float) totalWidth / originalBitmap.getWidth();
	        assets.background = Bitmap.createScaledBitmap(
	        		originalBitmap,
	        		(int) (scale * originalBitmap.getWidth()),
	        		(int) (scale * originalBitmap.getHeight()),
	        		true);
	    	// If the width-fitted image is shorter than assets.screenHeight, it is fitted to that
	    	// height instead, so it can end up wider than totalWidth. Example: screenHeight 900 and
	    	// a 300×200 decode give 300*900/200 = 1350 wide by 900 high. Multiplying before
	    	// dividing keeps the integer result exact here.
	    	if (assets.background.getHeight() < width) {
	    		//Too short: scale to the required height instead
	    		assets.background.recycle();
	    		// assets.background was just recycled, so nothing may read it until it is
	    		// reassigned below. The first decode is not reused: the drawable is decoded again
	    		// with the same inSampleSize and scaled from that new copy.
	    		resources = assets.resources;
	        	resource = assets.backgroundResource;
	        	width = assets.screenHeight;
	            options = new BitmapFactory.Options();
	            options.inSampleSize = 2;
	            originalBitmap = BitmapFactory.decodeResource(resources, resource, options);
	    		assets.background = Bitmap.createScaledBitmap(
	    				originalBitmap,
	    				originalBitmap.getWidth() * width / originalBitmap.getHeight(),
	    				width,
	    				true);
	    	}
    	
		}
        
	}

	/**
	 * Loads the level raw resource as a 2-dimensional array of tile
	 * characters, indexed by column and row.
	 * 
	 * @param assets
	 *            the assets
	 */
	public static void loadLevel(GameAssets assets) {
		
		// assets.mapResource is used as the raw resource id of the level text.
		InputStream inputStream = assets.resources.openRawResource(assets.mapResource);
		int size;
		// The raw resource is copied in 512-byte chunks into a growing byte stream until read
		// returns -1 at the end of the stream.
		byte[] buffer = new byte[512];
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		try {
			while ((size = inputStream.read(buffer)) != -1) {
				byteStream.write(buffer, 0, size);
			}
		} catch (IOException e) {
			// A read failure is only printed. Parsing still goes ahead with whatever bytes
			// arrived, which can leave a shorter map.
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed in finally, whether the copy finished or failed.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The bytes are turned into text with the platform default charset.
		String fileContent = (new String(byteStream.toByteArray()));
		// Rows are split on '\n' only, so a '\r' before it stays in the row and counts toward the
		// width. String.split drops trailing empty strings, so a final newline adds no row.
		assets.mapHeight = fileContent.split("\n").length;
		String[] line = fileContent.split("\n");
		// mapWidth comes from the first row. Every later row must be at least that long, or row[x]
		// throws ArrayIndexOutOfBoundsException; characters past that width are ignored.
		assets.mapWidth = line[0].toCharArray().length;
		// Both grids are indexed [x][y], column first, as every pass in this class reads them.
		// tileImages starts with every entry null.
		assets.tileMap = new char[assets.mapWidth][assets.mapHeight];
		assets.tileImages = new Bitmap[assets.mapWidth][assets.mapHeight];
		for (int y = 0; y < assets.mapHeight; y++) {
			char[] row = line[y].toCharArray();
			for (int x = 0; x < assets.mapWidth; x++) {
				// Character x of text row y goes to tileMap[x][y], so the text is stored column by
				// column.
				assets.tileMap[x][y] = row[x];
			}
		}
		
	}

	/**
	 * Builds the bone walls.
	 * 
	 * @param assets
	 *            the assets
	 */
	public static void buildBoneWalls(GameAssets assets) {
		
		//Create the list of tiles
		Random spriteChooser = new Random();
		// One list per neighbour pattern. Middle, the four edges and the two onsets hold several
		// crops so that the random pick can vary them; the other lists hold a single crop.
		List<Bitmap> bonesMiddle = new LinkedList<Bitmap>();
		List<Bitmap> bonesTop = new LinkedList<Bitmap>();
		List<Bitmap> bonesRight = new LinkedList<Bitmap>();
		List<Bitmap> bonesBottom = new LinkedList<Bitmap>();
		List<Bitmap> bonesLeft = new LinkedList<Bitmap>();
		List<Bitmap> bonesTopRight = new LinkedList<Bitmap>();
		List<Bitmap> bonesBottomRight = new LinkedList<Bitmap>();
		List<Bitmap> bonesBottomLeft = new LinkedList<Bitmap>();
		List<Bitmap> bonesTopLeft = new LinkedList<Bitmap>();
		List<Bitmap> bonesEndRight = new LinkedList<Bitmap>();
		List<Bitmap> bonesEndLeft = new LinkedList<Bitmap>();
		List<Bitmap> bonesEndTop = new LinkedList<Bitmap>();
		List<Bitmap> bonesEndBottom = new LinkedList<Bitmap>();
		List<Bitmap> bonesIsolated = new LinkedList<Bitmap>();
		List<Bitmap> bonesOnsetVertical = new LinkedList<Bitmap>();
		List<Bitmap> bonesOnsetHorizontal = new LinkedList<Bitmap>();
		
		//Load in the wall graphics
		Bitmap sheet = BitmapLoader.loadBitmapScaled(
				assets.resources, R.drawable.walls_bone, (assets.tileSize*10),
				(assets.tileSize*5));
		// The sheet is requested at tileSize*10 by tileSize*5, so a tenth of its width is one
		// tile. Columns 0-4 form a 5×5 frame. The 3×3 centre holds middle pieces, rows 0 and 4 the
		// top and bottom edges, and columns 0 and 4 the left and right edges, with the corners at
		// the frame's four corners. Columns 5-9 hold the ends, onsets, isolated pieces, 'P' pieces
		// and corner overlays.
		int tileSize = sheet.getWidth() / 10;

		//Crop the sprite sheet into critical piece files
		for (int x = tileSize; x <= tileSize * 3; x = x + tileSize) {
			// The middle pieces are the nine cells of the 3×3 centre, sheet columns and rows 1 to
			// 3, so a middle pick chooses among nine variants.
			for (int y = tileSize; y <= tileSize * 3; y = y + tileSize) {
				bonesMiddle.add(Bitmap.createBitmap(sheet, x, y, tileSize, tileSize));
			}
		}
		for (int y = tileSize; y <= tileSize * 3; y = y + tileSize) {
			// Here the loop variable is the x offset: three top-edge pieces from row 0, columns 1
			// to 3.
			bonesTop.add(Bitmap.createBitmap(sheet, y, 0, tileSize, tileSize));
		}
		for (int x = tileSize; x <= tileSize * 3; x = x + tileSize) {
			// Right edge: column 4, rows 1 to 3, with the loop variable as the y offset. The
			// bottom and left loops below mirror this with row 4 and column 0.
			bonesRight.add(Bitmap.createBitmap(sheet, tileSize * 4, x, tileSize, tileSize));
		}
		for (int y = tileSize; y <= tileSize * 3; y = y + tileSize) {
			bonesBottom.add(Bitmap.createBitmap(sheet, y, tileSize * 4, tileSize, tileSize));
		}
		for (int x = tileSize; x <= tileSize * 3; x = x + tileSize) {
			bonesLeft.add(Bitmap.createBitmap(sheet, 0, x, tileSize, tileSize));
		}
		// Outer corners come from the frame's corners (4,0), (4,4), (0,4) and (0,0) in columns and
		// rows. The isolated piece is at (7,0), and the ends at (9,4), (5,4), (7,2) and (5,0).
		bonesTopRight.add(Bitmap.createBitmap(sheet, tileSize * 4, 0, tileSize, tileSize));
		bonesBottomRight.add(Bitmap.createBitmap(sheet, tileSize * 4, tileSize * 4, tileSize, tileSize));
		bonesBottomLeft.add(Bitmap.createBitmap(sheet, 0, tileSize * 4, tileSize, tileSize));
		bonesTopLeft.add(Bitmap.createBitmap(sheet, 0, 0, tileSize, tileSize));
		bonesIsolated.add(Bitmap.createBitmap(sheet, tileSize * 7, 0, tileSize, tileSize));
		bonesEndRight.add(Bitmap.createBitmap(sheet, tileSize * 9, tileSize * 4, tileSize, tileSize));
		bonesEndBottom.add(Bitmap.createBitmap(sheet, tileSize * 5, tileSize * 4, tileSize, tileSize));
		bonesEndLeft.add(Bitmap.createBitmap(sheet, tileSize * 7, tileSize * 2, tileSize, tileSize));
		bonesEndTop.add(Bitmap.createBitmap(sheet, tileSize * 5, 0, tileSize, tileSize));
		bonesOnsetHorizontal.add(Bitmap.createBitmap(sheet, tileSize * 8, tileSize * 2, tileSize, tileSize));
		bonesOnsetHorizontal.add(Bitmap.createBitmap(sheet, tileSize * 9, tileSize * 2, tileSize, tileSize));
		bonesOnsetHorizontal.add(Bitmap.createBitmap(sheet, tileSize * 8, tileSize * 4, tileSize, tileSize));
		bonesOnsetVertical.add(Bitmap.createBitmap(sheet, tileSize * 5, tileSize, tileSize, tileSize));
		bonesOnsetVertical.add(Bitmap.createBitmap(sheet, tileSize * 5, tileSize * 2, tileSize, tileSize));
		bonesOnsetVertical.add(Bitmap.createBitmap(sheet, tileSize * 5, tileSize * 3, tileSize, tileSize));
		// The br pieces stay single Bitmaps. The first four are inner-corner overlays drawn on top
		// of a base piece; the rest are used for 'P' cells.
		Bitmap brTopRight = Bitmap.createBitmap(sheet, tileSize * 6, tileSize * 3, tileSize, tileSize);
		Bitmap brBottomRight = Bitmap.createBitmap(sheet, tileSize * 8, tileSize * 3, tileSize, tileSize);
		Bitmap brBottomLeft = Bitmap.createBitmap(sheet, tileSize * 7, tileSize * 3, tileSize, tileSize);
		Bitmap brTopLeft = Bitmap.createBitmap(sheet, tileSize * 9, tileSize * 3, tileSize, tileSize);
		Bitmap brMiddle = Bitmap.createBitmap(sheet, tileSize * 6, tileSize * 2, tileSize, tileSize);
		Bitmap brTopPoint = Bitmap.createBitmap(sheet, tileSize * 6, 0, tileSize, tileSize);
		Bitmap brPointBottom = Bitmap.createBitmap(sheet, tileSize * 7, tileSize, tileSize, tileSize);
		Bitmap brRightPoint = Bitmap.createBitmap(sheet, tileSize * 6, tileSize, tileSize, tileSize);
		Bitmap brFullPoint = Bitmap.createBitmap(sheet, tileSize * 8, tileSize, tileSize, tileSize);
		Bitmap brIsolated = Bitmap.createBitmap(sheet, tileSize * 9, tileSize, tileSize, tileSize);
		// Every piece has been cut by this point. recycle releases the sheet's pixels, so any new
		// crop must be added before this line.
		sheet.recycle();
		
		//Bitmap configuration for composed tiles
        final Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        
        //Turn all edge Hollows into Walls
		List<Coordinate> horizontalWalls = new LinkedList<Coordinate>();
		for (int y = 0; y < assets.mapHeight; y++) {
			for (int x = 0; x < assets.mapWidth; x++) {
				// An 'H' beside a 'B' becomes 'B' for this pass. The change is made in place
				// during a left-to-right, top-to-bottom scan, so a converted cell can convert the
				// 'H' cells to its right or below: in ".BHH." both 'H' become 'B', while in
				// ".HHB." only the one next to 'B' does. The neighbour reads are not
				// range-checked, so 'H' must not sit on the map border.
				if (assets.tileMap[x][y] == 'H'
						&& (assets.tileMap[x - 1][y] == 'B'
								|| assets.tileMap[x + 1][y] == 'B'
								|| assets.tileMap[x][y - 1] == 'B'
								|| assets.tileMap[x][y + 1] == 'B')) {
					assets.tileMap[x][y] = 'B';
					horizontalWalls.add(new Coordinate(x, y));
				}
			}
		}
		
		//Add a bone layer
		for (int y = 0; y < assets.mapHeight; y++) {
			for (int x = 0; x < assets.mapWidth; x++) {
                // A blank tile is allocated for every cell. It becomes the cell's image only when
                // a corner overlay is drawn below.
                Bitmap bmp = Bitmap.createBitmap(assets.tileSize, assets.tileSize, conf);
				switch (assets.tileMap[x][y]) {
				case 'B':
					// The sixteen branches cover every combination of the four orthogonal
					// neighbours being bone or not, so each 'B' cell gets exactly one base piece.
					// The pick within a group is random, so bone walls can look different each
					// time the map is built.
					if (isBlockAt(assets,
								new Coordinate(x-1,y))
							&& isBlockAt(assets,
									new Coordinate(x,y-1))
							&& isBlockAt(assets,
									new Coordinate(x,y+1))
							&& isBlockAt(assets,
									new Coordinate(x+1,y))) {
						assets.tileImages[x][y] = bonesMiddle.get(
								spriteChooser.nextInt(bonesMiddle.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x,y-1))
							&& isBlockAt(assets,
									new Coordinate(x-1,y))
							&& isBlockAt(assets,
									new Coordinate(x,y+1))
							&& isBlockAt(assets,
									new Coordinate(x+1,y))) {
						// Open only above gives a top-edge piece. The next three branches do the
						// same for open only to the right, below and to the left.
						assets.tileImages[x][y] = bonesTop.get(
								spriteChooser.nextInt(bonesTop.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x+1,y))
							&& isBlockAt(assets,
									new Coordinate(x-1,y))
							&& isBlockAt(assets,
									new Coordinate(x,y-1))
							&& isBlockAt(assets,
									new Coordinate(x,y+1))) {
						assets.tileImages[x][y] = bonesRight.get(
								spriteChooser.nextInt(bonesRight.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x,y+1))
							&& isBlockAt(assets,
									new Coordinate(x-1,y))
							&& isBlockAt(assets,
									new Coordinate(x,y-1))
							&& isBlockAt(assets,
									new Coordinate(x+1,y))) {
						assets.tileImages[x][y] = bonesBottom.get(
								spriteChooser.nextInt(bonesBottom.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x-1,y))
							&& isBlockAt(assets,
									new Coordinate(x,y-1))
							&& isBlockAt(assets,
									new Coordinate(x,y+1))
							&& isBlockAt(assets,
									new Coordinate(x+1,y))) {
						assets.tileImages[x][y] = bonesLeft.get(
								spriteChooser.nextInt(bonesLeft.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x,y-1))
							&& !isBlockAt(assets,
									new Coordinate(x+1,y))
							&& isBlockAt(assets,
									new Coordinate(x,y+1))
							&& isBlockAt(assets,
									new Coordinate(x-1,y))) {
						// Two adjacent open sides give an outer corner named for them, e.g. open
						// above and to the right gives bonesTopRight.
						assets.tileImages[x][y] = bonesTopRight.get(
								spriteChooser.nextInt(bonesTopRight.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x+1,y))
							&& !isBlockAt(assets,
									new Coordinate(x,y+1))
							&& isBlockAt(assets,
									new Coordinate(x-1,y))
							&& isBlockAt(assets,
									new Coordinate(x,y-1))) {
						assets.tileImages[x][y] = bonesBottomRight.get(
								spriteChooser.nextInt(bonesBottomRight.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x,y+1))
							&& !isBlockAt(assets,
									new Coordinate(x-1,y))
							&& isBlockAt(assets,
									new Coordinate(x+1,y))
							&& isBlockAt(assets,
									new Coordinate(x,y-1))) {
						assets.tileImages[x][y] = bonesBottomLeft.get(
								spriteChooser.nextInt(bonesBottomLeft.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x-1,y))
							&& !isBlockAt(assets,
									new Coordinate(x,y-1))
							&& isBlockAt(assets,
									new Coordinate(x,y+1))
							&& isBlockAt(assets,
									new Coordinate(x+1,y))) {
						assets.tileImages[x][y] = bonesTopLeft.get(
								spriteChooser.nextInt(bonesTopLeft.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x,y-1))
							&& !isBlockAt(assets,
									new Coordinate(x,y+1))
							&& isBlockAt(assets,
									new Coordinate(x+1,y))
							&& isBlockAt(assets,
									new Coordinate(x-1,y))) {
						// Open above and below but joined left and right gives
						// bonesOnsetHorizontal. The next branch is the vertical version, open left
						// and right.
						assets.tileImages[x][y] = bonesOnsetHorizontal.get(
								spriteChooser.nextInt(bonesOnsetHorizontal.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x+1,y))
							&& !isBlockAt(assets,
									new Coordinate(x-1,y))
							&& isBlockAt(assets,
									new Coordinate(x,y+1))
							&& isBlockAt(assets,
									new Coordinate(x,y-1))) {
						assets.tileImages[x][y] = bonesOnsetVertical.get(
								spriteChooser.nextInt(bonesOnsetVertical.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x,y-1))
							&& !isBlockAt(assets,
									new Coordinate(x+1,y))
							&& !isBlockAt(assets,
									new Coordinate(x,y+1))
							&& isBlockAt(assets,
									new Coordinate(x-1,y))) {
						// Three open sides give an end piece named for the side opposite the one
						// joined, e.g. joined only on the left gives bonesEndRight.
						assets.tileImages[x][y] = bonesEndRight.get(
								spriteChooser.nextInt(bonesEndRight.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x+1,y))
							&& !isBlockAt(assets,
									new Coordinate(x,y+1))
							&& !isBlockAt(assets,
									new Coordinate(x-1,y))
							&& isBlockAt(assets,
									new Coordinate(x,y-1))) {
						assets.tileImages[x][y] = bonesEndBottom.get(
								spriteChooser.nextInt(bonesEndBottom.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x,y+1))
							&& !isBlockAt(assets,
									new Coordinate(x-1,y))
							&& !isBlockAt(assets,
									new Coordinate(x,y-1))
							&& isBlockAt(assets,
									new Coordinate(x+1,y))) {
						assets.tileImages[x][y] = bonesEndLeft.get(
								spriteChooser.nextInt(bonesEndLeft.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x-1,y))
							&& !isBlockAt(assets,
									new Coordinate(x,y-1))
							&& !isBlockAt(assets,
									new Coordinate(x+1,y))
							&& isBlockAt(assets,
									new Coordinate(x,y+1))) {
						assets.tileImages[x][y] = bonesEndTop.get(
								spriteChooser.nextInt(bonesEndTop.size()));
					}
					else if (!isBlockAt(assets,
									new Coordinate(x,y-1))
							&& !isBlockAt(assets,
									new Coordinate(x+1,y))
							&& !isBlockAt(assets,
									new Coordinate(x,y+1))
							&& !isBlockAt(assets,
									new Coordinate(x-1,y))) {
						// No bone neighbour on any side gives the isolated piece.
						assets.tileImages[x][y] = bonesIsolated.get(
								spriteChooser.nextInt(bonesIsolated.size()));
					}
					
					// Inner-corner overlays: when both orthogonal neighbours towards a corner are
					// bone but the diagonal cell between them is not, a corner piece is drawn over
					// the base. Example: bone above and to the right with an open cell up-right
					// adds brTopRight.
					if (!isBlockAt(assets,
										new Coordinate(x+1,y-1))
								&& isBlockAt(assets,
										new Coordinate(x,y-1))
								&& isBlockAt(assets,
										new Coordinate(x+1,y))) {
						// The base image is drawn first and the overlay on top of it into the
						// cell's blank tile, which then replaces the base as the cell's image.
						Canvas canvas = new Canvas(bmp);
						canvas.drawBitmap(assets.tileImages[x][y], 0, 0, null);
						canvas.drawBitmap(brTopRight, 0, 0, null);
		    			assets.tileImages[x][y] = bmp;
					}
					if (!isBlockAt(assets,
										new Coordinate(x+1,y+1))
								&& isBlockAt(assets,
										new Coordinate(x,y+1))
								&& isBlockAt(assets,
								new Coordinate(x+1,y))) {
						Canvas canvas = new Canvas(bmp);
						canvas.drawBitmap(assets.tileImages[x][y], 0, 0, null);
						canvas.drawBitmap(brBottomRight, 0, 0, null);
		    			assets.tileImages[x][y] = bmp;
					}
					if (!isBlockAt(assets,
										new Coordinate(x-1,y+1))
								&& isBlockAt(assets,
										new Coordinate(x-1,y))
								&& isBlockAt(assets,
										new Coordinate(x,y+1))) {
						Canvas canvas = new Canvas(bmp);
						canvas.drawBitmap(assets.tileImages[x][y], 0, 0, null);
						canvas.drawBitmap(brBottomLeft, 0, 0, null);
		    			assets.tileImages[x][y] = bmp;
					}
					if (!isBlockAt(assets,
										new Coordinate(x-1,y-1))
								&& isBlockAt(assets,
										new Coordinate(x-1,y))
								&& isBlockAt(assets,
										new Coordinate(x,y-1))) {
						Canvas canvas = new Canvas(bmp);
						canvas.drawBitmap(assets.tileImages[x][y], 0, 0, null);
						canvas.drawBitmap(brTopLeft, 0, 0, null);
		    			assets.tileImages[x][y] = bmp;
					}
					break;
				// A 'P' takes its piece from the cell above: another 'P' gives brMiddle, a 'B'
				// gives a point piece chosen from the up-left and up-right cells, and anything
				// other than 'P', 'W' or 'B' gives brTopPoint. A 'P' under a 'W' is left as it is
				// for buildWalls, which handles that case.
				case 'P':
					// The y-1 read is not range-checked, so a 'P' must not be on row 0.
					if (assets.tileMap[x][y-1] == 'P') {
		    			assets.tileImages[x][y] = brMiddle;
					}
					else if (assets.tileMap[x][y-1] == 'W'
								|| assets.tileMap[x][y-1] == 'B') {

						if (assets.tileMap[x][y-1] == 'B') {
			    			if (assets.tileMap[x - 1][y - 1] == 'B'
			        						&& assets.tileMap[x + 1][y-1] == 'B')
			        			assets.tileImages[x][y] = brPointBottom;
			    			else if (assets.tileMap[x - 1][y - 1] == 'B')
			                    assets.tileImages[x][y] = brFullPoint;
			    			else if (assets.tileMap[x + 1][y - 1] == 'B')
			    				assets.tileImages[x][y] = brRightPoint;
			    			else assets.tileImages[x][y] = brIsolated;
						}
					}
		    		else assets.tileImages[x][y] = brTopPoint;
					break;
				default:
					// Every other character clears the cell to null. Because of this, the pass
					// must run before buildWalls and buildDetails, whose images it would otherwise
					// erase.
					assets.tileImages[x][y] = null;
					break;
				}
			}
		}
		
		//Return the horizontal walls
		for (Coordinate here : horizontalWalls) {
			// Converted cells return to 'H' in tileMap but keep the bone image they were given.
			assets.tileMap[(int) here.x][(int) here.y] = 'H';
		}
		
	}

	/**
	 * Builds the walls.
	 * 
	 * @param assets
	 *            the assets
	 */
	public static void buildWalls(GameAssets assets) {
		
		//Create the list of tiles
		Random spriteChooser = new Random();
		// The same sixteen piece groups as the bone pass, filled from the wall texture.
		List<Bitmap> wallsMiddle = new LinkedList<Bitmap>();
		List<Bitmap> wallsTop = new LinkedList<Bitmap>();
		List<Bitmap> wallsRight = new LinkedList<Bitmap>();
		List<Bitmap> wallsBottom = new LinkedList<Bitmap>();
		List<Bitmap> wallsLeft = new LinkedList<Bitmap>();
		List<Bitmap> wallsTopRight = new LinkedList<Bitmap>();
		List<Bitmap> wallsBottomRight = new LinkedList<Bitmap>();
		List<Bitmap> wallsBottomLeft = new LinkedList<Bitmap>();
		List<Bitmap> wallsTopLeft = new LinkedList<Bitmap>();
		List<Bitmap> wallsEndRight = new LinkedList<Bitmap>();
		List<Bitmap> wallsEndLeft = new LinkedList<Bitmap>();
		List<Bitmap> wallsEndTop = new LinkedList<Bitmap>();
		List<Bitmap> wallsEndBottom = new LinkedList<Bitmap>();
		List<Bitmap> wallsIsolated = new LinkedList<Bitmap>();
		List<Bitmap> wallsOnsetVertical = new LinkedList<Bitmap>();
		List<Bitmap> wallsOnsetHorizontal = new LinkedList<Bitmap>();
		
		//Load in the wall graphics
		Bitmap wall = BitmapLoader.loadBitmapScaled(
				assets.resources, assets.wallTexture, (assets.tileSize*10),
				(assets.tileSize*5));
		// Same sheet layout as the bone sheet in buildBoneWalls. The drawable id comes from
		// assets.wallTexture.
		int sz = wall.getWidth() / 10;

		//Crop the sprite sheet into critical piece files
		for (int x = sz; x <= sz * 3; x = x + sz) {
			// The crops follow the bone sheet layout: nine middle pieces, three for each edge, one
			// for each outer corner, end and the isolated piece, and three for each onset.
			for (int y = sz; y <= sz * 3; y = y + sz) {
				wallsMiddle.add(Bitmap.createBitmap(wall, x, y, sz, sz));
			}
		}
		for (int y = sz; y <= sz * 3; y = y + sz) {
			wallsTop.add(Bitmap.createBitmap(wall, y, 0, sz, sz));
		}
		for (int x = sz; x <= sz * 3; x = x + sz) {
			wallsRight.add(Bitmap.createBitmap(wall, sz * 4, x, sz, sz));
		}
		for (int y = sz; y <= sz * 3; y = y + sz) {
			wallsBottom.add(Bitmap.createBitmap(wall, y, sz * 4, sz, sz));
		}
		for (int x = sz; x <= sz * 3; x = x + sz) {
			wallsLeft.add(Bitmap.createBitmap(wall, 0, x, sz, sz));
		}
		wallsTopRight.add(Bitmap.createBitmap(wall, sz * 4, 0, sz, sz));
		wallsBottomRight.add(Bitmap.createBitmap(wall, sz * 4, sz * 4, sz, sz));
		wallsBottomLeft.add(Bitmap.createBitmap(wall, 0, sz * 4, sz, sz));
		wallsTopLeft.add(Bitmap.createBitmap(wall, 0, 0, sz, sz));
		wallsIsolated.add(Bitmap.createBitmap(wall, sz * 7, 0, sz, sz));
		wallsEndRight.add(Bitmap.createBitmap(wall, sz * 9, sz * 4, sz, sz));
		wallsEndBottom.add(Bitmap.createBitmap(wall, sz * 5, sz * 4, sz, sz));
		wallsEndLeft.add(Bitmap.createBitmap(wall, sz * 7, sz * 2, sz, sz));
		wallsEndTop.add(Bitmap.createBitmap(wall, sz * 5, 0, sz, sz));
		wallsOnsetHorizontal.add(Bitmap.createBitmap(wall, sz * 8, sz * 2, sz, sz));
		wallsOnsetHorizontal.add(Bitmap.createBitmap(wall, sz * 9, sz * 2, sz, sz));
		wallsOnsetHorizontal.add(Bitmap.createBitmap(wall, sz * 8, sz * 4, sz, sz));
		wallsOnsetVertical.add(Bitmap.createBitmap(wall, sz * 5, sz, sz, sz));
		wallsOnsetVertical.add(Bitmap.createBitmap(wall, sz * 5, sz * 2, sz, sz));
		wallsOnsetVertical.add(Bitmap.createBitmap(wall, sz * 5, sz * 3, sz, sz));
		// The four overlays come from the same cells as the bone overlays. The 'P' pieces come
		// from row 1, columns 6 to 9: wPointR, wMiddle, wPointL and wIsolated.
		Bitmap wTopRight = Bitmap.createBitmap(wall, sz * 6, sz * 3, sz, sz);
		Bitmap wBottomRight = Bitmap.createBitmap(wall, sz * 8, sz * 3, sz, sz);
		Bitmap wBottomLeft = Bitmap.createBitmap(wall, sz * 7, sz * 3, sz, sz);
		Bitmap wTopLeft = Bitmap.createBitmap(wall, sz * 9, sz * 3, sz, sz);
		Bitmap wMiddle = Bitmap.createBitmap(wall, sz * 7, sz, sz, sz);
		Bitmap wPointR = Bitmap.createBitmap(wall, sz * 6, sz, sz, sz);
		Bitmap wPointL = Bitmap.createBitmap(wall, sz * 8, sz, sz, sz);
		Bitmap wIsolated = Bitmap.createBitmap(wall, sz * 9, sz, sz, sz);
		// As in the bone pass, every crop must come before this recycle.
		wall.recycle();
		
		//Bitmap configuration for composed tiles
        final Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        
        //Turn all edge Hollows into Walls
		List<Coordinate> horizontalWalls = new LinkedList<Coordinate>();
		for (int y = 0; y < assets.mapHeight; y++) {
			for (int x = 0; x < assets.mapWidth; x++) {
				// An 'H' beside a 'W' becomes 'W' for this pass, with the same in-place chaining
				// and border rule as the bone pass. An 'H' that the bone pass converted is back to
				// 'H' by now, so it can be converted again here.
				if (assets.tileMap[x][y] == 'H'
						&& (assets.tileMap[x - 1][y] == 'W'
								|| assets.tileMap[x + 1][y] == 'W'
								|| assets.tileMap[x][y - 1] == 'W'
								|| assets.tileMap[x][y + 1] == 'W')) {
					assets.tileMap[x][y] = 'W';
					horizontalWalls.add(new Coordinate(x, y));
				}
			}
		}
		
		//Add a wall layer
		for (int y = 0; y < assets.mapHeight; y++) {
			for (int x = 0; x < assets.mapWidth; x++) {
                Bitmap bmp = Bitmap.createBitmap(assets.tileSize, assets.tileSize, conf);
				switch (assets.tileMap[x][y]) {
				case 'W':
					// The same sixteen-way choice as the bone pass, but isSolidAt also counts 'B'
					// as solid, so walls join onto neighbouring bone instead of showing an edge
					// there.
					if (isSolidAt(assets,
								new Coordinate(x-1,y))
							&& isSolidAt(assets,
									new Coordinate(x,y-1))
							&& isSolidAt(assets,
									new Coordinate(x,y+1))
							&& isSolidAt(assets,
									new Coordinate(x+1,y))) {
						assets.tileImages[x][y] = wallsMiddle.get(
								spriteChooser.nextInt(wallsMiddle.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x,y-1))
							&& isSolidAt(assets,
									new Coordinate(x-1,y))
							&& isSolidAt(assets,
									new Coordinate(x,y+1))
							&& isSolidAt(assets,
									new Coordinate(x+1,y))) {
						assets.tileImages[x][y] = wallsTop.get(
								spriteChooser.nextInt(wallsTop.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x+1,y))
							&& isSolidAt(assets,
									new Coordinate(x-1,y))
							&& isSolidAt(assets,
									new Coordinate(x,y-1))
							&& isSolidAt(assets,
									new Coordinate(x,y+1))) {
						assets.tileImages[x][y] = wallsRight.get(
								spriteChooser.nextInt(wallsRight.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x,y+1))
							&& isSolidAt(assets,
									new Coordinate(x-1,y))
							&& isSolidAt(assets,
									new Coordinate(x,y-1))
							&& isSolidAt(assets,
									new Coordinate(x+1,y))) {
						assets.tileImages[x][y] = wallsBottom.get(
								spriteChooser.nextInt(wallsBottom.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x-1,y))
							&& isSolidAt(assets,
									new Coordinate(x,y-1))
							&& isSolidAt(assets,
									new Coordinate(x,y+1))
							&& isSolidAt(assets,
									new Coordinate(x+1,y))) {
						assets.tileImages[x][y] = wallsLeft.get(
								spriteChooser.nextInt(wallsLeft.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x,y-1))
							&& !isSolidAt(assets,
									new Coordinate(x+1,y))
							&& isSolidAt(assets,
									new Coordinate(x,y+1))
							&& isSolidAt(assets,
									new Coordinate(x-1,y))) {
						assets.tileImages[x][y] = wallsTopRight.get(
								spriteChooser.nextInt(wallsTopRight.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x+1,y))
							&& !isSolidAt(assets,
									new Coordinate(x,y+1))
							&& isSolidAt(assets,
									new Coordinate(x-1,y))
							&& isSolidAt(assets,
									new Coordinate(x,y-1))) {
						assets.tileImages[x][y] = wallsBottomRight.get(
								spriteChooser.nextInt(wallsBottomRight.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x,y+1))
							&& !isSolidAt(assets,
									new Coordinate(x-1,y))
							&& isSolidAt(assets,
									new Coordinate(x+1,y))
							&& isSolidAt(assets,
									new Coordinate(x,y-1))) {
						assets.tileImages[x][y] = wallsBottomLeft.get(
								spriteChooser.nextInt(wallsBottomLeft.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x-1,y))
							&& !isSolidAt(assets,
									new Coordinate(x,y-1))
							&& isSolidAt(assets,
									new Coordinate(x,y+1))
							&& isSolidAt(assets,
									new Coordinate(x+1,y))) {
						assets.tileImages[x][y] = wallsTopLeft.get(
								spriteChooser.nextInt(wallsTopLeft.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x,y-1))
							&& !isSolidAt(assets,
									new Coordinate(x,y+1))
							&& isSolidAt(assets,
									new Coordinate(x+1,y))
							&& isSolidAt(assets,
									new Coordinate(x-1,y))) {
						assets.tileImages[x][y] = wallsOnsetHorizontal.get(
								spriteChooser.nextInt(wallsOnsetHorizontal.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x+1,y))
							&& !isSolidAt(assets,
									new Coordinate(x-1,y))
							&& isSolidAt(assets,
									new Coordinate(x,y+1))
							&& isSolidAt(assets,
									new Coordinate(x,y-1))) {
						assets.tileImages[x][y] = wallsOnsetVertical.get(
								spriteChooser.nextInt(wallsOnsetVertical.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x,y-1))
							&& !isSolidAt(assets,
									new Coordinate(x+1,y))
							&& !isSolidAt(assets,
									new Coordinate(x,y+1))
							&& isSolidAt(assets,
									new Coordinate(x-1,y))) {
						assets.tileImages[x][y] = wallsEndRight.get(
								spriteChooser.nextInt(wallsEndRight.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x+1,y))
							&& !isSolidAt(assets,
									new Coordinate(x,y+1))
							&& !isSolidAt(assets,
									new Coordinate(x-1,y))
							&& isSolidAt(assets,
									new Coordinate(x,y-1))) {
						assets.tileImages[x][y] = wallsEndBottom.get(
								spriteChooser.nextInt(wallsEndBottom.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x,y+1))
							&& !isSolidAt(assets,
									new Coordinate(x-1,y))
							&& !isSolidAt(assets,
									new Coordinate(x,y-1))
							&& isSolidAt(assets,
									new Coordinate(x+1,y))) {
						assets.tileImages[x][y] = wallsEndLeft.get(
								spriteChooser.nextInt(wallsEndLeft.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x-1,y))
							&& !isSolidAt(assets,
									new Coordinate(x,y-1))
							&& !isSolidAt(assets,
									new Coordinate(x+1,y))
							&& isSolidAt(assets,
									new Coordinate(x,y+1))) {
						assets.tileImages[x][y] = wallsEndTop.get(
								spriteChooser.nextInt(wallsEndTop.size()));
					}
					else if (!isSolidAt(assets,
									new Coordinate(x,y-1))
							&& !isSolidAt(assets,
									new Coordinate(x+1,y))
							&& !isSolidAt(assets,
									new Coordinate(x,y+1))
							&& !isSolidAt(assets,
									new Coordinate(x-1,y))) {
						assets.tileImages[x][y] = wallsIsolated.get(
								spriteChooser.nextInt(wallsIsolated.size()));
					}
					
					// Corner overlays work as in the bone pass: bone or wall on both orthogonal
					// sides with an open diagonal adds the matching w corner piece on top.
					if (!isSolidAt(assets,
										new Coordinate(x+1,y-1))
								&& isSolidAt(assets,
										new Coordinate(x,y-1))
								&& isSolidAt(assets,
										new Coordinate(x+1,y))) {
						Canvas canvas = new Canvas(bmp);
						canvas.drawBitmap(assets.tileImages[x][y], 0, 0, null);
						canvas.drawBitmap(wTopRight, 0, 0, null);
		    			assets.tileImages[x][y] = bmp;
					}
					if (!isSolidAt(assets,
										new Coordinate(x+1,y+1))
								&& isSolidAt(assets,
										new Coordinate(x,y+1))
								&& isSolidAt(assets,
										new Coordinate(x+1,y))) {
						Canvas canvas = new Canvas(bmp);
						canvas.drawBitmap(assets.tileImages[x][y], 0, 0, null);
						canvas.drawBitmap(wBottomRight, 0, 0, null);
		    			assets.tileImages[x][y] = bmp;
					}
					if (!isSolidAt(assets,
										new Coordinate(x-1,y+1))
								&& isSolidAt(assets,
										new Coordinate(x-1,y))
								&& isSolidAt(assets,
										new Coordinate(x,y+1))) {
						Canvas canvas = new Canvas(bmp);
						canvas.drawBitmap(assets.tileImages[x][y], 0, 0, null);
						canvas.drawBitmap(wBottomLeft, 0, 0, null);
		    			assets.tileImages[x][y] = bmp;
					}
					if (!isSolidAt(assets,
										new Coordinate(x-1,y-1))
								&& isSolidAt(assets,
										new Coordinate(x-1,y))
								&& isSolidAt(assets,
										new Coordinate(x,y-1))) {
						Canvas canvas = new Canvas(bmp);
						canvas.drawBitmap(assets.tileImages[x][y], 0, 0, null);
						canvas.drawBitmap(wTopLeft, 0, 0, null);
		    			assets.tileImages[x][y] = bmp;
					}
					break;
				case 'P':
					// Only a 'P' directly under a 'W' is drawn here, from the up-left and up-right
					// cells: both 'W' gives wMiddle, only up-left gives wPointL, only up-right
					// gives wPointR, neither gives wIsolated. Other 'P' cells keep what
					// buildBoneWalls set.
					if (assets.tileMap[x][y-1] == 'W') {

		                if (assets.tileMap[x - 1][y - 1] == 'W'
		        						&& assets.tileMap[x + 1][y-1] == 'W')
		                    assets.tileImages[x][y] = wMiddle;
		                else if (assets.tileMap[x - 1][y - 1] == 'W')
		                    assets.tileImages[x][y] = wPointL;
		                else if (assets.tileMap[x + 1][y - 1] == 'W')
		                    assets.tileImages[x][y] = wPointR;
		                else assets.tileImages[x][y] = wIsolated;
		                
					}
					break;
				// No action here: cells this pass does not draw keep whatever image they already
				// have, unlike the bone pass, which clears them.
				default:
				}
			}
		}
		
		//Return the horizontal walls
		for (Coordinate here : horizontalWalls) {
			// The 'H' cells that were changed return to 'H', keeping the wall images drawn for
			// them.
			assets.tileMap[(int) here.x][(int) here.y] = 'H';
		}
		
	}

	/**
	 * Builds the details.
	 * 
	 * @param assets
	 *            the assets
	 */
	public static void buildDetails(GameAssets assets) {
		
		//Create the list of tiles
		Random spriteChooser = new Random();
		List<Integer> detailIds = new LinkedList<Integer>();
		List<Bitmap> chosenDetails = new LinkedList<Bitmap>();
		List<Integer> rareDetailIds = new LinkedList<Integer>();
		List<Bitmap> chosenSpecials = new LinkedList<Bitmap>();
		List<Integer> grassIds = new LinkedList<Integer>();
		List<Bitmap> grassSprites = new LinkedList<Bitmap>();
		
		//Load in the detail graphics
		detailIds.add(R.drawable.detail_0);
		detailIds.add(R.drawable.detail_1);
		detailIds.add(R.drawable.detail_2);
		detailIds.add(R.drawable.detail_3);
		detailIds.add(R.drawable.detail_4);
		// The five ordinary details are loaded for random picks on 'D' cells. detail_5 is kept
		// separately and used for every 'C' cell.
		chosenDetails = BitmapLoader.loadBitmapsFromIds(assets.resources,
				detailIds, assets.tileSize);
				
		rareDetailIds.add(R.drawable.detail_5);
		chosenSpecials = BitmapLoader.loadBitmapsFromIds(assets.resources,
				rareDetailIds, assets.tileSize);
		
		// The grass pieces are indexed left 0, centre 1 and right 2, and the 'G' case depends on
		// that order.
		grassIds.add(R.drawable.grass_l);
		grassIds.add(R.drawable.grass_c);
		grassIds.add(R.drawable.grass_r);
		grassSprites = BitmapLoader.loadBitmapsFromIds(assets.resources,
				grassIds, assets.tileSize);
		
		// The ship is loaded once before the scan and sliced for each 'S' cell below.
		Bitmap ship = BitmapLoader.loadBitmapHalfScaled(
				assets.resources, R.drawable.ship_game,
				assets.tileSize*3, assets.tileSize*2);
		
		//Build the detail layer
		for (int y = 0; y < assets.mapHeight; y++) {
			for (int x = 0; x < assets.mapWidth; x++) {
				switch (assets.tileMap[x][y]) {
				case 'G':
					// Only a 'G' whose left neighbour is not 'G' opens a strip. The x-1 read is
					// not range-checked, so 'G' must not be in column 0.
					if (assets.tileMap[x - 1][y] != 'G') {
						
						//Start a grass strip that runs up to the next 'G' marker
		    			assets.tileImages[x][y] = grassSprites.get(0);
		    			// end is declared outside the loop so that it still holds the closing
		    			// column when the loop stops.
		    			int end;
		    			// The scan runs right until the next 'G' in the row. With no closing 'G',
		    			// it runs off the row and throws ArrayIndexOutOfBoundsException. Example:
		    			// in "..G..G" at x = 2, cell 2 gets the left piece, cells 3 and 4 the
		    			// centre piece and cell 5 the right piece.
		    			for (end = x + 1; assets.tileMap[end][y] != 'G'; end++){
		    				//Fill the tiles in between with the middle grass piece
		    				assets.tileImages[end][y] = grassSprites.get(1);
		    			}
		    			// The closing 'G' is changed to 'I' in tileMap for good. Otherwise, when
		    			// the outer scan reached it, its non-'G' left neighbour would make it open
		    			// a new strip.
		    			assets.tileMap[end][y] = 'I';
		    			assets.tileImages[end][y] = grassSprites.get(2);
					}
					break;
				case 'D':
					// Each 'D' picks one of the five ordinary details at random, so the placement
					// can differ from one build to the next.
					assets.tileImages[x][y] = chosenDetails.get(
							spriteChooser.nextInt(chosenDetails.size()));
					break;
				case 'C':
					assets.tileImages[x][y] = chosenSpecials.get(0);
					break;
				case 'R':
					// The board images are decoded again for every matching cell, not shared. 'L'
					// and 'l' use the same drawables as 'R' and 'r', mirrored.
					assets.tileImages[x][y] = BitmapLoader.loadBitmapHalfFitHeight(
							assets.resources, R.drawable.board, assets.tileSize);
					break;
				case 'r':
					assets.tileImages[x][y] = BitmapLoader.loadBitmapHalfFitHeight(
							assets.resources, R.drawable.board_2, assets.tileSize);
					break;
				case 'L':
					assets.tileImages[x][y] = BitmapLoader.mirrorBitmap(
							BitmapLoader.loadBitmapHalfFitHeight(
									assets.resources, R.drawable.board, assets.tileSize));
					break;
				case 'l':
					assets.tileImages[x][y] = BitmapLoader.mirrorBitmap(
							BitmapLoader.loadBitmapHalfFitHeight(
							assets.resources, R.drawable.board_2, assets.tileSize));
					break;
				case 'S':
					// The ship image is cut into a 3×2 block of tileSize-sized tiles around the
					// 'S' cell: the row above and the 'S' row, columns x-1 to x+1. 'S' must stay
					// off the border. The ship bitmap must be at least three tiles wide and two
					// high, or createBitmap throws IllegalArgumentException. The cell at x+1 on
					// the 'S' row is scanned afterwards, so if its own case sets an image, that
					// image replaces the ship piece.
					assets.tileImages[x-1][y-1] = Bitmap.createBitmap(
							ship, 0, 0, assets.tileSize, assets.tileSize);
					assets.tileImages[x][y-1] = Bitmap.createBitmap(
							ship, assets.tileSize, 0, assets.tileSize, assets.tileSize);
					assets.tileImages[x+1][y-1] = Bitmap.createBitmap(
							ship, assets.tileSize*2, 0, assets.tileSize, assets.tileSize);

					assets.tileImages[x-1][y] = Bitmap.createBitmap(
							ship, 0, assets.tileSize, assets.tileSize, assets.tileSize);
					assets.tileImages[x][y] = Bitmap.createBitmap(
							ship, assets.tileSize, assets.tileSize, assets.tileSize, assets.tileSize);
					assets.tileImages[x+1][y] = Bitmap.createBitmap(
							ship, assets.tileSize*2, assets.tileSize, assets.tileSize, assets.tileSize);
					break;
				default:
					break;
				}
			}
		}
		
	}
	
}
