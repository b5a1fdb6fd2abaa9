/*
 * Runs a timed hallucination for a player whose progress lives in the phase, timer and schedule
 * fields of NightmareState.PlayerData. maybeStart schedules a beat and starts it, and tick then
 * moves it through flicker, fade, a stay inside a freshly built maze in the HOLLOW dimension, and
 * a leave phase that teleports the player back. The maze is carved as an in-memory grid, measured
 * by breadth-first search to find its farthest square, and written into the world at a random far
 * origin. While the player is inside, insideTick plays directional sounds and spawns one
 * apparition at that far square; it removes the apparition and shortens the stay once the player
 * comes within 6.5 blocks. The static ACTIVE set and SPOTS map are shared by all players, and
 * cleanup and onRespawn discard a running apparition along with its tracking.
 */
package com.elsanor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.class_7260;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/** Hallucination: the player is pulled into a procedurally-built maze in the hollow dimension,
 *  where an apparition jumps out at them. The Stalker is notified on entering and leaving. */
public final class Hallucination {
    /**
     * Key of the maze dimension. inHollow, tick and leave compare it by reference against a
     * world's key.
     */
    public static final class_5321<class_1937> HOLLOW =
            class_5321.method_29179(class_7924.field_41223, new class_2960("warden_nightmare", "hollow"));

    /**
     * Scoreboard tag put on every spawned apparition so it can be recognised among other entities
     * of the same type.
     */
    public static final String TAG_APPARITION = "wn_apparition";
    /** Server-side set of active apparition UUIDs. */
    public static final Set<UUID> ACTIVE = new HashSet<>();
    /** Per-player far maze spot where the apparition spawns. */
    private static final Map<UUID, class_2338> SPOTS = new HashMap<>();

    /**
     * One generator shared by scheduling, sounds, maze carving and block choice, so no maze is
     * reproducible from a seed.
     */
    private static final Random RNG = new Random();

    /**
     * Play level: the floor is placed one below it, the walls fill the WALL_H layers from it
     * upward, and the ceiling sits right above them.
     */
    private static final int FLOOR_Y = 64;
    private static final int CELLS = 12;      // maze cells per side -> (2*12+1)^2 grid
    /**
     * Blocks per grid square along x and z, so each square becomes a 2x2 column and the 25-square
     * grid spans 50 blocks.
     */
    private static final int UNIT = 2;
    private static final int WALL_H = 4;

    /**
     * Phases run FLICKER, FADE, INSIDE, LEAVE and then return to NONE; each value is stored in
     * PlayerData.halluPhase.
     */
    private static final int PHASE_NONE = 0;
    private static final int PHASE_FLICKER = 1;
    private static final int PHASE_FADE = 2;
    private static final int PHASE_INSIDE = 3;
    private static final int PHASE_LEAVE = 4;

    private Hallucination() {}

    private static ModConfig cfg() {
        return ElsaNor.CONFIG;
    }

    /**
     * Returns a whole number in the closed range between a and b in either order, raising the
     * lower bound to at least 1. For example, rand(10, 5) gives 5 to 10 and rand(0, 0) gives 1, so
     * a schedule built from it is never zero ticks.
     */
    private static int rand(int a, int b) {
        int lo = Math.max(1, Math.min(a, b));
        int hi = Math.max(lo, Math.max(a, b));
        return lo + RNG.nextInt(hi - lo + 1);
    }

    public static boolean inHollow(class_3222 player) {
        return player.method_51469().method_27983() == HOLLOW;
    }

    /**
     * Any phase other than NONE counts as busy, and both maybeStart and start refuse to begin a
     * second beat then.
     */
    public static boolean busy(NightmareState.PlayerData data) {
        return data.halluPhase != PHASE_NONE;
    }

    // ------------------------------------------------------------------
    // Trigger
    // ------------------------------------------------------------------

