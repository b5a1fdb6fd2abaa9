/*
 * Keeps one tagged Warden hunting each online player while the nightmare is active, with all
 * timers and per-player data held in NightmareState and measured against its shared st.ticks
 * counter. Each call to tick first removes entities queued by onEntityLoad, then advances the
 * counter, checks difficulty and the dragon fight at fixed intervals, and runs tickPlayer for
 * every player. tickPlayer runs a fixed sequence of stages: hallucination takeover, calm states,
 * intro, death downtime, (re)spawning, periodic location pings, brain steering, block breaking,
 * ambience and HUD packets. Hunters are found again by the UUID stored in PlayerData.wardenId and
 * recognised after reloads by the TAG_HUNTER and TAG_OWNER tags. The onEntityLoad, onDeath and
 * onRespawn hooks and the reset, ping and config entry points all change that same shared state.
 */
package com.elsanor;

import com.elsanor.mixin.WardenInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2743;
import net.minecraft.class_2767;
import net.minecraft.class_2881;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_3902;
import net.minecraft.class_4050;
import net.minecraft.class_4095;
import net.minecraft.class_4099;
import net.minecraft.class_4140;
import net.minecraft.class_4142;
import net.minecraft.class_5134;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_7260;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Server side of the nightmare: keeps one Warden hunting each player, tracks where it is, makes it
 * periodically "find" the player, lets it tear blocks open, and can end the nightmare once the
 * Ender Dragon is dead.
 */
public final class HunterManager {

    /**
     * Marker tag; isHunter only counts an entity as a hunter if it is a class_7260 and also
     * carries this tag.
     */
    public static final String TAG_HUNTER = "wn_hunter";
    /**
     * Prefix of the owner tag; the player's UUID string follows it, and ownerOf parses it back.
     */
    public static final String TAG_OWNER = "wn_owner_";

    /**
     * One shared generator for spawn angles, search points, ping jitter, roar timing and sound
     * seeds.
     */
    private static final Random RNG = new Random();
    /**
     * Entities queued by onEntityLoad and removed at the start of the next tick call; cleared on
     * server start and stop so no entity reference survives into another server run.
     */
    private static final List<class_1297> TO_DISCARD = new ArrayList<>();

    // intro timeline, in ticks (20 per second)
    private static final int T_TITLE = 40;
    /**
     * The warden appears 5 s into the intro; the slowness applied then lasts T_BOOM - T_SPAWN =
     * 184 ticks, so it runs out exactly when the boom knocks the player back.
     */
    private static final int T_SPAWN = 100;
    /**
     * The roar comes 136 ticks after the spawn, and the boom 48 ticks after the roar.
     */
    private static final int T_ROAR = 236;
    private static final int T_BOOM = 284;
    /**
     * The cutscene ends 30 ticks (1.5 s) after the boom, and normal hunting takes over.
     */
    private static final int T_END = 314;

    /**
     * Static-only helper; never instantiated.
     */
    private HunterManager() {}

    /**
     * Reads ElsaNor.CONFIG fresh on every call, so a replaced config object takes effect without
     * any caching here.
     */
    private static ModConfig cfg() {
        return ElsaNor.CONFIG;
    }

    /**
     * activeInAllWorlds overrides everything; otherwise the trimmed trigger must appear, ignoring
     * case, inside the name from method_27728().method_150(). For example, trigger "Nightmare"
     * matches a world named "my nightmare run".
     */
    public static boolean isActive(MinecraftServer server) {
        ModConfig c = cfg();
        if (c.activeInAllWorlds) return true;
        // A null trigger is treated as blank.
        String trigger = c.worldNameTrigger == null ? "" : c.worldNameTrigger.trim();
        // Without this check a blank trigger would match every name, because every string contains
        // "".
        if (trigger.isEmpty()) return false;
        String name = server.method_27728().method_150();
        return name != null && name.toLowerCase(Locale.ROOT).contains(trigger.toLowerCase(Locale.ROOT));
    }

    // ---------------------------
    // lifecycle & cleanup
    // ---------------------------

    public static void onServerStarted(MinecraftServer server) {
        // Drop references left over from a previous run before anything else can queue new ones.
        TO_DISCARD.clear();
        if (!isActive(server)) return;
        ElsaNor.LOGGER.info("Warden Nightmare is ACTIVE in this world.");
        NightmareState st = NightmareState.of(server);
        // initialized is persisted, so night and the storm are forced only the first time an
        // active world starts, not on every restart.
        if (!st.initialized) {
            st.initialized = true;
            class_3218 overworld = server.method_30002();
            if (cfg().startAtNight) overworld.method_29199(13000L);
            // The storm is only started when startWithStorm is set.
            if (cfg().startWithStorm) overworld.method_27910(0, 6000, true, true);
            // Marks the state dirty so the initialized flag gets saved.
            st.method_80();
        }
        // Runs on every start, including worlds that were already initialized.
        enforceDifficulty(server);
    }

    public static void onServerStopped() {
        TO_DISCARD.clear();
    }

    private static void enforceDifficulty(MinecraftServer server) {
        if (!cfg().forceHardDifficulty) return;
        // The difficulty is only changed when it differs from field_5807, which avoids a redundant
        // change on each periodic call.
        if (server.method_30002().method_8407() != class_1267.field_5807) {
            server.method_3776(class_1267.field_5807, true);
        }
        server.method_19467(true); // lock it so nobody lowers it
    }

    /**
     * The Nether and the End follow their config switches; every other dimension, the overworld
     * included, is always allowed.
     */
    private static boolean dimensionAllowed(class_3218 world) {
        if (world.method_27983() == class_1937.field_25180) return cfg().followIntoNether;
        if (world.method_27983() == class_1937.field_25181) return cfg().followIntoEnd;
        return true;
    }

    // ---------------------------
    // identifying our hunter
    // ---------------------------

    public static boolean isHunter(class_1297 e) {
        return e instanceof class_7260 && e.method_5752().contains(TAG_HUNTER);
    }

