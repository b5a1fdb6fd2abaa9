/*
 * Tests the hallucination that "wn hallucinate" starts: its tick timing of packets, sounds and
 * effects, the maze built in the hollow world, the apparition's scare, and the return to the saved
 * spot, including the fallback when the saved world is missing. Each test begins from
 * hallucinating(), which builds a game with a client, moves the player to a known spot and issues
 * the command. All later tick counts are measured from that point, and the tests reuse the timing
 * the first test pins down (90 ticks to reach the hollow).
 */
package com.elsanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1294;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7260;

class HallucinationTest {
    /**
     * Intro is off and a client is attached, so client ticks run alongside server ticks. The
     * values given to method_14251 here (3.5, 64, 7.5, yaw 45) are what the first test later
     * expects the player to have again after the return.
     */
    private static TestGame hallucinating() throws Exception {
        TestGame game = new TestGame("Warden Nightmare", "playIntro", "false").withClient();
        game.tick(1);
        game.player().method_14251(game.player().method_51469(), 3.5, 64, 7.5, 45, 10);
        game.command("wn hallucinate");
        return game;
    }

    @Test
    void itFlickersBlacksOutMovesThePlayerIntoTheMazeScaresAndBringsThemBack() throws Exception {
        try (TestGame game = hallucinating()) {
            class_3222 p = game.player();
            // The boundary is exact: at 59 ticks event 06 and the flicker have happened but event
            // 07 has not, and the 60th tick brings the static sound and the field_5919 effect.
            game.tick(59);
            assertTrue(game.saw("packet warden_nightmare:event 06"));
            assertTrue(game.saw("sound warden_nightmare:flicker"));
            assertFalse(game.saw("packet warden_nightmare:event 07"));
            game.tick(1);
            assertTrue(game.saw("sound warden_nightmare:static"));
            assertTrue(p.effects().containsKey(class_1294.field_5919));
            // At 90 ticks in total the player must be in the hollow; the other tests tick 90 to
            // reach this same state.
            game.tick(30);
            assertTrue(Hallucination.inHollow(p));
            assertTrue(game.saw("sound warden_nightmare:hollow"));
            // At 450 ticks the entity named by apparitionId must be in the player's current world,
            // carry the wn_apparition tag, have its AI disabled and be listed in
            // Hallucination.ACTIVE.
            game.tick(360);
            class_3218 hollow = p.method_51469();
            class_7260 apparition = (class_7260) hollow.method_14190(game.data().apparitionId);
            assertTrue(apparition.method_5752().contains("wn_apparition"));
            assertTrue(apparition.isAiDisabled());
            assertTrue(Hallucination.ACTIVE.contains(apparition.method_5667()));
            // Placing the player 3 blocks along x from the apparition and ticking once must set
            // off the scare sound and packet event 09, and leave method_31481 true on the
            // apparition.
            p.method_14251(hollow, apparition.method_23317() + 3, 64, apparition.method_23321(), 0, 0);
            game.tick(1);
            assertTrue(game.saw("sound warden_nightmare:scare"));
            assertTrue(game.saw("packet warden_nightmare:event 09"));
            assertTrue(apparition.method_31481());
            // 200 ticks later the player must be back in field_25179 at the x, z and yaw from
            // hallucinating(), with field_5916 applied, halluPhase reset to 0 and nextHalluAt set
            // past the current tick count.
            game.tick(160 + 40);
            assertEquals(class_1937.field_25179, p.method_51469().method_27983());
            assertEquals(3.5, p.method_23317());
            assertEquals(7.5, p.method_23321());
            assertEquals(45, p.method_36454());
            assertTrue(p.effects().containsKey(class_1294.field_5916));
            assertEquals(0, game.data().halluPhase);
            assertTrue(game.data().nextHalluAt > game.state().ticks);
        }
    }

    @Test
    void theMazeIsAConnectedLabyrinthReachingItsFarSpot() throws Exception {
        try (TestGame game = hallucinating()) {
            game.tick(90);
            class_3218 hollow = game.player().method_51469();
            class_2338 start = game.player().method_24515();
            // ox and oz sit 2 blocks before the start on both axes, and the search is limited to
            // the 50 by 50 square from there, 2500 cells in all.
            int ox = start.method_10263() - 2, oz = start.method_10260() - 2;
            Set<class_2338> seen = new HashSet<>();
            ArrayDeque<class_2338> queue = new ArrayDeque<>();
            queue.add(start);
            // Breadth-first flood fill over the four horizontal neighbours, so seen ends up
            // holding only cells connected to the start.
            while (!queue.isEmpty()) {
                class_2338 at = queue.poll();
                if (at.method_10263() < ox || at.method_10260() < oz || at.method_10263() >= ox + 50 || at.method_10260() >= oz + 50) continue;
                class_2680 floor = hollow.method_8320(at), wall = hollow.method_8320(at.method_10086(1));
                // A cell is open when the block above it is air or field_10343. Because && binds
                // before ||, seen.add runs only for open cells, and a cell already in seen ends
                // its branch.
                if (!wall.method_26215() && !wall.method_27852(class_2246.field_10343) || !seen.add(at)) continue;
                // Every open cell must have a floor of air, field_10481 or field_28108,
                // field_37568 one block below, and a non-air block four up, which closes each
                // corridor above.
                assertTrue(floor.method_26215() || floor.method_27852(class_2246.field_10481) || floor.method_27852(class_2246.field_28108));
                assertTrue(hollow.method_8320(at.method_10074()).method_27852(class_2246.field_37568));
                assertFalse(hollow.method_8320(at.method_10086(4)).method_26215());
                for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) queue.add(at.method_10069(d[0], 0, d[1]));
            }
            // The bounds are 300 and 2200 open cells, so the square can be neither almost all wall
            // nor almost all open.
            assertTrue(seen.size() > 300 && seen.size() < 2500 - 300, "open cells " + seen.size());
            // With apparitionAt set to the current tick and the player back on the start cell, one
            // tick later the apparition must stand on a cell the fill reached, with method_10262
            // to the start above 144.
            game.data().apparitionAt = game.state().ticks;
            game.player().method_14251(hollow, start.method_10263() + 0.5, 64, start.method_10260() + 0.5, 0, 0);
            game.tick(1);
            class_2338 far = hollow.method_14190(game.data().apparitionId).method_24515();
            assertTrue(seen.contains(far));
            assertTrue(far.method_10262(start) > 144);
        }
    }

    @Test
    void aReturnToAMissingWorldFallsBackToTheOverworldSpawn() throws Exception {
        try (TestGame game = hallucinating()) {
            game.tick(90);
            // returnDim names a world that does not exist, and halluEnd is set to now, so the
            // return falls due at once; within 45 ticks the player must be in field_25179 at block
            // 0, 64, 0.
            game.data().returnDim = "minecraft:nowhere";
            game.data().halluEnd = game.state().ticks;
            game.tick(45);
            assertEquals(class_1937.field_25179, game.player().method_51469().method_27983());
            assertEquals(new class_2338(0, 64, 0), game.player().method_24515());
        }
    }
}
