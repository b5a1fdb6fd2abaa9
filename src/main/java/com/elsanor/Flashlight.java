package com.elsanor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_6089;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * The optional flashlight. While on, it drains a battery and keeps up to two light blocks along the
 * player's look direction; while off, the battery recharges. A nearby Hunter, forced flickers and a
 * weak battery make the beam flicker dark for a few ticks.
 */
public final class Flashlight {
    private static final Random RNG = new Random();
    private static final Map<UUID, Data> DATA = new HashMap<>();

    private Flashlight() {}

    private static ModConfig cfg() { return ElsaNor.CONFIG; }

    private static final class Data {
        boolean on;
        float battery = 1f;
        class_3218 world;
        final class_2338[] lights = new class_2338[2]; // inner + outer beam light blocks
        int forcedFlicker;
        boolean dark;
        int darkTicks;
    }

    private static Data data(class_3222 p) {
        return DATA.computeIfAbsent(p.method_5667(), k -> new Data());
    }

    public static boolean isOn(class_3222 player) {
        Data d = DATA.get(player.method_5667());
        return d != null && d.on;
    }

    public static float battery(class_3222 player) {
        Data d = DATA.get(player.method_5667());
        return d == null ? 1f : d.battery;
    }

    /** Switches the flashlight on or off; refuses to turn on with an almost empty battery. */
    public static void toggle(class_3222 player, boolean want) {
        MinecraftServer server = player.method_5682();
        if (server == null || !cfg().flashlightEnabled || !HunterManager.isActive(server)) return;
        if (NightmareState.of(server).won) return;
        Data d = data(player);
        // Below 3% the switch is refused with EVENT_LIGHT_DEAD, the event tick sends when the battery
        // runs flat.
        if (want && d.battery < 0.03f) {
            player.method_17356(ModSounds.CLICK, class_3419.field_15250, 0.6f, 0.6f);
            HunterManager.sendEvent(player, NetIds.EVENT_LIGHT_DEAD);
            return;
        }
        d.on = want;
        // click sound: first pitch = on, second = off
        player.method_17356(ModSounds.CLICK, class_3419.field_15250, 0.7f, want ? 1.2f : 0.9f);
        if (!want) removeLights(server, d);
    }

    /** Force-flicker the flashlight for a few ticks. */
    public static void forceFlicker(class_3222 player, int ticks) {
        // Takes the longer of the pending and requested flicker, so a shorter request never cuts
        // an ongoing one short.
        data(player).forcedFlicker = Math.max(data(player).forcedFlicker, ticks);
    }

    public static void turnOff(MinecraftServer server, class_3222 player) {
        Data d = DATA.get(player.method_5667());
        if (d == null) return;
        d.on = false;
        removeLights(server, d);
    }

    // ------------------------------------------------------------------ tick

