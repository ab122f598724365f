package com.renvetor.micronytes;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Owns the bitmaps and sprite holders for one level, plus the grid and screen sizes. The recycle
 * methods free bitmaps but leave the fields pointing at them, so nothing recycled here may be
 * drawn again until it is replaced.
 */
public final class GameAssets {

    public Bitmap titleBanner = null;   // Title screen banner image
    public Bitmap winBanner = null;     // Level clear banner icon
    public Bitmap loseBanner = null;    // Game over banner image
    public Bitmap menuBackground = null;// Menu background image
    public Bitmap buttonImage = null;   // Menu button image
    public Bitmap pauseIcon = null;      // Pause menu icon

    public Bitmap scoreBackground = null;// Score screen background image
    public Bitmap hudBackground = null; // HUD background image

    public Bitmap iconLife = null;      // Life/health icon
    public Bitmap iconKey = null;       // Key icon
    public Bitmap iconCoin = null;      // Coin icon
    public Bitmap iconGem = null;       // Gem icon
    public Bitmap iconStar = null;      // Star icon
    public Bitmap iconTimer = null;     // Timer icon
    public Bitmap iconShield = null;    // Shield icon
    public Bitmap iconBomb = null;      // Bomb icon
    public Bitmap iconBox = null;       // Box icon

    public Bitmap buttonLeft = null;    // Left button image
    public Bitmap buttonRight = null;   // Right button image
    public Bitmap buttonJump = null;    // Jump button image
    public Bitmap buttonAction = null;  // Action button image
    public Bitmap buttonPause = null;   // Pause button image

    public Bitmap heartIcon = null;     // Heart icon
    public Bitmap keyIcon = null;       // Key icon
    public Bitmap coinIcon = null;      // Coin icon
    public Bitmap gemIcon = null;       // Gem icon
    public Bitmap arrowIcon = null;     // Arrow icon
    public Bitmap starIcon = null;      // Star icon
    public Bitmap timerIcon = null;     // Timer icon
    public Bitmap shieldIcon = null;    // Shield icon
    public Bitmap bombIcon = null;      // Bomb icon
    public Bitmap ladderIcon = null;    // Ladder icon
    public Bitmap doorIcon = null;      // Door icon
    public Bitmap switchIcon = null;    // Switch icon
    public Bitmap boxIcon = null;       // Box icon
    public Bitmap ropeIcon = null;      // Rope icon
    public Bitmap leverIcon = null;     // Lever icon
    public Bitmap waterIcon = null;     // Water icon
    public Bitmap lavaIcon = null;      // Lava icon

    public Bitmap digitZero = null;     // Image of digit 0 (zero)
    public Bitmap digitOne = null;      // Image of digit 1 (one)
    public Bitmap digitTwo = null;      // Image of digit 2 (two)
    public Bitmap digitThree = null;    // Image of digit 3 (three)
    public Bitmap digitFour = null;     // Image of digit 4 (four)
    public Bitmap digitFive = null;     // Image of digit 5 (five)
    public Bitmap digitSix = null;      // Image of digit 6 (six)

    public Bitmap signPost = null;      // Sign post image
    public Bitmap crateImage = null;    // Crate image
    public Bitmap coinStack = null;     // Coin stack image
    public Bitmap gemStack = null;      // Gem stack image
    public Bitmap keyStack = null;      // Key stack image
    public Bitmap starStack = null;     // Star stack image
    public Bitmap bombStack = null;     // Bomb image
    public Bitmap boxStack = null;      // Box image

    public Bitmap background;           // Level background image

    public Bitmap tileGrass = null;     // Grass tile image
    public Bitmap tileDirt = null;      // Dirt tile image
    public Bitmap tileStone = null;     // Stone tile image
    public Bitmap tileSand = null;      // Sand tile image
    public Bitmap tileIce = null;       // Ice tile image
    public Bitmap tileWater = null;     // Water tile image
    public Bitmap tileLava = null;      // Lava tile image
    public Bitmap tileBrick = null;     // Brick tile image
    public Bitmap tileMetal = null;     // Metal tile image
    public Bitmap tileWood = null;      // Wood tile image
    public Bitmap tileRoof = null;      // Roof tile image
    public Bitmap tileGlass = null;     // Glass tile image
    public Bitmap tileVine = null;      // Vine tile image
    public Bitmap tileCloud = null;     // Cloud tile image
    public Bitmap tileSpike = null;     // Spike tile image
    public Bitmap tileLadder = null;    // Ladder tile image
    public Bitmap tileTwo = null;       // Highlighted first main-menu button

