/*
 * Draws three menu screens (the main menu, the level select and the controls options screen) onto
 * a Canvas, and turns touches and D-pad keys into highlight indices and request flags. The input
 * handlers only set fields such as mainSelection, bottomSelection, gridIndex and the *Requested
 * flags. The matching draw method reads those flags on its next pass and carries out the
 * transition: loading bitmaps, writing SharedPreferences or calling into the GameThread.
 * inputLocked is raised around most transitions so that handlers checking it ignore confirmations
 * in the meantime. Positions are mostly fractions of sprites.screenWidth and screenHeight, and
 * each screen's move or down handler uses the same rectangles as its up handler, so the highlight
 * a touch shows matches the action its release takes.
 */
package com.renvetor.micronytes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.KeyEvent;

import com.openfeint.api.ui.Dashboard;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps its state across screen changes: worldIndex, for example, survives leaving and re-entering
 * the level select, while the scores branch of drawMainMenu resets the cursor and selection.
 * drawMainMenu reads and clears its three request flags through game.menu, so those requests only
 * take effect when game.menu refers to this object.
 */
public final class MenuScreen{
	/**
	 * Set by onTouchUp from the right arrow of the options screen. drawOptions consumes it by
	 * writing the preferences for the next control mode and restarting the controls menu.
	 */
	public boolean nextControlsRequested;
	/**
	 * True from a slider grab in onTouchDown until the next onTouchUp. That release then turns
	 * dragY into jumpTrigger and skips every button test.
	 */
	private boolean dragging;
	/**
	 * Set by the level select back control, by touch or by D-pad centre. drawLevelSelect clears it
	 * and calls game.startMenu().
	 */
	private boolean backRequested;
	/**
	 * Set by the third main menu button. drawMainMenu clears it and calls
	 * game.startControlsMenu().
	 */
	private boolean quitRequested;
	/**
	 * Set only while selectedLevel is non-zero. drawLevelSelect then starts that level of
	 * worldIndex and clears the selection.
	 */
	private boolean playRequested;
	/**
	 * Set by the first main menu button. drawMainMenu clears it and then calls game.startIntro().
	 */
	public boolean levelSelectRequested;
	/**
	 * Set by onTouchUp from the left arrow of the options screen and consumed by drawOptions.
	 */
	public boolean previousControlsRequested;
	/**
	 * Set by the options back button. drawOptions consumes it by saving jumpTrigger and returning
	 * to the main menu.
	 */
	public boolean optionsBackRequested;
	/**
	 * Set by the second main menu button. drawMainMenu consumes it by loading the level select
	 * images, rebuilding tiles and setting game.stateId to 2.
	 */
	public boolean scoresRequested;
	public boolean ready;
	/**
	 * Holds a System.currentTimeMillis stamp. A world arrow tap on the level select only acts 500
	 * ms or more after this time. The third main menu button also stamps it, so an arrow tap
	 * arriving within 500 ms of that press is ignored.
	 */
	public long lastMoveTime;
	/**
	 * When true, the handlers that test it drop confirmations, and drawLevelSelect hides the level
	 * tiles. Handlers that set a request flag also raise it at once, so a second tap cannot queue
	 * a duplicate transition before the draw pass runs.
	 */
	public boolean inputLocked;
    /**
     * Chooses indicatorActive over indicatorIdle beside the slider in drawOptions.
     */
    public boolean saveRequested;
    /**
     * Read by onTouchDown and drawOptions. 0 is the only value that shows the gauge and slider and
     * allows a slider grab. 1 to 3 may show an overlay. Each of 0 to 4 has its own preference
     * branch when the control mode changes.
     */
    public int controlMode;
    /**
     * Options screen highlight: 0 none, 1 left arrow, 2 right arrow, 3 back. Set on touch down and
     * cleared on every touch up.
     */
    public int topButton;
    /**
     * Top edge of the options-screen slider, in pixels. onTouchUp turns it into game.jumpTrigger.
     */
    public int dragY;
    /**
     * Alpha 150 out of 255. It is used only for the grid cursor, so the cursor draws translucent
     * while every other draw passes a null paint.
     */
    private Paint paint;
    /**
     * Source of screen metrics, sprites, progress data and preferences, and the target of every
     * screen transition.
     */
    private GameThread game;
    /**
     * Current world, kept within 1 to 4 by the arrow handlers, which only step inside that range.
     * It chooses the world letter in buildTiles and is the first argument to every progress query.
     */
    private int worldIndex;
    /**
     * Chosen level, 0 when none or 1 to 20. It is only assigned a level that game.gameProgress
     * reports as unlocked, and is reset to 0 on every world change and after a level starts.
     */
    private int selectedLevel;
    /**
     * Grid cursor, 0 when none or 1 to 20. Level n sits in row (n-1)/5 and column (n-1)%5, so 12
     * is row 2, column 1.
     */
    private int gridIndex;
    /**
     * Values 1 to 4 are the four centre buttons from top to bottom, 5 and 6 the bottom-left and
     * bottom-right corner links, and 7 the top-right control that opens Dashboard.
     */
    private int mainSelection; //0 = no selection
    /**
     * Level select highlight: 0 none, 1 left world arrow, 2 right world arrow, 3 grid, 4 back, 5
     * start. Every touch release clears it.
     */
    private int bottomSelection;
    private boolean spareFlag;
    /**
     * The tileIndex, rowPos and colPos fields are used only as loop state by the grid loop in
     * drawLevelSelect.
     */
    private int tileIndex;
    private float rowPos;
    private float colPos;
    /**
     * Holds 20 Bitmap entries after buildTiles, where index i belongs to level i+1. A null entry
     * marks an unlocked level with no medal and is skipped when drawing.
     */
    private List tiles;
	
	/**
	 * Only stores the thread and sets the starting values. tiles stays null until buildTiles runs,
	 * so drawLevelSelect needs one of the paths that call buildTiles to have run first.
	 */
	public MenuScreen(GameThread thread)
	{
        game = thread;
        
		paint = new Paint();
		paint.setAlpha(150);
	
        // Starts at world 1, the lowest value the world arrows allow.
        worldIndex = 1;
        lastMoveTime = 0;
        mainSelection = 0;
        topButton = 0;
        bottomSelection = 0;
        gridIndex = 0;
        selectedLevel = 0;
        inputLocked = false;
        ready = false;
        optionsBackRequested = false;
        levelSelectRequested = false;
        quitRequested = false;
        nextControlsRequested = false;
        scoresRequested = false;
        spareFlag = false;
        backRequested = false;
        playRequested = false;
        saveRequested = false;
        dragging = false;
	}
	
    /**
     * Rebuilds tiles for the current worldIndex and loads that world's letter into
     * sprites.digitFive, which drawLevelSelect draws at the top. It stores the Bitmap references
     * that sprites holds at call time. The medal and lock images in digitZero to digitThree must
     * therefore already be loaded, as the scores branch of drawMainMenu does just before calling
     * it.
     */
    private void buildTiles(LevelProgress progress, GameAssets sprites)
    {
        //load the letter for the current world
        switch(worldIndex)
        {
            case 1:
                // The letter is scaled to 0.12 of sprites.screenHeight, for example 96 for 800. A
                // worldIndex outside 1 to 4 leaves digitFive as it was.
                sprites.digitFive = BitmapLoader.loadBitmapFitHeight( sprites.resources, R.drawable.letter_1, (int)(sprites.screenHeight * 0.12) ); break;
            case 2:
                sprites.digitFive = BitmapLoader.loadBitmapFitHeight( sprites.resources, R.drawable.letter_2, (int)(sprites.screenHeight * 0.12) ); break;
            case 3:
                sprites.digitFive = BitmapLoader.loadBitmapFitHeight( sprites.resources, R.drawable.letter_3, (int)(sprites.screenHeight * 0.12) ); break;
            case 4:
                sprites.digitFive = BitmapLoader.loadBitmapFitHeight( sprites.resources, R.drawable.letter_4, (int)(sprites.screenHeight * 0.12) ); break;
        }
        
        // A new list on each call, so rebuilding after a world change replaces the old entries
        // rather than appending to them.
        tiles = new LinkedList();

    	// i runs 1 through 20, giving exactly 20 entries in level order. This matches the 4 rows
    	// by 5 columns that drawLevelSelect reads by index.
    	for(int i = 1; i < 21; ++i)
    	{
    		//if unlocked. level is open for play
    		if(progress.isUnlocked(worldIndex, i))
    		{
    			//how many trophies
    			switch(progress.countCompletedFlags(worldIndex, i))
    			{
    				//1 completed; give bronze
    				case 1: tiles.add(sprites.digitZero); break;
    					
    				//2 completed; give silver
    				case 2: tiles.add(sprites.digitOne); break;
    					
    				//3 completed; give gold
    				case 3: tiles.add(sprites.digitTwo); break;
    					
    				//none completed; give no trophy
    				default: tiles.add(null); break;
    			}
    		}
    		//still locked
    		else
    		{
                // Locked levels always get the lock image, and their completed flags are not
                // counted. In the branch above, the default case covers 0 and any count above 3,
                // and both draw as an empty cell.
                tiles.add(sprites.digitThree);
    		}
    	}
    }
	
