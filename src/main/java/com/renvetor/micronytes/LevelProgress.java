/*
 * Builds, in the constructor, parallel lists that give each level slot a map resource, background,
 * wall texture and music track, plus leaderboard and achievement ids for the first 80 slots, and
 * stores a per-slot target time in SharedPreferences for all 81 slots. The public episode and
 * level fields pick the current slot, and the list getters turn them into a list index as (episode
 * - 1) * 20 + (level - 1). Progress is kept in SharedPreferences under keys built as a prefix +
 * "_e" + episode + "m" + level, and each write is committed at once; this covers unlocked levels,
 * stored times and the death, time and secret flags. selectLevel, startFirstLevel and advanceLevel
 * move the current slot and mark a slot unlocked. submitScore and unlockAchievement pass the
 * current slot's ids to the OpenFeint Score, Leaderboard and Achievement classes.
 */
package com.renvetor.micronytes;

import android.content.SharedPreferences;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.util.LinkedList;
import java.util.List;

/**
 * The level lists are filled only in the constructor and are only read afterwards, so the only
 * in-memory state that changes is episode and level; everything else that changes lives in the
 * preferences.
 */
public final class LevelProgress
{
    /**
     * Raw resource ids of the level maps, one Integer per slot in slot order; 81 entries, the last
     * being episode 5 level 1.
     */
    private List levelMaps;
    /**
     * Drawable ids of the backgrounds, indexed by slot exactly like levelMaps.
     */
    private List backgrounds;
    /**
     * Raw resource ids of the music tracks, indexed by slot exactly like levelMaps.
     */
    private List musicTracks;
    /**
     * Drawable ids of the wall textures, indexed by slot exactly like levelMaps.
     */
    private List wallTextures;
    /**
     * Leaderboard id strings by slot; only 80 entries, covering episodes 1 to 4, because the
     * episode 5 block adds none.
     */
    private List leaderboardIds;
    /**
     * Achievement id strings by slot; 80 entries, covering episodes 1 to 4, like leaderboardIds.
     */
    private List achievementIds;
    /**
     * Store for all persisted progress; every write in this class goes through an editor followed
     * by commit.
     */
    private SharedPreferences prefs;
    /**
     * Settings object built over the same preferences; in this class it is used only by
     * flushSettings.
     */
    private SaveManager options;
    /**
     * Current episode, counted from 1; it is public, so other code can set it directly, and the
     * list getters index with whatever value it holds.
     */
    public int episode;
    /**
     * Current level within the episode, counted from 1; 1 to 20 for episodes 1 to 4, and only 1
     * for episode 5.
     */
    public int level;

    /**
     * Starts at episode 1 level 1 and fills the parallel lists in slot order. The add calls must
     * keep the same order in every list, because a slot's data is found only by its position. Each
     * block appends one slot to every list and stores that slot's target time, so every
     * construction runs 81 preference commits and overwrites any target times already stored.
     */
    public LevelProgress(final SharedPreferences _prefs)
    {
        episode = 1;
        level = 1;
        prefs = _prefs;
        levelMaps = new LinkedList();
        backgrounds = new LinkedList();
        musicTracks = new LinkedList();
        wallTextures = new LinkedList();
        leaderboardIds = new LinkedList();
        achievementIds = new LinkedList();
        options = new SaveManager(_prefs);

        // Slot 0, episode 1 level 1. Every block below follows the same pattern of one add per
        // list, so adding or dropping a single line in one list shifts all later slots of that
        // list and no others.
        levelMaps.add(R.raw.e01m01);
        backgrounds.add(R.drawable.episode1_background_0);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.oracion);
        leaderboardIds.add("850306");
        achievementIds.add("1135982");
        // Writes timeForAchievement_e1m1 = 20000, which getAchievementTime returns while episode 1
        // level 1 is current.
        saveTimeForAchievement(1, 1, 20000);

