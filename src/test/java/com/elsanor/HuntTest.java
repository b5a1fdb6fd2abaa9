/*
 * Tests the hunter's life over a game: the one-time setup of a nightmare world, the intro's
 * timeline, spawning and respawning at a set distance, following through portals after a delay,
 * pings that speed it up and set its walk target, and block breaking when it is stuck. Each test
 * builds its own TestGame, with settings such as playIntro and introGraceSeconds chosen to skip
 * the parts it does not test. Presence is checked through hunter(), which looks the entity up from
 * the player's data, and through wardens(), which counts class_7260 entities across every world.
 */
package com.elsanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1267;
import net.minecraft.class_1294;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_4140;
import net.minecraft.class_4142;
import net.minecraft.class_5134;
import net.minecraft.class_7260;

class HuntTest {
    @Test
    void firstStartOfANightmareWorldSetsNightStormAndHardLockedOnce() throws Exception {
        try (TestGame game = new TestGame("My WARDEN NIGHTMARE run")) {
            assertEquals(13000, game.server.method_30002().timeOfDay);
            assertTrue(game.server.method_30002().thundering);
            assertEquals(class_1267.field_5807, game.server.getDifficulty());
            assertTrue(game.server.isDifficultyLocked());
            game.server.method_30002().method_29199(500);
            game.restart();
            assertEquals(500, game.server.method_30002().timeOfDay);
        }
    }

    @Test
    void anotherWorldGetsNoneOfItUnlessActiveEverywhere() throws Exception {
        try (TestGame game = new TestGame("Plain")) {
            game.tick(200);
            assertEquals(class_1267.NORMAL, game.server.getDifficulty());
            assertEquals(0, game.server.method_30002().timeOfDay);
            assertEquals(0, game.wardens());
            assertFalse(game.saw("WARDEN NIGHTMARE"));
        }
        try (TestGame game = new TestGame("Plain", "activeInAllWorlds", "true", "playIntro", "false")) {
            game.tick(2);
            assertEquals(1, game.wardens());
        }
    }

    @Test
    void introTitleEmergenceRoarBoomThenRun() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare")) {
            class_3222 p = game.player();
            game.tick(41);
            assertTrue(game.saw("title: WARDEN NIGHTMARE"));
            assertTrue(p.effects().containsKey(class_1294.field_38092));
            assertEquals(0, game.wardens());
            game.tick(60);
            class_7260 w = game.hunter();
            // The third argument is the allowed delta, so any distance from 7.2 to 8.8 passes.
            assertEquals(8, w.method_5739(p), 0.8);
            assertEquals(64, w.method_23318());
            assertTrue(p.effects().containsKey(class_1294.field_5909));
            game.tick(137);
            assertTrue(game.saw("sound minecraft:entity.warden.roar"));
            assertFalse(game.saw("particles"));
            game.tick(48);
            assertTrue(game.saw("particles minecraft:sonic_boom"));
            assertEquals(16, p.method_6032());
            assertTrue(game.saw("velocity 0.00 0.86 -3.00"));
            assertFalse(p.effects().containsKey(class_1294.field_5909));
            assertFalse(game.saw("title: RUN"));
            game.tick(30);
            assertTrue(game.saw("title: RUN"));
            assertTrue(game.data().introDone);
        }
    }

    @Test
    void withoutTheIntroOneTaggedHunterSpawnsAtOnceAndFollowsAcrossDistance() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false")) {
            game.tick(1);
            class_7260 w = game.hunter();
            assertTrue(w.method_5752().contains("wn_hunter"));
            assertTrue(w.method_5752().contains("wn_owner_" + game.player().method_5845()));
            float d = w.method_5739(game.player());
            assertTrue(d >= 33 && d <= 55, "spawned " + d + " away");
            assertTrue(game.saw("sound minecraft:entity.warden.roar"));
            game.player().method_14251(game.player().method_51469(), 200.5, 64, 0.5, 0, 0);
            game.tick(41);
            assertTrue(w.method_31481());
            d = game.hunter().method_5739(game.player());
            assertTrue(d >= 33 && d <= 55, "respawned " + d + " away");
            assertEquals(1, game.wardens());
        }
    }

    @Test
    void afterAPortalTheHunterFollowsEightSecondsLaterUnlessThatDimensionIsOff() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false", "followIntoEnd", "false")) {
            game.tick(1);
            class_7260 old = game.hunter();
            class_3222 p = game.player();
            p.method_14251(game.server.method_3847(class_1937.field_25180), 0.5, 64, 0.5, 0, 0);
            game.tick(1);
            assertTrue(old.method_31481());
            assertTrue(game.saw("action bar: You hear something following you through the portal..."));
            game.tick(158);
            assertEquals(0, game.wardens());
            game.tick(2);
            assertEquals(class_1937.field_25180, game.hunter().method_37908().method_27983());
            p.method_14251(game.server.method_3847(class_1937.field_25181), 0.5, 64, 0.5, 0, 0);
            game.tick(400);
            assertTrue(game.server.method_3847(class_1937.field_25181).entities().isEmpty());
        }
    }

    @Test
    void aPingFindsThePlayerSpeedsTheHunterAndSteersItThere() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false", "introGraceSeconds", "0")) {
            game.tick(1);
            game.command("wn ping");
            game.tick(20);
            assertTrue(game.saw("action bar: IT KNOWS WHERE YOU ARE"));
            assertEquals(1, game.data().pings);
            assertEquals(0.304, game.hunter().method_5996(class_5134.field_23719).method_6201(), 1e-9);
            class_4142 walk = (class_4142) game.hunter().method_18868().get(class_4140.field_18445);
            assertTrue(walk.pos().method_19771(game.player().method_24515(), 37));
            game.command("wn status");
            assertTrue(game.saw("times it found you: 1 | speed: 0.304"));
        }
    }

    @Test
    void aStuckHunterBreaksOnlyBreakableBlocksInItsWay() throws Exception {
        for (boolean breaks : new boolean[]{true, false}) {
            try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false", "introGraceSeconds", "0",
                    "wardenBreaksBlocks", String.valueOf(breaks))) {
                game.tick(1);
                class_7260 w = game.hunter();
                w.method_5808(0.5, 64, 12.5, 0, 0);
                var world = game.player().method_51469();
                world.method_8652(new class_2338(0, 64, 11), class_2246.STONE.method_9564(), 3);
                world.method_8652(new class_2338(0, 65, 11), class_2246.field_38420.method_9564(), 3);
                world.method_8652(new class_2338(0, 66, 11), class_2246.BEDROCK.method_9564(), 3);
                game.command("wn ping");
                game.tick(80);
                assertEquals(breaks, world.method_8320(new class_2338(0, 64, 11)).method_26215());
                assertFalse(world.method_8320(new class_2338(0, 65, 11)).method_26215());
                assertFalse(world.method_8320(new class_2338(0, 66, 11)).method_26215());
                assertNotNull(w.method_18868().get(class_4140.field_18445));
            }
        }
    }
}