    /**
     * Records only a highlight or the start of a slider drag on the options screen; nothing is
     * acted on until onTouchUp. The branches are tested in order and the first match wins, and
     * nothing happens while inputLocked is set.
     */
    public final void onTouchDown(float xPos, float yPos)
    {
        if( !inputLocked )
        {
            // With a 480 by 800 screen, back covers y above 700 (800*7/8 in integer arithmetic)
            // and x below 144. The left arrow covers y below 168 with x from 192 to 288, and the
            // right arrow covers y below 168 with x above 384.
            if( yPos > (game.sprites.screenHeight * 7/8) && xPos < (game.sprites.screenWidth * .3) ) topButton = 3;
            else if( yPos < (game.sprites.screenHeight * .21) && xPos > (game.sprites.screenWidth * .4)
                && xPos < (game.sprites.screenWidth * .6) ) topButton = 1;
            else if( yPos < (game.sprites.screenHeight * .21) && xPos > (game.sprites.screenWidth * .8) ) topButton = 2;
            else if( controlMode == 0 && yPos >= (dragY) && yPos < (dragY + game.sprites.screenHeight/5)
                && xPos > (game.centerX - game.sprites.tileCloud.getWidth()/4)
                && xPos < (game.centerX + game.sprites.tileCloud.getWidth()*3/4)
                && yPos >= (game.sprites.screenHeight * 37/100) && yPos <= (game.sprites.screenHeight * 77/100) )
            {
                // Centres the slider on the finger by placing its top half its height above the
                // touch point. The touch only counts when it lands within sprites.screenHeight/5
                // below the current dragY, inside 0.37 to 0.77 of sprites.screenHeight, and only in
                // controlMode 0, the one mode where drawOptions shows the slider.
                dragY = (int)yPos - (game.sprites.tileCloud.getHeight()/2);
                // From now on, the next onTouchUp converts dragY into jumpTrigger instead of
                // testing the option buttons.
                dragging = true;
            }
        }
    }
    
	/**
	 * Draws the main menu: the background, two offset layers, the title, then the four centre
	 * buttons and three corner icons, with one image swapped for a highlighted one according to
	 * mainSelection. After drawing, it eases the layer offsets and carries out at most one pending
	 * request, in the order level select, scores, quit.
	 */
	public final void drawMainMenu(Canvas canvas)
	{
		//draw background
        canvas.drawBitmap( game.sprites.hudBackground, 0, 0, null);
		
        //draw the offset background layers
        canvas.drawBitmap( game.sprites.keyIcon,
                (game.minX * 0.005F) * game.sprites.screenWidth,
                (game.minY * 0.005F) * game.sprites.screenHeight, null);
        // For the same offset this layer moves five times as far as the one above. With minX 2 and
        // screenWidth 480, the upper layer shifts 4.8 and this one 24.
        canvas.drawBitmap( game.sprites.heartIcon,
                (game.minX * 0.025F) * game.sprites.screenWidth,
                (game.minY * 0.025F) * game.sprites.screenHeight, null);
		
        //draw title
		canvas.drawBitmap( game.sprites.tileSpike, game.centerX -
				(game.sprites.tileSpike.getWidth() / 2), game.sprites.screenHeight * 8/100, null);
		
		//draw menu thingies
		switch(mainSelection)
		{
			// Each case draws the same seven positions. The centre buttons are centred on
			// game.centerX by subtracting half an image width, at heights 0.33 of screenHeight,
			// centerY, 0.67 and 0.84. A mainSelection outside 0 to 7 draws no buttons at all.
			case 0: //no selection
				
                canvas.drawBitmap( game.sprites.tileGrass, game.centerX -
						(game.sprites.tileGrass.getWidth() / 2), game.sprites.screenHeight * 33/100, null);

                canvas.drawBitmap( game.sprites.tileDirt, game.centerX -
        				(game.sprites.tileDirt.getWidth() / 2), game.centerY, null);

                canvas.drawBitmap( game.sprites.tileIce, game.centerX -
        				(game.sprites.tileIce.getWidth() / 2), game.sprites.screenHeight * 67/100, null);

                canvas.drawBitmap( game.sprites.tileSand, game.centerX -
        				(game.sprites.tileSand.getWidth() / 2), game.sprites.screenHeight * 84/100, null);

				//mini tile art
                canvas.drawBitmap( game.sprites.switchIcon,
                		game.sprites.screenWidth * 5/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.ropeIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.waterIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 8/100, null);
				
				break;
				
			// Highlighted first button: tileTwo is drawn where tileGrass usually goes.
			case 1: //first button
                canvas.drawBitmap( game.sprites.tileTwo, game.centerX -
						(game.sprites.tileGrass.getWidth() / 2), game.sprites.screenHeight * 33/100, null);
				
                canvas.drawBitmap( game.sprites.tileDirt, game.centerX -
        				(game.sprites.tileDirt.getWidth() / 2), game.centerY, null);
				
                canvas.drawBitmap( game.sprites.tileIce, game.centerX -
        				(game.sprites.tileIce.getWidth() / 2), game.sprites.screenHeight * 67/100, null);
				
                canvas.drawBitmap( game.sprites.tileSand, game.centerX -
        				(game.sprites.tileSand.getWidth() / 2), game.sprites.screenHeight * 84/100, null);

				//tile art
                canvas.drawBitmap( game.sprites.switchIcon,
                		game.sprites.screenWidth * 5/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.ropeIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.waterIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 8/100, null);

				break;
				
			// Highlighted top-right control: boxIcon is drawn where waterIcon usually goes.
			case 7: //dashboard
                canvas.drawBitmap( game.sprites.tileGrass, game.centerX -
						(game.sprites.tileGrass.getWidth() / 2), game.sprites.screenHeight * 33/100, null);
				
                canvas.drawBitmap( game.sprites.tileDirt, game.centerX -
        				(game.sprites.tileDirt.getWidth() / 2), game.centerY, null);
				
                canvas.drawBitmap( game.sprites.tileIce, game.centerX -
        				(game.sprites.tileIce.getWidth() / 2), game.sprites.screenHeight * 67/100, null);
				
                canvas.drawBitmap( game.sprites.tileSand, game.centerX -
        				(game.sprites.tileSand.getWidth() / 2), game.sprites.screenHeight * 84/100, null);

				//mini tile art
                canvas.drawBitmap( game.sprites.switchIcon,
                		game.sprites.screenWidth * 5/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.ropeIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.boxIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 8/100, null);

				break;
				
			// Highlighted third button: tileStone is drawn where tileIce usually goes.
			case 3: //third button
                canvas.drawBitmap( game.sprites.tileGrass, game.centerX -
						(game.sprites.tileGrass.getWidth() / 2), game.sprites.screenHeight * 33/100, null);
				
                canvas.drawBitmap( game.sprites.tileDirt, game.centerX -
        				(game.sprites.tileDirt.getWidth() / 2), game.centerY, null);
				
                canvas.drawBitmap( game.sprites.tileStone, game.centerX -
        				(game.sprites.tileIce.getWidth() / 2), game.sprites.screenHeight * 67/100, null);
				
                canvas.drawBitmap( game.sprites.tileSand, game.centerX -
        				(game.sprites.tileSand.getWidth() / 2), game.sprites.screenHeight * 84/100, null);

				//tile art
                canvas.drawBitmap( game.sprites.switchIcon,
                		game.sprites.screenWidth * 5/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.ropeIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.waterIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 8/100, null);

				break;
				
			// Highlighted fourth button: tileLadder is drawn where tileSand usually goes.
			case 4: //fourth button
                canvas.drawBitmap( game.sprites.tileGrass, game.centerX -
						(game.sprites.tileGrass.getWidth() / 2), game.sprites.screenHeight * 33/100, null);
				
                canvas.drawBitmap( game.sprites.tileDirt, game.centerX -
        				(game.sprites.tileDirt.getWidth() / 2), game.centerY, null);
				
                canvas.drawBitmap( game.sprites.tileIce, game.centerX -
        				(game.sprites.tileIce.getWidth() / 2), game.sprites.screenHeight * 67/100, null);
				
                canvas.drawBitmap( game.sprites.tileLadder, game.centerX -
        				(game.sprites.tileSand.getWidth() / 2), game.sprites.screenHeight * 84/100, null);

				//tile art
                canvas.drawBitmap( game.sprites.switchIcon,
                		game.sprites.screenWidth * 5/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.ropeIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.waterIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 8/100, null);

				break;
				
			// Highlighted bottom-left link: leverOn is drawn where switchIcon usually goes.
			case 5: //facebook
                canvas.drawBitmap( game.sprites.tileGrass, game.centerX -
						(game.sprites.tileGrass.getWidth() / 2), game.sprites.screenHeight * 33/100, null);
				
                canvas.drawBitmap( game.sprites.tileDirt, game.centerX -
        				(game.sprites.tileDirt.getWidth() / 2), game.centerY, null);
				
                canvas.drawBitmap( game.sprites.tileIce, game.centerX -
        				(game.sprites.tileIce.getWidth() / 2), game.sprites.screenHeight * 67/100, null);
				
                canvas.drawBitmap( game.sprites.tileSand, game.centerX -
        				(game.sprites.tileSand.getWidth() / 2), game.sprites.screenHeight * 84/100, null);

				//tile art
                canvas.drawBitmap( game.sprites.leverOn,
                		game.sprites.screenWidth * 5/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.ropeIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.waterIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 8/100, null);

				break;
				
			// Highlighted bottom-right link: leverIcon is drawn where ropeIcon usually goes.
			case 6: //twitter
                canvas.drawBitmap( game.sprites.tileGrass, game.centerX -
						(game.sprites.tileGrass.getWidth() / 2), game.sprites.screenHeight * 33/100, null);
				
                canvas.drawBitmap( game.sprites.tileDirt, game.centerX -
        				(game.sprites.tileDirt.getWidth() / 2), game.centerY, null);
				
                canvas.drawBitmap( game.sprites.tileIce, game.centerX -
        				(game.sprites.tileIce.getWidth() / 2), game.sprites.screenHeight * 67/100, null);
				
                canvas.drawBitmap( game.sprites.tileSand, game.centerX -
        				(game.sprites.tileSand.getWidth() / 2), game.sprites.screenHeight * 84/100, null);

				//tile art
                canvas.drawBitmap( game.sprites.switchIcon,
                		game.sprites.screenWidth * 5/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.leverIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.waterIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 8/100, null);

				break;
				
			// Highlighted second button: leverOff is drawn where tileDirt usually goes.
			case 2: //second button
                canvas.drawBitmap( game.sprites.tileGrass, game.centerX -
						(game.sprites.tileGrass.getWidth() / 2), game.sprites.screenHeight * 33/100, null);
				
                canvas.drawBitmap( game.sprites.leverOff, game.centerX -
        				(game.sprites.tileDirt.getWidth() / 2), game.centerY, null);
				
                canvas.drawBitmap( game.sprites.tileIce, game.centerX -
        				(game.sprites.tileIce.getWidth() / 2), game.sprites.screenHeight * 67/100, null);
				
                canvas.drawBitmap( game.sprites.tileSand, game.centerX -
        				(game.sprites.tileSand.getWidth() / 2), game.sprites.screenHeight * 84/100, null);

				//tile art
                canvas.drawBitmap( game.sprites.switchIcon,
                		game.sprites.screenWidth * 5/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.ropeIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 84/100, null);
                canvas.drawBitmap( game.sprites.waterIcon,
                		game.sprites.screenWidth * 88/100, game.sprites.screenHeight * 8/100, null);

				break;
				
		}
		
		//ease the layer offset toward its target
		if(game.shakeX > (game.minX + .1)){
			game.minX += .15;
		}
		else if(game.shakeX < (game.minX - .1)){
			game.minX -= .15;
		}
		if(game.shakeY > (game.minY + .1)){
			game.minY += .15;
		}
		else if(game.shakeY < (game.minY - .1)){
			game.minY -= .15;
		}
	
		//deal with menu selections
		if(game.menu.levelSelectRequested){
			game.menu.inputLocked = true;
			mainSelection = 0;
			game.menu.levelSelectRequested = false;
			game.startIntro();
			game.menu.inputLocked = false;
		}
		else if(game.menu.scoresRequested){
			game.menu.inputLocked = true;
			mainSelection = 0;
			game.menu.scoresRequested = false;
			
			//load the level select images
			game.sprites.recycleTileImages();
			game.sprites.heartIcon = BitmapLoader.loadBitmapScaled( game.resources, R.drawable.menu_select_level, game.screen.width, game.screen.height * 83/100 );
			game.sprites.digitZero = BitmapLoader.loadBitmapHalfSquare( game.resources, R.drawable.medal_bronze, game.tileSize * 3/4 );
			game.sprites.digitOne = BitmapLoader.loadBitmapHalfSquare( game.resources, R.drawable.medal_silver, game.tileSize * 3/4 );
			game.sprites.digitTwo = BitmapLoader.loadBitmapHalfSquare( game.resources, R.drawable.medal_gold, game.tileSize * 3/4 );
			game.sprites.digitThree = BitmapLoader.loadBitmapHalfSquare( game.resources, R.drawable.lock, game.tileSize * 3/4 );
			game.sprites.digitFour = BitmapLoader.loadBitmapQuarterScaled( game.resources, R.drawable.menu_selection, (int)(game.screen.width * 0.1), game.screen.height * 12/100 );
			game.sprites.digitSix = BitmapLoader.loadBitmapHalfSquare( game.resources, R.drawable.tick, game.tileSize );
			game.sprites.signPost = BitmapLoader.loadBitmapFitHeight( game.resources, R.drawable.menu_back, game.screen.height/10 );
			game.sprites.crateImage = BitmapLoader.loadBitmapFitHeight( game.resources, R.drawable.menu_back_h, game.screen.height/10 );
			game.sprites.coinStack = BitmapLoader.loadBitmapFitHeight( game.resources, R.drawable.menu_start, game.screen.height/10 );
			game.sprites.gemStack = BitmapLoader.loadBitmapFitHeight( game.resources, R.drawable.menu_start_h, game.screen.height/10 );
			game.sprites.starIcon = BitmapLoader.loadBitmapFitHeight( game.resources, R.drawable.menu_arrow_l, game.screen.height * 13/100 );
			game.sprites.bombStack = BitmapLoader.loadBitmapFitHeight( game.resources, R.drawable.menu_arrow_l_h, game.screen.height * 13/100 );
			game.sprites.boxStack = BitmapLoader.loadBitmapFitHeight( game.resources, R.drawable.menu_arrow_r, game.screen.height * 13/100 );
			game.sprites.tileWood = BitmapLoader.loadBitmapFitHeight( game.resources, R.drawable.menu_arrow_r_h, game.screen.height * 13/100 );
			// Must come after the loads above, because buildTiles stores the digitZero to
			// digitThree references current at that moment. Then the highlight, selection and
			// cursor are reset so the screen opens with nothing chosen, and only after all of that
			// is stateId switched to 2.
			game.menu.buildTiles(game.gameProgress, game.sprites);
			game.menu.bottomSelection = 0;
			game.menu.selectedLevel = 0;
			game.menu.gridIndex = 0;
			game.stateId = 2;
			
			game.menu.inputLocked = false;
		}
		else if(game.menu.quitRequested){
			game.menu.inputLocked = true;
			mainSelection = 0;
			game.menu.quitRequested = false;
			game.startControlsMenu();
		}
	}