    /**
     * Returns the first owner tag that parses as a UUID; malformed tags are skipped, and the
     * result is null when none parse.
     */
    private static UUID ownerOf(class_1297 e) {
        for (String t : e.method_5752()) {
            if (t.startsWith(TAG_OWNER)) {
                try {
                    return UUID.fromString(t.substring(TAG_OWNER.length()));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return null;
    }

    // ---------------------------
    // entity loading, damage and death hooks
    // ---------------------------

    /** Apparitions that are no longer active, and hunters that aren't tracked, get cleaned up on load. */
    public static void onEntityLoad(class_1297 entity, class_3218 world) {
        // An apparition whose UUID is no longer in Hallucination.ACTIVE is left over from an ended
        // hallucination and gets queued for removal.
        if (entity.method_5752().contains("wn_apparition")
                && !Hallucination.ACTIVE.contains(entity.method_5667())) {
            TO_DISCARD.add(entity);
            return;
        }
        // Every other entity that is not a hunter is ignored.
        if (!isHunter(entity)) return;
        MinecraftServer server = world.method_8503();
        if (server == null) return;
        NightmareState st = NightmareState.of(server);
        UUID owner = ownerOf(entity);
        // With no parsable owner, or no data for that owner, d stays null and the warden is queued
        // below.
        NightmareState.PlayerData d = owner == null ? null : st.players.get(owner);
        // If the nightmare isn't running, this warden belongs to a finished game, or it isn't the
        // warden we are tracking for its player (a stale/second copy) - remove it. This is the net
        // that stops duplicate wardens ever becoming a real problem, even from odd reloads.
        if (st.won || !isActive(server) || d == null || !entity.method_5667().equals(d.wardenId)) {
            TO_DISCARD.add(entity);
        }
    }

    /** When enabled in the config, the hunter takes no damage at all. */
    public static boolean allowDamage(class_1309 entity, class_1282 source, float amount) {
        // Returning false blocks the damage; a non-hunter, or a disabled invulnerability setting,
        // lets it through.
        if (cfg().wardenInvulnerable && isHunter(entity)) {
            return false;
        }
        return true;
    }

    /**
     * Records the hunter's death for its owner: clears wardenId so tickPlayer stops looking for
     * it, and sets the downtime that tickPlayer respects before spawning a new one.
     */
    public static void onDeath(class_1309 entity, class_1282 source) {
        if (!isHunter(entity)) return;
        MinecraftServer server = entity.method_5682();
        if (server == null) return;
        NightmareState st = NightmareState.of(server);
        UUID owner = ownerOf(entity);
        if (owner == null) return;
        NightmareState.PlayerData d = st.get(owner);
        d.wardenId = null;
        int sec = cfg().respawnAfterDeathSeconds;
        // A negative setting means it never comes back (Long.MAX_VALUE). Otherwise, for example,
        // 60 s at tick 1000 gives deadUntil 2200.
        d.deadUntil = sec < 0 ? Long.MAX_VALUE : st.ticks + sec * 20L;
        st.method_80();
        // The message goes only to an owner who is online; the state change happens either way.
        class_3222 p = server.method_3760().method_14602(owner);
        if (p != null) {
            p.method_7353(class_2561.method_43470(sec < 0
                    ? "The Warden has fallen..."
                    : "The Warden has fallen... for now.")
                    .method_27695(class_124.field_1062, class_124.field_1056), false);
        }
    }

    // ---------------------------
    // player resets
    // ---------------------------

    /** After a death, the hunter is relocated far from the respawned player and a grace period starts. */
    public static void onRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive) {
        MinecraftServer server = newPlayer.method_5682();
        // Returns early when alive is true, and also when the world is inactive.
        if (server == null || alive || !isActive(server)) return;
        NightmareState st = NightmareState.of(server);
        NightmareState.PlayerData d = st.get(newPlayer.method_5667());
        // The hallucination is reset even before the intro is done; the remaining resets only
        // apply once the intro has finished.
        Hallucination.onRespawn(server, d);
        if (!d.introDone) return;
        Stalker.onRespawn(server, d, newPlayer);
        // tickPlayer picks up relocateFar and respawns the warden at 55-75% of relocateDistance.
        d.relocateFar = true;
        // For example, respawnGraceSeconds 30 keeps the warden calmed and slowed for 600 ticks.
        d.graceUntil = st.ticks + cfg().respawnGraceSeconds * 20L;
        // It starts searching from the respawn point, not from where the player died.
        d.lastKnown = newPlayer.method_24515();
        st.method_80();
        newPlayer.method_7353(class_2561.method_43470("It is still looking for you...")
                .method_27695(class_124.field_1079, class_124.field_1056), true);
    }

    /** Starts completely over for this player (new intro, fresh warden, fresh timers). */
    public static void resetPlayer(MinecraftServer server, class_3222 p) {
        // Removes this player's warden and data entry. It also clears won for the whole server, so
        // a finished nightmare restarts for everyone.
        NightmareState st = NightmareState.of(server);
        NightmareState.PlayerData d = st.get(p.method_5667());
        class_7260 w = findWarden(server, d);
        if (w != null) w.method_31472();
        st.players.remove(p.method_5667()); // will be recreated fresh on the next tick
        st.won = false;
        st.method_80();
    }

    /** Makes it find the player on the next tick. */
    public static void forcePing(MinecraftServer server, class_3222 p) {
        NightmareState st = NightmareState.of(server);
        // tick increments st.ticks before tickPlayer runs, so the ping check st.ticks >= nextPing
        // passes on the next tickPlayer that reaches it; hallucinations, the intro and death
        // downtime return before that check.
        st.get(p.method_5667()).nextPing = st.ticks;
    }

    /** Applies config changes to wardens that already exist (speed, health, damage, ...). */
    public static void applyConfig(MinecraftServer server) {
        // Only wardens loaded now are updated; the others get the same maintain call from
        // tickPlayer every 20 ticks once they are found.
        NightmareState st = NightmareState.of(server);
        for (NightmareState.PlayerData d : st.players.values()) {
            class_7260 w = findWarden(server, d);
            if (w != null) maintain(w, d);
        }
        enforceDifficulty(server);
    }

    // ---------------------------
    // the main loop
    // ---------------------------

    public static void tick(MinecraftServer server) {
        // The queue is drained even in inactive worlds, so apparitions and stray hunters are still
        // removed there.
        if (!TO_DISCARD.isEmpty()) {
            for (class_1297 e : TO_DISCARD) {
                if (!e.method_31481()) e.method_31472();
            }
            TO_DISCARD.clear();
        }
        if (!isActive(server)) return;
        NightmareState st = NightmareState.of(server);
        // st.ticks only advances while the world is active, so every deadline stored in PlayerData
        // pauses when it is not.
        st.ticks++;
        st.method_80(); // mark the state dirty so it gets saved

        ModConfig c = cfg();

        // Re-applied every 200 ticks (10 s).
        if (st.ticks % 200L == 0L) enforceDifficulty(server);

        // Only check the dragon fight every two seconds.
        if (st.ticks % 40L == 0L && !st.dragonDead) {
            checkDragon(server, st);
        }

        for (class_3222 p : server.method_3760().method_14571()) {
            // The try is per player, so an exception for one player does not skip the rest.
            try {
                if (st.won) {
                    // The fight is over: keep the flashlight off and let a running hallucination finish.
                    Flashlight.turnOff(server, p);
                    NightmareState.PlayerData wd = st.get(p.method_5667());
                    if (Hallucination.busy(wd) || Hallucination.inHollow(p)) {
                        Hallucination.tick(server, st, wd, p);
                    }
                    // MODE_NONE with distance -1 tells the client the nightmare is over, refreshed
                    // once a second.
                    if (st.ticks % 20L == 0L) sendState(p, NetIds.MODE_NONE, -1f, 0);
                    continue;
                }
                // When won is false, the full per-player loop runs.
                tickPlayer(server, st, p, c);
            } catch (Exception e) {
                ElsaNor.LOGGER.error("Error while ticking nightmare for " + p.method_5477().getString(), e);
            }
        }

        // The flashlight logic runs only while the nightmare is not won; after the win, each
        // player's flashlight is turned off in the loop above.
        if (!st.won) {
            try {
                Flashlight.tick(server, st);
            } catch (Exception e) {
                ElsaNor.LOGGER.error("Flashlight error", e);
            }
        }
    }

    /**
     * Runs the per-player stages in order. Each stage that returns early skips all the later ones,
     * so the order decides what takes priority: hallucination, then spectator or dimension, then
     * intro, then death downtime, then spawning and hunting.
     */
    private static void tickPlayer(MinecraftServer server, NightmareState st, class_3222 p, ModConfig c) {
        NightmareState.PlayerData d = st.get(p.method_5667());
        class_3218 pw = p.method_51469();

        // Whole seconds until the next ping, rounded down and never negative. For example, 59
        // ticks left shows 2.
        int secsToPing = (int) Math.max(0, (d.nextPing - st.ticks) / 20L);

        // a running hallucination replaces the normal chase for a while
        if (Hallucination.tick(server, st, d, p)) {
            d.lastDistance = -1f;
            // The HUD gets MODE_HOLLOW with a fixed distance of 6 every 5 ticks.
            if (st.ticks % 5L == 0L) sendState(p, NetIds.MODE_HOLLOW, 6f, secsToPing);
            return;
        }

        // spectators and players in disallowed dimensions are left alone
        if (p.method_7325() || !dimensionAllowed(pw)) {
            d.lastDistance = -1f;
            if (st.ticks % 10L == 0L) sendState(p, NetIds.MODE_CALM, -1f, secsToPing);
            return;
        }

        // ---------- intro (once, right after the player first enters the world) ----------
        if (!d.introDone) {
            // With playIntro off, the intro is finished immediately and the chase continues on
            // this same tick.
            if (c.playIntro) {
                runIntro(server, st, d, p, pw, c);
                return; // during the cutscene we control everything
            }
            finishIntro(st, d, p, c);
        }

        // ---------- death downtime ----------
        if (d.deadUntil > st.ticks) {
            d.lastDistance = -1f;
            if (st.ticks % 10L == 0L) sendState(p, NetIds.MODE_CALM, -1f, secsToPing);
            return;
        }

        class_7260 w = findWarden(server, d);
        // A warden for which method_31481 or method_29504 is true is handled as missing.
        if (w != null && (w.method_31481() || w.method_29504())) w = null;

        // ---------- (re)spawn decision ----------
        boolean needSpawn = (w == null);
        boolean far = d.relocateFar;

        // If the warden is in another dimension than the player (the player used a portal):
        if (w != null && w.method_37908() != pw) {
            w.method_31472();
            d.wardenId = null;
            d.deadUntil = st.ticks + 160L; // ~8s of freedom in the other dimension
            d.lastKnown = p.method_24515();
            p.method_7353(class_2561.method_43470("You hear something following you through the portal...")
                    .method_27695(class_124.field_1079, class_124.field_1056), true);
            Stalker.onPortal(server, d, p);
            d.lastDistance = -1f;
            return;
        }

        if (w != null) {
            double dist = w.method_5739(p);
            // A respawn is forced when the warden is farther than relocateDistance, when the
            // world's method_37118 check on its block position fails, or when it has fallen more
            // than 8 blocks below method_31607.
            if (dist > c.relocateDistance || !pw.method_37118(w.method_24515())
                    || w.method_23318() < pw.method_31607() - 8) {
                needSpawn = true;
            }
        }
        if (far) needSpawn = true;

        if (needSpawn) {
            // Spawn attempts are at least 40 ticks apart, counted from lastSpawnTick.
            if (st.ticks - d.lastSpawnTick < 40L) return; // breathing room between resets / failed spawns
            // A far relocation uses 55-75% of relocateDistance; for example, 128 gives 70 to 96
            // blocks. Otherwise the configured min and max spawn distances are used.
            int min = far ? (int) (c.relocateDistance * 0.55) : c.relocateMinSpawnDistance;
            int max = far ? (int) (c.relocateDistance * 0.75) : c.relocateMaxSpawnDistance;
            // The minimum is at least 4 and the maximum at least min+2, so the range is never
            // empty. For example, min 20 with max 10 becomes 20 to 22.
            class_2338 spot = findSpawnSpot(pw, p.method_24515(), Math.max(4, min), Math.max(min + 2, max));
            if (spot == null) {
                // Backdating by 30 ticks makes the 40-tick check above pass again after only 10
                // ticks.
                d.lastSpawnTick = st.ticks - 30L; // retry shortly, not every tick
                return;
            }
            // The old warden is removed only once a new spot is found, so a failed search keeps
            // the existing one.
            if (w != null) w.method_31472();
            d.relocateFar = false;
            d.lastSpawnTick = st.ticks;
            w = spawnHunter(pw, spot, p, d);
            if (w == null) return;
            if (!far) {
                // respawning near the player counts as it NOT knowing where they went
                d.lastKnown = p.method_24515().method_10069(RNG.nextInt(13) - 6, 0, RNG.nextInt(13) - 6);
                d.searchTarget = null;
            }
            pw.method_43128(null, w.method_23317(), w.method_23318(), w.method_23321(),
                    class_3417.field_38075, class_3419.field_15251, 6f, 0.7f);
            sendEvent(p, NetIds.EVENT_EMERGE);
            st.method_80();
        }

        // keep attributes and memories in shape
        if (st.ticks % 20L == 0L) maintain(w, d);

        boolean grace = st.ticks < d.graceUntil;
        float dist = w.method_5739(p);
        class_1309 target = w.method_5968();
        boolean chasing = (target == p); // it physically sees / is closing on the player

        // ---------- grace period: calm it down and keep it slow ----------
        if (grace && st.ticks % 10L == 0L) {
            calm(w, p);
            w.method_6092(new class_1293(class_1294.field_5909, 30, 3, false, false));
        }

        // ---------- the vanilla vision, kept alive for natural close-quarters encounters ----------
        if (chasing) {
            d.lastKnown = p.method_24515();
            d.searchTarget = null;
            d.currentGoal = p.method_24515();
            d.mode = NetIds.MODE_CHASING;
        }

        // ---------- periodic "it has found you" ping ----------
        if (st.ticks >= d.nextPing) {
            d.lastKnown = p.method_24515();
            d.nextPing = st.ticks + Math.max(10, c.locationUpdateSeconds) * 20L;
            d.pings++;
            d.searchTarget = null;
            d.lastPingPos = p.method_24515();
            d.lastPingTick = st.ticks;
            Stalker.onPing(server, d, p);
            if (c.warnOnLocationUpdate) {
                p.method_7353(class_2561.method_43470("IT KNOWS WHERE YOU ARE")
                        .method_27695(class_124.field_1079, class_124.field_1067), true);
            }
            pw.method_43128(null, w.method_23317(), w.method_23318(), w.method_23321(),
                    class_3417.field_38076, class_3419.field_15251, 4f, 0.6f);
            sendEvent(p, NetIds.EVENT_PING);
            st.method_80();
        } else if (c.showCountdown && st.ticks % 20L == 0L && st.ticks + 60L < d.nextPing) {
            long s = (d.nextPing - st.ticks) / 20L;
            p.method_7353(class_2561.method_43470(String.format("It senses you in %d:%02d", s / 60, s % 60))
                    .method_27692(class_124.field_1063), true);
        }

        // ---------- navigation while it doesn't have a clear view ----------
        // It still knows exact coordinates for a while after a ping, which makes it relentless there;
        // after that it navigates to the last known position and, once close, searches nearby.
        boolean exact = chasing || (d.lastPingPos != null
                && (st.ticks - d.lastPingTick) < 20L * Math.max(0, c.exactKnowledgeSeconds)
                && p.method_24515().method_19771(d.lastPingPos, 8.0));
        // Within exactKnowledgeSeconds of a ping, and while the player stays within 8 of
        // lastPingPos, the search target tracks the player's real position each tick.
        if (exact && !chasing) {
            d.lastKnown = p.method_24515(); // it can home in on the real position again
            d.searchTarget = null;
        }
        // Steering runs once a second, and only when the warden has no direct target, so it does
        // not override the warden's own chase.
        if (!chasing && st.ticks % 20L == 0L) {
            steer(w, d, pw, st, c, grace);
        }

        // ---------- block breaking ----------
        if (c.wardenBreaksBlocks && !grace && st.ticks % 20L == 0L && (exact || !c.breakBlocksOnlyWhenItKnows)) {
            checkStuck(w, d, pw, p, chasing || exact, c);
        } else if (st.ticks % 20L == 0L) {
            d.stuckChecks = 0;
            d.lastX = w.method_23317();
            d.lastY = w.method_23318();
            d.lastZ = w.method_23321();
        }

        // ---------- psychological / proximity effects ----------
        if (!chasing && dist > 12 && dist < 48 && st.ticks % 20L == 0L && RNG.nextInt(25) == 0) {
            // The look vector is scaled by a negative length; only its x and z offsets are used,
            // at the player's own height.
            class_243 back = p.method_5828(1f).method_1021(-(4 + RNG.nextInt(4)));
            for (int i = 0; i < 2; i++) {
                playSoundAt(p, class_3417.field_38077,
                        p.method_23317() + back.field_1352, p.method_23318(), p.method_23321() + back.field_1350,
                        0.9f, 0.8f + RNG.nextFloat() * 0.2f);
            }
        }
        // Lasts 260 ticks and is re-applied every 40 ticks, so it never lapses while the warden
        // stays within darknessRadius.
        if (c.darknessRadius > 0 && st.ticks % 40L == 0L && dist < c.darknessRadius) {
            p.method_6092(new class_1293(class_1294.field_38092, 260, 0, false, false));
        }

        // ---------- distant roars ----------
        if (d.nextRoar == 0) d.nextRoar = st.ticks + 600L;
        // The volume grows with distance, with a floor of 3; for example, 70 blocks gives 5. The
        // next roar is 35-104 s later.
        if (c.distantRoars && !chasing && dist > 20 && st.ticks >= d.nextRoar) {
            pw.method_43128(null, w.method_23317(), w.method_23318(), w.method_23321(),
                    class_3417.field_38075, class_3419.field_15251,
                    Math.max(3f, dist / 14f), 0.65f + RNG.nextFloat() * 0.25f);
            d.nextRoar = st.ticks + 20L * (35 + RNG.nextInt(70));
        }

        // ---------- status for the HUD ----------
        if (st.ticks % 5L == 0L) {
            // MODE_NONE from the player data is shown as MODE_HUNTING (heading for the position).
            byte mode = chasing ? NetIds.MODE_CHASING : (d.mode == NetIds.MODE_NONE ? NetIds.MODE_HUNTING : d.mode);
            sendState(p, mode, dist, secsToPing);
        }
        // The distance is stored for the other systems even when no HUD packet is sent this tick.
        d.lastDistance = dist;

        // Stalker.tick and Hallucination.maybeStart still see last tick's wasChasing, because it
        // is updated only after them.
        Stalker.tick(server, st, d, p, w, dist, chasing);
        Hallucination.maybeStart(server, st, d, p, dist, chasing);
        d.wasChasing = chasing;
    }

    // ---------------------------
    // intro cutscene
    // ---------------------------

    private static void runIntro(MinecraftServer server, NightmareState st, NightmareState.PlayerData d,
                                 class_3222 p, class_3218 pw, ModConfig c) {
        // introTick only advances on ticks when tickPlayer reaches the intro, so hallucinations or
        // spectator mode pause the cutscene.
        d.introTick++;
        int t = d.introTick;

        class_7260 w = d.wardenId == null ? null : findWarden(server, d);

        // 2s in: title + darkness
        if (t == T_TITLE) {
            title(p, class_2561.method_43470("WARDEN NIGHTMARE").method_27695(class_124.field_1079, class_124.field_1067),
                    class_2561.method_43470("Survive. Kill the Ender Dragon.").method_27692(class_124.field_1080),
                    20, 70, 20);
            p.method_6092(new class_1293(class_1294.field_38092, 400, 0, false, false));
            sendEvent(p, NetIds.EVENT_INTRO_TITLE);
        }

        // 5s in: drop the Warden into the world, a short distance in front of the player.
        if (t == T_SPAWN) {
            // Only the horizontal part of the look direction is used. Looking straight up or down
            // falls back to +z, so the normalize below never sees a zero vector.
            class_243 look = p.method_5828(1f);
            class_243 flat = new class_243(look.field_1352, 0, look.field_1350);
            if (flat.method_1027() < 1.0E-4) flat = new class_243(0, 0, 1);
            flat = flat.method_1029();
            class_2338 center = class_2338.method_49637(
                    p.method_23317() + flat.field_1352 * 8, p.method_23318(),
                    p.method_23321() + flat.field_1350 * 8);
            // Looks for ground at the point 8 blocks ahead first, then tries a random spot 5-10
            // blocks away.
            class_2338 spot = findGround(pw, center.method_10263(), center.method_10260(), center.method_10264());
            if (spot == null) spot = findSpawnSpot(pw, p.method_24515(), 5, 10);
            if (spot == null) spot = center; // worst case it emerges where it stands, good enough in a cutscene
            if (w != null) w.method_31472();
            w = spawnHunter(pw, spot, p, d);
            d.lastSpawnTick = st.ticks;
            p.method_6092(new class_1293(class_1294.field_5909, T_BOOM - T_SPAWN, 3, false, false)); // stay still
            sendEvent(p, NetIds.EVENT_EMERGE);
        }

        // If the warden failed to spawn or was lost after T_SPAWN, the rest of the cutscene is
        // skipped and hunting begins.
        if (t > T_SPAWN && w == null) {
            finishIntro(st, d, p, c);
            return;
        }
        if (w != null) {
            // Calmed and turned toward the player on every intro tick, so it does not attack or
            // wander during the cutscene.
            calm(w, p);
            face(w, p);
            if (t % 20 == 0) maintain(w, d);
        }

        // the roar, then the sonic boom onto the player
        if (t == T_ROAR && w != null) {
            // This pose is one of the busyPose poses, so steering and block breaking leave it
            // alone.
            w.method_18380(class_4050.field_38097);
            pw.method_43128(null, w.method_23317(), w.method_23318(), w.method_23321(),
                    class_3417.field_38075, class_3419.field_15251, 5f, 0.85f);
        }
        if (t == T_BOOM && w != null) {
            sonicBoomIntro(w, p, pw, c);
        }
        if (t >= T_END) {
            // The warden's pose is reset to field_18076 before normal hunting takes over.
            if (w != null) w.method_18380(class_4050.field_18076);
            finishIntro(st, d, p, c);
            title(p, class_2561.method_43470("RUN").method_27695(class_124.field_1079, class_124.field_1067),
                    class_2561.method_43470("It will always find you...").method_27692(class_124.field_1080),
                    5, 40, 20);
            return;
        }

        if (t % 5 == 0) {
            // A missing warden is reported as calm with distance -1.
            sendState(p, w == null ? NetIds.MODE_CALM : NetIds.MODE_HUNTING, w == null ? -1f : w.method_5739(p), 0);
        }
    }

    /**
     * Ends the intro, or replaces it when playIntro is off. It seeds the first search position,
     * the first ping and the intro grace period, all relative to the current st.ticks.
     */
    private static void finishIntro(NightmareState st, NightmareState.PlayerData d, class_3222 p, ModConfig c) {
        d.introDone = true;
        d.introTick = -1;
        d.lastKnown = p.method_24515();
        d.nextPing = st.ticks + Math.max(10, c.locationUpdateSeconds) * 20L;
        d.graceUntil = st.ticks + c.introGraceSeconds * 20L;
        // schedule the stalker's first appearance, once
        if (d.stalkerJoinAt == 0L) d.stalkerJoinAt = st.ticks + 20L * (25 + RNG.nextInt(40));
        st.method_80();
    }

    /**
     * Draws one particle per block along the line from 1.6 above the warden to the player's
     * mid-height. The loop runs to floor(length)+6 blocks, so the line continues past the player;
     * for example, a length of 8.3 gives particles at 1 through 14.
     */
    private static void sonicBoomIntro(class_7260 w, class_3222 p, class_3218 pw, ModConfig c) {
        class_243 from = w.method_19538().method_1031(0, 1.6, 0);
        class_243 to = p.method_19538().method_1031(0, p.method_17682() / 2.0, 0);
        class_243 diff = to.method_1020(from);
        class_243 dir = diff.method_1029();
        int steps = class_3532.method_15357(diff.method_1033()) + 7;
        for (int i = 1; i < steps; i++) {
            class_243 pt = from.method_1019(dir.method_1021(i));
            pw.method_14199(class_2398.field_38908, pt.field_1352, pt.field_1351, pt.field_1350, 1, 0, 0, 0, 0);
        }
        pw.method_43128(null, w.method_23317(), w.method_23318(), w.method_23321(),
                class_3417.field_38830, class_3419.field_15251, 3f, 1f);
        if (c.introDamage > 0) {
            // The damage source comes from method_48821 with the warden, so the damage is
            // attributed to it.
            p.method_5643(pw.method_48963().method_48821(w), (float) c.introDamage);
        }
        // The push is horizontal along the boom direction, plus a lift. For example,
        // introKnockback 2.5 gives 2.5 horizontally and 0.8 upward.
        class_243 h = new class_243(dir.field_1352, 0, dir.field_1350);
        if (h.method_1027() < 1.0E-4) h = new class_243(1, 0, 0);
        h = h.method_1029();
        double k = c.introKnockback;
        p.method_18800(h.field_1352 * k, 0.5 + 0.12 * k, h.field_1350 * k);
        p.field_6037 = true;
        p.field_13987.method_14364(new class_2743(p)); // send the knocked-back player's new velocity
        // Removes the slowness from T_SPAWN, in case it has not run out yet.
        p.method_6016(class_1294.field_5909); // kill the holding spell
        sendEvent(p, NetIds.EVENT_BOOM);
    }

    // ---------------------------
    // warden creation / control
    // ---------------------------

    public static class_7260 findWarden(MinecraftServer server, NightmareState.PlayerData d) {
        // Looks the UUID up in every server world in turn; it returns null when the warden is not
        // loaded anywhere.
        if (d.wardenId == null) return null;
        for (class_3218 world : server.method_3738()) {
            class_1297 e = world.method_14190(d.wardenId);
            if (e instanceof class_7260 warden) return warden;
        }
        return null;
    }

    private static class_7260 spawnHunter(class_3218 world, class_2338 pos, class_3222 owner,
                                          NightmareState.PlayerData d) {
        // Spawning can fail and return null; every caller checks for that.
        class_7260 w = class_1299.field_38095.method_47821(world, pos, class_3730.field_16461);
        if (w == null) return null;
        // The tags let onEntityLoad identify the warden and its owner after a reload.
        w.method_5780(TAG_HUNTER);
        w.method_5780(TAG_OWNER + owner.method_5845());
        d.wardenId = w.method_5667();
        d.searchTarget = null;
        d.stuckChecks = 0;
        maintain(w, d);
        // Health is set after maintain has applied the configured maximum, so the warden starts at
        // full configured health.
        w.method_6033(w.method_6063());
        face(w, owner);
        return w;
    }

    /** Idempotent attribute/AI setup; cheap enough to run every few seconds. */
    private static void maintain(class_7260 w, NightmareState.PlayerData d) {
        // Every value here is written again on each call, so config changes take effect at the
        // next call.
        ModConfig c = cfg();
        w.method_5971(); // never despawn
        w.method_5684(c.wardenInvulnerable);
        // The memory lasts 1200 ticks and is refreshed every 20 from tickPlayer, so it never runs
        // out while the warden is tracked.
        if (c.wardenNeverDespawns) {
            // refresh the brain memory that keeps it from leaving
            w.method_18868().method_24525(class_4140.field_38103, class_3902.field_17274, 1200L);
        }

        // Max health is at least 1; current health is then clamped down if the maximum shrank.
        setAttr(w, class_5134.field_23716, Math.max(1, c.wardenMaxHealth));
        if (w.method_6032() > w.method_6063()) w.method_6033(w.method_6063());
        setAttr(w, class_5134.field_23721, Math.max(0, c.wardenAttackDamage));

        // Speed rises with each ping, up to a cap. For example, base 0.3, +0.01 per ping and 5
        // pings gives 0.35 under a 0.4 maximum; the result is never below 0.05.
        double speed = Math.min(c.wardenMaxSpeed, c.wardenBaseSpeed + d.pings * c.speedIncreasePerPing);
        setAttr(w, class_5134.field_23719, Math.max(0.05, speed));
        // follow range
        setAttr(w, class_5134.field_23717, 64.0);
    }

    /**
     * Writes only when the value differs, and does nothing if the entity lacks that attribute.
     */
    private static void setAttr(class_1309 e, class_1320 attr, double value) {
        class_1324 inst = e.method_5996(attr);
        if (inst != null && inst.method_6201() != value) inst.method_6192(value);
    }

    /** Makes the warden drop its suspicion of the player. */
    private static void calm(class_7260 w, class_3222 p) {
        ((WardenInvoker) w).elsanor$removeSuspect(p);
    }

    private static void face(class_7260 w, class_1297 target) {
        double dx = target.method_23317() - w.method_23317();
        double dz = target.method_23321() - w.method_23321();
        // atan2(dz, dx) in degrees minus 90 gives Minecraft's yaw. For example, a target due +z
        // gives 90 - 90 = 0.
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180F / Math.PI)) - 90F;
        w.method_36456(yaw);
        w.method_5847(yaw);
        w.method_5636(yaw);
    }