        levelMaps.add(R.raw.e01m02);
        backgrounds.add(R.drawable.episode1_background_1);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.oracion);
        leaderboardIds.add("850316");
        achievementIds.add("1136462");
        saveTimeForAchievement(1, 2, 10000);

        levelMaps.add(R.raw.e01m03);
        backgrounds.add(R.drawable.episode1_background_0);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.oracion);
        leaderboardIds.add("850326");
        achievementIds.add("1136482");
        saveTimeForAchievement(1, 3, 17000);

        levelMaps.add(R.raw.e01m04);
        backgrounds.add(R.drawable.episode1_background_2);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.oracion);
        leaderboardIds.add("850386");
        achievementIds.add("1136542");
        saveTimeForAchievement(1, 4, 10000);

        levelMaps.add(R.raw.e01m05);
        backgrounds.add(R.drawable.episode1_background_0);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.oracion);
        leaderboardIds.add("850396");
        achievementIds.add("1136732");
        saveTimeForAchievement(1, 5, 23500);

        levelMaps.add(R.raw.e01m06);
        backgrounds.add(R.drawable.episode1_background_0);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("850416");
        achievementIds.add("1136762");
        saveTimeForAchievement(1, 6, 12000);

        levelMaps.add(R.raw.e01m07);
        backgrounds.add(R.drawable.episode1_background_0);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("850426");
        achievementIds.add("1136772");
        saveTimeForAchievement(1, 7, 9000);

        levelMaps.add(R.raw.e01m08);
        backgrounds.add(R.drawable.episode1_background_0);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("850436");
        achievementIds.add("1136782");
        saveTimeForAchievement(1, 8, 21000);

        levelMaps.add(R.raw.e01m09);
        backgrounds.add(R.drawable.episode1_background_1);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("850446");
        achievementIds.add("1136832");
        saveTimeForAchievement(1, 9, 14000);

        levelMaps.add(R.raw.e01m10);
        backgrounds.add(R.drawable.episode1_background_0);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("850406");
        achievementIds.add("1136852");
        saveTimeForAchievement(1, 10, 24000);

        levelMaps.add(R.raw.e01m11);
        backgrounds.add(R.drawable.episode1_background_1);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.odromostisagonias);
        leaderboardIds.add("850456");
        achievementIds.add("1136862");
        saveTimeForAchievement(1, 11, 17000);

        levelMaps.add(R.raw.e01m12);
        backgrounds.add(R.drawable.episode1_background_0);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.odromostisagonias);
        leaderboardIds.add("850466");
        achievementIds.add("1136882");
        saveTimeForAchievement(1, 12, 19000);

        levelMaps.add(R.raw.e01m13);
        backgrounds.add(R.drawable.episode1_background_2);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.odromostisagonias);
        leaderboardIds.add("850476");
        achievementIds.add("1136902");
        saveTimeForAchievement(1, 13, 8000);

        levelMaps.add(R.raw.e01m14);
        backgrounds.add(R.drawable.episode1_background_3);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.odromostisagonias);
        leaderboardIds.add("850486");
        achievementIds.add("1136922");
        saveTimeForAchievement(1, 14, 27000);

        levelMaps.add(R.raw.e01m15);
        backgrounds.add(R.drawable.episode1_background_1);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.odromostisagonias);
        leaderboardIds.add("850496");
        achievementIds.add("1136942");
        saveTimeForAchievement(1, 15, 22000);

        levelMaps.add(R.raw.e01m16);
        backgrounds.add(R.drawable.episode1_background_1);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("850506");
        achievementIds.add("1136962");
        saveTimeForAchievement(1, 16, 7500);

        levelMaps.add(R.raw.e01m17);
        backgrounds.add(R.drawable.episode1_background_1);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("850516");
        achievementIds.add("1136972");
        saveTimeForAchievement(1, 17, 12000);

        levelMaps.add(R.raw.e01m18);
        backgrounds.add(R.drawable.episode1_background_0);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("850526");
        achievementIds.add("1136982");
        saveTimeForAchievement(1, 18, 15000);

        levelMaps.add(R.raw.e01m19);
        backgrounds.add(R.drawable.episode1_background_3);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("850536");
        achievementIds.add("1136992");
        saveTimeForAchievement(1, 19, 26000);

        levelMaps.add(R.raw.e01m20);
        backgrounds.add(R.drawable.episode1_background_1);
        wallTextures.add(R.drawable.walls_red);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("850546");
        achievementIds.add("1137002");
        saveTimeForAchievement(1, 20, 26500);

        // Slot 20, since (2 - 1) * 20 + (1 - 1) = 20; episode 2 switches to the blue wall texture
        // and the episode 2 backgrounds.
        levelMaps.add(R.raw.e02m01);
        backgrounds.add(R.drawable.episode2_background_0);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("850556");
        achievementIds.add("1137012");
        saveTimeForAchievement(2, 1, 9000);

        levelMaps.add(R.raw.e02m02);
        backgrounds.add(R.drawable.episode2_background_0);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("850566");
        achievementIds.add("1137022");
        saveTimeForAchievement(2, 2, 15000);

        levelMaps.add(R.raw.e02m03);
        backgrounds.add(R.drawable.episode2_background_1);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("850576");
        achievementIds.add("1137032");
        saveTimeForAchievement(2, 3, 17500);

        levelMaps.add(R.raw.e02m04);
        backgrounds.add(R.drawable.episode2_background_3);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("850586");
        achievementIds.add("1137042");
        saveTimeForAchievement(2, 4, 13000);

        levelMaps.add(R.raw.e02m05);
        backgrounds.add(R.drawable.episode2_background_1);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("850596");
        achievementIds.add("1137052");
        saveTimeForAchievement(2, 5, 8500);

        levelMaps.add(R.raw.e02m06);
        backgrounds.add(R.drawable.episode2_background_1);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.oracion);
        leaderboardIds.add("850606");
        achievementIds.add("1137062");
        saveTimeForAchievement(2, 6, 15500);

        levelMaps.add(R.raw.e02m07);
        backgrounds.add(R.drawable.episode2_background_1);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.oracion);
        leaderboardIds.add("850616");
        achievementIds.add("1137072");
        saveTimeForAchievement(2, 7, 14000);

        levelMaps.add(R.raw.e02m08);
        backgrounds.add(R.drawable.episode2_background_0);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.oracion);
        leaderboardIds.add("850626");
        achievementIds.add("1137082");
        saveTimeForAchievement(2, 8, 13500);

        levelMaps.add(R.raw.e02m09);
        backgrounds.add(R.drawable.episode2_background_2);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.oracion);
        leaderboardIds.add("850636");
        achievementIds.add("1137092");
        saveTimeForAchievement(2, 9, 22000);

        levelMaps.add(R.raw.e02m10);
        backgrounds.add(R.drawable.episode2_background_2);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.oracion);
        leaderboardIds.add("850646");
        achievementIds.add("1137102");
        saveTimeForAchievement(2, 10, 10000);

        levelMaps.add(R.raw.e02m11);
        backgrounds.add(R.drawable.episode2_background_3);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("850656");
        achievementIds.add("1137112");
        saveTimeForAchievement(2, 11, 18000);

        levelMaps.add(R.raw.e02m12);
        backgrounds.add(R.drawable.episode2_background_0);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("850666");
        achievementIds.add("1137122");
        saveTimeForAchievement(2, 12, 21000);

        levelMaps.add(R.raw.e02m13);
        backgrounds.add(R.drawable.episode2_background_1);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("850676");
        achievementIds.add("1137132");
        saveTimeForAchievement(2, 13, 10000);

        levelMaps.add(R.raw.e02m14);
        backgrounds.add(R.drawable.episode2_background_0);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("850686");
        achievementIds.add("1137142");
        saveTimeForAchievement(2, 14, 11500);

        levelMaps.add(R.raw.e02m15);
        backgrounds.add(R.drawable.episode2_background_3);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("850696");
        achievementIds.add("1137152");
        saveTimeForAchievement(2, 15, 17000);

        levelMaps.add(R.raw.e02m16);
        backgrounds.add(R.drawable.episode2_background_1);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.periixisi);
        leaderboardIds.add("850706");
        achievementIds.add("1137162");
        saveTimeForAchievement(2, 16, 14000);

        levelMaps.add(R.raw.e02m17);
        backgrounds.add(R.drawable.episode2_background_3);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.periixisi);
        leaderboardIds.add("850716");
        achievementIds.add("1137172");
        saveTimeForAchievement(2, 17, 39000);

        levelMaps.add(R.raw.e02m18);
        backgrounds.add(R.drawable.episode2_background_0);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.periixisi);
        leaderboardIds.add("850726");
        achievementIds.add("1137182");
        saveTimeForAchievement(2, 18, 17000);

        levelMaps.add(R.raw.e02m19);
        backgrounds.add(R.drawable.episode2_background_1);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.periixisi);
        leaderboardIds.add("850736");
        achievementIds.add("1137192");
        saveTimeForAchievement(2, 19, 17000);

        levelMaps.add(R.raw.e02m20);
        backgrounds.add(R.drawable.episode2_background_0);
        wallTextures.add(R.drawable.walls_blue);
        musicTracks.add(R.raw.periixisi);
        leaderboardIds.add("850746");
        achievementIds.add("1137202");
        saveTimeForAchievement(2, 20, 39500);

        // Slot 40, the first level of episode 3, with brown walls.
        levelMaps.add(R.raw.e03m01);
        backgrounds.add(R.drawable.episode3_background_0);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.odromostisagonias);
        leaderboardIds.add("850976");
        achievementIds.add("1137212");
        saveTimeForAchievement(3, 1, 17000);

        levelMaps.add(R.raw.e03m02);
        backgrounds.add(R.drawable.episode3_background_1);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.odromostisagonias);
        leaderboardIds.add("850996");
        achievementIds.add("1137222");
        saveTimeForAchievement(3, 2, 15500);

        levelMaps.add(R.raw.e03m03);
        backgrounds.add(R.drawable.episode3_background_0);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.odromostisagonias);
        leaderboardIds.add("851006");
        achievementIds.add("1137232");
        saveTimeForAchievement(3, 3, 16500);

        levelMaps.add(R.raw.e03m04);
        backgrounds.add(R.drawable.episode3_background_0);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.odromostisagonias);
        leaderboardIds.add("851016");
        achievementIds.add("1137242");
        saveTimeForAchievement(3, 4, 14500);

        levelMaps.add(R.raw.e03m05);
        backgrounds.add(R.drawable.episode3_background_1);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.odromostisagonias);
        leaderboardIds.add("851026");
        achievementIds.add("1137252");
        saveTimeForAchievement(3, 5, 18000);

        levelMaps.add(R.raw.e03m06);
        backgrounds.add(R.drawable.episode3_background_2);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("851036");
        achievementIds.add("1137262");
        saveTimeForAchievement(3, 6, 16500);

        levelMaps.add(R.raw.e03m07);
        backgrounds.add(R.drawable.episode3_background_1);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("851046");
        achievementIds.add("1137272");
        saveTimeForAchievement(3, 7, 32000);

        levelMaps.add(R.raw.e03m08);
        backgrounds.add(R.drawable.episode3_background_1);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("851056");
        achievementIds.add("1137282");
        saveTimeForAchievement(3, 8, 28500);

        levelMaps.add(R.raw.e03m09);
        backgrounds.add(R.drawable.episode2_background_3);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("851066");
        achievementIds.add("1137292");
        saveTimeForAchievement(3, 9, 12000);

        levelMaps.add(R.raw.e03m10);
        backgrounds.add(R.drawable.episode3_background_1);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("851076");
        achievementIds.add("1137302");
        saveTimeForAchievement(3, 10, 26000);

        levelMaps.add(R.raw.e03m11);
        backgrounds.add(R.drawable.episode3_background_3);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("851086");
        achievementIds.add("1137312");
        saveTimeForAchievement(3, 11, 85000);

        levelMaps.add(R.raw.e03m12);
        backgrounds.add(R.drawable.episode3_background_3);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("851096");
        achievementIds.add("1137322");
        saveTimeForAchievement(3, 12, 24000);

        levelMaps.add(R.raw.e03m13);
        backgrounds.add(R.drawable.episode3_background_3);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("851106");
        achievementIds.add("1137332");
        saveTimeForAchievement(3, 13, 24500);

        levelMaps.add(R.raw.e03m14);
        backgrounds.add(R.drawable.episode3_background_2);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("851116");
        achievementIds.add("1137342");
        saveTimeForAchievement(3, 14, 21000);

        levelMaps.add(R.raw.e03m15);
        backgrounds.add(R.drawable.episode3_background_1);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.apognosi);
        leaderboardIds.add("851126");
        achievementIds.add("1137352");
        saveTimeForAchievement(3, 15, 21000);

        levelMaps.add(R.raw.e03m16);
        backgrounds.add(R.drawable.episode3_background_1);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("851136");
        achievementIds.add("1137362");
        saveTimeForAchievement(3, 16, 24500);

        levelMaps.add(R.raw.e03m17);
        backgrounds.add(R.drawable.episode3_background_1);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("851146");
        achievementIds.add("1137392");
        saveTimeForAchievement(3, 17, 24000);

        levelMaps.add(R.raw.e03m18);
        backgrounds.add(R.drawable.episode3_background_3);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("851156");
        achievementIds.add("1137402");
        saveTimeForAchievement(3, 18, 24000);

        levelMaps.add(R.raw.e03m19);
        backgrounds.add(R.drawable.episode3_background_1);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("851166");
        achievementIds.add("1137412");
        saveTimeForAchievement(3, 19, 37500);

        levelMaps.add(R.raw.e03m20);
        backgrounds.add(R.drawable.episode3_background_3);
        wallTextures.add(R.drawable.walls_brown);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("851176");
        achievementIds.add("1137432");
        saveTimeForAchievement(3, 20, 45000);

        // Slot 60, the first level of episode 4, with white walls.
        levelMaps.add(R.raw.e04m01);
        backgrounds.add(R.drawable.episode4_background_1);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("850756");
        achievementIds.add("1137482");
        saveTimeForAchievement(4, 1, 31500);

        levelMaps.add(R.raw.e04m02);
        backgrounds.add(R.drawable.episode4_background_1);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("850766");
        achievementIds.add("1137492");
        saveTimeForAchievement(4, 2, 17000);

        levelMaps.add(R.raw.e04m03);
        backgrounds.add(R.drawable.episode4_background_0);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("850776");
        achievementIds.add("1137502");
        saveTimeForAchievement(4, 3, 49000);

        levelMaps.add(R.raw.e04m04);
        backgrounds.add(R.drawable.episode4_background_0);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("850786");
        achievementIds.add("1137512");
        saveTimeForAchievement(4, 4, 27000);

        levelMaps.add(R.raw.e04m05);
        backgrounds.add(R.drawable.episode4_background_1);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.fantasia);
        leaderboardIds.add("850796");
        achievementIds.add("1137522");
        saveTimeForAchievement(4, 5, 47000);

        levelMaps.add(R.raw.e04m06);
        backgrounds.add(R.drawable.episode4_background_0);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.periixisi);
        leaderboardIds.add("850806");
        achievementIds.add("1137532");
        saveTimeForAchievement(4, 6, 23500);

        levelMaps.add(R.raw.e04m07);
        backgrounds.add(R.drawable.episode4_background_1);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.periixisi);
        leaderboardIds.add("850826");
        achievementIds.add("1137542");
        saveTimeForAchievement(4, 7, 27500);

        levelMaps.add(R.raw.e04m08);
        backgrounds.add(R.drawable.episode4_background_1);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.periixisi);
        leaderboardIds.add("850836");
        achievementIds.add("1137552");
        saveTimeForAchievement(4, 8, 10000);

        levelMaps.add(R.raw.e04m09);
        backgrounds.add(R.drawable.episode4_background_3);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.periixisi);
        leaderboardIds.add("850846");
        achievementIds.add("1137562");
        saveTimeForAchievement(4, 9, 17500);

        levelMaps.add(R.raw.e04m10);
        backgrounds.add(R.drawable.episode4_background_0);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.periixisi);
        leaderboardIds.add("850856");
        achievementIds.add("1137572");
        saveTimeForAchievement(4, 10, 58000);

        levelMaps.add(R.raw.e04m11);
        backgrounds.add(R.drawable.episode4_background_1);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("850866");
        achievementIds.add("1137582");
        saveTimeForAchievement(4, 11, 51000);

        levelMaps.add(R.raw.e04m12);
        backgrounds.add(R.drawable.episode4_background_1);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("850876");
        achievementIds.add("1137592");
        saveTimeForAchievement(4, 12, 23500);

        levelMaps.add(R.raw.e04m13);
        backgrounds.add(R.drawable.episode4_background_3);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("850886");
        achievementIds.add("1137612");
        saveTimeForAchievement(4, 13, 25000);

        levelMaps.add(R.raw.e04m14);
        backgrounds.add(R.drawable.episode4_background_1);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("850896");
        achievementIds.add("1137622");
        saveTimeForAchievement(4, 14, 75000);

        levelMaps.add(R.raw.e04m15);
        backgrounds.add(R.drawable.episode4_background_2);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.niebla);
        leaderboardIds.add("850906");
        achievementIds.add("1137632");
        saveTimeForAchievement(4, 15, 21000);

        levelMaps.add(R.raw.e04m16);
        backgrounds.add(R.drawable.episode4_background_3);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.viadolorosa);
        leaderboardIds.add("850916");
        achievementIds.add("1137642");
        saveTimeForAchievement(4, 16, 40000);

        levelMaps.add(R.raw.e04m17);
        backgrounds.add(R.drawable.episode4_background_1);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.viadolorosa);
        leaderboardIds.add("850926");
        achievementIds.add("1137652");
        saveTimeForAchievement(4, 17, 46000);

        levelMaps.add(R.raw.e04m18);
        backgrounds.add(R.drawable.episode4_background_1);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.viadolorosa);
        leaderboardIds.add("850936");
        achievementIds.add("1137662");
        saveTimeForAchievement(4, 18, 42000);

        levelMaps.add(R.raw.e04m19);
        backgrounds.add(R.drawable.episode4_background_3);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.viadolorosa);
        leaderboardIds.add("850956");
        achievementIds.add("1137672");
        saveTimeForAchievement(4, 19, 48000);

        levelMaps.add(R.raw.e04m20);
        backgrounds.add(R.drawable.episode4_background_2);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.viadolorosa);
        leaderboardIds.add("850966");
        achievementIds.add("1137682");
        // Index 79, the last slot that has both a leaderboard id and an achievement id.
        saveTimeForAchievement(4, 20, 180000);

        // Episode 5 level 1 reuses the map of episode 4 level 17 and has no leaderboard or achievement
        levelMaps.add(R.raw.e04m17);
        // These adds fill index 80 of backgrounds, wallTextures and musicTracks, matching the
        // levelMaps entry above.
        backgrounds.add(R.drawable.episode4_background_3);
        wallTextures.add(R.drawable.walls_white);
        musicTracks.add(R.raw.apognosi);
        // A target time is still stored under timeForAchievement_e5m1, even though this slot has
        // no achievement id.
        saveTimeForAchievement(5, 1, 46000);
    }

    /**
     * Stores one slot's target time under timeForAchievement_e<episode>m<level>; for example (3,
     * 11, 85000) writes 85000 under timeForAchievement_e3m11. commit writes synchronously, so the
     * constructor waits for each of these writes in turn.
     */
    private void saveTimeForAchievement(final int currentEpisode, final int currentLevel, final long timeForAchievement)
    {
        SharedPreferences.Editor edit = prefs.edit();
        final String key = "timeForAchievement_e" + currentEpisode + "m" + currentLevel;
        edit.putLong(key, timeForAchievement);
        edit.commit();
    }

    /**
     * Makes the given slot current, marks it unlocked so that isUnlocked then reports true for it,
     * and returns its map resource id. There is no range check: episode 2 level 5 gives index 24,
     * and a pair outside the 81 filled slots makes levelMaps.get throw IndexOutOfBoundsException
     * after the fields and the unlock flag have already been written.
     */
    public final int selectLevel(final int _episode, final int _level) {
        episode = _episode;
        level = _level;
        final SharedPreferences.Editor edit = prefs.edit();
        final String key = "unlocked_e" + episode + "m" + level;
        edit.putBoolean(key, true);
        edit.commit();
        // The lists are raw, so the stored Integer is cast back before it is unboxed to the int
        // return value.
        return (Integer) levelMaps.get(((episode - 1) * 20) + (level - 1));
    }

    /**
     * Saves the settings held by options only when its available flag is set; when the flag is
     * false this call writes nothing.
     */
    public final void flushSettings() {
        if(options.available) {
            options.save();
        }
    }

    /**
     * Overwrites the stored time of the current slot under timescore_e<episode>m<level> every
     * time; it does not compare the new value with the earlier one.
     */
    public final void saveTimeScore(final long value) {
        final SharedPreferences.Editor edit = prefs.edit();
        final String key = "timescore_e" + episode + "m" + level;
        edit.putLong(key, value);
        edit.commit();
    }

    /**
     * Same effect as selectLevel(1, 1): resets to slot 0, sets unlocked_e1m1 and returns the first
     * map id.
     */
    public final int startFirstLevel() {
        episode = 1;
        level = 1;
        final SharedPreferences.Editor edit = prefs.edit();
        final String key = "unlocked_e" + episode + "m" + level;
        edit.putBoolean(key, true);
        edit.commit();
        return (Integer) levelMaps.get(((episode - 1) * 20) + (level - 1));
    }

    /**
     * Submits score to the leaderboard of the current slot, with a label in
     * minutes:seconds:milliseconds form. Example: 83456 gives minutes 1, seconds 83 - 60 = 23 and
     * millis 83456 - 23000 - 60000 = 456, so the label is "01:23:456".
     */
    public final void submitScore(long score) {
        int minutes = (int)(score / 60000);
        // score / 1000 is the total number of whole seconds; subtracting minutes * 60 leaves the
        // seconds within the last minute, 0 to 59.
        int seconds = (int)(score / 1000 - minutes * 60);
        // What is left after removing the whole minutes and seconds, 0 to 999.
        int millis = (int)(score - seconds * 1000 - 60000 * minutes);
        final String label = String.format("%02d:%02d:%03d", minutes, seconds, millis);
        final Score os_score = new Score(score, label);
        // The leaderboard id is picked by the current slot index, so episode and level must name
        // one of the first 80 slots for this get to succeed.
        final Leaderboard board = new Leaderboard((String) leaderboardIds.get(((episode - 1) * 20) + (level - 1)));
        // The outcome of the submission goes to ScoreSubmitCallback, which is given this object.
        os_score.submitTo(board, new ScoreSubmitCallback(this));
    }

    /**
     * Reads the unlock flag of any slot, not just the current one; a slot whose key was never
     * written reads as locked. The flag is set by selectLevel, startFirstLevel and unlockNext.
     */
    public final boolean isUnlocked(final int e, final int m) {
        final String key = "unlocked_e" + e + "m" + m;
        return prefs.getBoolean(key, false);
    }

    /**
     * Drawable id of the current slot's walls; like the other list getters it reads episode and
     * level at call time, so it reflects whatever slot was last selected.
     */
    public final int getWallTexture() {
        return (Integer) wallTextures.get(((episode - 1) * 20) + (level - 1));
    }

    /**
     * True once recordDeath has run while this slot was current; a missing key reads as false.
     */
    public final boolean hasDeath(final int e, final int m) {
        final String key = "death_e" + e + "m" + m;
        return prefs.getBoolean(key, false);
    }

    /**
     * Raw resource id of the current slot's music track, using the same slot index as getLevelMap.
     */
    public final int getMusic() {
        return (Integer) musicTracks.get(((episode - 1) * 20) + (level - 1));
    }

    /**
     * True once recordTime has run while this slot was current; a missing key reads as false.
     */
    public final boolean hasTime(final int e, final int m) {
        final String key = "time_e" + e + "m" + m;
        return prefs.getBoolean(key, false);
    }

    /**
     * Returns the time last saved by saveTimeScore for the current slot, or 1000000000 when no
     * time has been saved for it.
     */
    public final long getTimeScore() {
        final String key = "timescore_e" + episode + "m" + level;
        return prefs.getLong(key, 1000000000L);
    }

    /**
     * True once recordSecret has run while this slot was current; a missing key reads as false.
     */
    public final boolean hasSecret(final int e, final int m) {
        final String key = "secret_e" + e + "m" + m;
        return prefs.getBoolean(key, false);
    }

    /**
     * Counts how many of the slot's three flags (time, death, secret) are set, giving 0 to 3; for
     * example, time and secret set with no death gives 2.
     */
    public final int countCompletedFlags(final int e, final int m) {
        int flags = 0;
        String key = "time_e" + e + "m" + m;
        if(prefs.getBoolean(key, false)) {
            flags++;
        }
        key = "death_e" + e + "m" + m;
        if(prefs.getBoolean(key, false)) {
            flags++;
        }
        key = "secret_e" + e + "m" + m;
        if(prefs.getBoolean(key, false)) {
            flags++;
        }
        return flags;
    }

    /**
     * Sets the death flag of the current slot; calling it again leaves the flag true and changes
     * nothing else.
     */
    public final void recordDeath() {
        final SharedPreferences.Editor edit = prefs.edit();
        final String key = "death_e" + episode + "m" + level;
        edit.putBoolean(key, true);
        edit.commit();
    }

    /**
     * Same lookup as hasDeath(episode, level), using the current slot.
     */
    public final boolean isDeathRecorded() {
        final String key = "death_e" + episode + "m" + level;
        return prefs.getBoolean(key, false);
    }

    /**
     * Sets the time flag of the current slot; this is the boolean flag read by hasTime, separate
     * from the numeric value saved by saveTimeScore.
     */
    public final void recordTime() {
        final SharedPreferences.Editor edit = prefs.edit();
        final String key = "time_e" + episode + "m" + level;
        edit.putBoolean(key, true);
        edit.commit();
    }

    /**
     * Same lookup as hasTime(episode, level), using the current slot.
     */
    public final boolean isTimeRecorded() {
        final String key = "time_e" + episode + "m" + level;
        return prefs.getBoolean(key, false);
    }

    /**
     * Sets the secret flag of the current slot, which both hasSecret and allSecretsFound read.
     */
    public final void recordSecret() {
        final SharedPreferences.Editor edit = prefs.edit();
        final String key = "secret_e" + episode + "m" + level;
        edit.putBoolean(key, true);
        edit.commit();
    }

    /**
     * Checks the secret flag of all 80 slots in episodes 1 to 4 and returns false at the first
     * slot without it; episode 5 level 1 is not part of the check.
     */
    public final boolean allSecretsFound() {
        for(int e = 1; e <= 4; e++) {
            for(int m = 1; m <= 20; m++) {
                if(!hasSecret(e, m)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same lookup as hasSecret(episode, level), using the current slot.
     */
    public final boolean isSecretRecorded() {
        final String key = "secret_e" + episode + "m" + level;
        return prefs.getBoolean(key, false);
    }

    /**
     * Drawable id of the current slot's background, found with the same slot index as the other
     * list getters.
     */
    public final int getBackground() {
        return (Integer) backgrounds.get(((episode - 1) * 20) + (level - 1));
    }

    /**
     * Map id of the current slot; unlike selectLevel and advanceLevel, it changes neither the
     * current slot nor any unlock flag.
     */
    public final int getLevelMap() {
        return (Integer) levelMaps.get(((episode - 1) * 20) + (level - 1));
    }

    /**
     * Marks the slot after the current one as unlocked without moving to it. After level 20 it
     * rolls over to level 1 of the next episode, so from episode 2 level 20 it writes
     * unlocked_e3m1 and from episode 4 level 20 it writes unlocked_e5m1.
     */
    public final void unlockNext() {
        int newLevel = level+1;
        int newEpisode = episode;

        if(newLevel > 20) {
            newLevel = 1;
            newEpisode++;
        }
        final SharedPreferences.Editor edit = prefs.edit();
        final String key = "unlocked_e" + newEpisode + "m" + newLevel;
        edit.putBoolean(key, true);
        edit.commit();
    }

    /**
     * Unlocks and moves to the next slot, then returns its map id. unlockNext must run before the
     * increment because it works out the next slot from the current fields; running it afterwards
     * would unlock the slot two ahead. Example: from episode 1 level 20 it unlocks e2m1, sets
     * level 1 and episode 2, and returns levelMaps index 20.
     */
    public final int advanceLevel() {
        unlockNext();
        level++;
        if(level > 20) {
            level = 1;
            episode++;
        }
        return (Integer) levelMaps.get(((episode - 1) * 20) + (level - 1));
    }

    /**
     * Target time that the constructor stored for the current slot; it returns 0 only for a slot
     * the constructor did not fill.
     */
    public final long getAchievementTime() {
        final String key = "timeForAchievement_e" + episode + "m" + level;
        return prefs.getLong(key, 0L);
    }

    /**
     * Unlocks the achievement whose id sits at the current slot's index, and the result goes to
     * AchievementUnlockCallback, which is given this object. Only slots in episodes 1 to 4 have an
     * id in achievementIds.
     */
    public final void unlockAchievement() {
        new Achievement((String) achievementIds.get(((episode - 1) * 20) + (level - 1))).unlock(new AchievementUnlockCallback(this));
    }
}