	/**
	 * Highlights the main menu region under the finger without acting on it; onMainMenuUp uses the
	 * same rectangles. A touch outside every rectangle keeps the previous mainSelection. For
	 * example, on a 480 by 800 screen a touch at (240, 300) lies in y 248 to 352 and x 124.8 to
	 * 384, so it selects the first button.
	 */
	public final void onMainMenuMove(float xPos, float yPos)
	{
		// The two corner rectangles (the bottom fifth of the screen and the outer fifth of its
		// width) are tested before the centre buttons. The fourth button's x range of 0.42 to 0.61
		// lies between them, so the two never compete for the same touch.
		if(yPos > (game.sprites.screenHeight * 0.8) && xPos < (game.sprites.screenWidth * 0.2)){
			mainSelection = 5;
		}
		else if(yPos > (game.sprites.screenHeight * 0.8) && xPos > (game.sprites.screenWidth * 0.8)){
			mainSelection = 6;
		}
		//first button
		else if(yPos > (game.sprites.screenHeight * 0.31) && yPos < (game.sprites.screenHeight * 0.44)
				&& xPos > (game.sprites.screenWidth * 0.26) && xPos < (game.sprites.screenWidth * 0.8))
		{
			mainSelection =1;
		}
		//second button
		else if(yPos > (game.sprites.screenHeight * 0.49) && yPos < (game.sprites.screenHeight * 0.61)
				&& xPos > (game.sprites.screenWidth * 0.2) && xPos < (game.sprites.screenWidth * 0.84))
		{
			mainSelection = 2;
		}
		//third button
		else if(yPos > (game.sprites.screenHeight * 0.66) && yPos < (game.sprites.screenHeight * 0.78)
				&& xPos > (game.sprites.screenWidth * 0.34) && xPos < (game.sprites.screenWidth * 0.69))
		{
			mainSelection = 3;
		}
		//fourth button
		else if(yPos > (game.sprites.screenHeight * 0.82) && xPos > (game.sprites.screenWidth * 0.42) && xPos < (game.sprites.screenWidth * 0.61))
		{
			mainSelection = 4;
		}
		//dashboard
		else if(yPos < (game.sprites.screenHeight * 0.18) && xPos > (game.sprites.screenWidth * 0.8))
		{
			mainSelection = 7;
		}
	}