    public static void tick(MinecraftServer server, NightmareState state) {
        if (!cfg().flashlightEnabled) {
            // With the feature disabled every player's beam is cleared each tick, including
            // players who have since left.
            for (Data d : DATA.values()) { d.on = false; removeLights(server, d); }
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            Data d = data(player);
            // Recomputed every tick so config changes apply at once; the max(1, …) keeps a zero or
            // negative setting from dividing by zero.
            float drainPerTick = 1f / Math.max(1, cfg().flashlightBatterySeconds * 20);
            float rechargePerTick = 1f / Math.max(1, cfg().flashlightRechargeSeconds * 20);

            if (d.on) {
                d.battery = Math.max(0f, d.battery - drainPerTick);
                if (d.battery <= 0f) {
                    d.on = false;
                    removeLights(server, d);
                    player.method_17356(ModSounds.CLICK, class_3419.field_15250, 0.6f, 0.5f);
                    HunterManager.sendEvent(player, NetIds.EVENT_LIGHT_DEAD);
                    continue;
                }
                if (player.method_7325() || player.method_31481()) {
                    // spectators and removed players get no beam
                    removeLights(server, d);
                    continue;
                }
                NightmareState.PlayerData pd = state.get(player.method_5667());

                // Chance of the flashlight flickering, higher the closer the hunter is.
                float hunterDist = pd.lastDistance;
                boolean close = hunterDist >= 0 && hunterDist < cfg().flashlightFlickerDistance;
                float flickerChance = 0f;
                if (d.forcedFlicker > 0) { d.forcedFlicker--; flickerChance = 0.45f; }
                else if (close) flickerChance = 0.04f + 0.18f * (1f - hunterDist / Math.max(1f, cfg().flashlightFlickerDistance));
                if (d.battery < 0.15f) flickerChance = Math.max(flickerChance, 0.08f); // weak batteries flicker on their own
                if (d.dark) {
                    // While dark no new flicker is rolled; the blackout ends once darkTicks has
                    // run down.
                    if (--d.darkTicks <= 0) d.dark = false;
                } else if (flickerChance > 0f && RNG.nextFloat() < flickerChance) {
                    d.dark = true;
                    // Forced flickers last 1–6 ticks, others 1–4.
                    d.darkTicks = 1 + RNG.nextInt(d.forcedFlicker > 0 ? 6 : 4);
                    HunterManager.sendEvent(player, NetIds.EVENT_LIGHT_FLICKER);
                }
                if (d.dark) {
                    removeLights(server, d);
                    continue;
                }
                // throttle: re-trace every other tick
                if (state.ticks % 2 == 0) updateLights(server, state, player, d);
            } else {
                d.battery = Math.min(1f, d.battery + rechargePerTick);
                // Catches lights left over when the beam was switched off by a path that did not
                // clear them.
                if (d.lights[0] != null || d.lights[1] != null) removeLights(server, d);
            }
        }
    }

