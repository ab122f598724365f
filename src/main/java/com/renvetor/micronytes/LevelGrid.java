package com.renvetor.micronytes;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

// Holds the data needed by the engine to render and play a level
public final class LevelGrid {
    
    /**
     * Shares the array with assets.tileMap rather than copying it, so an edit made through either
     * one shows in both.
     */
    char[][] tiles;              // Multidimensional array defining the level
    
    private Bitmap[][] tileImages;   // Multidimensional array of tile images
    private Bitmap background;       // Background bitmap for the level

    public int rows;             // Number of rows in the grid
    public int columns;          // Number of columns in the grid
    
    boolean[][] solid;           // Boolean array containing the solid map
    
    public Coordinate startPosition;  // Coordinate containing start position
    public Coordinate finishPosition; // Coordinate containing finish position
    
    // Creates the level grid with the level data and tile images
    public LevelGrid(GameAssets assets) {
        // Store a reference to the level's tile map and tiles
        this.tiles = assets.tileMap;
        // Also shared, so recycleTiles in GameAssets nulls cells of this same array.
        this.tileImages = assets.tileImages;
        this.background = assets.background;
        
        // Determine the size of the grid
        rows = assets.tileMap.length;
        // tileMap needs at least one row. columns comes from row 0, so every row must be at least
        // that long or the loops below throw.
        columns = assets.tileMap[0].length;
        
        // Create a solidity map from the set tile map
        solid = new boolean[rows][columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // Only 'W' and 'B' block. Every other character, 'H' included, is passable.
                if ((tiles[r][c] == 'W') || (tiles[r][c] == 'B')) {
                    solid[r][c] = true;
                } else {
                    solid[r][c] = false;
                }
            }
        }
        
        // Store the initial start and finish positions for the level
        startPosition = findStart();
        // Both positions are found once here, so later edits to tiles do not move them.
        finishPosition = findFinish();
    }
    
    // Returns a coordinate containing the level's finish point
    private Coordinate findFinish() {
        // Scan for the finish tile in the level's grid
        for (int c = 0; c < columns; c++) {
            // Column-major scan: with several 'F' tiles the leftmost column wins, then the topmost
            // row. The coordinate is (row, column), and a missing tile yields (0, 0), the same as
            // a tile at row 0, column 0.
            for (int r = 0; r < rows; r++) {
                if (tiles[r][c] == 'F') {
                    return new Coordinate(r, c);
                }
            }
        }
        // If the finish tile was not found, default to the origin
        return new Coordinate(0f, 0f);
    }
    
    // Returns a coordinate containing the level's start point
    private Coordinate findStart() {
        // Scan for the start tile in the level's grid
        for (int c = 0; c < columns; c++) {
            // Same scan order, (row, column) result and (0, 0) fallback as findFinish.
            for (int r = 0; r < rows; r++) {
                if (tiles[r][c] == 'S') {
                    return new Coordinate(r, c);
                }
            }
        }
        // If the start tile was not found, default to the origin
        return new Coordinate(0f, 0f);
    }
    
    // Returns the background bitmap for the level
    public final Bitmap getBackground() {
        return background;
    }
    
    // Returns true if there is a solid tile at the specified grid position
    public final boolean isSolid(Coordinate position) {
        // Avoid errors for out of bounds array indices
        try {
            // Determine whether or not the grid spot is solid
            return solid[(int)position.x][(int)position.y];
        } catch (ArrayIndexOutOfBoundsException e) {
            // If the position is out of bounds, treat it as solid
            return true;
        }
    }

    // Returns the image for the tile at the specified position
	public final Bitmap getTileImage(Coordinate position) {
        // Avoid errors for out of bounds array indices
        try {
            // Get the tile image at the specified grid position
            return tileImages[(int)position.x][(int)position.y];
        } catch (ArrayIndexOutOfBoundsException e) {
            // If the position is out of bounds, return a null pointer
            return null;
        }
    }

    // Returns a list of the positions of all hazard tiles in the grid
    public final List findHazards() {
        // Coordinates are (row, column), listed column by column from the left.
        List list = new LinkedList();
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows; r++) {
                if (tiles[r][c] == 'h') {
                    list.add(new Coordinate(r, c));
                }
            }
        }
        return list;
    }

    // Returns a list of the positions where each platform in the grid
    //   begins
    public final List findPlatforms() {
        List list = new LinkedList();
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows; r++) {
                if (tiles[r][c] == 'P') {
                    // Keeps only the first cell of each horizontal run of 'P': in a row reading
                    // xPPPx, only the first P is listed. A 'P' in column 0 makes this read column
                    // -1 and throw.
                    if (tiles[r][c-1] != 'P') {
                        list.add(new Coordinate(r, c));
                    }
                }
            }
        }
        return list;
    }

    // Returns a list of the positions of all monsters in the grid
    public final List findMonsters() {
        List list = new LinkedList();
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows; r++) {
                if (tiles[r][c] == 'M') {
                    list.add(new Coordinate(r, c));
                }
            }
        }
        return list;
    }

    // Returns a list of the positions of all top hazard tiles in the grid
    public final List findTopHazards() {
        List list = new LinkedList();
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows; r++) {
                if (tiles[r][c] == 'T') {
                    // Lists 'T' tiles whose cell above is 'W', 'B' or 'H'. A 'T' in row 0 would
                    // read row -1 and throw.
                    if ((tiles[r-1][c] == 'W') || (tiles[r-1][c] == 'B')
                        || (tiles[r-1][c] == 'H')) {
                        list.add(new Coordinate(r, c));
                    }
                }
            }
        }
        return list;
    }

    // Returns a list of the positions of all bottom hazards in the grid
    public final List findBottomHazards() {
        List list = new LinkedList();
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < rows; r++) {
                if (tiles[r][c] == 'T') {
                    // Same test against the cell below, so a 'T' in the last row would read past
                    // the grid. A 'T' that qualifies both ways appears in both lists.
                    if ((tiles[r+1][c] == 'W') || (tiles[r+1][c] == 'B')
                        || (tiles[r+1][c] == 'H')) {
                        list.add(new Coordinate(r, c));
                    }
                }
            }
        }
        return list;
    }
}