	/**
	 * Acts on the region where the finger is released and then clears mainSelection whatever was
	 * hit. Only the three centre buttons that set request flags check inputLocked. The corner
	 * links, the fourth button and the dashboard act at once.
	 */
	public final void onMainMenuUp(float xPos, float yPos)
	{
		if(yPos > (game.sprites.screenHeight * 0.8) && xPos < (game.sprites.screenWidth * 0.2)){
			// Opens the URL held in the string resource with an ACTION_VIEW intent started from
			// game.context.
			Uri uri = Uri.parse(game.context.getString(R.string.facebook));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			game.context.startActivity(intent);
		}
		else if(yPos > (game.sprites.screenHeight * 0.8) && xPos > (game.sprites.screenWidth * 0.8)){
			Uri uri = Uri.parse(game.context.getString(R.string.twitter));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			game.context.startActivity(intent);
		}
		//first button confirmed
		else if(yPos > (game.sprites.screenHeight * 0.31) && yPos < (game.sprites.screenHeight * 0.44)
				&& xPos > (game.sprites.screenWidth * 0.26) && xPos < (game.sprites.screenWidth * 0.8))
		{
			if(!inputLocked){
				levelSelectRequested = true;
			}
		}
		//second button confirmed
		else if(yPos > (game.sprites.screenHeight * 0.49) && yPos < (game.sprites.screenHeight * 0.61)
				&& xPos > (game.sprites.screenWidth * 0.2) && xPos < (game.sprites.screenWidth * 0.84))
		{
			if(!inputLocked){
				scoresRequested = true;
			}
		}
		//third button confirmed
		else if(yPos > (game.sprites.screenHeight * 0.66) && yPos < (game.sprites.screenHeight * 0.78)
				&& xPos > (game.sprites.screenWidth * 0.34) && xPos < (game.sprites.screenWidth * 0.69))
		{
			if(!inputLocked){
				quitRequested = true;
				// The stamp also starts the 500 ms window that onLevelSelectUp requires before a
				// world arrow tap acts.
				lastMoveTime = System.currentTimeMillis();
			}
		}
		//fourth button confirmed
		else if(yPos > (game.sprites.screenHeight * 0.82) && xPos > (game.sprites.screenWidth * 0.42)
				&& xPos < (game.sprites.screenWidth * 0.61))
		{
			// Calls game.exitGame() directly instead of setting a flag, so this button does not
			// wait for the draw pass.
			game.exitGame();
		}
		//dashboard confirmed
		else if(yPos < (game.sprites.screenHeight * 0.18) && xPos > (game.sprites.screenWidth * 0.8))
		{
			Dashboard.open();
		}
	
		// Cleared on every release, so the next frame shows no highlight even when the touch hit
		// nothing.
		mainSelection = 0;
	}

    /**
     * D-pad navigation for the main menu. It returns true when the key was used, and false for any
     * other key or for a selection with no move in that direction, leaving such keys to the
     * caller. DOWN steps 0 to 1 and then through 7, with 7 going back to 1, so eight presses from
     * 0 visit 1 to 7 and return to 1. UP steps backwards, with 1 going to 7 and 0 to 6. LEFT and
     * RIGHT only move between the two corner links, 5 and 6.
     */
    public final boolean onKeyDownMainMenu(int keyCode) {
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_UP:
                switch( mainSelection )
                {
                    case 0:
                    	mainSelection = 6;
                        return true;
                      
                    case 1:
                    	mainSelection = 7;
                        return true;
                        
                    case 2:
                    	mainSelection = 1;
                        return true;
                        
                    case 3:
                    	mainSelection = 2;
                        return true;
                        
                    case 4:
                    	mainSelection = 3;
                        return true;
                 
                    case 5:
                    	mainSelection = 4;
                        return true;
                        
                    case 6:
                    	mainSelection = 5;
                        return true;
                        
                    case 7:
                    	mainSelection = 6;
                        return true;
                }
                break;
                
            case KeyEvent.KEYCODE_DPAD_DOWN:
                switch( mainSelection )
                {
                    case 0:
                    	mainSelection = 1;
                        return true;
                   
                    case 1:
                    	mainSelection = 2;
                        return true;
                    
                    case 2:
                    	
                    	mainSelection = 3;
                        return true;
                    
                    case 3:
                    	
                    	mainSelection = 4;
                        return true;
                
                    case 4:
                    	
                    	mainSelection = 5;
                        return true;
                        
                    case 5:
                    	
                    	mainSelection = 6;
                        return true;
                    case 6:
                    	
                    	mainSelection = 7;
                        return true;
                    case 7:
                    	
                    	mainSelection = 1;
                        return true;
                }
                break;
                
            case KeyEvent.KEYCODE_DPAD_LEFT:
                switch( mainSelection )
                {
                    case 6:
                    	
                    	mainSelection = 5;
                        return true;
                }
                break;
                
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                switch( mainSelection )
                {
                    case 5:
                    	
                    	mainSelection = 6;
                        return true;
                }
                break;
                
            // The centre key confirms the current highlight. Selections 1 to 4 check inputLocked
            // but still return true, so a locked press is consumed and does nothing. Selections 5
            // to 7 act without that check, and with no selection the key falls through to false.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                switch( mainSelection )
                {
                
                    case 3:
                    	if(!inputLocked)
                    	quitRequested = true;
                        return true;

                    case 1:
                    	if(!inputLocked)
                    	levelSelectRequested = true;
                        return true;
                        
                    case 2:
                    	if(!inputLocked)
                    	scoresRequested = true;
                        return true;

                    	case 5:
    					Uri uri = Uri.parse(game.context.getString(R.string.facebook));
    					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    					game.context.startActivity(intent);
                        return true;
                    
                    case 6:
    					Uri uri2 = Uri.parse(game.context.getString(R.string.twitter));
    					Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
    					game.context.startActivity(intent2);
                        return true;
                    
                    case 4:
                    	if(!inputLocked)
                    	game.exitGame();
                        return true;
                        
                    case 7:
                    	
                    	Dashboard.open();
                    	
                        return true;

                }
                break;
        }
        
