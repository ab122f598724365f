/*
 * Runs once on a background thread and fills the game's shared asset object, loader.game.sprites,
 * with level, wall and detail bitmaps, animation frame lists, actor sprites and an optional
 * control overlay. Most animations are built the same way: a list of drawable ids goes to
 * BitmapLoader.loadBitmapsFromIds at assets.tileSize, and each loaded bitmap is appended one or
 * more times so that it fills several entries of the frame list. Mirrored lists are built from
 * BitmapLoader.mirrorBitmaps with the same repeat pattern, so an entry index means the same pose
 * in both lists. Between steps, loader.progress is raised as a percentage, and loader.loaded is
 * set as the very last statement. If any call throws, run ends early, loaded is never set, and
 * progress stays at the last value reached.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

/**
 * Background loader that holds nothing but the loader reference. All results go into the objects
 * reached through loader.game, and nothing is returned.
 */
final class FrameLoadThread extends Thread {
    /* Variables and constants */

    /**
     * Loading screen to write to.
     */
    private GameLoader loader;

    /* Constructor */

    /**
     * @param loader Loading screen to write to.
     */
    FrameLoadThread(GameLoader loader) {
        // run reads loader.game.sprites and loader.game's control flags, so loader.game must
        // already be set when the thread starts.
        this.loader = loader;
    }

    /* Loading thread */