    /**
     * Steering and smashing are skipped while the warden is in one of these three poses.
     */
    private static boolean busyPose(class_7260 w) {
        class_4050 pose = w.method_18376();
        return pose == class_4050.field_38099 || pose == class_4050.field_38100
                || pose == class_4050.field_38097; // poses during which it must not be steered
    }

    // ---------------------------
    // navigation
    // ---------------------------

    private static void steer(class_7260 w, NightmareState.PlayerData d, class_3218 pw,
                              NightmareState st, ModConfig c, boolean grace) {
        // Writes a movement goal into the warden's brain. Far from lastKnown, it heads there;
        // within 7 blocks, it wanders between random ground spots around lastKnown. Nothing
        // happens without a last known position.
        if (d.lastKnown == null || busyPose(w)) return;
        double dx = d.lastKnown.method_10263() + 0.5 - w.method_23317();
        double dz = d.lastKnown.method_10260() + 0.5 - w.method_23321();
        double horiz = Math.sqrt(dx * dx + dz * dz);

        class_2338 goal;
        if (horiz > 7) {
            d.mode = NetIds.MODE_HUNTING; // heading for the last known position
            if (horiz > 40) {
                // Don't hand the brain a far-away target; aim for a point closer in that *direction*
                // and re-plan on the next steering pass.
                double s = 36.0 / horiz;
                int gx = class_3532.method_15357(w.method_23317() + dx * s);
                int gz = class_3532.method_15357(w.method_23321() + dz * s);
                int gy = (int) Math.round(w.method_23318() + (d.lastKnown.method_10264() - w.method_23318()) * s);
                class_2338 g = findGround(pw, gx, gz, gy);
                // With no ground found, the raw point is used anyway.
                goal = g != null ? g : new class_2338(gx, gy, gz);
            } else {
                goal = d.lastKnown;
            }
        } else {
            d.mode = NetIds.MODE_SEARCHING; // close to the last known position: search around
            // A search target counts as reached within 3 blocks.
            boolean reached = d.searchTarget != null && w.method_24515().method_19771(d.searchTarget, 3.0);
            // A new search spot is picked when there is none, when it was reached, or after
            // 100-239 ticks.
            if (d.searchTarget == null || reached || st.ticks >= d.searchChangeAt) {
                int r = Math.max(4, c.searchRadius);
                class_2338 found = null;
                // Up to 8 random columns within r of lastKnown are tried; if all fail, it searches
                // at lastKnown itself.
                for (int i = 0; i < 8 && found == null; i++) {
                    int x = d.lastKnown.method_10263() + RNG.nextInt(r * 2 + 1) - r;
                    int z = d.lastKnown.method_10260() + RNG.nextInt(r * 2 + 1) - r;
                    found = findGround(pw, x, z, d.lastKnown.method_10264());
                }
                d.searchTarget = found != null ? found : d.lastKnown;
                d.searchChangeAt = st.ticks + 100L + RNG.nextInt(140);
            }
            goal = d.searchTarget;
        }
        d.currentGoal = goal;

        class_4095<?> brain = w.method_18868();
        // All three memories expire after 100 ticks and steer refreshes them every 20, so the goal
        // lapses soon after steering stops.
        brain.method_24525(class_4140.field_38109, goal, 100L);
        brain.method_24525(class_4140.field_18446, new class_4099(goal), 100L);
        brain.method_24525(class_4140.field_18445, new class_4142(goal, 1.0f, 2), 100L);

        if (!grace && c.huntSpeedBoostLevel > 0 && d.mode == NetIds.MODE_HUNTING) {
            // Amplifiers count from zero, so a boost level of 1 gives amplifier 0. The 30-tick
            // effect outlasts the 20-tick steering interval.
            w.method_6092(new class_1293(class_1294.field_5904, 30, c.huntSpeedBoostLevel - 1, false, false));
        }
    }

