/*
 * Tests what outlives a server restart and what is cleaned up at the next start. One test checks
 * live state across restart(). Another round-trips every saved field of NightmareState through its
 * NBT form and checks that extra bad or bare entries are handled. The rest plant stale entities or
 * lights, then check that the first tick or start after a restart removes them.
 */
package com.elsanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_7260;

class PersistenceTest {
    @Test
    void theNightmareAndItsHunterSurviveARestart() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare")) {
            game.tick(320);
            game.command("wn ping");
            game.tick(1);
            UUID hunter = game.hunter().method_5667();
            String stalker = Stalker.name(game.server);
            long ticks = game.state().ticks;
            game.restart();
            game.tick(100);
            assertFalse(game.saw("WARDEN NIGHTMARE"));
            assertEquals(hunter, game.hunter().method_5667());
            assertEquals(1, game.wardens());
            assertEquals(1, game.data().pings);
            assertEquals(stalker, Stalker.name(game.server));
            assertEquals(ticks + 100, game.state().ticks);
        }
    }

    @Test
    void everySavedFieldReadsBackAndOldOrBadEntriesAreTolerated() throws Exception {
        // Each field gets a distinct non-default value, so a field read back into the wrong slot
        // or lost would show up as a mismatch.
        NightmareState state = new NightmareState();
        state.initialized = state.won = state.dragonDead = true;
        state.ticks = 1234;
        state.stalkerName = "HIM";
        state.leftoverLights.add("minecraft:overworld|42");
        NightmareState.PlayerData d = state.get(UUID.randomUUID());
        d.wardenId = UUID.randomUUID();
        d.introDone = d.relocateFar = d.stalkerJoined = true;
        d.lastKnown = new class_2338(-5, 70, 9);
        d.lastPingPos = new class_2338(3, -60, -1000);
        d.nextPing = 1;
        d.pings = 2;
        d.deadUntil = 3;
        d.graceUntil = 4;
        d.stalkerJoinAt = 5;
        d.nextChatAt = 6;
        d.nextDistanceAt = 7;
        d.lastPingTick = 8;
        d.halluPhase = 3;
        d.halluEnd = 9;
        d.nextHalluAt = 10;
        d.returnDim = "minecraft:the_nether";
        d.returnX = 1.5;
        d.returnY = 2.5;
        d.returnZ = 3.5;
        d.returnYaw = 90;
        d.returnPitch = -10;
        class_2487 nbt = state.method_75(new class_2487());
        // Two extra entries are added to the saved "players" compound: a key that is not a UUID,
        // and an empty compound under a valid UUID. The size check of 2 means the first is dropped
        // and the second is kept.
        nbt.method_10562("players").method_10566("not-a-uuid", new class_2487());
        nbt.method_10562("players").method_10566(UUID.randomUUID().toString(), new class_2487());
        NightmareState read = NightmareState.fromNbt(nbt);
        assertTrue(read.initialized && read.won && read.dragonDead);
        assertEquals(1234, read.ticks);
        assertEquals("HIM", read.stalkerName);
        assertEquals(state.leftoverLights, read.leftoverLights);
        assertEquals(2, read.players.size());
        // state.players holds only the one key, so its first key is the original player's UUID.
        NightmareState.PlayerData r = read.players.get(state.players.keySet().iterator().next());
        for (String field : new String[]{"wardenId", "introDone", "lastKnown", "nextPing", "pings", "deadUntil", "graceUntil",
                "relocateFar", "stalkerJoined", "stalkerJoinAt", "nextChatAt", "nextDistanceAt", "lastPingPos", "lastPingTick",
                "halluPhase", "halluEnd", "nextHalluAt", "returnDim", "returnX", "returnY", "returnZ", "returnYaw", "returnPitch"}) {
            // getField finds only public fields, so every listed PlayerData field must stay public
            // for this comparison to run.
            Field f = NightmareState.PlayerData.class.getField(field);
            assertEquals(f.get(d), f.get(r), field);
        }
        // The entry read from the empty compound must take defaults: lastPingTick -100000, with
        // wardenId and returnDim null.
        NightmareState.PlayerData old = read.players.values().stream().filter(p -> p != r).findFirst().orElseThrow();
        assertEquals(-100000, old.lastPingTick);
        assertNull(old.wardenId);
        assertNull(old.returnDim);
    }

    @Test
    void untrackedHuntersThoseOfAWonGameAndStaleApparitionsAreRemovedOnTheFirstTick() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false")) {
            game.tick(1);
            class_3218 hollow = game.server.method_3847(Hallucination.HOLLOW);
            class_7260 apparition = class_1299.field_38095.method_5883(hollow);
            apparition.method_5780(Hallucination.TAG_APPARITION);
            hollow.method_8649(apparition);
            class_7260 copy = class_1299.field_38095.method_5883(game.server.method_30002());
            for (String tag : game.hunter().method_5752()) copy.method_5780(tag);
            game.server.method_30002().method_8649(copy);
            game.restart();
            assertEquals(3, game.wardens());
            game.tick(1);
            assertEquals(1, game.wardens());
            game.state().won = true;
            game.restart();
            game.tick(1);
            assertEquals(0, game.wardens());
        }
    }

    @Test
    void lightsLeftByAKilledRunAreRemovedAtTheNextStart() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false")) {
            game.tick(1);
            // With pitch 30 and the light on, 4 ticks leave two entries in leftoverLights.
            game.player().method_36457(30);
            Flashlight.toggle(game.player(), true);
            game.tick(4);
            assertEquals(2, game.state().leftoverLights.size());
            // save() followed by start() with no close() opens a new server on the saved world
            // without stopping the old one, which the test name calls a killed run. The new start
            // must empty leftoverLights and leave no field_31037 block in the 21 by 10 by 21 box
            // around the origin.
            game.server.save();
            game.start();
            assertTrue(game.state().leftoverLights.isEmpty());
            class_1937 world = game.server.method_30002();
            for (int x = -10; x <= 10; x++) for (int y = 60; y < 70; y++) for (int z = -10; z <= 10; z++) {
                assertFalse(world.method_8320(new class_2338(x, y, z)).method_27852(class_2246.field_31037));
            }
        }
    }
}