        return false;
    }

	/**
	 * Ends a touch on the options screen. A release that ends a slider drag only updates
	 * jumpTrigger. Otherwise, it tests the back, left arrow and right arrow rectangles that
	 * onTouchDown uses, raises inputLocked and sets one request flag for drawOptions to handle.
	 */
	public final void onTouchUp(float xPos, float yPos){
		//if we were dragging
        if( dragging )
        {
            dragging = false;
            //turn the drag position into a trigger value between 0 and 10
            game.jumpTrigger = 10.0f - ( (dragY - game.sprites.screenHeight * 0.27f) / 0.04f ) / game.sprites.screenHeight ;
            // Clamps the value to the 0 to 10 range for handle positions above 0.27 or below 0.67
            // of the screen height.
            if( game.jumpTrigger > 10.0f ) game.jumpTrigger = 10.0f;
            else if( game.jumpTrigger < 0.0f ) game.jumpTrigger = 0.0f;
        }
		
        //back
        else if( !inputLocked && yPos > (game.sprites.screenHeight * 7/8) && xPos < (game.sprites.screenWidth * .3) )
        {
            inputLocked = true;
            optionsBackRequested = true;
        }
        //previous control mode
        else if( !inputLocked && yPos < (game.sprites.screenHeight * .21) && xPos > (game.sprites.screenWidth * .4) && xPos < (game.sprites.screenWidth * .6) )
        {
            inputLocked = true;
            previousControlsRequested = true;
        }
        //next control mode
        else if( !inputLocked && yPos < (game.sprites.screenHeight * .21) && xPos > (game.sprites.screenWidth * .8) )
        {
            inputLocked = true;
            nextControlsRequested = true;
        }

        //clear the options highlight
        topButton = 0;
	}

    /**
     * Draws the level select from back to front: the backdrop, the world letter, the opaque marker
     * and ticks for the chosen level, the translucent grid cursor, the arrow, back and start
     * controls, and then the level tiles. It then carries out a pending back or play request.
     * tiles must already hold 20 entries, because the grid loop reads all of them unless
     * inputLocked is set.
     */
    public final void drawLevelSelect(Canvas canvas)
    {
        //draw background
        canvas.drawBitmap( game.sprites.hudBackground, 0, 0, null);
        
        //draw level select backdrop
        canvas.drawBitmap( game.sprites.heartIcon, 0, 0, null );
        
        //draw which world
        canvas.drawBitmap( game.sprites.digitFive, game.sprites.screenWidth * 54/100, game.sprites.screenHeight/25, null);
        //draw selected
        if(selectedLevel != 0){
        // Cell n sits at column (n-1)%5 and row (n-1)/5. For level 7 that is column 1, row 1,
        // drawn at 0.28 of screenWidth across and 0.31 of sprites.screenHeight down. The grid cursor
        // below uses the same formula.
        canvas.drawBitmap( game.sprites.digitFour,
        		(0.115f + (0.165f * ((selectedLevel-1)%5))) * game.sprites.screenWidth,
        		(0.19f +  (0.12f * (Math.abs(selectedLevel-1)/5))) * game.sprites.screenHeight, null);
        
            //and draw score
            if( game.gameProgress.hasTime(worldIndex, selectedLevel) )
                canvas.drawBitmap( game.sprites.digitSix, 0.3f * game.sprites.screenWidth, game.sprites.screenHeight * 0.7f, null);
            if( game.gameProgress.hasDeath(worldIndex, selectedLevel))
                canvas.drawBitmap( game.sprites.digitSix, 0.51f * game.sprites.screenWidth, game.sprites.screenHeight * 0.7f, null);
            if( game.gameProgress.hasSecret(worldIndex, selectedLevel))
                canvas.drawBitmap( game.sprites.digitSix, 0.72f * game.sprites.screenWidth, game.sprites.screenHeight * 0.7f, null);
        }
        // The cursor uses the same cell formula as the chosen-level marker and is drawn through
        // the translucent paint, so a chosen level with the cursor elsewhere shows one solid and
        // one faded marker.
        if(gridIndex != 0){
            canvas.drawBitmap(game.sprites.digitFour, (0.115f + (0.165f * ((game.menu.gridIndex-1)%5))) * game.sprites.screenWidth, (0.19f +  (0.12f * (Math.abs(game.menu.gridIndex-1)/5))) * game.sprites.screenHeight, paint);
        }
        
        //draw way finding tiles
        switch( bottomSelection )
        {
            case 0:
            
                //nothing selected
                canvas.drawBitmap(game.sprites.starIcon,
                		game.sprites.screenWidth * 45/100, game.sprites.screenHeight/25, null);
                canvas.drawBitmap(game.sprites.boxStack,
                                game.sprites.screenWidth * 64/100, game.sprites.screenHeight/25, null);
            		
                canvas.drawBitmap( game.sprites.signPost, 0, game.sprites.screenHeight - game.sprites.signPost.getHeight(), null);
            				
                canvas.drawBitmap( game.sprites.coinStack,
                				game.sprites.screenWidth - game.sprites.coinStack.getWidth(),
                				game.sprites.screenHeight - game.sprites.coinStack.getHeight(), null);
            				
                break;
            
            case 1: //left selected
            	canvas.drawBitmap(game.sprites.bombStack,
            			game.sprites.screenWidth * 45/100, game.sprites.screenHeight/25, null);
            	canvas.drawBitmap(game.sprites.boxStack,
                        game.sprites.screenWidth * 64/100, game.sprites.screenHeight/25, null);
            		
            	canvas.drawBitmap( game.sprites.signPost, 0, game.sprites.screenHeight - game.sprites.signPost.getHeight(), null);
            				
            	canvas.drawBitmap( game.sprites.coinStack,
                				game.sprites.screenWidth - game.sprites.coinStack.getWidth(),
                				game.sprites.screenHeight - game.sprites.coinStack.getHeight(), null);

                break;
            
            case 2: //right selected
            	
                canvas.drawBitmap(game.sprites.starIcon,
                		game.sprites.screenWidth * 45/100, game.sprites.screenHeight/25, null);
                canvas.drawBitmap(game.sprites.tileWood,
                		game.sprites.screenWidth * 64/100, game.sprites.screenHeight/25, null);
        				            		
                canvas.drawBitmap( game.sprites.signPost, 0, game.sprites.screenHeight - game.sprites.signPost.getHeight(), null);
        				            				
                canvas.drawBitmap( game.sprites.coinStack,
    						game.sprites.screenWidth - game.sprites.coinStack.getWidth(),
    						game.sprites.screenHeight - game.sprites.coinStack.getHeight(), null);

                break;
            
            case 3: //grid selected
            	
            	canvas.drawBitmap(game.sprites.starIcon,
                		game.sprites.screenWidth * 45/100, game.sprites.screenHeight/25, null);
                canvas.drawBitmap(game.sprites.boxStack,
                                game.sprites.screenWidth * 64/100, game.sprites.screenHeight/25, null);
            		
                canvas.drawBitmap( game.sprites.signPost, 0, game.sprites.screenHeight - game.sprites.signPost.getHeight(), null);
            				
                canvas.drawBitmap( game.sprites.coinStack,
                				game.sprites.screenWidth - game.sprites.coinStack.getWidth(),
                				game.sprites.screenHeight - game.sprites.coinStack.getHeight(), null);
            				
                break;
            
            case 4: //back selected
            	
            	canvas.drawBitmap(game.sprites.starIcon,
                		game.sprites.screenWidth * 45/100, game.sprites.screenHeight/25, null);
                canvas.drawBitmap(game.sprites.boxStack,
                                game.sprites.screenWidth * 64/100, game.sprites.screenHeight/25, null);
            		
                canvas.drawBitmap( game.sprites.crateImage, 0,
                		game.sprites.screenHeight - game.sprites.crateImage.getHeight(), null);
                	
            	canvas.drawBitmap( game.sprites.coinStack,
                				game.sprites.screenWidth - game.sprites.coinStack.getWidth(),
                				game.sprites.screenHeight - game.sprites.coinStack.getHeight(), null);

                break;
            
            case 5: //start selected
            	
            	canvas.drawBitmap(game.sprites.starIcon,
                		game.sprites.screenWidth * 45/100, game.sprites.screenHeight/25, null);
                canvas.drawBitmap(game.sprites.boxStack,
                                game.sprites.screenWidth * 64/100, game.sprites.screenHeight/25, null);
            		
                canvas.drawBitmap( game.sprites.signPost, 0, game.sprites.screenHeight - game.sprites.signPost.getHeight(), null);
            				
                canvas.drawBitmap( game.sprites.gemStack,
                				game.sprites.screenWidth - game.sprites.gemStack.getWidth(),
                				game.sprites.screenHeight - game.sprites.gemStack.getHeight(), null);

                break;
        }
        
        //draw level grid
        tileIndex = 0;
        for( rowPos = 0.235f; rowPos < 0.7; rowPos += 0.125 )
        {
            for( colPos = 0.18f; colPos < 0.85; colPos += 0.165 )
            {
                if( !inputLocked && tiles.get(tileIndex) != null )
                    canvas.drawBitmap( (Bitmap) tiles.get(tileIndex), colPos * game.sprites.screenWidth, rowPos * game.sprites.screenHeight, null);
                
                ++tileIndex;
            }
        }
        
        //handle internal events
        if( backRequested )
        {
            inputLocked = true;
            backRequested = false;
            game.startMenu();
            inputLocked = false;
        }
        
        else if( playRequested )
        {
            inputLocked = true;
            playRequested = false;
            //start the selected level
            game.startSavedLevel(worldIndex, selectedLevel);
            
            //clear the selection
            selectedLevel = 0;
            inputLocked = false;
        }
    }

    /**
     * D-pad navigation for the level select; it returns true when the key was used. DOWN runs from
     * the left arrow (1) to the right arrow (2), down the grid rows, to back (4) and then start
     * (5), and start or no highlight goes to the left arrow. UP runs the same path in reverse,
     * from no highlight or the left arrow to start. LEFT and RIGHT move between the two arrows and
     * between back and start, or step the cursor inside the grid.
     */
    public final boolean onKeyDownSelect(int keyCode) {
        switch(keyCode)
        {
            
            case KeyEvent.KEYCODE_DPAD_UP:
            	
                switch( bottomSelection )
                {
                    
                    case 0:
                    case 1:
                    	
                        bottomSelection = 5;
                        return true;
            
                    case 2:
                    	
                        bottomSelection = 1;
                        return true;
            
                    case 3:

                        // Above row one the cursor moves up a row, so 13 becomes 8. From the top
                        // row it leaves the grid for the right arrow, so 4 goes to selection 2.
                        if( gridIndex > 5 ){
                        	gridIndex -= 5;
                        }
                        else{
                        	bottomSelection = 2;
                        }
                        return true;
            
                    case 4:
                    	
                        bottomSelection = 3;
                        // Entering the grid from back puts the cursor on 20 if there is none; an
                        // existing cursor is kept.
                        if(gridIndex == 0){
                        	gridIndex = 20;
                        }
                        return true;
            
                    case 5:
                    	
                        bottomSelection = 4;
                        return true;

                }
                break;
                
            case KeyEvent.KEYCODE_DPAD_DOWN:
            	
                switch( bottomSelection )
                {
                    
                    case 0:
                    case 5:
                    	
                        bottomSelection = 1;
                        return true;
            
                    case 1:
                    	
                        bottomSelection = 2;
                        return true;
            
                    case 2:
                    	
                        bottomSelection = 3;
                        // Entering the grid from the right arrow puts the cursor on 1 if there is
                        // none; an existing cursor is kept.
                        if(gridIndex == 0){
                        	gridIndex = 1;
                        }
                        return true;
            
                    case 3:
                    	
                    	// In rows one to three the cursor moves down five, so 13 becomes 18. From
                    	// the bottom row (16 to 20) it leaves the grid for back.
                    	if( gridIndex < 16 ){
                        	gridIndex += 5;
                        }
                        else{
                        	bottomSelection = 4;
                        }

                        return true;
            
                    case 4:
                    	
                        bottomSelection = 5;

                        return true;

                }
                break;
                
            case KeyEvent.KEYCODE_DPAD_LEFT:
            	
                switch( bottomSelection )
                {
                    
                    case 2:

                        bottomSelection = 1;
                        return true;
            
                    case 3:

                        // The cursor steps through 1 to 20 in a single line and stops at 1, so
                        // LEFT from 6 goes to 5 at the end of the row above.
                        if( gridIndex > 1 ){
                        	gridIndex -= 1;
                        }
                        
                        return true;
            
                    case 5:

                        bottomSelection = 4;
                        return true;

                }
                break;
                
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            	
                switch( bottomSelection )
                {
                    
                    case 0:

                        bottomSelection = 1;
                        return true;
            
                    case 1:
                    	
                        bottomSelection = 2;

                        return true;
                    case 3:
                        
                        // The cursor stops at 20, and RIGHT from 5 goes to 6 at the start of the
                        // next row.
                        if( gridIndex < 20 ){
                        	gridIndex += 1;
                        }
                        
                        return true;
                    case 4:

                        bottomSelection = 5;
                        return true;

                }
                break;
                
            // The centre key acts on bottomSelection. A world arrow at the edge of the 1 to 4
            // range does nothing but still consumes the key. Unlike the touch arrows, this path
            // has no 500 ms wait.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            	
                switch( bottomSelection )
                {
                    
                    //left: go to the previous world
                    case 1:
                        // A world change raises inputLocked, clears the selection and rebuilds
                        // tiles for the new world before lowering the lock again.
                        switch( worldIndex ){
                        
                            case 2:
                            case 3:
                            case 4:
                                inputLocked = true;
                                --worldIndex;
                                selectedLevel = 0;
                                buildTiles(game.gameProgress, game.sprites);
                                inputLocked = false;
                                break;
                        
                        }
                        return true;
            
                    //right: go to the next world
                    case 2:
                        switch( worldIndex ){
                        
                            case 1:
                            case 2:
                            case 3:
                                inputLocked = true;
                                ++worldIndex;
                                selectedLevel = 0; //enforce new selection
                                buildTiles(game.gameProgress, game.sprites);
                                inputLocked = false;
                                break;
                        	
                        }
                        return true;
            
                    case 3:
                        // The cursor level becomes the selection only when it is unlocked;
                        // otherwise the previous selection stays.
                        if( game.gameProgress.isUnlocked(worldIndex, gridIndex) )
                        {
                            selectedLevel = gridIndex;
                        }
                        
                        return true;
            
                    case 4:
                        if(!inputLocked) backRequested = true;
                        
                        return true;
            
                    // Start only sets playRequested when a level is chosen, so pressing it with
                    // nothing chosen is consumed and does nothing.
                    case 5:
                        if(!inputLocked){
                        if( selectedLevel != 0 ) playRequested = true;
                        }
                    return true;

                }
                break;

        }
        
        return false;
    }

    /**
     * Draws the controls options screen: the background layers, the arrows and back button
     * highlighted by topButton, and then content that depends on controlMode. After drawing, it
     * carries out at most one pending request, checked in the order back, previous, next, each of
     * which ends by replacing game.touchHandler and switching screens.
     */
    public final void drawOptions(Canvas canvas)
    {
        //draw background
        canvas.drawBitmap( game.sprites.hudBackground, 0, 0, null);
        canvas.drawBitmap( game.sprites.heartIcon, 0, 0, null);

        //draw arrows and back button
        switch( topButton )
        {
            case 0:
                canvas.drawBitmap( game.sprites.starIcon,
                		game.sprites.screenWidth * 46/100, game.sprites.screenHeight * 11/100, null);
                canvas.drawBitmap( game.sprites.boxStack,
                		game.sprites.screenWidth * 91/100, game.sprites.screenHeight * 11/100, null);
                canvas.drawBitmap( game.sprites.signPost, 0, game.sprites.screenHeight - game.sprites.signPost.getHeight(), null);
                break;

            case 1: //left arrow selected
                canvas.drawBitmap( game.sprites.bombStack,
                		game.sprites.screenWidth * 46/100, game.sprites.screenHeight * 11/100, null);
                canvas.drawBitmap( game.sprites.boxStack,
                		game.sprites.screenWidth * 91/100, game.sprites.screenHeight * 11/100, null);
                canvas.drawBitmap( game.sprites.signPost, 0, game.sprites.screenHeight - game.sprites.signPost.getHeight(), null);
                break;

            case 2: //right arrow selected
                canvas.drawBitmap( game.sprites.starIcon,
                		game.sprites.screenWidth * 46/100, game.sprites.screenHeight * 11/100, null);
                canvas.drawBitmap( game.sprites.tileWood,
                		game.sprites.screenWidth * 91/100, game.sprites.screenHeight * 11/100, null);
                canvas.drawBitmap( game.sprites.signPost, 0, game.sprites.screenHeight - game.sprites.signPost.getHeight(), null);
                break;

            case 3: //back selected
                canvas.drawBitmap( game.sprites.starIcon,
                		game.sprites.screenWidth * 46/100, game.sprites.screenHeight * 11/100, null);
                canvas.drawBitmap( game.sprites.boxStack,
                		game.sprites.screenWidth * 91/100, game.sprites.screenHeight * 11/100, null);
                canvas.drawBitmap( game.sprites.crateImage, 0, game.sprites.screenHeight - game.sprites.signPost.getHeight(), null);
                break;
        }

        switch( controlMode )
        {
            // Six gauge segments are stacked from 0.27 of the height in steps of a tenth of the
            // height, with segment 6 on top and segment 1 at the bottom. Segments light from the
            // bottom as game.sensorLevel crosses 0.1, 1.42, 2.85, 4.28, 5.71 and 7.14: below 0.1
            // none are lit, and from 7.14 up all six are. For example, a level of 3.0 lights
            // segments 1 to 3.
            case 0:
                //gauge lights up with the sensor level
                if( game.sensorLevel < 0.1 )
                {
                    canvas.drawBitmap( game.sprites.gaugeSegment6, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment5, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment4, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 2/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment3, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 3/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment2, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 4/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment1, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 5/10, null);
                }
                else if( game.sensorLevel < 1.42 )
                {
                    canvas.drawBitmap( game.sprites.gaugeSegment6, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment5, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment4, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 2/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment3, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 3/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment2, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 4/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment1Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 5/10, null);
                }
                else if( game.sensorLevel < 2.85 )
                {
                    canvas.drawBitmap( game.sprites.gaugeSegment6, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment5, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment4, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 2/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment3, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 3/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment2Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 4/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment1Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 5/10, null);
                }
                else if( game.sensorLevel < 4.28 )
                {
                    canvas.drawBitmap( game.sprites.gaugeSegment6, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment5, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment4, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 2/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment3Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 3/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment2Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 4/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment1Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 5/10, null);
                }
                else if( game.sensorLevel < 5.71 )
                {
                    canvas.drawBitmap( game.sprites.gaugeSegment6, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment5, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment4Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 2/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment3Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 3/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment2Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 4/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment1Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 5/10, null);
                }
                else if( game.sensorLevel < 7.14 )
                {
                    canvas.drawBitmap( game.sprites.gaugeSegment6, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment5Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment4Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 2/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment3Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 3/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment2Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 4/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment1Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 5/10, null);
                }
                else
                {
                    canvas.drawBitmap( game.sprites.gaugeSegment6Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment5Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment4Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 2/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment3Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 3/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment2Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 4/10, null);
                    canvas.drawBitmap( game.sprites.gaugeSegment1Lit, game.sprites.screenWidth * 30/100, game.sprites.screenHeight * 27/100 + game.sprites.screenHeight * 5/10, null);
                }

                //draw the trigger slider
                canvas.drawBitmap( game.sprites.sliderTrack, game.centerX, game.sprites.screenHeight * 27/100, null);
                canvas.drawBitmap( game.sprites.tileCloud, game.centerX - game.sprites.tileCloud.getWidth()/4, dragY, null);
                if( saveRequested )
                {
                    canvas.drawBitmap( game.sprites.indicatorActive, game.centerX + game.sprites.tileCloud.getWidth()*3/4,
                    		(game.sprites.screenHeight - game.sprites.indicatorIdle.getHeight())/2, null);
                    // Leaves the switch here so the idle indicator is not also drawn over the
                    // active one.
                    break;
                }
                canvas.drawBitmap( game.sprites.indicatorIdle, game.centerX + game.sprites.tileCloud.getWidth()*3/4,
                		(game.sprites.screenHeight - game.sprites.indicatorIdle.getHeight())/2, null);
                break;

            // Modes 1 to 3 only draw keyIcon over the whole screen, and only when touch controls
            // are unavailable. Mode 4 and any other value draw neither the gauge nor the overlay.
            case 1:
            case 2:
            case 3:
                if( !game.sprites.touchControlsAvailable )
                    canvas.drawBitmap( game.sprites.keyIcon, 0, 0, null);
                break;
        }

        //handle internal events
        if( optionsBackRequested )
        {
            // Writes jumpTrigger under the key "jumpTrigger" and commits it before calling
            // game.applySettings().
            optionsBackRequested = false;
            SharedPreferences.Editor editor = game.sprites.preferences.edit();
            editor.putFloat("jumpTrigger", game.jumpTrigger);
            editor.commit();
            game.applySettings();
            // Without touch controls, the on-screen and ixrilia choices are also switched off in
            // the stored preferences.
            if( !game.sprites.touchControlsAvailable )
            {
                SharedPreferences.Editor editor2 = game.sprites.preferences.edit();
                editor2.putBoolean("onscreencontrols", false);
                editor2.putBoolean("onzeemote", false);
                editor2.commit();
            }
            // Each of the three exits installs a new TouchHandler built with a different marker
            // object wrapping this menu: AppliedSettingsMarker here, PreviousControlsMarker and
            // NextControlsMarker below.
            game.touchHandler = TouchHandler.create(game, new AppliedSettingsMarker(this));
            game.startMenu();
        }
        //previous control mode
        else if( previousControlsRequested )
        {
            // Each branch writes all five control keys with exactly one set true. Mode 0 stores
            // onzeemote, 1 ongg, 2 onscreendpad, 3 onkeyboard and 4 onscreencontrols. Without
            // touch controls, the game.use* flags set in memory can differ from the stored key:
            // mode 0 stores onzeemote but sets useGg. A controlMode outside 0 to 4 writes no keys,
            // but the commit and the restart below still run.
            previousControlsRequested = false;
            SharedPreferences.Editor editor = game.sprites.preferences.edit();
            if( controlMode == 0 )
            {
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onzeemote", true);
                editor.putBoolean("onkeyboard", false);
                editor.putBoolean("ongg", false);
                if( game.sprites.touchControlsAvailable )
                {
                    game.useDpad = false;
                    game.useOnscreenControls = false;
                    game.useIxrilia = true;
                    game.useKeyboard = false;
                    game.useGg = false;
                }
                else
                {
                    game.useGg = true;
                    game.useDpad = false;
                    game.useOnscreenControls = false;
                    game.useIxrilia = false;
                    game.useKeyboard = false;
                }
            }
            else if( controlMode == 1 )
            {
                editor.putBoolean("ongg", true);
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", false);
                game.useGg = true;
                game.useDpad = false;
                game.useOnscreenControls = false;
                game.useIxrilia = false;
                game.useKeyboard = false;
            }
            else if( controlMode == 2 )
            {
                editor.putBoolean("ongg", false);
                editor.putBoolean("onscreendpad", true);
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", false);
                if( game.sprites.touchControlsAvailable )
                {
                    game.useDpad = true;
                    game.useOnscreenControls = false;
                    game.useIxrilia = false;
                    game.useGg = false;
                    game.useKeyboard = false;
                }
                else
                {
                    game.useGg = false;
                    game.useDpad = false;
                    game.useOnscreenControls = false;
                    game.useIxrilia = false;
                    game.useKeyboard = true;
                }
            }
            else if( controlMode == 4 )
            {
                editor.putBoolean("onscreencontrols", true);
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", false);
                editor.putBoolean("ongg", false);
                if( game.sprites.touchControlsAvailable )
                {
                    game.useOnscreenControls = true;
                    game.useDpad = false;
                    game.useIxrilia = false;
                    game.useGg = false;
                    game.useKeyboard = false;
                }
                else
                {
                    game.useGg = true;
                    game.useDpad = false;
                    game.useOnscreenControls = false;
                    game.useIxrilia = false;
                    game.useKeyboard = true;
                }
            }
            else if( controlMode == 3 )
            {
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onkeyboard", true);
                editor.putBoolean("ongg", false);
                game.useGg = false;
                game.useDpad = false;
                game.useOnscreenControls = false;
                game.useIxrilia = false;
                game.useKeyboard = true;
            }
            // The keys are committed before the new touch handler is built and the controls menu
            // restarts.
            editor.commit();
            game.touchHandler = TouchHandler.create(game, new PreviousControlsMarker(this));
            game.startControlsMenu();
        }
        //next control mode
        else if( nextControlsRequested )
        {
            // As with the previous arrow, each branch writes all five keys with exactly one true.
            // Mode 0 stores onscreendpad, 1 onscreencontrols, 2 onkeyboard, 3 ongg and 4
            // onzeemote. The game.use* flags follow the stored key when touch controls are
            // available and take other values when they are not.
            nextControlsRequested = false;
            SharedPreferences.Editor editor = game.sprites.preferences.edit();
            if( controlMode == 0 )
            {
                editor.putBoolean("onscreendpad", true);
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", false);
                editor.putBoolean("ongg", false);
                if( game.sprites.touchControlsAvailable )
                {
                    game.useDpad = true;
                    game.useOnscreenControls = false;
                    game.useGg = false;
                    game.useIxrilia = false;
                    game.useKeyboard = false;
                }
                else
                {
                    game.useGg = true;
                    game.useDpad = false;
                    game.useOnscreenControls = false;
                    game.useIxrilia = false;
                    game.useKeyboard = false;
                }
            }
            else if( controlMode == 1 )
            {
                editor.putBoolean("onscreencontrols", true);
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", false);
                editor.putBoolean("ongg", false);
                if( game.sprites.touchControlsAvailable )
                {
                    game.useOnscreenControls = true;
                    game.useDpad = false;
                    game.useIxrilia = false;
                    game.useGg = false;
                    game.useKeyboard = false;
                }
                else
                {
                    game.useGg = true;
                    game.useDpad = false;
                    game.useOnscreenControls = false;
                    game.useIxrilia = false;
                    game.useKeyboard = true;
                }
            }
            else if( controlMode == 2 )
            {
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", true);
                editor.putBoolean("ongg", false);
                game.useDpad = false;
                game.useOnscreenControls = false;
                game.useIxrilia = false;
                game.useKeyboard = true;
                game.useGg = false;
            }
            else if( controlMode == 4 )
            {
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", true);
                editor.putBoolean("onkeyboard", false);
                editor.putBoolean("ongg", false);
                if( game.sprites.touchControlsAvailable )
                {
                    game.useDpad = false;
                    game.useOnscreenControls = false;
                    game.useIxrilia = true;
                    game.useKeyboard = false;
                    game.useGg = false;
                }
                else
                {
                    game.useDpad = false;
                    game.useOnscreenControls = false;
                    game.useIxrilia = false;
                    game.useKeyboard = true;
                    game.useGg = false;
                }
            }
            else if( controlMode == 3 )
            {
                editor.putBoolean("onscreendpad", false);
                editor.putBoolean("onscreencontrols", false);
                editor.putBoolean("onzeemote", false);
                editor.putBoolean("onkeyboard", false);
                editor.putBoolean("ongg", true);
                game.useGg = true;
                game.useDpad = false;
                game.useOnscreenControls = false;
                game.useIxrilia = false;
                game.useKeyboard = false;
            }
            editor.commit();
            game.touchHandler = TouchHandler.create(game, new NextControlsMarker(this));
            game.startControlsMenu();
        }
    }

    /**
     * Only highlights the region under the finger. Nothing is chosen until onLevelSelectUp, which
     * uses the same rectangles. Cells are 0.1 of screenWidth wide with gaps between them, so a
     * touch in a gap keeps the previous gridIndex.
     */
    public final void onLevelSelectMove(float xPos, float yPos)
    {
        //bottom back
        if( yPos > (game.sprites.screenHeight * 0.8) && xPos < (game.sprites.screenWidth * 0.28) )
        {
            bottomSelection = 4;
        }
        
        //bottom play
        else if( yPos > (game.sprites.screenHeight * 0.8) && xPos > (game.sprites.screenWidth * 0.63) )
        {
            bottomSelection = 5;
        }
        
        //world rows
        else if( yPos >= (game.sprites.screenHeight * 0.2) && yPos <= (game.sprites.screenHeight * 0.29) )
        {
            // Any touch inside a row band highlights the grid, even one landing in a gap between
            // cells. The four bands are 0.2 to 0.29, 0.32 to 0.41, 0.45 to 0.54 and 0.57 to 0.66
            // of the height. For example, on 480 by 800, (250, 300) is at 0.375 and 0.52, which is
            // row two, column three, giving gridIndex 8.
            bottomSelection = 3;
            //grid 1, 2, 3, 4, 5
            if( xPos > (game.sprites.screenWidth * 0.12) && xPos < (game.sprites.screenWidth * 0.22) )
            {
                gridIndex = 1;
            }
            else if( xPos > (game.sprites.screenWidth * 0.29) && xPos < (game.sprites.screenWidth * 0.39) )
            {
            	gridIndex = 2;
            }
            else if( xPos > (game.sprites.screenWidth * 0.45) && xPos < (game.sprites.screenWidth * 0.55) )
            {
            	gridIndex = 3;
            }
            else if( xPos > (game.sprites.screenWidth * 0.62) && xPos < (game.sprites.screenWidth * 0.72) )
            {
            	gridIndex = 4;
            }
            else if( xPos > (game.sprites.screenWidth * 0.78) && xPos < (game.sprites.screenWidth * 0.88) )
            {
            	gridIndex = 5;
            }
        }
        
        else if( yPos >= (game.sprites.screenHeight * 0.32) && yPos <= (game.sprites.screenHeight * 0.41) )
        {
        	bottomSelection = 3;
            //grid 6,7,8,9,10
            if( xPos > (game.sprites.screenWidth * 0.12) && xPos < (game.sprites.screenWidth * 0.22) )
            {
            	gridIndex = 6;
            }
            else if( xPos > (game.sprites.screenWidth * 0.29) && xPos < (game.sprites.screenWidth * 0.39) )
            {
            	gridIndex = 7;
            }
            else if( xPos > (game.sprites.screenWidth * 0.45) && xPos < (game.sprites.screenWidth * 0.55) )
            {
            	gridIndex = 8;
            }
            else if( xPos > (game.sprites.screenWidth * 0.62) && xPos < (game.sprites.screenWidth * 0.72) )
            {
            	gridIndex = 9;
            }
            else if( xPos > (game.sprites.screenWidth * 0.78) && xPos < (game.sprites.screenWidth * 0.88) )
            {
            	gridIndex = 10;
            }
        }
        
        else if( yPos >= (game.sprites.screenHeight * 0.45) && yPos <= (game.sprites.screenHeight * 0.54) )
        {
        	bottomSelection = 3;
            //grid 11,12,13,14,15
            if( xPos > (game.sprites.screenWidth * 0.12) && xPos < (game.sprites.screenWidth * 0.22) )
            {
            	gridIndex = 11;
            }
            else if( xPos > (game.sprites.screenWidth * 0.29) && xPos < (game.sprites.screenWidth * 0.39) )
            {
            	gridIndex = 12;
            }
            else if( xPos > (game.sprites.screenWidth * 0.45) && xPos < (game.sprites.screenWidth * 0.55) )
            {
            	gridIndex = 13;
            }
            else if( xPos > (game.sprites.screenWidth * 0.62) && xPos < (game.sprites.screenWidth * 0.72) )
            {
            	gridIndex = 14;
            }
            else if( xPos > (game.sprites.screenWidth * 0.78) && xPos < (game.sprites.screenWidth * 0.88) )
            {
            	gridIndex = 15;
            }
        }
        
        else if( yPos >= (game.sprites.screenHeight * 0.57) && yPos <= (game.sprites.screenHeight * 0.66) )
        {
        	bottomSelection = 3;
            //grid 16,17,18,19,20
            if( xPos > (game.sprites.screenWidth * 0.12) && xPos < (game.sprites.screenWidth * 0.22) )
            {
            	gridIndex = 16;
            }
            else if( xPos > (game.sprites.screenWidth * 0.29) && xPos < (game.sprites.screenWidth * 0.39) )
            {
            	gridIndex = 17;
            }
            else if( xPos > (game.sprites.screenWidth * 0.45) && xPos < (game.sprites.screenWidth * 0.55) )
            {
            	gridIndex = 18;
            }
            else if( xPos > (game.sprites.screenWidth * 0.62) && xPos < (game.sprites.screenWidth * 0.72) )
            {
            	gridIndex = 19;
            }
            else if( xPos > (game.sprites.screenWidth * 0.78) && xPos < (game.sprites.screenWidth * 0.88) )
            {
            	gridIndex = 20;
            }
        }
        else if( yPos < (game.sprites.screenHeight * 0.17) && xPos > (game.sprites.screenWidth * 0.43) && xPos < (game.sprites.screenWidth * 0.49) )//left world
        {
                // The world arrows have narrow hit areas in the top 0.17 of the screen: x from
                // 0.43 to 0.49 for the left arrow and 0.63 to 0.7 for the right one.
                bottomSelection = 1;
        }
        else if( yPos < (game.sprites.screenHeight * 0.17) && xPos > (game.sprites.screenWidth * 0.63) && xPos < (game.sprites.screenWidth * 0.7) )//right world
        {
                bottomSelection = 2;
        }
    }

    /**
     * Acts on release using the same rectangles as onLevelSelectMove. Back and start set request
     * flags for drawLevelSelect. A grid tap chooses that level only if it is unlocked and leaves
     * gridIndex unchanged. The world arrows change world, subject to a 500 ms wait.
     * bottomSelection is cleared at the end whatever was hit.
     */
    public final void onLevelSelectUp(float xPos, float yPos)
    {
        //bottom back
        if( yPos > (game.sprites.screenHeight * 0.8) && xPos < (game.sprites.screenWidth * 0.28) )
        {
            if(!inputLocked) backRequested = true;
        }
        
        //bottom play
        else if( yPos > (game.sprites.screenHeight * 0.8) && xPos > (game.sprites.screenWidth * 0.63) )
        {
            if(!inputLocked){
            if( selectedLevel != 0 ) playRequested = true;
            }
        }
        
        //world rows
        else if( yPos >= (game.sprites.screenHeight * 0.2) && yPos <= (game.sprites.screenHeight * 0.29) )
        {
            //grid 1, 2, 3, 4, 5
            if( xPos > (game.sprites.screenWidth * 0.12) && xPos < (game.sprites.screenWidth * 0.22) )
            {
                // A tap on a locked level leaves any earlier selection in place.
                if( game.gameProgress.isUnlocked(worldIndex, 1)) selectedLevel = 1;
            }
            else if( xPos > (game.sprites.screenWidth * 0.29) && xPos < (game.sprites.screenWidth * 0.39) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 2)) selectedLevel = 2;
            }
            else if( xPos > (game.sprites.screenWidth * 0.45) && xPos < (game.sprites.screenWidth * 0.55) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 3)) selectedLevel = 3;
            }
            else if( xPos > (game.sprites.screenWidth * 0.62) && xPos < (game.sprites.screenWidth * 0.72) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 4)) selectedLevel = 4;
            }
            else if( xPos > (game.sprites.screenWidth * 0.78) && xPos < (game.sprites.screenWidth * 0.88) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 5)) selectedLevel = 5;
            }
        }
        
        else if( yPos >= (game.sprites.screenHeight * 0.32) && yPos <= (game.sprites.screenHeight * 0.41) )
        {
            //grid 6,7,8,9,10
            if( xPos > (game.sprites.screenWidth * 0.12) && xPos < (game.sprites.screenWidth * 0.22) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 6)) selectedLevel = 6;
            }
            else if( xPos > (game.sprites.screenWidth * 0.29) && xPos < (game.sprites.screenWidth * 0.39) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 7)) selectedLevel = 7;
            }
            else if( xPos > (game.sprites.screenWidth * 0.45) && xPos < (game.sprites.screenWidth * 0.55) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 8)) selectedLevel = 8;
            }
            else if( xPos > (game.sprites.screenWidth * 0.62) && xPos < (game.sprites.screenWidth * 0.72) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 9)) selectedLevel = 9;
            }
            else if( xPos > (game.sprites.screenWidth * 0.78) && xPos < (game.sprites.screenWidth * 0.88) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 10)) selectedLevel = 10;
            }
        }
        
        else if( yPos >= (game.sprites.screenHeight * 0.45) && yPos <= (game.sprites.screenHeight * 0.54) )
        {
            //grid 11,12,13,14,15
            if( xPos > (game.sprites.screenWidth * 0.12) && xPos < (game.sprites.screenWidth * 0.22) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 11)) selectedLevel = 11;
            }
            else if( xPos > (game.sprites.screenWidth * 0.29) && xPos < (game.sprites.screenWidth * 0.39) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 12)) selectedLevel = 12;
            }
            else if( xPos > (game.sprites.screenWidth * 0.45) && xPos < (game.sprites.screenWidth * 0.55) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 13)) selectedLevel = 13;
            }
            else if( xPos > (game.sprites.screenWidth * 0.62) && xPos < (game.sprites.screenWidth * 0.72) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 14)) selectedLevel = 14;
            }
            else if( xPos > (game.sprites.screenWidth * 0.78) && xPos < (game.sprites.screenWidth * 0.88) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 15)) selectedLevel = 15;
            }
        }
        
        else if( yPos >= (game.sprites.screenHeight * 0.57) && yPos <= (game.sprites.screenHeight * 0.66) )
        {
            //grid 16,17,18,19,20
            if( xPos > (game.sprites.screenWidth * 0.12) && xPos < (game.sprites.screenWidth * 0.22) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 16)) selectedLevel = 16;
            }
            else if( xPos > (game.sprites.screenWidth * 0.29) && xPos < (game.sprites.screenWidth * 0.39) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 17)) selectedLevel = 17;
            }
            else if( xPos > (game.sprites.screenWidth * 0.45) && xPos < (game.sprites.screenWidth * 0.55) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 18)) selectedLevel = 18;
            }
            else if( xPos > (game.sprites.screenWidth * 0.62) && xPos < (game.sprites.screenWidth * 0.72) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 19)) selectedLevel = 19;
            }
            else if( xPos > (game.sprites.screenWidth * 0.78) && xPos < (game.sprites.screenWidth * 0.88) )
            {
                if( game.gameProgress.isUnlocked(worldIndex, 20)) selectedLevel = 20;
            }
        }
        else if( yPos < (game.sprites.screenHeight * 0.17) && xPos > (game.sprites.screenWidth * 0.43) && xPos < (game.sprites.screenWidth * 0.49) )//left world
        {
        	// Allows one world change per 500 ms. After a change at 10000 ms, a tap at 10300 ms is
        	// ignored and one at 10500 ms acts. The stamp is renewed even when the world is
        	// already at the edge and does not change, so such a tap still restarts the wait.
        	if((System.currentTimeMillis() - lastMoveTime) >= 500){
        		lastMoveTime = System.currentTimeMillis();
                    switch( worldIndex )
                    {
                    
                        case 2:
                        case 3:
                        case 4:
                            inputLocked = true;
                            --worldIndex;
                            selectedLevel = 0;
                            buildTiles(game.gameProgress, game.sprites);
                            inputLocked = false;
                            break;
                    
                }

            }
        }
        else if( yPos < (game.sprites.screenHeight * 0.17) && xPos > (game.sprites.screenWidth * 0.63) && xPos < (game.sprites.screenWidth * 0.7) )//right world
        {
        	// The same 500 ms wait applies for the right arrow, which only steps from worlds 1 to
        	// 3 up to the next world.
        	if((System.currentTimeMillis() - lastMoveTime) >= 500){
        		lastMoveTime = System.currentTimeMillis();
                    switch( worldIndex )
                    {
                    
                        case 1:
                        case 2:
                        case 3:
                            inputLocked = true;
                            ++worldIndex;
                            selectedLevel = 0; //enforce new selection
                            buildTiles(game.gameProgress, game.sprites);
                            inputLocked = false;
                            break;
                
            }
            
        }

        }
        //clear the bottom highlight
        bottomSelection = 0;
    }

}