    /** Schedules/starts a hallucination when the conditions are met. */
    public static void maybeStart(MinecraftServer server, NightmareState state,
                                  NightmareState.PlayerData data, class_3222 player,
                                  float dist, boolean chasing) {
        // The checks run in order: feature and busy state, intro, first-time scheduling, waiting
        // for the due tick, distance and chase state, and finally whether the dimension exists.
        if (!cfg().hallucinations || busy(data)) return;
        if (!data.introDone) return;
        // A zero nextHalluAt means nothing has been scheduled yet. The first delay uses half the
        // configured bounds; with bounds of 120 and 300 seconds it is rand(60, 150) seconds, or
        // 1200 to 3000 ticks.
        if (data.nextHalluAt == 0L) {
            data.nextHalluAt = state.ticks + 20L * rand(
                    cfg().hallucinationMinSeconds / 2, cfg().hallucinationMaxSeconds / 2);
            state.method_80();
            return;
        }
        if (state.ticks < data.nextHalluAt) return;
        // Only while not chasing and within the trigger distance.
        if (chasing || dist < 0.0F || dist > cfg().hallucinationTriggerDistance) return;
        // No hollow dimension loaded.
        if (server.method_3847(HOLLOW) == null) return;
        // Once the due tick has passed, start fires on the first call where every condition holds,
        // however late that is.
        start(server, state, data, player);
    }

    public static void start(MinecraftServer server, NightmareState state,
                             NightmareState.PlayerData data, class_3222 player) {
        // Being in the hollow already blocks a start, because tick would immediately switch such a
        // player to the leave phase.
        if (busy(data) || inHollow(player)) return;
        data.halluPhase = PHASE_FLICKER;
        data.halluTimer = 0;
        data.scared = false;
        // The flicker lasts 70 ticks, slightly longer than the 60-tick FLICKER phase, so it stays
        // active until the blackout.
        Flashlight.forceFlicker(player, 70);
        HunterManager.sendEvent(player, NetIds.EVENT_FLICKER);
        player.method_17356(ModSounds.FLICKER, class_3419.field_15250, 1.0F, 1.0F);
        state.method_80();
    }

    // ------------------------------------------------------------------
    // Ticking the phase machine
    // ------------------------------------------------------------------

    /** Runs the active hallucination phase. Returns true while the player is being moved into,
     *  kept in, or moved out of the hollow. */
    public static boolean tick(MinecraftServer server, NightmareState state,
                               NightmareState.PlayerData data, class_3222 player) {
        // The dimension is checked before the phase, so the stray-player case below also covers
        // players whose phase is NONE.
        boolean inHollow = inHollow(player);
        // In the hollow without having entered through this beat: head straight for the exit.
        if (inHollow && data.halluPhase != PHASE_INSIDE
                && data.halluPhase != PHASE_LEAVE) {
            // Starting the timer at 30 instead of 0 makes LEAVE fire after 10 more ticks, since
            // the timer climbs 31 to 40, rather than the full 40.
            data.halluPhase = PHASE_LEAVE;
            data.halluTimer = 30;
        }

        if (data.halluPhase == PHASE_NONE) {
            return false;
        }
        // The timer is incremented before any phase check, so the first tick of a phase sees 1.
        data.halluTimer++;

        switch (data.halluPhase) {
            case PHASE_FLICKER -> {
                // The sound plays on ticks 12, 24, 36, 48 and 60; on tick 60 the phase also
                // switches to FADE.
                if (data.halluTimer % 12 == 0) {
                    player.method_17356(ModSounds.FLICKER, class_3419.field_15250,
                            0.8F, 0.8F + RNG.nextFloat() * 0.4F);
                }
                if (data.halluTimer >= 60) {
                    data.halluPhase = PHASE_FADE;
                    data.halluTimer = 0;
                    HunterManager.sendEvent(player, NetIds.EVENT_BLACKOUT);
                    player.method_17356(ModSounds.STATIC, class_3419.field_15250, 1.0F, 1.0F);
                    player.method_6092(
                            new class_1293(class_1294.field_5919, 60, 0, false, false));
                }
                // FLICKER returns false because the player has not been moved yet; only FADE,
                // INSIDE and LEAVE report a move in progress.
                return false;
            }

            case PHASE_FADE -> {
                // On success, enter itself sets the phase to INSIDE and resets the timer, so this
                // branch only has to handle failure.
                if (data.halluTimer >= 30) {
                    // The fade is done — move the player into the hollow.
                    if (!enter(server, state, data, player)) {
                        // No hollow available; end the beat.
                        data.halluPhase = PHASE_NONE;
                        HunterManager.sendEvent(player, NetIds.EVENT_WAKE);
                        scheduleNext(state, data);
                    }
                }
                return true;
            }

            case PHASE_INSIDE -> {
                // Leaving the hollow in any other way ends the beat with no blackout, no teleport
                // and no Stalker leave notice.
                if (!inHollow) {
                    // Left the hollow some other way: clean up and end the beat.
                    cleanup(server, data);
                    data.halluPhase = PHASE_NONE;
                    scheduleNext(state, data);
                    return false;
                }
                insideTick(server, state, data, player);
                // halluEnd may already have been pulled earlier by the jump scare in insideTick.
                if (state.ticks >= data.halluEnd) {
                    data.halluPhase = PHASE_LEAVE;
                    data.halluTimer = 0;
                    HunterManager.sendEvent(player, NetIds.EVENT_BLACKOUT);
                    player.method_17356(ModSounds.STATIC, class_3419.field_15250, 1.0F, 0.8F);
                    Stalker.onHollowLeave(server, data, player);
                }
                return true;
            }

            case PHASE_LEAVE -> {
                // leave sets the phase back to NONE, so it runs only once per beat.
                if (data.halluTimer >= 40) {
                    leave(server, state, data, player);
                }
                return true;
            }

            default -> {
                data.halluPhase = PHASE_NONE;
                return false;
            }
        }
    }