    // ---------------------------
    // block breaking: never get stuck behind walls
    // ---------------------------

    private static void checkStuck(class_7260 w, NightmareState.PlayerData d, class_3218 pw, class_3222 p,
                                   boolean chasing, ModConfig c) {
        // moved is the squared distance since the last check, one second ago. The threshold 0.36
        // equals 0.6 blocks, so creeping 0.5 blocks counts as stuck.
        double mx = w.method_23317() - d.lastX;
        double my = w.method_23318() - d.lastY;
        double mz = w.method_23321() - d.lastZ;
        double moved = mx * mx + my * my + mz * mz;
        d.lastX = w.method_23317();
        d.lastY = w.method_23318();
        d.lastZ = w.method_23321();

        // A busy pose is not counted as stuck.
        if (busyPose(w)) {
            d.stuckChecks = 0;
            return;
        }

        // The goal is the player when chasing or exact, otherwise the steering goal; there is
        // nothing to measure with neither.
        class_243 goal = chasing ? p.method_19538() : (d.currentGoal == null ? null : class_243.method_24955(d.currentGoal));
        if (goal == null) return;
        double gx = goal.field_1352 - w.method_23317();
        double gy = goal.field_1351 - w.method_23318();
        double gz = goal.field_1350 - w.method_23321();
        double horizToGoal = Math.sqrt(gx * gx + gz * gz);
        double toGoal = Math.sqrt(gx * gx + gy * gy + gz * gz);

        // Being within 2.5 blocks of the goal never counts as stuck.
        if (moved < 0.36 && toGoal > 2.5) {
            d.stuckChecks++;
        } else {
            d.stuckChecks = 0;
        }
        if (d.stuckChecks >= 2) { // roughly two seconds of making no progress
            d.stuckChecks = 0;
            // When the goal is almost straight above or below, the direction is zero and only
            // vertical blocks are tried.
            double nx = horizToGoal > 0.5 ? gx / horizToGoal : 0;
            double nz = horizToGoal > 0.5 ? gz / horizToGoal : 0;
            smash(w, pw, nx, nz, gy > 1.5, gy < -1.5, c);
        }
    }

