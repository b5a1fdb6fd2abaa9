/*
 * Tests the stalker chat: when it joins, how often it talks, its distance lines, silence when
 * turned off, a name that survives restart, and how short schedules are raised.
 */
package com.elsanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class StalkerTest {
    /**
     * Lines accepted once the hunter stands close to the player; any one of them passes.
     */
    private static final List<String> CHASE = List.of("there you are.", "RUN.", "found you.", "you can't run.", "got you.");

    @Test
    void itJoinsThenTalksAndReportsTheDistance() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false", "stalkerName", "HIM",
                "stalkerChatMinSeconds", "5", "stalkerChatMaxSeconds", "8",
                "distanceReportMinSeconds", "5", "distanceReportMaxSeconds", "8")) {
            game.tick(499);
            assertFalse(game.saw("joined the game"));
            game.tick(1281 - 499);
            assertTrue(game.saw("chat: HIM joined the game"));
            game.tick(400);
            assertTrue(game.count("chat: <HIM> ") >= 4);
            assertTrue(game.seen().stream().anyMatch(l -> l.startsWith("chat: <HIM> ") && l.contains("blocks")));
        }
    }

    @Test
    void itIsSilentWhenOffAndKeepsTheNameItPicked() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false", "stalkerChat", "false")) {
            game.tick(1400);
            assertFalse(game.saw("joined the game"));
            String name = Stalker.name(game.server);
            game.restart();
            assertEquals(name, Stalker.name(game.server));
        }
    }

    @Test
    void schedulesAreClampedAndTheLineFollowsTheChaseAndWhereItStands() throws Exception {
        try (TestGame game = new TestGame("Warden Nightmare", "playIntro", "false", "introGraceSeconds", "0",
                "stalkerName", "HIM", "stalkerChatMinSeconds", "1", "stalkerChatMaxSeconds", "1",
                "distanceReportMinSeconds", "300", "distanceReportMaxSeconds", "300")) {
            game.tick(1);
            NightmareState.PlayerData d = game.data();
            d.stalkerJoined = true;
            d.nextChatAt = d.nextDistanceAt = game.state().ticks + 1;
            game.hunter().method_5808(0.5, 64, -9.5, 0, 0);
            game.tick(1);
            assertTrue(game.saw("chat: <HIM> 10 blocks. behind you."));
            long wait = d.nextChatAt - game.state().ticks;
            assertTrue(wait >= 100 && wait <= 120, "next line in " + wait);
            game.hunter().method_5808(0.5, 64, 6.5, 0, 0);
            game.tick(2);
            assertTrue(CHASE.stream().anyMatch(line -> game.saw("chat: <HIM> " + line)));
        }
    }
}