    // Options screen: the shake gauge, unlit and lit, the trigger slider's track and the indicator
    public Bitmap gaugeSegment1, gaugeSegment2, gaugeSegment3, gaugeSegment4, gaugeSegment5, gaugeSegment6;
    public Bitmap gaugeSegment1Lit, gaugeSegment2Lit, gaugeSegment3Lit, gaugeSegment4Lit, gaugeSegment5Lit,
            gaugeSegment6Lit;
    public Bitmap sliderTrack, indicatorActive, indicatorIdle;

    /**
     * Field initializers run before the constructor body, so these holders receive this while
     * resources, prefs, fullscreen, touchHandler and the three sizes still read null, false or 0.
     */
    public TentacleFrames tentacleSprites = new TentacleFrames(this);

    public PlayerFrames mobSprites = new PlayerFrames(this);
    public BallFrames itemSprites = new BallFrames(this);

    public AcidFrames effectSprites = new AcidFrames(this);

    public AcidSplashFrames acidSplashSprites = new AcidSplashFrames(this);

    public DropFrames dropSprites = new DropFrames(this);

    public MouthFrames enemySprites = new MouthFrames(this);

    public UnstableWallFrames unstableWallSprites = new UnstableWallFrames(this);

    public BadCellFrames badCellSprites = new BadCellFrames(this);

    public BitmapHolder secretSprite = new BitmapHolder(this);

    public Bitmap doorClosed = null;    // Closed door image
    public Bitmap doorOpen = null;      // Open door image
    public Bitmap leverOn = null;       // Lever on image
    public Bitmap leverOff = null;      // Lever off image
    public Bitmap overlayTop = null;    // Overlay for top half
    public Bitmap overlayBottom = null; // Overlay for bottom half
        
    public int mapResource;             // Raw resource of the level map
    public int backgroundResource;      // Drawable of the level background
    public int wallTexture;             // Drawable of the wall sprite sheet
    public int mapWidth;                // Number of tiles wide of map
    public int mapHeight;               // Number of tiles high of map

    public int frameCount;              // Frame counter

    /**
     * When set, tileImages must have at least one row, and every row must be at least as long as
     * row 0, because recycleTiles takes its inner bound from tileImages[0].
     */
    public Bitmap[][] tileImages;           // Grid of tile images
    public char[][] tileMap;                // Tile map grid representation

    final Resources resources;          // Handle to app's resources class
    final SharedPreferences preferences;      // Preferences set by the user
    final boolean touchControlsAvailable;           // Switch for whether using fullscreen

    TouchHandler touchHandler;                // The touch handler

    final int tileSize;                 // Size of a square tile in pixels
    final int screenWidth;              // Width of drawable display area
    final int screenHeight;             // Height of drawable display area