    /**
     * Digs toward the goal. If the goal is below, it breaks the block underneath and the one ahead
     * and below. It then breaks two columns ahead from its feet up to 3, or to 4 when the goal is
     * above, and finally the blocks 3-4 overhead when the goal is above.
     */
    private static void smash(class_7260 w, class_3218 pw, double dirX, double dirZ,
                              boolean goalAbove, boolean goalBelow, ModConfig c) {
        class_2338 base = w.method_24515();
        boolean broke = false;
        int top = goalAbove ? 4 : 3; // reach up when the goal is up there

        if (goalBelow) {
            if (tryBreak(w, pw, base.method_10074(), c)) broke = true;
            if (dirX != 0 || dirZ != 0) {
                class_2338 fwd = class_2338.method_49637(w.method_23317() + dirX, w.method_23318() - 1,
                        w.method_23321() + dirZ);
                if (tryBreak(w, pw, fwd, c)) broke = true;
            }
        }

        // the column right in front of it, two blocks deep, up to its full height
        for (int f = 1; f <= 2; f++) {
            if (dirX == 0 && dirZ == 0) break;
            int fx = class_3532.method_15357(w.method_23317() + dirX * f);
            int fz = class_3532.method_15357(w.method_23321() + dirZ * f);
            for (int dy = 0; dy <= top; dy++) {
                class_2338 bp = new class_2338(fx, base.method_10264() + dy, fz);
                if (tryBreak(w, pw, bp, c)) broke = true;
            }
        }

        if (goalAbove) {
            for (int dy = 3; dy <= 4; dy++) {
                if (tryBreak(w, pw, base.method_10086(dy), c)) broke = true;
            }
        }

        // One sound plays per smash, no matter how many blocks broke.
        if (broke) {
            pw.method_43128(null, w.method_23317(), w.method_23318(), w.method_23321(),
                    class_3417.field_38064, class_3419.field_15251, 2f, 0.6f);
        }
    }