    @Override
    public final void run() {
        // The trailing number on each progress line is the width of the step that follows it, so
        // value plus width gives the next value: 0 plus 5 is 5, and 5 plus 20 is 25. When a step
        // is moved or resized, keep these pairs consistent so the bar still ends at 100.
        loader.progress = 0; // 5

        // Build level
        SpriteLoader.loadLevel(loader.game.sprites);

        // The SpriteLoader steps all receive the same assets object and run strictly in this order
        // on this thread, so each one can rely on what the steps before it stored.
        loader.progress = 5; // 20

        // Bake bone walls
        SpriteLoader.buildBoneWalls(loader.game.sprites);

        // Bone walls are baked before the ordinary walls, and both are baked after the level has
        // been loaded.
        loader.progress = 25; // 15

        // Bake walls
        SpriteLoader.buildWalls(loader.game.sprites);

        // Details are baked last among the level steps. The next progress value, 50, starts the
        // animation section.
        loader.progress = 40; // 10

        // Bake details
        SpriteLoader.buildDetails(loader.game.sprites);

        // Start loading animation sequences

        loader.progress = 50; // 10

        // Tile animations

        // Load bitmaps
        GameAssets assets = loader.game.sprites;
        // resIds and the two bitmap lists are reused across the tentacle, grab and trapped groups.
        // The initial empty sourceBitmaps list is replaced by the first load result and is never
        // read.
        List<Integer> resIds = new LinkedList<Integer>();
        List<Bitmap> sourceBitmaps = new LinkedList<Bitmap>();
        // mirrorBitmaps starts unassigned. Each group gives it a new list from
        // BitmapLoader.mirrorBitmaps before reading it.
        List<Bitmap> mirrorBitmaps;

        // Nine tentacle ids, indexes 0 to 8. The get(i) calls below assume that the loaded list
        // has one bitmap per id, in this same order.
        resIds.add(R.drawable.tentacles_0);
        resIds.add(R.drawable.tentacles_1);
        resIds.add(R.drawable.tentacles_2);
        resIds.add(R.drawable.tentacles_3);
        resIds.add(R.drawable.tentacles_4);
        resIds.add(R.drawable.tentacles_5);
        resIds.add(R.drawable.tentacles_6);
        resIds.add(R.drawable.tentacles_7);
        resIds.add(R.drawable.tentacles_8);

        // Returns one bitmap per id, loaded at assets.tileSize. The index of an id in resIds is
        // the index of its bitmap here.
        sourceBitmaps = BitmapLoader.loadBitmapsFromIds(assets.resources, resIds, assets.tileSize);

        // Each of the nine bitmaps is appended twice, giving 18 entries. Entry k shows bitmap k/2,
        // so entry 5 shows bitmap 2. The list holds the same Bitmap reference twice; it does not
        // hold copies.
        assets.tentacleSprites.tentacleFrames = new LinkedList<Bitmap>();
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(0));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(0));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(1));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(1));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(2));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(2));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(3));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(3));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(4));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(4));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(5));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(5));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(6));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(6));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(7));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(7));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(8));
        assets.tentacleSprites.tentacleFrames.add(sourceBitmaps.get(8));

        // Mirrors the same nine source bitmaps in the same order, so mirror index i matches source
        // index i.
        mirrorBitmaps = BitmapLoader.mirrorBitmaps(sourceBitmaps);

        // Uses the same doubling pattern as tentacleFrames, 18 entries. Both lists must keep
        // identical patterns so that a frame index chosen for one direction also works for the
        // other.
        assets.tentacleSprites.tentacleFramesMirrored = new LinkedList<Bitmap>();
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(0));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(0));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(1));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(1));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(2));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(2));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(3));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(3));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(4));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(4));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(5));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(5));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(6));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(6));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(7));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(7));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(8));
        assets.tentacleSprites.tentacleFramesMirrored.add(mirrorBitmaps.get(8));

        // A fresh list is created so the eight grab ids do not follow the nine tentacle ids.
        // Appending to the old list would shift every index that the get calls below depend on.
        resIds = new LinkedList<Integer>();

        // Eight grab ids, indexes 0 to 7.
        resIds.add(R.drawable.player_grab_0);
        resIds.add(R.drawable.player_grab_1);
        resIds.add(R.drawable.player_grab_2);
        resIds.add(R.drawable.player_grab_3);
        resIds.add(R.drawable.player_grab_4);
        resIds.add(R.drawable.player_grab_5);
        resIds.add(R.drawable.player_grab_6);
        resIds.add(R.drawable.player_grab_7);

        // sourceBitmaps now holds the eight grab bitmaps. The tentacle lists already built keep
        // their own references.
        sourceBitmaps = BitmapLoader.loadBitmapsFromIds(assets.resources, resIds, assets.tileSize);

        // The holds are uneven: bitmap 0 three times, bitmap 1 four, bitmaps 2, 3 and 4 twice
        // each, and bitmaps 5, 6 and 7 four times each, for 25 entries. For example, entries 0 to
        // 2 are bitmap 0, entries 3 to 6 are bitmap 1, and entry 10 is bitmap 3.
        assets.tentacleSprites.grabFrames = new LinkedList<Bitmap>();
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(0));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(0));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(0));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(1));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(1));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(1));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(1));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(2));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(2));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(3));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(3));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(4));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(4));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(5));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(5));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(5));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(5));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(6));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(6));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(6));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(6));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(7));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(7));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(7));
        assets.tentacleSprites.grabFrames.add(sourceBitmaps.get(7));

        // Mirrors the eight grab bitmaps in order, for the grab lists below.
        mirrorBitmaps = BitmapLoader.mirrorBitmaps(sourceBitmaps);

        // Repeats the 25-entry grab pattern exactly. A change to one hold count must be made in
        // both lists, or the two directions will differ in length.
        assets.tentacleSprites.grabFramesMirrored = new LinkedList<Bitmap>();
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(0));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(0));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(0));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(1));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(1));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(1));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(1));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(2));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(2));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(3));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(3));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(4));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(4));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(5));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(5));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(5));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(5));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(6));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(6));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(6));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(6));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(7));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(7));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(7));
        assets.tentacleSprites.grabFramesMirrored.add(mirrorBitmaps.get(7));

        // Fresh list again, so the trapped ids start at index 0.
        resIds = new LinkedList<Integer>();

        // Seven trapped ids, indexes 0 to 6.
        resIds.add(R.drawable.player_trapped_0);
        resIds.add(R.drawable.player_trapped_1);
        resIds.add(R.drawable.player_trapped_2);
        resIds.add(R.drawable.player_trapped_3);
        resIds.add(R.drawable.player_trapped_4);
        resIds.add(R.drawable.player_trapped_5);
        resIds.add(R.drawable.player_trapped_6);

        // sourceBitmaps now holds the seven trapped bitmaps.
        sourceBitmaps = BitmapLoader.loadBitmapsFromIds(assets.resources, resIds, assets.tileSize);

        // Each of the seven bitmaps is appended twice, giving 14 entries. Entry k shows bitmap
        // k/2, so entry 13 shows bitmap 6.
        assets.tentacleSprites.trappedFrames = new LinkedList<Bitmap>();
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(0));
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(0));
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(1));
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(1));
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(2));
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(2));
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(3));
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(3));
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(4));
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(4));
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(5));
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(5));
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(6));
        assets.tentacleSprites.trappedFrames.add(sourceBitmaps.get(6));

        // Mirrors the seven trapped bitmaps in order.
        mirrorBitmaps = BitmapLoader.mirrorBitmaps(sourceBitmaps);

        // The same 14-entry doubling pattern as trappedFrames.
        assets.tentacleSprites.trappedFramesMirrored = new LinkedList<Bitmap>();
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(0));
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(0));
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(1));
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(1));
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(2));
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(2));
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(3));
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(3));
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(4));
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(4));
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(5));
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(5));
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(6));
        assets.tentacleSprites.trappedFramesMirrored.add(mirrorBitmaps.get(6));

        // Unstable wall animations

        loader.progress = 60; // 10

        // Load bitmaps
        assets = loader.game.sprites;

        // Wall animations are stored on unstableWallSprites and get no mirrored lists, unlike the
        // tile and ball frames.
        List<Integer> normalResIds = new LinkedList<Integer>();
        // Each wall state has its own id list, so all three can be filled without clearing between
        // loads.
        List<Integer> alarmResIds = new LinkedList<Integer>();
        List<Integer> disappearResIds = new LinkedList<Integer>();
        // The three bitmap lists are assigned from their own load calls further down. They are not
        // shared the way sourceBitmaps is.
        List<Bitmap> normalBitmaps;
        List<Bitmap> alarmBitmaps;
        List<Bitmap> disappearBitmaps;

        // Twelve normal-state ids, indexes 0 to 11.
        normalResIds.add(R.drawable.wall_unstable_normal_0);
        normalResIds.add(R.drawable.wall_unstable_normal_1);
        normalResIds.add(R.drawable.wall_unstable_normal_2);
        normalResIds.add(R.drawable.wall_unstable_normal_3);
        normalResIds.add(R.drawable.wall_unstable_normal_4);
        normalResIds.add(R.drawable.wall_unstable_normal_5);
        normalResIds.add(R.drawable.wall_unstable_normal_6);
        normalResIds.add(R.drawable.wall_unstable_normal_7);
        normalResIds.add(R.drawable.wall_unstable_normal_8);
        normalResIds.add(R.drawable.wall_unstable_normal_9);
        normalResIds.add(R.drawable.wall_unstable_normal_10);
        normalResIds.add(R.drawable.wall_unstable_normal_11);

        // Loads the twelve normal wall bitmaps at tile size.
        normalBitmaps = BitmapLoader.loadBitmapsFromIds(assets.resources, normalResIds, assets.tileSize);

        // Each of the twelve bitmaps is appended twice, giving 24 entries. Entry k shows bitmap
        // k/2, so entry 23 shows bitmap 11.
        assets.unstableWallSprites.normalFrames = new LinkedList<Bitmap>();
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(0));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(0));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(1));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(1));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(2));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(2));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(3));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(3));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(4));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(4));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(5));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(5));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(6));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(6));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(7));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(7));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(8));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(8));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(9));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(9));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(10));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(10));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(11));
        assets.unstableWallSprites.normalFrames.add(normalBitmaps.get(11));

        // Only two alarm bitmaps are loaded. The alarm list is built by alternating between them.
        alarmResIds.add(R.drawable.wall_unstable_alarm_0);
        alarmResIds.add(R.drawable.wall_unstable_alarm_1);

        // Loads the two alarm bitmaps, indexes 0 and 1.
        alarmBitmaps = BitmapLoader.loadBitmapsFromIds(assets.resources, alarmResIds, assets.tileSize);

        // The pair 0, 0, 1, 1 is repeated four times, giving 16 entries. Entries 0 to 1 are bitmap
        // 0, entries 2 to 3 are bitmap 1, and so on. Entry k shows bitmap (k/2) mod 2, so entry 6
        // shows bitmap 1.
        assets.unstableWallSprites.alarmFrames = new LinkedList<Bitmap>();
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(0));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(0));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(1));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(1));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(0));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(0));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(1));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(1));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(0));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(0));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(1));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(1));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(0));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(0));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(1));
        assets.unstableWallSprites.alarmFrames.add(alarmBitmaps.get(1));

        // Seven disappear ids, indexes 0 to 6.
        disappearResIds.add(R.drawable.wall_unstable_disappear_0);
        disappearResIds.add(R.drawable.wall_unstable_disappear_1);
        disappearResIds.add(R.drawable.wall_unstable_disappear_2);
        disappearResIds.add(R.drawable.wall_unstable_disappear_3);
        disappearResIds.add(R.drawable.wall_unstable_disappear_4);
        disappearResIds.add(R.drawable.wall_unstable_disappear_5);
        disappearResIds.add(R.drawable.wall_unstable_disappear_6);

        // Loads the seven disappear bitmaps at tile size.
        disappearBitmaps = BitmapLoader.loadBitmapsFromIds(assets.resources, disappearResIds, assets.tileSize);

        // Each of the seven bitmaps is appended twice, giving 14 entries. Entry k shows bitmap
        // k/2.
        assets.unstableWallSprites.disappearFrames = new LinkedList<Bitmap>();
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(0));
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(0));
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(1));
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(1));
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(2));
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(2));
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(3));
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(3));
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(4));
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(4));
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(5));
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(5));
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(6));
        assets.unstableWallSprites.disappearFrames.add(disappearBitmaps.get(6));

        loader.progress = 70; // 10

        // Ball animations

        assets = loader.game.sprites;

        // The walk and bite groups each have their own id and bitmap lists. The mirrored lists
        // reuse the mirrorBitmaps variable declared for the tile animations.
        List<Integer> walkResIds = new LinkedList<Integer>();
        List<Integer> biteResIds = new LinkedList<Integer>();
        List<Bitmap> walkBitmaps;
        List<Bitmap> biteBitmaps;

        // Ten walk ids, indexes 0 to 9.
        walkResIds.add(R.drawable.ball_walk_0);
        walkResIds.add(R.drawable.ball_walk_1);
        walkResIds.add(R.drawable.ball_walk_2);
        walkResIds.add(R.drawable.ball_walk_3);
        walkResIds.add(R.drawable.ball_walk_4);
        walkResIds.add(R.drawable.ball_walk_5);
        walkResIds.add(R.drawable.ball_walk_6);
        walkResIds.add(R.drawable.ball_walk_7);
        walkResIds.add(R.drawable.ball_walk_8);
        walkResIds.add(R.drawable.ball_walk_9);

        // Loads the ten walk bitmaps at tile size.
        walkBitmaps = BitmapLoader.loadBitmapsFromIds(assets.resources, walkResIds, assets.tileSize);

        // Each of the ten bitmaps is appended twice, giving 20 entries. Entry k shows bitmap k/2,
        // so entry 19 shows bitmap 9.
        assets.itemSprites.walkFrames = new LinkedList<Bitmap>();
        assets.itemSprites.walkFrames.add(walkBitmaps.get(0));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(0));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(1));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(1));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(2));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(2));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(3));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(3));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(4));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(4));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(5));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(5));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(6));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(6));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(7));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(7));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(8));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(8));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(9));
        assets.itemSprites.walkFrames.add(walkBitmaps.get(9));

        // mirrorBitmaps is reassigned here, so it now holds mirrored walk bitmaps instead of
        // trapped ones.
        mirrorBitmaps = BitmapLoader.mirrorBitmaps(walkBitmaps);

        // The same 20-entry doubling pattern as walkFrames.
        assets.itemSprites.walkFramesMirrored = new LinkedList<Bitmap>();
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(0));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(0));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(1));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(1));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(2));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(2));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(3));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(3));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(4));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(4));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(5));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(5));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(6));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(6));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(7));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(7));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(8));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(8));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(9));
        assets.itemSprites.walkFramesMirrored.add(mirrorBitmaps.get(9));

        // Ten bite ids, indexes 0 to 9.
        biteResIds.add(R.drawable.ball_bite_0);
        biteResIds.add(R.drawable.ball_bite_1);
        biteResIds.add(R.drawable.ball_bite_2);
        biteResIds.add(R.drawable.ball_bite_3);
        biteResIds.add(R.drawable.ball_bite_4);
        biteResIds.add(R.drawable.ball_bite_5);
        biteResIds.add(R.drawable.ball_bite_6);
        biteResIds.add(R.drawable.ball_bite_7);
        biteResIds.add(R.drawable.ball_bite_8);
        biteResIds.add(R.drawable.ball_bite_9);

        // Loads the ten bite bitmaps at tile size.
        biteBitmaps = BitmapLoader.loadBitmapsFromIds(assets.resources, biteResIds, assets.tileSize);

        // Bitmap 0 is appended only once, and bitmaps 1 to 9 twice each, giving 19 entries, one
        // fewer than the walk list. Entry 0 is bitmap 0, and any later entry k shows bitmap
        // (k+1)/2, so entry 4 shows bitmap 2.
        assets.itemSprites.biteFrames = new LinkedList<Bitmap>();
        assets.itemSprites.biteFrames.add(biteBitmaps.get(0));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(1));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(1));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(2));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(2));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(3));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(3));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(4));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(4));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(5));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(5));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(6));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(6));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(7));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(7));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(8));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(8));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(9));
        assets.itemSprites.biteFrames.add(biteBitmaps.get(9));

        // Mirrors the ten bite bitmaps in order.
        mirrorBitmaps = BitmapLoader.mirrorBitmaps(biteBitmaps);

        // The same 19-entry pattern as biteFrames, with bitmap 0 once.
        assets.itemSprites.biteFramesMirrored = new LinkedList<Bitmap>();
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(0));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(1));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(1));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(2));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(2));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(3));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(3));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(4));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(4));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(5));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(5));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(6));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(6));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(7));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(7));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(8));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(8));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(9));
        assets.itemSprites.biteFramesMirrored.add(mirrorBitmaps.get(9));

        // The stepped pose is a single bitmap loaded with loadBitmapHalfSquare rather than
        // loadBitmapsFromIds, and is also sized from assets.tileSize.
        Bitmap stepped = BitmapLoader.loadBitmapHalfSquare(
                assets.resources, R.drawable.ball_stepped, assets.tileSize);
        // Uses the singular mirrorBitmap, because there is only one bitmap to flip.
        Bitmap steppedFlipped = BitmapLoader.mirrorBitmap(stepped);

        // Six references to the one stepped bitmap make a still pose that lasts six entries. It is
        // stored as a frame list like the other item animations.
        assets.itemSprites.steppedFrames = new LinkedList<Bitmap>();
        assets.itemSprites.steppedFrames.add(stepped);
        assets.itemSprites.steppedFrames.add(stepped);
        assets.itemSprites.steppedFrames.add(stepped);
        assets.itemSprites.steppedFrames.add(stepped);
        assets.itemSprites.steppedFrames.add(stepped);
        assets.itemSprites.steppedFrames.add(stepped);

        // Six references to the flipped bitmap, matching the length of steppedFrames.
        assets.itemSprites.steppedFramesMirrored = new LinkedList<Bitmap>();
        assets.itemSprites.steppedFramesMirrored.add(steppedFlipped);
        assets.itemSprites.steppedFramesMirrored.add(steppedFlipped);
        assets.itemSprites.steppedFramesMirrored.add(steppedFlipped);
        assets.itemSprites.steppedFramesMirrored.add(steppedFlipped);
        assets.itemSprites.steppedFramesMirrored.add(steppedFlipped);
        assets.itemSprites.steppedFramesMirrored.add(steppedFlipped);

        // Load actor sprites

        loader.progress = 80; // 10

        // Player
        SpriteLoader.loadPlayer(loader.game.sprites);

        // The remaining actor sprites are loaded by SpriteLoader in sequence, each into the same
        // assets object.
        loader.progress = 90; // 4

        // Mouth
        SpriteLoader.loadMouth(loader.game.sprites);

        // The step that follows covers 1 percent, up to 95.
        loader.progress = 94; // 1
        // Drop
        SpriteLoader.loadDrop(loader.game.sprites);

        // This step loads both waves and the splash, covering 2 percent, up to 97.
        loader.progress = 95; // 2
        // Waves
        SpriteLoader.loadWaves(loader.game.sprites);
        // Wave Splash
        SpriteLoader.loadSplash(loader.game.sprites);

        // Bad cell sprites follow, covering 1 percent, up to 98.
        loader.progress = 97; // 1
        // Bad cell
        SpriteLoader.loadBadCell(loader.game.sprites);

        // The secret sprite is loaded here directly rather than through SpriteLoader.
        loader.progress = 98; // 1
        // Secret flower
        assets = loader.game.sprites;
        // A single bitmap assigned to a field rather than a frame list, so it has no repeats and
        // no mirror.
        assets.secretSprite.bitmap = BitmapLoader.loadBitmapHalfSquare(
                assets.resources, R.drawable.secret, assets.tileSize);

        // Touch overlay
        if (loader.game.onScreenControls) {
            // onScreenControls is checked first, so when both it and onTilt are set, only the
            // joystick is loaded.
            loader.progress = 99; // 1

            // Loads the joystick overlay into the same assets object.
            SpriteLoader.loadJoystick(loader.game.sprites);
        } else if (loader.game.onTilt) {
            // Reached only when onTilt is set and onScreenControls is not. When neither flag is
            // set, nothing is loaded here and progress jumps straight from 98 to 100.
            loader.progress = 99; // 1

            // Loads the dpad overlay into the same assets object.
            SpriteLoader.loadDpad(loader.game.sprites);
        }

        // Progress reaches 100 before loaded is set. loaded becomes true only after every asset
        // field above has been assigned, so it is the flag that marks completion.
        loader.progress = 100; // 0

        // Finished loading assets
        loader.loaded = true;
    }
}