    /** Per-tick work inside the hollow: ambient sounds, apparition spawn and resolution. */
    private static void insideTick(MinecraftServer server, NightmareState state,
                                   NightmareState.PlayerData data, class_3222 player) {
        // The player's own world is used; tick only reaches this call while the player is in the
        // hollow.
        class_3218 hollow = player.method_51469();

        // Sounds from random directions around the player.
        if (state.ticks >= data.nextHollowSound) {
            // The next sound comes 4 to 10 whole seconds later, that is 80 to 200 ticks.
            data.nextHollowSound = state.ticks + 20L * (4 + RNG.nextInt(7));
            class_3414[] pool = {
                    class_3417.field_38068,
                    class_3417.field_38077,
                    class_3417.field_38076,
                    class_3417.field_38073,
                    class_3417.field_38060,
                    ModSounds.WHISPER,
            };
            class_3414 sound = pool[RNG.nextInt(pool.length)];
            // The source is placed on a random horizontal circle 4 to 10 blocks from the player,
            // one block above their position, so it seems to come from the maze around them.
            double ang = RNG.nextDouble() * Math.PI * 2.0;
            double d = 4.0 + RNG.nextDouble() * 6.0;
            HunterManager.playSoundAt(player, sound,
                    player.method_23317() + Math.cos(ang) * d, player.method_23318() + 1.0,
                    player.method_23321() + Math.sin(ang) * d,
                    1.2F, 0.7F + RNG.nextFloat() * 0.3F);
            // Occasionally the Stalker reacts too.
            if (RNG.nextInt(4) == 0) {
                Stalker.onHollowTick(server, data, player);
            }
        }

        // Spawn the apparition once it's due, unless the player has already been scared.
        if (data.apparitionId == null && !data.scared && state.ticks >= data.apparitionAt) {
            spawnApparition(hollow, data, player);
        }

        // Resolve the running apparition.
        if (data.apparitionId != null) {
            class_1297 app = hollow.method_14190(data.apparitionId);
            // If the entity is gone for any reason, its id is dropped; because scared is still
            // false, a new apparition spawns on the next tick.
            if (app == null) {
                data.apparitionId = null;
                return;
            }
            // The apparition is turned to face the player on every tick of its life, not only when
            // it spawns.
            faceTowards(app, player);
            double dist = app.method_5739(player);
            if (dist < 6.5) {
                // The player got too close — jump scare, then the beat winds down.
                HunterManager.playSoundAt(player, class_3417.field_38075,
                        app.method_23317(), app.method_23318() + 1.0, app.method_23321(), 3.0F, 1.0F);
                player.method_17356(ModSounds.SCARE, class_3419.field_15250, 1.0F, 1.0F);
                HunterManager.sendEvent(player, NetIds.EVENT_APPARITION);
                player.method_6092(
                        new class_1293(class_1294.field_38092, 100, 0, false, false));
                // The UUID is removed from ACTIVE before the entity is discarded, and the id is
                // cleared, so cleanup later finds nothing to do.
                ACTIVE.remove(app.method_5667());
                app.method_31472();
                data.apparitionId = null;
                data.scared = true;
                // The stay ends within 8 seconds (160 ticks) of the scare but never later than it
                // already would have.
                data.halluEnd = Math.min(data.halluEnd, state.ticks + 160L);
            }
        }
    }