    /** Trace the beam from the player's eye and place/move the two tracking light blocks. */
    private static void updateLights(MinecraftServer server, NightmareState state, class_3222 player, Data d) {
        class_3218 world = player.method_51469();
        // Lights are removed in the old world before d.world is replaced, otherwise their
        // positions would be looked up in the new dimension.
        if (d.world != null && d.world != world) removeLights(server, d); // changed dimension
        d.world = world;
        class_243 eye = player.method_33571();
        class_243 look = player.method_5828(1f);
        double range = class_3532.method_15340(cfg().flashlightRange, 4, 64);
        class_243 end = eye.method_1019(look.method_1021(range));
        class_3965 hit = world.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, player));
        class_2338 beamPos;
        if (hit.method_17783() == class_239.class_240.field_1333) {
            beamPos = class_2338.method_49638(end);
        } else {
            // The light goes in the block on the hit face's side, which is the cell the ray passed
            // through before the solid block.
            beamPos = hit.method_17777().method_10093(hit.method_17780());
        }
        // inner light between 0.8 and 2.5 blocks out, kept a block short of the hit point
        double hitDist = hit.method_17783() == class_239.class_240.field_1333 ? range : hit.method_17784().method_1022(eye);
        // Example: a wall 2.0 blocks away gives hitDist - 1 = 1.0, so the inner light sits 1.0
        // blocks out; open sky gives range - 1, capped at 2.5.
        class_2338 nearPos = class_2338.method_49638(eye.method_1019(look.method_1021(Math.min(2.5, Math.max(0.8, hitDist - 1.0)))));

        int fullLevel = d.battery < 0.15f ? 11 : 15;
        class_2338[] targets = {nearPos, beamPos};
        // Example: full battery gives levels 10 and 15; below 15% gives 6 and 11.
        int[] levels = {Math.max(6, fullLevel - 5), fullLevel};
        // Both lights at the same block would make the inner slot remove the outer one's block on
        // the next move, so the inner slot is left empty.
        if (nearPos.equals(beamPos)) targets[0] = null; // beam point reached the near point — one light is enough

        for (int i = 0; i < 2; i++) {
            class_2338 old = d.lights[i];
            class_2338 want = targets[i];
            // An old light is cleared when its slot is emptied or its target moved; an unchanged
            // target keeps its block to avoid re-placing it.
            if (old != null && (want == null || !old.equals(want))) {
                removeLight(server, state, world, old);
                d.lights[i] = null;
            }
            if (want != null && !want.equals(d.lights[i])) {
                // The slot is only filled when placement succeeded, so lights[] never holds a
                // position that was refused (not air, out of bounds or unloaded).
                if (placeLight(state, world, want, levels[i])) d.lights[i] = want;
            }
        }
    }

    /** Place a plain light block as a beam light — only ever over AIR, and record it as ours. */
    private static boolean placeLight(NightmareState state, class_3218 world, class_2338 pos, int level) {
        if (!world.method_24794(pos) || !world.method_22340(pos)) return false;
        class_2680 existing = world.method_8320(pos);
        // Only air is replaced, so removeLight's check for a light block can only ever clear what
        // was placed here or a light that replaced it later.
        if (!existing.method_26215()) return false; // never overwrite, never track
        world.method_8652(pos, class_2246.field_31037.method_9564()
                .method_11657(class_6089.field_31187, level), 2);
        // Recorded in saved state before any removal can happen, so a crash or stop leaves a trail
        // for cleanupLeftovers.
        state.leftoverLights.add(key(world, pos));
        return true;
    }

    /** Remove a beam light — but only if that position still holds a light block. */
    private static void removeLight(MinecraftServer server, NightmareState state, class_3218 world, class_2338 pos) {
        if (world.method_22340(pos) && world.method_8320(pos).method_27852(class_2246.field_31037)) {
            world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
        }
        // The key is dropped even when the block was already changed, so a position is never swept
        // twice.
        state.leftoverLights.remove(key(world, pos));
    }

    private static void removeLights(MinecraftServer server, Data d) {
        // With no world recorded no block was ever placed, so only the slots are reset.
        if (d.world == null) { d.lights[0] = d.lights[1] = null; return; }
        NightmareState state = NightmareState.of(server);
        for (int i = 0; i < 2; i++) {
            if (d.lights[i] != null) {
                removeLight(server, state, d.world, d.lights[i]);
                d.lights[i] = null;
            }
        }
    }

    private static String key(class_1937 world, class_2338 pos) {
        return world.method_27983().method_29177() + "|" + pos.method_10063();
    }

    // ------------------------------------------------------------------ lifecycle

    public static void onDisconnect(MinecraftServer server, class_3222 player) {
        Data d = DATA.remove(player.method_5667());
        if (d != null) removeLights(server, d);
    }

    public static void onServerStopping(MinecraftServer server) {
        for (Data d : DATA.values()) removeLights(server, d);
        // Clearing afterwards means a new server starts with fresh batteries and no stale world
        // references.
        DATA.clear();
    }

    /** Sweep flashlight lights still recorded in the saved state. */
    public static void cleanupLeftovers(MinecraftServer server) {
        NightmareState state = NightmareState.of(server);
        if (state.leftoverLights.isEmpty()) return;
        List<String> copy = new ArrayList<>(state.leftoverLights);
        for (String k : copy) {
            try {
                int bar = k.lastIndexOf('|');
                class_5321<class_1937> dim =
                        class_5321.method_29179(class_7924.field_41223, new class_2960(k.substring(0, bar)));
                class_3218 world = server.method_3847(dim);
                // Keys are written by key() as "<dimension id>|<packed block pos>"; the split is
                // at the last bar so the id part may contain anything before it. A key that fails
                // to parse is skipped by the catch and still dropped by the clear below.
                class_2338 pos = class_2338.method_10092(Long.parseLong(k.substring(bar + 1)));
                if (world != null && world.method_8320(pos).method_27852(class_2246.field_31037)) {
                    world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
                }
            } catch (Exception ignored) {}
        }
        // Every recorded key is cleared after one sweep, even when its world was not loaded, so a
        // later sweep never retries it.
        state.leftoverLights.clear();
        // Marks the saved state dirty so the emptied leftover set is persisted.
        state.method_80();
    }
}