    /**
     * Skips positions rejected by method_22340, empty or fluid-holding states, blocks without
     * collision, unbreakable blocks (negative hardness) and blocks harder than
     * wardenMaxBreakHardness. Otherwise it returns the result of method_8651, called with the
     * warden.
     */
    private static boolean tryBreak(class_7260 w, class_3218 pw, class_2338 bp, ModConfig c) {
        if (!pw.method_22340(bp)) return false;
        class_2680 s = pw.method_8320(bp);
        if (s.method_26215() || !s.method_26227().method_15769()) return false;
        if (s.method_26220(pw, bp).method_1110()) return false; // nothing solid in the way
        float hardness = s.method_26214(pw, bp);
        if (hardness < 0 || hardness > c.wardenMaxBreakHardness) return false;
        return pw.method_8651(bp, false, w);
    }

    // ---------------------------
    // safe placement helpers
    // ---------------------------

    private static boolean standable(class_3218 world, class_2338 pos) {
        class_2338 below = pos.method_10074();
        class_2680 b = world.method_8320(below);
        // The block below must pass method_26212.
        if (!b.method_26212(world, below)) return false;
        for (int i = 0; i < 3; i++) { // feet, body and head must all be open
            class_2338 q = pos.method_10086(i);
            class_2680 s = world.method_8320(q);
            if (!s.method_26220(world, q).method_1110() || !s.method_26227().method_15769()) return false;
        }
        return true;
    }