    // Creates the game assets object ready for use
    public GameAssets(Resources resources, int tileSize, int screenWidth, 
        int screenHeight, TouchHandler touchHandler, SharedPreferences prefs, 
        boolean fullscreen) {
        // Only stores references and loads no bitmap, so every image field starts out null.
        this.resources = resources;
        this.touchControlsAvailable = fullscreen;
        this.preferences = prefs;
        this.touchHandler = touchHandler;
        this.tileSize = tileSize;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    // Frees all resources taken for the game assets
    public final void recycleAll() {
        // Recycle and deallocate all bitmaps
        recycleOverlays();
        // Several bitmaps, such as heartIcon, keyIcon, signPost, crateImage and the stacks, are
        // reached by more than one of these calls, so one recycleAll can call recycle on the same
        // bitmap more than once.
        recycleLevelImages();
        // recycleTiles nulls each grid cell it frees, so a second recycleAll skips those cells.
        recycleTiles();
        recycleIcons();
        if (titleBanner != null) {
            titleBanner.recycle();
        }
        if (winBanner != null) {
            winBanner.recycle();
        }
        if (pauseIcon != null) {
            pauseIcon.recycle();
        }
        if (loseBanner != null) {
            loseBanner.recycle();
        }
        if (buttonImage != null) {
            buttonImage.recycle();
        }
        if (menuBackground != null) {
            menuBackground.recycle();
        }
        // The frame lists are cast without a check, so each must be non-null and hold only
        // non-null Bitmaps. Anything else throws here and stops every later free in this method.
        for (Bitmap frame : (List<Bitmap>) tentacleSprites.tentacleFrames) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) tentacleSprites.tentacleFramesMirrored) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) tentacleSprites.grabFrames) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) tentacleSprites.grabFramesMirrored) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) tentacleSprites.trappedFrames) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) tentacleSprites.trappedFramesMirrored) {
            frame.recycle();
        }
        // finalFrame is the only single-bitmap mob field, and the only mob field checked for null
        // here.
        if (mobSprites.dissolveCorpse != null) {
            mobSprites.dissolveCorpse.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.idle) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.idleMirrored) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.run) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.runMirrored) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.wallMirrored) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.wall) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.jump) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.jumpMirrored) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.spin) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.fallRotated) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.flat) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.corpse) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.skeleton) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.skeletonMirrored) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.fallMirrored) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.fall) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.acidPool) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.eatenMirrored) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.eaten) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) mobSprites.dissolve) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) itemSprites.walkFrames) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) itemSprites.walkFramesMirrored) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) itemSprites.biteFrames) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) itemSprites.biteFramesMirrored) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) itemSprites.steppedFrames) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) itemSprites.steppedFramesMirrored) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) effectSprites.waves) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) acidSplashSprites.splash) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) acidSplashSprites.bubbles) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) acidSplashSprites.dissolve) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) acidSplashSprites.dissolveLoop) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) dropSprites.drops) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) dropSprites.groundDrops) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) enemySprites.normal) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) enemySprites.split) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) enemySprites.splitFinal) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) unstableWallSprites.normalFrames) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) unstableWallSprites.alarmFrames) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) unstableWallSprites.disappearFrames) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) badCellSprites.normal) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) badCellSprites.explode) {
            frame.recycle();
        }
        for (Bitmap frame : (List<Bitmap>) badCellSprites.dead) {
            frame.recycle();
        }
        // The sheet is skipped when no bitmap was ever assigned.
        if (secretSprite.bitmap != null) {
            secretSprite.bitmap.recycle();
        }
        // HUD buttons are freed last. recycleHud can also be called alone to drop just the
        // on-screen buttons.
        recycleHud();
    }

    // Frees all resources taken for the screen overlays
    public final void recycleOverlays() {
        // The null checks let this run before the overlays exist and again after recycleAll.
        if (overlayTop != null) {
            overlayTop.recycle();
        }
        if (overlayBottom != null) {
            overlayBottom.recycle();
        }
    }

    // Frees all resources taken for the HUD elements
    public final void recycleHud() {
        // Covers only the five touch buttons. buttonImage and pauseIcon are freed in recycleAll.
        if (buttonLeft != null) {
            buttonLeft.recycle();
        }
        if (buttonRight != null) {
            buttonRight.recycle();
        }
        if (buttonJump != null) {
            buttonJump.recycle();
        }
        if (buttonAction != null) {
            buttonAction.recycle();
        }
        if (buttonPause != null) {
            buttonPause.recycle();
        }
    }

    // Frees all resources taken for the icon bitmaps
    public final void recycleIcons() {
        // Covers the icon* fields. The similarly named *Icon fields are freed in
        // recycleEnemyImages.
        if (iconTimer != null) {
            iconTimer.recycle();
        }
        if (iconLife != null) {
            iconLife.recycle();
        }
        if (iconKey != null) {
            iconKey.recycle();
        }
        if (iconGem != null) {
            iconGem.recycle();
        }
        if (iconCoin != null) {
            iconCoin.recycle();
        }
        if (iconStar != null) {
            iconStar.recycle();
        }
        if (iconShield != null) {
            iconShield.recycle();
        }
        if (iconBomb != null) {
            iconBomb.recycle();
        }
        if (iconBox != null) {
            iconBox.recycle();
        }
    }

    // Frees all the level's tile images
    public final void recycleTiles() {
        if (tileImages != null) {
            // maxColumns is the outer length and maxRows the inner one, so every cell is visited
            // as [outer][inner] despite the loop variable names. For example, a 3 by 5 array gives
            // maxColumns 3 and maxRows 5.
            int maxColumns = tileImages.length;
            int maxRows = tileImages[0].length;
            for (int column = 0; column < maxRows; column++) {
                for (int row = 0; row < maxColumns; row++) {
                    if (tileImages[row][column] != null) {
                        tileImages[row][column].recycle();
                        // A LevelGrid built from these assets holds this same array, so its
                        // getTileImage returns null for the cell instead of a recycled bitmap.
                        tileImages[row][column] = null;
                    }
                }
            }
        }
    }

    // Frees all images relating to the level's tiles
    public final void recycleTileImages() {
        // Besides the tile* fields, this also frees heartIcon, keyIcon, signPost, crateImage and
        // four of the stacks, which the enemy and item passes free too.
        if (tileGrass != null) {
            tileGrass.recycle();
        }
        if (tileDirt != null) {
            tileDirt.recycle();
        }
        if (tileStone != null) {
            tileStone.recycle();
        }
        if (tileSand != null) {
            tileSand.recycle();
        }
        if (tileIce != null) {
            tileIce.recycle();
        }
        if (tileWater != null) {
            tileWater.recycle();
        }
        if (tileLava != null) {
            tileLava.recycle();
        }
        if (tileBrick != null) {
            tileBrick.recycle();
        }
        if (tileMetal != null) {
            tileMetal.recycle();
        }
        if (tileWood != null) {
            tileWood.recycle();
        }
        if (tileRoof != null) {
            tileRoof.recycle();
        }
        if (tileGlass != null) {
            tileGlass.recycle();
        }
        if (tileVine != null) {
            tileVine.recycle();
        }
        if (tileCloud != null) {
            tileCloud.recycle();
        }
        if (tileSpike != null) {
            tileSpike.recycle();
        }
        if (tileLadder != null) {
            tileLadder.recycle();
        }
        if (heartIcon != null) {
            heartIcon.recycle();
        }
        if (keyIcon != null) {
            keyIcon.recycle();
        }
        if (signPost != null) {
            signPost.recycle();
        }
        if (crateImage != null) {
            crateImage.recycle();
        }
        if (keyStack != null) {
            keyStack.recycle();
        }
        if (starStack != null) {
            starStack.recycle();
        }
        if (bombStack != null) {
            bombStack.recycle();
        }
        if (boxStack != null) {
            boxStack.recycle();
        }
    }

    // Frees all the level's images
    public final void recycleLevelImages() {
        // Leaves the tileImages grid alone; recycleTiles frees that separately.
        if (hudBackground != null) {
            hudBackground.recycle();
        }
        recycleEnemyImages();
        recycleItemImages();
        recycleTileImages();
    }

    // Frees all the images relating to the level's enemies
    public final void recycleEnemyImages() {
        // Frees the *Icon fields from heartIcon through lavaIcon, not only images tied to enemies.
        if (heartIcon != null) {
            heartIcon.recycle();
        }
        if (keyIcon != null) {
            keyIcon.recycle();
        }
        if (coinIcon != null) {
            coinIcon.recycle();
        }
        if (gemIcon != null) {
            gemIcon.recycle();
        }
        if (arrowIcon != null) {
            arrowIcon.recycle();
        }
        if (starIcon != null) {
            starIcon.recycle();
        }
        if (timerIcon != null) {
            timerIcon.recycle();
        }
        if (shieldIcon != null) {
            shieldIcon.recycle();
        }
        if (bombIcon != null) {
            bombIcon.recycle();
        }
        if (ladderIcon != null) {
            ladderIcon.recycle();
        }
        if (doorIcon != null) {
            doorIcon.recycle();
        }
        if (switchIcon != null) {
            switchIcon.recycle();
        }
        if (boxIcon != null) {
            boxIcon.recycle();
        }
        if (ropeIcon != null) {
            ropeIcon.recycle();
        }
        if (leverIcon != null) {
            leverIcon.recycle();
        }
        if (waterIcon != null) {
            waterIcon.recycle();
        }
        if (lavaIcon != null) {
            lavaIcon.recycle();
        }
    }

    // Frees all images relating to the level's items
    public final void recycleItemImages() {
        // Digit images exist only for 0 to 6, and the order they are freed in does not matter.
        if (heartIcon != null) {
            heartIcon.recycle();
        }
        if (digitZero != null) {
            digitZero.recycle();
        }
        if (digitOne != null) {
            digitOne.recycle();
        }
        if (digitTwo != null) {
            digitTwo.recycle();
        }
        if (digitThree != null) {
            digitThree.recycle();
        }
        if (digitFour != null) {
            digitFour.recycle();
        }
        if (digitSix != null) {
            digitSix.recycle();
        }
        if (digitFive != null) {
            digitFive.recycle();
        }
        if (coinStack != null) {
            coinStack.recycle();
        }
        if (gemStack != null) {
            gemStack.recycle();
        }
        if (signPost != null) {
            signPost.recycle();
        }
        if (crateImage != null) {
            crateImage.recycle();
        }
        if (keyStack != null) {
            keyStack.recycle();
        }
        if (starStack != null) {
            starStack.recycle();
        }
        if (bombStack != null) {
            bombStack.recycle();
        }
        if (boxStack != null) {
            boxStack.recycle();
        }
    }
}