    /**
     * Turns e to face target on the horizontal plane only. The atan2 angle in degrees is shifted
     * by -90 to match the game's yaw convention: a target directly along +z gives atan2(1, 0) =
     * 90, minus 90 = 0; a target along +x gives -90. The same yaw is written through all three
     * setters.
     */
    private static void faceTowards(class_1297 e, class_1297 target) {
        double dx = target.method_23317() - e.method_23317();
        double dz = target.method_23321() - e.method_23321();
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        e.method_36456(yaw);
        e.method_5847(yaw);
        e.method_5636(yaw);
    }

    // ------------------------------------------------------------------
    // Dimension handoff
    // ------------------------------------------------------------------

    private static boolean enter(MinecraftServer server, NightmareState state,
                                 NightmareState.PlayerData data, class_3222 player) {
        // The hollow is checked again because it may have been unloaded since maybeStart checked
        // it.
        class_3218 hollow = server.method_3847(HOLLOW);
        if (hollow == null) return false;

        // The return position and facing are saved before the teleport, and leave reads them back.
        data.returnDim = player.method_51469().method_27983().method_29177().toString();
        data.returnX = player.method_23317();
        data.returnY = player.method_23318();
        data.returnZ = player.method_23321();
        data.returnYaw = player.method_36454();
        data.returnPitch = player.method_36455();

        // Random far-off origin for this maze.
        int ox = (RNG.nextInt(400) - 200) * 128;
        int oz = (RNG.nextInt(400) - 200) * 128;
        Maze maze = buildMaze(hollow, ox, oz);

        // Turn the flashlight off before the teleport.
        Flashlight.turnOff(server, player);
        // The teleport lands in the middle of the start square's first block, at FLOOR_Y, directly
        // on the floor layer.
        player.method_14251(hollow, maze.start.method_10263() + 0.5, FLOOR_Y, maze.start.method_10260() + 0.5,
                RNG.nextFloat() * 360.0F, 0.0F);
        player.field_6017 = 0.0F;
        player.method_6092(new class_1293(class_1294.field_5909, 80, 0, false, false));

        data.halluPhase = PHASE_INSIDE;
        data.halluTimer = 0;
        // The configured duration is clamped to at least 15 seconds, then varied by -10 to +10
        // seconds. With 15 the stay is 5 to 25 seconds (100 to 500 ticks), while the apparition is
        // due after 8 to 17 seconds. If halluEnd comes first, no apparition appears.
        int dur = Math.max(15, cfg().hallucinationDurationSeconds);
        data.halluEnd = state.ticks + 20L * (dur - 10 + RNG.nextInt(21));
        data.apparitionAt = state.ticks + 20L * (8 + RNG.nextInt(10));
        data.nextHollowSound = state.ticks + 60L;
        data.apparitionId = null;
        data.scared = false;
        // The far square is stored per player so spawnApparition can find it later; entries are
        // overwritten on each entry and never removed.
        SPOTS.put(player.method_5667(), maze.far);

        HunterManager.sendEvent(player, NetIds.EVENT_WAKE);
        player.method_17356(ModSounds.HOLLOW, class_3419.field_15250, 1.0F, 1.0F);
        Stalker.onHollowEnter(server, data, player);
        state.method_80();
        return true;
    }