    private static class_2338 findGround(class_3218 world, int x, int z, int refY) {
        // x >> 4 and z >> 4 are the chunk coordinates; when that chunk fails method_8393, no
        // blocks are read.
        if (!world.method_8393(x >> 4, z >> 4)) return null;
        int bottom = world.method_31607() + 1;
        int maxY = world.method_31600() - 4;
        // Scans alternately up and then down from refY, up to 24 blocks each way, staying strictly
        // between bottom and maxY. For example, refY 64 checks 64, 65, 63, 66, 62 and so on.
        for (int off = 0; off <= 24; off++) {
            int y1 = refY + off;
            int y2 = refY - off;
            if (y1 < maxY && y1 > bottom && standable(world, new class_2338(x, y1, z))) return new class_2338(x, y1, z);
            if (off > 0 && y2 > bottom && y2 < maxY && standable(world, new class_2338(x, y2, z))) return new class_2338(x, y2, z);
        }
        // In field_25179 only, the top of the field_13203 heightmap is tried as a last resort.
        if (world.method_27983() == class_1937.field_25179) {
            class_2338 top = world.method_8598(class_2902.class_2903.field_13203, new class_2338(x, 0, z));
            if (top.method_10264() > bottom && standable(world, top)) return top;
        }
        return null;
    }

    /**
     * Picks random points in a ring around center. The first 25 of 40 attempts use the full range;
     * later ones halve it. For example, 70-96 becomes 35-48, with floors of 4 and lo+2.
     */
    private static class_2338 findSpawnSpot(class_3218 world, class_2338 center, int min, int max) {
        for (int attempt = 0; attempt < 40; attempt++) {
            // after many failed attempts, progressively accept nearer spots
            int lo = attempt < 25 ? min : Math.max(4, min / 2);
            int hi = attempt < 25 ? max : Math.max(lo + 2, max / 2);
            double ang = RNG.nextDouble() * Math.PI * 2;
            double dist = lo + RNG.nextDouble() * (hi - lo);
            int x = center.method_10263() + (int) Math.round(Math.cos(ang) * dist);
            int z = center.method_10260() + (int) Math.round(Math.sin(ang) * dist);
            class_2338 g = findGround(world, x, z, center.method_10264());
            // A spot must also lie inside the world border and pass method_37118.
            if (g != null && world.method_8621().method_11952(g) && world.method_37118(g)) return g;
        }
        return null;
    }

    // ---------------------------
    // dragon victory
    // ---------------------------

    private static void checkDragon(MinecraftServer server, NightmareState st) {
        class_3218 end = server.method_3847(class_1937.field_25181);
        if (end == null) return;
        class_2881 fight = end.method_29198();
        if (fight == null || !fight.method_12536()) return;
        st.dragonDead = true;
        st.method_80();
        // With stopAfterDragonKilled off, players only get an announcement and the hunt continues.
        if (!cfg().stopAfterDragonKilled) {
            for (class_3222 p : server.method_3760().method_14571()) {
                title(p, class_2561.method_43470("THE DRAGON IS DEAD")
                        .method_27695(class_124.field_1064, class_124.field_1067),
                        class_2561.method_43470("...but it is still hunting you.")
                                .method_27692(class_124.field_1079), 20, 100, 30);
            }
            return;
        }

        st.won = true;
        // All tracked wardens are removed, and their ids cleared so nothing respawns.
        for (NightmareState.PlayerData d : st.players.values()) {
            class_7260 w = findWarden(server, d);
            if (w != null) w.method_31472();
            d.wardenId = null;
        }
        for (class_3222 p : server.method_3760().method_14571()) {
            Stalker.onWin(server, st.get(p.method_5667()), p);
            Flashlight.turnOff(server, p);
            title(p, class_2561.method_43470("YOU SURVIVED").method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43470("The nightmare is over.").method_27692(class_124.field_1054), 20, 120, 40);
            p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(),
                    class_3417.field_15195, class_3419.field_15250, 1f, 1f);
            p.method_6016(class_1294.field_38092);
            sendEvent(p, NetIds.EVENT_WIN);
        }
    }

    // ---------------------------
    // per-player networking primitives
    // ---------------------------

    public static void title(class_3222 p, class_2561 title, class_2561 subtitle, int fadeIn, int stay, int fadeOut) {
        // The timing and subtitle are sent before the title, because the title packet shows the
        // title using the timing and subtitle already sent.
        p.field_13987.method_14364(new class_5905(fadeIn, stay, fadeOut));
        if (subtitle != null) p.field_13987.method_14364(new class_5903(subtitle));
        p.field_13987.method_14364(new class_5904(title));
    }

    /**
     * The payload order is distance float, mode byte, seconds via method_10804, flashlight boolean
     * and battery float; the receiver must read it in the same order. Nothing is sent to clients
     * that cannot receive the channel.
     */
    private static void sendState(class_3222 p, byte mode, float distance, int secsToPing) {
        if (!ServerPlayNetworking.canSend(p, NetIds.STATE)) return;
        class_2540 buf = PacketByteBufs.create();
        buf.writeFloat(distance);
        buf.writeByte(mode);
        buf.method_10804(secsToPing);
        buf.writeBoolean(Flashlight.isOn(p));
        buf.writeFloat(Flashlight.battery(p));
        ServerPlayNetworking.send(p, NetIds.STATE, buf);
    }

    public static void playSoundAt(class_3222 p, class_3414 sound, double x, double y, double z,
                                   float volume, float pitch) {
        // The packet goes only to p, so other players never hear these sounds.
        p.field_13987.method_14364(new class_2767(
                class_7923.field_41172.method_47983(sound),
                class_3419.field_15251, x, y, z, volume, pitch, RNG.nextLong()));
    }

    public static void sendEvent(class_3222 p, byte event) {
        // Players whose client cannot receive the channel are skipped silently.
        if (!ServerPlayNetworking.canSend(p, NetIds.EVENT)) return;
        class_2540 buf = PacketByteBufs.create();
        buf.writeByte(event);
        ServerPlayNetworking.send(p, NetIds.EVENT, buf);
    }

    // ---------------------------
    // status text
    // ---------------------------

    public static String status(MinecraftServer server, class_3222 p) {
        if (!isActive(server)) {
            return "Nightmare is NOT active in this world (name it \"" + cfg().worldNameTrigger
                    + "\" or set activeInAllWorlds true).";
        }
        NightmareState st = NightmareState.of(server);
        if (st.won) return "You already won. The nightmare is over.";
        NightmareState.PlayerData d = st.get(p.method_5667());
        class_7260 w = findWarden(server, d);
        // The speed is computed the same way as in maintain, but without its 0.05 floor; time is
        // shown as m:ss, rounded down.
        long s = Math.max(0, (d.nextPing - st.ticks) / 20L);
        String where = w == null ? "not loaded" : String.format("%.0f blocks away", w.method_5739(p));
        return String.format("Warden: %s | next location update in %d:%02d | times it found you: %d | speed: %.3f",
                where, s / 60, s % 60, d.pings,
                Math.min(cfg().wardenMaxSpeed, cfg().wardenBaseSpeed + d.pings * cfg().speedIncreasePerPing));
    }
}