    private static void leave(MinecraftServer server, NightmareState state,
                              NightmareState.PlayerData data, class_3222 player) {
        cleanup(server, data);
        class_3218 back = null;
        // returnDim holds the dimension id as text and is parsed back into a world key here.
        if (data.returnDim != null) {
            back = server.method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960(data.returnDim)));
        }
        // The fallback also applies when the saved dimension is the hollow itself, for example
        // when a stray player was sent to LEAVE. It replaces the position but keeps the saved yaw
        // and pitch.
        if (back == null || back.method_27983() == HOLLOW) {
            // Fall back to the overworld spawn so the teleport always lands somewhere real.
            back = server.method_30002();
            class_2338 spawn = back.method_43126();
            data.returnX = spawn.method_10263() + 0.5;
            data.returnY = spawn.method_10264();
            data.returnZ = spawn.method_10260() + 0.5;
        }

        player.method_14251(back, data.returnX, data.returnY, data.returnZ, data.returnYaw, data.returnPitch);
        player.field_6017 = 0.0F;
        // Disorienting effects on the way back out.
        player.method_6092(new class_1293(class_1294.field_5916, 120, 0, false, false));
        player.method_6092(new class_1293(class_1294.field_38092, 80, 0, false, false));
        HunterManager.sendEvent(player, NetIds.EVENT_WAKE);

        data.halluPhase = PHASE_NONE;
        data.returnDim = null;
        // A short grace period after returning.
        data.graceUntil = Math.max(data.graceUntil, state.ticks + 100L);
        scheduleNext(state, data);
    }

    /**
     * Later beats use the full configured bounds, unlike the halved bounds of the first one.
     */
    private static void scheduleNext(NightmareState state, NightmareState.PlayerData data) {
        data.nextHalluAt = state.ticks + 20L * rand(
                cfg().hallucinationMinSeconds, cfg().hallucinationMaxSeconds);
        state.method_80();
    }

    /** Discards any running apparition and clears UUID tracking. Safe on any state. */
    private static void cleanup(MinecraftServer server, NightmareState.PlayerData data) {
        // The UUID leaves ACTIVE even when the hollow world or the entity can no longer be found,
        // so tracking never keeps a stale id.
        if (data.apparitionId != null) {
            class_3218 hollow = server.method_3847(HOLLOW);
            if (hollow != null) {
                class_1297 app = hollow.method_14190(data.apparitionId);
                if (app != null) app.method_31472();
            }
            ACTIVE.remove(data.apparitionId);
            data.apparitionId = null;
        }
    }

    /** Force-ends any active hallucination without teleporting the player. */
    public static void onRespawn(MinecraftServer server, NightmareState.PlayerData data) {
        // No new beat is scheduled here and the player is not moved; this only clears the phase,
        // the apparition and the saved return dimension.
        if (data.halluPhase == PHASE_NONE) return;
        cleanup(server, data);
        data.halluPhase = PHASE_NONE;
        data.returnDim = null;
    }

    // ------------------------------------------------------------------
    // Apparition
    // ------------------------------------------------------------------

    private static void spawnApparition(class_3218 hollow, NightmareState.PlayerData data,
                                        class_3222 player) {
        class_2338 spot = SPOTS.get(player.method_5667());
        // Without a stored far square the spawn is skipped, and insideTick retries on each later
        // tick.
        if (spot == null) return;
        // If the player is close to the far spot, put it behind them instead.
        if (spot.method_10262(player.method_24515()) < 144.0) {
            class_243 back = player.method_5828(1.0F).method_1021(-5.0);
            class_2338 c = class_2338.method_49637(player.method_23317() + back.field_1352, FLOOR_Y,
                    player.method_23321() + back.field_1350);
            if (hollow.method_8320(c).method_26215() && hollow.method_8320(c.method_10084()).method_26215()) {
                spot = c;
            }
        }
        class_7260 apparition = class_1299.field_38095.method_5883(hollow);
        if (apparition == null) return;
        // The spawn uses the spot's x and z and the fixed FLOOR_Y, and centres the entity on the
        // block.
        apparition.method_5808(spot.method_10263() + 0.5, FLOOR_Y, spot.method_10260() + 0.5, 0.0F, 0.0F);
        apparition.method_5977(true);
        apparition.method_5684(true);
        apparition.method_5803(true);
        apparition.method_5971();
        apparition.method_5780(TAG_APPARITION);
        // The UUID is recorded in ACTIVE before the entity is added to the world.
        ACTIVE.add(apparition.method_5667());
        hollow.method_8649(apparition);
        faceTowards(apparition, player);
        data.apparitionId = apparition.method_5667();
    }

    // ------------------------------------------------------------------
    // Maze generation — a recursive-backtracker labyrinth.
    // ------------------------------------------------------------------

    private record Maze(class_2338 start, class_2338 far) {}

    private static Maze buildMaze(class_3218 world, int ox, int oz) {
        // The grid is 25x25. Cell (cx, cz) of the 12x12 maze sits at grid (2cx+1, 2cz+1), and the
        // squares between cells are the walls that carving removes. The outer ring always stays
        // wall.
        final int G = CELLS * 2 + 1;
        boolean[][] wall = new boolean[G][G];
        for (boolean[] row : wall) Arrays.fill(row, true);

        // Recursive backtracker carves the perfect maze; extra knock-downs add loops.
        ArrayDeque<int[]> stack = new ArrayDeque<>();
        boolean[][] seen = new boolean[CELLS][CELLS];
        // Carving starts from cell (0, 0), which is grid square (1, 1), the same square the search
        // below and the start position use.
        stack.push(new int[]{0, 0});
        seen[0][0] = true;
        wall[1][1] = false;
        int[][] dirs = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        while (!stack.isEmpty()) {
            int[] c = stack.peek();
            List<int[]> opts = new ArrayList<>();
            for (int[] d : dirs) {
                int nx = c[0] + d[0], nz = c[1] + d[1];
                if (nx >= 0 && nz >= 0 && nx < CELLS && nz < CELLS && !seen[nx][nz]) {
                    opts.add(new int[]{nx, nz, d[0], d[1]});
                }
            }
            if (opts.isEmpty()) {
                stack.pop();
                continue;
            }
            int[] o = opts.get(RNG.nextInt(opts.size()));
            seen[o[0]][o[1]] = true;
            // Opening the grid square halfway between two cells joins them. For example, going
            // from cell (2, 3) with direction (1, 0) opens grid (6, 7) and then the new cell at
            // grid (7, 7).
            wall[c[0] * 2 + 1 + o[2]][c[1] * 2 + 1 + o[3]] = false;
            wall[o[0] * 2 + 1][o[1] * 2 + 1] = false;
            stack.push(new int[]{o[0], o[1]});
        }
        // Loops: a few extra openings between cells.
        for (int i = 0; i < CELLS; i++) {
            int x = 1 + RNG.nextInt(G - 2), z = 1 + RNG.nextInt(G - 2);
            if ((x % 2 == 1) != (z % 2 == 1)) {
                wall[x][z] = false;
            }
        }

        // BFS distances from the start corner — the farthest open cell becomes the apparition's spot.
        int[][] dist = new int[G][G];
        for (int[] row : dist) Arrays.fill(row, -1);
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        queue.add(new int[]{1, 1});
        dist[1][1] = 0;
        int[] far = {1, 1};
        while (!queue.isEmpty()) {
            int[] c = queue.poll();
            // Squares leave the queue in order of distance, and only a strictly larger distance
            // replaces the current farthest, so the first square found at the greatest distance
            // wins.
            if (dist[c[0]][c[1]] > dist[far[0]][far[1]]) far = c;
            for (int[] d : dirs) {
                int nx = c[0] + d[0], nz = c[1] + d[1];
                // The search walks through the opened wall squares as well, so each step counts
                // one grid square, not one cell.
                if (nx > 0 && nz > 0 && nx < G - 1 && nz < G - 1 && !wall[nx][nz] && dist[nx][nz] < 0) {
                    dist[nx][nz] = dist[c[0]][c[1]] + 1;
                    queue.add(new int[]{nx, nz});
                }
            }
        }

        class_2680[] palette = {
                class_2246.field_28896.method_9564(),
                class_2246.field_28900.method_9564(),
                class_2246.field_29223.method_9564(),
                class_2246.field_29222.method_9564(),
                class_2246.field_37568.method_9564(),
                class_2246.field_28892.method_9564(),
        };
        class_2680 AIR = class_2246.field_10124.method_9564();
        class_2680 ceiling = class_2246.field_28896.method_9564();
        class_2680 floor = class_2246.field_37568.method_9564();

        // Chunks are loaded from one block before the origin to one block past the far edge on
        // both axes, and are indexed with the block coordinate shifted right by 4.
        int size = G * UNIT;
        // Notify listeners | force state.
        int flags = 18;

        // Load the chunks so block placement never hits an unloaded area.
        for (int cx = (ox - 1) >> 4; cx <= (ox + size + 1) >> 4; cx++) {
            for (int cz = (oz - 1) >> 4; cz <= (oz + size + 1) >> 4; cz++) {
                world.method_8497(cx, cz);
            }
        }

        class_2338.class_2339 m = new class_2338.class_2339();
        for (int gx = 0; gx < G; gx++) {
            for (int gz = 0; gz < G; gz++) {
                // Each grid square is written as a column: the floor, WALL_H layers of wall or
                // air, and the ceiling, so open squares are roofed too.
                boolean wallCell = wall[gx][gz];
                for (int ux = 0; ux < UNIT; ux++) {
                    for (int uz = 0; uz < UNIT; uz++) {
                        int x = ox + gx * UNIT + ux;
                        int z = oz + gz * UNIT + uz;
                        // Floor one block below the play level.
                        world.method_8652(m.method_10103(x, FLOOR_Y - 1, z), floor, flags);
                        for (int y = 0; y < WALL_H; y++) {
                            class_2680 bs;
                            if (wallCell) {
                                // Wall blocks take palette[4] one time in 12 and otherwise a
                                // random palette entry; one time in 60 a special block then
                                // replaces that choice.
                                bs = RNG.nextInt(12) == 0
                                        ? palette[4]
                                        : palette[RNG.nextInt(palette.length)];
                                if (RNG.nextInt(60) == 0) {
                                    bs = class_2246.field_38420.method_9564();
                                }
                            } else {
                                bs = AIR;
                                // Sparse decorations in the open cells.
                                if (y == WALL_H - 1 && RNG.nextInt(14) == 0) {
                                    bs = class_2246.field_10343.method_9564();
                                }
                                if (y == 0 && RNG.nextInt(70) == 0) {
                                    bs = class_2246.field_10481.method_9564();
                                }
                                if (y == 0 && RNG.nextInt(90) == 0) {
                                    bs = class_2246.field_28108.method_9564();
                                }
                            }
                            world.method_8652(m.method_10103(x, FLOOR_Y + y, z), bs, flags);
                        }
                        world.method_8652(m.method_10103(x, FLOOR_Y + WALL_H, z), ceiling, flags);
                    }
                }
            }
        }
        // Guarantee open headroom at the start and the chosen far spot.
        class_2338 start = new class_2338(ox + UNIT, FLOOR_Y, oz + UNIT);
        class_2338 farSpot = new class_2338(ox + far[0] * UNIT, FLOOR_Y, oz + far[1] * UNIT);
        for (class_2338 b : new class_2338[]{start, farSpot}) {
            for (int y = 0; y < WALL_H; y++) {
                world.method_8652(b.method_10086(y), AIR, flags);
            }
        }
        return new Maze(start, farSpot);
    }
}
